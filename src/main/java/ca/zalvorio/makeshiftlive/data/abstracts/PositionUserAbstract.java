/*
 * Keeps the POSITION_USER link rows that connect users to positions. Each link carries the
 * department id read from the stored Position, not from the user. The saveToDB overloads delete
 * existing links, for one user or for one department, and then insert links built from each User's
 * positionIds; insertNewOnlyToDB only adds missing links. Position ids with no stored Position are
 * skipped, so positions must be saved before these calls. None of these methods opens its own
 * runInTx, so each deleteInTx and insertInTx commits separately.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.DepartmentUserDao;
import ca.zalvorio.makeshiftlive.data.generated.Position;
import ca.zalvorio.makeshiftlive.data.generated.PositionDao;
import ca.zalvorio.makeshiftlive.data.generated.PositionUser;
import ca.zalvorio.makeshiftlive.data.generated.PositionUserDao;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.data.generated.UserDao;
import ca.zalvorio.makeshiftlive.util.DBUtil;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class PositionUserAbstract {

    /**
     * Passes the DEPARTMENT_USER user and department columns, paired with the same two columns of
     * POSITION_USER, to DBUtil.deleteOrphansBasedOnJoin for this department.
     */
    public static void removeStaleByUser(long departmentId) {
        DaoSession session = MakeShiftLiveApp.getApp().getDAOSession();
        PositionUserDao dao = session.getPositionUserDao();
        DBUtil.deleteOrphansBasedOnJoin(departmentId, dao, "DEPARTMENT_USER",
                DepartmentUserDao.Properties.UserId.columnName,
                DepartmentUserDao.Properties.DepartmentId.columnName,
                PositionUserDao.Properties.UserId.columnName,
                PositionUserDao.Properties.DepartmentId.columnName);

    }


    /**
     * Passes the USER table and its id column to DBUtil.deleteRelation as the dependency of
     * POSITION_USER's user id column.
     */
    public static void removeStaleByUser() {
        DaoSession session = MakeShiftLiveApp.getApp().getDAOSession();
        PositionUserDao dao = session.getPositionUserDao();

        Map<String, String> dependencies = new HashMap<>();
        dependencies.put("USER", UserDao.Properties.Id.columnName);
        DBUtil.deleteRelation(dao, PositionUserDao.Properties.UserId.columnName, dependencies);
    }

    public static void saveToDB(User user) {
        List<PositionUser> positionUserList = new ArrayList<>();
        PositionDao positionDao = MakeShiftLiveApp.getApp().getDAOSession().getPositionDao();
        PositionUserDao dao = MakeShiftLiveApp.getApp().getDAOSession().getPositionUserDao();

        // All of the user's links are deleted first, so positions dropped from positionIds lose
        // their links, and a user with null positionIds ends with no links at all.
        dao.deleteInTx(dao.queryBuilder().where(PositionUserDao.Properties.UserId.eq(user.getId())).list());
        if (user.positionIds == null) return;

        for (long positionId : user.positionIds) {
            // Ids with no stored Position are skipped, as in the overloads below.
            Position position = positionDao.load(positionId);
            if (position == null) continue;
            PositionUser pu = new PositionUser(null, position.getDepartmentId(), user.getId(), positionId);
            positionUserList.add(pu);
        }
        dao.insertInTx(positionUserList);
    }

    /**
     * Only links in this department are deleted. Links the users hold in other departments survive
     * the delete and are found by the per-user query below, so they are not inserted again.
     */
    public static void saveToDB(User[] array, long departmentId) {
        List<PositionUser> positionUserList = new ArrayList<>();
        PositionUserDao dao = MakeShiftLiveApp.getApp().getDAOSession().getPositionUserDao();
        PositionDao positionDao = MakeShiftLiveApp.getApp().getDAOSession().getPositionDao();

        //delete all for the department.  They will be added back with the latest info.


        dao.deleteInTx(dao.queryBuilder().where(PositionUserDao.Properties.DepartmentId.eq(departmentId)).list());

        // One set is reused for each user and cleared at the start of every pass.
        Set<Long> positionSet = new HashSet<>();
        for (User user : array) {
            if (user.positionIds == null) continue;
            positionSet.clear();
            // The query sees the table after the department delete, but not links queued earlier
            // in this call, so a position id listed twice for one user is queued twice. For
            // example, with an existing link to position 5 in department 2, a call for department
            // 1 with ids [5, 8] skips 5 and queues 8.
            List<PositionUser> existingPositions = dao.queryBuilder()
                    .where(PositionUserDao.Properties.UserId.eq(user.getId()))
                    .list();
            for (PositionUser pu : existingPositions) {
                positionSet.add(pu.getPositionId());
            }
            for (long positionId : user.positionIds) {
                if (positionSet.contains(positionId))
                    continue;
                Position position = positionDao.load(positionId);
                if (position == null) continue;
                PositionUser pu = new PositionUser(null, position.getDepartmentId(), user.getId(), positionId);
                positionUserList.add(pu);
            }
        }
        dao.insertInTx(positionUserList);


    }

    /**
     * Nothing is deleted, so links for positions no longer in a user's positionIds remain; only
     * pairs not already stored are added.
     */
    public static void insertNewOnlyToDB(User[] array) {
        List<PositionUser> positionUserList = new ArrayList<>();
        PositionUserDao dao = MakeShiftLiveApp.getApp().getDAOSession().getPositionUserDao();
        PositionDao positionDao = MakeShiftLiveApp.getApp().getDAOSession().getPositionDao();
        Set<Long> positionSet = new HashSet<>();
        for (User user : array) {
            if (user.positionIds == null) continue;
            positionSet.clear();
            List<PositionUser> existingPositions = dao.queryBuilder()
                    .where(PositionUserDao.Properties.UserId.eq(user.getId()))
                    .list();
            for (PositionUser pu : existingPositions) {
                positionSet.add(pu.getPositionId());
            }
            for (long positionId : user.positionIds) {
                if (positionSet.contains(positionId))
                    continue;
                Position position = positionDao.load(positionId);
                if (position == null) continue;
                PositionUser pu = new PositionUser(null, position.getDepartmentId(), user.getId(), positionId);
                positionUserList.add(pu);
            }
        }
        dao.insertInTx(positionUserList);
    }
}
