/*
 * Adds behaviour to generated Availability rows: JSON binding, ordering, identity, display
 * helpers, and the queries and refresh logic for one user's availability. Times are stored as
 * Dates but read in the owning user's time zone, which getDateTimeZone looks up through
 * UserAbstract. saveToDB refreshes a user's month by deleting that month's rows and inserting the
 * server's rows in one transaction. The query methods select rows by start time over half-open
 * ranges.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.abstracts.deserializers.CustomJsonDateDeserializer;
import ca.zalvorio.makeshiftlive.data.generated.Availability;
import ca.zalvorio.makeshiftlive.data.generated.AvailabilityDao;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.data.generated.UserDao;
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
import org.joda.time.DurationFieldType;
import org.joda.time.LocalDate;
import org.joda.time.format.ISODateTimeFormat;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AvailabilityAbstract implements Comparable<Availability> {

    public abstract Long getId();

    @JsonProperty("user_id")
    public abstract void setUserId(long userId);

    public abstract void setDate(Date date);

    /**
     * Receives the JSON "date" value and discards it, so the time comes only from starts_at and
     * ends_at.
     */
    @JsonProperty("date")
    private void noSetDate(String date) { }

    @JsonProperty("starts_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public abstract void setStartsAt(Date startsAt);

    @JsonProperty("ends_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public abstract void setEndsAt(Date endsAt);

    @Deprecated
    public abstract String getDateString();

    public abstract Date getStartsAt();

    public abstract Date getEndsAt();

    @Deprecated
    public abstract Date getDate();

    public abstract User getUser();

    @Override
    public int compareTo(Availability another) {
        int timeCompareResult = getStartsAt().compareTo(another.getStartsAt());
        if (timeCompareResult != 0) {
            return timeCompareResult;
        }

        return getUser().getName().compareTo(another.getUser().getName());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Availability) {
            Availability availability = (Availability) obj;
            return getId().equals(availability.getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Needs a non-null id, so only rows that have one can go into hash-based sets or maps.
        return getId().hashCode();
    }

    private String mDayKey;
    public String getDayKey() {
        // Built on first call and reused for this instance: a start that reads YYYY-MM-DD in the
        // user's zone gives the key YYYYMMDD.
        if (mDayKey == null) {
            mDayKey = getInternalDateString().replace("-", "");
        }

        return mDayKey;
    }

    public String getFormattedTimeRange() {
        return DateUtil.formatTimeRange(getStartsAt(), getEndsAt(), getDateTimeZone());
    }

    public static void saveToDB(final JsonNode content, final DateTime month, final long userId) {
        final ObjectMapper objectMapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Conversion runs inside the transaction, so a malformed payload throws before
                // anything is deleted and the whole transaction rolls back.
                Availability[] availabilities = objectMapper.convertValue(content, Availability[].class);
                final AvailabilityDao availabilityDao = daoSession.getAvailabilityDao();

                // Removes exactly the rows getAvailablesForUserAndMonth returns for this user and
                // month, then inserts the server's list, so the payload counts as the full month;
                // an empty array empties it.
                removeStale(userId, month);
                availabilityDao.insertOrReplaceInTx(availabilities);
            }
        });
    }

    private static void removeStale(long userId, DateTime month) {
        final AvailabilityDao availabilityDao = MakeShiftLiveApp.getApp().getDAOSession().getAvailabilityDao();
        List<Availability> availabilityList = getAvailablesForUserAndMonth(userId, month);
        availabilityDao.deleteInTx(availabilityList);
    }

    /**
     * Removes all stale availabilities based on user
     */
    public static void removeStaleByUser() {
        final AvailabilityDao availabilityDao = MakeShiftLiveApp.getApp().getDAOSession().getAvailabilityDao();

        Map<String, String> relationTypes = new HashMap<>();
        relationTypes.put("USER", UserDao.Properties.Id.columnName);
        DBUtil.deleteRelation(availabilityDao, AvailabilityDao.Properties.UserId.columnName, relationTypes);
    }

    public static List<Availability> getAvailablesForUserAndMonth(long userId, DateTime month) {
        final AvailabilityDao availabilityDao = MakeShiftLiveApp.getApp().getDAOSession().getAvailabilityDao();
        // Both bounds are epoch milliseconds from DateUtil, compared against StartsAt as a
        // half-open range, so a row starting exactly at monthEnd is excluded.
        long monthStart = DateUtil.getFirstDayOfMonthInMilis(month);
        final long monthEnd = DateUtil.getLastDayOfMonthInMilis(month);
        final QueryBuilder<Availability> qb = availabilityDao.queryBuilder();
        qb.where(AvailabilityDao.Properties.StartsAt.ge(monthStart),
                AvailabilityDao.Properties.StartsAt.lt(monthEnd),
                AvailabilityDao.Properties.UserId.eq(userId));
        return qb.list();
    }

    public static List<Availability> getAvailablesForUserAndDay(long userId, LocalDate localDate) {
        final AvailabilityDao availabilityDao = MakeShiftLiveApp.getApp().getDAOSession().getAvailabilityDao();

        // Midnight is taken in the user's own zone, so the day's boundaries follow that user
        // rather than the device.
        DateTime startOfDay = localDate.toDateTimeAtStartOfDay(UserAbstract.getUserTimeZone(userId));
        // Adding a day field keeps the local time, so this bound is the next local midnight even
        // when a daylight-saving change makes the day 23 or 25 hours long.
        DateTime startOfNextDay = startOfDay.withFieldAdded(DurationFieldType.days(), 1);
        final QueryBuilder<Availability> qb = availabilityDao.queryBuilder();
        qb
            .where(AvailabilityDao.Properties.StartsAt.ge(startOfDay.toDate()),
                AvailabilityDao.Properties.StartsAt.lt(startOfNextDay.toDate()),
                AvailabilityDao.Properties.UserId.eq(userId))
            .orderAsc(AvailabilityDao.Properties.StartsAt);

        return qb.list();
    }

    public DateTimeZone getDateTimeZone() {
        // The user relation must resolve; its id picks the zone through
        // UserAbstract.getUserTimeZone.
        Long userId = getUser().getId();
        return UserAbstract.getUserTimeZone(userId);
    }

    private String getInternalDateString() {
        // Prints only the ISO calendar date of the start instant as seen in the user's zone, which
        // getDayKey then strips of dashes.
        return ISODateTimeFormat.date()
            .withZone(getDateTimeZone())
            .print(getStartsAt().getTime());
    }

}
