/*
 * Base for the approval list pages: it builds a list whose empty view holds a spinner and text,
 * creates the subclass's adapter and starts its download, and reloads the adapter on start and
 * when the department changes. Order matters: onCreateView must create mListView before
 * onActivityCreated sets the adapter, and onStart and onResume call the adapter, which exists only
 * after onActivityCreated. Once data arrives, onDataLoaded swaps the spinner for the empty-list
 * text.
 */
package ca.zalvorio.makeshiftlive.approvals.abstracts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.smoothprogressbar.SmoothProgressBar;
import ca.zalvorio.makeshiftlive.core.BaseFragment;
import ca.zalvorio.makeshiftlive.util.OnDataLoadedHandler;

public abstract class AbstractApprovalsListFragment extends BaseFragment implements OnDataLoadedHandler {
    protected ListView mListView;
    protected SmoothProgressBar mProgressBar;
    protected AbstractApprovalsAdapter mAdapter;

    // Empty View items
    protected TextView mEmptyTextView;
    protected ProgressBar mEmptyProgressBar;

    /**
     * -1 marks that no department has been seen, so the first onResume reloads unless
     * getDepartmentId also returns -1.
     */
    private long mDepartmentId = - 1;

    @Override
    public void onResume() {
        super.onResume();
        long departmentId = getDepartmentId();
        // Only a department change triggers a reload here, since onStart already refreshes on
        // every start.
        if (departmentId != mDepartmentId) {
            mDepartmentId = departmentId;
            mAdapter.setDepartmentId(departmentId);
            mAdapter.refreshData();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        mAdapter.refreshData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The bar comes from the activity's layout, so every page shares it.
        mProgressBar = (SmoothProgressBar)getActivity().findViewById(R.id.viewpager_layout_progressbar);
        mAdapter = createAdapter();
        mListView.setAdapter(mAdapter);
        downloadDataServerCall();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.list_fragment,container,false);
        mListView = fragmentView.findViewById(R.id.list_fragment_listview);
        mListView.setOnItemClickListener(createItemClickListener());
        mEmptyTextView = fragmentView.findViewById(R.id.list_fragment_empty_textview);
        mEmptyTextView.setText(getEmptyListText());
        mEmptyProgressBar = fragmentView.findViewById(R.id.list_fragment_progressbar);
        // The empty view holds the spinner and text and stays visible while the adapter has no
        // rows.
        mListView.setEmptyView(fragmentView.findViewById(android.R.id.empty));

        return fragmentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Null checks let this run before the view has been created.
     */
    protected void hideSpinner() {
        if(mEmptyProgressBar != null) {
            mEmptyProgressBar.setVisibility(View.GONE);
        }

        if(mEmptyTextView != null) {
            mEmptyTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDataLoaded () {
        hideSpinner();
    }

    /**
     * Called from onActivityCreated right after the adapter is attached.
     */
    public abstract void downloadDataServerCall();
    public abstract AbstractApprovalsAdapter createAdapter();
    public abstract int getEmptyListText();
    public abstract AdapterView.OnItemClickListener createItemClickListener();
}
