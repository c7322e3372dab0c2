/*
 * Turns one user's scheduled shifts and punches into a list of hourly GanttCells, each holding a
 * stack of GanttBars, for one row of the schedule chart. addShifts and addPunches fill two sets
 * and widen the stored date range. resetGeneratedBars then rebuilds the cell list from scratch: it
 * marks the current hour, pairs each punch with its shift into sorted EmployeeDayData, and lays
 * bars through addBar, which stacks each new bar above the tallest bars already in the cells it
 * covers. submitList hands the resulting list to the adapter, so resetGeneratedBars must run
 * first. The removeData methods only prune the sets; the cells change on the next reset.
 */
package ca.zalvorio.makeshiftlive.employees.schedule.gantt;

import android.content.res.Resources;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.JobSite;
import ca.zalvorio.makeshiftlive.data.generated.Punch;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.employees.day.ClockInHandler;
import ca.zalvorio.makeshiftlive.employees.day.DepartmentScheduleFragment;
import ca.zalvorio.makeshiftlive.employees.day.EmployeeDayData;
import ca.zalvorio.makeshiftlive.employees.day.EmployeeStatus;
import ca.zalvorio.makeshiftlive.employees.schedule.DayDataDialogFragment;
import ca.zalvorio.makeshiftlive.employees.schedule.EmployeesChartFragment;
import ca.zalvorio.makeshiftlive.employees.schedule.adapters.EmployeeScheduleAdapter;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.LocalDate;

public class GanttRow implements Row {

    private final static String TAG = "GanttRow";
    /**
     * Number of cells after the bar's first cell that also get the start text, and before the
     * bar's last cell that also get the end text.
     */
    private final static int MIN_CELL_BAR_LENGTH = 3;
    private final LocalDate startDate;
    private final DateTime startDateTime;
    private final int cellCount;
    private final User user;
    private final SideHeader sideHeader;
    /**
     * Null until resetGeneratedBars runs. The index is the day offset from startDate times
     * CELLS_PER_DAY plus the hour of day.
     */
    private List<GanttCell> cells;
    /**
     * Tallest stack of bars placed in any cell, used by getHeightForRow. It only grows in addBar
     * and is not cleared by resetGeneratedBars.
     */
    private float barHeightForRow = 0;
    /**
     * Every click handler calls get() and skips its work when it returns null.
     */
    private final WeakReference<? extends DepartmentScheduleFragment> mFragment;

    /**
     * Outer bounds of the dates seen in added shifts and punches. The setters only widen them; the
     * removeData methods overwrite them directly.
     */
    private LocalDate oldestDateStored;
    private LocalDate newestDateStored;
    private DateTime currentTime;
    /**
     * One placeholder shared by every slot of a fresh cell list. getMutableCell checks for it by
     * identity and swaps in a new cell before any write, so no bars are ever added to this
     * instance.
     */
    private final GanttCell emptyCell;
    private EmployeeScheduleAdapter adapter;

    
    /**
     * Duplicates are collapsed by the equality of ScheduledShift and Punch; these sets are the
     * source for every rebuild of the cells.
     */
    private Set<ScheduledShift> shifts = new HashSet<>();
    private Set<Punch> punches = new HashSet<>();

    /**
     * startDateTime is midnight of startDate in currentTime's zone, and every DateTime built later
     * in this row uses that same zone, so hours and cell indexes line up.
     */
    public GanttRow(User user, long departmentId, int cellCount, LocalDate startDate, DateTime currentTime,
             WeakReference<? extends DepartmentScheduleFragment> fragment) {
        this.user = user;
        mFragment = fragment;
        this.sideHeader = new SideHeader(user.getId(), user.getName(), user.getPositions(departmentId));
        this.cellCount = cellCount;

        emptyCell = new GanttCell(user);

        this.startDate = startDate;
        this.startDateTime = startDate.toDateTimeAtStartOfDay(currentTime.getZone());
        this.currentTime = currentTime;

        adapter = new EmployeeScheduleAdapter();
    }

    public GanttCell getEmptyCell() {
        return emptyCell;
    }

    @Override
    public void setTime(DateTime currentTime) {
        this.currentTime = currentTime;
    }

