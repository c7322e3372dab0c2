/*
 * Abstract base for punch entities (a worker's clock-in and clock-out record): it formats and
 * checks a punch against its scheduled shift and the department location's exception periods,
 * loads a department's punches for a day, and stores punches received as JSON. Subclasses supply
 * the related objects through the abstract getters, which the checks, formatting and ordering
 * methods read. The static helpers share the app's DAO session: saveToDB replaces a date range of
 * a department's punches, saveOneToDB upserts one punch, and getDepartmentPunches queries one day
 * with optional job site filtering.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.abstracts.deserializers.CustomJsonDateDeserializer;
import ca.zalvorio.makeshiftlive.data.generated.BreakPunch;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.JobSite;
import ca.zalvorio.makeshiftlive.data.generated.Location;
import ca.zalvorio.makeshiftlive.data.generated.Position;
import ca.zalvorio.makeshiftlive.data.generated.Punch;
import ca.zalvorio.makeshiftlive.data.generated.PunchDao;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.util.Constants;
import ca.zalvorio.makeshiftlive.util.DateUtil;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.DateTimeZone;
import org.joda.time.Duration;
import org.joda.time.LocalDate;

/**
 * Unknown JSON fields are skipped, so extra server fields don't make conversion to a punch fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class PunchAbstract implements Comparable<PunchAbstract>{

	/**
	 * Times are shown and days bounded in the department's zone rather than the device's.
	 */
	public DateTimeZone getDateTimeZone() {
		return DateUtil.getDateTimeZoneForDepartment(getDepartment());
	}

	public abstract List<BreakPunch> getBreakPunches();
    public abstract Department getDepartment();

    public abstract Position getPosition();

    public abstract ScheduledShift getScheduledShift();

    public abstract Date getPunchedInAt();

    public abstract Date getPunchedOutAt();

    public abstract Long getId();

    public abstract JobSite getJobSite();

    @Override
    public int compareTo(PunchAbstract p){
        return this.getId().compareTo(p.getId());
    }


    @Override
    public boolean equals(Object o){
        return o != null
                && 	((o instanceof Punch)
                && this.hashCode() == o.hashCode());
    }

    @Override
    public int hashCode(){
        Long id = getId();
        if(id == null ){id = 0L;}
        return id.intValue();
    }

    /**
     * Returns an empty string when there is no punch-in time, otherwise the time in the
     * department's zone.
     */
    public String getFormattedPunchInTime() {
        Date d = getPunchedInAt();
        return  d != null ? DateUtil.formatTime(d, DateUtil.getDateTimeZoneForDepartment(getDepartment())):"";
    }

    /**
     * An open punch with no punch-out time gives an empty string.
     */
    public String getFormattedPunchOutTime() {
        Date d = getPunchedOutAt();
        return  d != null ? DateUtil.formatTime(d, DateUtil.getDateTimeZoneForDepartment(getDepartment())): "";
    }

    /**
     * An empty string stands in for a missing position so callers can display the result directly.
     */
    public String getPositionName() {
    	Position p = getPosition();
        if(p == null){return "";}

        return p.getName();
    }

    public String getJobSiteName() {
    	JobSite js = getJobSite();
        if(js == null){return "";}

        return js.getName();
    }


    //punch is punchedIn too early or too late
    public boolean isPunchInException() {
        Location location;
        long clock_in_exception_period;
        long grace_period;
        ScheduledShift shift;

        Department department = getDepartment();
        if (department == null) {
            return false;
        }

        // Both periods are compared with millisecond differences below, so they are read as
        // milliseconds.
        location = getDepartment().getLocation();
        clock_in_exception_period = location.getClockInExceptionPeriod();
        grace_period = location.getGracePeriod();
        shift = getScheduledShift();

        // A punch without a shift always counts as an exception. Otherwise, for a shift starting
        // at 9:00, a punch at 8:40 is 1,200,000 ms early and is an exception when the clock-in
        // period is smaller; a punch at 9:10 is 600,000 ms late and is an exception when the grace
        // period is smaller.
        if ( shift == null
                || (shift.getStartsAt().getTime() - getPunchedInAt().getTime()) > clock_in_exception_period
                || getPunchedInAt().getTime() - shift.getStartsAt().getTime() > grace_period) {
            return true;
        }

        return false;
    }

    //punch is punchedOut too late
    public boolean isPunchOutException() {

        // Like the punch-in check, a punch without a department is not an exception.
        Department department = getDepartment();
        if (department == null) {
            return false;
        }
        long clock_out_exception_period = department.getLocation().getClockOutExceptionPeriod();
        ScheduledShift shift = getScheduledShift();

        // With a shift present, a punch that is still open is never an exception; only a punch-out
        // more than the period after the shift end counts, for example 17:30 against a 17:00 end
        // is 1,800,000 ms.
        if( shift == null ||
                (getPunchedOutAt() != null && getPunchedOutAt().getTime() - shift.getEndsAt().getTime() > clock_out_exception_period) ){
            return true;
        }
        return false;
    }

    //longer than 24 hours
    public boolean isLongerThan24Hours() {
        Date now = new Date();
        // An open punch is measured up to the current time, so it can become longer than a day
        // while still open.
        Date end = getPunchedOutAt() != null ? getPunchedOutAt() : now;
        // The comparison is strict, so exactly 24 hours is not longer.
        Duration thresh = new Duration(DateTimeConstants.MILLIS_PER_DAY);
        return new Duration(getPunchedInAt().getTime(), end.getTime()).isLongerThan(thresh);
    }

    public boolean isBreakOpened() {
        // Only the last break punch matters: a break is open when it has no end time yet.
        BreakPunch p = ca.zalvorio.makeshiftlive.data.abstracts.BreakPunchAbstract.getLastBreakPunch(getBreakPunches());
        if(p != null && p.getEndsAt() == null) { return true;}
        return false;
    }


    // Helpers //

    @SuppressWarnings("unchecked")
    public static List<Punch> getDepartmentPunches(long departmentId, List<Long> jobSiteIds, org.joda.time.LocalDate day, boolean extralist){

        // With no job site filter, all of the day's punches for the department are returned in one
        // query.
        if (jobSiteIds == null || jobSiteIds.isEmpty()) {
            return getQueryBuilderForDepartmentAndDay(departmentId, day, extralist).list();
        } else {
            List<Punch> punches = new ArrayList<Punch>();
            List<Long> remainingJobSiteIds = new ArrayList<Long>(jobSiteIds);
            // -9999 stands for punches without a job site
            if (remainingJobSiteIds.remove(Constants.UNASSIGNED_JOBSITE_ID)) {
                // Punches with no job site are fetched by a separate null check, since an in-list
                // can't match a missing value.
                punches.addAll(getQueryBuilderForDepartmentAndDay(departmentId, day, extralist).where(PunchDao.Properties.JobSiteId.isNull()).list());
            }
            if (!remainingJobSiteIds.isEmpty()) {
                // query the job site ids in batches
                List<Long> jobSiteIdBatch = new ArrayList<Long>();
                for (int i = 0; i < remainingJobSiteIds.size(); i++) {
                    jobSiteIdBatch.add(remainingJobSiteIds.get(i));
                    // A batch is queried when its index is divisible by 989: the first id is sent
                    // alone at i = 0, ids 1 to 989 go together at i = 989, and any ids left after
                    // the loop go in the final query.
                    if (i % 989 == 0) {
                        punches.addAll(getQueryBuilderForDepartmentAndDay(departmentId, day, extralist).where(PunchDao.Properties.JobSiteId.in(jobSiteIdBatch)).list());
                        jobSiteIdBatch.clear();
                    }
                }
                punches.addAll(getQueryBuilderForDepartmentAndDay(departmentId, day, extralist).where(PunchDao.Properties.JobSiteId.in(jobSiteIdBatch)).list());
            }
            return punches;
        }
    }

    /**
     * Builds a query for punches with no shift in a department on one day, the day running from
     * midnight to the next midnight in the department's zone.
     */
    private static QueryBuilder<Punch> getQueryBuilderForDepartmentAndDay(long departmentId, LocalDate day, boolean extralist){

        PunchDao dao = MakeShiftLiveApp.getApp().getDAOSession().getPunchDao();

        DateTimeZone dateTimeZone = DateUtil.getDateTimeZoneForDepartmentId(departmentId);
        DateTime startOfRange = day.toDateTimeAtStartOfDay(dateTimeZone);
        Date thisRangeStart = startOfRange.toDate();
        // Adding one day to the zoned start, rather than a fixed 24 hours, keeps the end at the
        // next local midnight on days with a clock change.
        Date thisRangeEnd = startOfRange.plusDays(1).toDate();

        QueryBuilder<Punch> qb = dao.queryBuilder();

        // The extra list also takes punches that start before the day but end within it; the plain
        // list takes only punches that start within the day.
        if (extralist) {

            qb.where(PunchDao.Properties.DepartmentId.eq(departmentId),
                    PunchDao.Properties.ShiftId.isNull());
            qb.whereOr(qb.and(
                    PunchDao.Properties.PunchedInAt.ge(thisRangeStart),
                    PunchDao.Properties.PunchedInAt.lt(thisRangeEnd)
            ), qb.and(
                    PunchDao.Properties.PunchedOutAt.ge(thisRangeStart),
                    PunchDao.Properties.PunchedOutAt.lt(thisRangeEnd)
            ));
        }else {
            qb.where(PunchDao.Properties.DepartmentId.eq(departmentId),
                    PunchDao.Properties.ShiftId.isNull(),
                    PunchDao.Properties.PunchedInAt.ge(thisRangeStart),
                    PunchDao.Properties.PunchedInAt.lt(thisRangeEnd));
        }
        return qb;
    }

    /**
     * Replaces every local punch of the department whose punch-in falls between startDate and
     * endDate, both days included, with the received punches.
     */
    public static void saveToDB(final JsonNode contentNode, final long departmentId, final org.joda.time.LocalDate startDate, final org.joda.time.LocalDate endDate) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();

        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        // The delete and insert share one transaction, so readers never see the range emptied but
        // not yet refilled.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                Punch[] receivedPunches = mapper.convertValue(contentNode,  Punch[].class);
                PunchDao dao = daoSession.getPunchDao();
                DateTimeZone departmentTimeZone = DateUtil.getDateTimeZoneForDepartmentId(departmentId);
                List<Punch> punches = dao.queryBuilder().where(PunchDao.Properties.DepartmentId.eq(departmentId),
                        PunchDao.Properties.PunchedInAt.ge(startDate.toDateTimeAtStartOfDay(departmentTimeZone).toDate()),
                        PunchDao.Properties.PunchedInAt.lt(endDate.plusDays(1).toDateTimeAtStartOfDay(departmentTimeZone).toDate())).list();
                // Deleting first drops punches the server no longer sends; punches it still sends
                // are written back with the insert that follows.
                dao.deleteInTx(punches);
                dao.insertOrReplaceInTx(receivedPunches);
            }
        });
    }

    /**
     * Converts and upserts a single punch and returns the id the punch carries afterwards.
     */
    public static Long saveOneToDB(final JsonNode contentNode) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        final Punch punch = mapper.convertValue(contentNode, Punch.class);
        daoSession.runInTx(() -> {
            PunchDao dao = daoSession.getPunchDao();
            dao.insertOrReplaceInTx(punch);
            ScheduledShift scheduledShift = punch.getScheduledShift();
            if (scheduledShift != null) {
                // The shift's cached punch list is cleared so its next read reloads it and
                // includes this punch.
                scheduledShift.resetPunches();
            }
        });
        return  punch.getId();
    }

    // JSON Fields //

    @JsonProperty("shift_id")
    public abstract void setShiftId(Long shift_id);

    /**
     * These setters bind snake_case JSON keys to the entity's fields when the mapper converts a
     * node.
     */
    @JsonProperty("position_id")
    public abstract void setPositionId(Long position_id);

    @JsonProperty("job_site_id")
    public abstract void setJobSiteId(Long job_site_id);

    /**
     * Punch times are parsed with the custom date deserializer instead of the mapper's default
     * date handling.
     */
    @JsonProperty("punched_in_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public abstract void setPunchedInAt(Date date);

    @JsonProperty("punched_out_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public abstract void setPunchedOutAt(Date date);

    @JsonProperty("department_id")
    public abstract void setDepartmentId(long department_id);

    @JsonProperty("user_id")
    public abstract void setUserId(long user_id);

    /**
     * The field is a boxed Boolean, so the JSON can leave it null.
     */
    @JsonProperty("requires_break_punches")
    public abstract void setRequiresBreakPunches(Boolean requiresBreakPunches);
}
