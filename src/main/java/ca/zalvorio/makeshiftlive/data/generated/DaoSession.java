/*
 * Builds one data-access object per entity table over a single SQLite database and hands them out
 * to the rest of the app. The constructor takes a shared map of per-DAO configurations and clones
 * each entry so this session owns its copy. It gives each copy an identity scope of the requested
 * type, builds the DAO from that copy with a reference back to the session, and then registers the
 * DAO against its entity class in the base session. After construction the configs and DAOs never
 * change. Callers reach DAOs through the getters or the base session's entity-typed methods, and
 * clear() empties only the in-memory identity caches held by the configs.
 */
package ca.zalvorio.makeshiftlive.data.generated;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are the session's own copies of the shared configurations, and each one carries the
     * identity scope that the matching DAO uses as its cache. That is why clear() reaches the
     * caches through these fields rather than through the DAOs.
     */
    private final DaoConfig userDaoConfig;
    private final DaoConfig locationDaoConfig;
    private final DaoConfig departmentDaoConfig;
    private final DaoConfig jobSiteDaoConfig;
    private final DaoConfig positionDaoConfig;
    private final DaoConfig availableShiftDaoConfig;
    private final DaoConfig availableUserDaoConfig;
    private final DaoConfig assignedUserDaoConfig;
    private final DaoConfig availableShiftReplyDaoConfig;
    private final DaoConfig scheduledShiftDaoConfig;
    private final DaoConfig punchDaoConfig;
    private final DaoConfig breakPunchDaoConfig;
    private final DaoConfig positionUserDaoConfig;
    private final DaoConfig positionUserDetailDaoConfig;
    private final DaoConfig departmentUserDaoConfig;
    private final DaoConfig jobSiteUserDaoConfig;
    private final DaoConfig exchangeDaoConfig;
    private final DaoConfig unavailableTypeDaoConfig;
    private final DaoConfig unavailabilityDaoConfig;
    private final DaoConfig availabilityDaoConfig;
    private final DaoConfig unavailableRequestDaoConfig;
    private final DaoConfig settingsDaoConfig;
    private final DaoConfig shiftTemplateDaoConfig;
    private final DaoConfig employmentTypeDaoConfig;
    private final DaoConfig skillDaoConfig;
    private final DaoConfig skillUserDaoConfig;
    private final DaoConfig availableShiftSkillDaoConfig;
    private final DaoConfig announcementDaoConfig;

    /**
     * Each DAO is built once in the constructor from the config field of the same entity and,
     * being final, is never replaced. Every getter therefore returns the same instance for the
     * life of the session.
     */
    private final UserDao userDao;
    private final LocationDao locationDao;
    private final DepartmentDao departmentDao;
    private final JobSiteDao jobSiteDao;
    private final PositionDao positionDao;
    private final AvailableShiftDao availableShiftDao;
    private final AvailableUserDao availableUserDao;
    private final AssignedUserDao assignedUserDao;
    private final AvailableShiftReplyDao availableShiftReplyDao;
    private final ScheduledShiftDao scheduledShiftDao;
    private final PunchDao punchDao;
    private final BreakPunchDao breakPunchDao;
    private final PositionUserDao positionUserDao;
    private final PositionUserDetailDao positionUserDetailDao;
    private final DepartmentUserDao departmentUserDao;
    private final JobSiteUserDao jobSiteUserDao;
    private final ExchangeDao exchangeDao;
    private final UnavailableTypeDao unavailableTypeDao;
    private final UnavailabilityDao unavailabilityDao;
    private final AvailabilityDao availabilityDao;
    private final UnavailableRequestDao unavailableRequestDao;
    private final SettingsDao settingsDao;
    private final ShiftTemplateDao shiftTemplateDao;
    private final EmploymentTypeDao employmentTypeDao;
    private final SkillDao skillDao;
    private final SkillUserDao skillUserDao;
    private final AvailableShiftSkillDao availableShiftSkillDao;
    private final AnnouncementDao announcementDao;

    /**
     * The map must hold an entry for every DAO class used below. A missing key makes get return
     * null, and the clone call that follows then throws NullPointerException, so no session is
     * built. The type argument sets the caching policy for all entities alike, because the same
     * value is passed to every initIdentityScope call.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to AbstractDaoSession, which keeps it for the session's base
        // operations. The DAOs themselves are built from their configs further down.
        super(db);

        // Cloning matters because the map is shared. Initializing the scope on the original entry
        // would let two sessions built from the same map share one cache, so an entity loaded
        // through one session would turn up in the other. With the clone, each session keeps a
        // separate cache.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        // This must run before the matching DAO is constructed below, because the DAO takes its
        // identity scope from the config when it is built. Under IdentityScopeType.Session, for
        // example, loading the row with key 5 twice returns the same object both times.
        userDaoConfig.initIdentityScope(type);

        locationDaoConfig = daoConfigMap.get(LocationDao.class).clone();
        locationDaoConfig.initIdentityScope(type);

        departmentDaoConfig = daoConfigMap.get(DepartmentDao.class).clone();
        departmentDaoConfig.initIdentityScope(type);

        jobSiteDaoConfig = daoConfigMap.get(JobSiteDao.class).clone();
        jobSiteDaoConfig.initIdentityScope(type);

        positionDaoConfig = daoConfigMap.get(PositionDao.class).clone();
        positionDaoConfig.initIdentityScope(type);

        availableShiftDaoConfig = daoConfigMap.get(AvailableShiftDao.class).clone();
        availableShiftDaoConfig.initIdentityScope(type);

        availableUserDaoConfig = daoConfigMap.get(AvailableUserDao.class).clone();
        availableUserDaoConfig.initIdentityScope(type);

        assignedUserDaoConfig = daoConfigMap.get(AssignedUserDao.class).clone();
        assignedUserDaoConfig.initIdentityScope(type);

        availableShiftReplyDaoConfig = daoConfigMap.get(AvailableShiftReplyDao.class).clone();
        availableShiftReplyDaoConfig.initIdentityScope(type);

        scheduledShiftDaoConfig = daoConfigMap.get(ScheduledShiftDao.class).clone();
        scheduledShiftDaoConfig.initIdentityScope(type);

        punchDaoConfig = daoConfigMap.get(PunchDao.class).clone();
        punchDaoConfig.initIdentityScope(type);

        breakPunchDaoConfig = daoConfigMap.get(BreakPunchDao.class).clone();
        breakPunchDaoConfig.initIdentityScope(type);

        positionUserDaoConfig = daoConfigMap.get(PositionUserDao.class).clone();
        positionUserDaoConfig.initIdentityScope(type);

        positionUserDetailDaoConfig = daoConfigMap.get(PositionUserDetailDao.class).clone();
        positionUserDetailDaoConfig.initIdentityScope(type);

        departmentUserDaoConfig = daoConfigMap.get(DepartmentUserDao.class).clone();
        departmentUserDaoConfig.initIdentityScope(type);

        jobSiteUserDaoConfig = daoConfigMap.get(JobSiteUserDao.class).clone();
        jobSiteUserDaoConfig.initIdentityScope(type);

        exchangeDaoConfig = daoConfigMap.get(ExchangeDao.class).clone();
        exchangeDaoConfig.initIdentityScope(type);

        unavailableTypeDaoConfig = daoConfigMap.get(UnavailableTypeDao.class).clone();
        unavailableTypeDaoConfig.initIdentityScope(type);

        unavailabilityDaoConfig = daoConfigMap.get(UnavailabilityDao.class).clone();
        unavailabilityDaoConfig.initIdentityScope(type);

        availabilityDaoConfig = daoConfigMap.get(AvailabilityDao.class).clone();
        availabilityDaoConfig.initIdentityScope(type);

        unavailableRequestDaoConfig = daoConfigMap.get(UnavailableRequestDao.class).clone();
        unavailableRequestDaoConfig.initIdentityScope(type);

        settingsDaoConfig = daoConfigMap.get(SettingsDao.class).clone();
        settingsDaoConfig.initIdentityScope(type);

        shiftTemplateDaoConfig = daoConfigMap.get(ShiftTemplateDao.class).clone();
        shiftTemplateDaoConfig.initIdentityScope(type);

        employmentTypeDaoConfig = daoConfigMap.get(EmploymentTypeDao.class).clone();
        employmentTypeDaoConfig.initIdentityScope(type);

        skillDaoConfig = daoConfigMap.get(SkillDao.class).clone();
        skillDaoConfig.initIdentityScope(type);

        skillUserDaoConfig = daoConfigMap.get(SkillUserDao.class).clone();
        skillUserDaoConfig.initIdentityScope(type);

        availableShiftSkillDaoConfig = daoConfigMap.get(AvailableShiftSkillDao.class).clone();
        availableShiftSkillDaoConfig.initIdentityScope(type);

        announcementDaoConfig = daoConfigMap.get(AnnouncementDao.class).clone();
        announcementDaoConfig.initIdentityScope(type);

        // Construction starts only after every config has been cloned and scoped. Passing this
        // while the constructor is still running hands each DAO a session whose later DAO fields
        // are still null. This order therefore only works as long as no DAO constructor asks the
        // session for another DAO.
        userDao = new UserDao(userDaoConfig, this);
        locationDao = new LocationDao(locationDaoConfig, this);
        departmentDao = new DepartmentDao(departmentDaoConfig, this);
        jobSiteDao = new JobSiteDao(jobSiteDaoConfig, this);
        positionDao = new PositionDao(positionDaoConfig, this);
        availableShiftDao = new AvailableShiftDao(availableShiftDaoConfig, this);
        availableUserDao = new AvailableUserDao(availableUserDaoConfig, this);
        assignedUserDao = new AssignedUserDao(assignedUserDaoConfig, this);
        availableShiftReplyDao = new AvailableShiftReplyDao(availableShiftReplyDaoConfig, this);
        scheduledShiftDao = new ScheduledShiftDao(scheduledShiftDaoConfig, this);
        punchDao = new PunchDao(punchDaoConfig, this);
        breakPunchDao = new BreakPunchDao(breakPunchDaoConfig, this);
        positionUserDao = new PositionUserDao(positionUserDaoConfig, this);
        positionUserDetailDao = new PositionUserDetailDao(positionUserDetailDaoConfig, this);
        departmentUserDao = new DepartmentUserDao(departmentUserDaoConfig, this);
        jobSiteUserDao = new JobSiteUserDao(jobSiteUserDaoConfig, this);
        exchangeDao = new ExchangeDao(exchangeDaoConfig, this);
        unavailableTypeDao = new UnavailableTypeDao(unavailableTypeDaoConfig, this);
        unavailabilityDao = new UnavailabilityDao(unavailabilityDaoConfig, this);
        availabilityDao = new AvailabilityDao(availabilityDaoConfig, this);
        unavailableRequestDao = new UnavailableRequestDao(unavailableRequestDaoConfig, this);
        settingsDao = new SettingsDao(settingsDaoConfig, this);
        shiftTemplateDao = new ShiftTemplateDao(shiftTemplateDaoConfig, this);
        employmentTypeDao = new EmploymentTypeDao(employmentTypeDaoConfig, this);
        skillDao = new SkillDao(skillDaoConfig, this);
        skillUserDao = new SkillUserDao(skillUserDaoConfig, this);
        availableShiftSkillDao = new AvailableShiftSkillDao(availableShiftSkillDaoConfig, this);
        announcementDao = new AnnouncementDao(announcementDaoConfig, this);

        // registerDao maps the entity class to its DAO in the base session. That mapping is what
        // lets the base session's generic operations, given an entity object or class, find the
        // right DAO. An entity type left out here would be unknown to those operations, even
        // though its getter would still work.
        registerDao(User.class, userDao);
        registerDao(Location.class, locationDao);
        registerDao(Department.class, departmentDao);
        registerDao(JobSite.class, jobSiteDao);
        registerDao(Position.class, positionDao);
        registerDao(AvailableShift.class, availableShiftDao);
        registerDao(AvailableUser.class, availableUserDao);
        registerDao(AssignedUser.class, assignedUserDao);
        registerDao(AvailableShiftReply.class, availableShiftReplyDao);
        registerDao(ScheduledShift.class, scheduledShiftDao);
        registerDao(Punch.class, punchDao);
        registerDao(BreakPunch.class, breakPunchDao);
        registerDao(PositionUser.class, positionUserDao);
        registerDao(PositionUserDetail.class, positionUserDetailDao);
        registerDao(DepartmentUser.class, departmentUserDao);
        registerDao(JobSiteUser.class, jobSiteUserDao);
        registerDao(Exchange.class, exchangeDao);
        registerDao(UnavailableType.class, unavailableTypeDao);
        registerDao(Unavailability.class, unavailabilityDao);
        registerDao(Availability.class, availabilityDao);
        registerDao(UnavailableRequest.class, unavailableRequestDao);
        registerDao(Settings.class, settingsDao);
        registerDao(ShiftTemplate.class, shiftTemplateDao);
        registerDao(EmploymentType.class, employmentTypeDao);
        registerDao(Skill.class, skillDao);
        registerDao(SkillUser.class, skillUserDao);
        registerDao(AvailableShiftSkill.class, availableShiftSkillDao);
        registerDao(Announcement.class, announcementDao);
    }
    
    /**
     * Empties the identity cache of every entity, so later loads build fresh objects from the
     * database instead of returning objects held from earlier queries. Database rows and the DAOs
     * themselves are untouched. For example, loading the user with key 5 twice yields one object,
     * and after clear() a third load yields a new one while the old object stays with whoever
     * holds it.
     */
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        locationDaoConfig.getIdentityScope().clear();
        departmentDaoConfig.getIdentityScope().clear();
        jobSiteDaoConfig.getIdentityScope().clear();
        positionDaoConfig.getIdentityScope().clear();
        availableShiftDaoConfig.getIdentityScope().clear();
        availableUserDaoConfig.getIdentityScope().clear();
        assignedUserDaoConfig.getIdentityScope().clear();
        availableShiftReplyDaoConfig.getIdentityScope().clear();
        scheduledShiftDaoConfig.getIdentityScope().clear();
        punchDaoConfig.getIdentityScope().clear();
        breakPunchDaoConfig.getIdentityScope().clear();
        positionUserDaoConfig.getIdentityScope().clear();
        positionUserDetailDaoConfig.getIdentityScope().clear();
        departmentUserDaoConfig.getIdentityScope().clear();
        jobSiteUserDaoConfig.getIdentityScope().clear();
        exchangeDaoConfig.getIdentityScope().clear();
        unavailableTypeDaoConfig.getIdentityScope().clear();
        unavailabilityDaoConfig.getIdentityScope().clear();
        availabilityDaoConfig.getIdentityScope().clear();
        unavailableRequestDaoConfig.getIdentityScope().clear();
        settingsDaoConfig.getIdentityScope().clear();
        shiftTemplateDaoConfig.getIdentityScope().clear();
        employmentTypeDaoConfig.getIdentityScope().clear();
        skillDaoConfig.getIdentityScope().clear();
        skillUserDaoConfig.getIdentityScope().clear();
        availableShiftSkillDaoConfig.getIdentityScope().clear();
        announcementDaoConfig.getIdentityScope().clear();
    }

    /**
     * The getters just return the fields set in the constructor and do no lazy creation. They are
     * cheap to call repeatedly and return non-null DAOs once the constructor has completed.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public LocationDao getLocationDao() {
        return locationDao;
    }

    public DepartmentDao getDepartmentDao() {
        return departmentDao;
    }

    public JobSiteDao getJobSiteDao() {
        return jobSiteDao;
    }

    public PositionDao getPositionDao() {
        return positionDao;
    }

    public AvailableShiftDao getAvailableShiftDao() {
        return availableShiftDao;
    }

    public AvailableUserDao getAvailableUserDao() {
        return availableUserDao;
    }

    public AssignedUserDao getAssignedUserDao() {
        return assignedUserDao;
    }

    public AvailableShiftReplyDao getAvailableShiftReplyDao() {
        return availableShiftReplyDao;
    }

    public ScheduledShiftDao getScheduledShiftDao() {
        return scheduledShiftDao;
    }

    public PunchDao getPunchDao() {
        return punchDao;
    }

    public BreakPunchDao getBreakPunchDao() {
        return breakPunchDao;
    }

    public PositionUserDao getPositionUserDao() {
        return positionUserDao;
    }

    public PositionUserDetailDao getPositionUserDetailDao() {
        return positionUserDetailDao;
    }

    public DepartmentUserDao getDepartmentUserDao() {
        return departmentUserDao;
    }

    public JobSiteUserDao getJobSiteUserDao() {
        return jobSiteUserDao;
    }

    public ExchangeDao getExchangeDao() {
        return exchangeDao;
    }

    public UnavailableTypeDao getUnavailableTypeDao() {
        return unavailableTypeDao;
    }

    public UnavailabilityDao getUnavailabilityDao() {
        return unavailabilityDao;
    }

    public AvailabilityDao getAvailabilityDao() {
        return availabilityDao;
    }

    public UnavailableRequestDao getUnavailableRequestDao() {
        return unavailableRequestDao;
    }

    public SettingsDao getSettingsDao() {
        return settingsDao;
    }

    public ShiftTemplateDao getShiftTemplateDao() {
        return shiftTemplateDao;
    }

    public EmploymentTypeDao getEmploymentTypeDao() {
        return employmentTypeDao;
    }

    public SkillDao getSkillDao() {
        return skillDao;
    }

    public SkillUserDao getSkillUserDao() {
        return skillUserDao;
    }

    public AvailableShiftSkillDao getAvailableShiftSkillDao() {
        return availableShiftSkillDao;
    }

    /**
     * This is the last getter in the set. Adding a new entity to the session needs a config field,
     * a DAO field, a clone-and-scope step, a construction, a registration, a clear call and a
     * getter like this one. Skipping the clear call would leave that entity's cache untouched when
     * clear() runs.
     */
    public AnnouncementDao getAnnouncementDao() {
        return announcementDao;
    }

}
