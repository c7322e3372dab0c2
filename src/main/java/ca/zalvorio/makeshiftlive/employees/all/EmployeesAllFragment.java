/*
 * Shows the employee directory: a list backed by EmployeesAllAdapter, a search box that filters
 * it, and a tap on a row that opens the employee's details. onStart calls refresh, which shows the
 * spinner, reloads the adapter from local data and starts a GetDirectoryUsers server call. When
 * that call's completion event arrives, onGetUsersComplete reloads the adapter again and registers
 * this fragment as its handler, which hides the spinner. The refresh menu item uses a variant that
 * reports errors and runs the horizontal progress bar until OnCompleteEvent stops it.
 */
package ca.zalvorio.makeshiftlive.employees.all;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.smoothprogressbar.ExtendedSmoothProgressBar;
import ca.zalvorio.makeshiftlive.core.BaseFragment;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.employees.details.EmployeeDetailsActivity;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.OnDataLoadedHandler;
import ca.zalvorio.makeshiftlive.util.Util;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;

public class EmployeesAllFragment extends BaseFragment implements OnDataLoadedHandler {

    private TextView mEmptyTextView;
    private ProgressBar mEmptyProgressBar;
    private ListView mListView;

    private EmployeesAllAdapter mAdapter;
    private ExtendedSmoothProgressBar mHorizontalProgressBar;

    public static EmployeesAllFragment create()
    {
        return new EmployeesAllFragment();
    }

    public EmployeesAllFragment() { }

    @Override
    public void onCreate(Bundle aSavedInstanceState)
    {
        super.onCreate(aSavedInstanceState);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        this.setHasOptionsMenu(true);
    }

    /**
     * Marks the directory entry as selected in the slide menu; the host must be a MainActivity or
     * the cast throws.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        ((MainActivity)this.getActivity()).getSlideMenu().fragmentSelected(R.id.slide_menu_directory);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on every start, so returning to the screen reloads both local and server data.
        this.refresh();
    }

    @Override
    public void onActivityCreated(Bundle aSavedInstanceState)
    {
        super.onActivityCreated(aSavedInstanceState);

        this.setupActionBar();

        // The adapter gets this fragment, held weakly, as the lifecycle state passed to its
        // loaders.
        mAdapter = new EmployeesAllAdapter(new WeakReference<>(this));
        mListView.setAdapter(mAdapter);
        // The listener holds the fragment only weakly.
        mListView.setOnItemClickListener(new UserClickListener(new WeakReference(this)));
    }

    @Override
    public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle aSavedInstanceState)
    {
        View lLayout = aInflater.inflate(R.layout.employees_all_fragment, aContainer, false);

        mEmptyTextView = (TextView) lLayout.findViewById(R.id.employees_all_fragment_empty_textview);
        mEmptyProgressBar = (ProgressBar) lLayout.findViewById(R.id.employees_all_fragment_progressbar);
        mHorizontalProgressBar = (ExtendedSmoothProgressBar) lLayout.findViewById(R.id.directory_fragment_progressbar);

        mListView = (ListView) lLayout.findViewById(R.id.employees_all_fragment_listview);
        // When the adapter has no rows, the list shows the view with id android.R.id.empty;
        // showEmptyStateSpinner switches between the spinner and the empty text.
        mListView.setEmptyView(lLayout.findViewById(android.R.id.empty));

        return lLayout;
    }

    @Override
    public void onPrepareOptionsMenu(Menu aMenu)
    {
        MenuItem lItem = aMenu.findItem(R.id.action_search);
        SearchView lSearchView = (SearchView) lItem.getActionView();
        Util.setupSearchView(lSearchView);
    }
    
    @Override
    public void onCreateOptionsMenu(Menu aMenu, MenuInflater aMenuInflater)
    {
        super.onCreateOptionsMenu(aMenu, aMenuInflater);
        aMenuInflater.inflate(R.menu.directory_fragment, aMenu);

        Util.tintMenu(aMenu);
        SearchManager lSearchManager = (SearchManager) MakeShiftLiveApp.getApp().getSystemService(Context.SEARCH_SERVICE);
        SearchView lSearchView = (SearchView) aMenu.findItem(R.id.action_search).getActionView();
        // Connects the search box to the host activity's searchable configuration.
        lSearchView.setSearchableInfo(lSearchManager.getSearchableInfo(getActivity().getComponentName()));

        lSearchView.setOnQueryTextListener(new EmployeeSearchListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aItem)
    {
        switch(aItem.getItemId())
        {
            // A manual refresh uses the error-reporting variant and also starts the horizontal
            // progress bar.
            case R.id.action_refresh:
                this.refresh(true);
                this.showProgressBar();
                return true;
        }

        return super.onOptionsItemSelected(aItem);
    }

    /**
     * Otto subscriber: a completed server call stops the horizontal bar with its progressive stop.
     */
    @Subscribe
    public void onServerCallComplete(Events.OnCompleteEvent aEvent) { mHorizontalProgressBar.progressiveStop(); }

