/*
 * Maps exchange JSON onto Exchange rows and keeps the local exchange table in step with it.
 * saveToDB treats the incoming array as the full set: removeStale deletes stored exchanges missing
 * from it, then the rest are inserted or replaced, all in one transaction. saveSingleToDB only
 * upserts one exchange. removeStaleByScheduledShift clears exchanges whose shift rows are gone.
 * getAllExchanges returns the exchanges that still have a shift, sorted by shift date and then
 * user name; equality and hashing use the row id, which removeStale relies on.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import android.util.Pair;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.abstracts.deserializers.CustomJsonDateDeserializer;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.Exchange;
import ca.zalvorio.makeshiftlive.data.generated.ExchangeDao;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShiftDao;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.util.DBUtil;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ExchangeAbstract implements Comparable<Exchange> {
    private static final String TAG = ExchangeAbstract.class.getSimpleName();

    /**
     * The annotated setters map the server's snake_case keys onto the setters Exchange implements
     * during conversion.
     */
    @JsonProperty("user_id")
    public abstract void setUserId(long id);

    @JsonProperty("accepted_user_id")
    public abstract void setAcceptedUserId(long id);

    @JsonProperty("shift_id")
    public abstract void setShiftId(long id);

    @JsonProperty("accepted_shift_id")
    public abstract void setAcceptedShiftId(long id);

    public abstract User getUser();
    public abstract Long getId();
    public abstract ScheduledShift getScheduledShift();
    public abstract ScheduledShift getAcceptedShift();

    /**
     * Timestamps are parsed by CustomJsonDateDeserializer rather than Jackson's default date
     * handling.
     */
    @JsonProperty("created_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public abstract void setCreatedAt(Date created_at);

    @JsonProperty("updated_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public abstract void setUpdatedAt(Date updated_at);

    public static void saveToDB(JsonNode contentNode) {
        final ObjectMapper objectMapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                Exchange[] exchanges = objectMapper.convertValue(contentNode, Exchange[].class);
                ExchangeDao exchangeDao = daoSession.getExchangeDao();
                removeStale(exchanges); // Remove stale where necessary
                exchangeDao.insertOrReplaceInTx(exchanges);
            }
        });
    }

    /**
     * Upserts one exchange without the stale pass, so other stored exchanges are kept.
     */
    public static void saveSingleToDB(JsonNode contentNode) {
        final ObjectMapper objectMapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                Exchange exchange = objectMapper.convertValue(contentNode, Exchange.class);
                ExchangeDao exchangeDao = daoSession.getExchangeDao();
                exchangeDao.insertOrReplaceInTx(new Exchange[]{ exchange });
            }

        });
    }

    /**
     * Loads every stored exchange, drops those equal by id to an incoming one and deletes what
     * remains. Example: stored ids 3 and 8 with incoming 8 delete exchange 3.
     */
    private static void removeStale(Exchange[] exchanges) {
        ExchangeDao exchangeDao = MakeShiftLiveApp.getApp().getDAOSession().getExchangeDao();
        List<Exchange> staleExchanges = exchangeDao.loadAll();
        staleExchanges.removeAll(Arrays.asList(exchanges));
        exchangeDao.deleteInTx(staleExchanges);
    }

    public static void removeStaleByScheduledShift() {
        final ExchangeDao dao = MakeShiftLiveApp.getApp().getDAOSession().getExchangeDao();

        // The same table and column pair is reused for both passes, once against ShiftId and once
        // against AcceptedShiftId.
        List<Pair<String, String>> pairList = new ArrayList<>();
        pairList.add(new Pair<>("SCHEDULED_SHIFT", ScheduledShiftDao.Properties.Id.columnName));
        // The first pass checks each exchange's ShiftId against the SCHEDULED_SHIFT id column. The
        // second pass adds a notEq(0) condition, so rows with accepted shift id 0 are left out of
        // it.
        DBUtil.deleteRelation(dao, ExchangeDao.Properties.ShiftId.columnName, pairList);

        // Also remove exchanges whose accepted shift no longer exists
        DBUtil.deleteRelation(dao,
                ExchangeDao.Properties.AcceptedShiftId.columnName,
                pairList,
                ExchangeDao.Properties.AcceptedShiftId.notEq(0));
    }

    /**
     * Keeps only exchanges whose scheduled shift resolves, because compareTo dereferences
     * getScheduledShift and sorting a row without one would throw.
     */
    public static List<Exchange> getAllExchanges() {
        List<Exchange> exchanges = MakeShiftLiveApp.getApp().getDAOSession().getExchangeDao().loadAll();
        List<Exchange> exchangesWithNonNullShift = new ArrayList<>();

        for (Exchange currentExchange : exchanges) {
            if (currentExchange.getScheduledShift() != null) {
                exchangesWithNonNullShift.add(currentExchange);
            } else {
                // Each missing shift is logged to Crashlytics with both ids, while the single
                // error line below only reports that the sizes differ.
                FirebaseCrashlytics.getInstance().log("Couldn't find shift with id: " + currentExchange.getShiftId() + " for exchange: " + currentExchange.getId());
            }
        }

        if (exchanges.size() != exchangesWithNonNullShift.size()) {
            LogHelper.e(TAG, "Found 1 or more exchanges with no shift");
        }

        // The order follows compareTo: shift date first, then user name.
        Collections.sort(exchangesWithNonNullShift);

        return exchangesWithNonNullShift;
    }

    @Override
    public int compareTo(Exchange exchange) {
        // Both exchanges need a scheduled shift with a date and a user with a name. Equal dates
        // fall through to a case-sensitive name comparison.
        int shiftDateResult = getScheduledShift().getDate().compareTo(exchange.getScheduledShift().getDate());
        if (shiftDateResult != 0) {
            return shiftDateResult;
        }
        return getUser().getName().compareTo(exchange.getUser().getName());
    }

    @Override
    public boolean equals(Object o) {
        // Two Exchange objects are equal when their ids match; any other type falls back to
        // super.equals.
        if (o instanceof Exchange) {
            Exchange exchange = (Exchange) o;
            return getId().equals(exchange.getId());
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Consistent with equals, which also compares only the id.
        return getId().hashCode();
    }
}
