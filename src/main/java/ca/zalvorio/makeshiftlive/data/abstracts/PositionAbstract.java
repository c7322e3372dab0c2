/*
 * Maps position JSON onto the generated Position entity, stores it, and answers lookups by id and
 * by user plus department. saveToDB and saveSingleToDB convert, call removeStale and upsert inside
 * one transaction, while insertOrReplaceToDB upserts without calling removeStale. removeStale
 * gives DBUtil.deleteOrphans the tables that hold a position id column. The two
 * user-and-department lookups share one join built by positionQueryForUserAndDepartment. Positions
 * sort and print by name.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import android.util.Pair;

import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShiftDao;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.DepartmentDao;
import ca.zalvorio.makeshiftlive.data.generated.Position;
import ca.zalvorio.makeshiftlive.data.generated.PositionDao;
import ca.zalvorio.makeshiftlive.data.generated.PositionUser;
import ca.zalvorio.makeshiftlive.data.generated.PositionUserDao;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShiftDao;
import ca.zalvorio.makeshiftlive.util.DBUtil;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.greenrobot.dao.query.Join;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Unknown JSON keys are ignored, so only mapped fields such as department_id affect conversion.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class PositionAbstract implements Comparable<PositionAbstract> {

    public abstract String getName();

    @JsonProperty("department_id")
    public abstract void setDepartmentId(long departmentId);

    public static void saveToDB(JsonNode contentNode) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession session = MakeShiftLiveApp.getApp().getDAOSession();
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                Position[] positionArray = mapper.convertValue(contentNode, Position[].class);

                PositionDao positionDao = session.getPositionDao();
                // removeStale takes no input, so its effect does not depend on which positions
                // arrived in this payload.
                removeStale();
                positionDao.insertOrReplaceInTx(positionArray);
            }
        });
    }

    public static void saveSingleToDB(JsonNode contentNode) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession session = MakeShiftLiveApp.getApp().getDAOSession();
        session.runInTx(new Runnable() {
            @Override
            public void run() {
                Position position = mapper.convertValue(contentNode, Position.class);
                PositionDao positionDao = session.getPositionDao();
                // The same removeStale runs here as for a full list, because its choice of rows
                // does not depend on the incoming position.
                removeStale();
                positionDao.insertOrReplaceInTx(position);
            }
        });
    }

    public static void insertOrReplaceToDB(JsonNode contentNode) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession session = MakeShiftLiveApp.getApp().getDAOSession();
        session.runInTx(() -> {
            Position[] positionArray = mapper.convertValue(contentNode, Position[].class);

            session.getPositionDao().insertOrReplaceInTx(positionArray);
        });
    }

    public static void removeStale() {
        DaoSession session = MakeShiftLiveApp.getApp().getDAOSession();
        PositionDao dao = session.getPositionDao();
        List<Pair<String, String>> relationshipList = new ArrayList<>();
        // Each pair is a table name and that table's position id column; the column names come
        // from the generated properties, so they follow the generated schema.
        relationshipList.add(new Pair<>("AVAILABLE_SHIFT", AvailableShiftDao.Properties.PositionId.columnName));
        relationshipList.add(new Pair<>("SCHEDULED_SHIFT", ScheduledShiftDao.Properties.PositionId.columnName));
        relationshipList.add(new Pair<>("POSITION_USER", PositionUserDao.Properties.PositionId.columnName));

        DBUtil.deleteOrphans(dao, relationshipList);
    }

    public static Position getPositionById(long positionId) {
        DaoSession session = MakeShiftLiveApp.getApp().getDAOSession();
        PositionDao dao = session.getPositionDao();

        // load looks the row up by primary key and returns null when no position has that id.
        return dao.load(positionId);
    }

    public static boolean hasPositionsForUserAndDepartment(long userId, long departmentId) {
        QueryBuilder<Position> query = positionQueryForUserAndDepartment(userId, departmentId);
        // limit(1) ensures unique() sees at most one row, so the check only asks whether any
        // matching position exists.
        return query.limit(1).unique()!=null;
    }

    public static List<Position> getPositionsForUserAndDepartment(long userId, long departmentId) {
        return positionQueryForUserAndDepartment(userId, departmentId).list();
    }

    /**
     * Position is joined to POSITION_USER on position id, filtered to the user. It is then joined
     * back to Position and on to Department through DepartmentId, filtered to the department. The
     * result is that user's positions in that department.
     */
    private static QueryBuilder<Position> positionQueryForUserAndDepartment(long userId, long departmentId) {
        DaoSession session = MakeShiftLiveApp.getApp().getDAOSession();
        QueryBuilder<Position> positionQuery = session.getPositionDao().queryBuilder();
        Join positionUserJoin = positionQuery.join(PositionUser.class, PositionUserDao.Properties.PositionId);
        positionUserJoin.where(PositionUserDao.Properties.UserId.eq(userId));
        Join departmentJoin = positionQuery.join(
                positionQuery.join(positionUserJoin, PositionUserDao.Properties.PositionId,
                        Position.class, PositionDao.Properties.Id),
                PositionDao.Properties.DepartmentId, Department.class, DepartmentDao.Properties.Id);
        departmentJoin.where(DepartmentDao.Properties.Id.eq(departmentId));
        return positionQuery;
    }

    @Override
    public String toString() {
        // Any code that renders a position through toString shows its name.
        return this.getName();
    }

    @Override
    public int compareTo(PositionAbstract another) {
        // The comparison ignores case, so "cook" sorts before "Server".
        return this.getName().compareToIgnoreCase(another.getName());
    }
}
