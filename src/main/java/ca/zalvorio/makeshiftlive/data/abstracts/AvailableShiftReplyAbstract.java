/*
 * Keeps the local table of available-shift replies in step with server JSON and with its parent
 * tables. saveToDB turns a JSON array into reply entities. Inside one transaction it deletes every
 * stored reply for the given available shift and then inserts the new ones. The removeStale
 * methods pass DBUtil.deleteRelation the reply column to check and a map from a parent table name
 * to that table's id column. The abstract setters map the server's snake_case keys onto the
 * entity's setters.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import ca.zalvorio.makeshiftlive.approvals.availableshifts.AvailableShiftAssignable;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShiftDao;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShiftReply;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShiftReplyDao;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.DepartmentUserDao;
import ca.zalvorio.makeshiftlive.data.generated.UserDao;
import ca.zalvorio.makeshiftlive.util.DBUtil;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AvailableShiftReplyAbstract implements AvailableShiftAssignable {

    public static void removeStaleByUser() {
        AvailableShiftReplyDao dao = MakeShiftLiveApp.getApp().getDAOSession().getAvailableShiftReplyDao();

        Map<String, String> idMap = new HashMap<String, String>();
        idMap.put("USER", UserDao.Properties.Id.columnName);

        DBUtil.deleteRelation(dao, AvailableShiftReplyDao.Properties.UserId.columnName, idMap);
    }

    /**
     * Uses the same reply user column as the no-argument overload. The key is the DEPARTMENT_USER
     * table's user id column instead of the USER table's id column.
     */
    public static void removeStaleByUser(long departmentId) {
        AvailableShiftReplyDao dao = MakeShiftLiveApp.getApp().getDAOSession().getAvailableShiftReplyDao();

        Map<String, String> idMap = new HashMap<String, String>();
        idMap.put("DEPARTMENT_USER", DepartmentUserDao.Properties.UserId.columnName);

        DBUtil.deleteRelation(dao, AvailableShiftReplyDao.Properties.UserId.columnName, idMap);
    }

    public static void removeStaleByAvailableShift() {
        AvailableShiftReplyDao dao = MakeShiftLiveApp.getApp().getDAOSession().getAvailableShiftReplyDao();

        Map<String, String> idMap = new HashMap<String, String>();
        idMap.put("AVAILABLE_SHIFT", AvailableShiftDao.Properties.Id.columnName);

        DBUtil.deleteRelation(dao, AvailableShiftReplyDao.Properties.AvailableShiftId.columnName, idMap);
    }

    /**
     * Deletes every reply row whose available shift id equals avShiftId, using a query followed by
     * a batch delete. When called from saveToDB it runs inside that method's transaction.
     */
    private static void removeAllForAvShift(long avShiftId) {
        AvailableShiftReplyDao availableShiftReplyDao = MakeShiftLiveApp.getApp().getDAOSession().getAvailableShiftReplyDao();
        List<AvailableShiftReply> avShiftReplys = availableShiftReplyDao.queryBuilder().where(
                AvailableShiftReplyDao.Properties.AvailableShiftId.eq(avShiftId)).list();
        availableShiftReplyDao.deleteInTx(avShiftReplys);
    }

    /**
     * Replaces the replies for one available shift, so contentNode is expected to hold a JSON
     * array of replies. Deletion runs before insertion so that replies missing from the new array
     * are gone afterwards. Insert-or-replace lets an incoming row whose key is already stored
     * overwrite it. The delete only targets avShiftId, and inserted rows are not filtered by shift
     * id.
     */
    public static void saveToDB(JsonNode contentNode, long avShiftId) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // The conversion runs inside the transaction, so an exception here means no delete
                // or insert has happened.
                AvailableShiftReply[] availableShiftReplies = mapper.convertValue(contentNode, AvailableShiftReply[].class);

                AvailableShiftReplyDao avShiftReplyDao = daoSession.getAvailableShiftReplyDao();

                removeAllForAvShift(avShiftId);

                avShiftReplyDao.insertOrReplaceInTx(availableShiftReplies);
            }
        });
    }

    /**
     * Binds the JSON key "available_shift_id"; the remaining setters bind their own snake_case
     * keys in the same way.
     */
    @JsonProperty("available_shift_id")
    public abstract void setAvailableShiftId(long avShiftId);

    @JsonProperty("user_id")
    public abstract void setUserId(long userId);

    @JsonProperty("hours_worked")
    public abstract void setHoursWorked(Float hoursWorked);

    @JsonProperty("created_at")
    public abstract void setCreatedAt(Date createdAt);

    @JsonProperty("updated_at")
    public abstract void setUpdatedAt(Date updateAt);
}
