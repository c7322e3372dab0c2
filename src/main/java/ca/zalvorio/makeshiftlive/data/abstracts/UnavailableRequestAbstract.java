/*
 * Shared logic for unavailable-request entities. saveToDB treats a JSON array as the complete
 * current set: it converts the array, deletes every stored request not in it and inserts or
 * replaces the rest in one transaction. saveSingleToDB upserts one request without deleting
 * anything. Equality by id is what lets removeStale tell the two sets apart. Natural order is by
 * start date then user name, which getRequests uses to sort. Two display helpers format the
 * creation date and a cached range of days or hours.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.abstracts.deserializers.CustomJsonDateDeserializer;
import ca.zalvorio.makeshiftlive.data.abstracts.deserializers.CustomJsonDayDeserializer;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.UnavailableRequest;
import ca.zalvorio.makeshiftlive.data.generated.UnavailableRequestDao;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.data.generated.UserDao;
import ca.zalvorio.makeshiftlive.util.DBUtil;
import ca.zalvorio.makeshiftlive.util.DateFormatter;
import ca.zalvorio.makeshiftlive.util.DateUtil;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTimeZone;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class UnavailableRequestAbstract implements Comparable<UnavailableRequest> {

    /**
     * Earliest start date comes first, and ties go to user name. That needs both users loaded with
     * non-null names.
     */
    @Override
    public int compareTo(UnavailableRequest other) {
        int dateCompare = getStartDate().compareTo(other.getStartDate());

        if (dateCompare != 0) {
            return dateCompare;
        } else {
            return getUser().getName().compareTo(other.getUser().getName());
        }
    }

    /**
     * Identity is the id alone. removeStale relies on this, since List.removeAll uses equals to
     * match stored rows against payload objects. A null id throws.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof UnavailableRequest) {
            UnavailableRequest other = (UnavailableRequest) o;
            return getId().equals(other.getId());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    /**
     * Conversion and the stale purge both come before the insert, all inside one transaction, so
     * the delete and insert commit together. A payload that cannot be converted throws before
     * anything is deleted.
     */
    public static void saveToDB(JsonNode contentNode) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                UnavailableRequest[] unavailableRequests = mapper.convertValue(contentNode, UnavailableRequest[].class);
                UnavailableRequestDao unavailableDao = daoSession.getUnavailableRequestDao();

                UnavailableRequestAbstract.removeStale(unavailableRequests);
                unavailableDao.insertOrReplaceInTx(unavailableRequests);
            }
        });
    }

    /**
     * Upserts one request with no purge. Conversion runs before the DAO is touched, so an
     * unconvertible payload throws without changing any rows.
     */
    public static void saveSingleToDB(JsonNode contentNode) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        UnavailableRequest unavailableRequest = mapper.convertValue(contentNode, UnavailableRequest.class);
        UnavailableRequestDao unavailableRequestDao = daoSession.getUnavailableRequestDao();
        unavailableRequestDao.insertOrReplaceInTx(unavailableRequest);
    }

    /**
     * Loads every stored request and deletes those whose id is absent from the payload. With
     * stored ids 1, 2 and 3 and payload ids 2, 3 and 4, only 1 is deleted, and 4 is added by the
     * insert that follows in saveToDB. An empty payload deletes every stored request.
     */
    private static void removeStale(UnavailableRequest[] unavailableRequests) {
        UnavailableRequestDao unavailableRequestDao = MakeShiftLiveApp.getApp().getDAOSession().getUnavailableRequestDao();
        List<UnavailableRequest> staleUnavailableRequests = unavailableRequestDao.loadAll();
        staleUnavailableRequests.removeAll(Arrays.asList(unavailableRequests));
        unavailableRequestDao.deleteInTx(staleUnavailableRequests);
    }

    /**
     * Gives DBUtil.deleteRelation the request's user-id column and the USER table's id column.
     */
    public static void removeStaleByUser() {
        UnavailableRequestDao unavailableRequestDao = MakeShiftLiveApp.getApp().getDAOSession().getUnavailableRequestDao();

        Map<String, String> tableToPropertyColumnMap = new HashMap<>();
        tableToPropertyColumnMap.put("USER", UserDao.Properties.Id.columnName);

        DBUtil.deleteRelation(unavailableRequestDao, UnavailableRequestDao.Properties.UserId.columnName, tableToPropertyColumnMap);
    }

    /**
     * Returns every stored request sorted with compareTo, by start date then user name.
     */
    public static List<UnavailableRequest> getRequests() {
        UnavailableRequestDao unavailableRequestDao = MakeShiftLiveApp.getApp().getDAOSession().getUnavailableRequestDao();
        List<UnavailableRequest> unavailableRequests = unavailableRequestDao.loadAll();
        Collections.sort(unavailableRequests);
        return unavailableRequests;
    }

    public abstract Long getId();
    public abstract Date getStartDate();
    public abstract Date getEndDate();
    public abstract Date getStartsAt();
    public abstract Date getEndsAt();
    public abstract String getTimeZone();
    public abstract Date getCreatedAt();
    public abstract boolean getPartial();
    public abstract User getUser();

    @JsonProperty("user_id")
    public abstract void setUserId(long userId);
    @JsonProperty("unavailable_type_id")
    public abstract void setUnavailableTypeId(long unavailableTypeId);
    /**
     * Start and end dates go through the day deserializer, while the starts_at, ends_at and
     * timestamp fields use the date-time one.
     */
    @JsonProperty("start_date")
    @JsonDeserialize(using = CustomJsonDayDeserializer.class)
    public abstract void setStartDate(Date startDate);
    @JsonProperty("end_date")
    @JsonDeserialize(using = CustomJsonDayDeserializer.class)
    public abstract void setEndDate(Date endDate);
    @JsonProperty("starts_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public abstract void setStartsAt(Date startsAt);
    @JsonProperty("ends_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public abstract void setEndsAt(Date endsAt);
    @JsonProperty("time_zone")
    public abstract void setTimeZone(String timeZone);
    @JsonProperty("created_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public abstract void setCreatedAt(Date createdAt);
    @JsonProperty("updated_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public abstract void setUpdatedAt(Date updatedAt);
    /**
     * The annual totals and the day count arrive as strings and are stored unparsed; only
     * annual_type_total_seconds is numeric.
     */
    @JsonProperty("annual_type_total")
    public abstract void setTypeAnnualTotal(String typeAnnualTotal);
    @JsonProperty("annual_type_total_seconds")
    public abstract void setTypeAnnualTotalSeconds(Integer typeAnnualTotalSeconds);
    @JsonProperty("annual_total")
    public abstract void setAnnualTotal(String annualTotal);
    @JsonProperty("number_of_days")
    public abstract void setNumberOfDays(String numberOfDays);

    /**
     * Formats the creation time in UTC with the short month, day, comma, year pattern.
     */
    public String getCreatedAtFormatted() {
        return DateFormatter.getUTCFormattedDate(getCreatedAt(), DateFormatter.Format.SHORT_MONTH_DAY_COMMA_YEAR);
    }

    /**
     * Built once and cached in mTimeOffRange. A partial request shows its start date as a one-day
     * range, followed by the start and end times in the request's own zone from time_zone. A full
     * request shows the start-to-end date range in UTC. An unknown zone id makes
     * DateTimeZone.forID throw in the partial case.
     */
    public String getTimeOffRange() {
        if (mTimeOffRange == null) {
            StringBuilder timeOffRangeBuilder = new StringBuilder();
            if (getPartial()) {
                timeOffRangeBuilder.append(DateFormatter.getFormattedDateRange(getStartDate(), getStartDate(), DateTimeZone.UTC));
                timeOffRangeBuilder.append(" ");
                timeOffRangeBuilder.append(DateUtil.formatTimeRange(getStartsAt(), getEndsAt(), DateTimeZone.forID(getTimeZone())));
            } else {
                timeOffRangeBuilder.append(DateFormatter.getFormattedDateRange(getStartDate(), getEndDate(), DateTimeZone.UTC));
            }

            mTimeOffRange = timeOffRangeBuilder.toString();
        }
        return mTimeOffRange;
    }

    /**
     * Cache for getTimeOffRange. It is never cleared, so later setter calls do not change the
     * returned range.
     */
    private String mTimeOffRange;
}
