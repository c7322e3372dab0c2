/*
 * Feeds a collapsible list of time-off requests. It binds each request to a recycled row and
 * tracks which row is open and which approve or decline buttons show progress. refreshData loads
 * the requests on a background thread through getDataFromDB. onPostExecute then swaps in the new
 * list only if the lifecycle state still allows UI changes, runs and clears a one-shot data-loaded
 * handler, and may scroll once to the request id given at construction. The fragment sets a button
 * state before a server call and removes it when the result event arrives, and getView reads that
 * state on every bind.
 */
package ca.zalvorio.makeshiftlive.approvals.timeoff;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.approvals.abstracts.AbstractApprovalsAdapter;
import ca.zalvorio.makeshiftlive.component.MSLButton;
import ca.zalvorio.makeshiftlive.component.MSLCollapsibleListLayout;
import ca.zalvorio.makeshiftlive.component.MSLCollapsibleListView;
import ca.zalvorio.makeshiftlive.component.MessageView;
import ca.zalvorio.makeshiftlive.data.generated.UnavailableRequest;
import ca.zalvorio.makeshiftlive.data.generated.UnavailableType;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.util.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class TimeoffAdapter extends AbstractApprovalsAdapter
        implements MSLCollapsibleListView.OpenedRowData {

    /**
     * Replaced as a whole on each load, and only on the main thread in onPostExecute.
     */
    List<UnavailableRequest> mDataSource = new ArrayList<>();
    /**
     * Keyed by request id rather than position, so a state stays with its request across reloads
     * and row recycling. An id with no entry means both buttons are idle and enabled.
     */
    Map<Long, ButtonState> mButtonStateMap = new HashMap<>();
    /**
     * The fragment is held weakly, so every use reads it through get() and returns early on null.
     */
    WeakReference<TimeoffFragment> mWeakFragment;
    /**
     * Id of the row that should be expanded. getView compares it with equals against each row's
     * id, and the list view can overwrite it through setOpenedDataId.
     */
    Long mOpenedDataId;
    /**
     * True only when the constructor gets a positive openId. It is cleared after the first load's
     * scroll attempt.
     */
    boolean mShouldScrollOnDataLoaded;
    TimeoffFragment.TimeOffApprovalClickListener mApproveListener;
    TimeoffFragment.TimeOffApprovalClickListener mDeclineListener;

    public TimeoffAdapter(WeakReference<EventBridge.LifeCycleState> lifeCycleReference,
                          WeakReference<TimeoffFragment> fragmentWeakReference,
                          TimeoffFragment.TimeOffApprovalClickListener approveListener,
                          TimeoffFragment.TimeOffApprovalClickListener declineListener,
                          long openId,
                          Activity activity) {
        super(0L, lifeCycleReference, activity);

        mApproveListener = approveListener;
        mDeclineListener = declineListener;

        mWeakFragment = fragmentWeakReference;
        mOpenedDataId = openId;
        // For example, openId 0 gives no scroll on load, while openId 42 scrolls once to request
        // 42 after the first load.
        mShouldScrollOnDataLoaded = openId > 0;
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public UnavailableRequest getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        UnavailableRequest timeoff = getItem(position);
        return timeoff.getId();
    }

    /**
     * A linear scan over the current data. An id that is not found returns 0, so scrolling to a
     * missing request goes to the top of the list.
     */
    public int getPosition(long id) {
        for (int index = 0; index < getCount(); index++) {
            if (getItemId(index) == id) {
                return index;
            }
        }
        return 0;
    }

    @Override
    protected View getInflatedView(View view, ViewGroup parent) {
        // Inflation and listener wiring happen only for a new row. A recycled row keeps its holder
        // and listeners. The two listeners are shared by all rows because each click reads the
        // request from the button's tag.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.timeoff_row, parent, false);
            ViewHolder holder = new ViewHolder();

            holder.mName = view.findViewById(R.id.timeoff_row_name);
            holder.mTypeName = view.findViewById(R.id.timeoff_row_type_name);
            holder.mMessage = view.findViewById(R.id.timeoff_row_message);
            holder.mDateRange = view.findViewById(R.id.timeoff_row_date_range);
            holder.mRequestDuration = view.findViewById(R.id.timeoff_row_days_count);
            holder.mCreatedAt = view.findViewById(R.id.timeoff_row_created_at);

            holder.mAnnualTotalName = view.findViewById(R.id.timeoff_row_annual_total_name);
            holder.mAnnualTotal = view.findViewById(R.id.timeoff_row_annual_total);

            holder.mDetails = view.findViewById(R.id.timeoff_row_details);
            holder.mDetailsTitle = view.findViewById(R.id.timeoff_row_details_title);

            holder.mApproveButton = view.findViewById(R.id.timeoff_row_approve_button);
            holder.mDeclineButton = view.findViewById(R.id.timeoff_row_decline_button);

            holder.mApproveButton.setOnClickListener(mApproveListener);
            holder.mDeclineButton.setOnClickListener(mDeclineListener);

            view.setTag(holder);
        }
        return view;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the root of timeoff_row to be an MSLCollapsibleListLayout; any other
        // root throws ClassCastException.
        final MSLCollapsibleListLayout view = (MSLCollapsibleListLayout)getInflatedView(
                convertView, parent);
        final ViewHolder holder = (ViewHolder) view.getTag();

        final UnavailableRequest timeoff = getItem(position);

        holder.mName.setText(timeoff.getUser().getName());

        final UnavailableType unavailableType = timeoff.getUnavailableType();

        String typeString;
        // A missing type, a null enabled flag or a disabled type all count as unset. The row then
        // shows a tinted prompt, and a tap opens the type picker with this request's id.
        if (unavailableType == null || unavailableType.getEnabled() == null || !unavailableType.getEnabled()) {
            typeString = mResources.getString(R.string.timeoff_fragment_select_type);

            holder.mTypeName.setTextColor(ContextCompat.getColor(mActivity, R.color.tint));

            holder.mTypeName.setOnClickListener(v -> {
                Intent typePickerIntent = new Intent(mActivity, TimeOffTypePickerActivity.class);
                typePickerIntent.putExtra("INTENT_UNAVAILABLE_REQUEST_ID", timeoff.getId());
                mActivity.startActivity(typePickerIntent);
            });
        } else {
            typeString = unavailableType.getName();

            holder.mTypeName.setTextColor(ContextCompat.getColor(mActivity, R.color.secondary_text));
            // The listener is cleared because a recycled row may still carry the picker listener
            // from a previous unset request.
            holder.mTypeName.setOnClickListener(null);
        }

        Util.showViewWithContent(holder.mTypeName, typeString);

        holder.mMessage.setup(new WeakReference<Activity>(mActivity),
                timeoff.getUserId());

        holder.mDateRange.setText(timeoff.getTimeOffRange());

        if (timeoff.getPartial()) {
            // whole seconds first, then hours as a fraction
            float durationHours = (timeoff.getEndsAt().getTime() - timeoff.getStartsAt().getTime())
                    / TimeUnit.SECONDS.toMillis(1);
            // Example: a request from 9:00 to 11:30 spans 9,000,000 ms. That gives 9000 seconds
            // and then 2.5 hours. The seconds step uses long division, so any part of a second is
            // dropped before the float conversion.
            durationHours = durationHours / TimeUnit.HOURS.toSeconds(1);

            holder.mRequestDuration.setText(mResources.getQuantityString(
                    R.plurals.timeoff_fragment_hours,
                    Util.getPluralInt(durationHours),
                    Util.formatTwoDecimals(durationHours)));
        } else {
            // getNumberOfDays is a string. Integer.parseInt turns it into the plural quantity, so
            // a value that is not a whole number throws NumberFormatException.
            holder.mRequestDuration.setText(mResources.getQuantityString(R.plurals.timeoff_fragment_days,
                    Integer.parseInt(timeoff.getNumberOfDays()),
                    timeoff.getNumberOfDays()));
        }

        holder.mCreatedAt.setText(timeoff.getCreatedAtFormatted());

        // If the type, its annual total seconds or its workday seconds are missing, the row falls
        // back to the plain annual total string. That string is parsed the same way as the day
        // count.
        if (unavailableType == null || timeoff.getTypeAnnualTotalSeconds() == null || unavailableType.getWorkdaySeconds() == null) {
            String annualTotal = timeoff.getAnnualTotal();

            holder.mAnnualTotalName.setText(mResources.getString(R.string.timeoff_fragment_row_annual_total));
            holder.mAnnualTotal.setText(mResources.getQuantityString(R.plurals.timeoff_fragment_days,
                    Integer.parseInt(annualTotal),
                    annualTotal));
        } else {
            float days = timeoff.getTypeAnnualTotalSeconds().intValue();
            days = days / unavailableType.getWorkdaySeconds().intValue();

            String annualTotalDays = mResources.getQuantityString(
                        R.plurals.timeoff_fragment_days,
                        Util.getPluralInt(days),
                        Util.formatTwoDecimals(days));

            float hours = timeoff.getTypeAnnualTotalSeconds().intValue();
            hours = hours / TimeUnit.HOURS.toSeconds(1);
            String annualTotalHours = mResources.getQuantityString(
                    R.plurals.timeoff_fragment_hours,
                    Util.getPluralInt(hours),
                    Util.formatTwoDecimals(hours));

            String annualTotal = mResources.getString(R.string.timeoff_fragment_row_type_total_hours_days,
                    annualTotalHours, annualTotalDays);

            holder.mAnnualTotalName.setText(mResources.getString(R.string.timeoff_fragment_row_type_annual_total, unavailableType.getName().toUpperCase()));
            holder.mAnnualTotal.setText(annualTotal);
        }

        // The shared approve and decline listeners learn which request was tapped from these tags.
        // The tags must be reset on every bind because rows are recycled.
        holder.mApproveButton.setTag(timeoff);
        holder.mDeclineButton.setTag(timeoff);

        // Null or empty notes hide both the details title and the details body.
        if (timeoff.getNotes() == null || timeoff.getNotes().length() <= 0) {
            holder.mDetailsTitle.setVisibility(View.GONE);
            holder.mDetails.setVisibility(View.GONE);
        } else {
            holder.mDetailsTitle.setVisibility(View.VISIBLE);
            holder.mDetails.setVisibility(View.VISIBLE);
            holder.mDetails.setText(timeoff.getNotes());
        }

        // The row records its request id and position. The list view reads them when it tracks the
        // opened row.
        view.setOpenedDataId(getItemId(position));
        view.setPosition(position);
        // Button state is redrawn on every bind so a recycled row does not keep another request's
        // loading state.
        drawButtonState(holder, timeoff.getId());

        // The row whose id matches mOpenedDataId is expanded and registered with the list view as
        // its open row. Any other row that is open is collapsed, so a recycled view never stays
        // open for the wrong request.
        if (view.getOpenedDataId().equals(mOpenedDataId)) {
            if (!view.isOpen()) {
                view.expand(false);
                setOpenedRow(view);
            }
        } else if (view.isOpen()) {
            view.toggle(false);
        }

        return view;
    }

    /**
     * Does nothing once the fragment has been collected.
     */
    private void setOpenedRow(final MSLCollapsibleListLayout view) {
        final TimeoffFragment fragment = mWeakFragment.get();
        if (fragment == null) {
            return;
        }

        fragment.getListView().setOpenedViewAndData(view);
    }

    /**
     * With no state, both buttons leave loading and are enabled. With a loading state, only the
     * tapped button shows loading and both are disabled, so a second action on the same request
     * cannot start.
     */
    private void drawButtonState(final ViewHolder holder, final long id) {
        final ButtonState state = mButtonStateMap.get(id);
        if (state == null) {
            holder.mApproveButton.dismissLoading(false);
            holder.mDeclineButton.dismissLoading(false);
            holder.mApproveButton.setEnabled(true);
            holder.mDeclineButton.setEnabled(true);
            return;
        }

        switch (state) {
            case APPROVAL_LOADING:
                holder.mApproveButton.setLoading(false);
                holder.mApproveButton.setEnabled(false);
                holder.mDeclineButton.dismissLoading(false);
                holder.mDeclineButton.setEnabled(false);
                break;
            case DECLINE_LOADING:
                holder.mApproveButton.dismissLoading(false);
                holder.mApproveButton.setEnabled(false);
                holder.mDeclineButton.setLoading(false);
                holder.mDeclineButton.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * Called before the approve or decline server call starts. removeButtonState is called when
     * the success or error event arrives.
     */
    public void setButtonState(long id, ButtonState state) {
        mButtonStateMap.put(id, state);
    }

    public void removeButtonState(long id) {
        mButtonStateMap.remove(id);
    }

    @Override
    public void refreshData() {
        // On the thread-pool executor, loads can overlap. Whichever finishes last sets the data.
        new AsyncDataLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Runs on the background thread from AsyncDataLoader.doInBackground.
     */
    public List<UnavailableRequest> getDataFromDB() {
        return UnavailableRequest.getRequests();
    }

    @Override
    public void setOpenedDataId(Object id) {
        // Called by the list view when a row opens. The cast requires the id to be a Long.
        mOpenedDataId = (Long)id;
    }

    /**
     * There is no idle value; an id with no entry in mButtonStateMap is idle.
     */
    public static enum ButtonState {
        APPROVAL_LOADING,
        DECLINE_LOADING
    }

    /**
     * Stored in each row's tag, so a recycled row skips the findViewById lookups.
     */
    protected static class ViewHolder {
        TextView mName;
        TextView mTypeName;
        MessageView mMessage;
        TextView mDateRange;
        TextView mRequestDuration;
        TextView mCreatedAt;
        TextView mAnnualTotalName;
        TextView mAnnualTotal;
        TextView mDetails;
        TextView mDetailsTitle;
        MSLButton mApproveButton;
        MSLButton mDeclineButton;
    }

    private class AsyncDataLoader extends AsyncTask<Void, Void, List<UnavailableRequest>> {
        @Override
        protected List<UnavailableRequest> doInBackground(Void... voids) {
            return getDataFromDB();
        }

        @Override
        protected void onPostExecute(List<UnavailableRequest> result) {
            // If the lifecycle is gone or disallows UI changes, the loaded list is dropped. The
            // handler and the scroll below still run.
            EventBridge.LifeCycleState state = mWeakLifeCycle.get();

            if (state != null && state.allowsUIChanges()) {
                mDataSource = result;
                notifyDataSetChanged();
            }

            // The handler runs only once. The fragment sets it again when the next
            // GetTimeOffComplete event arrives.
            if (mDataLoadedHandler != null) {
                mDataLoadedHandler.onDataLoaded();
                mDataLoadedHandler = null;
            }

            scrollToOpenData();
        }

        private void scrollToOpenData() {
            // The flag is cleared even when the fragment or list is gone, so the scroll is
            // attempted at most once per adapter.
            if (mShouldScrollOnDataLoaded) {
                final TimeoffFragment fragment = mWeakFragment.get();

                if (fragment != null && fragment.getListView() != null) {
                    final ListView listView = fragment.getListView();

                    // Posting defers the lookup and scroll to a later turn of the main thread's
                    // message queue.
                    listView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listView != null && mOpenedDataId != null) {
                                // mOpenedDataId is read when the runnable runs, so it follows any
                                // row the user opened in the meantime.
                                int openedPosition = getPosition(mOpenedDataId);
                                listView.smoothScrollToPosition(openedPosition);
                            }
                        }
                    });
                }
                mShouldScrollOnDataLoaded = false;
            }
        }
    }
}
