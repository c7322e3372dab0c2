/*
 * Backs a single-choice list of records, each shown with a name, an optional second line and a
 * check mark on the selected one. setup stores the full list and copies it into a filtered list,
 * and that filtered list is what the RecyclerView binds and counts. setFilterText rebuilds the
 * filtered list from the full one. Tapping a row toggles the selected id, rebinds every row so
 * only the matching one shows its check, and then hands the new id, possibly null, to the
 * completion handler.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ca.zalvorio.makeshiftlive.R;

import java.util.ArrayList;
import java.util.List;

public class TimeclockPickerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Full list as given to setup; filter reads from it and never changes it.
     */
    private List<PickerData>    data                = new ArrayList<>();
    /**
     * Rows actually shown; positions passed to onBindViewHolder index into this list, not into
     * data.
     */
    private List<PickerData>    dataFiltered        = new ArrayList<>();
    private CompletionHandler   mCompletionHandler;
    /**
     * Kept lower-cased by setFilterText so the comparison in filter ignores case.
     */
    private String              mFilterText         = "";
    /**
     * Boxed so null can mean that no row is selected.
     */
    private Long                mSelectedId;

    public static class PickerData {
        long id;
        String name;
        String subName;

        public PickerData(long id, String name, String subName) {
            this.id = id;
            this.name = name;
            this.subName = subName;
        }
        public PickerData(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public void setup(List<PickerData> data) {
        this.data = data;

        // A copy rather than the same list, since filter clears dataFiltered in place and would
        // otherwise empty the caller's list. The copy starts unfiltered whatever mFilterText
        // holds; filtering happens on the next setFilterText.
        dataFiltered = new ArrayList<>(this.data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.timeclock_picker_row, parent, false);
        return new PickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PickerViewHolder)holder).setup(dataFiltered.get(position));
    }

    @Override
    public int getItemCount() {
        return dataFiltered.size();
    }

    public void setCompletionHandler(CompletionHandler completionHandler) {
        this.mCompletionHandler = completionHandler;
    }

    //
    // Filter functionality
    //

    public void setFilterText(String filterText) {
        // filterText must not be null here, or toLowerCase throws.
        mFilterText = filterText.toLowerCase();
        filter();
        // A full refresh, because filtering can remove or restore rows anywhere in the list.
        notifyDataSetChanged();
    }

    private void filter() {
        dataFiltered.clear();

        for (PickerData data : this.data) {
            // A row matches when its name or, if present, its subName contains the text, ignoring
            // case; e.g. the text "ki" keeps a row named "Kitchen".
            if(data.name.toLowerCase().contains(mFilterText) ||
               (data.subName != null && data.subName.toLowerCase().contains(mFilterText))) {

                dataFiltered.add(data);
            }
        }
    }

    //
    // Select functionality
    //

    public Long getSelectedId() {
        return mSelectedId;
    }

    public void setSelectedId(Long id) {
        mSelectedId = id;
    }

    private void selected(PickerData data) {
        // Tapping the row that is already selected clears the choice, and tapping any other row
        // selects it; e.g. with 5 selected, tapping 5 gives null and tapping 7 gives 7. The null
        // check comes first because comparing with data.id unboxes mSelectedId.
        if(mSelectedId == null || data.id != mSelectedId) {
            mSelectedId = data.id;
        } else {
            mSelectedId = null;
        }

        // Every row is rebound so the old check mark hides and the new one shows.
        notifyDataSetChanged();

        if(mCompletionHandler != null) {
            // The handler gets null when the tap cleared the selection.
            mCompletionHandler.itemSelected(mSelectedId);
        }
    }

    //
    // Inner ViewHolder class
    //

    private class PickerViewHolder extends RecyclerView.ViewHolder {
        View        view;
        TextView    nameTextView;
        TextView    subNameTextView;
        ImageView   checkMark;

        private PickerViewHolder(View view) {
            super(view);
            this.view = view;

            this.nameTextView = this.view.findViewById(R.id.name);
            this.subNameTextView = this.view.findViewById(R.id.sub_name);
            this.checkMark = this.view.findViewById(R.id.check);
        }

        public void setup(final PickerData data) {
            nameTextView.setText(data.name);
            if(data.subName != null) {
                subNameTextView.setText(data.subName);
                subNameTextView.setVisibility(View.VISIBLE);
            } else {
                subNameTextView.setVisibility(View.GONE);
            }

            // INVISIBLE rather than GONE keeps the check mark's space, so rows do not change
            // layout when the selection moves.
            checkMark.setVisibility((mSelectedId != null && mSelectedId.equals((data.id))) ? View.VISIBLE : View.INVISIBLE);

            // The listener is set again on each bind because a recycled holder shows different
            // data.
            view.setOnClickListener(v -> {
                selected(data);
            });
        }
    }

    //
    // Interface
    //

    interface CompletionHandler {
        void itemSelected(Long chosenId);
    }
}
