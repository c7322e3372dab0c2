/*
 * Shows stored shift exchanges as two-column list rows: the requesting user's scheduled shift on
 * the left, and on the right the accepting user's shift or a "no shift" marker with a drop icon
 * when there is no accepted shift. refreshData reads every exchange from the local database on a
 * background task, and onPostExecute swaps in the new list only while the weakly held lifecycle
 * state allows UI changes. After each load, any data-loaded handler is called once and then
 * cleared. Rows are recycled through a ViewHolder stored in each view's tag.
 */
package ca.zalvorio.makeshiftlive.approvals.exchanges;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.approvals.abstracts.AbstractApprovalsAdapter;
import ca.zalvorio.makeshiftlive.data.generated.Exchange;
import ca.zalvorio.makeshiftlive.data.generated.JobSite;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.events.EventBridge;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ExchangesAdapter extends AbstractApprovalsAdapter {
    /**
     * Starts empty, so getCount is 0 until the first load finishes; onPostExecute replaces the
     * whole list reference rather than adding to it.
     */
    List<Exchange> mDataSource = new ArrayList<>();

    public ExchangesAdapter(long departmentId, WeakReference<EventBridge.LifeCycleState> lifeCycleReference, Activity activity) {
        super(departmentId, lifeCycleReference, activity);
    }
    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Exchange getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the exchanges' own ids, not positions.
        return getItem(position).getId();
    }

    @Override
    protected View getInflatedView(View convertView, ViewGroup viewGroup) {
        // Only a new row is inflated and given a ViewHolder, so findViewById runs once per row
        // view; a recycled view already carries its holder in the tag.
        if (convertView == null) {

            convertView = LayoutInflater.from(viewGroup.getContext ()).inflate(R.layout.exchanges_row, viewGroup, false);
            ViewHolder holder = new ViewHolder();

            holder.mLeftName = (TextView)convertView.findViewById(R.id.exchange_row_left_name);
            holder.mLeftDate = (TextView)convertView.findViewById(R.id.exchange_row_left_date);
            holder.mLeftDepartmentName = (TextView)convertView.findViewById(R.id.exchange_row_left_department);
            holder.mLeftJobSiteName = (TextView)convertView.findViewById(R.id.exchange_row_left_jobsite);

            holder.mRightName = (TextView)convertView.findViewById(R.id.exchange_row_right_name);
            holder.mRightDate = (TextView)convertView.findViewById(R.id.exchange_row_right_date);
            holder.mRightDepartmentName = (TextView)convertView.findViewById(R.id.exchange_row_right_department);
            holder.mRightJobSiteName = (TextView)convertView.findViewById(R.id.exchange_row_right_jobsite);

            holder.mIcon = (ImageView)convertView.findViewById(R.id.exchange_row_icon);

            convertView.setTag(holder);
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep the text and visibility of whatever exchange they last showed, so
        // every branch below sets each view it touches explicitly.
        convertView = getInflatedView(convertView, parent);

        ViewHolder holder = (ViewHolder) convertView.getTag();
        Exchange exchange = getItem(position);

        //left column
        holder.mLeftName.setText(exchange.getUser().getName());
        ScheduledShift shift = exchange.getScheduledShift();
        holder.mLeftDate.setText(shift.getDateMMMDYYYYFormat());
        holder.mLeftDepartmentName.setText(shift.getDepartment().getName());

        // The job site is optional; hiding the view also clears a stale name left by a recycled
        // row.
        if (shift.getJobSite() != null) {
            holder.mLeftJobSiteName.setText(shift.getJobSite().getName());
            holder.mLeftJobSiteName.setVisibility(View.VISIBLE);
        }else{
            holder.mLeftJobSiteName.setVisibility(View.GONE);
        }

        //right column
        ScheduledShift acceptedShift = exchange.getAcceptedShift();
        holder.mRightName.setText(exchange.getAcceptedUser().getName());

        // With an accepted shift the right column mirrors the left one and the exchange icon is
        // used; the department view is set VISIBLE again because a row last used for a shift with
        // no accepted shift had it GONE.
        if (acceptedShift != null) {
            holder.mRightDate.setText(acceptedShift.getDateMMMDYYYYFormat());
            holder.mIcon.setImageResource(R.drawable.exchange);
            holder.mRightDepartmentName.setVisibility(View.VISIBLE);
            holder.mRightDepartmentName.setText(acceptedShift.getDepartment().getName());
            JobSite jobSite = acceptedShift.getJobSite();
            if (jobSite != null) {
                holder.mRightJobSiteName.setText(jobSite.getName());
                holder.mRightJobSiteName.setVisibility(View.VISIBLE);
            }else{
                holder.mRightJobSiteName.setVisibility(View.GONE);
            }
        } else {
            holder.mRightDate.setText(R.string.no_shift);
            holder.mIcon.setImageResource(R.drawable.drop);

            holder.mRightDepartmentName.setVisibility(View.GONE);
            holder.mRightJobSiteName.setVisibility(View.GONE);
        }

        return convertView;
    }

	@Override
    public void refreshData() {
        // Runs on the shared thread pool, so this load does not wait in the default serial
        // AsyncTask queue.
        new AsyncDataLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
    public void clearData()	{
		// Empties the list in place; no change notification is sent here.
		mDataSource.clear();
	}

    private class AsyncDataLoader extends AsyncTask<Void, Void, List<Exchange>>{

        /**
         * Reads local data only; the server fetch that fills these tables is done by GetExchanges.
         */
        public List<Exchange> getDataFromDB(){
            return Exchange.getAllExchanges();
        }

        @Override
        protected List<Exchange> doInBackground(Void... voids) {
            return getDataFromDB();
        }

        @Override
        protected void onPostExecute(List<Exchange> exchanges) {
            // Runs on the UI thread. If the lifecycle state has been collected or forbids UI
            // changes, the results are dropped, but the handler below still fires.
            EventBridge.LifeCycleState state = mWeakLifeCycle.get();
			
			if (state != null && state.allowsUIChanges()) {
				mDataSource = exchanges;
				notifyDataSetChanged();
			}

            // The handler is one-shot: it is cleared after firing, so a later refresh calls
            // nothing unless setOnDataLoadedHandler is called again.
            if (mDataLoadedHandler != null) {
                mDataLoadedHandler.onDataLoaded();
                mDataLoadedHandler = null;
            }
        }
    }

    /**
     * Static, so a cached holder keeps no reference to the adapter.
     */
    protected static class ViewHolder {
        TextView mLeftName;
        TextView mLeftDate;
        TextView mLeftDepartmentName;
        TextView mLeftJobSiteName;

        TextView mRightName;
        TextView mRightDate;
        TextView mRightDepartmentName;
        TextView mRightJobSiteName;

        ImageView mIcon;
    }
}
