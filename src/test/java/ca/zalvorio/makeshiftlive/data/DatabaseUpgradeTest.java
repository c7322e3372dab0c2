/*
 * Tests the app's database upgrade helper against hand-built old databases. version48 makes a
 * schema-48 database by creating today's tables and removing what later migrations add. Each test
 * then opens it through DatabaseUpgradeHelper, which runs the upgrade, and checks the resulting
 * version and column sets against a new install. An upgrade from 48 is expected to keep rows. A
 * failing step or a version below 48 is expected to end with all tables recreated and empty.
 */
package ca.zalvorio.makeshiftlive.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import ca.zalvorio.makeshiftlive.data.generated.AvailableShiftDao;
import ca.zalvorio.makeshiftlive.data.generated.DaoMaster;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.JobSite;
import ca.zalvorio.makeshiftlive.data.generated.JobSiteDao;
import ca.zalvorio.makeshiftlive.data.generated.AssignedUserDao;
import ca.zalvorio.makeshiftlive.data.generated.JobSiteUserDao;
import ca.zalvorio.makeshiftlive.data.generated.LocationDao;
import ca.zalvorio.makeshiftlive.data.generated.Punch;
import ca.zalvorio.makeshiftlive.data.generated.PunchDao;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShiftDao;
import ca.zalvorio.makeshiftlive.data.generated.SettingsDao;
import ca.zalvorio.makeshiftlive.data.generated.ShiftTemplateDao;
import ca.zalvorio.makeshiftlive.data.generated.UnavailabilityDao;
import ca.zalvorio.makeshiftlive.data.generated.UnavailableRequest;
import ca.zalvorio.makeshiftlive.data.generated.UnavailableRequestDao;
import ca.zalvorio.makeshiftlive.data.generated.UnavailableTypeDao;
import ca.zalvorio.makeshiftlive.data.generated.UserDao;
import ca.zalvorio.makeshiftlive.testsupport.AppTest;

public class DatabaseUpgradeTest extends AppTest {

    @Test
    public void version48DatabaseMigratesStepByStepAndKeepsItsRows() {
        // Rows go in while the database is still at 48, and it is then closed, so the helper below
        // opens it fresh and upgrades.
        SQLiteDatabase old = version48("v48.db");
        ContentValues user = new ContentValues();
        user.put(UserDao.Properties.Id.columnName, 2L);
        user.put(UserDao.Properties.Name.columnName, "Sam Cook");
        old.insertOrThrow(UserDao.TABLENAME, null, user);
        ContentValues punch = new ContentValues();
        punch.put(PunchDao.Properties.Id.columnName, 200L);
        punch.put(PunchDao.Properties.UserId.columnName, 2L);
        punch.put(PunchDao.Properties.DepartmentId.columnName, 20L);
        // Time columns hold epoch milliseconds; reading the same number back as a Date shows the
        // value was copied unchanged.
        punch.put(PunchDao.Properties.PunchedInAt.columnName, 1709388300000L);
        old.insertOrThrow(PunchDao.TABLENAME, null, punch);
        old.close();

        SQLiteDatabase db = new DatabaseUpgradeHelper(app, "v48.db", null).getWritableDatabase();

        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        assertSameSchemaAsNew(db);
        DaoSession session = new DaoMaster(db).newSession();
        assertEquals("Sam Cook", session.getUserDao().load(2L).getName());
        Punch kept = session.getPunchDao().load(200L);
        assertEquals(new Date(1709388300000L), kept.getPunchedInAt());
        // Columns added by the upgrade are null for rows that existed before it.
        assertNull(kept.getJobSiteId());
        assertNull(kept.getPositionId());
        // The added tables and columns take rows.
        session.getJobSiteDao().insert(new JobSite(40L, "Patio", 20L, 50));
        UnavailableRequest request = new UnavailableRequest();
        request.setId(700L);
        request.setTimeZone("America/Toronto");
        request.setPartial(true);
        request.setTypeAnnualTotalSeconds(28800);
        session.getUnavailableRequestDao().insert(request);
        // Clears greenDAO's identity cache so the loads below read the rows from the database, not
        // the objects just inserted.
        session.clear();
        assertEquals("Patio", session.getJobSiteDao().load(40L).getName());
        assertEquals("America/Toronto", session.getUnavailableRequestDao().load(700L).getTimeZone());
        assertEquals(Integer.valueOf(28800), session.getUnavailableRequestDao().load(700L).getTypeAnnualTotalSeconds());
    }

    @Test
    public void failedMigrationDropsAndRecreatesAllTables() {
        SQLiteDatabase old = version48("broken.db");
        // A table that version 49 creates is already there, so that step fails.
        JobSiteDao.createTable(old, false);
        ContentValues user = new ContentValues();
        user.put(UserDao.Properties.Id.columnName, 2L);
        // A row that must not survive, because the recreated table is expected to be empty.
        old.insertOrThrow(UserDao.TABLENAME, null, user);
        old.close();

        SQLiteDatabase db = new DatabaseUpgradeHelper(app, "broken.db", null).getWritableDatabase();

        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        assertSameSchemaAsNew(db);
        // Zero users shows the tables were dropped and recreated rather than the upgrade being
        // half applied.
        assertEquals(0, new DaoMaster(db).newSession().getUserDao().count());
    }

