/*
 * Routes the break controls of a punch to handlers: adding a break, editing a break's start or end
 * time, and deleting a break. Each click builds a fresh handler from the break or punch id and the
 * shared weak fragment reference, so the listener keeps no state beyond that reference.
 */
package ca.zalvorio.makeshiftlive.employees.day.listener;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.builder.ShiftBuilderFragment;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.BreakPunch;
import ca.zalvorio.makeshiftlive.employees.breaks.BreakView;
import ca.zalvorio.makeshiftlive.employees.breaks.BreaksView;
import ca.zalvorio.makeshiftlive.employees.day.AddBreakHandler;
import ca.zalvorio.makeshiftlive.employees.day.BreakClockInHandler;

import java.lang.ref.WeakReference;

public class OnBreakPunchListener implements BreaksView.OnAddClickListener,BreakView.OnTimeClickListener, BreakView.OnDeleteClickListener {
    private static final String TAG = OnBreakPunchListener.class.getName();
    /**
     * Weak so that views holding this listener do not keep the fragment alive; every use must cope
     * with get() returning null.
     */
    private WeakReference<ShiftBuilderFragment> mFragment;

    public OnBreakPunchListener(WeakReference<ShiftBuilderFragment> fragmentRef) {
        mFragment = fragmentRef;
    }

    @Override
    public void onAddClick(Long punchId) {
        // A null punch id means there is no saved punch for a break to attach to, so the click
        // only logs an error.
        if (punchId == null) {
            LogHelper.e(TAG, "cannot create break for non-existing punch");
            return;
        }
        new AddBreakHandler(punchId, mFragment)
                .createBreak();
    }

    @Override
    public void onStartTimeClick(long breakPunchId) {
        new BreakClockInHandler(breakPunchId, mFragment)
                .updateBreakClockIn();
    }

    @Override
    public void onEndTimeClick(long breakPunchId) {
        new BreakClockInHandler(breakPunchId, mFragment)
                .updateBreakClockOut();
    }

    @Override
    public void onDeleteClick(long breakPunchId) {
        // Loads the break from the local database before checking the fragment, then hands the
        // entity to the fragment to delete; if the fragment is gone the click is dropped.
        BreakPunch breakPunch = MakeShiftLiveApp.getApp().getDAOSession().getBreakPunchDao().load(breakPunchId);
        ShiftBuilderFragment fragment = mFragment.get();

        if (fragment != null) fragment.deleteBreakPunch(breakPunch);
    }
}
