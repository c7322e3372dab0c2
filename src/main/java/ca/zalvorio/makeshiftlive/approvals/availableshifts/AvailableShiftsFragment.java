/*
 * Lists a department's available shifts and keeps the list current. A server download is started
 * through GetAvailableShifts. When its completion event arrives, the fragment registers itself as
 * the adapter's data-loaded handler. Shift-success and shift-request push events make the adapter
 * reload from the local store. Tapping a row opens the details screen for that shift, and an OK
 * result from that screen starts a new download.
 */
package ca.zalvorio.makeshiftlive.approvals.availableshifts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.approvals.abstracts.AbstractApprovalsAdapter;
import ca.zalvorio.makeshiftlive.approvals.abstracts.AbstractApprovalsListFragment;
import ca.zalvorio.makeshiftlive.data.generated.AvailableShift;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;

public class AvailableShiftsFragment extends AbstractApprovalsListFragment {

    public static AvailableShiftsFragment create() {
        return new AvailableShiftsFragment();
    }

    /**
     * Ties the details screen's result back to onActivityResult; results with other codes or
     * non-OK outcomes are ignored here.
     */
    private static final int DELETE_SHIFT_REQUEST_CODE = 9002;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case DELETE_SHIFT_REQUEST_CODE:
                    downloadDataServerCall();
                    break;
            }
        }
    }

    @Override
    public void downloadDataServerCall() {
        new GetAvailableShifts(getEventBridge(), getDepartmentId()).execute();
    }

    @Override
    public AbstractApprovalsAdapter createAdapter() {
        // The fragment passes itself as the lifecycle state, held weakly so a pending load does
        // not keep the fragment reachable.
        return new AvailableShiftsAdapter(getDepartmentId(), new WeakReference<EventBridge.LifeCycleState>(this), getActivity());
    }

    @Override
    public int getEmptyListText() {
        return R.string.available_shifts_no_shifts_text;
    }

    @Subscribe
    public void onComplete(Events.GetAvailableShiftsComplete event) {
        // The adapter may not exist yet when the event arrives, in which case no handler is set.
        if (mAdapter != null) {
            mAdapter.setOnDataLoadedHandler(this);
        }
    }

    @Subscribe
    public void availableShiftSuccess(Events.AvailableShiftSuccess event) {
        mAdapter.refreshData();
    }

    @Subscribe
    public void shiftRequestPush(Events.PNShiftRequest event) {
        if (mAdapter != null)
            mAdapter.refreshData();
    }

    @Override
    public AdapterView.OnItemClickListener createItemClickListener() {
        return new ListViewClickListener();
    }

    private class ListViewClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AvailableShift availableShift = (AvailableShift) mAdapter.getItem(position);

            Intent availableShiftEditActivityIntent = new Intent(getActivity(), DetailsAvailableShiftActivity.class);
            // The extra key is the only link to the receiving screen, so the same string must be
            // used on both sides.
            availableShiftEditActivityIntent.putExtra("available shift id intent key", availableShift.getId());
            startActivityForResult(availableShiftEditActivityIntent, DELETE_SHIFT_REQUEST_CODE);
        }
    }
}
