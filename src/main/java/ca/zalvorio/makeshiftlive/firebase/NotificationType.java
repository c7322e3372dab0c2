/*
 * Maps each push category to a localized title, a bus event, a settings switch and a notification
 * channel. NotificationWorker builds a category string from the payload, looks the constant up
 * with getType, gives up unless isEnabled is true, then uses getChannelId, getTitle and getEvent
 * to build and announce the notification. Titles are resolved from string resources once, when the
 * enum class is first loaded.
 */
package ca.zalvorio.makeshiftlive.firebase;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.Settings;
import ca.zalvorio.makeshiftlive.events.Events;

public enum NotificationType {

    APPROVAL_UNAVAILABLE_REQUEST(R.string.gcm_time_off_request_title),
    APPROVAL_EXCHANGE(R.string.gcm_exchange_request_title),
    APPROVAL_AVAILABLE_SHIFT_REPLY(R.string.gcm_shift_request_title),

    EXCEPTION_LATE(R.string.gcm_late_employee_title),

    PUNCH_IN(R.string.gcm_clocked_in_title),
    PUNCH_OUT(R.string.gcm_clocked_out_title),

    CLOCK_IN(R.string.gcm_clocked_in_title),
    CLOCK_OUT(R.string.gcm_clocked_out_title),
    LATE_OUT(R.string.gcm_missing_clock_out_title),

    ;

    /**
     * Fixed at enum initialization, so a later change of device language does not change it until
     * the process restarts.
     */
    private final String mTitle;

    /**
     * Calls MakeShiftLiveApp.getApp(), so the application object must already exist the first time
     * any constant is touched.
     */
    NotificationType(int titleResource) {
        mTitle = MakeShiftLiveApp.getApp().getString(titleResource);
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Builds a new event object on each call; PUNCH and CLOCK constants share the clocked-in and
     * clocked-out event types, and LATE_OUT yields the clocked-in event.
     */
    public Object getEvent() {
        switch (this) {
            case APPROVAL_AVAILABLE_SHIFT_REPLY:
                return Events.PNShiftRequest.create();

            case APPROVAL_EXCHANGE:
                return Events.PNExchangeRequest.create();

            case APPROVAL_UNAVAILABLE_REQUEST:
                return Events.PNTimeOffRequest.create();

            case EXCEPTION_LATE:
                return Events.PNLateEmployee.create();

            case PUNCH_IN:
                return Events.PNClockedIn.create();

            case PUNCH_OUT:
                return Events.PNClockedOut.create();

            case CLOCK_IN:
                return Events.PNClockedIn.create();

            case CLOCK_OUT:
                return Events.PNClockedOut.create();

            case LATE_OUT:
                return Events.PNClockedIn.create();
        }
        // Reached only for a constant not listed in the switch above.
        return null;
    }

    /**
     * Case-insensitive match against constant names, e.g. category "approval_exchange" returns
     * APPROVAL_EXCHANGE; an unknown or null category returns null.
     */
    public static NotificationType getType(String category) {
        for (NotificationType type : NotificationType.values()) {
            if (type.name().equalsIgnoreCase(category)) {
                return type;
            }
        }
        return null;
    }

    /**
     * Each switch is a nullable Boolean from the stored settings, and a missing settings object or
     * an unset switch counts as off.
     */
    public boolean isEnabled() {
        Settings settings = Settings.getSettings();
        if (settings == null) {
            return false;
        }
        switch (this) {
            case PUNCH_OUT:
                if (settings.getExceptions() == null) {
                    return false;
                } else {
                    return settings.getExceptions();
                }
            case PUNCH_IN:
                if (settings.getExceptions() == null) {
                    return false;
                } else {
                    return settings.getExceptions();
                }
            case CLOCK_IN:
            case CLOCK_OUT:
                if (settings.getRegularPunches() == null) {
                    return false;
                } else {
                    return settings.getRegularPunches();
                }
            case LATE_OUT:
                if (settings.getMissingClockOut() == null) {
                    return false;
                } else {
                    return settings.getMissingClockOut();
                }

            case EXCEPTION_LATE:
                if (settings.getLatePunches() == null) {
                    return false;
                } else {
                    return settings.getLatePunches();
                }
            case APPROVAL_AVAILABLE_SHIFT_REPLY:
            case APPROVAL_EXCHANGE:
            case APPROVAL_UNAVAILABLE_REQUEST:
                if (settings.getApprovals() == null) {
                    return false;
                } else {
                    return settings.getApprovals();
                }
            default:
                return false;
        }
    }

    /**
     * EXCEPTION_LATE and LATE_OUT fall to the default and share the "late" channel.
     */
    public String getChannelId() {
        switch (this) {
            case PUNCH_IN:
            case PUNCH_OUT:
            case CLOCK_IN:
            case CLOCK_OUT:
                return "clock";
            case APPROVAL_AVAILABLE_SHIFT_REPLY:
            case APPROVAL_EXCHANGE:
            case APPROVAL_UNAVAILABLE_REQUEST:
                return "approvals";
            default:
                return "late";
        }
    }
}