    public void showProgressBar() {
        // Starts only under the same department condition as refresh(), and shows the bar first if
        // it is GONE.
        if (mHorizontalProgressBar != null && this.getDepartment() != null) {
            if (mHorizontalProgressBar.getVisibility() == View.GONE) {
                mHorizontalProgressBar.setVisibility(View.VISIBLE);
            }
            mHorizontalProgressBar.progressiveStart();
        }
    }
    
    private class EmployeeSearchListener implements SearchView.OnQueryTextListener
    {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves handling of the submitted query to the SearchView.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // The list is filtered again on every text change, not only on submit.
            EmployeesAllFragment.this.mAdapter.setFilterText(newText);
            return false;
        }
    }

    /**
     * Static and weakly bound, so a pending click does not keep a dead fragment alive; a tap after
     * the fragment is collected does nothing.
     */
    private static class UserClickListener implements AdapterView.OnItemClickListener
    {
        WeakReference<EmployeesAllFragment> mWeak;

        public UserClickListener(WeakReference<EmployeesAllFragment> aWeak)
        {
            mWeak = aWeak;
        }

        @Override
        public void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long aId)
        {
            EmployeesAllFragment lFrag = mWeak.get();

            if(lFrag != null)
            {
                Intent lIntent = new Intent(lFrag.getActivity(), EmployeeDetailsActivity.class);
                // aId comes from the adapter's getItemId, which is the user's id; the details
                // screen must read it with this exact key.
                lIntent.putExtra("user id intent key", aId);
                lFrag.startActivity(lIntent);
            }
        }
    }

    private void setupActionBar()
    {
        MainActivity lActivity = (MainActivity) this.getActivity();
        lActivity.setTitle(this.getResources().getString(R.string.slidemenu_directory_text));
        lActivity.setSubtitle(null);
    }

    @Subscribe
    public void onGetUsersComplete(Events.GetDirectoryUsersComplete aEvent)
    {
        // mAdapter is null until onActivityCreated runs, so events that arrive earlier are
        // ignored.
        if(mAdapter != null)
        {
            mAdapter.refresh();
            // Registers this fragment so the spinner hides once a reload completes; the adapter
            // clears the handler after one call.
            mAdapter.setOnDataLoadedHandler(this);
        }
    }

    public void refresh()
    {
        this.refresh(false);
    }

    public void refresh(boolean aHandleErrors)
    {
        // Without an adapter or a department, no load starts and the empty text is shown instead
        // of the spinner.
        if(mAdapter != null && this.getDepartment() != null)
        {
            // The spinner stays until onDataLoaded, which the adapter calls only when a handler is
            // set, as onGetUsersComplete does.
            this.showEmptyStateSpinner(true);
            mAdapter.refresh();

            if(aHandleErrors)
            {
                new GetDirectoryUsersWithError(getEventBridge()).execute();
            }
            else
            {
                new GetDirectoryUsers(getEventBridge()).execute();
            }

        }
        else
        {
            showEmptyStateSpinner(false);
        }
    }

    /**
     * Shows either the spinner or the empty text, never both; the null checks cover calls made
     * before onCreateView.
     */
    private void showEmptyStateSpinner(boolean aShow)
    {
        if(mEmptyProgressBar != null)
        {
            mEmptyProgressBar.setVisibility(aShow ? View.VISIBLE : View.GONE);
        }

        if(mEmptyTextView != null)
        {
            mEmptyTextView.setVisibility(aShow ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDataLoaded()
    {
        showEmptyStateSpinner(false);
    }

    /**
     * Adds visible error reporting to the directory call: after the base error handling it posts
     * GenericError, and a missing network posts OnNoNetwork.
     */
    private class GetDirectoryUsersWithError extends GetDirectoryUsers
    {
        public GetDirectoryUsersWithError(EventBridge aBridge)
        {
            super(aBridge);
        }

        @Override
        protected void onError(String aTitle, int aResponseCode)
        {
            super.onError(aTitle, aResponseCode);
            postToEventBridge(Events.GenericError.create(mErrorMessage));
        }

        @Override
        protected boolean onNoNetworkAvailable()
        {
            postToEventBridge(Events.OnNoNetwork.create());
            return true;
        }
    }
}
