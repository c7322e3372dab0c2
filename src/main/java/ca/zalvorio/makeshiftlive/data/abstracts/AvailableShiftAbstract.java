/*
 * Extends generated AvailableShift rows with JSON binding, refresh logic, queries and display text
 * for open shifts. saveToDB treats the server array as the full set: inside one transaction it
 * deletes local shifts missing from the array, upserts the rest, runs the by-available-shift
 * cleanup of replies, available users, assigned users and shift skills, and then stores each
 * shift's skills. saveSingleToDB upserts one shift and its skills and deletes nothing. Display
 * helpers format the stored date in UTC and the times in the department's zone, and they join
 * breaks and notes into a details text.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import android.content.res.Resources;
import android.text.TextUtils;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.abstracts.deserializers.CustomJsonDateDeserializer;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShift;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShiftDao;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShiftReply;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShiftSkill;
import ca.zalvorio.makeshiftlive.data.generated.AvailableUser;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.DepartmentDao;
import ca.zalvorio.makeshiftlive.data.generated.JobSiteDao;
import ca.zalvorio.makeshiftlive.data.generated.Position;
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
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.ISODateTimeFormat;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AvailableShiftAbstract {

    public abstract Long getId();

    @JsonProperty("job_site_id")
    public abstract void setJobSiteId(Long jobSiteId);

    @JsonProperty("department_id")
    public abstract void setDepartmentId(long departmentId);

    @JsonProperty("required_employees")
    public abstract void setRequiredEmployees(Integer requiredEmployees);

    @JsonProperty("starts_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public abstract void setStartsAt(Date startsAt);

    @JsonProperty("ends_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public abstract void setEndsAt(Date endsAt);

    @JsonProperty("hide_ends_at")
    public abstract void setHideEndsAt(Boolean hideTime);

    public abstract void setDate(Date date);

    public abstract void setDateString(String dateString);

    @JsonProperty("position_id")
    public abstract void setPositionId(Long positionId);

    @JsonProperty("available_shift_replies_count")
    public abstract void setRepliesCount(Integer repliesCount);

    /**
     * Builds display text from the JSON breaks array, dividing each length by 60 with integer
     * division: [1800, 900] gives "30m, 15m" and 90 gives "1m". A null or empty array leaves the
     * stored string untouched.
     */
    @JsonProperty("breaks")
    private void createBreaksString(long[] breaks) {
        if (breaks == null) { return; }

        String breaksString = "";

        for (long breakLength : breaks) {
            // Adds a separator only between entries, never before the first one.
            if (breaksString.length() > 0) { breaksString = breaksString.concat(", "); }
            breaksString = breaksString.concat((breakLength/60) + "m");
        }

        if (breaksString.length() > 0) { setBreaksString(breaksString); }
    }

    /**
     * Jackson fills this public field directly, not through an abstract setter like the other
     * properties.
     */
    @JsonProperty("skill_ids")
    public Long[] skillIds;

    public abstract void setBreaksString(String breaksString);

    public abstract String getNotes();

    @JsonProperty("created_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public abstract void setCreatedAt(Date createdAt);

    @JsonProperty("updated_at")
    @JsonDeserialize(using = CustomJsonDateDeserializer.class)
    public abstract void setUpdatedAt(Date updatedAt);

    @JsonProperty("date")
    private void setBothDates(String date) {
        setDateString(date);
        DateTime dateTime = ISODateTimeFormat.date()
            .withZoneUTC()
            .parseDateTime(date);
        setDate(dateTime.toDate());
    }

    /**
     * Read from the app each time an instance is built, whether by Jackson or by generated code,
     * so MakeShiftLiveApp must be set up before any shift object exists.
     */
    private Resources mResources = MakeShiftLiveApp.getApp().getResources();

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AvailableShiftAbstract) {
            AvailableShiftAbstract availableShiftAbstract = (AvailableShiftAbstract) obj;
            return getId().equals(availableShiftAbstract.getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    public abstract Date getDate();

    public abstract Date getStartsAt();

    public abstract Date getEndsAt();

    public abstract Boolean getHideEndsAt();

    public abstract Department getDepartment();

    public abstract List<AvailableUser> getAvailableUsers();

    public abstract List<AvailableShiftReply> getAvailableShiftReplies();

    public abstract List<AvailableShiftSkill> getAvailableShiftSkills();

    public abstract void resetAvailableUsers();

    public abstract void resetAvailableShiftSkills();

    public abstract Position getPosition();

    public abstract String getBreaksString();

    public static void saveToDB(final JsonNode content) {
        final ObjectMapper objectMapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {

                // Conversion runs inside the transaction, so a bad payload throws before any local
                // row is touched and everything rolls back.
                AvailableShift[] shifts = objectMapper.convertValue(content, AvailableShift[].class);
                final AvailableShiftDao availableShiftDao = daoSession.getAvailableShiftDao();
                // The shift table is pruned and upserted before removeRelations runs, so the
                // cleanup sees the table's final contents for this refresh.
                removeStale(shifts);
                availableShiftDao.insertOrReplaceInTx(shifts);
                removeRelations();

                for (AvailableShift shift : shifts) {
                    // Skills are stored per shift only after removeRelations has run in this
                    // transaction.
                    AvailableShiftSkillAbstract.saveToDB(shift);
                }
            }
        });
    }

    public static void saveSingleToDB(final JsonNode content) {
        final ObjectMapper objectMapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {

                // A single upsert with no removeStale or removeRelations, so other local shifts
                // and their child rows are left as they are.
                AvailableShift shift = objectMapper.convertValue(content, AvailableShift.class);
                daoSession.getAvailableShiftDao().insertOrReplaceInTx(shift);

                AvailableShiftSkillAbstract.saveToDB(shift);
            }
        });
    }

    private static void removeStale(AvailableShift[] jsonAvailableShifts) {
        final AvailableShiftDao availableShiftDao = MakeShiftLiveApp.getApp().getDAOSession().getAvailableShiftDao();
        List<AvailableShift> localAvailableShifts = availableShiftDao.loadAll();
        // removeAll matches through equals, that is by id, so only local shifts the server no
        // longer sends remain; an empty array therefore deletes every local shift.
        localAvailableShifts.removeAll(Arrays.asList(jsonAvailableShifts));

        availableShiftDao.deleteInTx(localAvailableShifts);
    }

    private static void removeRelations() {
        // Calls the removeStaleByAvailableShift cleanup of replies, available users, assigned
        // users and shift skills once the shift table has its final contents.
        AvailableShiftReply.removeStaleByAvailableShift();
        AvailableUserAbstract.removeStaleByAvailableShift();
        AssignedUserAbstract.removeStaleByAvailableShift();
        AvailableShiftSkillAbstract.removeStaleByAvailableShift();
    }

    /**
     * Removes all stale available shifts based on job site
     */
    public static void removeStaleByJobSite() {
        final AvailableShiftDao availableShiftDao = MakeShiftLiveApp.getApp().getDAOSession().getAvailableShiftDao();

        Map<String, String> relationTypes = new HashMap<>();
        relationTypes.put("JOB_SITE", JobSiteDao.Properties.Id.columnName);
        // Same shape as removeStaleByDepartment, but passes true as the extra deleteRelation
        // argument.
        DBUtil.deleteRelation(availableShiftDao, AvailableShiftDao.Properties.JobSiteId.columnName, relationTypes, true);
    }

    /**
     * Removes all stale available shifts based on department
     */
    public static void removeStaleByDepartment() {
        final AvailableShiftDao availableShiftDao = MakeShiftLiveApp.getApp().getDAOSession().getAvailableShiftDao();

        Map<String, String> relationTypes = new HashMap<>();
        relationTypes.put("DEPARTMENT", DepartmentDao.Properties.Id.columnName);
        DBUtil.deleteRelation(availableShiftDao, AvailableShiftDao.Properties.DepartmentId.columnName, relationTypes);
    }

    public String getSkillNamesCommaSeparated() {
        // reset drops greenDAO's cached to-many list, so the next get reloads the skills from the
        // database.
        resetAvailableShiftSkills();
        List<AvailableShiftSkill> availableShiftSkillList = getAvailableShiftSkills();
        if (availableShiftSkillList == null)
            return null;

        // The case-insensitive TreeSet sorts names alphabetically and keeps only the first of any
        // names that differ only in case, so adding "first aid" and then "First Aid" leaves one
        // entry.
        Set<String> skillsList = new TreeSet<>(
            new Comparator<String>() {
                public int compare(String string, String otherString) {
                    return string.compareToIgnoreCase(otherString);
                }
            }
        );

        // This second get returns the list just loaded instead of querying again.
        for (AvailableShiftSkill availableShiftSkill : getAvailableShiftSkills()) {
            skillsList.add(availableShiftSkill.getSkill().getName());
        }
        // Returns null, not an empty string, when the shift has no skills.
        if (skillsList.size() > 0) {
            return TextUtils.join(", ", skillsList);
        }

        return null;
    }

    public static List<AvailableShift> getShiftsForDepartment(long departmentId) {
        final AvailableShiftDao availableShiftDao = MakeShiftLiveApp.getApp().getDAOSession().getAvailableShiftDao();

        // Sorted by the shift's date, while getAll sorts by StartsAt instead.
        return availableShiftDao
                .queryBuilder()
                .where(AvailableShiftDao.Properties.DepartmentId.eq(departmentId))
                .orderAsc(AvailableShiftDao.Properties.Date)
                .list();
    }

    public static List<AvailableShift> getAll() {
        final AvailableShiftDao availableShiftDao = MakeShiftLiveApp.getApp().getDAOSession().getAvailableShiftDao();

        return availableShiftDao
            .queryBuilder()
            .orderAsc(AvailableShiftDao.Properties.StartsAt)
            .list();
    }

    public String getDateMMMDYYYYFormat() {
        // UTC formatting matches the UTC midnight that setBothDates stores, so the calendar day
        // does not shift.
        return DateFormatter.getUTCFormattedDate(getDate(), DateFormatter.Format.SHORT_MONTH_DAY_COMMA_YEAR);
    }

    public String getDateEEEEMMMDFormat() {
        return DateFormatter.getUTCFormattedDate(getDate(), DateFormatter.Format.WEEKDAY_COMMA_SHORT_MONTH_DAY);
    }

    public int getAvailableCount() {
        // Resets first so the count reflects the rows now in the database rather than a list
        // cached earlier.
        resetAvailableUsers();
        return getAvailableUsers().size();
    }

    public String getPositionNameOrNoPosition() {
        // Falls back to the localized no-position text when the shift has no position.
        return (getPosition() != null) ? getPosition().getName(): mResources.getString(R.string.available_shifts_no_position_text);
    }

    public String getFormattedTimeRange() {
        // Times are shown in the department's zone, and the hide_ends_at flag is passed along.
        return DateUtil.formatTimeRange(getStartsAt(), getEndsAt(), getDateTimeZone(), getHideEndsAt());
    }

    public DateTimeZone getDateTimeZone() {
        Department department = getDepartment();
        return DateUtil.getDateTimeZoneForDepartment(department);
    }

    private String getIncludedBreaksDetails() {
        // Returns an empty string, not null, when there are no breaks, so getDetails can
        // concatenate without checks.
        if (getBreaksString() != null && !getBreaksString().isEmpty()) {
            return MakeShiftLiveApp.getApp().getResources().getString(R.string.included_breaks)
                    .concat(":\n")
                    .concat(getBreaksString());
        } else {
            return "";
        }
    }

    public String getDetails() {
        // With breaks "30m, 15m" and notes "Bring ID", the result is the included_breaks label,
        // ":\n30m, 15m", a blank line, then "Bring ID"; with no breaks only the notes remain, with
        // no separator.
        String details = getIncludedBreaksDetails();
        if (getNotes() != null && !getNotes().isEmpty()) {
            if (!details.isEmpty()) { details = details.concat("\n\n"); }
            details = details.concat(getNotes());
        }
        return details;
    }

}
