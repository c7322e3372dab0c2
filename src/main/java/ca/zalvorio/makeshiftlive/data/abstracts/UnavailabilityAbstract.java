/*
 * Shared logic for unavailability entities. Jackson fills each entity from JSON, setting both the
 * raw date string and a UTC-midnight Date from one date field. saveToDB then swaps one user's rows
 * for one month inside a transaction, using the same month query that
 * getUnavailablesForUserAndMonth exposes. Instance helpers build a compact day key, format the
 * time range and notes, and resolve the user's time zone. Ordering is by date then user name, and
 * equality is by id.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.abstracts.deserializers.CustomJsonDateDeserializer;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.DepartmentUserDao;
import ca.zalvorio.makeshiftlive.data.generated.Unavailability;
import ca.zalvorio.makeshiftlive.data.generated.UnavailabilityDao;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.util.DBUtil;
import ca.zalvorio.makeshiftlive.util.DateUtil;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class UnavailabilityAbstract implements Comparable<Unavailability> {

    /**
     * Jackson calls this private setter for the date field because of the annotation. The string
     * is kept as is, for exact matching in getUnavailablesForUserAndDay. It is also parsed as an
     * ISO yyyy-MM-dd date at UTC midnight for the month range query. A string that is not a plain
     * ISO date makes parsing throw.
     */
    @JsonProperty("date")
    private void setBothDates(String date) {
        setDateString(date);
        setDate(ISODateTimeFormat.date().withZoneUTC().parseDateTime(date).toDate());
    }

    /**
     * Strips the dashes, so yyyy-MM-dd becomes yyyyMMdd. The key is computed once and cached in
     * mDayKey, so a date string set afterwards is not reflected.
     */
    public String getDayKey() {
        if (mDayKey == null) {
            mDayKey = getDateString().replace("-", "");
        }
        return mDayKey;
    }

    public abstract Long getId();
    public abstract String getDateString();
    public abstract Date getCreatedAt();
    public abstract Date getDate();
    public abstract Date getStartsAt();
    public abstract Date getEndsAt();
    public abstract String getNotes();
    public abstract boolean getPartial();
    public abstract User getUser();
    @JsonProperty("created_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public abstract void setCreatedAt(Date date);
    @JsonProperty("updated_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public abstract void setUpdatedAt(Date date);
    @JsonProperty("starts_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public abstract void setStartsAt(Date date);
    @JsonProperty("ends_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public abstract void setEndsAt(Date date);

    public abstract void setDateString(String date);
    public abstract void setDate(Date date);
    @JsonProperty("user_id")
    public abstract void setUserId(long userId);
    @JsonProperty("unavailable_type_id")
    public abstract void setUnavailableTypeId(long unavailableTypeId);

    /**
     * Sorts by date, then by user name within the same day. Both sides need a loaded user with a
     * non-null name.
     */
    @Override
    public int compareTo(Unavailability other) {
        int dateCompare = getDate().compareTo(other.getDate());

        if (dateCompare != 0) {
            return dateCompare;
        } else {
            return getUser().getName().compareTo(other.getUser().getName());
        }
    }

    /**
     * Equality and hashCode use only the id, so a stored copy and a freshly converted copy of the
     * same record match. Both need a non-null id, since getId() is dereferenced.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof Unavailability) {
            Unavailability other = (Unavailability) o;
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
     * Formats start and end in the user's own zone from getDateTimeZone rather than in UTC.
     */
    public String getFormattedTimeRange() {
        return DateUtil.formatTimeRange(getStartsAt(), getEndsAt(), getDateTimeZone(), false);
    }

    /**
     * Conversion, removal of the user's rows within the month and insertion all run in one
     * transaction, so the delete and insert commit together. Conversion comes first, so an
     * unconvertible payload throws before anything is deleted.
     */
    public static void saveToDB(JsonNode contentNode, DateTime month, long userId) {

        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        daoSession.runInTx(() -> {
            Unavailability[] unavailable = mapper.convertValue(contentNode, Unavailability[].class);
            UnavailabilityDao unavailabilityDao = daoSession.getUnavailabilityDao();
            // Removal is by user and month, not by payload contents, so that month's records
            // missing from the payload are dropped while other months stay untouched.
            removeUnavailables(userId, month);
            unavailabilityDao.insertOrReplaceInTx(unavailable);
        });
    }

    private static void removeUnavailables(long userId, DateTime month) {
        UnavailabilityDao unavailabilityDao = MakeShiftLiveApp.getApp().getDAOSession().getUnavailabilityDao();
        unavailabilityDao.deleteInTx(getUnavailablesForUserAndMonth(userId, month));
    }

    /**
     * Gives DBUtil.deleteRelation the DEPARTMENT_USER table and its UserId column, where the other
     * classes here pass the USER table's id column.
     */
    public static void removeStaleByUser() {
        UnavailabilityDao unavailabilityDao = MakeShiftLiveApp.getApp().getDAOSession().getUnavailabilityDao();

        Map<String, String> tableToPropertyColumnMap = new HashMap<>();
        tableToPropertyColumnMap.put("DEPARTMENT_USER", DepartmentUserDao.Properties.UserId.columnName);

        DBUtil.deleteRelation(unavailabilityDao, UnavailabilityDao.Properties.UserId.columnName, tableToPropertyColumnMap);
    }


    /**
     * Keeps one user's rows whose Date lies between the first-day and last-day millis from
     * DateUtil, both bounds inclusive. The stored dates are the UTC-midnight values set by
     * setBothDates.
     */
    public static List<Unavailability> getUnavailablesForUserAndMonth(long userId, DateTime month) {
        UnavailabilityDao unavailabilityDao = MakeShiftLiveApp.getApp().getDAOSession().getUnavailabilityDao();

        long startDate = DateUtil.getFirstDayOfMonthInMilis(month);
        long endDate = DateUtil.getLastDayOfMonthInMilis(month);

        QueryBuilder<Unavailability> queryBuilder = unavailabilityDao.queryBuilder();
        queryBuilder.where(
                UnavailabilityDao.Properties.Date.ge(startDate),
                UnavailabilityDao.Properties.Date.le(endDate),
                UnavailabilityDao.Properties.UserId.eq(userId)
        );

        return queryBuilder.list();
    }

    /**
     * Matches the stored date string exactly, so the argument must use the same yyyy-MM-dd form as
     * the JSON. Results come ordered by start time.
     */
    public static List<Unavailability> getUnavailablesForUserAndDay(long userId, String date) {

        UnavailabilityDao unavailabilityDao = MakeShiftLiveApp.getApp().getDAOSession().getUnavailabilityDao();

        QueryBuilder<Unavailability> queryBuilder = unavailabilityDao.queryBuilder();
        queryBuilder.where(
                UnavailabilityDao.Properties.DateString.eq(date),
                UnavailabilityDao.Properties.UserId.eq(userId)
        ).orderAsc(UnavailabilityDao.Properties.StartsAt);

        return queryBuilder.list();
    }

    /**
     * Null or empty notes show the localized no_notes string instead.
     */
    public String getNotesOrNoNotes() {
        String notes = getNotes();
        return (notes == null || notes.length() == 0) ?
                MakeShiftLiveApp.getApp().getResources().getString(R.string.no_notes) :
                notes;
    }

    /**
     * Looks the zone up by the user's id on every call, so it requires a loaded user.
     */
    public DateTimeZone getDateTimeZone() {
        return UserAbstract.getUserTimeZone(getUser().getId());
    }

    /**
     * Lazy cache for getDayKey, null until the first call.
     */
    private String mDayKey;
}
