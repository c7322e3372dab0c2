/*
 * Approval list screen for shift exchanges. downloadDataServerCall starts a GetExchanges server
 * call, createAdapter supplies an ExchangesAdapter that loads from the local database, and tapping
 * a row opens the exchange's detail screen. Event-bus subscriptions keep the list current: a
 * stored server result or an exchange-request push reloads the adapter, and the fetch-complete
 * event registers this fragment as the adapter's one-shot data-loaded handler.
 */
package ca.zalvorio.makeshiftlive.approvals.exchanges;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.approvals.abstracts.AbstractApprovalsAdapter;
import ca.zalvorio.makeshiftlive.approvals.abstracts.AbstractApprovalsListFragment;
import ca.zalvorio.makeshiftlive.data.generated.Exchange;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;

public class ExchangesFragment extends AbstractApprovalsListFragment {

    public static ExchangesFragment create() {
        return new ExchangesFragment();
    }
    

    public void downloadDataServerCall() {
        new GetExchanges(getEventBridge()).execute();
    }

    public AbstractApprovalsAdapter createAdapter() {
        // The fragment is its own lifecycle state; the weak reference lets a pending adapter load
        // finish without keeping the fragment alive.
        return new ExchangesAdapter(getDepartmentId(), new WeakReference<EventBridge.LifeCycleState>(this), getActivity());
    }

    public AdapterView.OnItemClickListener createItemClickListener() {
        return new ListViewClickListener();
    }

    private class ListViewClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // The cast holds because mAdapter is the ExchangesAdapter built in createAdapter. The
            // extra key is a plain literal, so any code reading it must use the identical string.
            Exchange exchange = (Exchange) mAdapter.getItem(position);
            Intent intent = new Intent(getActivity(), DetailsExchangeActivity.class);
            intent.putExtra("exchange id intent key", exchange.getId());
            ExchangesFragment.this.startActivity(intent);

        }
    }

    @Subscribe
    public void availableShiftSuccess(Events.ExchangeSuccess success) {
        // The server data has been written to the database by now, so reloading from the database
        // picks it up.
        mAdapter.refreshData();
    }

    @Subscribe
    public void onComplete(Events.GetExchangesComplete complete) {
        if (mAdapter != null) {
            // The handler is called only after the adapter's next load finishes, and once.
            mAdapter.setOnDataLoadedHandler(this);
        }
    }
	
    @Subscribe
    public void exchangeRequestPush(Events.PNExchangeRequest notification) {
        // Only the local data is reloaded here; no server call is made.
        if(mAdapter != null){
            mAdapter.refreshData();
        }
    }

    @Override
    public int getEmptyListText() {
        return R.string.exchanges_fragment_no_items;
    }
}
