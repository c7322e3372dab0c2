/*
 * Upgrades the local SQLite schema when the stored database version is older than the current one.
 * onUpgrade takes one of two paths. A database at version 48 or newer runs, in version order, each
 * registered Migration whose target version is above the old version. Anything older is wiped and
 * rebuilt from the generated table definitions. Each Migration subclass carries its target version
 * and the SQL that takes the schema one step up: new tables, added columns, or tables dropped and
 * recreated. If any step throws SQLiteException, every table is dropped and recreated, so all
 * stored rows are lost.
 */
package ca.zalvorio.makeshiftlive.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.data.generated.AnnouncementDao;
import ca.zalvorio.makeshiftlive.data.generated.AssignedUserDao;
import ca.zalvorio.makeshiftlive.data.generated.AvailabilityDao;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShiftDao;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShiftReplyDao;
import ca.zalvorio.makeshiftlive.data.generated.AvailableUserDao;
import ca.zalvorio.makeshiftlive.data.generated.BreakPunchDao;
import ca.zalvorio.makeshiftlive.data.generated.DaoMaster;
import ca.zalvorio.makeshiftlive.data.generated.JobSiteDao;
import ca.zalvorio.makeshiftlive.data.generated.JobSiteUserDao;
import ca.zalvorio.makeshiftlive.data.generated.LocationDao;
import ca.zalvorio.makeshiftlive.data.generated.PunchDao;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShiftDao;
import ca.zalvorio.makeshiftlive.data.generated.SettingsDao;
import ca.zalvorio.makeshiftlive.data.generated.ShiftTemplateDao;
import ca.zalvorio.makeshiftlive.data.generated.UnavailabilityDao;
import ca.zalvorio.makeshiftlive.data.generated.UnavailableRequestDao;
import ca.zalvorio.makeshiftlive.data.generated.UnavailableTypeDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseUpgradeHelper extends DaoMaster.OpenHelper
{
    /**
     * Tag attached to this class's log messages.
     */
    private final static String TAG = DatabaseUpgradeHelper.class.getName();
    /**
     * Lowest old version the step-by-step migrations can start from; any older database is rebuilt
     * from scratch.
     */
    private static int PRE_MIGRATION_VERSION = 48;

    /**
     * Builds the helper like the generated OpenHelper; opening a database whose stored version is
     * lower than the schema version leads SQLiteOpenHelper to call onUpgrade.
     */
    public DatabaseUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
    {
        super(context, name, factory);
    }

    /**
     * Migrate the database
     * @param db The database
     * @param oldVersion The old version
     * @param newVersion The new version
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        List<Migration> migrations = new ArrayList<>();

        // For example, an upgrade from 55 takes this branch, while one from 47 takes the else
        // branch and loses its data.
        if(oldVersion >= PRE_MIGRATION_VERSION) {
            /* Register new migrations here */
            migrations.add(new MigrationToV49());
            // Each new schema version needs its Migration added to this list; a version left out
            // is never applied to upgraded databases.
            migrations.add(new MigrationToV50());
            migrations.add(new MigrationToV51());
            migrations.add(new MigrationToV52());
            migrations.add(new MigrationToV53());
            migrations.add(new MigrationToV54());
            migrations.add(new MigrationToV55());
            migrations.add(new MigrationToV56());
            migrations.add(new MigrationToV57());
            migrations.add(new MigrationToV58());
            migrations.add(new MigrationToV59());
            migrations.add(new MigrationToV60());
            migrations.add(new MigrationToV61());

            // Sorting by version makes the order of registration irrelevant. Steps still have to
            // run in ascending order because later ones change tables made earlier, such as 57
            // adding a column to the table that 56 creates.
            Collections.sort(migrations);

            try {
                for (Migration migration : migrations) {
                    // Only the old version is checked, not newVersion. For example, from 58 only
                    // 59, 60 and 61 run, and a database already at 61 runs none.
                    if (oldVersion < migration.getSchemaVersion()) {
                        migration.migrate(db);
                    }
                }
            } catch (SQLiteException e) {
                /* If a migration fails (e.g. a table already exists), drop and recreate all tables. */

                LogHelper.e(TAG, "Error when migrating tables, attempting to solve by deleting and recreating", e);

                // Recovery drops and recreates every table; the true flags let drop and create
                // pass over tables that are missing or already present, but all cached rows are
                // gone afterwards.
                DaoMaster.dropAllTables(db, true);
                DaoMaster.createAllTables(db, true);
            }
        } else {
            // Logged as a warning because this path throws away all locally stored data.
            LogHelper.w(TAG, "Migrating from a version older than " + PRE_MIGRATION_VERSION + ", dropping and recreating tables");

            DaoMaster.dropAllTables(db, true);
            // Every table was just dropped, so a plain create without the if-not-exists guard is
            // enough.
            DaoMaster.createAllTables(db, false);
        }
    }

    /**
     * One schema step with a target version. compareTo orders steps by that version, so
     * Collections.sort lists them in ascending order; two steps with the same version compare
     * equal and keep their registration order, since the sort is stable.
     */
    public abstract class Migration implements Comparable<Migration>
    {
        /**
         * Stored boxed so compareTo can hand off to Integer.compareTo.
         */
        private final Integer mSchemaVersion;

        public Migration(int schemaVersion) {
            mSchemaVersion = schemaVersion;
        }

        public Integer getSchemaVersion() {
            return mSchemaVersion;
        }

        /**
         * Migrates the database to the new version
         * @param db
         */

        public abstract void migrate(SQLiteDatabase db);

        @Override
        public int compareTo(Migration migration)
        {
            // Negative when this step's version is lower, which places it earlier after sorting.
            return mSchemaVersion.compareTo(migration.getSchemaVersion());
        }
    }

    /**
     * Added JobSite and JobSiteUser tables, and JobSiteId to ScheduledShift, AvailableShift and Punch
     */
    private class MigrationToV49 extends Migration
    {
        private static final int SCHEMA_VERSION = 49;

        public MigrationToV49()
        {
            super(SCHEMA_VERSION);
        }

        @Override
        public void migrate(SQLiteDatabase db)
        {
            // Passing false issues a plain CREATE TABLE, which fails if the table already exists;
            // that SQLiteException triggers the full rebuild in onUpgrade.
            JobSiteDao.createTable(db, false);
            JobSiteUserDao.createTable(db, false);
            // ALTER TABLE ADD COLUMN leaves every existing row with NULL in the new column.
            db.execSQL("ALTER TABLE " + ScheduledShiftDao.TABLENAME + " ADD COLUMN " + ScheduledShiftDao.Properties.JobSiteId.columnName + " INTEGER");
            db.execSQL("ALTER TABLE " + AvailableShiftDao.TABLENAME + " ADD COLUMN " + AvailableShiftDao.Properties.JobSiteId.columnName + " INTEGER");
            db.execSQL("ALTER TABLE " + PunchDao.TABLENAME + " ADD COLUMN " + PunchDao.Properties.JobSiteId.columnName + " INTEGER");
        }
    }

    /**
     * Recreates the Availability table
     */
    private class MigrationToV50 extends Migration
    {
        private static final int SCHEMA_VERSION = 50;

        public MigrationToV50()
        {
            super(SCHEMA_VERSION);
        }

        @Override
        public void migrate(SQLiteDatabase db)
        {
            // The true flag lets the drop pass over a table that is absent; any rows in the table
            // are lost.
            AvailabilityDao.dropTable(db, true);
            AvailabilityDao.createTable(db, false);
        }
    }

    /**
     * Recreates the AvailableShiftReply and AvailableUser tables
     */
    private class MigrationToV51 extends Migration
    {
        private static final int SCHEMA_VERSION = 51;

        public MigrationToV51()
        {
            super(SCHEMA_VERSION);
        }

        @Override
        public void migrate(SQLiteDatabase db)
        {
            // Both tables are dropped and recreated, so their rows are lost as well.
            AvailableShiftReplyDao.dropTable(db, true);
            AvailableShiftReplyDao.createTable(db, false);
            AvailableUserDao.dropTable(db, true);
            AvailableUserDao.createTable(db, false);
        }
    }

    /**
     * Added PositionId to Punch
     */
    private class MigrationToV52 extends Migration
    {
        private static final int SCHEMA_VERSION = 52;

        public MigrationToV52()
        {
            super(SCHEMA_VERSION);
        }

        @Override
        public void migrate(SQLiteDatabase db)
        {
            // Existing punches get NULL for the new position column.
            db.execSQL("ALTER TABLE " + PunchDao.TABLENAME + " ADD COLUMN " + PunchDao.Properties.PositionId.columnName + " INTEGER");

        }
    }

    /**
     * Creates the AssignedUser table and adds a RequiredEmployees integer column to
     * AvailableShift.
     */
    private class MigrationToV53 extends Migration
    {
        private static final int SCHEMA_VERSION = 53;

        public MigrationToV53()
        {
            super(SCHEMA_VERSION);
        }

        @Override
        public void migrate(SQLiteDatabase db)
        {
            AssignedUserDao.createTable(db, false);
            db.execSQL("ALTER TABLE " + AvailableShiftDao.TABLENAME + " ADD COLUMN " + AvailableShiftDao.Properties.RequiredEmployees.columnName + " INTEGER");

        }
    }

    /**
     * Added Locale to settings
     */
    private class MigrationToV54 extends Migration
    {
        private static final int SCHEMA_VERSION = 54;

        public MigrationToV54()
        {
            super(SCHEMA_VERSION);
        }

        @Override
        public void migrate(SQLiteDatabase db)
        {
            // Existing settings rows get a NULL locale until something writes one.
            db.execSQL("ALTER TABLE " + SettingsDao.TABLENAME + " ADD COLUMN " + SettingsDao.Properties.Locale.columnName + " TEXT");
        }
    }

    /**
     *  Added BreaksString to Scheduled Shift and requires_break_punches to Location and Punch, recreates BreakPunch
     */
    private class MigrationToV55 extends Migration
    {
        private static final int SCHEMA_VERSION = 55;

        public MigrationToV55()
        {
            super(SCHEMA_VERSION);
        }

        @Override
        public void migrate(SQLiteDatabase db)
        {
            // Adds three columns across three tables, then rebuilds BreakPunch from its generated
            // definition, losing its rows.
            db.execSQL("ALTER TABLE " + ScheduledShiftDao.TABLENAME + " ADD COLUMN " + ScheduledShiftDao.Properties.BreaksString.columnName + " TEXT");
            db.execSQL("ALTER TABLE " + LocationDao.TABLENAME + " ADD COLUMN " + LocationDao.Properties.RequiresBreakPunches.columnName + " INTEGER");
            db.execSQL("ALTER TABLE " + PunchDao.TABLENAME + " ADD COLUMN " + PunchDao.Properties.RequiresBreakPunches.columnName + " INTEGER");
            BreakPunchDao.dropTable(db, true);
            BreakPunchDao.createTable(db, false);
        }
    }

    /**
     * Added Type_Annual_Total to UnavailableRequest and UnavailableType table
     */
    private class MigrationToV56 extends Migration
    {
        private static final int SCHEMA_VERSION = 56;

        public MigrationToV56()
        {
            super(SCHEMA_VERSION);
        }

        @Override
        public void migrate(SQLiteDatabase db)
        {
            // Created as it stood at version 56: the generated createTable already holds the
            // WorkdaySeconds column that version 57 adds, and that ALTER would then fail.
            db.execSQL("CREATE TABLE " + UnavailableTypeDao.TABLENAME + " (" + UnavailableTypeDao.Properties.Id.columnName + " INTEGER PRIMARY KEY, " + UnavailableTypeDao.Properties.Name.columnName + " TEXT, " + UnavailableTypeDao.Properties.Enabled.columnName + " INTEGER)");
            // These columns are added to tables that existed before this step, unlike the table
            // created just above.
            db.execSQL("ALTER TABLE " + UnavailableRequestDao.TABLENAME + " ADD COLUMN " + UnavailableRequestDao.Properties.TypeAnnualTotal.columnName + " TEXT");
            db.execSQL("ALTER TABLE " + UnavailableRequestDao.TABLENAME + " ADD COLUMN " + UnavailableRequestDao.Properties.UnavailableTypeId.columnName + " INTEGER");
            db.execSQL("ALTER TABLE " + UnavailabilityDao.TABLENAME + " ADD COLUMN " + UnavailabilityDao.Properties.UnavailableTypeId.columnName + " INTEGER");
        }
    }

    /**
     * Added starts_at, ends_at and partial to unavailable_request and unavailability,
     * type_annual_total_seconds to unavailable_request and workday_seconds to unavailable_type
     */
    private class MigrationToV57 extends Migration
    {
        private static final int SCHEMA_VERSION = 57;

        public MigrationToV57()
        {
            super(SCHEMA_VERSION);
        }

        @Override
        public void migrate(SQLiteDatabase db)
        {
            db.execSQL("ALTER TABLE " + UnavailabilityDao.TABLENAME + " ADD COLUMN " + UnavailabilityDao.Properties.StartsAt.columnName + " INTEGER");
            db.execSQL("ALTER TABLE " + UnavailabilityDao.TABLENAME + " ADD COLUMN " + UnavailabilityDao.Properties.EndsAt.columnName + " INTEGER");
            // In SQLite a BOOLEAN column gets NUMERIC affinity, so true and false are stored as
            // the numbers 1 and 0.
            db.execSQL("ALTER TABLE " + UnavailabilityDao.TABLENAME + " ADD COLUMN " + UnavailabilityDao.Properties.Partial.columnName + " BOOLEAN");
            db.execSQL("ALTER TABLE " + UnavailableRequestDao.TABLENAME + " ADD COLUMN " + UnavailableRequestDao.Properties.TypeAnnualTotalSeconds.columnName + " INTEGER");
            db.execSQL("ALTER TABLE " + UnavailableRequestDao.TABLENAME + " ADD COLUMN " + UnavailableRequestDao.Properties.StartsAt.columnName + " INTEGER");
            db.execSQL("ALTER TABLE " + UnavailableRequestDao.TABLENAME + " ADD COLUMN " + UnavailableRequestDao.Properties.EndsAt.columnName + " INTEGER");
            db.execSQL("ALTER TABLE " + UnavailableRequestDao.TABLENAME + " ADD COLUMN " + UnavailableRequestDao.Properties.Partial.columnName + " BOOLEAN");
            // Adds WorkdaySeconds to the three-column table created by step 56; it depends on that
            // step having run first.
            db.execSQL("ALTER TABLE " + UnavailableTypeDao.TABLENAME + " ADD COLUMN " + UnavailableTypeDao.Properties.WorkdaySeconds.columnName + " INTEGER");

        }
    }

    /**
     * Added notes to shift_template
     */
    private class MigrationToV58 extends Migration
    {
        private static final int SCHEMA_VERSION = 58;

        public MigrationToV58()
        {
            super(SCHEMA_VERSION);
        }

        @Override
        public void migrate(SQLiteDatabase db)
        {
            // Existing shift templates get NULL notes.
            db.execSQL("ALTER TABLE " + ShiftTemplateDao.TABLENAME + " ADD COLUMN " + ShiftTemplateDao.Properties.Notes.columnName + " TEXT");
        }
    }

    /**
     * Added Time zones to Unavailable_Request
     */
    private class MigrationToV59 extends Migration
    {
        private static final int SCHEMA_VERSION = 59;

        public MigrationToV59()
        {
            super(SCHEMA_VERSION);
        }

        @Override
        public void migrate(SQLiteDatabase db)
        {
            // The time zone is stored as TEXT and is NULL on existing requests.
            db.execSQL("ALTER TABLE " + UnavailableRequestDao.TABLENAME + " ADD COLUMN " + UnavailableRequestDao.Properties.TimeZone.columnName + " TEXT");
        }
    }

    /**
     * Added Breaks string to Available_Shift
     */
    private class MigrationToV60 extends Migration
    {
        private static final int SCHEMA_VERSION = 60;

        public MigrationToV60()
        {
            super(SCHEMA_VERSION);
        }

        @Override
        public void migrate(SQLiteDatabase db)
        {
            // Existing available shifts get a NULL breaks string.
            db.execSQL("ALTER TABLE " + AvailableShiftDao.TABLENAME + " ADD COLUMN " + AvailableShiftDao.Properties.BreaksString.columnName + " TEXT");
        }
    }

    /**
     * Recreates the Announcement table
     */
    private class MigrationToV61 extends Migration
    {
        private static final int SCHEMA_VERSION = 61;

        public MigrationToV61()
        {
            super(SCHEMA_VERSION);
        }

        @Override
        public void migrate(SQLiteDatabase db)
        {
            // Rebuilt from the generated definition; announcements already stored are discarded.
            AnnouncementDao.dropTable(db, true);
            AnnouncementDao.createTable(db, false);
        }
    }
}
