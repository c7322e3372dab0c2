/*
 * Base for department entities: identity by id, ordering by location name then department name,
 * and storage of departments received as JSON. saveToDB is the full sync. In one transaction it
 * deletes departments missing from the payload, upserts the rest, then asks dependent tables to
 * drop rows tied to departments that no longer exist. saveSingleToDB and insertOrReplaceToDB only
 * upsert. The getters return departments from the local database, sorted by compareTo.
 */
package ca.zalvorio.makeshiftlive.data.abstracts;

import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.DepartmentDao;
import ca.zalvorio.makeshiftlive.data.generated.JobSite;
import ca.zalvorio.makeshiftlive.data.generated.Location;
import ca.zalvorio.makeshiftlive.util.JacksonHelper;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class DepartmentAbstract implements Comparable<Department> {

    /**
     * Two departments are equal when their ids are equal, whatever their concrete subclass.
     * getId() must be non-null, otherwise equals and hashCode throw.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof DepartmentAbstract) {
            DepartmentAbstract otherDepartment = (DepartmentAbstract)o;
            return this.getId().equals(otherDepartment.getId());
        }

        return false;
    }

    @Override
    public int hashCode() {
        return this.getId().hashCode();
    }

    /**
     * Sorts case-insensitively, first by location name and then by department name. Example:
     * "North"/"Deli" against "north"/"Bakery" compares the locations as 0, then "Bakery" before
     * "Deli", so the second comes first. Both departments need a location with a name.
     */
    @Override
    public int compareTo(Department another) {
        final int cmp = this.getLocation().getName().compareToIgnoreCase(another.getLocation().getName());
        if (cmp != 0) {
            return cmp;
        }

        return this.getName().compareToIgnoreCase(another.getName());
    }

    /**
     * The order matters. Stale departments are deleted first, and the relation cleanup runs last,
     * so the dependent tables are checked against the final department set. All three steps share
     * one transaction.
     */
    public static void saveToDB(final JsonNode contentNode) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                Department[] departments = mapper.convertValue(contentNode, Department[].class);

                DepartmentDao departmentDao = daoSession.getDepartmentDao();

                removeStaleById(departments);
                departmentDao.insertOrReplaceInTx(departments);

                removeRelations();
            }
        });
    }

    /**
     * Upserts a single department without deleting others or cleaning up relations.
     */
    public static void saveSingleToDB(final JsonNode contentNode) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                Department department = mapper.convertValue(contentNode, Department.class);
                DepartmentDao departmentDao = daoSession.getDepartmentDao();
                departmentDao.insertOrReplaceInTx(department);
            }
        });
    }

    /**
     * Upserts an array without the stale-department removal or relation cleanup that saveToDB
     * performs, so departments already stored are kept.
     */
    public static void insertOrReplaceToDB(final JsonNode contentNode) {
        final ObjectMapper mapper = JacksonHelper.getObjectMapper();
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();

        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                final Department[] departments = mapper.convertValue(contentNode, Department[].class);
                daoSession.getDepartmentDao().insertOrReplaceInTx(departments);
            }
        });
    }

    /**
     * Stored ids minus payload ids are deleted. Example: stored [1, 2, 3] and payload [2, 3, 4]
     * leave [1], which is deleted. getId() returns a Long, so remove(Object) is chosen and removes
     * by value rather than by index.
     */
    private static void removeStaleById(Department[] currentDepartments) {
        DepartmentDao departmentDao = MakeShiftLiveApp.getApp().getDAOSession().getDepartmentDao();

        List<Long> staleDepartmentList = new ArrayList<>();
        List<Department> storedDepartments = departmentDao.loadAll();

        for (Department department : storedDepartments) {
            staleDepartmentList.add(department.getId());
        }

        for (int i = 0; i < currentDepartments.length; i++) {
            staleDepartmentList.remove(currentDepartments[i].getId());
        }

        departmentDao.deleteByKeyInTx(staleDepartmentList);
    }

    /**
     * Each call removes rows in a dependent table whose department no longer exists. They run
     * after the departments have been updated inside saveToDB's transaction.
     */
    private static void removeRelations() {
        DepartmentUserAbstract.removeStaleByDepartment();
        AvailableShiftAbstract.removeStaleByDepartment();
        ShiftTemplateAbstract.removeStaleByDepartment();
        ScheduledShiftAbstract.removeStaleByDepartment();
        JobSiteAbstract.removeStaleByDepartment();
    }

    /**
     * The sort uses compareTo, so every stored department must have a location with a name.
     */
    public static List<Department> getAllDepartments() {
        DepartmentDao departmentDao = MakeShiftLiveApp.getApp().getDAOSession().getDepartmentDao();
        List<Department> allDepartments = departmentDao.loadAll();
        Collections.sort(allDepartments);
        return allDepartments;
    }

    /**
     * Only departments whose ids appear in the authenticated id list from preferences are
     * returned, sorted the same way as getAllDepartments.
     */
    public static List<Department> getAuthenticatedDepartments() {
        List<Long> ids = PreferencesUtil.getAuthenticatedDepartmentIds();
        DepartmentDao departmentDao = MakeShiftLiveApp.getApp().getDAOSession().getDepartmentDao();
        List<Department> allDepartments = departmentDao.queryBuilder()
                .where(DepartmentDao.Properties.Id.in(ids)).list();
        Collections.sort(allDepartments);
        return allDepartments;
    }

    /**
     * greenDAO's load returns null when no department has this id.
     */
    public static Department getDepartmentById(long departmentId) {
        DepartmentDao departmentDao = MakeShiftLiveApp.getApp().getDAOSession().getDepartmentDao();
        return departmentDao.load(departmentId);
    }

    /**
     * Binds "location_id"; the other setters map "geofence_radius" and "approval_requests_count"
     * in the same way.
     */
    @JsonProperty("location_id")
    public abstract void setLocationId(long locationId);

    @JsonProperty("geofence_radius")
    public abstract void setGeofenceRadius(Integer radius);

    @JsonProperty("approval_requests_count")
    public abstract void setApprovalRequestCount(Integer approvalRequestCount);

    public abstract Long getId();

    public abstract List<JobSite> getJobSites();

    public abstract Location getLocation();

    public abstract String getName();
}
