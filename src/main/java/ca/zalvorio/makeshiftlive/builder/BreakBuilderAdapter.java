/*
 * List adapter holding the break lengths, in minutes, that are being built for a shift.
 * BreaksBuilderActivity fills it with setBreaks, adds entries with addBreak, and reads the live
 * list back with getBreaks. Each row shows a formatted duration and a remove icon. Tapping the
 * icon deletes that entry, redraws the list, and asks the activity to refresh its empty-state
 * text.
 */
package ca.zalvorio.makeshiftlive.builder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.util.DateUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BreakBuilderAdapter extends BaseAdapter {
    private List<Integer> mBreaks = new ArrayList<>();
    /**
     * Weak so the adapter does not keep a closed activity alive through its click listeners.
     */
    private WeakReference<BreaksBuilderActivity> mActivity;

    public BreakBuilderAdapter(BreaksBuilderActivity activity){
        mActivity = new WeakReference<>(activity);
    }

    public void setBreaks(int[] breaks){
        // Replaces the whole list; a null array leaves it empty.
        mBreaks.clear();

        if (breaks!= null){
            for (int breakMinutes : breaks) {
                mBreaks.add(breakMinutes);
            }
        }
    }

    public void addBreak(int minutes){
        mBreaks.add(minutes);
    }

    public List<Integer> getBreaks(){
        return mBreaks;
    }

    @Override
    public int getCount() {
        return mBreaks.size();
    }

    @Override
    public Integer getItem(int position) {
        return mBreaks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell breaks apart; rows are identified by position
        // only.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.breaks_builder_row, parent, false);
            BreakViewHolder viewHolder = new BreakViewHolder();
            viewHolder.mMinutesView = (TextView) convertView.findViewById(R.id.breaks_builder_textview_minutes);
            viewHolder.mRemoveIcon = convertView.findViewById(R.id.breaks_builder_imageview_remove);
            convertView.setTag(viewHolder);
        }


        BreakViewHolder viewHolder = (BreakViewHolder) convertView.getTag();
        viewHolder.mMinutesView.setText(DateUtil.formatHoursAndMins(getItem(position)));
        // A new listener is bound on each getView, so a recycled row always removes the position
        // it currently shows.
        viewHolder.mRemoveIcon.setOnClickListener(new RemoveListener(position));


        return convertView;
    }

    private class BreakViewHolder{
        public TextView mMinutesView;
        public View mRemoveIcon;
    }

    private class RemoveListener implements View.OnClickListener{
        private int mPosition;

        public RemoveListener(int position){
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // mPosition is an int, so this removes by index, not by value: with breaks [15, 30],
            // tapping row 1 leaves [15].
            mBreaks.remove(mPosition);
            notifyDataSetChanged();

            BreaksBuilderActivity activity = mActivity.get();
            // Lets the activity show its empty text once the last break has been removed.
            if (activity != null)
                activity.refresh();
        }
    }


}
