/*
 * Runs background work as an AsyncTask and calls onDataLoaded afterwards, but only if the weakly
 * held lifecycle state still exists and allows UI changes.
 */
package ca.zalvorio.makeshiftlive.util;

import android.os.AsyncTask;

import ca.zalvorio.makeshiftlive.events.EventBridge;

import java.lang.ref.WeakReference;

public abstract class AsyncDataLoader extends AsyncTask<Void, Void, Void> {
    private WeakReference<? extends EventBridge.LifeCycleState> mState;
    public AsyncDataLoader(WeakReference<? extends EventBridge.LifeCycleState> state) {
        mState = state;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // A collected or UI-locked state drops the result without calling onDataLoaded.
        EventBridge.LifeCycleState state = mState.get();
        if (state == null || !state.allowsUIChanges()) {
            return;
        }

        onDataLoaded();
    }

    protected abstract void onDataLoaded();
}
