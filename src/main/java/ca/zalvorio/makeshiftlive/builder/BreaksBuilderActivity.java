/*
 * Screen for editing a list of shift breaks, returned to the caller as an int array of minutes
 * under SELECTED_BREAKS_KEY. init builds the views and the BreakBuilderAdapter from saved state or
 * the launching extras. The add action opens a minute picker whose result goes to onMinutesPicked.
 * Any change to the list ends in refresh, which toggles the empty-state text. Pressing back always
 * returns RESULT_OK with the current breaks. Auth-failure and version-lockout events from the bus
 * close the screen or show a lockout dialog.
 */
package ca.zalvorio.makeshiftlive.builder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.MinutePickerBuilder;
import ca.zalvorio.makeshiftlive.core.BaseActivity;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.Util;
import ca.zalvorio.makeshiftlive.util.lockout.VersionLockoutHelper;

import com.squareup.otto.Subscribe;

public class BreaksBuilderActivity extends BaseActivity implements MinutePickerBuilder.OnMinutesPickedListener{
    /**
     * Used both as the intent extra key for input and output and as the saved-state key, so init
     * reads both sources the same way.
     */
    public static final String SELECTED_BREAKS_KEY = "SELECTED_BREAKS_KEY";

    private BreakBuilderAdapter mAdapter;

    private ListView mListView;
    private TextView mEmptyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();



        // The screen is built from saved state when recreated, otherwise from the extras. When
        // started without extras, it finishes without setting a result.
        if (savedInstanceState != null){
            init(savedInstanceState);
        }
        else if (bundle != null){
            init(bundle);
        }
        else{
            finish();
        }

    }

    /**
     * The adapter is created only here, so mAdapter stays null when onCreate finishes early
     * without any extras.
     */
    private void init(Bundle bundle){
        setContentView(R.layout.breaks_builder_activity);

        // Views must be found before the adapter is attached to mListView and before refresh
        // touches mEmptyTextView.
        setupViews();
        mAdapter = new BreakBuilderAdapter(this);
        mAdapter.setBreaks(bundle.getIntArray(SELECTED_BREAKS_KEY));
        mListView.setAdapter(mAdapter);

        mEmptyTextView.setText(getString(R.string.shift_builder_no_breaks));
        setTitle(R.string.shift_builder_breaks_title);

        setActionBar();

        // Sets the empty text correctly for the starting list, e.g. when no breaks were passed in.
        refresh();
    }

    private void setupViews(){
        mListView = (ListView) findViewById(R.id.breaks_builder_listview);
        mEmptyTextView = (TextView) findViewById(R.id.breaks_builder_empty_textview);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.breaks_builder_activity, menu);
        Util.tintMenu(menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_add_break:
                ((MinutePickerBuilder) new MinutePickerBuilder(this)
                        .setTitle(getString(R.string.shift_builder_add_break)))
                        .setPositiveButton(R.string.add, this)
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                break;
            default:
                return super.onOptionsItemSelected(item);

        }

        return true;
    }

    @Override
    public void onMinutesPicked(int minutes) {
        mAdapter.addBreak(minutes);
        // addBreak does not redraw on its own, so the change is announced here before the empty
        // text is updated.
        mAdapter.notifyDataSetChanged();
        refresh();
    }

    public void refresh(){
        // Shows the empty message only when there are no breaks; otherwise it is removed from the
        // layout with GONE.
        if (mAdapter.getCount() == 0)
            mEmptyTextView.setVisibility(View.VISIBLE);
        else
            mEmptyTextView.setVisibility(View.GONE);
    }

    private int[] getBreaks(){
        return Util.getIntArrayFromCollection(mAdapter.getBreaks());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Guarded because init never ran when the activity finished for lack of extras.
        if (mAdapter != null)
            outState.putIntArray(SELECTED_BREAKS_KEY, getBreaks());
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();

        // The list is written out when the user presses back, so leaving this way counts as
        // confirming the edits.
        data.putExtra(SELECTED_BREAKS_KEY, getBreaks());

        setResult(Activity.RESULT_OK, data);
        super.onBackPressed();
    }

    /**
     * Subscribed on the event bus; an authentication failure closes this screen.
     */
    @Override
    @Subscribe
    public void onAuthFail(Events.OnAuthFail authFail){
        finish();
    }

    @Override
    @Subscribe
    public void onVersionLockout(Events.OnVersionLockout onVersionLockout){
        VersionLockoutHelper.showVersionLockoutDialog(this, onVersionLockout.responseJson);
    }
}
