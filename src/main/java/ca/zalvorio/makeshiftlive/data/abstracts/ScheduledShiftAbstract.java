/*
 * Maps scheduled-shift JSON onto the generated ScheduledShift entity, and provides the
 * local-database reads, writes and cleanups for shifts plus text helpers for display. Jackson
 * calls the annotated abstract setters and the private setBothDates and createBreaksString, which
 * derive the Date, the date string and a breaks string from the raw JSON values. The save methods
 * convert JSON inside one DaoSession transaction. Some of them first delete the rows that the
 * response covers, either a department's date range or a user's month, and then insert-or-replace,
 * so shifts that vanished on the server also vanish locally. Day windows are built in the
 * department's time zone and month windows in the user's; the removeStale methods delete rows
 * whose user, department or job site is gone.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import android.content.res.Resources;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.abstracts.deserializers.CustomJsonDateDeserializer;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.DepartmentUserDao;
import ca.zalvorio.makeshiftlive.data.generated.JobSite;
import ca.zalvorio.makeshiftlive.data.generated.JobSiteDao;
import ca.zalvorio.makeshiftlive.data.generated.Position;
import ca.zalvorio.makeshiftlive.data.generated.Punch;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShiftDao;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.data.generated.UserDao;
import ca.zalvorio.makeshiftlive.util.Constants;
import ca.zalvorio.makeshiftlive.util.DBUtil;
import ca.zalvorio.makeshiftlive.util.DateFormatter;
import ca.zalvorio.makeshiftlive.util.DateUtil;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.format.ISODateTimeFormat;

/**
 * Unknown JSON keys are skipped instead of failing conversion, so only the keys mapped below reach
 * the entity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ScheduledShiftAbstract implements Comparable<ScheduledShiftAbstract>
{
    // abstract must have a context for translations
    private Resources mResources = MakeShiftLiveApp.getApp().getResources();

    /**
     * Cached by getDayKey on first use; it is never reset, so a later setDateString does not
     * change the key.
     */
    private String mDayKey;

    // Sets both date and dateString from the same JSON value.
    @JsonProperty("date")
    private void setBothDates(String date)
    {
        // Both values come from the same string, so the stored text and the Date always describe
        // the same day.
        setDateString(date);
        // Parsed as a plain yyyy-MM-dd date at midnight UTC; the date-format helpers below also
        // format in UTC so the day does not shift to its neighbour in other time zones.
        setDate(ISODateTimeFormat.date().withZoneUTC().parseDateTime(date).toDate());
    }

    @JsonProperty("breaks")
    private void createBreaksString(long[] breaks)
    {
        // A missing "breaks" key or a null leaves any existing breaks string untouched.
        if (breaks == null)
        {
            return;
        }

        String formattedBreakString = "";
        // Each value is divided by 60 with integer division, so [1800, 900] becomes "30m, 15m" and
        // 90 becomes "1m".
        for (long breakTime : breaks)
        {
            if(formattedBreakString.length() > 0)
            {
                formattedBreakString = formattedBreakString.concat(", ");
            }
            formattedBreakString = formattedBreakString.concat((breakTime / 60) + "m");
        }

        // An empty array builds an empty string, which is not stored, so the breaks string stays
        // as it was.
        if (formattedBreakString.length() > 0)
        {
            setBreaksString(formattedBreakString);
        }
    }

    // DB
    public abstract Long getId();
    /**
     * The abstract setters are implemented by the generated entity; the annotations tell Jackson
     * which JSON key feeds each one.
     */
    @JsonProperty("position_id")
    public abstract void setPositionId(Long positionId);
    @SuppressWarnings({"unused", "SameParameterValue"})
    @JsonProperty("job_site_id")
    public abstract void setJobSiteId(Long jobSiteId);
    @SuppressWarnings({"unused", "SameParameterValue"})
    @JsonProperty("short_name")
    public abstract void setShortName(String shortName);
    @JsonProperty("department_id")
    public abstract void setDepartmentId(long departmentId);
    public abstract Department getDepartment();
    @JsonProperty("user_id")
    public abstract void setUserId(long userId);
    public abstract String getDateString();
    public abstract void setDateString(String dateString);
    public abstract Date getDate();
    public abstract void setDate(Date date);
    public abstract JobSite getJobSite();
    /**
     * Start and end timestamps go through CustomJsonDateDeserializer rather than Jackson's default
     * Date handling.
     */
    @JsonProperty("starts_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public abstract void setStartsAt(Date startDate);
    @JsonProperty("ends_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public abstract void setEndsAt(Date endDate);
    public abstract Date getStartsAt();
    public abstract Date getEndsAt();
    public abstract Position getPosition();
    public abstract void setBreaksString(String breaksString);
    public abstract String getBreaksString();
    /**
     * When true, getFormattedEndTime wraps the end time in a format string and
     * getFormattedTimeRange passes the flag on.
     */
    @JsonProperty("hide_ends_at")
    public abstract void setHideEndsAt(Boolean hideEndsAt);
    public abstract Boolean getHideEndsAt();
    public abstract List<Punch> getPunches();

    /**
     * Excluded from JSON so Jackson does not treat the derived array as a property.
     */
    @JsonIgnore
    public int[] getBreaks()
    {
        // Returns an empty array for a null or empty breaks string, so callers can loop without
        // null checks.
        String breaksString = getBreaksString();
        if(breaksString == null || getBreaksString().isEmpty())
        {
            return new int[0];
        }

        // Reverses createBreaksString: "30m, 15m" loses every 'm' and space to become "30,15", and
        // then yields [30, 15] in minutes; any other text in the string makes parseInt throw.
        String[] breaksArray = getBreaksString().replaceAll("[m ]", "").split(",");
        int[] breakTimes = new int[breaksArray.length];
        for (int i = 0; i < breaksArray.length; i++)
        {
            breakTimes[i] = Integer.parseInt(breaksArray[i]);
        }

        return breakTimes;
    }

    public String getFormattedTimeRange()
    {
        // Times are shown in the department's zone, so a shift stored in UTC appears at the local
        // hour of its workplace.
        return DateUtil.formatTimeRange(getStartsAt(), getEndsAt(), getDateTimeZone(), getHideEndsAt());
    }

    public String getFormattedStartTime()
    {
        return DateUtil.formatTime(getStartsAt(), getDateTimeZone());
    }

    public String getFormattedEndTime()
    {
        Boolean hideEndsAt = getHideEndsAt();
        // A null flag counts as false, so the plain end time is shown.
        if (hideEndsAt != null && hideEndsAt)
        {
            return mResources.getString(R.string.employees_fragment_hide_end_format,
                    DateUtil.formatTime(getEndsAt(), getDateTimeZone()));
        }
        else
        {
            return DateUtil.formatTime(getEndsAt(), getDateTimeZone());
        }
    }

    @Override
    public boolean equals(Object object)
    {
        // Equality only considers ScheduledShift instances and compares hashCode, which is the id,
        // so two objects with the same id are equal whatever their other fields.
        return !(!(object instanceof ScheduledShift) || object == null) && hashCode() == object.hashCode();
    }

    @Override
    public int hashCode()
    {
        // A null id, as on an unsaved entity, hashes to 0; larger ids are narrowed with intValue.
        Long id = getId();
        if (id == null)
        {
            id = 0L;
        }
        return id.intValue();
    }

    public String getPositionName()
    {
        // Uses the no_position string; getPositionNameOrNoPosition uses a different resource for
        // the same case.
        String noPosition = MakeShiftLiveApp.getApp().getString(R.string.no_position);
        Position position = this.getPosition();
        return position == null ? noPosition : position.getName();
    }

    public String getJobSiteName()
    {
        JobSite jobSite = getJobSite();
        return jobSite == null ? "" : jobSite.getName();
    }

    public String getIncludedBreaksDetails()
    {
        // Gives "<label>: 30m, 15m" when breaks exist, otherwise an empty string so the view can
        // show nothing.
        return (this.getBreaksString() != null && !this.getBreaksString().isEmpty())
                ? MakeShiftLiveApp.getApp().getResources().getString(R.string.included_breaks).concat(": ")
                        .concat(this.getBreaksString())
                : "";
    }

    public Punch getPunch()
    {
        List<Punch> punches = getPunches();
        // Only the first punch is returned; null when the list is null or empty.
        return punches != null && punches.size() > 0 ? punches.get(0) : null;
    }

    public String getDayKey()
    {
        if (mDayKey == null)
        {
            // A date string of yyyy-MM-dd becomes yyyyMMdd; a null date string throws here.
            mDayKey = getDateString().replace("-", "");
        }
        return mDayKey;
    }

    public static void saveToDbForDepartment(final JsonNode contentNode, final LocalDate startDate, final LocalDate endDate,
                                             final long departmentId)
    {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        // Conversion, deletion and insertion run in one transaction; conversion comes first, so
        // malformed JSON throws before any row is deleted.
        daoSession.runInTx(() ->
        {
            // The whole array is converted even if some shifts fall outside startDate..endDate;
            // those are inserted as well but their older rows are not deleted first.
            ScheduledShift[] scheduledShifts = mapper.convertValue(contentNode, ScheduledShift[].class);
            ScheduledShiftDao dao = daoSession.getScheduledShiftDao();

            // Remove entries from local DB within specified date range.
            removeDepartmentShiftForPeriod(departmentId, startDate, endDate);

            // Insert-or-replace matches on primary key, so a shift returned again overwrites its
            // old row.
            dao.insertOrReplaceInTx(scheduledShifts);
        });
    }

    public static void saveToDbForUser(final JsonNode contentNode, final DateTime dateTime, final long userId)
    {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        // Same flow as saveToDbForDepartment, but the deleted window is the user's month that
        // contains dateTime.
        daoSession.runInTx(() ->
        {
            ScheduledShift[] scheduledShifts = mapper.convertValue(contentNode, ScheduledShift[].class);
            ScheduledShiftDao dao = daoSession.getScheduledShiftDao();

            // Remove user shift entries from local DB for specified month.
            removeUserShiftsForMonth(userId, dateTime);

            dao.insertOrReplaceInTx(scheduledShifts);
        });
    }

    public static void saveSingleToDB(final JsonNode contentNode)
    {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        // No rows are deleted; the single shift is inserted or, if its id exists, replaced.
        daoSession.runInTx(new Runnable()
        {
            @Override
            public void run()
            {
                ScheduledShift scheduledShift = mapper.convertValue(contentNode, ScheduledShift.class);
                ScheduledShiftDao dao = daoSession.getScheduledShiftDao();
                dao.insertOrReplaceInTx(scheduledShift);
            }
        });
    }

    /**
     * Deletes the department's rows whose Date falls from startDate to endDate, with both days
     * included; for startDate D1 and endDate D7 the bounds are D1 00:00 UTC inclusive and D8 00:00
     * UTC exclusive.
     */
    private static void removeDepartmentShiftForPeriod(long departmentId, LocalDate startDate, LocalDate endDate)
    {
        DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        ScheduledShiftDao scheduledShiftDao = daoSession.getScheduledShiftDao();
        // UTC matches how setBothDates stores Date, at UTC midnight, so the day bounds line up
        // exactly with stored values.
        DateTimeZone timeZone = DateTimeZone.UTC;

        List<ScheduledShift> shiftsToRemove =
                scheduledShiftDao.queryBuilder().where(ScheduledShiftDao.Properties.DepartmentId.eq(departmentId),
                        ScheduledShiftDao.Properties.Date.ge(startDate.toDateTimeAtStartOfDay(timeZone).toDate()),
                        ScheduledShiftDao.Properties.Date.lt(
                                endDate.plusDays(1).toDateTimeAtStartOfDay(timeZone).toDate())).list();

        scheduledShiftDao.deleteInTx(shiftsToRemove);
    }

    // Inserts or replaces entries without deleting previous entries within any date range
    public static void insertOrReplaceOnlyToDB(JsonNode contentNode)
    {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        daoSession.runInTx(() ->
        {
            // Unlike the two range savers, nothing outside the response is removed, so shifts
            // deleted on the server stay locally.
            ScheduledShift[] scheduledShifts = mapper.convertValue(contentNode, ScheduledShift[].class);
            ScheduledShiftDao scheduledShiftDao = daoSession.getScheduledShiftDao();

            scheduledShiftDao.insertOrReplaceInTx(scheduledShifts);
        });
    }

    public static List<ScheduledShift> getDepartmentShifts(long departmentId, List<Long> jobSiteIds, LocalDate date,
                                                           boolean includeOverlapping)
    {
        // jobSiteIds may include the -9999 value standing for "no job site"
        if (jobSiteIds == null || jobSiteIds.isEmpty())
        {
            // A null or empty id list means no job-site filter at all, not "no shifts".
            return getQueryBuilderForDepartmentAndDay(departmentId, date, includeOverlapping).list();
        }
        else
        {
            List<ScheduledShift> shifts = new ArrayList<>();
            // The removal below works on a copy, so the caller's list keeps its
            // UNASSIGNED_JOBSITE_ID entry.
            List<Long> filteredList = new ArrayList<Long>(jobSiteIds);

            //Extract -9999 value if present and query shifts without a job site
            if(filteredList.remove(Long.valueOf(Constants.UNASSIGNED_JOBSITE_ID)))
            {
                // Shifts without a job site have a null JobSiteId, which an IN clause would never
                // match, so they need their own IS NULL query.
                shifts.addAll(getQueryBuilderForDepartmentAndDay(departmentId, date, includeOverlapping)
                        .where(ScheduledShiftDao.Properties.JobSiteId.isNull())
                        .list());
            }

            // get all shifts for the remaining job site ids
            if (!filteredList.isEmpty())
            {
                // create partitions since JobSiteId queryBuilder can have max 999 bound parameters
                List<Long> partition = new ArrayList<>();
                for (int i = 0; i < filteredList.size() ; i++)
                {
                    partition.add(filteredList.get(i));
                    if (i % 989 == 0)
                    {
                        shifts.addAll(getQueryBuilderForDepartmentAndDay(departmentId, date, includeOverlapping)
                                .where(ScheduledShiftDao.Properties.JobSiteId.in(partition))
                                .list());
                        partition.clear();
                    }
                }
                // add all remaining items in partition
                shifts.addAll(getQueryBuilderForDepartmentAndDay(departmentId, date, includeOverlapping)
                        .where(ScheduledShiftDao.Properties.JobSiteId.in(partition))
                        .list());
            }
            // The list joins the results of several queries and is not sorted.
            return shifts;
        }
    }

    /**
     * The builder is returned unexecuted so callers can add conditions with where, which greenDAO
     * ANDs to these.
     */
    private static QueryBuilder<ScheduledShift> getQueryBuilderForDepartmentAndDay(long departmentId,
                                                                                   LocalDate date,
                                                                                   boolean includeOverlapping)
    {
        DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        ScheduledShiftDao scheduledShiftDao = daoSession.getScheduledShiftDao();
        DateTimeZone dateTimeZone = DateUtil.getDateTimeZoneForDepartmentId(departmentId);
        // The day runs from midnight to the next midnight in the department's zone; plusDays keeps
        // this right on days of 23 or 25 hours.
        DateTime dateTime = date.toDateTimeAtStartOfDay(dateTimeZone);
        Date startDate = dateTime.toDate();
        Date endDate = dateTime.plusDays(1).toDate();

        QueryBuilder<ScheduledShift> builder = scheduledShiftDao.queryBuilder();
        // With includeOverlapping a shift matches when its start or its end falls inside the day,
        // so a shift from 22:00 of the day before to 06:00 is included; without it, only shifts
        // starting inside the day match.
        if (includeOverlapping)
        {
            builder.where(ScheduledShiftDao.Properties.DepartmentId.eq(departmentId));
            builder.whereOr(builder.and(ScheduledShiftDao.Properties.StartsAt.ge(startDate),
                                        ScheduledShiftDao.Properties.StartsAt.lt(endDate)),
                            builder.and(ScheduledShiftDao.Properties.EndsAt.ge(startDate),
                                        ScheduledShiftDao.Properties.EndsAt.lt(endDate)));
        }
        else
        {
            builder.where(ScheduledShiftDao.Properties.DepartmentId.eq(departmentId),
                          ScheduledShiftDao.Properties.StartsAt.ge(startDate),
                          ScheduledShiftDao.Properties.StartsAt.lt(endDate));
        }
        return builder;
    }

    // Remove entries from local DB whose user no longer exists
    public static void removeStaleByUser()
    {
        DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        ScheduledShiftDao dao = daoSession.getScheduledShiftDao();

        Map<String, String> relations = new HashMap<>();
        // The map names the USER table and its id column as the table that UserId values must
        // point into.
        relations.put("USER", UserDao.Properties.Id.columnName);

        DBUtil.deleteRelation(dao, ScheduledShiftDao.Properties.UserId.columnName, relations);

        // Clean up all exchanges related to the removed shifts.
        ExchangeAbstract.removeStaleByScheduledShift();
    }

    // Remove entries from local DB for the specified department id whose user is no longer associated with that department.
    public static void removeStaleByDepartmentUser(long departmentId)
    {
        DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        ScheduledShiftDao dao = daoSession.getScheduledShiftDao();

        // Checks each shift's user and department pair against DEPARTMENT_USER for the given
        // department id.
        DBUtil.deleteOrphansBasedOnJoin(departmentId, dao, "DEPARTMENT_USER", DepartmentUserDao.Properties.UserId.columnName,
                DepartmentUserDao.Properties.DepartmentId.columnName,
                ScheduledShiftDao.Properties.UserId.columnName, ScheduledShiftDao.Properties.DepartmentId.columnName);

        // Clean up all exchanges related to the removed shifts.
        ExchangeAbstract.removeStaleByScheduledShift();
    }

    // Remove entries from local DB for departments which are no longer associated with the current user.
    public static void removeStaleByDepartment()
    {
        DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        ScheduledShiftDao dao = daoSession.getScheduledShiftDao();

        // The known departments are read from the local table; shifts of any other department are
        // deleted.
        List<Department> departments = Department.getAllDepartments();
        List<Long> departmentIds = new ArrayList<>();
        for (Department department : departments)
        {
            departmentIds.add(department.getId());
        }

        List<ScheduledShift> staleShifts =
                dao.queryBuilder().where(ScheduledShiftDao.Properties.DepartmentId.notIn(departmentIds)).list();
        dao.deleteInTx(staleShifts);
    }

    private static void removeUserShiftsForMonth(long userId, DateTime dateTime)
    {
        DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        ScheduledShiftDao scheduledShiftDao = daoSession.getScheduledShiftDao();
        // The same window as getShiftsForUserAndMonth, so saveToDbForUser deletes exactly the rows
        // such a read would show.
        List<ScheduledShift> shiftsForUserForMonth = getShiftsForUserAndMonth(userId, dateTime);
        scheduledShiftDao.deleteInTx(shiftsForUserForMonth);
    }

    // Remove entries from local DB whose job site no longer exists in the JOB_SITE table
    public static void removeStaleByJobSite()
    {
        DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        ScheduledShiftDao dao = daoSession.getScheduledShiftDao();

        Map<String, String> relations = new HashMap<>();
        relations.put("JOB_SITE", JobSiteDao.Properties.Id.columnName);

        // The JOB_SITE table and its id column define which JobSiteId values are still valid; the
        // extra true argument is passed on to DBUtil.deleteRelation.
        DBUtil.deleteRelation(dao, ScheduledShiftDao.Properties.JobSiteId.columnName, relations, true);
    }

    public static List<ScheduledShift> getShiftsForUserAndMonth(long userId, DateTime dateTime)
    {
        DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        ScheduledShiftDao scheduledShiftDao = daoSession.getScheduledShiftDao();
        // Month bounds use the user's zone, so a shift early on the first day of a month in local
        // time is counted in that month even if it is still the previous month in UTC.
        DateTimeZone timeZone = User.getUserTimeZone(userId);

        long startDateInMillis = DateUtil.getFirstDayOfMonthInMilis(dateTime, timeZone);
        long endDateInMillis = DateUtil.getLastDayOfMonthInMilis(dateTime, timeZone);
        QueryBuilder<ScheduledShift> queryBuilder = scheduledShiftDao.queryBuilder();
        // Both bounds are inclusive and apply to StartsAt, so a shift belongs to the month in
        // which it starts.
        queryBuilder.where(ScheduledShiftDao.Properties.StartsAt.ge(startDateInMillis),
                ScheduledShiftDao.Properties.StartsAt.le(endDateInMillis),
                ScheduledShiftDao.Properties.UserId.eq(userId));
        return queryBuilder.list();
    }

    public static List<ScheduledShift> getShiftsForUserAndDay(long userId, String dateString)
    {
        List<Department> departments = Department.getAllDepartments();
        List<Long> departmentIds = new ArrayList<>();
        for (Department department : departments)
        {
            departmentIds.add(department.getId());
        }

        DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        ScheduledShiftDao shiftDao = daoSession.getScheduledShiftDao();

        QueryBuilder<ScheduledShift> queryBuilder = shiftDao.queryBuilder();
        // Matches the stored date text exactly, so dateString must use the same yyyy-MM-dd form;
        // shifts of unknown departments are left out and the rest are ordered by start time.
        queryBuilder.where(ScheduledShiftDao.Properties.DateString.eq(dateString),
                ScheduledShiftDao.Properties.UserId.eq(userId),
                ScheduledShiftDao.Properties.DepartmentId.in(departmentIds))
                .orderAsc(ScheduledShiftDao.Properties.StartsAt);
        return queryBuilder.list();
    }

    public String getDateMMMDYYYYFormat()
    {
        // Formats in UTC because Date holds UTC midnight; formatting in a zone west of UTC would
        // show the day before.
        return DateFormatter.getUTCFormattedDate(getDate(), DateFormatter.Format.SHORT_MONTH_DAY_COMMA_YEAR);
    }

    public String getDateEEEEMMMDFormat()
    {
        return DateFormatter.getUTCFormattedDate(getDate(), DateFormatter.Format.WEEKDAY_COMMA_SHORT_MONTH_DAY);
    }

    public String getPositionNameOrNoPosition()
    {
        return getPosition() != null ? getPosition().getName()
                : mResources.getString(R.string.available_shifts_no_position_text);
    }

    public DateTime getDateTime()
    {
        // Built from the date string instead of from Date, so the result follows DateUtil's
        // parsing rules.
        return DateUtil.getDateTimeFromString(getDateString());
    }

    public DateTimeZone getDateTimeZone()
    {
        // Resolved from the shift's department on each call; every time formatter above depends on
        // it.
        return DateUtil.getDateTimeZoneForDepartment(getDepartment());
    }

    @Override
    public int compareTo(ScheduledShiftAbstract another)
    {
        // Orders shifts by id; both shifts need a non-null id or this throws.
        return this.getId().compareTo(another.getId());
    }
}
