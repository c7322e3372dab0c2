/*
 * Maintains the link table between users and job sites. saveToDB and addJobSiteUserRelation
 * replace a user's links with the ids in user.jobSiteIds, for one user or for a batch. The two
 * removeStale methods pass DBUtil.deleteRelation this table's link column along with the JOB_SITE
 * or USER table. A link's identity is the user and job site id pair, as defined by equals and
 * hashCode.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.JobSiteDao;
import ca.zalvorio.makeshiftlive.data.generated.JobSiteUser;
import ca.zalvorio.makeshiftlive.data.generated.JobSiteUserDao;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.data.generated.UserDao;
import ca.zalvorio.makeshiftlive.util.DBUtil;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class JobSiteUserAbstract {
    public abstract long getUserId();

    public abstract long getJobSiteId();

    /**
     * Called from JobSiteAbstract.removeRelations after job sites are saved.
     */
    public static void removeStaleByJobSite() {
        final JobSiteUserDao dao = MakeShiftLiveApp.getApp().getDAOSession().getJobSiteUserDao();

        Map<String, String> relatedTableDaoColumnMap = new HashMap<>();
        relatedTableDaoColumnMap.put("JOB_SITE", JobSiteDao.Properties.Id.columnName);
        DBUtil.deleteRelation(dao, JobSiteUserDao.Properties.JobSiteId.columnName, relatedTableDaoColumnMap);
    }

    public static void removeStaleByUser() {
        final JobSiteUserDao dao = MakeShiftLiveApp.getApp().getDAOSession().getJobSiteUserDao();

        Map<String, String> relatedTableDaoColumnMap = new HashMap<>();
        relatedTableDaoColumnMap.put("USER", UserDao.Properties.Id.columnName);
        DBUtil.deleteRelation(dao, JobSiteUserDao.Properties.UserId.columnName, relatedTableDaoColumnMap);
    }

    public static void saveToDB(User user) {

        JobSiteUserDao jobSiteUserDao = MakeShiftLiveApp.getApp().getDAOSession().getJobSiteUserDao();

        // Clear all job site relations for the user before re-adding them
        jobSiteUserDao.deleteInTx(jobSiteUserDao.queryBuilder().where(JobSiteUserDao.Properties.UserId.eq(user.getId())).list());

        // This check runs after the delete, so a user with a null list ends up with no job site
        // links at all.
        if (user.jobSiteIds == null) {
            return;
        }

        List<JobSiteUser> jobSiteUsers = new ArrayList<>();
        for (Long jobSiteId : user.jobSiteIds) {
            jobSiteUsers.add(new JobSiteUser(null, user.getId(), jobSiteId));
        }
        jobSiteUserDao.insertInTx(jobSiteUsers);
    }

    /**
     * Gathers every existing row for the given users and deletes them in one batch, then inserts
     * the new pairs. Each user's links become exactly their jobSiteIds, and users with a null list
     * lose all links.
     */
    public static void addJobSiteUserRelation(User[] users) {
        JobSiteUserDao dao = MakeShiftLiveApp.getApp().getDAOSession().getJobSiteUserDao();

        List<JobSiteUser> usersToJobSites = new ArrayList<>();
        List<JobSiteUser> oldUserJobSiteUser = new ArrayList<>();

        for (User user : users) {
            oldUserJobSiteUser.addAll(dao.queryBuilder().where(JobSiteUserDao.Properties.UserId.eq(user.getId())).list());
            if (user.jobSiteIds != null) {
                for (Long id : user.jobSiteIds) {
                    usersToJobSites.add(new JobSiteUser(null, user.getId(), id));
                }
            }
        }

        dao.deleteInTx(oldUserJobSiteUser);

        // By now the given users' rows are deleted; removeAll drops any new pair equal to a stored
        // row by user and job site id.
        usersToJobSites.removeAll(dao.loadAll());
        dao.insertInTx(usersToJobSites);
    }

    @Override
    public boolean equals(Object o) {
        boolean res = false;

        // Only JobSiteUser instances with matching user and job site ids are equal; the row id is
        // ignored.
        if (o instanceof JobSiteUser) {
            JobSiteUser otherJobSiteUser = (JobSiteUser) o;

            if (getUserId() == otherJobSiteUser.getUserId() &&
                getJobSiteId() == otherJobSiteUser.getJobSiteId()) {
                res = true;
            }
        }

        return res;
    }

    @Override
    public int hashCode() {
        // For example, user 3 and job site 40 hash the text "3-40", which matches equals.
        return (String.valueOf(getUserId()) + "-" + String.valueOf(getJobSiteId())).hashCode();
    }
}
