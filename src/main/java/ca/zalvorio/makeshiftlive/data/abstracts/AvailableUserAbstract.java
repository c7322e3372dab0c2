/*
 * Keeps the local available-user rows (users offered an available shift) in step with server JSON
 * and with the user, department-user and available-shift tables. saveToDB converts a JSON array
 * and, in one transaction, deletes every stored row for the given shift before inserting the new
 * ones. The three cleanup methods each hand DBUtil.deleteRelation a column of this table and a map
 * from a parent table name to the parent's id column. The abstract setters bind snake_case JSON
 * keys.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import ca.zalvorio.makeshiftlive.approvals.availableshifts.AvailableShiftAssignable;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShiftDao;
import ca.zalvorio.makeshiftlive.data.generated.AvailableUser;
import ca.zalvorio.makeshiftlive.data.generated.AvailableUserDao;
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
public abstract class AvailableUserAbstract implements AvailableShiftAssignable {

    public static void removeStaleByUser() {
        AvailableUserDao dao = MakeShiftLiveApp.getApp().getDAOSession().getAvailableUserDao();

        Map<String, String> idMap = new HashMap<String, String>();
        idMap.put("USER", UserDao.Properties.Id.columnName);

        DBUtil.deleteRelation(dao, AvailableUserDao.Properties.UserId.columnName, idMap);
    }

    /**
     * Matches on the same user id column as removeStaleByUser. The key is the DEPARTMENT_USER
     * table's user id column rather than the USER table's id.
     */
    public static void removeStaleByDepartmentUser() {
        AvailableUserDao dao = MakeShiftLiveApp.getApp().getDAOSession().getAvailableUserDao();

        Map<String, String> idMap = new HashMap<String, String>();
        idMap.put("DEPARTMENT_USER", DepartmentUserDao.Properties.UserId.columnName);

        DBUtil.deleteRelation(dao, AvailableUserDao.Properties.UserId.columnName, idMap);
    }

    public static void removeStaleByAvailableShift() {
        AvailableUserDao dao = MakeShiftLiveApp.getApp().getDAOSession().getAvailableUserDao();

        Map<String, String> idMap = new HashMap<String, String>();
        idMap.put("AVAILABLE_SHIFT", AvailableShiftDao.Properties.Id.columnName);

        DBUtil.deleteRelation(dao, AvailableUserDao.Properties.AvailableShiftId.columnName, idMap);
    }

    /**
     * Deletes all available-user rows for one shift. It is called inside saveToDB's transaction,
     * so the delete and the following insert commit together.
     */
    private static void removeStale(long availableShiftId) {
        AvailableUserDao availableUserDao = MakeShiftLiveApp.getApp().getDAOSession().getAvailableUserDao();
        List<AvailableUser> availableUserList = availableUserDao.queryBuilder().where(AvailableUserDao.Properties.AvailableShiftId.eq(availableShiftId)).list();
        availableUserDao.deleteInTx(availableUserList);
    }

    /**
     * Expects contentNode to be a JSON array of available users for availableShiftId. Because all
     * rows for that shift are deleted before inserting, a user absent from the new array is no
     * longer listed for the shift. Duplicate keys in the array overwrite each other through
     * insert-or-replace.
     */
    public static void saveToDB(JsonNode contentNode, long availableShiftId) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Converting inside the transaction means a conversion failure leaves the stored
                // rows as they were.
                AvailableUser[] availableUsers = mapper.convertValue(contentNode, AvailableUser[].class);
                AvailableUserDao availableUserInfoDao = daoSession.getAvailableUserDao();

                removeStale(availableShiftId);
                availableUserInfoDao.insertOrReplaceInTx(availableUsers);
            }
        });
    }

    /**
     * Binds "hours_worked"; the boxed Float allows the key to be null in JSON.
     */
    @JsonProperty("hours_worked")
    public abstract void setHoursWorked(Float hoursWorked);

    @JsonProperty("available_shift_id")
    public abstract void setAvailableShiftId(long availableShiftId);

    @JsonProperty("user_id")
    public abstract void setUserId(long userId);
}
