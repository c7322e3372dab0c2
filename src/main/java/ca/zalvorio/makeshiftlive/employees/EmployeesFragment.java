/*
 * Shows one department's employee schedule and lets the user move between days, pick a date,
 * refresh, or open the shift builder. A child schedule fragment holds the selected date: a
 * single-day list on phone-only layouts, a chart otherwise. This fragment reads and sets that
 * date, and updateDateShown keeps the date label and previous/next arrows in step; the chart is
 * also given this fragment as its callback. On phones the date bar sits in this fragment's own
 * layout; otherwise a separate date-changer view becomes the action bar's custom view in onResume,
 * and its display flags are reset in onPause. A refresh sets a static counter of outstanding
 * server calls, and Otto bus completion events count it down to stop the progress bar.
 */
package ca.zalvorio.makeshiftlive.employees;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ca.zalvorio.library.bootstrap.typeface.FontHelper;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.builder.ShiftBuilderActivity;
import ca.zalvorio.makeshiftlive.component.smoothprogressbar.ExtendedSmoothProgressBar;
import ca.zalvorio.makeshiftlive.core.BaseFragment;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.databinding.EmployeesFragmentBinding;
import ca.zalvorio.makeshiftlive.databinding.GanttDateChangerBinding;
import ca.zalvorio.makeshiftlive.employees.day.DepartmentScheduleFragment;
import ca.zalvorio.makeshiftlive.employees.day.EmployeesDayFragment;
import ca.zalvorio.makeshiftlive.employees.schedule.EmployeesChartFragment;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.DateFormatter;
import ca.zalvorio.makeshiftlive.util.MessageUtil;
import ca.zalvorio.makeshiftlive.util.Util;

import com.squareup.otto.Subscribe;

import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.chrono.ISOChronology;

/**
 * The fragment used for viewing employees.
 */
public class EmployeesFragment extends BaseFragment implements EmployeesFragmentCallback {
    private static final String TAG = EmployeesFragment.class.getSimpleName();
    /**
     * Read once when the class loads, from the application's resources, so every instance and the
     * static create factory share one phone-or-tablet decision.
     */
    private static final Boolean isPhone = MakeShiftLiveApp.getApp().getResources().getBoolean(R.bool.portrait_only);
    /**
     * Number of completion events one refresh waits for before the progress bar is stopped.
     */
    static final int SERVER_CALLS = 1;
    // Keeps track of how many server calls we made so we can synchronize.
    static int sNumberOfCalls = 0;
    private EmployeesFragmentBinding binding;
    private GanttDateChangerBinding dateChangerBinding;
    /**
     * The child that shows the schedule and owns the selected date. It is set by create or found
     * again in the child fragment manager on restore, and stays null until one of those happens,
     * which is why most handlers check it.
     */
    private DepartmentScheduleFragment mDepartmentScheduleFragment;
    /**
     * Looked up in the activity's layout rather than this fragment's view; see attachProgressBar.
     */
    protected ExtendedSmoothProgressBar mProgressBar;

    /**
     * Picks the child schedule before the fragment is attached, so attachChildFragments can place
     * it later. Phone-only layouts get the day list and others get the chart, both built from the
     * same extras.
     */
    public static EmployeesFragment create(Bundle extras) {
        EmployeesFragment fragment = new EmployeesFragment();
        if(isPhone) {
            fragment.mDepartmentScheduleFragment = EmployeesDayFragment.create(extras);
        } else {
            fragment.mDepartmentScheduleFragment = EmployeesChartFragment.newInstance(extras);
        }
        return  fragment;
    }

