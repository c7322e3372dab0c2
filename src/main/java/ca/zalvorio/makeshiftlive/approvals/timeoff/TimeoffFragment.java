/*
 * Hosts the time-off approval list. It builds the adapter with the request to open first, creates
 * the shared approve and decline listeners, and reacts to event-bus results. A tap on approve or
 * decline first checks that the request has an enabled type, then asks for confirmation.
 * ConfirmationDialogClick then marks that request's buttons as loading, starts a PUT (approve) or
 * DELETE (decline) call and refreshes the list. Success and error events clear the button state,
 * reload the list and show a toast or an error message. Listeners and dialog callbacks hold the
 * fragment weakly and do nothing once it is gone.
 */
package ca.zalvorio.makeshiftlive.approvals.timeoff;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.approvals.abstracts.AbstractApprovalsAdapter;
import ca.zalvorio.makeshiftlive.approvals.abstracts.AbstractApprovalsListFragment;
import ca.zalvorio.makeshiftlive.component.MSLButton;
import ca.zalvorio.makeshiftlive.component.MSLCollapsibleListView;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.UnavailableRequest;
import ca.zalvorio.makeshiftlive.data.generated.UnavailableType;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.MessageUtil;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;

public class TimeoffFragment extends AbstractApprovalsListFragment {

    /**
     * Handed to the adapter once in createAdapter and then reset to 0.
     */
    long mInitialOpenId;
    TimeOffApprovalClickListener mApproveListener;
    TimeOffApprovalClickListener mDeclineListener;

    public TimeoffFragment() {
        // Required empty public constructor
    }

    /**
     * An openId above 0 makes the first load open that request's row and scroll to it.
     */
    public static TimeoffFragment create(long openId) {
        TimeoffFragment fragment = new TimeoffFragment();
        fragment.setupInitialState(openId);
        return fragment;
    }

    private void setupInitialState(long openId) {
        mInitialOpenId = openId;
    }

    @Override
    public void downloadDataServerCall() {
        // The server result arrives later as events such as GetTimeOffComplete or TimeOffError.
        new GetUnavailableRequests(getEventBridge()).execute();
    }

    @Override
    public AbstractApprovalsAdapter createAdapter() {
        WeakReference<TimeoffFragment> weakFragment = new WeakReference<>(this);
        // The fragment itself serves as the lifecycle state that the adapter checks before
        // applying loaded data.
        WeakReference<EventBridge.LifeCycleState> weakLifeCycle = new WeakReference<>(this);

        mApproveListener = new TimeOffApprovalClickListener(weakFragment, true);
        mDeclineListener = new TimeOffApprovalClickListener(weakFragment, false);

        TimeoffAdapter adapter = new TimeoffAdapter(weakLifeCycle,
                weakFragment,
                mApproveListener,
                mDeclineListener,
                mInitialOpenId,
                getActivity());

        // Reset so that an adapter created later does not open or scroll to the same request
        // again.
        mInitialOpenId = 0;
        return adapter;
    }

    @Override
    public AdapterView.OnItemClickListener createItemClickListener() {
        // nothing to do on click for timeoff, click is within the view and that view handles it.
        return null;
    }

    @Override
    public int getEmptyListText() {
        if (PreferencesUtil.allowTimeOffRequests()) {
            return R.string.timeoff_fragment_no_items;
        } else {
            return R.string.timeoff_fragment_no_items_disabled;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onComplete and onTimeOffRequestPush check mAdapter for null before using it.
        mAdapter = null;
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.list_fragment_collapsible, container, false);

        // These casts require list_fragment_collapsible to contain an MSLCollapsibleListView and
        // the expected TextView and ProgressBar ids.
        mListView = (MSLCollapsibleListView)rootView.findViewById(R.id.collapsible_listview);
        mEmptyTextView = (TextView)rootView.findViewById(R.id.list_fragment_empty_textview);
        mEmptyTextView.setText(getEmptyListText());
        mEmptyProgressBar = (ProgressBar)rootView.findViewById(R.id.list_fragment_progressbar);
        mListView.setEmptyView(rootView.findViewById(android.R.id.empty));
        return rootView;
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        // The cast requires mAdapter to be a TimeoffAdapter. The adapter then gets told which row
        // the list view has opened.
        super.onActivityCreated(savedInstanceState);
        ((MSLCollapsibleListView)mListView).setOpenRowData((TimeoffAdapter)mAdapter);
    }

    public MSLCollapsibleListView getListView() {
        return (MSLCollapsibleListView) mListView;
    }

    @Subscribe
    public void getTimeOffSuccess(Events.TimeOffSuccess e) {
        mAdapter.refreshData();
    }

