/*
 * Supplies the skill list for a data-selection screen: a background loader reads every Skill from
 * the DAO session, sorts it, and refills the inherited mResult list. formatView renders each row
 * as the skill name alone, and getItemId exposes each skill's database id as the row id. The
 * loader gets the owning activity as its lifecycle state, held through a weak reference.
 */
package ca.zalvorio.makeshiftlive.builder;

import android.view.View;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.Skill;
import ca.zalvorio.makeshiftlive.events.EventBridge;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class SkillSelectionAdapter extends AbstractDataSelectionAdapter {

    /**
     * The department id is only handed to the base class; the skill loader below reads all skills
     * without using it.
     */
    @SuppressWarnings("unused")
    public SkillSelectionAdapter(WeakReference<DataSelectionActivity> activity, long departmentId) {
        super(activity, departmentId);
    }

    @Override
    protected void formatView(Object item, DataSelectionViewHolder viewHolder) {
        Skill skill = (Skill) item;
        viewHolder.mPrimaryTextView.setText(skill.getName());

        // Both visibilities are set every time, so a reused view holder cannot keep a secondary
        // line shown for another row.
        viewHolder.mPrimaryTextView.setVisibility(View.VISIBLE);
        viewHolder.mSecondaryTextView.setVisibility(View.GONE);
    }

    @Override
    public String getEmptyMessage() {
        return MakeShiftLiveApp.getApp().getString(R.string.shift_builder_no_skills);
    }

    @Override
    public String getTitle() {
        return MakeShiftLiveApp.getApp().getString(R.string.shift_builder_skills_title);
    }

    @Override
    protected SelectionDataLoader getDataLoader() {
        // The activity is wrapped again as a weak reference typed to LifeCycleState; if mActivity
        // has already been cleared, the loader gets an empty reference.
        WeakReference<EventBridge.LifeCycleState> lifeCycleState = new WeakReference<EventBridge.LifeCycleState>(
                mActivity.get()
        );
        return new SkillDataLoader(lifeCycleState);
    }

    @Override
    public long getItemId(int position) {
        // The cast is unchecked, so every item must be a Skill; the loader below fills the list
        // only with Skill objects.
        Skill data = (Skill) getItem(position);
        return data.getId();
    }

    private class SkillDataLoader extends SelectionDataLoader {

        public SkillDataLoader(WeakReference<EventBridge.LifeCycleState> lifeCycle) {
            super(lifeCycle);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Loads every skill with no filter and then sorts by Skill's natural ordering, which
            // Collections.sort requires to be Comparable.
            List<Skill> skills = MakeShiftLiveApp.getApp().getDAOSession().getSkillDao().loadAll();
            Collections.sort(skills);

            // Clearing before adding makes a reload replace the earlier result, so rows are not
            // duplicated.
            mResult.clear();
            mResult.addAll(skills);
            return null;
        }
    }
}
