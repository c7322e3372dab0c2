/*
 * Builds the base screen for one department's employee day: it keeps a department-local clock,
 * restores the department id across recreation, and forwards punch creation and edits to server
 * tasks while a blocking progress dialog is shown. A Handler reruns the subclass's timedReload at
 * each minute boundary between onStart and onStop, and the delay is derived from mCurrentTime,
 * which onCreate sets first. Push-notification extras can choose the date and an initial row to
 * open through setupInitialState. Subclasses supply the date, refresh logic, event handlers and
 * row opening.
 */
package ca.zalvorio.makeshiftlive.employees.day;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.BaseFragment;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.Location;
import ca.zalvorio.makeshiftlive.data.generated.Punch;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.employees.day.server.CreatePunch;
import ca.zalvorio.makeshiftlive.employees.day.server.UpdatePunch;
import ca.zalvorio.makeshiftlive.events.Events;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

public abstract class DepartmentScheduleFragment extends BaseFragment implements ClockInInterface {
    public static final String FRAG_TAG = DepartmentScheduleFragment.class.getSimpleName();

    protected abstract void timedReload();

    private static final String STATE_KEY_DEPARTMENT_ID = "departmentId";

    /**
     * Minute-level clock used to time the next reload; it must be set before onStart reads it.
     */
    protected DateTime mCurrentTime;
    /**
     * Cached zone id of the department's location; null until one is found, which makes
     * getDateTime fall back to the device zone.
     */
    private String mTimeZone = null;
    protected long mDepartmentId = -1;
    protected List<Long> mJobSiteIds = new ArrayList<>();
    /**
     * Row chosen from push extras that should be opened once the list is shown; null when no push
     * applied.
     */
    protected EmployeeDayData mInitialOpenData;
    ProgressDialog mProgressDialog;

    public abstract void refresh(boolean includeTimeSheets);

    public abstract void onGetTimeSheetsComplete(Events.GetDepartmentTimeSheetsCompleteEvent event);

    public abstract void onCreatePunchComplete(Events.CreatePunchComplete event);

    public abstract void onUpdatePunchComplete(Events.UpdatePunchComplete event);

    public abstract void onCreatePunchError(Events.CreatePunchError error);

    public abstract void onUpdatePunchError(Events.UpdatePunchError event);

    public abstract void onClockInPush(Events.PNClockedIn event);

    public abstract void onClockOutPush(Events.PNClockedOut event);
    public abstract void setDate(LocalDate date);
    public abstract LocalDate getDate();

    final Handler handler = new Handler();
    /**
     * Self-rescheduling tick: it reloads, then posts itself again at the next minute flip, so
     * exactly one pending post exists while started.
     */
    final Runnable updateTimeRunnable = new Runnable() {
        @Override
        public void run() {

            // current time
            timedReload();

            // reschedule
            long seconds = TimeUnit.MINUTES.toSeconds(1) - mCurrentTime.getSecondOfMinute();
            handler.postDelayed(this, TimeUnit.SECONDS.toMillis(seconds));
        }
    };

    public abstract void onLateEmployeePush(Events.PNLateEmployee message);

    public abstract void openRowIfNeeded(EmployeeDayData employeeDayData);

    /**
     * Get the current time based on the department's location.
     * If no time zone could be determined, use whatever the current local time is.
     * @return the current date/time.
     */
    public DateTime getDateTime() {

        // The id from getDepartmentId is compared with the stored mDepartmentId to decide whether
        // the cached zone may be reused.
        long currentDepartmentId = getDepartmentId();

        //  look up the time zone unless it is already determined and still in same department
        if (mDepartmentId != currentDepartmentId || mTimeZone == null) {
            Department department = getDepartment();
            if (department != null) {
                Location departmentLocation = department.getLocation();
                if (departmentLocation != null) {
                    mTimeZone = departmentLocation.getTimeZone();
                }
            }
        }
        if (mTimeZone != null) {
            return new DateTime(DateTimeZone.forID(mTimeZone));
        }
        return new DateTime();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation the id stays -1; after recreation the saved id is restored.
        if (savedInstanceState != null) {
            mDepartmentId = savedInstanceState.getLong(STATE_KEY_DEPARTMENT_ID);
        }

        // Initialized here because onStart dereferences mCurrentTime to compute the first delay.
        mCurrentTime = getDateTime();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong(STATE_KEY_DEPARTMENT_ID, mDepartmentId);
    }

