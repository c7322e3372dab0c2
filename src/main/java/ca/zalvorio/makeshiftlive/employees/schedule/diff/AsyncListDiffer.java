package ca.zalvorio.makeshiftlive.employees.schedule.diff;

import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.AsyncDifferConfig;
import androidx.recyclerview.widget.DiffUtil;

import java.util.Collections;
import java.util.List;

/**
 * Diffs each submitted list against the current one on the config's background executor, then
 * applies it on the main thread and dispatches the updates to the callback. After every list that
 * is applied, the callback's done() is called.
 */
public class AsyncListDiffer<T> {

    private final ListDoneUpdateCallback mUpdateCallback;
    private final AsyncDifferConfig<T> mConfig;
    private final Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    private List<T> mList;
    private List<T> mReadOnlyList = Collections.emptyList();

    /**
     * Counts submissions, so a diff that finishes after a newer list was submitted is dropped.
     */
    private int mMaxScheduledGeneration;

    public AsyncListDiffer(ListDoneUpdateCallback updateCallback, AsyncDifferConfig<T> config) {
        mUpdateCallback = updateCallback;
        mConfig = config;
    }

    /**
     * Never null; empty until the first list is applied.
     */
    public List<T> getCurrentList() {
        return mReadOnlyList;
    }

    public void submitList(final List<T> newList) {
        final int runGeneration = ++mMaxScheduledGeneration;

        if (newList == mList) {
            // Nothing to do
            return;
        }

        if (newList == null) {
            int countRemoved = mList.size();
            mList = null;
            mReadOnlyList = Collections.emptyList();
            mUpdateCallback.onRemoved(0, countRemoved);
            mUpdateCallback.done();
            return;
        }

        if (mList == null) {
            // First list: everything is inserted, no diff needed.
            mList = newList;
            mReadOnlyList = Collections.unmodifiableList(newList);
            mUpdateCallback.onInserted(0, newList.size());
            mUpdateCallback.done();
            return;
        }

        final List<T> oldList = mList;
        mConfig.getBackgroundThreadExecutor().execute(() -> {
            final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return oldList.size();
                }

                @Override
                public int getNewListSize() {
                    return newList.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    return mConfig.getDiffCallback().areItemsTheSame(
                            oldList.get(oldItemPosition), newList.get(newItemPosition));
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return mConfig.getDiffCallback().areContentsTheSame(
                            oldList.get(oldItemPosition), newList.get(newItemPosition));
                }

                @Override
                public Object getChangePayload(int oldItemPosition, int newItemPosition) {
                    return mConfig.getDiffCallback().getChangePayload(
                            oldList.get(oldItemPosition), newList.get(newItemPosition));
                }
            });

            mMainThreadHandler.post(() -> {
                if (mMaxScheduledGeneration == runGeneration) {
                    latchList(newList, result);
                }
            });
        });
    }

    private void latchList(List<T> newList, DiffUtil.DiffResult diffResult) {
        mList = newList;
        mReadOnlyList = Collections.unmodifiableList(newList);
        diffResult.dispatchUpdatesTo(mUpdateCallback);
        mUpdateCallback.done();
    }
}
