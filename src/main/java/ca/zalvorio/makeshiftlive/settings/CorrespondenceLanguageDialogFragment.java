/*
 * Lets the user pick a correspondence language from a radio list and sends that choice to the
 * server. The list holds one radio button per Language value, and the stored language is checked
 * when the dialog opens. Saving locks the dialog and starts PostSettings, which sends a Settings
 * that carries only the locale. The dialog then waits for an event-bus reply. On
 * SettingsUpdateSuccess it unlocks, calls the optional UpdateCallback and closes; on GenericError
 * it unlocks, shows the error and stays open.
 */
package ca.zalvorio.makeshiftlive.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ca.zalvorio.makeshiftcommon.i18n.Language;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.BaseDialogFragment;
import ca.zalvorio.makeshiftlive.data.generated.Settings;
import ca.zalvorio.makeshiftlive.databinding.DialogFragmentCorrespondenceLanguageBinding;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import com.squareup.otto.Subscribe;

public class CorrespondenceLanguageDialogFragment extends BaseDialogFragment {
    private DialogFragmentCorrespondenceLanguageBinding binding;
    /**
     * Optional hook set by the host fragment, which passes its own reload method. It is
     * null-checked before each use, so the dialog also works without one.
     */
    private UpdateCallback mUpdateCallback;

    public static CorrespondenceLanguageDialogFragment newInstance() {
        return new CorrespondenceLanguageDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogFragmentCorrespondenceLanguageBinding.inflate(inflater, container, false);
        // Hide dialog title bar
        Window dialogWindow = getDialog().getWindow();
        // A window feature has to be requested before the dialog's content is set, which is why it
        // is done while the view is being created.
        if(dialogWindow != null) { dialogWindow.requestFeature(Window.FEATURE_NO_TITLE); }

        // This must run before check() below. The radio ids only exist once these buttons have
        // been created from the Language values.
        setupRadioGroup();

        Settings settings = Settings.getSettings();
        if(settings != null) {
            // Checks the button whose view id equals the stored language's id. With no stored
            // settings, no button starts checked.
            binding.dialogFragmentCorrespondenceLanguageRadioGroup.check(settings.getLanguage().getId());
        }

        binding.dialogFragmentCorrespondenceLanguageButtonSave.setSpinningTint(R.color.tint);

        binding.dialogFragmentCorrespondenceLanguageButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        binding.dialogFragmentCorrespondenceLanguageButtonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSave();
            }
        });
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    private void onSave(){
        // Maps the checked view id back to a Language. This works because setupRadioGroup gave
        // each button its language's id.
        Language language = Language.getLanguage(binding.dialogFragmentCorrespondenceLanguageRadioGroup.getCheckedRadioButtonId());

        // The dialog is locked before the request starts, so it cannot be cancelled or saved twice
        // while the request is pending. One of the two event handlers below unlocks it.
        setInterfaceEnabled(false);
        binding.dialogFragmentCorrespondenceLanguageButtonSave.setSpinning(true);

        // The new Settings holds only the locale. The notification toggles are sent separately by
        // SettingsFragment.
        Settings settings = new Settings();

        settings.setLocale(language.getCode());

        new PostSettings(getEventBridge(), settings).execute();
    }

    public void setUpdateCallback(UpdateCallback callback) {
        mUpdateCallback = callback;
    }

    private void setupRadioGroup() {
        // Removes any existing children first, so each language appears exactly once even if this
        // runs again.
        binding.dialogFragmentCorrespondenceLanguageRadioGroup.removeAllViews();

        int paddingSize = getResources().getDimensionPixelSize(R.dimen.radio_button_vertical_padding);

        for(Language language : Language.values()) {
            RadioButton button = new RadioButton(getContext());
            button.setPadding(0, paddingSize, 0, paddingSize);
            // Using the language id as the view id is what links check() in onCreateView to
            // Language.getLanguage() in onSave.
            button.setId(language.getId());
            button.setText(language.getTranslationId());
            binding.dialogFragmentCorrespondenceLanguageRadioGroup.addView(button);
        }
    }

    private void setInterfaceEnabled(boolean enabled) {
        // With cancelable set to false, back presses and outside touches cannot close the dialog,
        // in addition to the buttons being disabled.
        setCancelable(enabled);
        binding.dialogFragmentCorrespondenceLanguageButtonCancel.setEnabled(enabled);
        binding.dialogFragmentCorrespondenceLanguageButtonSave.setEnabled(enabled);
    }

    @Subscribe
    public void onUpdateSuccess(Events.SettingsUpdateSuccess event) {
        setInterfaceEnabled(true);
        binding.dialogFragmentCorrespondenceLanguageButtonSave.setSpinning(false);
        // The callback runs before dismiss(). The host's reload can then read the settings that
        // PostSettings has just saved.
        if(mUpdateCallback != null) mUpdateCallback.onUpdated();
        dismiss();
    }

    @Subscribe
    public void onUpdateError(Events.GenericError event) {
        setInterfaceEnabled(true);
        binding.dialogFragmentCorrespondenceLanguageButtonSave.setSpinning(false);
        // The dialog stays open with its controls enabled again, so the user can retry or cancel.
        MessageUtil.showError(event.mError, R.string.settings_fragment_update_fail);
    }

    interface UpdateCallback {
        void onUpdated();
    }
}
