/*
 * Hosts the approvals screen: a tabbed pager of available shifts, optionally exchanges, and
 * optionally time off, plus a shared progress bar and a refresh action. The set of pages is
 * computed live from the exchanges preference and the time-off resource flag. When
 * refreshTabsIfNeeded sees the preference change, the adapter rebuilds every page. A refresh fires
 * three requests whose subclasses post errors and no-network events to the event bridge, and the
 * subscriber methods count completions in a static counter so the progress bar stops once all
 * three report back. A notification bundle can choose the starting tab and the time-off item to
 * open.
 */
package ca.zalvorio.makeshiftlive.approvals;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.approvals.availableshifts.AvailableShiftsFragment;
import ca.zalvorio.makeshiftlive.approvals.availableshifts.GetAvailableShifts;
import ca.zalvorio.makeshiftlive.approvals.exchanges.ExchangesFragment;
import ca.zalvorio.makeshiftlive.approvals.exchanges.GetExchanges;
import ca.zalvorio.makeshiftlive.approvals.timeoff.GetUnavailableRequests;
import ca.zalvorio.makeshiftlive.approvals.timeoff.TimeoffFragment;
import ca.zalvorio.makeshiftlive.builder.ShiftBuilderActivity;
import ca.zalvorio.makeshiftlive.component.smoothprogressbar.ExtendedSmoothProgressBar;
import ca.zalvorio.makeshiftlive.core.BaseFragment;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.MessageUtil;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;
import ca.zalvorio.makeshiftlive.util.Util;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

public class ApprovalsFragment extends BaseFragment {

    /**
     * Starting tab index, set from a notification bundle in create and applied once by setupTabs.
     */
    int mSelectedTab = 0;
    /**
     * Time-off item to open, handed to the time-off page; 0 when the bundle lacks it.
     */
    long mInitialOpenId = 0;
    /**
     * Number of requests downloadDataServerCall starts; it must match those calls, or the counter
     * in onServerCallComplete will not reach zero when the last one completes.
     */
    final static int SERVER_CALLS = 3;

    static final int AVAILABLE_SHIFT_FRAGMENT_INDEX = 0;
    static final int TIMEOFF_POSITION = 2;
    /**
     * Outstanding refresh requests; static, so it is shared by every instance of this fragment.
     */
    static int sNumberOfCalls = 0;

    /**
     * Exchanges flag as read at the last onResume; refreshTabsIfNeeded compares against it to
     * detect a change.
     */
    private boolean mIsExchangesEnabled;

    PagerSlidingTabAdapter mAdapter;
    ViewPager mPager;
    ExtendedSmoothProgressBar mProgressBar;

    /**
     * Builds the fragment from an optional notification bundle; a null bundle opens on available
     * shifts with no time-off item, and Bundle.getLong gives 0 when the key is absent.
     */
    public static ApprovalsFragment create(Bundle fcmBundle) {
        ApprovalsFragment fragment = new ApprovalsFragment();
        fragment.setupInitialState(fcmBundle);

        if (fcmBundle != null) {
            fragment.mInitialOpenId = fcmBundle.getLong("timeoff id intent key");
        }
        return fragment;
    }