    @Test
    public void versionBelow48DropsAndRecreatesAllTables() {
        SQLiteDatabase old = app.openOrCreateDatabase("v47.db", Context.MODE_PRIVATE, null);
        // A bare table with only two columns, which the helper is expected to discard rather than
        // migrate.
        old.execSQL("CREATE TABLE \"USER\" (\"_id\" INTEGER PRIMARY KEY, \"NAME\" TEXT)");
        old.execSQL("INSERT INTO \"USER\" VALUES (?, ?)", new Object[] {2L, "Sam Cook"});
        // Version 47 takes the path for databases older than 48.
        old.setVersion(47);
        old.close();

        SQLiteDatabase db = new DatabaseUpgradeHelper(app, "v47.db", null).getWritableDatabase();

        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
        assertSameSchemaAsNew(db);
        assertEquals(0, new DaoMaster(db).newSession().getUserDao().count());
    }

    /**
     * A database as the app left it at schema 48: today's tables less those that migrations 49 to
     * 61 create, and less the columns they add.
     */
    private SQLiteDatabase version48(String name) {
        SQLiteDatabase db = app.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        // Starting from the full current schema means any table not touched below already has its
        // current columns.
        DaoMaster.createAllTables(db, false);
        JobSiteDao.dropTable(db, false);
        JobSiteUserDao.dropTable(db, false);
        AssignedUserDao.dropTable(db, false);
        UnavailableTypeDao.dropTable(db, false);
        withoutColumns(db, ScheduledShiftDao.TABLENAME, ScheduledShiftDao.Properties.JobSiteId.columnName,
                ScheduledShiftDao.Properties.BreaksString.columnName);
        withoutColumns(db, AvailableShiftDao.TABLENAME, AvailableShiftDao.Properties.JobSiteId.columnName,
                AvailableShiftDao.Properties.RequiredEmployees.columnName, AvailableShiftDao.Properties.BreaksString.columnName);
        withoutColumns(db, PunchDao.TABLENAME, PunchDao.Properties.JobSiteId.columnName,
                PunchDao.Properties.PositionId.columnName, PunchDao.Properties.RequiresBreakPunches.columnName);
        withoutColumns(db, SettingsDao.TABLENAME, SettingsDao.Properties.Locale.columnName);
        withoutColumns(db, LocationDao.TABLENAME, LocationDao.Properties.RequiresBreakPunches.columnName);
        withoutColumns(db, UnavailableRequestDao.TABLENAME, UnavailableRequestDao.Properties.TypeAnnualTotal.columnName,
                UnavailableRequestDao.Properties.UnavailableTypeId.columnName,
                UnavailableRequestDao.Properties.TypeAnnualTotalSeconds.columnName,
                UnavailableRequestDao.Properties.StartsAt.columnName, UnavailableRequestDao.Properties.EndsAt.columnName,
                UnavailableRequestDao.Properties.Partial.columnName, UnavailableRequestDao.Properties.TimeZone.columnName);
        withoutColumns(db, UnavailabilityDao.TABLENAME, UnavailabilityDao.Properties.UnavailableTypeId.columnName,
                UnavailabilityDao.Properties.StartsAt.columnName, UnavailabilityDao.Properties.EndsAt.columnName,
                UnavailabilityDao.Properties.Partial.columnName);
        withoutColumns(db, ShiftTemplateDao.TABLENAME, ShiftTemplateDao.Properties.Notes.columnName);
        // Marks the file as schema 48, so the next open sees an older version and upgrades it.
        db.setVersion(48);
        return db;
    }

    /** Recreates the (empty) table from its own CREATE statement with those column definitions left out. */
    private static void withoutColumns(SQLiteDatabase db, String table, String... columns) {
        String sql;
        // Reads the CREATE statement SQLite keeps for the table; the assertion fails if the table
        // does not exist.
        try (Cursor c = db.rawQuery("SELECT sql FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] {table})) {
            assertTrue(table, c.moveToFirst());
            sql = c.getString(0);
        }
        for (String column : columns) {
            // Removes the comma before the column, its quoted name and the rest of its definition
            // up to the next comma or closing parenthesis. For column NOTES in ("_id"
            // INTEGER,"NOTES" TEXT,"NAME" TEXT) it leaves ("_id" INTEGER,"NAME" TEXT). The leading
            // comma is required, so the first column cannot be removed this way.
            String reduced = sql.replaceFirst(",\\s*\"" + column + "\"[^,)]*", "");
            // An unchanged statement means the column was not found, and the test fails rather
            // than silently keeping the column.
            assertTrue(column + " in " + sql, !reduced.equals(sql));
            sql = reduced;
        }
        // Dropping loses any rows, so this runs before the callers of version48 insert theirs.
        db.execSQL("DROP TABLE \"" + table + "\"");
        db.execSQL(sql);
    }

    /** Every table of the app has the columns a new install gives it (greenDAO reads them by name). */
    private void assertSameSchemaAsNew(SQLiteDatabase db) {
        // The app's own database, created new, serves as the reference schema.
        SQLiteDatabase fresh = app.getDAOSession().getDatabase();
        // Tables whose names end in metadata, such as Android's android_metadata, are skipped.
        try (Cursor tables = fresh.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ?",
                new String[]{"table", "%metadata"})) {
            while (tables.moveToNext()) {
                // Each table of the reference must have the same column names in the upgraded
                // database, and a missing table gives an empty set and fails. Types, constraints
                // and extra tables in the upgraded database are not compared.
                assertEquals(tables.getString(0), columns(fresh, tables.getString(0)), columns(db, tables.getString(0)));
            }
        }
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> columns = new TreeSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (c.moveToNext()) columns.add(c.getString(c.getColumnIndexOrThrow("name")));
        }
        return columns;
    }
}