    /**
     * Sets up the action bar with the various buttons.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Marks the employees entry in the slide menu each time this fragment returns to the
        // front.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.getSlideMenu().fragmentSelected(R.id.slide_menu_employees);
        setupActionBar();

        // Both branches wire the same actions onto different views: the in-layout date bar on
        // phones, the action bar date changer otherwise. Tapping the date jumps to today, and the
        // arrows move the child's date by one day.
        if(isPhone) {
            binding.employeesFragmentTextviewDate.setText(getDayTitle());
            binding.employeesFragmentTextviewDate.setOnClickListener(dateTextView -> {
                changeDateToToday();
            });
            binding.buttonPrevious.setOnClickListener(previousButton -> {
                if (mDepartmentScheduleFragment != null) {
                    final LocalDate newDate = mDepartmentScheduleFragment.getDate().minusDays(1);
                    changeToDate(newDate);
                }
            });
            binding.buttonNext.setOnClickListener(nextButton -> {
                if (mDepartmentScheduleFragment != null) {
                    final LocalDate newDate = mDepartmentScheduleFragment.getDate().plusDays(1);
                    changeToDate(newDate);
                }
            });
        } else {
            dateChangerBinding.date.setText(getDayTitle());
            dateChangerBinding.date.setOnClickListener(textView -> {
                changeDateToToday();
            });
            dateChangerBinding.buttonPrevious.setOnClickListener(previousButton -> {
                if (mDepartmentScheduleFragment != null) {
                    final LocalDate newDate = mDepartmentScheduleFragment.getDate().minusDays(1);
                    changeToDate(newDate);
                }
            });
            dateChangerBinding.buttonNext.setOnClickListener(nextButton -> {
                if (mDepartmentScheduleFragment != null) {
                    final LocalDate newDate = mDepartmentScheduleFragment.getDate().plusDays(1);
                    changeToDate(newDate);
                }
            });
        }
    }

    /**
     * Tears down the action bar buttons defined in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        tearDownActionBar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the host never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        // Also runs in onActivityCreated; whichever call first sees a saved state and an empty
        // field picks up the restored child.
        restoreFragmentFromBundle(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        binding = EmployeesFragmentBinding.inflate(inflater, container, false);
        // Not added to this fragment's layout; on non-phone layouts its root becomes the action
        // bar's custom view in setupTabletActionBar.
        dateChangerBinding = GanttDateChangerBinding.inflate(inflater, container, false);
        // Applies the medium typeface to the date label in the fragment layout.
        getApp().getFontHelper().setFont(binding.getRoot(), FontHelper.getTypeface(FontHelper.TYPEFACE_MEDIUM), R.id.employees_fragment_textview_date);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Drops view references once the view hierarchy is gone so they are not kept alive with
        // the fragment.
        binding = null;
        dateChangerBinding = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The progress bar belongs to the activity's layout, so it is looked up here, after the
        // activity has been created.
        attachProgressBar();
        // Adds the child only when create supplied one; the transaction replaces whatever sits in
        // the container.
        attachChildFragments();
        restoreFragmentFromBundle(savedInstanceState);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Gives the chart this fragment as its EmployeesFragmentCallback; the day fragment gets no
        // callback here.
        if(fragment instanceof EmployeesChartFragment) {
            ((EmployeesChartFragment) fragment).setCallback(this);
        }
    }

    /**
     * When state is being restored and no schedule fragment is set, takes the one found in the
     * container of the child fragment manager.
     *
     * @param savedInstanceState Bundle generated from onSaveInstanceState
     */
    private void restoreFragmentFromBundle(Bundle savedInstanceState) {
        // With no restored child in the container the field stays null, and the date, pick-day and
        // create-shift actions do nothing.
        if(savedInstanceState != null && mDepartmentScheduleFragment == null) {
            final Fragment fragment = getChildFragmentManager().findFragmentById(R.id.employees_fragment_container);
            if(fragment != null) {
                mDepartmentScheduleFragment = (DepartmentScheduleFragment) fragment;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.employees_fragment, menu);
        Util.tintMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_create_shift:
                // Without a child there is no date to pass, so the item is consumed without
                // opening the builder.
                if (mDepartmentScheduleFragment == null) break;
                Intent createShiftIntent = new Intent(getActivity(), ShiftBuilderActivity.class);
                // A missing department is sent as 0.
                long departmentId = this.getDepartmentId() == null ? 0 : this.getDepartmentId();
                // The child's date at the start of that day in the device's default zone, as epoch
                // milliseconds.
                createShiftIntent.putExtra("DATE_KEY", mDepartmentScheduleFragment.getDate().toDate().getTime());
                createShiftIntent.putExtra("IS_AVAILABLE_SHIFT_BUILDER_KEY", false);
                createShiftIntent.putExtra("DEPARTMENT_ID_KEY", departmentId);
                startActivity(createShiftIntent);
                break;
            case R.id.action_pick_day:
                final Context context = this.getContext();
                if(context != null) {
                    if (mDepartmentScheduleFragment != null) {
                        // Example: a date in March has getMonthOfYear 3, so the picker opens on
                        // month 2.
                        LocalDate selectedDate = mDepartmentScheduleFragment.getDate();
                        // Android's month is 0 indexed
                        DatePickerDialog datePickerDialog =
                                new DatePickerDialog(context, this::onDateSet,
                                        selectedDate.getYear(),
                                        selectedDate.getMonthOfYear() - 1,
                                        selectedDate.getDayOfMonth());
                        // You can only chose a date that falls within the bounds of the schedule
                        // if we are showing a chart.
                        if(mDepartmentScheduleFragment instanceof EmployeesChartFragment) {
                            EmployeesChartFragment fragment = (EmployeesChartFragment) mDepartmentScheduleFragment;
                            DatePicker datePicker =datePickerDialog.getDatePicker();
                            // The bounds are the chart's first and last days, converted to
                            // milliseconds the same way as the create-shift date.
                            datePicker.setMinDate(fragment.getEarliestDay().toDate().getTime());
                            datePicker.setMaxDate(fragment.getLatestDay().toDate().getTime());
                        }
                        // The user's choice arrives in onDateSet.
                        datePickerDialog.show();
                    }
                }
                break;
            case R.id.action_refresh:
                // Without a department the refresh is skipped, but the item is still reported as
                // handled.
                if(this.getDepartment() != null) {
                    downloadDataServerCall();
                }
                break;
            default:
                // Items not in this menu go to the base class; every handled case, including
                // skipped ones, returns true below.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Sets up the action bar for this fragment.
     */
    private void setupActionBar() {
        final MainActivity activity = (MainActivity) getActivity();
        // Does nothing while the fragment has no activity.
        if (activity == null) return;
        if(isPhone) {
            setupPhoneActionBar(activity);
        } else {
            setupTabletActionBar(activity);
        }
    }

    private void setupTabletActionBar(final MainActivity activity) {
        // On these layouts the date bar lives in the action bar, so the copy in the fragment
        // layout is hidden.
        binding.dateSwitchBar.setVisibility(View.GONE);
        final ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) return;
        actionBar.setDisplayShowCustomEnabled(true);
        // The custom view carries its own title and subtitle, so the standard title is switched
        // off.
        actionBar.setDisplayShowTitleEnabled(false);
        dateChangerBinding.title.setText(this.getResources().getString(R.string.slidemenu_schedule_text));
        final Department department = getDepartment();
        if(department != null) {
            dateChangerBinding.subtitle.setText(department.getName());
        }
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        // The date changer fills the whole action bar; tearDownActionBar switches the display
        // flags back but leaves this view set.
        actionBar.setCustomView(dateChangerBinding.getRoot(), params);
    }

    private void setupPhoneActionBar(final MainActivity activity) {
        binding.dateSwitchBar.setVisibility(View.VISIBLE);
        // Phone layouts keep the standard title and show the department name as the subtitle when
        // a department is set.
        activity.setTitle(this.getResources().getString(R.string.slidemenu_schedule_text));
        final Department department = getDepartment();
        if(department == null) return;
        activity.setSubtitle(department.getName());
    }

    /**
     * Tears down the setup actions from setupActionBar().
     */
    private void tearDownActionBar() {
        final MainActivity activity = (MainActivity) getActivity();
        if (activity == null) return;
        // Re-reads the same resource as isPhone, so only layouts that installed the custom view
        // undo it.
        if (!activity.getResources().getBoolean(R.bool.portrait_only)) {
            final ActionBar actionBar = activity.getSupportActionBar();
            if(actionBar != null) {
                actionBar.setDisplayShowCustomEnabled(false);
                actionBar.setDisplayShowTitleEnabled(true);
            }

        }
    }

    /**
     * Attaches the schedule child fragment to its container.
     */
    private void attachChildFragments() {
        if(mDepartmentScheduleFragment != null) {
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.employees_fragment_container, mDepartmentScheduleFragment,
                    "DepartmentScheduleFragment");
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * Set up the progress bar from the activity's layout.
     */
    private void attachProgressBar() {
        // Returns null if the activity layout has no view with this id; hideProgressBar and
        // showProgressBar check for that.
        mProgressBar = (ExtendedSmoothProgressBar)getActivity().findViewById(R.id.employees_fragment_progressbar);
    }

    /**
     * Callback for when the user sets the date.
     * @param view View
     * @param year Year
     * @param monthOfYear Month (begins at 0)
     * @param dayOfMonth Day
     */
    private void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // Example: picker month 11 becomes month 12, December, built in the schedule zone's
        // chronology.
        if (mDepartmentScheduleFragment != null) {
            // Android's suggested date are 0 indexed
            final LocalDate newDate = new LocalDate(
                    year,
                    monthOfYear + 1,
                    dayOfMonth,
                    ISOChronology.getInstance(mDepartmentScheduleFragment.getDateTime().getZone()));
            changeToDate(newDate);
        }
    }

    /**
     * Shows the given date in the schedule and updates the shown date title.
     *
     * @param date to change to.
     */
    private void changeToDate(final LocalDate date) {
        // Callers check for a null child first. The child's date is set before the label is
        // refreshed because getDayTitle reads it back from the child.
        mDepartmentScheduleFragment.setDate(date);
        updateDateShown(date);
    }

    private void changeDateToToday() {
        if (mDepartmentScheduleFragment != null) {
            // Today is taken in the schedule's time zone, so near midnight it can differ from the
            // device's date.
            LocalDate now = new LocalDate(ISOChronology.getInstance(mDepartmentScheduleFragment.getDateTime().getZone()));
            changeToDate(now);
        }
    }

    /**
     * Returns the today string only when the selected date is today in the schedule's zone and the
     * device zone matches it. Otherwise it returns the formatted date. Example: a schedule in
     * UTC−5 viewed on a device in UTC+1 differs in raw offset, so even today's date is shown
     * formatted.
     */
    private String getDayTitle() {
        LocalDate today = null;
        LocalDate selectedDate = null;
        boolean isSameTimeZone = true;
        if (mDepartmentScheduleFragment != null) {
            DateTimeZone dateTimeZone = mDepartmentScheduleFragment.getDateTime().getZone();
            TimeZone scheduleTimeZone = dateTimeZone.toTimeZone();
            TimeZone deviceTimeZone = new DateTime().getZone().toTimeZone();
            // Compares rules, not zone ids: two zones with equal standard offsets that both
            // observe daylight saving count as the same.
            isSameTimeZone = scheduleTimeZone.getRawOffset() == deviceTimeZone.getRawOffset() && scheduleTimeZone.useDaylightTime() == deviceTimeZone.useDaylightTime();
            today = new LocalDate(dateTimeZone);
            selectedDate = mDepartmentScheduleFragment.getDate();
        }

        if (today != null && today.isEqual(selectedDate) && isSameTimeZone) {
            return getString(R.string.employees_fragment_today);
        } else {
            // With no child, the device's current date is shown.
            if (selectedDate == null) {
                selectedDate = new LocalDate();
            }
            return DateFormatter.getFormattedDate(selectedDate.toDate(), DateFormatter.Format.SHORT_MONTH_DAY_COMMA_YEAR);
        }
    }

    public void downloadDataServerCall() {
        showProgressBar();
        // The counter is set before the child is asked to reload, so a completion event raised
        // during the reload finds a count to decrement.
        sNumberOfCalls = SERVER_CALLS;
        mDepartmentScheduleFragment.refresh(true);
    }

    /**
     * Otto bus handler: any generic error event shows the refresh-failed message along with the
     * error.
     */
    @Subscribe
    public void onError(Events.GenericError error) {
        MessageUtil.showError(error.mError, R.string.employees_fragment_refresh_failed);
    }

    @Subscribe
    public void onNoNetwork(Events.OnNoNetwork event) {
        // The no-network message is held back while the counter shows a refresh still outstanding,
        // that is, above 0.
        if(sNumberOfCalls <= 0) {
            MessageUtil.showNoNetworkError();
        }
    }

    @Subscribe
    public void onServerCallComplete(Events.OnCompleteEvent event) {
        // Pre-decrement: with SERVER_CALLS at 1, the first completion takes the counter from 1 to
        // 0 and stops the bar. Completions with no refresh pending take it below 0 and leave the
        // bar alone.
        if(--sNumberOfCalls == 0) {
            mProgressBar.progressiveStop();
        }
    }

    @Override
    public void hideProgressBar() {
        // The bar is null until attachProgressBar has run.
        if(mProgressBar != null) mProgressBar.progressiveStop();
    }

    @Override
    public void showProgressBar() {
        if(mProgressBar != null) {
            // A bar hidden with GONE is made visible before its animation starts; INVISIBLE is
            // left as it is.
            if(mProgressBar.getVisibility() == View.GONE) {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            mProgressBar.progressiveStart();
        }
    }

    @Override
    public void updateDateShown(LocalDate date) {
        // The label is recomputed from the child's date, so the argument only drives the arrows'
        // visibility.
        if(isPhone) {
            binding.employeesFragmentTextviewDate.setText(getDayTitle());
        } else {
            dateChangerBinding.date.setText(getDayTitle());
        }
        // Only the chart has bounds: on its earliest or latest day the matching arrow turns
        // INVISIBLE. With the day fragment, the arrows keep whatever visibility they already had.
        if (mDepartmentScheduleFragment instanceof EmployeesChartFragment) {
            EmployeesChartFragment fr = (EmployeesChartFragment) mDepartmentScheduleFragment;
            if(isPhone) {
                binding.buttonPrevious.setVisibility(date.isEqual(fr.getEarliestDay()) ? View.INVISIBLE : View.VISIBLE);
                binding.buttonNext.setVisibility(date.isEqual(fr.getLatestDay()) ? View.INVISIBLE : View.VISIBLE);
            } else {
                dateChangerBinding.buttonPrevious.setVisibility(date.isEqual(fr.getEarliestDay()) ? View.INVISIBLE : View.VISIBLE);
                dateChangerBinding.buttonNext.setVisibility(date.isEqual(fr.getLatestDay()) ? View.INVISIBLE : View.VISIBLE);
            }

        }
    }
}
