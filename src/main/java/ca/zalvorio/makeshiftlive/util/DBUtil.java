package ca.zalvorio.makeshiftlive.util;

import android.util.Pair;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;
import java.util.Map;

/**
 * Table and column names are joined straight into SQL text, so they must be identifiers chosen in
 * code.
 */
public class DBUtil {

    /**
     * Deletes rows whose primary key appears in none of the given table columns.
     */
    public static <T> void deleteOrphans(AbstractDao<T, Long> dao, List<Pair<String, String>> tableColumnPairs) {
        deleteOrphans(dao, tableColumnPairs, null);
    }

    public static <T> void deleteOrphans(AbstractDao<T, Long> dao, List<Pair<String, String>> tableColumnPairs,
                                         WhereCondition whereCondition) {
        String idColumn = dao.getPkProperty().columnName;

        QueryBuilder<T> qb = dao.queryBuilder();

        // Each pair adds an AND condition, so a row is deleted only if it is absent from every
        // listed column. An empty list with no whereCondition matches, and deletes, every row.
        for (Pair<String, String> tableColumnPair : tableColumnPairs) {
            String subquery = "(SELECT " + tableColumnPair.second + " FROM " + tableColumnPair.first + ")";

            // If a subquery returns any NULL, NOT IN evaluates to NULL for that row, so no row is
            // deleted for that pair.
            qb.where(new WhereCondition.StringCondition(idColumn + " NOT IN " + subquery));
        }

        if (whereCondition != null) {
            qb.where(whereCondition);
        }

        // All matching entities are loaded into memory and then deleted in one transaction.
        List<T> orphans = qb.list();

        if (orphans.size() > 0) {
            dao.deleteInTx(orphans);
        }
    }

    /**
     * deleteRelation: deletes all objects in a table that has no corresponding object in another table
     *
     * @param dao        - the Dao of the table that might have orphan objects
     * @param idColumn   - the id field in the table used in the first join statement
     * @param joinTables - map of join tables and there id column
     * @param <T>        -Type of the dao to delete
     */
    @Deprecated
    public static <T> void deleteRelation(AbstractDao<T, Long> dao, String idColumn, Map<String, String> joinTables) {
        deleteRelation(dao, idColumn, joinTables, false);
    }

    /**
     * deleteRelation: deletes all objects in a table that has no corresponding object in another table
     *
     * @param dao        - the Dao of the table that might have orphan objects
     * @param idColumn   - the id field in the table used in the first join statement
     * @param joinTables - map of join tables and there id column
     * @param excludeNulls - also require the field to be not null
     * @param <T>        -Type of the dao to delete
     */
    @Deprecated
    public static <T> void deleteRelation(AbstractDao<T, Long> dao, String idColumn, Map<String, String> joinTables, boolean excludeNulls) {
        QueryBuilder<T> qb = dao.queryBuilder();

        for (Map.Entry<String, String> table : joinTables.entrySet()) {
            String subquery = "(SELECT " + table.getValue() + " FROM " + table.getKey() + ")";
            WhereCondition whereCondition = new WhereCondition.StringCondition(idColumn + " NOT IN " + subquery);
            // With the flag set, rows whose column is null are never selected. Conditions are
            // ANDed, so map order does not matter.
            if (excludeNulls) {
                WhereCondition noNULL = new WhereCondition.StringCondition(idColumn + " NOT NULL");
                qb.where(whereCondition, noNULL);
            } else {
                qb.where(whereCondition);
            }
        }

        List<T> orphans = qb.list();

        if (orphans.size() > 0) {
            dao.deleteInTx(orphans);
        }
    }

    public static <T> void deleteRelation(AbstractDao<T, Long> dao, String idColumn, List<Pair<String, String>> tableColumnPairs) {
        deleteRelation(dao, idColumn, tableColumnPairs, null);
    }

    /**
     * Same as deleteOrphans, but tests the given column instead of the primary key.
     */
    public static <T> void deleteRelation(AbstractDao<T, Long> dao, String idColumn, List<Pair<String, String>> tableColumnPairs, WhereCondition whereCondition) {
        QueryBuilder<T> qb = dao.queryBuilder();

        for (Pair<String, String> tableColumnPair : tableColumnPairs) {
            String subquery = "(SELECT " + tableColumnPair.second + " FROM " + tableColumnPair.first + ")";
            WhereCondition orphanCondition = new WhereCondition.StringCondition(idColumn + " NOT IN " + subquery);
            qb.where(orphanCondition);
        }

        if (whereCondition != null) {
            qb.where(whereCondition);
        }

        List<T> orphans = qb.list();

        if (orphans.size() > 0) {
            dao.deleteInTx(orphans);
        }
    }

    /**
     * deleteOrphansBasedOnJoin:  deletes from DAO the list of objects that doesn't belong to a certain ID in a M:N relation
     *
     * @param objectId           - the id that will have its relation changed
     * @param dao                - the Dao of the table that the object is being stored in
     * @param relationTable      - the table that build the relation over the object being moved, aliased as X
     * @param objectIdAlias      - the column in the @relationTable selected for the related ids
     * @param objectIdColumn     - the column in the @relationTable compared against objectId
     * @param objectIdColumnName - the name of the column in the @dao checked against the related ids
     * @param objectIdOnDAO      - the name of the object ID field in the @dao table
     * @param <T>                - the type of the @dao
     */
    public static <T> void deleteOrphansBasedOnJoin(long objectId, AbstractDao<T, Long> dao,
                                                    String relationTable,
                                                    String objectIdAlias, String objectIdColumn,
                                                    String objectIdColumnName, String objectIdOnDAO){
        // For example, with objectId 7, table A, alias b_id and column a_id, rows with
        // objectIdOnDAO = 7 are deleted unless their objectIdColumnName is in SELECT X.b_id FROM A
        // X WHERE X.a_id=7.
        String subquery = "(SELECT X." + objectIdAlias + " FROM " + relationTable
                +  " X WHERE X." + objectIdColumn + "=" + objectId + ")"; //Relation is objectId -> objectIdAlias
        WhereCondition whereCondition = new WhereCondition.StringCondition(objectIdColumnName + " NOT IN " + subquery);
        WhereCondition whereObjectCondition = new WhereCondition.StringCondition(objectIdOnDAO+ "=" + objectId);
        List<T> orphans = dao.queryBuilder().where(whereObjectCondition, whereCondition).list();
        dao.deleteInTx(orphans);
    }
}
