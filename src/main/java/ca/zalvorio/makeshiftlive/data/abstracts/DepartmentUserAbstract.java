/*
 * Keeps the link table between users and departments in step with server data. The three
 * addDepartmentUserRelation overloads build DepartmentUser rows with a null id and insert only the
 * pairs not already stored. insertAndReplaceOnlyToDB converts JSON to departments and calls the
 * department-array overload inside one transaction. cleanAndCreateRelation instead wipes a
 * department's rows and rebuilds them. The two removeStale methods hand DBUtil.deleteRelation this
 * table's link column plus a related table and its id column. The equals and hashCode at the end
 * define identity by the user and department id pair, which the removeAll calls rely on.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.DepartmentDao;
import ca.zalvorio.makeshiftlive.data.generated.DepartmentUser;
import ca.zalvorio.makeshiftlive.data.generated.DepartmentUserDao;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.data.generated.UserDao;
import ca.zalvorio.makeshiftlive.util.DBUtil;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class DepartmentUserAbstract {
    public abstract long getUserId();
    public abstract long getDepartmentId();

    /**
     * Passes DBUtil the DepartmentId column of this table together with a map from the DEPARTMENT
     * table name to its id column.
     */
    public static void removeStaleByDepartment() {
        final DepartmentUserDao dao = MakeShiftLiveApp.getApp().getDAOSession().getDepartmentUserDao();

        Map<String, String> relatedTableDaoColumnMap = new HashMap<>();
        relatedTableDaoColumnMap.put("DEPARTMENT", DepartmentDao.Properties.Id.columnName);
        DBUtil.deleteRelation(dao, DepartmentUserDao.Properties.DepartmentId.columnName, relatedTableDaoColumnMap);
    }

    /**
     * Same shape as removeStaleByDepartment, but keyed on the UserId column and the USER table.
     */
    public static void removeStaleByUser() {
        final DepartmentUserDao dao = MakeShiftLiveApp.getApp().getDAOSession().getDepartmentUserDao();

        Map<String, String> relatedTableDaoColumnMap = new HashMap<>();
        relatedTableDaoColumnMap.put("USER", UserDao.Properties.Id.columnName);
        DBUtil.deleteRelation(dao, DepartmentUserDao.Properties.UserId.columnName, relatedTableDaoColumnMap);
    }

    public static void insertAndReplaceOnlyToDB(JsonNode contentNode, final long userId) {
        final ObjectMapper objectMapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        // The conversion and the inserts run inside runInTx, so an exception thrown inside rolls
        // back every insert from this call.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                addDepartmentUserRelation(objectMapper.convertValue(contentNode, Department[].class), userId);
            }
        });
    }

    /**
     * Adds only the missing links for one user and deletes nothing, so stored links to departments
     * outside the array stay. Example: departments 1, 2 and 3 with a stored row for 2 give new
     * rows for 1 and 3.
     */
    public static void addDepartmentUserRelation(Department[] departments, long userId) {
        List<Long> newDepartmentIds = new ArrayList<>();
        List<Long> oldDepartmentIds = new ArrayList<>();
        List<DepartmentUser> departmentUsers = new ArrayList<>();

        for (Department department : departments) {
            newDepartmentIds.add(department.getId());
        }

        DepartmentUserDao departmentUserDao = MakeShiftLiveApp.getApp().getDAOSession().getDepartmentUserDao();

        // The query is narrowed to the incoming department ids and this user, so only rows that
        // could clash are read.
        List<DepartmentUser> departmentUsersInDataBase = departmentUserDao.queryBuilder().where(DepartmentUserDao.Properties.DepartmentId.in(newDepartmentIds), DepartmentUserDao.Properties.UserId.eq(userId)).list();
        for (DepartmentUser dbUser : departmentUsersInDataBase) {
            oldDepartmentIds.add(dbUser.getDepartmentId());
        }

        // Long values compare by equals, so each id that already has a row is removed, leaving
        // only the ids that need one.
        newDepartmentIds.removeAll(oldDepartmentIds);

        for (long departmentId : newDepartmentIds) {
            DepartmentUser newDepartmentUser = new DepartmentUser(null, userId, departmentId);
            departmentUsers.add(newDepartmentUser);
        }
        departmentUserDao.insertInTx(departmentUsers);
    }

    /**
     * Mirror of the overload above for one department and many users: with users 4 and 5 and a
     * stored row for 5, only a row for user 4 is inserted.
     */
    public static void addDepartmentUserRelation(long departmentId, User[] users) {
        List<Long> newUserIds = new ArrayList<>();
        List<Long> oldUserIds = new ArrayList<>();
        List<DepartmentUser> departmentUsers = new ArrayList<>();

        for (User user : users) {
            newUserIds.add(user.getId());
        }

        DepartmentUserDao departmentUserDao = MakeShiftLiveApp.getApp().getDAOSession().getDepartmentUserDao();

        List<DepartmentUser> departmentUsersInDataBase = departmentUserDao.queryBuilder().where(DepartmentUserDao.Properties.DepartmentId.eq(departmentId), DepartmentUserDao.Properties.UserId.in(newUserIds)).list();
        for (DepartmentUser dbUser : departmentUsersInDataBase) {
            oldUserIds.add(dbUser.getUserId());
        }

        newUserIds.removeAll(oldUserIds);

        for (long userId : newUserIds) {
            DepartmentUser newDepartmentUser = new DepartmentUser(null, userId, departmentId);
            departmentUsers.add(newDepartmentUser);
        }
        departmentUserDao.insertInTx(departmentUsers);
    }

    /**
     * Builds one row per entry in each user's departmentIds and skips users whose list is null.
     */
    public static void addDepartmentUserRelation(User[] users) {
        DepartmentUserDao departmentUserDao = MakeShiftLiveApp.getApp().getDAOSession().getDepartmentUserDao();
        List<DepartmentUser> users_departments = new ArrayList<>();
        for (User user : users) {
            if (user.departmentIds == null) {
                continue;
            }
            for (Long departmentId : user.departmentIds) {
                users_departments.add(new DepartmentUser(null, user.getId(), departmentId));
            }
        }
        // removeAll matches through the equals below, which ignores the row id, so pairs already
        // in the table are dropped even though the new rows have a null id; this reads the whole
        // table.
        users_departments.removeAll(departmentUserDao.loadAll());
        departmentUserDao.insertInTx(users_departments);
    }

    /**
     * Unlike the add methods, this deletes every row for the department first, so afterwards its
     * links are exactly the given users; an empty array leaves the department with none.
     */
    public static void cleanAndCreateRelation(long departmentId, User[] users) {
        List<DepartmentUser> departmentUsers = new ArrayList<>();
        DepartmentUserDao departmentUserDao = MakeShiftLiveApp.getApp().getDAOSession().getDepartmentUserDao();
        List<DepartmentUser> allByDepartment = departmentUserDao.queryBuilder().where(DepartmentUserDao.Properties.DepartmentId.eq(departmentId)).list();
        departmentUserDao.deleteInTx(allByDepartment);
        for (User user : users) {
            DepartmentUser newDepartmentUser = new DepartmentUser(null,
                    user.getId(), departmentId);
            departmentUsers.add(newDepartmentUser);
        }
        departmentUserDao.insertInTx(departmentUsers);
    }

    @Override
    public boolean equals(Object o) {
        boolean res = false;

        // Only DepartmentUser instances can be equal, and the row id is not compared.
        if (o instanceof DepartmentUser) {
            DepartmentUser departmentUser = (DepartmentUser) o;

            if (getUserId() == departmentUser.getUserId() &&
                    getDepartmentId() == departmentUser.getDepartmentId()) {
                res = true;
            }
        }

        return res;
    }

    @Override
    public int hashCode() {
        // Hashes the text "userId-departmentId", for example "5-12" for user 5 and department 12,
        // so pairs that are equal share a hash.
        return (String.valueOf(getUserId()) + "-" + String.valueOf(getDepartmentId())).hashCode();
    }
}