    @Override
    public void onStart() {
        super.onStart();

        // how long until the next minute flip
        long seconds = TimeUnit.MINUTES.toSeconds(1) - mCurrentTime.getSecondOfMinute();
        handler.postDelayed(updateTimeRunnable, TimeUnit.SECONDS.toMillis(seconds));
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing the callback stops the chain of self-posts; without it the tick keeps running
        // while the fragment is stopped.
        handler.removeCallbacks(updateTimeRunnable);
    }

    protected void setupInitialState(Bundle pushExtras) {

        // Without push extras there is nothing to preselect and mInitialOpenData keeps its value.
        if (pushExtras == null) {
            return;
        }

        DaoSession session = MakeShiftLiveApp.getApp().getDAOSession();
        // Bundle.getLong yields 0 for a missing key, so the department is looked up by 0 when the
        // extra is absent; a department that is not found aborts the setup.
        Department department = session.getDepartmentDao().load(pushExtras.getLong("FCM_EMPLOYEES_DEPARTMENT"));
        if (department == null) {
            return;
        }

        long newDateMillis = pushExtras.getLong("FCM_DATE");
        // Only a positive millis value changes the date; it is read as a UTC calendar date.
        if (newDateMillis > 0) {
            LocalDate newDate = new LocalDate(newDateMillis, DateTimeZone.UTC);
            setDate(newDate);
        }

        long shiftId = pushExtras.getLong("FCM_EMPLOYEES_SHIFT");
        ScheduledShift shift = session.getScheduledShiftDao().load(shiftId);
        EmployeeDayData row;
        // Falls back to the punch id when no stored shift matches the shift id, so the row wraps
        // either a shift or a punch.
        if (shift == null) {
            long punchId = pushExtras.getLong("FCM_EMPLOYEES_PUNCH");
            Punch punch = session.getPunchDao().load(punchId);
            row = new EmployeeDayData(punch);
        } else {
            row = new EmployeeDayData(shift);
        }
        this.mInitialOpenData = row;
    }

    @Override
    public void createPunch(ScheduledShift scheduledShift, Date punchTime) {
        // A detached fragment has no context for the dialog or strings, so the request is dropped.
        if (getActivity() == null) {
            return;
        }
        // The dialog is not cancelable and stays up until dismissDialogIfNeeded runs; the task
        // reports its result through the event bridge.
        showProgressDialogWithText(getString(R.string.employees_fragment_updating_punch));
        new CreatePunch(getEventBridge(), scheduledShift.getDepartmentId(), scheduledShift.getUserId(), scheduledShift.getId(), punchTime).execute();
    }

    @Override
    public void updatePunch(Punch punch) {
        if (getActivity() == null) {
            return;
        }
        showProgressDialogWithText(getString(R.string.employees_fragment_updating_punch));
        new UpdatePunch(getEventBridge(), punch).execute();
    }

    /**
     * Shown when a punch-out is attempted while a break is still open; OK opens that employee's
     * row, Cancel does nothing.
     */
    public void handleOpenedBreakBeforePunchOut(EmployeeDayData employeeDayData) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
        alertDialog.setTitle(R.string.employees_fragment_handle_opened_break_dialog_title)
                .setMessage(getString(R.string.employees_fragment_handle_opened_break_dialog_message, employeeDayData.getEmployeeName()))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok, (dialogInterface, i) -> openRowIfNeeded(employeeDayData))
                .show();
    }

    protected void showProgressDialogWithText(String message) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The new dialog replaces the stored reference, so dismissDialogIfNeeded only dismisses
        // the latest one shown.
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    protected void dismissDialogIfNeeded() {
        // Clearing the field after dismissing makes repeated calls harmless.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

}
