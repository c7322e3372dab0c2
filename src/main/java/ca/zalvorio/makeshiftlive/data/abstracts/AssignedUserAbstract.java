/*
 * Keeps the locally stored users assigned to available shifts in step with server data. saveToDB
 * turns a JSON array into AssignedUser rows and, in one transaction, replaces every row of the
 * given shift with them. The removeStaleBy methods each pass one of AssignedUser's link columns,
 * plus a related table's key column, to DBUtil.deleteRelation. The abstract setters carry the JSON
 * field names that Jackson binds during conversion.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import ca.zalvorio.makeshiftlive.approvals.availableshifts.AvailableShiftAssignable;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.AssignedUser;
import ca.zalvorio.makeshiftlive.data.generated.AssignedUserDao;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShiftDao;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.DepartmentUserDao;
import ca.zalvorio.makeshiftlive.data.generated.UserDao;
import ca.zalvorio.makeshiftlive.util.DBUtil;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AssignedUserAbstract implements AvailableShiftAssignable {

    public static void saveToDB(final JsonNode content, final long availableShiftId) {

        final ObjectMapper objectMapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        // Conversion, deletion and insert all run inside runInTx, so a conversion error or a
        // failed insert also rolls back the deletion and the old assignments stay.
        daoSession.runInTx(() -> {
            AssignedUser[] assignedUserList = objectMapper.convertValue(content, AssignedUser[].class);
            final AssignedUserDao assignedUserDao = daoSession.getAssignedUserDao();
            // Deleting before inserting makes the JSON the complete list for this shift: an empty
            // array leaves the shift with no assigned users, and users dropped on the server
            // vanish locally.
            removeStale(availableShiftId);
            assignedUserDao.insertOrReplaceInTx(assignedUserList);
        });
    }

    /**
     * Removes the assigned users for an available shift based on the availableShiftId
     */
    private static void removeStale(long availableShiftId) {
        // Loads every row for the shift and deletes them as one batch; a shift id with no rows
        // deletes nothing.
        final AssignedUserDao assignedUserDao = MakeShiftLiveApp.getApp().getDAOSession().getAssignedUserDao();
        List<AssignedUser> staleList = assignedUserDao.queryBuilder()
                .where(AssignedUserDao.Properties.AvailableShiftId.eq(availableShiftId))
                .list();
        assignedUserDao.deleteInTx(staleList);
    }

    /**
     * Removes all stale assigned users based on available shift
     */
    public static void removeStaleByAvailableShift() {
        final AssignedUserDao assignedUserDao = MakeShiftLiveApp.getApp().getDAOSession().getAssignedUserDao();

        // The label "AVAILABLE_SHIFT" is paired with the shift table's id column, and together
        // with AssignedUser's available_shift_id column this tells DBUtil.deleteRelation which
        // link to check.
        Map<String, String> relationTypes = new HashMap<>();
        relationTypes.put("AVAILABLE_SHIFT", AvailableShiftDao.Properties.Id.columnName);
        DBUtil.deleteRelation(assignedUserDao, AssignedUserDao.Properties.AvailableShiftId.columnName, relationTypes);
    }

    /**
     * Removes all stale assigned users based on user ID
     */
    public static void removeStaleByUser() {
        final AssignedUserDao assignedUserDao = MakeShiftLiveApp.getApp().getDAOSession().getAssignedUserDao();

        Map<String, String> relationTypes = new HashMap<>();
        relationTypes.put("USER", UserDao.Properties.Id.columnName);
        DBUtil.deleteRelation(assignedUserDao, AssignedUserDao.Properties.UserId.columnName, relationTypes);
    }

    /**
     * Removes all stale assigned users based on department user
     */
    public static void removeStaleByDepartmentUser() {
        final AssignedUserDao assignedUserDao = MakeShiftLiveApp.getApp().getDAOSession().getAssignedUserDao();

        Map<String, String> relationTypes = new HashMap<>();
        // Unlike removeStaleByUser, AssignedUser's user_id column is matched against
        // DepartmentUser's user_id column rather than against the user table's id.
        relationTypes.put("DEPARTMENT_USER", DepartmentUserDao.Properties.UserId.columnName);
        DBUtil.deleteRelation(assignedUserDao, AssignedUserDao.Properties.UserId.columnName, relationTypes);
    }

    @JsonProperty("user_id")
    public abstract void setUserId(long userId);

    @JsonProperty("hours_worked")
    public abstract void setHoursWorked(Float hoursWorked);

    @JsonProperty("available_shift_id")
    public abstract void setAvailableShiftId(long availableShiftId);
}
