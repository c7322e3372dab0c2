/*
 * Maps location JSON onto the generated Location entity and writes it through the app's
 * DaoSession. The abstract setters bind snake_case JSON keys. The three period fields are read
 * through CustomJsonSecondsDeserializer. saveToDB makes the stored table match the incoming array
 * by pruning and then upserting, while saveSingleToDB and insertAndReplaceToDB only upsert.
 * Equality and hashing go by id, and removeStale depends on that to match stored rows against
 * incoming ones.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.abstracts.deserializers.CustomJsonSecondsDeserializer;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.DepartmentDao;
import ca.zalvorio.makeshiftlive.data.generated.Location;
import ca.zalvorio.makeshiftlive.data.generated.LocationDao;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Arrays;
import java.util.List;

/**
 * Unknown JSON keys are dropped, so extra fields in a location payload do not make conversion
 * fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LocationAbstract {
    public abstract Long getId();

    @JsonProperty("time_zone")
    public abstract void setTimeZone(String timeZone);


    @JsonProperty("requires_break_punches")
    public abstract void setRequiresBreakPunches(Boolean requiresBreakPunches);


    /**
     * The JSON value goes through CustomJsonSecondsDeserializer before the setter receives it as a
     * long; the two exception-period setters below work the same way.
     */
    @JsonProperty("grace_period_in_seconds")
    @JsonDeserialize(using = CustomJsonSecondsDeserializer.class)
    public abstract void setGracePeriod(long gracePeriod);


    @JsonProperty("clock_in_exception_period_in_seconds")
    @JsonDeserialize(using = CustomJsonSecondsDeserializer.class)
    public abstract void setClockInExceptionPeriod(long clockInExceptionPeriod);


    @JsonProperty("clock_out_exception_period_in_seconds")
    @JsonDeserialize(using = CustomJsonSecondsDeserializer.class)
    public abstract void setClockOutExceptionPeriod(long clockOutExceptionPeriod);

    /**
     * Two objects are equal only when the other is a Location and both ids match; an instance
     * whose id is null equals nothing, not even itself.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Location && this.getId() != null) {
            Location otherLocation = (Location) obj;
            return this.getId().equals(otherLocation.getId());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The id is cut to an int, so ids that differ by a multiple of 2^32 share a hash while
        // equals still tells them apart; id 7 hashes to 7 and a null id hashes to 0.
        if (this.getId() != null) {
            return this.getId().intValue();
        } else {
            return 0;
        }
    }

    public static void saveToDB(JsonNode contentNode) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession session = MakeShiftLiveApp.getApp().getDAOSession();
        // Pruning and upserting run in one transaction, so they commit together.
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                Location[] array = mapper.convertValue(contentNode, Location[].class);
                LocationDao locationDao = session.getLocationDao();
                // For example, if the table holds ids 1, 2 and 3 and the array holds 2 and 4,
                // removeStale deletes 1 and 3, and the upsert then updates 2 and adds 4.
                removeStale(array);
                locationDao.insertOrReplaceInTx(array);
            }
        });

    }

    public static void saveSingleToDB(JsonNode contentNode) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession session = MakeShiftLiveApp.getApp().getDAOSession();
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                Location location = mapper.convertValue(contentNode, Location.class);
                LocationDao locationDao = session.getLocationDao();
                //do not call removeStale here because only a single location is provided
                locationDao.insertOrReplaceInTx(location);
            }
        });
    }

    public static void insertAndReplaceToDB(JsonNode contentNode) {
        final ObjectMapper objectMapper = JacksonHelper.getObjectMapper();
        final DaoSession session = MakeShiftLiveApp.getApp().getDAOSession();
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                Location[] locationArray = objectMapper.convertValue(contentNode, Location[].class);
                LocationDao locationDao = session.getLocationDao();
                // The write is skipped when conversion yields null; nothing is pruned here, so
                // stored locations missing from the payload stay.
                if (locationArray != null) {
                    locationDao.insertOrReplaceInTx(locationArray);
                }
            }
        });
    }

    /**
     * List.removeAll compares stored rows to the array with the id-based equals above, so every
     * stored location whose id is absent from the array is deleted.
     */
    private static void removeStale(Location[] actual) {
        DaoSession session = MakeShiftLiveApp.getApp().getDAOSession();
        LocationDao dao = session.getLocationDao();
        List<Location> inDB = dao.loadAll();
        inDB.removeAll(Arrays.asList(actual));
        dao.deleteInTx(inDB);
    }

    /**
     * Locations are walked in name order, and the method returns the first department by name of
     * the first location that has any; it returns null when no location has a department. It runs
     * one department query per location until one matches.
     */
    public static Department getFirstDepartment() {


        DaoSession session = MakeShiftLiveApp.getApp().getDAOSession();
        LocationDao locDao = session.getLocationDao();
        DepartmentDao deptDao = session.getDepartmentDao();
        List<Location> locationList = locDao.queryBuilder().orderAsc(LocationDao.Properties.Name).list();
        for (Location l : locationList) {
            List<Department> deptList = deptDao.queryBuilder().where(DepartmentDao.Properties.LocationId.eq(l.getId()))
                    .orderAsc(DepartmentDao.Properties.Name).list();
            if (deptList.size() > 0) {
                return deptList.get(0);
            }
        }
        return null;
    }
}
