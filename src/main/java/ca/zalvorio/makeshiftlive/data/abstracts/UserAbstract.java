/*
 * Persists users parsed from JSON into greenDAO tables, keeping the locally stored "authenticated"
 * mark and the related join rows in step, and offers per-user lookups and display strings. Each
 * static save converts JSON into a User array through Jackson. It copies the authenticated mark
 * onto the matching parsed user, writes the users, and calls the other *Abstract classes to add or
 * prune department, position, job-site, skill and shift rows, mostly inside one runInTx.
 * getAuthenticatedUser is the shared state these saves rely on: it yields a user only when exactly
 * one row has IsAuthenticated true. Instance helpers query the DAO session by getId() and fall
 * back to string resources when a value is missing.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftcommon.util.TermsUtil;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.TermsOfService;
import ca.zalvorio.makeshiftlive.data.generated.Availability;
import ca.zalvorio.makeshiftlive.data.generated.AvailableUserDao;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.DepartmentUser;
import ca.zalvorio.makeshiftlive.data.generated.DepartmentUserDao;
import ca.zalvorio.makeshiftlive.data.generated.ExchangeDao;
import ca.zalvorio.makeshiftlive.data.generated.JobSite;
import ca.zalvorio.makeshiftlive.data.generated.JobSiteUser;
import ca.zalvorio.makeshiftlive.data.generated.JobSiteUserDao;
import ca.zalvorio.makeshiftlive.data.generated.Location;
import ca.zalvorio.makeshiftlive.data.generated.PositionUser;
import ca.zalvorio.makeshiftlive.data.generated.PositionUserDao;
import ca.zalvorio.makeshiftlive.data.generated.PositionUserDetail;
import ca.zalvorio.makeshiftlive.data.generated.PositionUserDetailDao;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.data.generated.SkillUser;
import ca.zalvorio.makeshiftlive.data.generated.Unavailability;
import ca.zalvorio.makeshiftlive.data.generated.UnavailableRequestDao;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.data.generated.UserDao;
import ca.zalvorio.makeshiftlive.util.CurrencyFormatter;
import ca.zalvorio.makeshiftlive.util.DBUtil;
import ca.zalvorio.makeshiftlive.util.DateUtil;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.joda.time.DateTimeZone;

/**
 * Base of the User entity. Unknown JSON keys are ignored, and users order by name ignoring case,
 * then by id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class UserAbstract implements Comparable<UserAbstract> {
    /**
     * List diffing treats rows with the same id as the same item and compares only the name for
     * content. A change to any other field, such as the email, is therefore not reported as a
     * content change.
     */
    public static DiffUtil.ItemCallback DIFF_CALLBACK = new DiffUtil.ItemCallback<UserAbstract>() {
        @Override
        public boolean areItemsTheSame(@NonNull UserAbstract oldItem, @NonNull UserAbstract newItem) {
            return oldItem.getId().equals(newItem.getId());
        }

        @Override
        public boolean areContentsTheSame(@NonNull UserAbstract oldItem, @NonNull UserAbstract newItem) {
            return oldItem.getName().equals(newItem.getName());
        }
    };
    private static final String TAG = "UserAbstract";

    @JsonProperty("updated_at")
    private long updatedAt;
    @JsonProperty("created_at")
    private long createdAt;
    /**
     * Filled by Jackson from the JSON array of the same key; left null when the key is absent.
     */
    @JsonProperty("job_site_ids")
    public Long[] jobSiteIds;
    @JsonProperty("department_ids")
    public Long[] departmentIds;
    @JsonProperty("position_ids")
    public Long[] positionIds;
    @JsonProperty("skill_ids")
    public Long[] skillIds;
    /**
     * Stays 0 when the JSON omits scheduled_time_off.
     */
    @JsonProperty("scheduled_time_off")
    private int scheduledTimeOff;
    /**
     * Read by saveOneToDB to decide whether the terms were agreed to.
     */
    @JsonProperty("tos")
    public TermsOfService termsOfService;
    @JsonProperty("authentication_token")
    private String authenticationToken;
    @JsonProperty("phone_number")
    private String phoneNumber;

    /**
     * Matching is by id only, and only against a User. An object whose id is null equals nothing,
     * not even itself. The save methods depend on this id matching for removeAll and for finding
     * the authenticated user.
     */
    @Override
    public boolean equals(Object user) {
        if (user instanceof User && getId() != null)
            return this.getId().equals(((User) user).getId());
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the low 32 bits of the id, so ids 5 and 4294967301 share hash 5. A null id hashes
        // to 0.
        return null != getId() ? getId().intValue() : 0;
    }

    /**
     * Runs inside one transaction, so an exception rolls back every step. Department relations and
     * positions are written first. Orphaned users are removed before the new rows are written.
     * Stale relations are cleaned only after the users exist, and job-site relations come last.
     */
    public static void saveToDB(final JsonNode contentNode, final long deptId) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession  daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                final User[] users = mapper.convertValue(contentNode, User[].class);
                final UserDao userDao = daoSession.getUserDao();
                // Must precede the replace below. Otherwise the stored row would be overwritten
                // with whatever authenticated flag the JSON carried.
                resetAuthenticatedUser(users);
                DepartmentUserAbstract.cleanAndCreateRelation(deptId, users);
                PositionUserAbstract.saveToDB(users, deptId);
                removeStaleUsers();
                userDao.insertOrReplaceInTx(users);
                cleanOldRelations(deptId);
                JobSiteUserAbstract.addJobSiteUserRelation(users);
            }
        });
    }

    /**
     * A full user refresh. Every non-authenticated user is deleted and the parsed users are
     * written. The removeStaleByUser calls then run against the new user table, so they see the
     * replaced set.
     */
    public static void saveToDB(JsonNode contentNode) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession  daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                final User[] users = mapper.convertValue(contentNode, User[].class);
                final UserDao userDao = daoSession.getUserDao();
                // Both conditions are needed because an SQL equality test against false does not
                // match rows where the column is NULL.
                userDao.deleteInTx(userDao.queryBuilder().whereOr(UserDao.Properties.IsAuthenticated.eq(false), UserDao.Properties.IsAuthenticated.isNull()).list());
                resetAuthenticatedUser(users);
                userDao.insertOrReplaceInTx(users);
                DepartmentUserAbstract.removeStaleByUser();
                JobSiteUserAbstract.removeStaleByUser();
                PositionUserAbstract.removeStaleByUser();
                PositionUserDetailAbstract.removeStaleByUser();
                AvailableShiftReplyAbstract.removeStaleByUser();
                AvailableUserAbstract.removeStaleByUser();
                AssignedUserAbstract.removeStaleByUser();
                ScheduledShiftAbstract.removeStaleByUser();
                SkillUserAbstract.removeStaleByUser();
                Unavailability.removeStaleByUser();
                UnavailableRequestAbstract.removeStaleByUser();
                Availability.removeStaleByUser();
            }
        });
    }

    /**
     * Adds department relations but writes only users whose id is not already stored. For example,
     * a response with ids 1, 2 and 3 against a stored id 2 inserts 1 and 3. Stored rows keep their
     * current values.
     */
    public static void insertOnlyToDB(final JsonNode contentNode, final long deptId) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession  daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                final User[] users = mapper.convertValue(contentNode, User[].class);
                final UserDao userDao = daoSession.getUserDao();
                DepartmentUserAbstract.addDepartmentUserRelation(deptId, users);
                List<User> allDatabaseUsers = userDao.loadAll();
                    List<User> newUsers = new ArrayList<>(Arrays.asList(users));
                    // removeAll matches by id through equals. The filtering is required because
                    // insertInTx is a plain insert and would fail on an existing primary key.
                    newUsers.removeAll(allDatabaseUsers);
                    userDao.insertInTx(newUsers);
                    PositionUserAbstract.insertNewOnlyToDB(users);

            }
        });
    }

    /**
     * Upserts the users with their authenticated mark applied and returns the same parsed array.
     * No relation rows are touched.
     */
    public static User[] insertOrReplaceUserOnlyToDB(JsonNode contentNode) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        final User[] users = mapper.convertValue(contentNode, User[].class);
        daoSession.runInTx(() -> {
            resetAuthenticatedUser(users);
            final UserDao userDao = daoSession.getUserDao();
            userDao.insertOrReplaceInTx(users);
        });
        return users;
    }

    /**
     * Captures the authenticated user before deleteOrphans and re-inserts it afterwards, so it is
     * kept even when none of the listed tables reference it. EXCHANGE is listed twice because
     * users are referenced both as UserId and as AcceptedUserId.
     */
    private static void removeStaleUsers() {
        User authenicatedUser = User.getAuthenticatedUser();
        UserDao dao = MakeShiftLiveApp.getApp().getDAOSession().getUserDao();
        List<Pair<String, String>> relations = new ArrayList<>();
        relations.add(new Pair<>("DEPARTMENT_USER", DepartmentUserDao.Properties.UserId.columnName));
        relations.add(new Pair<>("EXCHANGE", ExchangeDao.Properties.UserId.columnName));
        relations.add(new Pair<>("EXCHANGE", ExchangeDao.Properties.AcceptedUserId.columnName));
        relations.add(new Pair<>("UNAVAILABLE_REQUEST", UnavailableRequestDao.Properties.UserId.columnName));
        relations.add(new Pair<>("AVAILABLE_USER", AvailableUserDao.Properties.UserId.columnName));
        DBUtil.deleteOrphans(dao, relations);
        if (authenicatedUser != null)
            dao.insertOrReplace(authenicatedUser);
    }

    /**
     * Mixes pruning scoped to this department with pruning across all users. It is called after
     * the new users are written.
     */
    private static void cleanOldRelations(long deptId) {
        PositionUserAbstract.removeStaleByUser(deptId);
        AvailableShiftReplyAbstract.removeStaleByUser(deptId);
        AvailableUserAbstract.removeStaleByDepartmentUser();
        AssignedUserAbstract.removeStaleByDepartmentUser();
        ScheduledShiftAbstract.removeStaleByDepartmentUser(deptId);
        SkillUserAbstract.removeStaleByUser();
        Unavailability.removeStaleByUser();
        Availability.removeStaleByUser();
    }

    /**
     * Works like insertOnlyToDB, except that JSON conversion happens before the transaction and
     * department relations come from the users themselves. Only users with new ids are passed to
     * insertOrReplaceInTx, so stored rows stay as they are.
     */
    public static void insertForTimeOffToDB(JsonNode contentNode) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession  daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        final User[] users = mapper.convertValue(contentNode, User[].class);
        daoSession.runInTx(() -> {
            final UserDao userDao = daoSession.getUserDao();
            DepartmentUserAbstract.addDepartmentUserRelation(users);
            List<User> allDatabaseUsers = userDao.loadAll();
            List<User> newUsers = new ArrayList<>(Arrays.asList(users));
            newUsers.removeAll(allDatabaseUsers);
            userDao.insertOrReplaceInTx(newUsers);
            PositionUserAbstract.insertNewOnlyToDB(users);
        });
    }

    /**
     * Not wrapped in a transaction, so a failure part way leaves the earlier writes in place. When
     * the caller does not assert authentication, the mark is true only if the parsed id matches
     * the stored authenticated user. Job-site relations are saved only for non-authenticated
     * calls.
     */
    public static void saveOneToDB(JsonNode contentNode, final boolean isAuthenticated) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession  daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        final User user = mapper.convertValue(contentNode, User.class);
        if (isAuthenticated)
            user.setIsAuthenticated(isAuthenticated);
        else
            user.setIsAuthenticated(user.equals(User.getAuthenticatedUser()));
        DepartmentUserAbstract.addDepartmentUserRelation(new User[]{ user } );
        if (!isAuthenticated)
            JobSiteUserAbstract.saveToDB(user);
        daoSession.getUserDao().insertOrReplace(user);
        PositionUserAbstract.saveToDB(user);
        SkillUserAbstract.saveToDB(user);
        TermsUtil termsUtil = MakeShiftLiveApp.getTermsUtil();
        TermsOfService termsOfService = user.termsOfService;
        // The terms count as agreed only when both dates exist and the acceptance is not earlier
        // than the last update. For example, accepted at 100 ms and updated at 200 ms gives false.
        // A null tos leaves the terms state unchanged.
        if (termsOfService != null)
            if (termsOfService.acceptedAt != null && termsOfService.lastUpdatedAt != null) {
                if (termsOfService.acceptedAt.getTime() < termsOfService.lastUpdatedAt.getTime())
                    termsUtil.agreedToTerms(false);
                else
                    termsUtil.agreedToTerms(true);
            } else {
                termsUtil.agreedToTerms(false);
            }
    }

    /**
     * Defaults to a non-authenticated save.
     */
    public static void saveOneToDB(JsonNode contentNode) {
        saveOneToDB(contentNode, false);
    }

    /**
     * Stops at the first id match. When no single authenticated user is stored, the comparison is
     * against null and no user is marked. Flags on the other parsed users are left as the JSON
     * gave them.
     */
    private static void resetAuthenticatedUser(User[] users) {
        User authenticatedUser = getAuthenticatedUser();
        for (User user : users)
            if (user.equals(authenticatedUser)) {
                user.setIsAuthenticated(true);
                break;
            }
    }

    /**
     * Zero matches give null. More than one match clears the mark on all of them and also returns
     * null, so the next call finds none.
     */
    public static User getAuthenticatedUser() {
        UserDao userDao = MakeShiftLiveApp.getApp().getDAOSession().getUserDao();
        List<User> authenticatedUsers = userDao.queryBuilder().where(UserDao.Properties.IsAuthenticated.eq(true)).list();
        if (authenticatedUsers.size() == 1) {
            return authenticatedUsers.get(0);
        } else if (authenticatedUsers.size() > 1) {
            for (User user : authenticatedUsers)
                user.setIsAuthenticated(false);
            userDao.insertOrReplaceInTx(authenticatedUsers);
            LogHelper.e(TAG, "Had more than one authorized user, unauthorized all");
        }
        return null;
    }

    /**
     * Returns null when no row has this id.
     */
    public static User getUserById(long id) {
        UserDao userDao = MakeShiftLiveApp.getApp().getDAOSession().getUserDao();
        return userDao.load(id);
    }

    /**
     * Falls back in three steps. First it tries the first department in the user's sorted
     * departments. Next it tries the department of the user's first scheduled shift. Last it uses
     * Location.getFirstDepartment, which may not be the user's own.
     */
    public static DateTimeZone getUserTimeZone(long userId) {
        User user = UserAbstract.getUserById(userId);
        if (user != null) {
            List<Department> departments = user.getAllDepartments();
            if (departments.size() > 0)
                return DateUtil.getDateTimeZoneForDepartment(departments.get(0));
            List<ScheduledShift> shifts = user.getScheduledShifts();
            if (shifts.size() > 0) {
                ScheduledShift firstShift = shifts.get(0);
                Department department = firstShift.getDepartment();
                if (department != null)
                    return DateUtil.getDateTimeZoneForDepartment(department);
            }
        }
        LogHelper.e(TAG, "Returning any location timezone for user timezone.  This might be wrong.");
        return DateUtil.getDateTimeZoneForDepartment(Location.getFirstDepartment());
    }

    /**
     * A null wage stays null and an empty string stays empty; only a non-empty wage goes through
     * the currency formatter.
     */
    public String getFormattedWage() {
        String wage = getWage();
        if (wage != null && wage.length() > 0)
            wage = CurrencyFormatter.getFormattedCurrency(wage);
        return wage;
    }

    /**
     * Only null is replaced by the no_wage text, so an empty wage returns as an empty string.
     */
    public String getWageOrNoWage() {
        String wage = getFormattedWage();
        if (wage == null)
            wage = MakeShiftLiveApp.getApp().getString(R.string.no_wage);
        return wage;
    }

    /**
     * unique() returns null when no detail matches this position and user.
     */
    public PositionUserDetail getMatchingPositionUserDetail(long positionId) {
        PositionUserDetailDao positionUserDetailDao = MakeShiftLiveApp.getApp().getDAOSession().getPositionUserDetailDao();
        return positionUserDetailDao.queryBuilder().where(PositionUserDetailDao.Properties.PositionId.eq(positionId), PositionUserDetailDao.Properties.UserId.eq(getId())).unique();
    }

    /**
     * Users come back in the order the query returns the join rows; they are not sorted.
     */
    public static List<User> getDepartmentUsers(long departmentId) {
        DepartmentUserDao departmentUserDao = MakeShiftLiveApp.getApp().getDAOSession().getDepartmentUserDao();
        List<DepartmentUser> departmentUsers = departmentUserDao.queryBuilder().where(DepartmentUserDao.Properties.DepartmentId.eq(departmentId)).list();
        List<User> users = new ArrayList<>();
        for (DepartmentUser departmentUser : departmentUsers)
            users.add(departmentUser.getUser());
        return users;
    }

    public static List<User> getJobSiteUsers(long jobSiteId) {
        JobSiteUserDao jobSiteUserDao = MakeShiftLiveApp.getApp().getDAOSession().getJobSiteUserDao();
        List<JobSiteUser> jobSiteUsers = jobSiteUserDao.queryBuilder().where(JobSiteUserDao.Properties.JobSiteId.eq(jobSiteId)).list();
        List<User> users = new ArrayList<>();
        for (JobSiteUser jobSiteUser : jobSiteUsers)
            users.add(jobSiteUser.getUser());
        return users;
    }

    public static List<User> getPositionUsers(long positionId, long departmentId) {
        PositionUserDao positionUserDao = MakeShiftLiveApp.getApp().getDAOSession().getPositionUserDao();
        List<PositionUser> positionUsers = positionUserDao.queryBuilder().where(PositionUserDao.Properties.PositionId.eq(positionId), PositionUserDao.Properties.DepartmentId.eq(departmentId)).list();
        List<User> users = new ArrayList<>();
        for (PositionUser positionUser : positionUsers)
            users.add(positionUser.getUser());
        return users;
    }

    public static List<User> loadAll() {
        UserDao userDao = MakeShiftLiveApp.getApp().getDAOSession().getUserDao();
        return userDao.loadAll();
    }

    public abstract Long getId();

    public abstract String getName();

    public abstract String getEmail();

    public abstract List<DepartmentUser> getDepartmentUsers();

    public abstract List<PositionUser> getPositionUsers();

    public abstract List<SkillUser> getSkillUsers();

    public abstract void resetSkillUsers();

    public abstract List<JobSiteUser> getJobSiteUsers();

    @JsonProperty("employment_type")
    public abstract void setEmploymentType(String employmentType);

    public abstract String getWage();

    /**
     * Name comparison ignores case, so "alice" and "Alice" tie and the id decides the order.
     */
    public int compareTo(UserAbstract user) {
        int nameCompareValue = this.getName().compareToIgnoreCase(user.getName());
        if (nameCompareValue != 0)
            return nameCompareValue;
        else
            return this.getId().compareTo(user.getId());
    }

    /**
     * Unlike the wage, an empty email is also replaced by the placeholder.
     */
    public String getEmailOrNoEmail() {
        String email = getEmail();
        if (email == null || email.length() <= 0)
            email = MakeShiftLiveApp.getApp().getString(R.string.no_email);
        return email;
    }

    public String getPhoneOrNoPhone() {
        String phone = getPhoneNumber();
        if (phone == null || phone.length() <= 0)
            phone = MakeShiftLiveApp.getApp().getString(R.string.no_phone);
        return phone;
    }

    public abstract String getPhoneNumber();

    /**
     * Resets the cached skill list so the skills are read again. The TreeSet ignores case, so
     * "Welding" and "welding" collapse into the first one added, and names come out sorted. It
     * returns null when the list is null and the no_skills text when the list is empty.
     */
    public String getSkillNamesCommaSeparated() {
        Set<String> skills;

        resetSkillUsers();
        if (getSkillUsers() == null) {
            return null;
        } else {
            skills = new TreeSet<>(new Comparator<String>() {
                public int compare(String str1, String str2) {
                    return str1.compareToIgnoreCase(str2);
                }
            });
            for (SkillUser skill : getSkillUsers())
                skills.add(skill.getSkill().getName());
            String skillString;
            if (skills.size() > 0)
                skillString = TextUtils.join(", ", skills);
            else
                skillString = MakeShiftLiveApp.getApp().getString(R.string.no_skills);
            return skillString;
        }
    }

    public Set<String> getPositionsNamesForDepartment(long departmentId) {
        List<PositionUser> positionsForDeparment = getPositionUsers(departmentId);
        return getNamesForPositions(positionsForDeparment);
    }

    /**
     * The query filters only by user. The department check runs in memory on each detail's
     * position, and details without a position are skipped. The result is sorted by name ignoring
     * case.
     */
    public List<PositionUserDetail> getPositionUserDetailsForDepartment(long departmentId) {
        PositionUserDetailDao positionUserDetailDao = MakeShiftLiveApp.getApp().getDAOSession().getPositionUserDetailDao();
        QueryBuilder<PositionUserDetail> qb = positionUserDetailDao.queryBuilder().where(PositionUserDetailDao.Properties.UserId.eq(getId()));
        List<PositionUserDetail> positionUserDetails = new ArrayList<>();
        for (PositionUserDetail userDetail : qb.list())
            if (userDetail.getPosition() != null && userDetail.getPosition().getDepartmentId() == departmentId)
                positionUserDetails.add(userDetail);
        Collections.sort(positionUserDetails, new Comparator<PositionUserDetail>() {
            public int compare(PositionUserDetail positionUserDetail1, PositionUserDetail positionUserDetail2) {
                return positionUserDetail1.getName().compareToIgnoreCase(positionUserDetail2.getName());
            }
        });
        return positionUserDetails;
    }

    /**
     * Returns null for a null list. Position names are deduplicated and sorted ignoring case, as
     * with skills.
     */
    private Set<String> getNamesForPositions(List<PositionUser> positionUsers) {
        if (positionUsers == null)
            return null;
        Set<String> positionNames = new TreeSet<>(new Comparator<String>() {
            public int compare(String str1, String str2) {
                return str1.compareToIgnoreCase(str2);
            }
        });
        for (PositionUser positionUser : positionUsers)
            positionNames.add(positionUser.getPosition().getName());
        return positionNames;
    }

    /**
     * Join rows whose department cannot be loaded are logged and skipped. The rest are sorted by
     * Department's own ordering.
     */
    public List<Department> getAllDepartments() {
        List<Department> departments = new ArrayList<>();
        for (DepartmentUser departmentUser : getDepartmentUsers())
            if (departmentUser.getDepartment() != null)
                departments.add(departmentUser.getDepartment());
            else
                LogHelper.w(TAG, "No department found for DepartmentUser with departmentId: " + departmentUser.getDepartmentId() + " and userId: " + departmentUser.getUserId());
        Collections.sort(departments);
        return departments;
    }

    public List<JobSite> getAllJobSites() {
        List<JobSite> jobSites = new ArrayList<>();
        for (JobSiteUser jobSiteUser : getJobSiteUsers())
            jobSites.add(jobSiteUser.getJobSite());
        Collections.sort(jobSites);
        return jobSites;
    }

    /**
     * Matches the position rows of this user within the given department.
     */
    public List<PositionUser> getPositionUsers(long departmentId) {
        PositionUserDao positionUserDao = MakeShiftLiveApp.getApp().getDAOSession().getPositionUserDao();
        return positionUserDao.queryBuilder().where(PositionUserDao.Properties.DepartmentId.eq(departmentId), PositionUserDao.Properties.UserId.eq(getId())).list();
    }

    /**
     * Produces the sorted, comma-joined position names, or the no_position text when the set is
     * empty.
     */
    public String getPositions(long departmentId) {
        Set<String> positionsForDeparment = getPositionsNamesForDepartment(departmentId);
        String positions;
        if (positionsForDeparment.size() > 0)
            positions = TextUtils.join(", ", positionsForDeparment);
        else
            positions = MakeShiftLiveApp.getApp().getString(R.string.no_position);
        return positions;
    }
}
