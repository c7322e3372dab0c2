/*
 * Shows the settings screen, which holds notification toggles, a pin-lock switch, the
 * correspondence-language entry and time-clock options. Each start fetches settings through
 * GetSettings; on SettingsSuccess the toggles are reloaded from the database. Any toggle change
 * posts the current values of all five toggles through PostSettings. A GenericError reloads from
 * the database, which puts the toggles back to the last stored values. mStopSwitchListener stops
 * loadFromDB's own setChecked calls from being sent back to the server as changes.
 */
package ca.zalvorio.makeshiftlive.settings;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.authentication.PinLockActivity;
import ca.zalvorio.makeshiftlive.authentication.PinLockManager;
import ca.zalvorio.makeshiftlive.core.BaseFragment;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.Settings;
import ca.zalvorio.makeshiftlive.databinding.SettingsFragmentBinding;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.timeclock.TimeclockActivity;
import ca.zalvorio.makeshiftlive.util.MessageUtil;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;
import ca.zalvorio.makeshiftlive.util.Util;

import com.squareup.otto.Subscribe;

public class SettingsFragment extends BaseFragment {
    /**
     * An arbitrary request code, matched again in onRequestPermissionsResult.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 555;
    private SettingsFragmentBinding binding;
    /**
     * Set to true only for the duration of loadFromDB. While it is set, CheckedListener ignores
     * the programmatic toggle changes.
     */
    boolean mStopSwitchListener = false;

    public static SettingsFragment create() {
        return new SettingsFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).getSlideMenu().fragmentSelected(R.id.slide_menu_settings);
        // The user flips the pin switch before PinLockActivity runs. On each resume the switch is
        // therefore reset from the stored pin state rather than left where the user put it.
        setPinLockSwitchChecked(PinLockManager.hasPin());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetches from the server on every start. The result arrives as SettingsSuccess in
        // onGetSuccess.
        new GetSettings(getEventBridge()).execute();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Have an options menu
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = SettingsFragmentBinding.inflate(inflater, container, false);

        // Listeners are attached before loadFromDB sets the toggles, which is why loadFromDB has
        // to raise mStopSwitchListener.
        attachViews();

        loadFromDB();
        setPinLockSwitchChecked(PinLockManager.hasPin());

        setupViews();

        setupActionBar();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void attachViews() {
        binding.settingsFragmentTimeclockContainer.setOnClickListener((view) -> SettingsFragment.this.onTimeclockClicked());

        binding.settingsFragmentChangeCorrespondenceLanguage.setOnClickListener((View v) -> onChangeCorrespondenceLanguageClicked());

        // setPinLockSwitchChecked replaces this listener with a fresh instance each time it runs.
        binding.settingsFragmentPinlockToggle.setOnCheckedChangeListener(new PinSwitchCheckedChangedListener());

        binding.settingsFragmentSystemNotificationSettings.setOnClickListener(view -> onSystemNotificationSettingsClicked());

        setCheckedListeners();
    }

    private void setupActionBar() {
        // Set subtitle and title
        MainActivity activity = (MainActivity) getActivity();
        activity.setTitle(getResources().getString(R.string.settings));
        // Clearing the subtitle stops one set by another screen from remaining visible.
        activity.setSubtitle(null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Get rid of 'Settings' option button
        menu.clear();
    }

    private void loadFromDB() {
        Settings settings = Settings.getSettings();
        // Without cached settings the toggles keep their layout defaults until the server fetch
        // triggers another load.
        if (settings == null) return;

        mStopSwitchListener = true;

        // A null Boolean is skipped so that unboxing it does not throw; that toggle keeps its
        // current state.
        if(settings.getApprovals() != null)
            binding.settingsFragmentApprovalsToggle.setChecked(settings.getApprovals());

        if(settings.getRegularPunches() != null) {
            binding.settingsFragmentClockingToggle.setChecked(settings.getRegularPunches());
        }

        if(settings.getExceptions() != null) {
            binding.settingsFragmentExceptionsToggle.setChecked(settings.getExceptions());
        }

        if(settings.getLatePunches() != null) {
            binding.settingsFragmentLateemployeesToggle.setChecked(settings.getLatePunches());
        }

        if(settings.getMissingClockOut() != null) {
            binding.settingsFragmentMissingclockoutToggle.setChecked(settings.getMissingClockOut());
        }

        binding.settingsFragmentChangeCorrespondenceLanguage.setText(settings.getLanguage().getTranslationId());

        mStopSwitchListener = false;
    }

    private void setupViews() {
        // When time and attendance is off, four toggle rows and the timeclock entry are hidden.
        // CheckedListener still reads and sends those hidden toggles' values.
        int visibility = PreferencesUtil.isTimeAndAttendanceEnabled() ? View.VISIBLE : View.GONE;
        binding.settingsFragmentClockingRow.setVisibility(visibility);
        binding.settingsFragmentLateemployeesRow.setVisibility(visibility);
        binding.settingsFragmentExceptionsRow.setVisibility(visibility);
        binding.settingsFragmentMissingclockoutRow.setVisibility(visibility);
        binding.settingsFragmentTimeclockContainer.setVisibility(visibility);

        // Pinning instructions differ slightly depending on the app
        CharSequence appName = getActivity().getApplicationInfo().loadLabel(getActivity().getPackageManager());
        // The installed app's label is inserted into the formatted instructions string.
        binding.settingsFragmentTimeclockPinning.setText(getString(R.string.timeclock_pin_instructions, appName));
    }

    private void setPinLockSwitchChecked(boolean shouldBeChecked) {
        // The listener is detached so this programmatic change does not open PinLockActivity. It
        // is then attached again.
        binding.settingsFragmentPinlockToggle.setOnCheckedChangeListener(null);
        binding.settingsFragmentPinlockToggle.setChecked(shouldBeChecked);
        binding.settingsFragmentPinlockToggle.setOnCheckedChangeListener(new PinSwitchCheckedChangedListener());
    }

    private void setCheckedListeners() {
        // All five toggles share one listener. A change to any of them sends the full set of
        // values, not just the one that changed.
        CheckedListener listener = new CheckedListener();

        binding.settingsFragmentApprovalsToggle.setOnCheckedChangeListener(listener);
        binding.settingsFragmentExceptionsToggle.setOnCheckedChangeListener(listener);
        binding.settingsFragmentLateemployeesToggle.setOnCheckedChangeListener(listener);
        binding.settingsFragmentClockingToggle.setOnCheckedChangeListener(listener);
        binding.settingsFragmentMissingclockoutToggle.setOnCheckedChangeListener(listener);
    }

    public void onTimeclockClicked() {
        if(PreferencesUtil.isPhotoPunchesEnabled() &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST);
        } else {
            launchTimeClockMode();
        }
    }

