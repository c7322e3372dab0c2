/*
 * A LinearLayout screen for clocking in or out and for starting or ending a break. init inflates
 * two bindings into this view, the main layout and the shift-details layout, and sends button taps
 * to whichever handler has been set. Callers prepare the screen with one of three setup paths:
 * punch-in with no shift, punch-in with a scheduled shift, or punch-out. Each path loads its
 * records through the app's DAO session and fills the shared detail widgets. It does this through
 * fillOutShiftDetails when a scheduled shift exists, or setupNoShiftDetails when none does. The
 * break button appears only on punch-out and only when the punch's location requires break
 * punches. setUserPhoto can later override that visibility.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.MSLButton;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.abstracts.DepartmentAbstract;
import ca.zalvorio.makeshiftlive.data.generated.BreakPunch;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.data.generated.JobSite;
import ca.zalvorio.makeshiftlive.data.generated.Location;
import ca.zalvorio.makeshiftlive.data.generated.Position;
import ca.zalvorio.makeshiftlive.data.generated.Punch;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.databinding.TimeclockClockOutInViewBinding;
import ca.zalvorio.makeshiftlive.databinding.TimeclockShiftDetailsBinding;
import ca.zalvorio.makeshiftlive.util.DateFormatter;
import ca.zalvorio.makeshiftlive.util.DateUtil;

import java.util.Date;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

public class TimeclockClockOutInView extends LinearLayout
        implements TimeclockActivity.InactivityCountdown, TimeclockActivity.Punchable {

    /**
     * Receives the main clock in/out button when it is tapped.
     */
    interface CompletionHandler {
        void complete(MSLButton clickedButton);
    }

    /**
     * Receives the break clock in/out button when it is tapped.
     */
    interface BreakCompletionHandler {
      void complete(MSLButton clickedButton);
    }

    /**
     * Both handlers may be null; until one is set, taps on its button are ignored.
     */
    private CompletionHandler      mCompletionHandler;
    private BreakCompletionHandler mBreakCompletionHandler;

    private TimeclockClockOutInViewBinding    binding;
    private TimeclockShiftDetailsBinding      detailsBinding;

    public TimeclockClockOutInView(Context context) {
        super(context);
        init(context);
    }

    public TimeclockClockOutInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TimeclockClockOutInView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void init(Context context) {
        // Both layouts are inflated with this view as parent. The shift-details layout is added
        // after the main one, and both bindings are kept for the setup methods.
        binding = TimeclockClockOutInViewBinding.inflate(LayoutInflater.from(context), this);

        //Include the shift details included layout
        detailsBinding = TimeclockShiftDetailsBinding.inflate(LayoutInflater.from(context), this);

        // The null check makes taps that come before setBreakCompletionHandler do nothing.
        binding.breakClockOutInButton.setOnClickListener(v -> {
            if (mBreakCompletionHandler != null) {
                mBreakCompletionHandler.complete(binding.breakClockOutInButton);
            }
        });

        binding.clockOutInButton.setOnClickListener(v -> {
            if (mCompletionHandler != null) {
                mCompletionHandler.complete(binding.clockOutInButton);
            }
        });
    }

    public void setBreakCompletionHandler(BreakCompletionHandler handler) {
      mBreakCompletionHandler = handler;
    }

    public void setCompletionHandler(CompletionHandler handler) {
        mCompletionHandler = handler;
    }

    /**
     * With no scheduled shift, the current time is shown as a single centred start time with no
     * arrow or end time. Today's date is shown, and the clock-in and break times are hidden
     * because no punch exists yet.
     */
    public void setupPunchInNoShift(Department department, JobSite jobSite, Position position, long userId) {
        detailsBinding.shiftDetails.setVisibility(View.VISIBLE);
        detailsBinding.shiftDetailsClockInTime.setVisibility(View.GONE);
        detailsBinding.shiftDetailsBreakClockInTime.setVisibility(View.GONE);
        detailsBinding.shiftDetailClock.setVisibility(View.VISIBLE);

        User user = MakeShiftLiveApp.getApp().getDAOSession().getUserDao().load(userId);

        binding.clockOutInEmployeeName.setText(user.getName());

        DateTimeZone timeZone = DateUtil.getDateTimeZoneForDepartment(department);
        // The time is formatted in the department's time zone. The date on the next lines comes
        // from a Joda LocalDate built in the default zone.
        detailsBinding.shiftDetailsStartTime.setText(DateUtil.formatTime(new Date(), timeZone));
        detailsBinding.shiftDetailsStartTime.setGravity(Gravity.CENTER);
        detailsBinding.shiftDetailsTimeArrow.setVisibility(View.GONE);
        detailsBinding.shiftDetailsEndTime.setVisibility(View.GONE);
        detailsBinding.shiftDetailsDate.setText(DateFormatter.getFormattedDate(new LocalDate().toDate(), DateFormatter.Format.WEEKDAY_COMMA_SHORT_MONTH_DAY));

        setupNoShiftDetails(department, jobSite, position);
    }

    /**
     * department is dereferenced, so it must be non-null. Job site and position are optional, and
     * each row is hidden when its value is null. The breaks row is always hidden on this path.
     */
    public void setupNoShiftDetails(Department department, JobSite jobsite, Position position) {
        detailsBinding.shiftDetailsDepartmentName.setText(department.getName());

        //JobSite
        if (jobsite != null) {
            detailsBinding.shiftDetailsJobsiteName.setText(jobsite.getName());
            detailsBinding.shiftDetailsJobsiteContainer.setVisibility(VISIBLE);
        } else {
            detailsBinding.shiftDetailsJobsiteContainer.setVisibility(GONE);
        }

        //Position
        if (position != null) {
            detailsBinding.shiftDetailsPositionName.setText(position.getName());
            detailsBinding.shiftDetailsPositionContainer.setVisibility(VISIBLE);
        } else {
            detailsBinding.shiftDetailsPositionContainer.setVisibility(GONE);
        }


        //Hide breaks when no shift selected
        detailsBinding.shiftDetailsBreaksContainer.setVisibility(GONE);
    }

    /**
     * scheduledShift, its user and its department must be non-null, since each is dereferenced.
     * Start and end times are both formatted in the department's zone.
     */
    public void fillOutShiftDetails(ScheduledShift scheduledShift) {
        binding.clockOutInEmployeeName.setText(scheduledShift.getUser().getName());

        //Shift times
        DateTimeZone timeZone = DateUtil.getDateTimeZoneForDepartment(scheduledShift.getDepartment());
        detailsBinding.shiftDetailsStartTime.setText(DateUtil.formatTime(scheduledShift.getStartsAt(), timeZone));
        // Left-aligned here because the arrow and end time sit beside the start time, unlike the
        // centred single time in setupPunchInNoShift.
        detailsBinding.shiftDetailsStartTime.setGravity(Gravity.START);
        detailsBinding.shiftDetailsEndTime.setText(DateUtil.formatTime(scheduledShift.getEndsAt(), timeZone));
        detailsBinding.shiftDetailsEndTime.setVisibility(View.VISIBLE);
        detailsBinding.shiftDetailsTimeArrow.setVisibility(View.VISIBLE);
        detailsBinding.shiftDetailsDate.setText(scheduledShift.getDateEEEEMMMDFormat());

        //Department
        detailsBinding.shiftDetailsDepartmentName.setText(scheduledShift.getDepartment().getName());

        //JobSite
        if (scheduledShift.getJobSite() != null) {
            detailsBinding.shiftDetailsJobsiteName.setText(scheduledShift.getJobSiteName());
            detailsBinding.shiftDetailsJobsiteContainer.setVisibility(VISIBLE);
        } else {
            detailsBinding.shiftDetailsJobsiteContainer.setVisibility(GONE);
        }

        //Position
        detailsBinding.shiftDetailsPositionContainer.setVisibility(VISIBLE);
        detailsBinding.shiftDetailsPositionName.setText(scheduledShift.getPositionName());

        //Breaks
        if (scheduledShift.getBreaksString() != null && !scheduledShift.getBreaksString().isEmpty()) {
            detailsBinding.shiftDetailsBreaks.setText(scheduledShift.getBreaksString());
            detailsBinding.shiftDetailsBreaksContainer.setVisibility(VISIBLE);
        } else {
            detailsBinding.shiftDetailsBreaksContainer.setVisibility(GONE);
        }
    }

    /**
     * Loads the punch, fills the details from its scheduled shift if it has one, and otherwise
     * from the punch's own department, job site, position and punch-in date. The clock-in time is
     * then shown in both cases. breakPunch is the current break, or null; it decides the break
     * button's label.
     */
    public void setupPunchOut(long punchId, BreakPunch breakPunch) {
        Punch punch = MakeShiftLiveApp.getApp().getDAOSession().getPunchDao().load(punchId);

        detailsBinding.shiftDetails.setVisibility(View.VISIBLE);

        ScheduledShift shift = punch.getScheduledShift();
        if (shift != null) {
            detailsBinding.shiftDetailClock.setVisibility(View.VISIBLE);
            fillOutShiftDetails(shift);
        } else {
            detailsBinding.shiftDetailClock.setVisibility(View.GONE);

            //set user's name
            binding.clockOutInEmployeeName.setText(punch.getUser().getName());

            //Date
            detailsBinding.shiftDetailsDate.setText(DateFormatter.getFormattedDate(new LocalDate(punch.getPunchedInAt()).toDate(), DateFormatter.Format.WEEKDAY_COMMA_SHORT_MONTH_DAY));

            setupNoShiftDetails(punch.getDepartment(), punch.getJobSite(), punch.getPosition());
        }

        //Display the clocked in at time
        detailsBinding.shiftDetailsClockInTime.setVisibility(View.VISIBLE);
        // The time zone comes from looking up the punch's department id, even on the
        // scheduled-shift path, where the shift's own department set the shift times.
        Department department = DepartmentAbstract.getDepartmentById(punch.getDepartmentId());
        DateTimeZone timeZone = DateUtil.getDateTimeZoneForDepartment(department);
        String clockedInAt = getResources().getString(R.string.clocked_in_at, DateUtil.formatTime(punch.getPunchedInAt(), timeZone));
        detailsBinding.shiftDetailsClockInTime.setText(clockedInAt);

        // Example: a location requiring break punches, with breakPunch started and endsAt null,
        // shows the break clock-in time and labels the button break clock out. A null or ended
        // breakPunch hides that time and labels it break clock in.
        if (requiresBreakPunches(punch)) {
            // Each call resets the enabled and selected state as well as visibility, so state left
            // by an earlier use of the button does not carry over.
            binding.breakClockOutInButton.setEnabled(true);
            binding.breakClockOutInButton.setSelected(false);
            binding.breakClockOutInButton.setVisibility(View.VISIBLE);

            if (breakPunch == null || breakPunch.getEndsAt() != null) {
                detailsBinding.shiftDetailsBreakClockInTime.setVisibility(View.GONE);
                binding.breakClockOutInButton.setText(R.string.break_clock_in);
            } else {
              // An open break with no start time still gets the clock-out label, but without a
              // break time line.
              if (breakPunch.getStartsAt() != null) {
                String breakClockedInAt = getResources().getString(R.string.break_clocked_in_at, DateUtil.formatTime(breakPunch.getStartsAt(), timeZone));
                detailsBinding.shiftDetailsBreakClockInTime.setText(breakClockedInAt);
                detailsBinding.shiftDetailsBreakClockInTime.setVisibility(View.VISIBLE);
              } else {
                detailsBinding.shiftDetailsBreakClockInTime.setVisibility(View.GONE);
              }
              binding.breakClockOutInButton.setText(R.string.break_clock_out);
            }
        } else {
            detailsBinding.shiftDetailsBreakClockInTime.setVisibility(View.GONE);
            binding.breakClockOutInButton.setVisibility(View.GONE);
        }
    }



    /**
     * Fills in the scheduled shift first, then adjusts visibility. The clock-in and break times
     * and the break button are hidden because nothing has been punched yet.
     */
    public void setupPunchInWithShift(long shiftId) {
        ScheduledShift scheduledShift = MakeShiftLiveApp.getApp().getDAOSession().getScheduledShiftDao().load(shiftId);

        fillOutShiftDetails(scheduledShift);

        detailsBinding.shiftDetailClock.setVisibility(View.VISIBLE);

        detailsBinding.shiftDetails.setVisibility(View.VISIBLE);
        detailsBinding.shiftDetailsClockInTime.setVisibility(View.GONE);
        detailsBinding.shiftDetailsBreakClockInTime.setVisibility(View.GONE);

        //no break punches before clocking in
        binding.breakClockOutInButton.setVisibility(View.GONE);
    }

    /**
     * A null bitmap hides the photo view. This also sets the break button's visibility on its own
     * rule: visible only while breakPunch is open, meaning non-null with endsAt null. Whichever of
     * this and setupPunchOut runs last decides. For example, setupPunchOut with no open break
     * shows a break clock-in button, and a later setUserPhoto(bitmap, null) hides it.
     */
    public void setUserPhoto(Bitmap bitmap, BreakPunch breakPunch) {
        binding.clockOutInUserPhoto.setVisibility(bitmap == null ? View.GONE : View.VISIBLE);
        binding.clockOutInUserPhoto.setImageBitmap(bitmap);

        //Show / Hide the break clock in/out button
        boolean hideBreakButton = breakPunch == null || breakPunch.getEndsAt() != null;
        binding.breakClockOutInButton.setVisibility(hideBreakButton ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setInactivityCountdownText(String text) {
        // INVISIBLE rather than GONE keeps the countdown's space in the layout, so other views do
        // not move when the text appears or clears.
        binding.clockOutInInactivityCountdown.setVisibility(text != null ? VISIBLE : INVISIBLE);
        binding.clockOutInInactivityCountdown.setText(text);
    }

    /**
     * Gives access to the break button. It is not part of the Punchable interface, unlike
     * getPunchButton.
     */
    public MSLButton getBreakPunchButton() {
      return binding.breakClockOutInButton;
    }

    @Override
    public MSLButton getPunchButton() {
        return binding.clockOutInButton;
    }

    /**
     * Takes the location from the scheduled shift's department first, and falls back to the
     * punch's own department when that chain has a null link. Example: a shift whose department
     * has no location, on a punch whose department's location requires break punches, returns
     * true. A missing location or a null flag returns false.
     */
    private boolean requiresBreakPunches(Punch punch) {
        Location location = null;
        ScheduledShift scheduledShift = punch.getScheduledShift();
        if (scheduledShift != null
                && scheduledShift.getDepartment() != null
                && scheduledShift.getDepartment().getLocation() != null) {
            location = scheduledShift.getDepartment().getLocation();
        } else if (punch.getDepartment() != null
                && punch.getDepartment().getLocation() != null) {
            location = punch.getDepartment().getLocation();
        }

        // The flag is null-checked before it is returned, so a missing value becomes false instead
        // of being unboxed.
        if (location != null && location.getRequiresBreakPunches() != null) {
            return location.getRequiresBreakPunches();
        }
        return false;
    }
}
