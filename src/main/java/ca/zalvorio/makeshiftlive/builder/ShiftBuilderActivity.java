/*
 * Hosts ShiftBuilderFragment under a custom action bar that holds a title, a save button and a
 * progress indicator, and hands the launching intent's extras to the fragment when it attaches.
 * The fragment drives the bar through the ShiftBuilderListener callbacks: it swaps save for
 * progress, enables saving and sets the title. Taps on save and the back button are forwarded to
 * the fragment, looked up by id. The screen finishes if recreated from saved state, if launched
 * without extras, or on an auth failure.
 */
package ca.zalvorio.makeshiftlive.builder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.BaseActivity;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.Util;
import ca.zalvorio.makeshiftlive.util.lockout.VersionLockoutHelper;

import com.squareup.otto.Subscribe;

public class ShiftBuilderActivity extends BaseActivity implements ShiftBuilderFragment.ShiftBuilderListener {

    private TextView mSaveView;
    private View mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (savedInstanceState == null && extras != null) {
            // The action bar is set up before setContentView so that mSaveView and mProgressBar
            // exist before the layout's fragment can reach them through the listener callbacks.
            setupActionBar();
            setContentView(R.layout.shift_builder_activity);
        } else {
            finish();
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        // Called for every attached fragment; only the shift builder fragment gets the listener
        // and the extras.
        if (fragment instanceof ShiftBuilderFragment) {
            final ShiftBuilderFragment shiftBuilderFragment = (ShiftBuilderFragment) fragment;
            shiftBuilderFragment.setShiftBuilderListener(this);

            final Bundle extras = getIntent().getExtras();
            if (extras != null) {
                shiftBuilderFragment.bundlePassed(extras);
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        ShiftBuilderFragment fragment = (ShiftBuilderFragment) getSupportFragmentManager().findFragmentById(R.id.shift_builder_fragment);

        if (fragment != null) {
            // The fragment is told first, then the default back behaviour still runs and closes
            // the screen.
            fragment.backPressed();
        }
        super.onBackPressed();
    }

    @Override
    public void setActionBarTitle(int titleId) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The title lives in the custom view, so the standard action bar title is not used.
            final TextView titleView = actionBar.getCustomView().findViewById(R.id.shift_builder_actionbar_title);
            titleView.setText(titleId);
        }
    }

    @Override
    public void setEditingEnabled(boolean isEnabled) {
        // Save and progress are mutually exclusive: disabling editing hides save and shows the
        // progress indicator.
        mSaveView.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        mProgressBar.setVisibility(isEnabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setSavingEnabled(boolean isEnabled) {
        // The enabled state is separate from visibility, so save can stay visible while it is
        // disabled.
        mSaveView.setEnabled(isEnabled);
    }

    @Override
    public void setSavingVisibility(int visibility) {
        mSaveView.setVisibility(visibility);
    }

    private void setupActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(Util.getTintedDrawable(R.drawable.actionbar_decline, R.color.actionbar_icon_tint));
        actionBar.setDisplayShowCustomEnabled(true);

        // Inflated with a null parent; the layout params given to setCustomView make it fill the
        // bar.
        final View customView = LayoutInflater.from(this).inflate(R.layout.shift_builder_actionbar, null);
        actionBar.setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));

        mProgressBar = customView.findViewById(R.id.shift_builder_actionbar_progressbar);
        mSaveView = customView.findViewById(R.id.shift_builder_actionbar_save);
        mSaveView.setOnClickListener((view) -> {
            // The fragment is looked up at tap time instead of being held in a field, and a null
            // result simply ignores the tap.
            final ShiftBuilderFragment shiftBuilderFragment = (ShiftBuilderFragment)
                    getSupportFragmentManager().findFragmentById(R.id.shift_builder_fragment);

            if (shiftBuilderFragment != null) {
                shiftBuilderFragment.save();
            }
        });
    }

    @Override
    @Subscribe
    public void onAuthFail(Events.OnAuthFail event) {
        finish();
    }

    @Override
    @Subscribe
    public void onVersionLockout(Events.OnVersionLockout event) {
        VersionLockoutHelper.showVersionLockoutDialog(this, event.responseJson);
    }
}
