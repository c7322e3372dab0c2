/*
 * Wraps the settings screen layout, whose root is a ScrollView, and exposes fourteen of its
 * descendants as typed fields: six SwitchCompat switches, four FrameLayouts, three TextViews and
 * one LinearLayout. Callers get an instance from inflate or bind. bind looks up each view by ID in
 * the order the fields are declared and builds the object only after every lookup succeeds. The
 * first absent view ends binding with a NullPointerException naming its ID, so no partly bound
 * instance is returned. Fields are final and assigned once in the private constructor, so a
 * binding stays tied to the view tree it was built from.
 */
package ca.zalvorio.makeshiftlive.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ca.zalvorio.makeshiftlive.R;

/**
 * A view binding class for the settings_fragment.xml layout file, that ensures type-safe
 * access to that layout's views.
 */
public final class SettingsFragmentBinding implements ViewBinding {
    /**
     * The ScrollView that bind started from; getRoot returns it.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final SwitchCompat settingsFragmentApprovalsToggle;

    @NonNull
    public final TextView settingsFragmentChangeCorrespondenceLanguage;

    /**
     * The Clocking, Exceptions, Lateemployees and Missingclockout entries each come as a
     * FrameLayout field plus a SwitchCompat field. Both halves of each pair must be found for bind
     * to succeed.
     */
    @NonNull
    public final FrameLayout settingsFragmentClockingRow;

    @NonNull
    public final SwitchCompat settingsFragmentClockingToggle;

    @NonNull
    public final FrameLayout settingsFragmentExceptionsRow;

    @NonNull
    public final SwitchCompat settingsFragmentExceptionsToggle;

    @NonNull
    public final FrameLayout settingsFragmentLateemployeesRow;

    @NonNull
    public final SwitchCompat settingsFragmentLateemployeesToggle;

    @NonNull
    public final FrameLayout settingsFragmentMissingclockoutRow;

    @NonNull
    public final SwitchCompat settingsFragmentMissingclockoutToggle;

    /**
     * Unlike the four toggles above, this switch has no FrameLayout field of its own.
     */
    @NonNull
    public final SwitchCompat settingsFragmentPinlockToggle;

    @NonNull
    public final TextView settingsFragmentSystemNotificationSettings;

    /**
     * The only LinearLayout field. It is found by ID under the root like the others, not taken
     * from the root itself.
     */
    @NonNull
    public final LinearLayout settingsFragmentTimeclockContainer;

    @NonNull
    public final TextView settingsFragmentTimeclockPinning;

