/*
 * Shows an employee calendar that marks the two shifts of an exchange: the sending shift and the
 * receiving shift. Their ids come from the launching intent, or from saved state when the intent
 * has no extras, and are loaded through the ScheduledShiftDao. loadContent sets both fields before
 * it delegates to the parent, and the adapter factory methods read them to build the month grid
 * and day list adapters. Clicking a legend entry in the legend dialog closes the dialog and jumps
 * the calendar to that shift.
 */
package ca.zalvorio.makeshiftlive.approvals.exchanges.calendar;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShiftDao;
import ca.zalvorio.makeshiftlive.employees.details.calendar.EmployeeCalendarActivity;
import ca.zalvorio.makeshiftlive.employees.details.calendar.EmployeeCalendarAdapter;
import ca.zalvorio.makeshiftlive.employees.details.calendar.EmployeeDayCalendarAdapter;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.MessageUtil;

import com.squareup.otto.Subscribe;

import java.lang.ref.WeakReference;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class ExchangeCalendarActivity extends EmployeeCalendarActivity {

    /**
     * Either shift may be null; after loadContent succeeds, at least one of the two is non-null.
     */
    ScheduledShift mSendingShift;
    ScheduledShift mReceivingShift;

    AlertDialog mLegendDialog;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only non-null shifts are written, so a restored bundle may lack either key.
        if (mSendingShift != null) {
            outState.putLong("sending shift id key", mSendingShift.getId());
        }

        if (mReceivingShift != null) {
            outState.putLong("recieving shift id key", mReceivingShift.getId());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean loadContent(Bundle savedInstanceState) {
        // Intent extras take precedence; the saved state is only a fallback
        Bundle content = getIntent().getExtras();
        if (content == null) {
            content = savedInstanceState;
        }
        // A missing key reads as 0, the default of Bundle.getLong.
        long sendingShiftId = content.getLong("sending shift id key");
        long receivingShiftId = content.getLong("recieving shift id key");

        ScheduledShiftDao shiftDao = getApp().getDAOSession().getScheduledShiftDao();

        mSendingShift = shiftDao.load(sendingShiftId);
        mReceivingShift = shiftDao.load(receivingShiftId);

        // One found shift is enough to show the calendar. Only when both lookups fail does the
        // screen close with an error and report false to the caller.
        if (mSendingShift == null && mReceivingShift == null) {
            finish();
            MessageUtil.showError(null, R.string.exchange_calendar_activity_sending_shift_not_found);
            return false;
        } else {
            return super.loadContent(savedInstanceState);
        }
    }

    public void onNewShiftLegendClicked(View v) {
        if (mReceivingShift != null) {
            dismissLegendDialog();
            updateToShift(mReceivingShift);
        }
    }

    public void onOldShiftLegendClicked(View v) {
        if (mSendingShift != null) {
            dismissLegendDialog();
            updateToShift(mSendingShift);
        }
    }

    /**
     * Moves the grid to the shift's month and selects its day, then refreshes the day list.
     * updateDay runs last because it reads the month and day that the two earlier calls just set.
     */
    private void updateToShift(ScheduledShift shift) {
        DateTime shiftDate = shift.getDateTime();
        mCalendarView.moveToMonth(shiftDate);
        mAdapter.setSelectedDay(shiftDate.getDayOfMonth());
        mListAdapter.updateDay(mAdapter.getCurrentMonth(), mAdapter.getSelectedDay());
    }

    private void dismissLegendDialog() {
        if (mLegendDialog != null && mLegendDialog.isShowing()) {
            mLegendDialog.dismiss();
        }
    }

    // Template Methods
    @Override
    protected EmployeeCalendarAdapter getCalendarAdapter() {
        // The receiving shift wins when both exist, so the grid opens on its month. The stored
        // date is read as UTC.
        ScheduledShift shift = mReceivingShift == null ? mSendingShift : mReceivingShift;
        DateTime shiftDay = new DateTime(shift.getDate(), DateTimeZone.UTC);

        ExchangeCalendarAdapter adapter = new ExchangeCalendarAdapter(mUser.getId(), new WeakReference<EventBridge.LifeCycleState>(this), shiftDay);
        adapter.setReceivingAndSendingShift(mReceivingShift, mSendingShift);

        return adapter;
    }

    @Override
    protected EmployeeDayCalendarAdapter getDayCalendarAdapter() {
        ExchangeDayCalendarAdapter adapter = new ExchangeDayCalendarAdapter(mUser.getId(), new WeakReference<EventBridge.LifeCycleState>(this));
        adapter.setReceivingAndSendingShift(mReceivingShift, mSendingShift);

        return adapter;
    }

    @Override
    protected void showLegendDialog() {
        View root = getLayoutInflater().inflate(R.layout.exchange_calendar_activity_legend_layout, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(root);
        // With a null listener, the button only closes the dialog.
        builder.setNegativeButton(getString(R.string.dismiss).toUpperCase(), null);

        // Kept in a field so the legend click handlers can dismiss it before jumping to a shift.
        mLegendDialog = builder.create();
        mLegendDialog.show();
    }

    // Events
    @Override
    @Subscribe
    public void getUserScheduleSuccess(Events.GetUserScheduleSuccess event) {
        super.getUserScheduleSuccess(event);
    }

    @Override
    @Subscribe
    public void onAuthFail(Events.OnAuthFail event) {
        super.onAuthFail(event);
    }

    @Override
    @Subscribe
    public void onVersionLockout(Events.OnVersionLockout event) {
        super.onVersionLockout(event);
    }
}
