/*
 * Stores app settings in the default SharedPreferences and keeps the onboarding flag in a separate
 * preferences file. clearUserData wipes the local database, the auth token and the default
 * preferences. Because clearAppPreferences clears only the default file, the onboarding flag
 * survives that wipe. Some setters use commit, which writes synchronously and returns whether it
 * succeeded, while others use apply, which writes to disk asynchronously but is visible to reads
 * in this process at once.
 */
package ca.zalvorio.makeshiftlive.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import ca.zalvorio.library.bootstrap.storage.AuthTokenStore;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.core.SessionManager;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PreferencesUtil {

    /**
     * Name of the separate preferences file for the onboarding flag. Keeping it outside the
     * default file lets it outlast clearAppPreferences.
     */
    private static final String ONBOARDING_SHARED_PREFERENCES_KEY = "ca.zalvorio.makeshiftlive.onboarding";

    private PreferencesUtil() {
        // no instances
    }

    private static void clearAppPreferences() {
        // commit writes synchronously, so the default preferences are empty on disk when this
        // returns.
        PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp()).edit().clear().commit();
    }

    public static void clearLoginPreferences() {
        // Clears the persisted token, then the copy held by the API manager.
        AuthTokenStore.clearAuthToken();
        MakeShiftLiveApp.getApp().getApiManager().setAuthToken(null);
    }

    public static void clearUserData(boolean isSelfEmployedUser) {
        final DaoSession daoSession = MakeShiftLiveApp.getApp().getDAOSession();
        // Empties each listed table through its DAO before the credentials and preferences are
        // cleared below.
        daoSession.getUserDao().deleteAll();
        daoSession.getLocationDao().deleteAll();
        daoSession.getDepartmentDao().deleteAll();
        daoSession.getPositionDao().deleteAll();
        daoSession.getAvailableShiftDao().deleteAll();
        daoSession.getAvailableUserDao().deleteAll();
        daoSession.getAssignedUserDao().deleteAll();
        daoSession.getAvailableShiftReplyDao().deleteAll();
        daoSession.getScheduledShiftDao().deleteAll();
        daoSession.getPunchDao().deleteAll();
        daoSession.getBreakPunchDao().deleteAll();
        daoSession.getPositionUserDao().deleteAll();
        daoSession.getPositionUserDetailDao().deleteAll();
        daoSession.getDepartmentUserDao().deleteAll();
        daoSession.getExchangeDao().deleteAll();
        daoSession.getUnavailabilityDao().deleteAll();
        daoSession.getAvailabilityDao().deleteAll();
        daoSession.getUnavailableRequestDao().deleteAll();
        daoSession.getUnavailableTypeDao().deleteAll();
        // Settings rows are kept for a self-employed user and deleted for everyone else.
        if (!isSelfEmployedUser) {
            daoSession.getSettingsDao().deleteAll();
        }
        daoSession.getShiftTemplateDao().deleteAll();
        daoSession.getEmploymentTypeDao().deleteAll();
        daoSession.getSkillDao().deleteAll();
        daoSession.getSkillUserDao().deleteAll();
        daoSession.getAvailableShiftSkillDao().deleteAll();
        daoSession.getJobSiteDao().deleteAll();
        daoSession.getJobSiteUserDao().deleteAll();
        daoSession.getAnnouncementDao().deleteAll();

        // Token removal and preference clearing run only after the database wipe.
        clearLoginPreferences();
        clearAppPreferences();
    }

    public static void setTimestampOfLastEntryIntoBackground() {
        // Wall-clock milliseconds since the epoch at the moment of the call.
        long currentTimestamp = new Date().getTime();

        PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp()).edit().putLong("TIMESTAMP_OF_LAST_ENTRY_INTO_BACKGROUND_KEY", currentTimestamp).apply();
    }

    /**
     * @return A timestamp in milliseconds since epoch representing the last time the app entered the background. Will return 0 if the value isn't found.
     */
    public static long getTimestampOfLastEntryIntoBackground() {
        return PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp()).getLong("TIMESTAMP_OF_LAST_ENTRY_INTO_BACKGROUND_KEY", 0);
    }

    public static boolean isOnboardingCompleted() {
        return MakeShiftLiveApp.getApp().getSharedPreferences(ONBOARDING_SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE).getBoolean("ONBOARDING_COMPLETED", false);
    }

    public static void setOnboardingCompleted() {
        MakeShiftLiveApp.getApp().getSharedPreferences(ONBOARDING_SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE).edit().putBoolean("ONBOARDING_COMPLETED", true).apply();
    }

    public static boolean isTimeAndAttendanceEnabled() {
        // Feature flags here default to false when never written, except exchanges.
        return PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp()).getBoolean("FEATURE_TIME_AND_ATTENDANCE", false);
    }

    public static void setTimeAndAttendanceEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp()).edit().putBoolean("FEATURE_TIME_AND_ATTENDANCE", enabled).commit();
    }

    public static boolean useBadgeIdForKiosk() {
        return PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp()).getBoolean("USE_BADGE_ID_FOR_KIOSK", false);
    }

    public static void setUseBadgeIdForKiosk(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp()).edit().putBoolean("USE_BADGE_ID_FOR_KIOSK", enabled).commit();
    }

    public static boolean allowTimeOffRequests() {
        return PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp()).getBoolean("FEATURE_ALLOW_TIME_OFF_REQUESTS", false);
    }

    public static void setAllowTimeOffRequests(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp()).edit().putBoolean("FEATURE_ALLOW_TIME_OFF_REQUESTS", enabled).commit();
    }

    public static boolean isPhotoPunchesEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp()).getBoolean("FEATURE_PHOTO_PUNCHES_ENABLED", false);
    }

    public static void setPhotoPunchesEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp()).edit().putBoolean("FEATURE_PHOTO_PUNCHES_ENABLED", enabled).apply();
    }

    public static boolean isExchangesEnabled() {
        // Exchanges default to true through getDefaultExchangesEnabledValue when the key has never
        // been written.
        return PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp()).getBoolean("FEATURE_EXCHANGES_ENABLED", getDefaultExchangesEnabledValue());
    }

    public static void setExchangesEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp()).edit().putBoolean("FEATURE_EXCHANGES_ENABLED", enabled).apply();
    }

    private static final String APP_IN_TIMECLOCK_MODE = "APP_IN_TIMECLOCK_MODE";

    public static boolean isInTimeclockMode() {
        // False unless true has been stored under this key.
        return PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp()).getBoolean(APP_IN_TIMECLOCK_MODE, false);
    }

    private static final String AUTHENTICATED_DEPARTMENT_IDS_KEY = "AUTHENTICATED_DEPARTMENT_IDS_KEY";

    public static void updateAuthenticatedDepartmentIds(JsonNode departmentsJsonNode) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp());

        List<String> updatedDepartmentIds = new ArrayList<>();
        // Each call replaces the stored list with the id of each array element as text, joined by
        // commas. For example, elements with ids 12 and 7 become "12,7". A node that is not an
        // array stores an empty string, which getAuthenticatedDepartmentIds reads back as an empty
        // list.
        if (departmentsJsonNode.isArray()) {
            for(JsonNode departmentNode : departmentsJsonNode) {
                updatedDepartmentIds.add(departmentNode.get("id").asText());
            }
        }
        String updatedDepartmentIdsString = TextUtils.join(",", updatedDepartmentIds);
        preferences.edit().putString(AUTHENTICATED_DEPARTMENT_IDS_KEY, updatedDepartmentIdsString).commit();
    }

    public static List<Long> getAuthenticatedDepartmentIds() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp());
        String departmentIdsInCommaSeparatedStringFormat = preferences.getString(AUTHENTICATED_DEPARTMENT_IDS_KEY, "");

        List<Long> departmentIds = new ArrayList<>();
        // The length check avoids splitting an empty string, which would yield one empty piece
        // that Long.valueOf rejects. "12,7" yields [12, 7], and a non-numeric piece throws
        // NumberFormatException.
        if (departmentIdsInCommaSeparatedStringFormat.length() > 0) {
            final String[] departmentIdsInCommaSeparatedStringFormatSplit = departmentIdsInCommaSeparatedStringFormat.split(",");
            for (String departmentId : departmentIdsInCommaSeparatedStringFormatSplit) {
                departmentIds.add(Long.valueOf(departmentId));
            }
        }

        return departmentIds;
    }

    private static final String LAST_VIEWED_DEPARTMENT_ID_KEY = "LAST_VIEWED_DEPARTMENT_ID";

    public static void setLastViewedDepartmentId(long departmentId) {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp());

        preferences.edit().putLong(LAST_VIEWED_DEPARTMENT_ID_KEY, departmentId).apply();
    }

    public static long getLastViewedDepartmentId() {
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp());
        // -1 means no department has been stored yet.
        return preferences.getLong(LAST_VIEWED_DEPARTMENT_ID_KEY, -1);
    }

    public static void setChatBotEnabled(boolean enabled) {
        // A new SessionManager is built on each call with the application context, and the flag is
        // stored through it rather than in these preferences.
        SessionManager sessionManager = new SessionManager(MakeShiftLiveApp.getApp().getApplicationContext());
        sessionManager.setChatBotEnabled(enabled);
    }

    public static Boolean getIsChatBotEnabled() {
        SessionManager sessionManager = new SessionManager(MakeShiftLiveApp.getApp().getApplicationContext());
        return sessionManager.isChatBotEnabled();
    }

    /**
     * Default for isExchangesEnabled when nothing is stored.
     */
    public static boolean getDefaultExchangesEnabledValue() {
        return true;
    }

}