    /**
     * Private, so instances come only from bind, which passes non-null views found under the same
     * root. Arguments arrive in field declaration order.
     */
    private SettingsFragmentBinding(@NonNull ScrollView rootView,
            @NonNull SwitchCompat settingsFragmentApprovalsToggle,
            @NonNull TextView settingsFragmentChangeCorrespondenceLanguage,
            @NonNull FrameLayout settingsFragmentClockingRow,
            @NonNull SwitchCompat settingsFragmentClockingToggle,
            @NonNull FrameLayout settingsFragmentExceptionsRow,
            @NonNull SwitchCompat settingsFragmentExceptionsToggle,
            @NonNull FrameLayout settingsFragmentLateemployeesRow,
            @NonNull SwitchCompat settingsFragmentLateemployeesToggle,
            @NonNull FrameLayout settingsFragmentMissingclockoutRow,
            @NonNull SwitchCompat settingsFragmentMissingclockoutToggle,
            @NonNull SwitchCompat settingsFragmentPinlockToggle,
            @NonNull TextView settingsFragmentSystemNotificationSettings,
            @NonNull LinearLayout settingsFragmentTimeclockContainer,
            @NonNull TextView settingsFragmentTimeclockPinning) {
        this.rootView = rootView;
        this.settingsFragmentApprovalsToggle = settingsFragmentApprovalsToggle;
        this.settingsFragmentChangeCorrespondenceLanguage = settingsFragmentChangeCorrespondenceLanguage;
        this.settingsFragmentClockingRow = settingsFragmentClockingRow;
        this.settingsFragmentClockingToggle = settingsFragmentClockingToggle;
        this.settingsFragmentExceptionsRow = settingsFragmentExceptionsRow;
        this.settingsFragmentExceptionsToggle = settingsFragmentExceptionsToggle;
        this.settingsFragmentLateemployeesRow = settingsFragmentLateemployeesRow;
        this.settingsFragmentLateemployeesToggle = settingsFragmentLateemployeesToggle;
        this.settingsFragmentMissingclockoutRow = settingsFragmentMissingclockoutRow;
        this.settingsFragmentMissingclockoutToggle = settingsFragmentMissingclockoutToggle;
        this.settingsFragmentPinlockToggle = settingsFragmentPinlockToggle;
        this.settingsFragmentSystemNotificationSettings = settingsFragmentSystemNotificationSettings;
        this.settingsFragmentTimeclockContainer = settingsFragmentTimeclockContainer;
        this.settingsFragmentTimeclockPinning = settingsFragmentTimeclockPinning;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that addView below is the single attachment point. Passing
        // true with a null parent fails there.
        View root = inflater.inflate(R.layout.settings_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SettingsFragmentBinding bind(@NonNull View rootView) {
        // Every lookup below writes its ID here first, so after a break id identifies the view
        // that was not found.
        int id;
        missingId: {
            // Lookups follow the field declaration order. When several views are absent, only the
            // first one in this order is reported.
            id = R.id.settings_fragment_approvals_toggle;
            SwitchCompat settingsFragmentApprovalsToggle = ViewBindings.findChildViewById(rootView, id);
            if (settingsFragmentApprovalsToggle == null) {
                break missingId;
            }

            id = R.id.settings_fragment_change_correspondence_language;
            TextView settingsFragmentChangeCorrespondenceLanguage = ViewBindings.findChildViewById(rootView, id);
            if (settingsFragmentChangeCorrespondenceLanguage == null) {
                break missingId;
            }

            id = R.id.settings_fragment_clocking_row;
            FrameLayout settingsFragmentClockingRow = ViewBindings.findChildViewById(rootView, id);
            if (settingsFragmentClockingRow == null) {
                break missingId;
            }

            id = R.id.settings_fragment_clocking_toggle;
            SwitchCompat settingsFragmentClockingToggle = ViewBindings.findChildViewById(rootView, id);
            if (settingsFragmentClockingToggle == null) {
                break missingId;
            }

            id = R.id.settings_fragment_exceptions_row;
            FrameLayout settingsFragmentExceptionsRow = ViewBindings.findChildViewById(rootView, id);
            if (settingsFragmentExceptionsRow == null) {
                break missingId;
            }

            id = R.id.settings_fragment_exceptions_toggle;
            SwitchCompat settingsFragmentExceptionsToggle = ViewBindings.findChildViewById(rootView, id);
            if (settingsFragmentExceptionsToggle == null) {
                break missingId;
            }

            id = R.id.settings_fragment_lateemployees_row;
            FrameLayout settingsFragmentLateemployeesRow = ViewBindings.findChildViewById(rootView, id);
            if (settingsFragmentLateemployeesRow == null) {
                break missingId;
            }

            id = R.id.settings_fragment_lateemployees_toggle;
            SwitchCompat settingsFragmentLateemployeesToggle = ViewBindings.findChildViewById(rootView, id);
            if (settingsFragmentLateemployeesToggle == null) {
                break missingId;
            }

            id = R.id.settings_fragment_missingclockout_row;
            FrameLayout settingsFragmentMissingclockoutRow = ViewBindings.findChildViewById(rootView, id);
            if (settingsFragmentMissingclockoutRow == null) {
                break missingId;
            }

            id = R.id.settings_fragment_missingclockout_toggle;
            SwitchCompat settingsFragmentMissingclockoutToggle = ViewBindings.findChildViewById(rootView, id);
            if (settingsFragmentMissingclockoutToggle == null) {
                break missingId;
            }

            // Only the switch is looked up here; no row or container is checked for this entry.
            id = R.id.settings_fragment_pinlock_toggle;
            SwitchCompat settingsFragmentPinlockToggle = ViewBindings.findChildViewById(rootView, id);
            if (settingsFragmentPinlockToggle == null) {
                break missingId;
            }

            id = R.id.settings_fragment_system_notification_settings;
            TextView settingsFragmentSystemNotificationSettings = ViewBindings.findChildViewById(rootView, id);
            if (settingsFragmentSystemNotificationSettings == null) {
                break missingId;
            }

            id = R.id.settings_fragment_timeclock_container;
            LinearLayout settingsFragmentTimeclockContainer = ViewBindings.findChildViewById(rootView, id);
            if (settingsFragmentTimeclockContainer == null) {
                break missingId;
            }

            id = R.id.settings_fragment_timeclock_pinning;
            TextView settingsFragmentTimeclockPinning = ViewBindings.findChildViewById(rootView, id);
            if (settingsFragmentTimeclockPinning == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups returned non-null. The root cast throws
            // ClassCastException if the layout's root is not a ScrollView.
            return new SettingsFragmentBinding((ScrollView) rootView,
                    settingsFragmentApprovalsToggle, settingsFragmentChangeCorrespondenceLanguage,
                    settingsFragmentClockingRow, settingsFragmentClockingToggle,
                    settingsFragmentExceptionsRow, settingsFragmentExceptionsToggle,
                    settingsFragmentLateemployeesRow, settingsFragmentLateemployeesToggle,
                    settingsFragmentMissingclockoutRow, settingsFragmentMissingclockoutToggle,
                    settingsFragmentPinlockToggle, settingsFragmentSystemNotificationSettings,
                    settingsFragmentTimeclockContainer, settingsFragmentTimeclockPinning);
        }
        // Converts the failing ID to a resource name of the form package:id/entry for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
