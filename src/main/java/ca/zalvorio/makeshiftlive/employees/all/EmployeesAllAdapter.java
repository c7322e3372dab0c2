/*
 * Backs the employee list with a name filter and a fast-scroll letter index. refresh() starts a
 * background loader that reads all users and sorts them. When the load finishes, the loader
 * replaces the full list, filters it, rebuilds the sections and notifies the list. setFilterText
 * runs the same filter, sections and notify steps for a new query. Every position-based method
 * reads the filtered list, so sections must be rebuilt after each filter. An optional handler is
 * called after one completed load and then cleared.
 */
package ca.zalvorio.makeshiftlive.employees.all;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.data.abstracts.UserAbstract;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.util.AsyncDataLoader;
import ca.zalvorio.makeshiftlive.util.OnDataLoadedHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class EmployeesAllAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * Stored in each row's tag so recycled rows reuse the name TextView without calling
     * findViewById again.
     */
    private static class ViewHolder {
        TextView mEmployee;
    }

    /**
     * Full list in User natural order from the last load; mFilteredEmployees keeps the matching
     * subset in the same order, and every adapter position indexes into it.
     */
    private List<User> mEmployees;
    private List<User> mFilteredEmployees;

    private String[] mSections;
    private String mFilterText;
    private List<Integer> mSectionStartPositions;
    /**
     * Maps each uppercase first letter to the index of its first row in mFilteredEmployees; a
     * LinkedHashMap keeps letters in the order they were first seen.
     */
    private LinkedHashMap<String, Integer> mSectionPositionMap;
    private WeakReference<EventBridge.LifeCycleState> mState;
    private OnDataLoadedHandler mDataLoadedHandler;

    public EmployeesAllAdapter(WeakReference<EventBridge.LifeCycleState> aState)
    {
        mEmployees = new ArrayList<>();
        mFilteredEmployees = new ArrayList<>();
        mSections = new String[0];
        // An empty filter matches every name, because contains("") is true, so the first load
        // shows everyone.
        mFilterText = "";
        mSectionStartPositions = new ArrayList<>();
        mSectionPositionMap = new LinkedHashMap<>();
        mState = aState;
    }

    public void setOnDataLoadedHandler(OnDataLoadedHandler aHandler)
    {
        mDataLoadedHandler = aHandler;
    }

    public void setFilterText(String aFilterText)
    {
        // Lowercased once here because filter() compares it against lowercased names; a null
        // argument throws here.
        mFilterText = aFilterText.toLowerCase();
        this.filter();
        this.updateSections();
        this.notifyDataSetChanged();
    }

    /**
     * Case-insensitive substring match, so filter "an" keeps both "Dana" and "ANNE".
     */
    private void filter()
    {
        mFilteredEmployees.clear();

        for(User aEmployee : mEmployees)
        {
            if(aEmployee.getName().toLowerCase().contains(mFilterText))
            {
                mFilteredEmployees.add(aEmployee);
            }
        }
    }

    @Override
    public int getCount()
    {
        return mFilteredEmployees.size();
    }

    @Override
    public User getItem(int aPosition)
    {
        return mFilteredEmployees.get(aPosition);
    }

    @Override
    public long getItemId(int aPosition)
    {
        // The row id is the user's id, which the fragment's click listener passes on to the
        // details screen.
        return mFilteredEmployees.get(aPosition).getId();
    }

    private View getConvertView(View aConvertView, ViewGroup aViewGroup)
    {
        // A new row is inflated and given a holder only when there is no recycled view to reuse.
        if (aConvertView == null)
        {
            aConvertView = LayoutInflater.from(aViewGroup.getContext()).inflate(R.layout.employees_all_list_row, aViewGroup, false);

            ViewHolder lHolder = new ViewHolder();
            lHolder.mEmployee = (TextView) aConvertView.findViewById(R.id.employees_all_list_row_name);

            aConvertView.setTag(lHolder);
        }

        return aConvertView;
    }

    @Override
    public View getView(int aPosition, View aConvertView, ViewGroup aParent)
    {
        View lConvertView = this.getConvertView(aConvertView, aParent);
        ViewHolder lHolder = (ViewHolder) lConvertView.getTag();

        User lEmpl = this.getItem(aPosition);

        lHolder.mEmployee.setText(lEmpl.getName());

        return lConvertView;
    }

    public void refresh()
    {
        // Each call starts its own loader on the shared thread pool, so overlapping refreshes can
        // run at the same time.
        new EmployeesDataLoader().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class EmployeesDataLoader extends AsyncDataLoader
    {
        private List<User> mData;

        public EmployeesDataLoader()
        {
            super(EmployeesAllAdapter.this.mState);
        }

        @Override
        protected void onDataLoaded()
        {
            // The list is replaced wholesale and then filtered again, so an active search query
            // still applies after a reload.
            EmployeesAllAdapter.this.mEmployees = mData;
            EmployeesAllAdapter.this.filter();
            EmployeesAllAdapter.this.updateSections();
            EmployeesAllAdapter.this.notifyDataSetChanged();

            if(EmployeesAllAdapter.this.mDataLoadedHandler != null)
            {
                EmployeesAllAdapter.this.mDataLoadedHandler.onDataLoaded();
                // Cleared after one call, so the handler fires only for the first load that
                // completes after it is set.
                EmployeesAllAdapter.this.mDataLoadedHandler = null;
            }
        }

        @Override
        protected Void doInBackground(Void... aVoid)
        {
            // The result is kept in mData for onDataLoaded to install.
            mData = EmployeesAllAdapter.this.loadEmployees();
            return null;
        }
    }

    private List<User> loadEmployees()
    {
        List<User> lEmployees = UserAbstract.loadAll();
        // Sorts by User's natural ordering, and the filtered list inherits this order.
        Collections.sort(lEmployees);
        return lEmployees;
    }

    /**
     * Example: filtered names Adam, Alice, Bob, carl give the map A→0, B→2, C→3, starts [0,2,3]
     * and sections [A,B,C]. Names must be non-empty, because substring(0, 1) throws on an empty
     * name.
     */
    private void updateSections()
    {
        mSectionPositionMap = new LinkedHashMap<String, Integer>();

        for(int lIndex = 0; lIndex < mFilteredEmployees.size(); ++lIndex)
        {
            String lSection = mFilteredEmployees.get(lIndex).getName().substring(0, 1).toUpperCase(Locale.US);
            if(!mSectionPositionMap.containsKey(lSection))
            {
                mSectionPositionMap.put(lSection, Integer.valueOf(lIndex));
            }
        }

        mSectionStartPositions = new ArrayList<Integer>();
        mSectionStartPositions.addAll(mSectionPositionMap.values());
        // Start positions and letters are sorted separately. Index i of each list refers to the
        // same section only while the filtered list is ordered by first letter.
        Collections.sort(mSectionStartPositions);

        List<String> lSectionString = new ArrayList(mSectionPositionMap.keySet());
        Collections.sort(lSectionString);
        mSections = new String[lSectionString.size()];
        lSectionString.toArray(mSections);
    }

    @Override
    public String[] getSections()
    {
        return mSections;
    }

    @Override
    public int getPositionForSection(int aSectionIndex)
    {
        // Goes from the section index to its letter and then to its start row; an index outside
        // mSections throws.
        return mSectionPositionMap.get(mSections[aSectionIndex]);
    }

    @Override
    public int getSectionForPosition(int aPosition)
    {
        // Scans from the last start backward and returns the first section whose start is not
        // after the position. With starts [0,2,3], position 2 gives section 1. With no sections
        // the method returns 0.
        for(int lIndex = mSectionStartPositions.size() - 1; lIndex >= 0; --lIndex)
        {
            if(aPosition >= mSectionStartPositions.get(lIndex))
            {
                return lIndex;
            }
        }

        return 0;
    }
}
