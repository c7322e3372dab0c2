/*
 * Converts job site JSON into JobSite rows and keeps the job site table and the tables that point
 * at it consistent. saveToDB treats the incoming array as complete: it deletes sites not in it,
 * upserts the rest, then calls removeRelations so links, available shifts and scheduled shifts for
 * deleted sites are cleared, all in one transaction. saveSingleToDB and insertOrReplaceToDB only
 * upsert. A shared query builder joins through the job site to user link table to find one user's
 * sites in one department. Equality uses the id, and ordering uses department name then site name.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.DepartmentDao;
import ca.zalvorio.makeshiftlive.data.generated.JobSite;
import ca.zalvorio.makeshiftlive.data.generated.JobSiteDao;
import ca.zalvorio.makeshiftlive.data.generated.JobSiteUser;
import ca.zalvorio.makeshiftlive.data.generated.JobSiteUserDao;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.greenrobot.dao.query.Join;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class JobSiteAbstract implements Comparable<JobSite> {
    public abstract String getName();
    public abstract Long getId();
    public abstract Department getDepartment();
    @JsonProperty("geofence_radius")
    public abstract void setGeofenceRadius(Integer geofenceRadius);
    @JsonProperty("department_id")
    public abstract void setDepartmentId(long id);

    @Override
    public boolean equals(Object o) {
        // Any JobSiteAbstract with the same id is equal, whatever its other fields hold.
        if (o instanceof JobSiteAbstract) {
            JobSiteAbstract jobSite = (JobSiteAbstract) o;
            return getId().equals(jobSite.getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getId().hashCode();
    }

    @Override
    public int compareTo(JobSite jobSite) {
        // Sorts by department name, then by site name, both ignoring case; both sites need a
        // department.
        int departmentResult = getDepartment().getName().compareToIgnoreCase(jobSite.getDepartment().getName());
        if (departmentResult != 0) {
            return departmentResult;
        }
        return getName().compareToIgnoreCase(jobSite.getName());
    }

    public static void saveToDB(JsonNode contentNode) {
        final ObjectMapper objectMapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        // The order matters: stale sites are deleted and the incoming ones stored before
        // removeRelations runs, so the relation cleanup sees the final set of sites.
        daoSession.runInTx(() -> {
            JobSite[] jobSites = objectMapper.convertValue(contentNode, JobSite[].class);
            JobSiteDao jobSiteDao = daoSession.getJobSiteDao();
            removeStaleById(jobSites);
            jobSiteDao.insertOrReplaceInTx(jobSites);
            removeRelations();
        });
    }

    /**
     * Upserts one site without deleting others or cleaning relations.
     */
    public static void saveSingleToDB(JsonNode contentNode) {
        final ObjectMapper objectMapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        daoSession.runInTx(() -> {
            JobSite jobSite = objectMapper.convertValue(contentNode, JobSite.class);
            JobSiteDao jobSiteDao = daoSession.getJobSiteDao();
            jobSiteDao.insertOrReplaceInTx(new JobSite[]{ jobSite });
        });
    }

    /**
     * Same as saveToDB without the stale deletion and the relation cleanup, so stored sites absent
     * from the array survive.
     */
    public static void insertOrReplaceToDB(JsonNode contentNode) {
        final ObjectMapper objectMapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        daoSession.runInTx(() -> {
            JobSite[] jobSites = objectMapper.convertValue(contentNode, JobSite[].class);
            JobSiteDao jobSiteDao = daoSession.getJobSiteDao();
            jobSiteDao.insertOrReplaceInTx(jobSites);
        });
    }

    /**
     * Collects every stored id, strikes out the incoming ones and deletes by key what is left.
     * Example: stored 4, 7 and 9 with incoming 7 delete 4 and 9.
     */
    private static void removeStaleById(JobSite[] jobSites) {
        final JobSiteDao dao = MakeShiftLiveApp.getApp().getDAOSession().getJobSiteDao();

        List<Long> staleIds = new ArrayList<>();

        List<JobSite> allFromDB = dao.loadAll();
        for (JobSite jobSite : allFromDB) {
            staleIds.add(jobSite.getId());
        }

        for (int i = 0; i < jobSites.length; i++) {
            // getId returns a Long, so remove(Object) is chosen and removes the value, not the
            // element at that index.
            staleIds.remove(jobSites[i].getId());
        }

        dao.deleteByKeyInTx(staleIds);
    }

    /**
     * Called by saveToDB after the job site table is updated; each call targets one dependent
     * table keyed by job site.
     */
    public static void removeRelations() {
        JobSiteUserAbstract.removeStaleByJobSite();
        AvailableShiftAbstract.removeStaleByJobSite();
        ScheduledShiftAbstract.removeStaleByJobSite();
    }

    public static void removeStaleByDepartment() {
        // Lets get all departments and remove any job sites that have a department that is missing
        List<Department> departments = Department.getAllDepartments();
        // Builds the id list for the notIn filter below, so job sites whose department id is not
        // among the current departments are deleted.
        List<Long> departmentIds = new ArrayList<>();
        for (Department department : departments) {
            departmentIds.add(department.getId());
        }

        final JobSiteDao jobSiteDao = MakeShiftLiveApp.getApp().getDAOSession().getJobSiteDao();
        jobSiteDao.deleteInTx(jobSiteDao.queryBuilder().where(JobSiteDao.Properties.DepartmentId.notIn(departmentIds)).list());
    }

    public static JobSite getJobSiteById(long id) {
        return MakeShiftLiveApp.getApp().getDAOSession().getJobSiteDao().load(id);
    }

    public static List<JobSite> getJobSitesForUserAndDepartment(long userId, long departmentId) {
        return jobSiteQueryForUserAndDepartment(userId, departmentId).list();
    }

    /**
     * limit(1) means at most one row is fetched just to test whether any exists.
     */
    public static boolean hasJobSitesForUserAndDepartment(long userId, long departmentId) {
        return jobSiteQueryForUserAndDepartment(userId, departmentId).limit(1).unique() != null;
    }

    /**
     * Starts from JobSite and joins JobSiteUser on JobSiteId, filtered to the user. It then joins
     * from that link back to JobSite by id, and on to Department by the site's DepartmentId,
     * filtered to the given department. The builder is returned unexecuted, so callers can either
     * list it or limit it.
     */
    private static QueryBuilder<JobSite> jobSiteQueryForUserAndDepartment(long userId, long departmentId) {
        DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        QueryBuilder<JobSite> qb = daoSession.getJobSiteDao().queryBuilder();

        Join jobSiteUserJoin = qb.join(JobSiteUser.class, JobSiteUserDao.Properties.JobSiteId);

        jobSiteUserJoin.where(JobSiteUserDao.Properties.UserId.eq(userId));

        Join jobSiteJoin = qb.join(jobSiteUserJoin, JobSiteUserDao.Properties.JobSiteId, JobSite.class, JobSiteDao.Properties.Id);

        Join departmentsJoin = qb.join(jobSiteJoin, JobSiteDao.Properties.DepartmentId, Department.class, DepartmentDao.Properties.Id);

        departmentsJoin.where(DepartmentDao.Properties.Id.eq(departmentId));

        return qb;
    }
}
