/*
 * Base for the approval list adapters: holds the department id, application resources, an optional
 * data-loaded callback, a weak lifecycle reference and the activity, while subclasses supply row
 * inflation and data reloading.
 */
package ca.zalvorio.makeshiftlive.approvals.abstracts;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.util.OnDataLoadedHandler;

import java.lang.ref.WeakReference;

public abstract class AbstractApprovalsAdapter extends BaseAdapter {
    protected Resources mResources;
    protected long mDepartmentId;
    protected OnDataLoadedHandler mDataLoadedHandler;
    /**
     * Held weakly so the adapter does not keep the lifecycle object alive.
     */
    protected WeakReference<EventBridge.LifeCycleState> mWeakLifeCycle;
    protected Activity mActivity;

    protected abstract View getInflatedView(View convertView, ViewGroup parent);

    /**
     * Triggers refresh of adapter data.
     */
    public abstract void refreshData();

    public AbstractApprovalsAdapter(long departmentId, WeakReference<EventBridge.LifeCycleState> weakLifeCycle,
                                    Activity activity) {
        mDepartmentId = departmentId;
        // Resources come from the application object, not from the activity passed in.
        mResources = MakeShiftLiveApp.getApp().getResources();
        mWeakLifeCycle = weakLifeCycle;
        mActivity = activity;
    }

    /**
     * Only stores the id; callers must call refreshData to load for it, as
     * AbstractApprovalsListFragment.onResume does.
     */
    public void setDepartmentId(long departmentId) {
        mDepartmentId = departmentId;
    }

    public void setOnDataLoadedHandler(OnDataLoadedHandler handler) {
        mDataLoadedHandler = handler;
    }

}
