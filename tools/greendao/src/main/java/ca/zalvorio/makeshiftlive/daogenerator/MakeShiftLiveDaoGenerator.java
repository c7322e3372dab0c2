/*
 * Builds a greenDAO schema in memory and then has the DaoGenerator write Java sources from it.
 * main first creates all 28 entities through entity(), which gives each one an id key and its
 * Abstract superclass. It then adds each entity's columns and links entities together: one
 * foreign-key Property is shared by the to-one on the child and the to-many on the parent. The
 * committed DaoSession file is read before generateAll runs and written back afterwards, so the
 * read must come first or the generated file would be saved instead.
 */
package ca.zalvorio.makeshiftlive.daogenerator;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Property;
import de.greenrobot.daogenerator.Schema;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The app's greenDAO schema. Writes the entities, DAOs and DaoMaster of
 * ca.zalvorio.makeshiftlive.data.generated below the directory given as the first argument (the
 * app's src/main/java). Every entity extends its data.abstracts.XxxAbstract class, which holds the
 * custom code and the Jackson annotations, so nothing is kept by hand in the generated files.
 *
 * The version must match the last migration in DatabaseUpgradeHelper. Entities are added in the
 * order of the committed DaoSession, and the committed DaoSession is written back unchanged after
 * generation. Properties are typed as the Abstract classes declare them: notNull() gives the
 * primitive getters and setters, everything else is boxed and nullable. Columns added by a
 * migration come last; constructor argument orders are fixed by the callers.
 */
public class MakeShiftLiveDaoGenerator {

    private static final String PACKAGE = "ca.zalvorio.makeshiftlive.data.generated";
    /**
     * The trailing dot lets entity() append a class name directly, for example giving
     * ca.zalvorio.makeshiftlive.data.abstracts.UserAbstract.
     */
    private static final String ABSTRACTS = "ca.zalvorio.makeshiftlive.data.abstracts.";

    /**
     * Any IOException from reading or writing files, or any failure inside generateAll, leaves
     * main through throws Exception. In that case nothing after the failing step runs, including
     * the DaoSession restore.
     */
    public static void main(String[] args) throws Exception {
        // The fallback path is relative to the working directory, so running from tools/greendao
        // reaches the app's src/main/java two levels up.
        String outDir = args.length > 0 ? args[0] : "../../src/main/java";
        // 61 becomes the schema version that the generated DaoMaster reports, and that value is
        // compared against the installed database's version.
        Schema schema = new Schema(61, PACKAGE);

        // Every entity is created before any relation is added, so addToOne and addToMany can
        // point at any entity whatever its position in this list.
        Entity user = entity(schema, "User");
        Entity location = entity(schema, "Location");
        Entity department = entity(schema, "Department");
        Entity jobSite = entity(schema, "JobSite");
        Entity position = entity(schema, "Position");
        Entity availableShift = entity(schema, "AvailableShift");
        Entity availableUser = entity(schema, "AvailableUser");
        Entity assignedUser = entity(schema, "AssignedUser");
        Entity availableShiftReply = entity(schema, "AvailableShiftReply");
        Entity scheduledShift = entity(schema, "ScheduledShift");
        Entity punch = entity(schema, "Punch");
        Entity breakPunch = entity(schema, "BreakPunch");
        Entity positionUser = entity(schema, "PositionUser");
        Entity positionUserDetail = entity(schema, "PositionUserDetail");
        Entity departmentUser = entity(schema, "DepartmentUser");
        Entity jobSiteUser = entity(schema, "JobSiteUser");
        Entity exchange = entity(schema, "Exchange");
        Entity unavailableType = entity(schema, "UnavailableType");
        Entity unavailability = entity(schema, "Unavailability");
        Entity availability = entity(schema, "Availability");
        Entity unavailableRequest = entity(schema, "UnavailableRequest");
        Entity settings = entity(schema, "Settings");
        Entity shiftTemplate = entity(schema, "ShiftTemplate");
        Entity employmentType = entity(schema, "EmploymentType");
        Entity skill = entity(schema, "Skill");
        Entity skillUser = entity(schema, "SkillUser");
        Entity availableShiftSkill = entity(schema, "AvailableShiftSkill");
        Entity announcement = entity(schema, "Announcement");

        // User
        user.addStringProperty("name");
        user.addStringProperty("email");
        user.addStringProperty("phoneNumber");
        user.addStringProperty("wage");
        user.addStringProperty("employmentType");
        user.addStringProperty("authenticationToken");
        user.addBooleanProperty("isAuthenticated");

        // Location
        location.addStringProperty("name");
        location.addStringProperty("timeZone");
        location.addLongProperty("gracePeriod").notNull();
        location.addLongProperty("clockInExceptionPeriod").notNull();
        location.addLongProperty("clockOutExceptionPeriod").notNull();
        location.addBooleanProperty("requiresBreakPunches");

        // Department
        department.addStringProperty("name");
        // getProperty() returns the column itself rather than the builder, so it can be passed as
        // the foreign key to addToOne.
        Property departmentLocationId = department.addLongProperty("locationId").notNull().getProperty();
        department.addIntProperty("geofenceRadius");
        department.addIntProperty("approvalRequestCount");
        // The generated Department loads its Location lazily, using the value in locationId as the
        // Location's id.
        department.addToOne(location, departmentLocationId);

        // JobSite
        jobSite.addStringProperty("name");
        Property jobSiteDepartmentId = jobSite.addLongProperty("departmentId").notNull().getProperty();
        jobSite.addIntProperty("geofenceRadius");
        jobSite.addToOne(department, jobSiteDepartmentId);
        // The same departmentId property drives both directions: JobSite resolves its one
        // department, and Department's jobSites lists every JobSite whose departmentId equals that
        // department's id.
        department.addToMany(jobSite, jobSiteDepartmentId, "jobSites");

        // Position
        position.addStringProperty("name");
        position.addLongProperty("departmentId").notNull();

        // AvailableShift
        Property availableShiftDepartmentId = availableShift.addLongProperty("departmentId").notNull().getProperty();
        Property availableShiftPositionId = availableShift.addLongProperty("positionId").getProperty();
        availableShift.addDateProperty("date");
        availableShift.addStringProperty("dateString");
        availableShift.addDateProperty("startsAt");
        availableShift.addDateProperty("endsAt");
        availableShift.addBooleanProperty("hideEndsAt");
        availableShift.addIntProperty("repliesCount");
        availableShift.addStringProperty("notes");
        availableShift.addDateProperty("createdAt");
        availableShift.addDateProperty("updatedAt");
        // jobSiteId sits between updatedAt and requiredEmployees, and that is its place in the
        // AvailableShift constructor too.
        Property availableShiftJobSiteId = availableShift.addLongProperty("jobSiteId").getProperty();
        availableShift.addIntProperty("requiredEmployees");
        availableShift.addStringProperty("breaksString");
        availableShift.addToOne(department, availableShiftDepartmentId);
        availableShift.addToOne(position, availableShiftPositionId);
        availableShift.addToOne(jobSite, availableShiftJobSiteId);

        // AvailableUser
        Property availableUserAvailableShiftId = availableUser.addLongProperty("availableShiftId").notNull().getProperty();
        // AvailableUser, AssignedUser and AvailableShiftReply carry the same two non-null keys but
        // are separate entities, so each keeps its own table and its own list on AvailableShift.
        Property availableUserUserId = availableUser.addLongProperty("userId").notNull().getProperty();
        availableUser.addFloatProperty("hoursWorked");
        availableUser.addToOne(user, availableUserUserId);
        // Only the parent gets a list here; AvailableUser has no to-one back to AvailableShift and
        // exposes just the availableShiftId value.
        availableShift.addToMany(availableUser, availableUserAvailableShiftId, "availableUsers");

        // AssignedUser
        Property assignedUserAvailableShiftId = assignedUser.addLongProperty("availableShiftId").notNull().getProperty();
        Property assignedUserUserId = assignedUser.addLongProperty("userId").notNull().getProperty();
        assignedUser.addFloatProperty("hoursWorked");
        assignedUser.addToOne(user, assignedUserUserId);
        availableShift.addToMany(assignedUser, assignedUserAvailableShiftId, "assignedUsers");

        // AvailableShiftReply
        Property replyAvailableShiftId = availableShiftReply.addLongProperty("availableShiftId").notNull().getProperty();
        Property replyUserId = availableShiftReply.addLongProperty("userId").notNull().getProperty();
        availableShiftReply.addFloatProperty("hoursWorked");
        availableShiftReply.addDateProperty("createdAt");
        availableShiftReply.addDateProperty("updatedAt");
        availableShiftReply.addToOne(user, replyUserId);
        availableShift.addToMany(availableShiftReply, replyAvailableShiftId, "availableShiftReplies");

        // ScheduledShift
        Property scheduledShiftUserId = scheduledShift.addLongProperty("userId").notNull().getProperty();
        Property scheduledShiftDepartmentId = scheduledShift.addLongProperty("departmentId").notNull().getProperty();
        Property scheduledShiftPositionId = scheduledShift.addLongProperty("positionId").getProperty();
        scheduledShift.addStringProperty("shortName");
        scheduledShift.addDateProperty("date");
        scheduledShift.addStringProperty("dateString");
        scheduledShift.addDateProperty("startsAt");
        scheduledShift.addDateProperty("endsAt");
        scheduledShift.addBooleanProperty("hideEndsAt");
        scheduledShift.addStringProperty("notes");
        Property scheduledShiftJobSiteId = scheduledShift.addLongProperty("jobSiteId").getProperty();
        scheduledShift.addStringProperty("breaksString");
        scheduledShift.addToOne(department, scheduledShiftDepartmentId);
        scheduledShift.addToOne(jobSite, scheduledShiftJobSiteId);
        scheduledShift.addToOne(position, scheduledShiftPositionId);
        scheduledShift.addToOne(user, scheduledShiftUserId);
        user.addToMany(scheduledShift, scheduledShiftUserId, "scheduledShifts");

        // Punch
        Property punchUserId = punch.addLongProperty("userId").notNull().getProperty();
        Property punchDepartmentId = punch.addLongProperty("departmentId").notNull().getProperty();
        // shiftId is nullable, so a punch may exist without a scheduled shift. Such a punch has no
        // shift to resolve, and it appears in no shift's punches list because that list matches on
        // shiftId.
        Property punchShiftId = punch.addLongProperty("shiftId").getProperty();
        punch.addDateProperty("punchedInAt");
        punch.addDateProperty("punchedOutAt");
        Property punchJobSiteId = punch.addLongProperty("jobSiteId").getProperty();
        Property punchPositionId = punch.addLongProperty("positionId").getProperty();
        punch.addBooleanProperty("requiresBreakPunches");
        punch.addToOne(department, punchDepartmentId);
        punch.addToOne(position, punchPositionId);
        punch.addToOne(scheduledShift, punchShiftId);
        punch.addToOne(jobSite, punchJobSiteId);
        punch.addToOne(user, punchUserId);
        scheduledShift.addToMany(punch, punchShiftId, "punches");

        // BreakPunch
        Property breakPunchPunchId = breakPunch.addLongProperty("punchId").getProperty();
        breakPunch.addDateProperty("startsAt");
        breakPunch.addDateProperty("endsAt");
        breakPunch.addToOne(punch, breakPunchPunchId);
        punch.addToMany(breakPunch, breakPunchPunchId, "breakPunches");

        // PositionUser: new PositionUser(id, departmentId, userId, positionId)
        positionUser.addLongProperty("departmentId").notNull();
        Property positionUserUserId = positionUser.addLongProperty("userId").notNull().getProperty();
        Property positionUserPositionId = positionUser.addLongProperty("positionId").notNull().getProperty();
        positionUser.addToOne(user, positionUserUserId);
        positionUser.addToOne(position, positionUserPositionId);
        user.addToMany(positionUser, positionUserUserId, "positionUsers");

        // PositionUserDetail
        positionUserDetail.addLongProperty("userId").notNull();
        // Only the position side becomes a relation; userId stays a plain non-null long column.
        Property detailPositionId = positionUserDetail.addLongProperty("positionId").notNull().getProperty();
        positionUserDetail.addStringProperty("name");
        positionUserDetail.addStringProperty("wage");
        positionUserDetail.addToOne(position, detailPositionId);

        // DepartmentUser: new DepartmentUser(id, userId, departmentId)
        Property departmentUserUserId = departmentUser.addLongProperty("userId").notNull().getProperty();
        Property departmentUserDepartmentId = departmentUser.addLongProperty("departmentId").notNull().getProperty();
        departmentUser.addToOne(user, departmentUserUserId);
        departmentUser.addToOne(department, departmentUserDepartmentId);
        user.addToMany(departmentUser, departmentUserUserId, "departmentUsers");

        // JobSiteUser: new JobSiteUser(id, userId, jobSiteId)
        Property jobSiteUserUserId = jobSiteUser.addLongProperty("userId").notNull().getProperty();
        Property jobSiteUserJobSiteId = jobSiteUser.addLongProperty("jobSiteId").notNull().getProperty();
        jobSiteUser.addToOne(user, jobSiteUserUserId);
        jobSiteUser.addToOne(jobSite, jobSiteUserJobSiteId);
        user.addToMany(jobSiteUser, jobSiteUserUserId, "jobSiteUsers");

        // Exchange: an acceptedShiftId of 0 marks a drop
        Property exchangeUserId = exchange.addLongProperty("userId").notNull().getProperty();
        Property exchangeShiftId = exchange.addLongProperty("shiftId").notNull().getProperty();
        Property exchangeAcceptedUserId = exchange.addLongProperty("acceptedUserId").notNull().getProperty();
        Property exchangeAcceptedShiftId = exchange.addLongProperty("acceptedShiftId").notNull().getProperty();
        exchange.addStringProperty("notes");
        exchange.addDateProperty("createdAt");
        exchange.addDateProperty("updatedAt");
        exchange.addToOne(user, exchangeUserId);
        exchange.addToOne(scheduledShift, exchangeShiftId);
        exchange.addToOne(scheduledShift, exchangeAcceptedShiftId, "acceptedShift");
        // The same naming applies to the two User relations, giving a getUser for the requester
        // and a getAcceptedUser for the other party.
        exchange.addToOne(user, exchangeAcceptedUserId, "acceptedUser");

        // UnavailableType
        unavailableType.addStringProperty("name");
        unavailableType.addBooleanProperty("enabled");
        unavailableType.addIntProperty("workdaySeconds");

        // Unavailability
        Property unavailabilityUserId = unavailability.addLongProperty("userId").notNull().getProperty();
        unavailability.addDateProperty("date");
        unavailability.addStringProperty("dateString");
        unavailability.addStringProperty("notes");
        unavailability.addDateProperty("createdAt");
        unavailability.addDateProperty("updatedAt");
        // The unavailableTypeId key is non-null, so every Unavailability resolves its
        // UnavailableType through a primitive long key.
        Property unavailabilityTypeId = unavailability.addLongProperty("unavailableTypeId").notNull().getProperty();
        unavailability.addDateProperty("startsAt");
        unavailability.addDateProperty("endsAt");
        // A notNull boolean is stored as a primitive boolean, so partial reads false rather than
        // null when never set.
        unavailability.addBooleanProperty("partial").notNull();
        unavailability.addToOne(user, unavailabilityUserId);
        unavailability.addToOne(unavailableType, unavailabilityTypeId);

        // Availability
        Property availabilityUserId = availability.addLongProperty("userId").notNull().getProperty();
        availability.addDateProperty("date");
        availability.addStringProperty("dateString");
        availability.addDateProperty("startsAt");
        availability.addDateProperty("endsAt");
        availability.addToOne(user, availabilityUserId);

        // UnavailableRequest
        Property requestUserId = unavailableRequest.addLongProperty("userId").notNull().getProperty();
        unavailableRequest.addDateProperty("startDate");
        unavailableRequest.addDateProperty("endDate");
        unavailableRequest.addDateProperty("createdAt");
        unavailableRequest.addDateProperty("updatedAt");
        unavailableRequest.addStringProperty("annualTotal");
        unavailableRequest.addStringProperty("numberOfDays");
        unavailableRequest.addStringProperty("notes");
        // This follows the same pattern as Unavailability: a non-null userId and type key, the
        // partial flag, and time columns.
        Property requestTypeId = unavailableRequest.addLongProperty("unavailableTypeId").notNull().getProperty();
        unavailableRequest.addStringProperty("typeAnnualTotal");
        unavailableRequest.addDateProperty("startsAt");
        unavailableRequest.addDateProperty("endsAt");
        unavailableRequest.addBooleanProperty("partial").notNull();
        unavailableRequest.addIntProperty("typeAnnualTotalSeconds");
        unavailableRequest.addStringProperty("timeZone");
        unavailableRequest.addToOne(user, requestUserId);
        unavailableRequest.addToOne(unavailableType, requestTypeId);

        // Settings
        settings.addBooleanProperty("approvals");
        settings.addBooleanProperty("exceptions");
        settings.addBooleanProperty("regularPunches");
        settings.addBooleanProperty("latePunches");
        settings.addBooleanProperty("missingClockOut");
        settings.addBooleanProperty("pushConsent");
        settings.addDateProperty("createdAt");
        settings.addDateProperty("updatedAt");
        settings.addStringProperty("locale");

        // ShiftTemplate: both offsets in milliseconds
        shiftTemplate.addStringProperty("name");
        Property shiftTemplateDepartmentId = shiftTemplate.addLongProperty("departmentId").notNull().getProperty();
        // Both values are nullable Longs. A template starting at 09:00 for eight hours would store
        // 32,400,000 here and 28,800,000 in duration.
        shiftTemplate.addLongProperty("millisecondsSinceMidnight");
        shiftTemplate.addLongProperty("duration");
        shiftTemplate.addStringProperty("breaks");
        shiftTemplate.addBooleanProperty("hideEndsAt");
        shiftTemplate.addStringProperty("notes");
        shiftTemplate.addToOne(department, shiftTemplateDepartmentId);

        // EmploymentType, Skill
        employmentType.addStringProperty("name");
        skill.addStringProperty("name");

        // SkillUser: new SkillUser(id, userId, skillId)
        Property skillUserUserId = skillUser.addLongProperty("userId").notNull().getProperty();
        Property skillUserSkillId = skillUser.addLongProperty("skillId").notNull().getProperty();
        skillUser.addToOne(skill, skillUserSkillId);
        user.addToMany(skillUser, skillUserUserId, "skillUsers");

        // AvailableShiftSkill: new AvailableShiftSkill(id, availableShiftId, skillId)
        Property shiftSkillAvailableShiftId = availableShiftSkill.addLongProperty("availableShiftId").notNull().getProperty();
        Property shiftSkillSkillId = availableShiftSkill.addLongProperty("skillId").notNull().getProperty();
        availableShiftSkill.addToOne(skill, shiftSkillSkillId);
        availableShift.addToMany(availableShiftSkill, shiftSkillAvailableShiftId, "availableShiftSkills");

        // Announcement: new Announcement(id, messageBody, recipients, userName, timestamp, timeZone)
        announcement.addStringProperty("messageBody");
        announcement.addStringProperty("recipients");
        announcement.addStringProperty("userName");
        announcement.addDateProperty("timestamp");
        announcement.addStringProperty("timeZone");

        // The generator also writes DaoSession; the committed one is kept.
        Path daoSession = Paths.get(outDir, PACKAGE.replace('.', '/'), "DaoSession.java");
        // On a first run there is no committed file, so the snapshot is null and the freshly
        // generated DaoSession stays in place.
        byte[] keptDaoSession = Files.exists(daoSession) ? Files.readAllBytes(daoSession) : null;
        // generateAll writes every entity, DAO, DaoMaster and DaoSession under outDir, overwriting
        // any files already there.
        new DaoGenerator().generateAll(schema, outDir);
        // Restoring after generation replaces the DaoSession that generateAll just wrote with the
        // exact bytes read before it ran.
        if (keptDaoSession != null)
            Files.write(daoSession, keptDaoSession);
    }

    /**
     * Runs once per entity from main, before any properties are added, so the id is always the
     * first property and the first constructor argument.
     */
    private static Entity entity(Schema schema, String name) {
        Entity entity = schema.addEntity(name);
        // The superclass is given as a simple name, so the import on the next line is what lets
        // the generated class compile against the abstracts package.
        entity.setSuperclass(name + "Abstract");
        entity.addImport(ABSTRACTS + name + "Abstract");
        // addIdProperty adds the id primary key column that every foreign key in main refers to,
        // whether through a to-one load or a to-many query.
        entity.addIdProperty();
        return entity;
    }
}