    public void onSystemNotificationSettingsClicked()   {
        Intent intent = new Intent();

        // Both branches use the same action. API 26 and later read the package from the platform
        // extra; older versions read the "app_package" and "app_uid" extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getActivity().getPackageName());
        } else {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getActivity().getPackageName());
            intent.putExtra("app_uid", getActivity().getApplicationInfo().uid);
        }

        getActivity().startActivity(intent);
    }

    private void onChangeCorrespondenceLanguageClicked() {
        CorrespondenceLanguageDialogFragment dialog = CorrespondenceLanguageDialogFragment.newInstance();
        // After a successful language save the dialog calls loadFromDB, so the language label
        // shows the newly stored value.
        dialog.setUpdateCallback(this::loadFromDB);
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    private void launchTimeClockMode() {
        PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp())
                .edit().putBoolean("APP_IN_TIMECLOCK_MODE", true).apply();
        Intent i = new Intent(getActivity(), TimeclockActivity.class);
        startActivity(i);
        getActivity().finishAffinity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty grantResults means the request was interrupted, and nothing happens. Any result
        // other than granted or denied is also ignored.
        if(requestCode == CAMERA_PERMISSION_REQUEST && grantResults.length > 0) {
            switch(grantResults[0]) {
                case PackageManager.PERMISSION_GRANTED:
                    launchTimeClockMode();
                    break;
                case PackageManager.PERMISSION_DENIED:
                    Util.showCameraPermissionError(getContext());
                    break;
            }
        }
    }

    @Subscribe
    public void onGetSuccess(Events.SettingsSuccess event) {
        // GetSettings has already saved the response in parseResponse, so reloading from the
        // database shows the server values.
        loadFromDB();
    }

    @Subscribe
    public void onUpdateError(Events.GenericError event) {
        // Reloading puts the toggles back to the last stored values after a failed update. Because
        // mStopSwitchListener is raised during the reload, this does not trigger another post.
        loadFromDB();
        MessageUtil.showError(event.mError, R.string.settings_fragment_update_fail);
    }

    // ---------- INNER CLASS ----------
    private class PinSwitchCheckedChangedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Switching on opens PinLockActivity to set a pin. Switching off also passes the
            // current pin and the remove flag.
            Intent intent = new Intent(getContext(), PinLockActivity.class);
            intent.putExtra("PinLockActivity.INTENT_EXTRA_USER_INITIATED", true);

            if (!isChecked) {
                intent.putExtra("PinLockActivity.INTENT_EXTRA_PIN", PinLockManager.getPin());
                intent.putExtra("PinLockActivity.INTENT_EXTRA_REMOVE_PIN", true);
            }

            startActivity(intent);
        }
    }

    private class CheckedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(!mStopSwitchListener) {
                // A fresh Settings is built from the toggles' current states. Push consent is
                // always set to true, and the language is left unset.
                Settings settings = new Settings();
                settings.setApprovals( binding.settingsFragmentApprovalsToggle.isChecked());
                settings.setRegularPunches( binding.settingsFragmentClockingToggle.isChecked());
                settings.setExceptions( binding.settingsFragmentExceptionsToggle.isChecked());
                settings.setLatePunches(binding.settingsFragmentLateemployeesToggle.isChecked());
                settings.setMissingClockOut( binding.settingsFragmentMissingclockoutToggle.isChecked());
                settings.setPushConsent(true);
                new PostSettings(getEventBridge(), settings).execute();
            }
        }
    }
}
