/*
 * Maps per-user position detail JSON, holding position id, user id and wage, onto
 * PositionUserDetail and stores it. One saveToDB replaces every row of one user. The other deletes
 * rows matching each incoming user and position pair, so rows for pairs absent from the payload
 * remain. The wage getters turn the stored string into display text, with a string-resource
 * fallback.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.PositionUserDetail;
import ca.zalvorio.makeshiftlive.data.generated.PositionUserDetailDao;
import ca.zalvorio.makeshiftlive.data.generated.UserDao;
import ca.zalvorio.makeshiftlive.util.CurrencyFormatter;
import ca.zalvorio.makeshiftlive.util.DBUtil;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class PositionUserDetailAbstract {

    public abstract String getWage();

    @JsonProperty("position_id")
    public abstract void setPositionId(long positionId);

    @JsonProperty("user_id")
    public abstract void setUserId(long userId);

    /**
     * Passes the USER table and its id column to DBUtil.deleteRelation as the dependency of this
     * table's user id column.
     */
    public static void removeStaleByUser() {
        DaoSession session = MakeShiftLiveApp.getApp().getDAOSession();
        PositionUserDetailDao dao = session.getPositionUserDetailDao();

        Map<String, String> dependencies = new HashMap<>();
        dependencies.put("USER", UserDao.Properties.Id.columnName);
        DBUtil.deleteRelation(dao, PositionUserDetailDao.Properties.UserId.columnName, dependencies);
    }


    public static void saveToDB(JsonNode contentNode, final long userId) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        MakeShiftLiveApp.getApp().getDAOSession().runInTx(new Runnable() {
            @Override
            public void run() {
                PositionUserDetailDao dao = MakeShiftLiveApp.getApp().getDAOSession().getPositionUserDetailDao();
                // The delete and the insert run in one runInTx, so they commit together. The
                // userId argument is used only to choose what to delete; inserted rows keep the
                // user_id from the JSON.
                dao.deleteInTx(dao.queryBuilder().where(PositionUserDetailDao.Properties.UserId.eq(userId)).list());
                PositionUserDetail[] array = mapper.convertValue(contentNode, PositionUserDetail[].class);
                dao.insertInTx(array);
            }
        });

    }

    public static void saveToDB(JsonNode contentNode) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();

        MakeShiftLiveApp.getApp().getDAOSession().runInTx(() -> {
            PositionUserDetailDao dao = MakeShiftLiveApp.getApp().getDAOSession().getPositionUserDetailDao();
            PositionUserDetail[] array = mapper.convertValue(contentNode, PositionUserDetail[].class);
            for (PositionUserDetail pud : array) {
                // Rows are matched here by user id and position id, not by any entity key, so an
                // earlier row for the same pair is removed before the upsert.
                dao.queryBuilder()
                        .where(PositionUserDetailDao.Properties.UserId.eq(pud.getUserId()),
                                PositionUserDetailDao.Properties.PositionId.eq(pud.getPositionId()))
                        .buildDelete().executeDeleteWithoutDetachingEntities();
            }
            dao.insertOrReplaceInTx(array);
        });
    }

    /**
     * A null or empty wage is returned unchanged; only a non-empty string goes through
     * CurrencyFormatter.
     */
    public String getFormattedWage() {
        String wage = getWage();
        if (wage != null && wage.length() > 0) {
            wage = CurrencyFormatter.getFormattedCurrency(wage);
        }
        return wage;
    }

    /**
     * Only a null wage gets the no_wage string; an empty wage comes back empty because
     * getFormattedWage passes it through.
     */
    public String getWageOrNoWage() {
        String wage = getFormattedWage();
        if (wage == null)
            wage = MakeShiftLiveApp.getApp().getString(R.string.no_wage);
        return wage;
    }


}
