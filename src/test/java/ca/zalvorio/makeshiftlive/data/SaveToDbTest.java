/*
 * Tests that server JSON, parsed by the app's shared Jackson mapper, lands in the local database
 * through the Abstract save helpers. One test runs a full department sync over seeded locations,
 * departments, a job site, shifts and a user link, then checks which rows were updated, added or
 * removed. The other replaces one scheduled shift by id and checks every converted field. Each
 * test clears the DAO session before reading back, so the checks see what was stored rather than
 * the entities already held in memory.
 */
package ca.zalvorio.makeshiftlive.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ca.zalvorio.makeshiftlive.data.abstracts.DepartmentAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.JobSiteAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.LocationAbstract;
import ca.zalvorio.makeshiftlive.data.abstracts.ScheduledShiftAbstract;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.DepartmentUser;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.testsupport.AppTest;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

/** Server JSON through JacksonHelper and the Abstract save helpers into the database and back. */
public class SaveToDbTest extends AppTest {

    @Test
    public void fullSyncUpsertsTheListAndDeletesStaleRowsWithTheirRelations() throws Exception {
        // The seed order matters: locations 10 and 11 exist before departments point at them, and
        // department 21 gets a job site, a shift and a user link, so the second sync has related
        // rows to remove.
        DaoSession session = app.getDAOSession();
        LocationAbstract.saveToDB(json("[{\"id\":10,\"name\":\"Main Street\",\"time_zone\":\"America/Toronto\","
                + "\"grace_period_in_seconds\":300,\"clock_in_exception_period_in_seconds\":900,"
                + "\"clock_out_exception_period_in_seconds\":900},{\"id\":11,\"name\":\"Harbour Warehouse\","
                + "\"time_zone\":\"America/Vancouver\",\"grace_period_in_seconds\":600,"
                + "\"clock_in_exception_period_in_seconds\":1800,\"clock_out_exception_period_in_seconds\":1800}]"));
        DepartmentAbstract.saveToDB(json("[{\"id\":20,\"name\":\"Kitchen\",\"location_id\":10},"
                + "{\"id\":21,\"name\":\"Front of House\",\"location_id\":10}]"));
        JobSiteAbstract.insertOrReplaceToDB(json("[{\"id\":40,\"name\":\"Patio\",\"department_id\":21}]"));
        ScheduledShiftAbstract.saveSingleToDB(json(shift(100, 20, "")));
        ScheduledShiftAbstract.saveSingleToDB(json(shift(101, 21, "")));
        // This link row belongs to department 21; the count check at the end expects it to be gone
        // once 21 drops out of the list.
        session.getDepartmentUserDao().insert(new DepartmentUser(null, 3L, 21L));

        // The second sync renames 20, adds 22 at location 11 and leaves out 21, so 21 is the stale
        // row.
        DepartmentAbstract.saveToDB(json("[{\"id\":20,\"name\":\"Kitchen and Prep\",\"location_id\":10,"
                + "\"geofence_radius\":150,\"approval_requests_count\":2},"
                + "{\"id\":22,\"name\":\"Warehouse\",\"location_id\":11,\"geofence_radius\":300,\"approval_requests_count\":0}]"));

        // Without clearing, load() could hand back the cached entities and the checks would pass
        // without reading the database.
        session.clear();
        List<Long> ids = new ArrayList<>();
        for (Department d : DepartmentAbstract.getAllDepartments()) ids.add(d.getId());
        // The order is the one getAllDepartments returns for the two remaining rows: 22 first,
        // then 20. Department 21 is absent.
        assertEquals(List.of(22L, 20L), ids);
        Department kitchen = session.getDepartmentDao().load(20L);
        assertEquals("Kitchen and Prep", kitchen.getName());
        assertEquals(10L, kitchen.getLocationId());
        assertEquals(Integer.valueOf(150), kitchen.getGeofenceRadius());
        assertEquals(Integer.valueOf(2), kitchen.getApprovalRequestCount());
        // Department 22 reaches location 11 through its location_id, which shows the relation
        // resolves to a row saved by the earlier location sync.
        assertEquals("Harbour Warehouse", session.getDepartmentDao().load(22L).getLocation().getName());
        // What belonged to the department the server no longer sends is gone too.
        assertNull(session.getJobSiteDao().load(40L));
        assertNull(session.getScheduledShiftDao().load(101L));
        assertEquals(0, session.getDepartmentUserDao().count());
        // Shift 100 belongs to department 20, which the server still sends, so it survives while
        // shift 101 under 21 is removed.
        assertEquals(Long.valueOf(100L), session.getScheduledShiftDao().load(100L).getId());
    }

    @Test
    public void singleUpsertReplacesOneRowAndLeavesTheOthers() throws Exception {
        DaoSession session = app.getDAOSession();
        ScheduledShiftAbstract.saveSingleToDB(json(shift(100, 20, "Old note")));
        ScheduledShiftAbstract.saveSingleToDB(json(shift(101, 20, "Other shift")));

        // Same id 100 with different fields. The count of 2 below shows the row was replaced
        // rather than added as a third.
        ScheduledShiftAbstract.saveSingleToDB(json("{\"id\":100,\"department_id\":21,\"user_id\":3,\"position_id\":32,"
                + "\"job_site_id\":40,\"short_name\":\"PM\",\"date\":\"2024-03-03\",\"starts_at\":1709485200,"
                + "\"ends_at\":1709514000,\"hide_ends_at\":true,\"breaks\":[900,1800],\"notes\":\"Bring apron\"}"));

        session.clear();
        assertEquals(2, session.getScheduledShiftDao().count());
        ScheduledShift s = session.getScheduledShiftDao().load(100L);
        assertEquals(21L, s.getDepartmentId());
        assertEquals(3L, s.getUserId());
        assertEquals(Long.valueOf(32L), s.getPositionId());
        assertEquals(Long.valueOf(40L), s.getJobSiteId());
        assertEquals("PM", s.getShortName());
        assertEquals("2024-03-03", s.getDateString());
        // The JSON times are epoch seconds and the entity holds milliseconds: starts_at 1709485200
        // becomes new Date(1709485200000L), the same value times 1000.
        assertEquals(new Date(1709424000000L), s.getDate());
        assertEquals(new Date(1709485200000L), s.getStartsAt());
        assertEquals(new Date(1709514000000L), s.getEndsAt());
        assertEquals(Boolean.TRUE, s.getHideEndsAt());
        // The breaks are seconds, shown in minutes: 900 s is "15m" and 1800 s is "30m", joined
        // with ", ".
        assertEquals("15m, 30m", s.getBreaksString());
        assertEquals("Bring apron", s.getNotes());
        assertEquals("Other shift", session.getScheduledShiftDao().load(101L).getNotes());
    }

    /** A shift as GET departments/{id}/timesheets sends it. */
    private static String shift(long id, long departmentId, String notes) {
        // position_id and job_site_id are null here, so the replacement at the call above is what
        // sets them. Notes go into the JSON as given.
        return "{\"id\":" + id + ",\"department_id\":" + departmentId + ",\"user_id\":2,\"position_id\":null,"
                + "\"job_site_id\":null,\"date\":\"2024-03-02\",\"starts_at\":1709388000,\"ends_at\":1709416800,"
                + "\"hide_ends_at\":false,\"breaks\":[],\"notes\":\"" + notes + "\"}";
    }

    private static JsonNode json(String text) throws Exception {
        // Parses the text into a tree with the app's own mapper, so the helpers get the same node
        // types they get from the server.
        return JacksonHelper.getObjectMapper().readTree(text);
    }
}