    @Subscribe
    public void onComplete(Events.GetTimeOffComplete c) {
        // Sets the fragment as the adapter's one-shot data-loaded handler; the adapter clears it
        // after the next load.
        if (mAdapter != null) {
            mAdapter.setOnDataLoadedHandler(this);
        }
    }

    @Subscribe
    public void approveTimeOffSuccess(Events.TimeOffApproveSuccess e) {
        ((TimeoffAdapter)mAdapter).removeButtonState(e.mId);
        mAdapter.refreshData();

        // mApproved on the event selects the approved or declined message.
        if (e.mApproved) {
            Toast.makeText(MakeShiftLiveApp.getApp(), R.string.timeoff_fragment_approved_success, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(MakeShiftLiveApp.getApp(), R.string.timeoff_fragment_decline_success, Toast.LENGTH_LONG).show();
        }
    }

    @Subscribe
    public void onError(Events.TimeOffError e) {
        ((TimeoffAdapter)mAdapter).removeButtonState(e.mId);
        mAdapter.refreshData();
        // The fallback string is shown along with e.mError.
        MessageUtil.showError(e.mError, R.string.timeoff_fragment_update_failed);
    }

    @Subscribe
    public void onTimeOffRequestPush(Events.PNTimeOffRequest e) {
        if (mAdapter != null) {
            mAdapter.refreshData();
        }
    }

    private void showConfirmationDialog(UnavailableRequest request, boolean approved) {
        // The same flag selects both the dialog text and the label of the confirm button.
        int message = (approved) ?
                R.string.timeoff_fragment_approve_confirmation :
                R.string.timeoff_fragment_decline_confirmation;
        int okButton = (approved) ? R.string.approve : R.string.decline;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(null);
        builder.setMessage(message);
        builder.setPositiveButton(okButton,
                new ConfirmationDialogClick(request, approved, new WeakReference<>(this)));
        // Cancel has no listener, so it only closes the dialog.
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.create().show();
    }

    public static class TimeOffApprovalClickListener implements View.OnClickListener {
        WeakReference<TimeoffFragment> mWeakFragment;
        boolean mApproved;

        public TimeOffApprovalClickListener(WeakReference<TimeoffFragment> fragmentWeakReference,
                                            boolean approved) {
            mWeakFragment = fragmentWeakReference;
            mApproved = approved;
        }

        @Override
        public void onClick(View v) {
            // The cast requires the clicked view to be an MSLButton. Its tag is the request set by
            // TimeoffAdapter.getView.
            MSLButton button = (MSLButton)v;

            TimeoffFragment fragment = mWeakFragment.get();
            if (fragment == null) {
                return;
            }

            UnavailableRequest request = (UnavailableRequest)button.getTag();

            UnavailableType unavailableType = request.getUnavailableType();

            // Same unset-type test as the adapter uses. A request without an enabled type gets a
            // notice instead of the confirmation dialog.
            if (unavailableType == null || unavailableType.getEnabled() == null || !unavailableType.getEnabled()) {
                new AlertDialog.Builder(fragment.getContext())
                        .setMessage(R.string.timeoff_fragment_type_not_set)
                        .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                        .show();
            } else {
                fragment.showConfirmationDialog(request, mApproved);
            }
        }
    }

    private static class ConfirmationDialogClick implements DialogInterface.OnClickListener {

        boolean mApproved;
        UnavailableRequest mRequest;
        WeakReference<TimeoffFragment> mWeakFragment;

        public ConfirmationDialogClick(UnavailableRequest request, boolean approved, WeakReference<TimeoffFragment> reference) {
            mApproved = approved;
            mRequest = request;
            mWeakFragment = reference;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            TimeoffFragment fragment = mWeakFragment.get();
            if (fragment == null) {
                return;
            }
            // The cast requires the fragment's adapter to be a TimeoffAdapter.
            TimeoffAdapter adapter = (TimeoffAdapter)fragment.mAdapter;
            // Approve sends PutUnavailableRequests and decline sends DeleteUnavailableRequests.
            // Each marks its own loading state first.
            if (mApproved) {
                adapter.setButtonState(mRequest.getId(),
                        TimeoffAdapter.ButtonState.APPROVAL_LOADING);
                new PutUnavailableRequests(fragment.getEventBridge(), mRequest.getId())
                        .execute();
            } else {
                adapter.setButtonState(mRequest.getId(),
                        TimeoffAdapter.ButtonState.DECLINE_LOADING);
                new DeleteUnavailableRequests(fragment.getEventBridge(), mRequest.getId())
                        .execute();
            }
            // Reloads right away so the row is redrawn with its buttons disabled and loading.
            adapter.refreshData();
        }
    }
}