    private void setupInitialState(Bundle fcmBundle) {
        if (fcmBundle != null) {
            mSelectedTab = fcmBundle.getInt("FCM_APPROVALS_SELECTION", AVAILABLE_SHIFT_FRAGMENT_INDEX);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the baseline that refreshTabsIfNeeded compares against.
        mIsExchangesEnabled = PreferencesUtil.isExchangesEnabled();
        ((MainActivity)getActivity()).getSlideMenu().fragmentSelected(R.id.slide_menu_approvals_group);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.approvals_fragment,container,false);
        setupTabs(v);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both steps need the activity, and the progress bar is looked up in the activity's view
        // hierarchy, not this fragment's.
        setupActionBar();
        attachProgressBar();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.approvals_fragment, menu);
        Util.tintMenu(menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Before setupTabs runs mPager is null, which counts as the first tab so the add action
        // shows by default; the tab listener invalidates the menu so this re-runs on each switch.
        boolean isFirstTabShown = mPager == null || mPager.getCurrentItem() == AVAILABLE_SHIFT_FRAGMENT_INDEX;
        menu.findItem(R.id.action_add_available_shift).setVisible(isFirstTabShown);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh:
                // Sets the counter and starts the requests, then shows the bar that
                // onServerCallComplete stops when the count reaches zero.
                downloadDataServerCall();
                showProgressBar();
                return true;
            case R.id.action_add_available_shift:
                Intent intent = new Intent(getActivity(), ShiftBuilderActivity.class);
                // A null department id is sent as 0.
                long id = getDepartmentId() == null ? 0 : getDepartmentId();
                intent.putExtra("IS_AVAILABLE_SHIFT_BUILDER_KEY", true);
                intent.putExtra("DEPARTMENT_ID_KEY", id);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setupActionBar() {
        MainActivity activity = (MainActivity)getActivity();
        activity.setTitle(getResources().getString(R.string.approvals));
        activity.setSubtitle(null);
    }

    /**
     * Does nothing unless the exchanges preference changed since onResume. On a change,
     * getItemPosition's POSITION_NONE makes every page rebuild so the count and order follow the
     * new flag, and the pager returns to the first page because its old index may now name a
     * different page.
     */
    public void refreshTabsIfNeeded() {
        if(mIsExchangesEnabled == PreferencesUtil.isExchangesEnabled()) {
            return;
        }

        mIsExchangesEnabled = PreferencesUtil.isExchangesEnabled();

        if (mAdapter != null && mPager != null) {
            mAdapter.notifyDataSetChanged();
            mPager.setCurrentItem(AVAILABLE_SHIFT_FRAGMENT_INDEX);
        }
    }

    private void setupTabs(View fragmentView) {
        mAdapter = new PagerSlidingTabAdapter(getChildFragmentManager());
        mPager = (ViewPager) fragmentView.findViewById(R.id.viewpager_layout_viewpager);

        mPager.setAdapter(mAdapter);
        // With at most three pages, a limit of 2 keeps every page alive from any position.
        mPager.setOffscreenPageLimit(2);
        mPager.setCurrentItem(mSelectedTab);
        // Reset the selected tab so the default selection is available shifts
        mSelectedTab = AVAILABLE_SHIFT_FRAGMENT_INDEX;

        TabLayout tabLayout = (TabLayout) fragmentView.findViewById(R.id.viewpager_layout_tabs);
        // With exchanges on there can be three tabs, so the row scrolls; otherwise the tabs are
        // fixed.
        tabLayout.setTabMode((!PreferencesUtil.isExchangesEnabled()) ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(mPager);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Activity activity = getActivity();
                if  (activity != null) {
                    // Re-runs onPrepareOptionsMenu so the add action follows the current tab.
                    activity.invalidateOptionsMenu();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void attachProgressBar() {
        mProgressBar = (ExtendedSmoothProgressBar) getActivity().findViewById(R.id.viewpager_layout_progressbar);
    }

    @Subscribe
    public void onError(final Events.GenericError error) {
        // Shows the request's message together with the refresh-failed string resource.
        MessageUtil.showError(error.mError, R.string.approvals_fragment_refresh_failed);
    }

    @Subscribe
    public void onNoNetwork(Events.OnNoNetwork event) {
        // The message is shown only when the counter is zero or below, so none of the counted
        // refresh requests is outstanding.
        if(sNumberOfCalls <= 0) {
            MessageUtil.showNoNetworkError();
        }
    }

    @Subscribe
    public void onServerCallComplete(Events.OnCompleteEvent event) {
        // Each completion event counts down; for example, after downloadDataServerCall sets 3, the
        // third completion brings it to 0 and stops the bar.
        sNumberOfCalls--;
        if (sNumberOfCalls == 0) {
            mProgressBar.progressiveStop();
        }
    }

    public void showProgressBar() {
        if(mProgressBar != null) {
            // Makes the bar visible again if it was gone, then starts its animation; a null bar
            // means attachProgressBar has not run yet.
            if(mProgressBar.getVisibility() == View.GONE) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            mProgressBar.progressiveStart();
        }
    }

    public void downloadDataServerCall() {
        // Set before the requests start so their completion events count down from SERVER_CALLS.
        sNumberOfCalls = SERVER_CALLS;
        new GetAvailableShiftsWithError(getEventBridge(), getDepartmentId()).execute();
        new GetExchangesWithError(getEventBridge(), getDepartmentId()).execute();
        new GetUnavailableRequestsWithError(getEventBridge()).execute();
    }

    /**
     * Position 0 is available shifts. With exchanges on, 1 is exchanges and 2 is time off; with
     * exchanges off, 1 is time off. Time off appears only when the resource flag is set.
     */
    public class PagerSlidingTabAdapter extends FragmentStatePagerAdapter {
        public PagerSlidingTabAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch(position) {
                case 0:
                    return getString(R.string.available_shifts_fragment_title);
                case 1:
                    // With exchanges off, position 1 gets the time-off title; if time off is also
                    // off, control falls into case 2 and ends at null.
                    if(PreferencesUtil.isExchangesEnabled()) {
                        return getString(R.string.exchanges_fragment_title);
                    }

                    if(isTimeOffEnabled()) {
                        return getString(R.string.timeoff_fragment_title);
                    }
                case 2:
                    if(isTimeOffEnabled()) {
                        return getString(R.string.timeoff_fragment_title);
                    }
            }

            return null;
        }

        @Override
        public Fragment getItem(int position) {
            switch(position) {
                case 0:
                    return AvailableShiftsFragment.create();
                case 1:
                    // With exchanges off, position 1 falls through to case 2, which returns the
                    // time-off page.
                    if(PreferencesUtil.isExchangesEnabled()) {
                        return ExchangesFragment.create();
                    }

                    if(isTimeOffEnabled()) {
                        TimeoffFragment.create(mInitialOpenId);
                    }
                case 2:
                    if(isTimeOffEnabled()) {
                        return TimeoffFragment.create(mInitialOpenId);
                    }
            }

            return null;
        }

        @Override
        public int getCount() {
            // For example, exchanges and time off both on gives 3, exactly one on gives 2, and
            // both off gives 1.
            int count = PreferencesUtil.isExchangesEnabled() ? 2 : 1;
            count = isTimeOffEnabled() ? count + 1 : count;
            return count;
        }

        @Override
        public Parcelable saveState() {
            // The adapter saves no state, so the pager has none to restore its pages from.
            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged rebuild all pages, which
            // refreshTabsIfNeeded relies on when the page set changes.
            return POSITION_NONE;
        }
    }

    private boolean isTimeOffEnabled() {
        // Read from a boolean resource, so it is set by resource configuration rather than by the
        // user preferences the exchanges flag comes from.
        return getResources().getBoolean(R.bool.time_off_enabled);
    }

    /**
     * Each request subclass below follows the same pattern: after the base error handling it posts
     * a GenericError carrying mErrorMessage for onError above, and with no network it posts
     * OnNoNetwork and returns true to the base class.
     */
    private class GetUnavailableRequestsWithError extends GetUnavailableRequests {
        public GetUnavailableRequestsWithError (EventBridge bridge) {
            super(bridge);
        }

        @Override
        protected void onError(String error, int code) {
            super.onError(error, code);
            postToEventBridge(Events.GenericError.create(mErrorMessage));
        }

        @Override
        protected boolean onNoNetworkAvailable() {
            postToEventBridge(Events.OnNoNetwork.create());
            return true;
        }
    }

    private class GetExchangesWithError extends GetExchanges {

        public GetExchangesWithError(EventBridge bridge, long departmentId) {
            super(bridge);
        }

        @Override
        protected void onError(String error, int code) {
            super.onError(error, code);
            postToEventBridge(Events.GenericError.create(mErrorMessage));
        }

        @Override
        protected boolean onNoNetworkAvailable() {
            postToEventBridge(Events.OnNoNetwork.create());
            return true;
        }
    }

    private class GetAvailableShiftsWithError extends GetAvailableShifts {
        public GetAvailableShiftsWithError(EventBridge bridge, long departmentId) {
            super(bridge, departmentId);
        }

        @Override
        protected void onError(String error, int code) {
            super.onError(error, code);
            postToEventBridge(Events.GenericError.create(mErrorMessage));
        }

        @Override
        protected boolean onNoNetworkAvailable() {
            postToEventBridge(Events.OnNoNetwork.create());
            return true;
        }
    }
}