    /**
     * The cell index is the number of whole hours from the start of startDate to now, and the
     * offset is the minutes as a fraction. Example: now 27 hours 45 minutes after startDateTime
     * gives cell 27 with offset 0.75. Now must fall inside the list, or cells.get throws.
     */
    private void updateCellTime(List<GanttCell> cells) {
        getMutableCell(cells, Hours.hoursBetween(this.startDateTime, currentTime).getHours())
                .setCurrentTimeOffset(currentTime.getMinuteOfHour() / 60f);
    }

    @Override
    public EmployeeScheduleAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(EmployeeScheduleAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * The loop runs over every stored shift, not just the new ones; this is harmless because the
     * date setters only ever widen the range.
     */
    public void addShifts(Collection<ScheduledShift> shifts) {
        this.shifts.addAll(shifts);
        for (ScheduledShift shift : this.shifts) {
            DateTime startsAtDateTime = new DateTime(shift.getStartsAt(), currentTime.getZone());
            DateTime endsAtDateTime = new DateTime(shift.getEndsAt(), currentTime.getZone());

            setOldestDateStored(new LocalDate(startsAtDateTime));
            setNewestDateStored(new LocalDate(endsAtDateTime));
        }
    }

    /**
     * A null field means nothing is stored yet, so the first date passed in is taken as is.
     */
    public void setOldestDateStored(LocalDate oldestDateStored) {
        if (this.oldestDateStored == null || oldestDateStored.isBefore(this.oldestDateStored)) {
            this.oldestDateStored = oldestDateStored;
        }
    }

    public void setNewestDateStored(LocalDate newestDateStored) {
        if (this.newestDateStored == null || newestDateStored.isAfter(this.newestDateStored)) {
            this.newestDateStored = newestDateStored;
        }
    }


    /**
     * Copy on write: a slot still holding the shared empty cell gets its own new cell before it is
     * returned for mutation.
     */
    private GanttCell getMutableCell(List<GanttCell> cells, int cellIndex){
        GanttCell ganttCell = cells.get(cellIndex);
        if (ganttCell == emptyCell){
            ganttCell = new GanttCell(user);
            cells.set(cellIndex, ganttCell);
        }
        return ganttCell;
    }

    /**
     * Rebuilds all bars from the shift and punch sets and discards the previous list.
     */
    @Override
    public void resetGeneratedBars() {
        cells = getEmptyCellList(cellCount);

        // Runs first, so the current hour's cell is already its own instance when bars are added.
        updateCellTime(cells);

        SortedSet<EmployeeDayData> dayData = new TreeSet<>();
        // Starts with every punch. Any punch still here after the shift loop belongs to no shift
        // and is drawn as unscheduled.
        Map<Long, Punch> unscheduledPunchesById = new HashMap<>();
        for(Punch p : punches){
            unscheduledPunchesById.put(p.getId(), p);
        }

        for(ScheduledShift shift : shifts){
            EmployeeDayData employeeDayData = new EmployeeDayData(shift);
            employeeDayData.setPunch(shift.getPunch());
            // The shift's punch is taken off the unscheduled map so it is not drawn a second time
            // on its own.
            if (employeeDayData.getPunch() != null){
                unscheduledPunchesById.remove(employeeDayData.getPunch().getId());
            }
            // TreeSet orders entries by EmployeeDayData's ordering and keeps only one of any
            // entries that compare equal.
            dayData.add(employeeDayData);
        }

        for (Punch punch : unscheduledPunchesById.values()) {
            EmployeeDayData employeeDayData = new EmployeeDayData(punch);
            dayData.add(employeeDayData);
        }

        // The order matters: bars stack in the order they are added, so earlier entries sit lower
        // in shared cells.
        for (EmployeeDayData employeeDayData : dayData){
            addBarsForEmployeeDayData(employeeDayData, cells);
        }
    }

    @Override
    public void submitList(){
        // Hands over the list itself, so it is null until resetGeneratedBars has run.
        adapter.submitList(cells);
    }

    /**
     * When time and attendance is on, the bars depend on the status. IN, OUT and BREAK draw the
     * shift bar (or an unscheduled bar when there is no shift), then the punch bar with clickable
     * in and out times, then a transparent bar carrying the break text. MISSED and LATE draw the
     * shift in the exception colour plus a transparent bar with the punch-in text. Any other
     * status draws nothing. With the feature off, only the shift is drawn.
     */
    private void addBarsForEmployeeDayData(EmployeeDayData dayData, List<GanttCell> cells){
        ScheduledShift shift = dayData.getShift();

        if (PreferencesUtil.isTimeAndAttendanceEnabled()) {
            Punch punch = dayData.getPunch();
            EmployeeStatus employeeStatus = EmployeeStatus.getEmployeeStatus(dayData, false);
            switch (employeeStatus) {
                case IN:
                case OUT:
                case BREAK:
                    if (shift != null){
                        addBarForShift(cells, shift, R.color.gantt_shift_bar);
                    } else {
                        addBarForUnscheduledPunch(cells, punch);
                    }
                    if (punch != null){
                        // Joda treats a null instant as now, so a punch with no punch-out time
                        // runs up to the current time.
                        addBar(cells, new DateTime(punch.getPunchedInAt(), currentTime.getZone()), new DateTime(punch.getPunchedOutAt(), currentTime.getZone()), R.color.gantt_punch_bar, dayData.getFormattedPunchIn(new PunchClickSpan(dayData, mFragment, true)), dayData.getFormattedPunchOut(new PunchClickSpan(dayData, mFragment, false)), new PunchClickListener(punch.getId()));
                        CharSequence breakString = dayData.getBreaksString();
                        if (breakString.length() > 0){
                            // Spans the same times as the punch bar but with no background, so the
                            // break text stacks in its own layer on top of the punch bar.
                            addBar(cells, new DateTime(punch.getPunchedInAt(), currentTime.getZone()), new DateTime(punch.getPunchedOutAt(), currentTime.getZone()), R.color.gantt_no_background_bar, breakString, "",  new PunchClickListener(punch.getId()));
                        }
                    }
                    break;
                case MISSED:
                case LATE:
                    // The next line reads shift without a null check, so these statuses are
                    // expected only for day data that has a shift.
                    addBarForShift(cells, shift, R.color.gantt_exception_bar);
                    addBar(cells, new DateTime(shift.getStartsAt(), currentTime.getZone()), new DateTime(shift.getEndsAt(), currentTime.getZone()), R.color.gantt_no_background_bar, dayData.getFormattedPunchIn(new PunchClickSpan(dayData, mFragment, true)), "", null);
                    break;
            }
        } else {
            if (shift != null){
                addBarForShift(cells, shift, R.color.gantt_shift_bar);
            }
        }
    }

    /**
     * When the shift has a job site, a shorter transparent title bar with the site name is added
     * first, so the coloured shift bar stacks on top of it. A null shift adds nothing.
     */
    private void addBarForShift(List<GanttCell> cells, ScheduledShift shift, int color){
        if (shift != null) {
            if (shift.getJobSiteId() != null) {
                JobSite jobSite = shift.getJobSite();
                if (jobSite != null) {
                    addBar(cells, new DateTime(shift.getStartsAt(), currentTime.getZone()), new DateTime(shift.getEndsAt(), currentTime.getZone()), R.color.gantt_no_background_bar, getJobsiteCharSeq(jobSite), "", null, MakeShiftLiveApp.getApp().getResources().getDimension(R.dimen.gantt_bar_title_height));
                }
            }
            addBar(cells, new DateTime(shift.getStartsAt(), currentTime.getZone()), new DateTime(shift.getEndsAt(), currentTime.getZone()), color, shift.getFormattedTimeRange(), "", new ShiftClickListener(shift.getId()));
        }
    }

    /**
     * Works like addBarForShift, but covers the punch's in and out times and uses the unscheduled
     * colour and label. The click opens the punch.
     */
    private void addBarForUnscheduledPunch(List<GanttCell> cells, Punch punch) {
        if (punch != null) {
            if (punch.getJobSiteId() != null) {
                JobSite jobSite = punch.getJobSite();
                if (jobSite != null) {
                    addBar(cells, new DateTime(punch.getPunchedInAt(), currentTime.getZone()), new DateTime(punch.getPunchedOutAt(), currentTime.getZone()), R.color.gantt_no_background_bar, getJobsiteCharSeq(jobSite), "", null, MakeShiftLiveApp.getApp().getResources().getDimension(R.dimen.gantt_bar_title_height));
                }
            }
            addBar(cells, new DateTime(punch.getPunchedInAt(), currentTime.getZone()), new DateTime(punch.getPunchedOutAt(), currentTime.getZone()), R.color.gantt_unscheduled_bar, MakeShiftLiveApp.getApp().getResources().getString(R.string.employees_fragment_unscheduled), "", new PunchClickListener(punch.getId()));
        }
    }

    /**
     * The whole name is drawn at 90% size in the job site title colour.
     */
    private CharSequence getJobsiteCharSeq(JobSite jobSite){
        SpannableString spannableString = new SpannableString(jobSite.getName());
        spannableString.setSpan(new RelativeSizeSpan(.9f), 0, spannableString.length(), 0);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MakeShiftLiveApp.getApp(), R.color.gantt_jobsite_title)), 0, spannableString.length(), 0);
        return spannableString;
    }

    /**
     * Opens the day data dialog for one shift through the fragment's FragmentManager, tagged with
     * the dialog's class name. It does nothing once the fragment is gone.
     */
    class ShiftClickListener implements View.OnClickListener {

        final long shiftId;

        public ShiftClickListener(long shiftId) {
            this.shiftId = shiftId;
        }

        @Override
        public void onClick(View view) {
            DepartmentScheduleFragment departmentScheduleFragment = mFragment.get();
            if (departmentScheduleFragment != null) {
                DayDataDialogFragment dialogFragment = DayDataDialogFragment.Companion.newInstanceForShiftId(shiftId);
                dialogFragment.show(departmentScheduleFragment.getFragmentManager(), dialogFragment.getClass().getName());
            }
        }
    }

    /**
     * Same as ShiftClickListener, but the dialog is opened by punch id.
     */
    class PunchClickListener implements View.OnClickListener {

        final long punchId;

        public PunchClickListener(long punchId) {
            this.punchId = punchId;
        }

        @Override
        public void onClick(View view) {
            DepartmentScheduleFragment departmentScheduleFragment = mFragment.get();
            if (departmentScheduleFragment != null) {
                DayDataDialogFragment dialogFragment = DayDataDialogFragment.Companion.newInstanceForPunchId(punchId);
                dialogFragment.show(departmentScheduleFragment.getFragmentManager(), dialogFragment.getClass().getName());
            }
        }
    }

    /**
     * Clickable span on the punch-in or punch-out text; in picks which action a click triggers.
     */
    class PunchClickSpan extends ClickableSpan {

        final EmployeeDayData employeeDayData;
        private final WeakReference<? extends DepartmentScheduleFragment> mFragment;
        final boolean in;

        private PunchClickSpan(EmployeeDayData employeeDayData, WeakReference<? extends DepartmentScheduleFragment> fragment, boolean in){
            this.employeeDayData = employeeDayData;
            mFragment = fragment;
            this.in = in;
        }

        @Override
        public void onClick(View view) {
            // Falls back to the punch attached to the shift when the day data itself holds none.
            Punch punch = employeeDayData.getPunch();
            if (punch == null){
                punch = employeeDayData.getShift().getPunch();
            }

            if (in){
                new ClockInHandler(punch, mFragment, employeeDayData.getShift()).updatePunchIn();
            } else {
                boolean hasBreak = false;
                if (punch != null){
                    hasBreak = punch.isBreakOpened();
                }
                // A punch-out with an open break goes to the fragment's handler instead, and no
                // punch-out update is made here.
                if (hasBreak){
                    DepartmentScheduleFragment departmentScheduleFragment = mFragment.get();
                    if (departmentScheduleFragment != null) {
                        departmentScheduleFragment.handleOpenedBreakBeforePunchOut(employeeDayData);
                    }
                    return;
                }
                new ClockInHandler(punch, mFragment, employeeDayData.getShift()).updatePunchOut();
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //no underline
        }
    }

    public long getUserId() {
        return user.getId();
    }

    /**
     * A row is considered empty if it doesn't have any Shift or Punch
     *
     * @return true if the Row is empty.
     */
    public boolean isEmpty() {
        return shifts.isEmpty() && punches.isEmpty();
    }

    /**
     * Unlike addShifts, only the passed punches widen the date range. A punch with no punch-out
     * time counts as ending now, because Joda reads a null instant as the current time.
     */
    public void addPunches(Collection<Punch> punches) {
        this.punches.addAll(punches);
        for (Punch punch : punches) {
            DateTime punchedInDateTime = new DateTime(punch.getPunchedInAt(), currentTime.getZone());
            DateTime punchedOutDateTime = new DateTime(punch.getPunchedOutAt(), currentTime.getZone());

            setOldestDateStored(new LocalDate(punchedInDateTime));
            setNewestDateStored(new LocalDate(punchedOutDateTime));
        }
    }

    public Set<Punch> getPunches() {
        return punches;
    }

    /**
     * Return how many about of screen height is occupied by gantt bars.
     *
     * @return float
     */
    public float getBarHeightForRow() {
        return barHeightForRow;
    }

    /**
     * Top and bottom padding plus the bar stack height, never below the minimum height. Example:
     * padding 8 px and bars of 50.7 px give 16 + 50 = 66 px. With a minimum of 48 px, 66 is
     * returned.
     */
    @Override
    public int getHeightForRow(Resources resources) {
        int height = resources.getDimensionPixelSize(R.dimen.gantt_cell_padding) * 2 + (int) getBarHeightForRow();
        int minHeight = resources.getDimensionPixelSize(R.dimen.gantt_cell_min_height);
        if (height <= minHeight){
            return minHeight;
        }
        return height;
    }


    /**
     * Add a GanttBar to the row.  We can pass multiple hours and the GanttBars generated could span multiple cells or
     * start and stop withing a single cell.  If we're starting an ending in separate Cells, A GanttBar that fills any Cell
     * in-between the start and end as it's width will be set to a full Cell where the start an end will be set per cell to represent
     * proper beginning and ending time.  This assumes that each Hour corresponds to a Cell which is not necessarily true now that
     * the GanttBars have been fixed relative to the edge of a Cell instead of the center of it
     *
     * @param start       A DateTime with proper time zone to represent start of bar
     * @param end         A DateTime that ends are point within one Cell or at the beginning of any Cell who's index is greater than start
     * @param color       A color the bar should be
     * @param cells   List of Cells Modified
     * @param text        Optional text to display on the bar
     *
     */
    private void addBar(List<GanttCell> cells, DateTime start, DateTime end, @ColorRes int color, CharSequence text, CharSequence endText, @Nullable View.OnClickListener barListener) {
        // Uses the standard bar height; only the job site title bars pass a different one.
        float barHeight = MakeShiftLiveApp.getApp().getResources().getDimension(R.dimen.gantt_bar_height);
        addBar(cells, start, end, color, text, endText, barListener, barHeight);
    }

    /**
     * This assumes that each Hour corresponds to a Cell
     * Add a GanttBar to the row.  We can pass multiple hours and the GanttBars generated could span multiple cells or
     * start and stop withing a single cell.  If we're starting an ending in separate Cells, A GanttBar that fills any Cell
     * in-between the start and end as it's width will be set to a full Cell where the start an end will be set per cell to represent
     * proper beginning and ending time.
     *
     * @param start   A DateTime with proper time zone to represent start of bar
     * @param end     A DateTime that ends are point within one Cell or at the beginning of any Cell who's index is greater than start
     * @param color   A color the bar should be
     * @param cells   List of Cells Modified
     * @param text    Optional text to display on the bar
     * @param endText Optional text to display on the bar
     * @param barListener Optional Click Listener for GanttBar
     * @param barHeight Standard height of a bar
     */
    private void addBar(List<GanttCell> cells, DateTime start, DateTime end, @ColorRes int color, CharSequence text, CharSequence endText, @Nullable View.OnClickListener barListener, float barHeight) {

        Resources resources = MakeShiftLiveApp.getApp().getResources();
        final int width = resources.getDimensionPixelSize(R.dimen.gantt_cell_width);
        final int padding = resources.getDimensionPixelSize(R.dimen.gantt_bar_text_side_padding);


        // Pixel widths of the two texts; an empty text measures 0.
        int pixelTextWidth = measureBarPixelTextWidth(text.toString());
        int endPixelTextWidth = measureBarPixelTextWidth(endText.toString());

        int textWidth = pixelTextWidth + endPixelTextWidth;


        float startMinuteFraction = start.getMinuteOfHour() / 60f;
        float endMinuteFraction = end.getMinuteOfHour() / 60f;

        // The part of the first cell the bar covers; the next line turns it into how far the texts
        // overflow that part. Example: a 100 px cell and a start at :30 leave 50 px, so 180 px of
        // text overflows by 130.
        int pixelWidthFirstCell = (int) (width * (1f - startMinuteFraction));
        pixelWidthFirstCell = textWidth - pixelWidthFirstCell;


        //Force Bar to be a min size
        int smallestPossibleCells = 1;
        // The overflow is rounded up to whole cells and the first cell is added. Example: 130 px
        // overflow gives 130/100 + 1 = 2, and the 30 px remainder adds one more, so 3 cells. With
        // no overflow the bar needs just 1 cell.
        if (pixelWidthFirstCell > 0) {
            smallestPossibleCells = pixelWidthFirstCell / width + 1;
            if (pixelWidthFirstCell % width > 0) {
                smallestPossibleCells++;
            }
        }

        final int startDay = Days.daysBetween(startDate, new LocalDate(start)).getDays();
        final int endDay = Days.daysBetween(startDate, new LocalDate(end)).getDays();

        // Both end points map to cells the same way: day offset times CELLS_PER_DAY plus the hour.
        // totalCellCount counts both end cells.
        int startCell = (startDay * EmployeesChartFragment.CELLS_PER_DAY) + start.getHourOfDay();
        int endCell = (endDay * EmployeesChartFragment.CELLS_PER_DAY) + end.getHourOfDay();
        int totalCellCount = endCell - startCell + 1;

        CharSequence startChars = text;

        //See if both texts fit on the bar; otherwise the end text is joined to the start text
        if (endPixelTextWidth > 0) {
            // Visible bar length: all covered cells minus the unused start of the first cell and
            // the unused end of the last. Example: 3 cells of 100 px from :30 to :15 give 300 - 50
            // - 85 = 165 px.
            float endMillHourPixelWidth = width * (1f - endMinuteFraction);
            float startMilliHourPixelWidth = startMinuteFraction * width;
            float pixelAfterWidth = ((totalCellCount * width) - startMilliHourPixelWidth - endMillHourPixelWidth);


            //The text and padding don't fit
            if ((int)pixelAfterWidth < textWidth + (padding * 3)) {
                startChars = TextUtils.concat(text, "  ", endText);
                endPixelTextWidth = 0;
                pixelTextWidth = measureBarPixelTextWidth(startChars.toString());
            }
        }

        // A bar too short for its text is lengthened past endCell. Example: 1 covered cell and 3
        // needed give maxIndex = endCell + 2.
        int maxIndex = endCell;
        if (totalCellCount < smallestPossibleCells) {
            maxIndex = maxIndex - totalCellCount + smallestPossibleCells;
        }

        // Tallest existing stack among the covered cells, maxIndex included. The new bar is placed
        // on top of it.
        float overlapHeight = findMaxHeightForRange(cells, startCell, maxIndex + 1);
        // The row height grows only when this bar's top, barHeight plus overlapHeight, is the
        // highest so far.
        if (barHeightForRow <= overlapHeight) {
            barHeightForRow = barHeight + overlapHeight;
        }

        // Text start offset relative to each cell, in cell widths. It is the start fraction in the
        // first cell and drops by 1 per cell after that. Example: a start of 0.5 gives -0.5 in the
        // next cell and -1.5 in the one after.
        float startTextPosition = Float.MIN_VALUE;
        for (int index = startCell; index <= maxIndex; ++index) {
            GanttCell ganttCell = getMutableCell(cells, index);
            GanttBar ganttBar = new GanttBar().fullWidthWithColor(color);
            ganttBar.setHeight(barHeight);

            if (index == startCell) {
                ganttBar.start = startMinuteFraction;
                startTextPosition = ganttBar.start;
            }
            else {
                startTextPosition -= 1f;
            }

            // Cells past endCell get start and end of 0, so they cover no width but still take
            // their height in the stack and can carry text.
            if (index == endCell) {
                ganttBar.end = endMinuteFraction;
            }
            else if (index > endCell) {
                ganttBar.start = 0;
                ganttBar.end = 0;
            }

            // The start text goes on the first cell and on the next MIN_CELL_BAR_LENGTH cells.
            if (pixelTextWidth > 0 && index - MIN_CELL_BAR_LENGTH <= startCell) {
                ganttBar.textStart = startTextPosition;
                ganttBar.startCharSequence = startChars;
            }

            // The end text goes on the last MIN_CELL_BAR_LENGTH + 1 cells up to maxIndex. textEnd
            // is the distance to maxIndex plus the end fraction. Example: at maxIndex - 1 with an
            // end at :15, it is 1.25.
            if (endPixelTextWidth > 0 && index + MIN_CELL_BAR_LENGTH >= maxIndex) {
                ganttBar.textEnd = (maxIndex - index + endMinuteFraction);
                ganttBar.endCharSequence = endText;
            }

            // Each cell is topped up with an empty spacer bar to the overlap height, so the new
            // bar starts at the same height in every cell it covers. Example: an overlap of 40 and
            // a cell holding 20 give a spacer of 20.
            if (overlapHeight > 0) {
                float cellBarHeight = ganttCell.getHeightOfBars();
                if (cellBarHeight < overlapHeight) {
                    GanttBar spacingBar = new GanttBar();
                    spacingBar.setHeight(overlapHeight - cellBarHeight);
                    ganttCell.ganttBars.add(spacingBar);
                }
            }

            ganttBar.barListener = barListener;

            ganttCell.ganttBars.add(ganttBar);
        }
    }

    /**
     * An empty text returns 0 without measuring. Other texts are measured at the bar text size.
     */
    private int measureBarPixelTextWidth(String text) {
        if (text.isEmpty()) {
            return 0;
        }
        Resources resources = MakeShiftLiveApp.getApp().getResources();
        return GanttBarTextMeasurer.INSTANCE.measure(text, MakeShiftLiveApp.getApp(), resources.getDimension(R.dimen.gantt_bar_text_size));
    }

    /**
     * Find the max Height occupied by the Gantt Bars in the specified range of cells.  Min is inclusive
     * and max is exclusive to stay in line with how substrings work.
     *
     * @param cells     GanttRow to search through
     * @param minInclusive 0 based starting cell (inclusive)
     * @param maxExclusive The Ending cell (exclusive)
     * @return The max height
     */
    public float findMaxHeightForRange(List<GanttCell> cells, int minInclusive, int maxExclusive) {
        // maxExclusive must not exceed cells.size(), or cells.get throws. An empty range returns
        // 0.
        float maxCellHeight = 0;
        for (int i = minInclusive; i < maxExclusive; ++i) {
            GanttCell ganttCell = cells.get(i);
            final float cellBarHeight = ganttCell.getHeightOfBars();
            if (cellBarHeight > maxCellHeight) {
                maxCellHeight = cellBarHeight;
            }
        }

        return maxCellHeight;
    }

    /**
     * The day after the given date becomes the new oldest date, so the given day itself is
     * dropped. If newestDateStored is null, cleanUpDataOutsideDates clears every shift and punch.
     */
    public void removeDataBeforeDateInclusive(LocalDate date) {
        //Search will exclude anything left of this date
        date = date.plusDays(1);
        oldestDateStored = date;
        cleanUpDataOutsideDates(date, newestDateStored);
    }

    /**
     * Mirrors removeDataBeforeDateInclusive: the day before the date becomes the newest date, and
     * a null oldestDateStored clears everything.
     */
    public void removeDataAfterDateInclusive(LocalDate date) {
        //Search will exclude anything right of this date
        date = date.minusDays(1);
        newestDateStored = date;
        cleanUpDataOutsideDates(oldestDateStored, newestDateStored);
    }

    /**
     * Drops shifts and punches that start or end within the given day, from its start up to the
     * next day's start. An item that starts before the day and ends after it is kept. A punch with
     * no punch-out time counts as ending at currentTime. The stored date range is not changed.
     */
    public void removeDataForDate(LocalDate date){
        if (!this.shifts.isEmpty()){
            // The day bounds use the zone of whichever shift the HashSet iterator yields first.
            DateTimeZone dateTimeZone = this.shifts.iterator().next().getDateTimeZone();

            Date start = date.toDateTimeAtStartOfDay(dateTimeZone).toDate();
            Date end = date.plusDays(1).toDateTimeAtStartOfDay(dateTimeZone).toDate();

            Iterator<ScheduledShift> shiftIt = shifts.iterator();
            while (shiftIt.hasNext()) {
                ScheduledShift scheduledShift = shiftIt.next();
                if ((scheduledShift.getStartsAt().getTime() >= start.getTime() && scheduledShift.getStartsAt().getTime() < end.getTime()) ||(scheduledShift.getEndsAt().getTime() >= start.getTime() && scheduledShift.getEndsAt().getTime() < end.getTime())) {
                    shiftIt.remove();
                }
            }
        }
        if (!this.punches.isEmpty()){
            DateTimeZone dateTimeZone = this.punches.iterator().next().getDateTimeZone();

            Date start = date.toDateTimeAtStartOfDay(dateTimeZone).toDate();
            Date end = date.plusDays(1).toDateTimeAtStartOfDay(dateTimeZone).toDate();

            Iterator<Punch> punchIt = punches.iterator();
            while (punchIt.hasNext()) {
                Punch punch = punchIt.next();
                long startTime = punch.getPunchedInAt().getTime();
                long endTime;
                if (punch.getPunchedOutAt() != null){
                    endTime = punch.getPunchedOutAt().getTime();
                } else {
                    endTime = currentTime.toInstant().getMillis();
                }
                if ((startTime >= start.getTime() &&  startTime < end.getTime()) ||(endTime >= start.getTime() &&  endTime < end.getTime())) {
                    punchIt.remove();
                }
            }
        }
    }

    /**
     * Keeps only shifts and punches that overlap the range from the oldest date's start up to the
     * start of the day after the newest date. Shifts end exclusively at that bound, but a punch
     * starting exactly on it is kept, because its test uses a strict greater-than. If either bound
     * is null, both sets are emptied.
     */
    private void cleanUpDataOutsideDates(LocalDate oldestDateStored, LocalDate newestDateStored) {
        if (oldestDateStored != null && newestDateStored != null) {
            if (!this.shifts.isEmpty()){
                DateTimeZone dateTimeZone = this.shifts.iterator().next().getDateTimeZone();

                Date start = oldestDateStored.toDateTimeAtStartOfDay(dateTimeZone).toDate();
                Date end = newestDateStored.plusDays(1).toDateTimeAtStartOfDay(dateTimeZone).toDate();
                Iterator<ScheduledShift> shiftIt = shifts.iterator();
                while (shiftIt.hasNext()) {
                    ScheduledShift scheduledShift = shiftIt.next();
                    if (scheduledShift.getEndsAt().getTime() <= start.getTime() || scheduledShift.getStartsAt().getTime() >= end.getTime()) {
                        shiftIt.remove();
                    }
                }
            }

            if (!this.punches.isEmpty()){
                DateTimeZone dateTimeZone = this.punches.iterator().next().getDateTimeZone();

                Date start = oldestDateStored.toDateTimeAtStartOfDay(dateTimeZone).toDate();
                Date end = newestDateStored.plusDays(1).toDateTimeAtStartOfDay(dateTimeZone).toDate();

                Iterator<Punch> punchIt = punches.iterator();
                while (punchIt.hasNext()) {
                    Punch punch = punchIt.next();
                    long startTime = punch.getPunchedInAt().getTime();
                    long endTime;
                    // An open punch counts as running until currentTime.
                    if (punch.getPunchedOutAt() != null){
                        endTime = punch.getPunchedOutAt().getTime();
                    } else {
                        endTime = currentTime.toInstant().getMillis();
                    }

                    if (startTime > end.getTime() || endTime <= start.getTime()) {
                        punchIt.remove();
                    }
                }
            }
        }
        else {
            this.shifts.clear();
            this.punches.clear();
        }
    }

    public Set<ScheduledShift> getShifts() {
        return shifts;
    }

    @Override
    public SideHeader getSideHeader() {
        return sideHeader;
    }
}
