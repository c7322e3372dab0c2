/*
 * Backs the month grid of a calendar. updateMonth works out from one DateTime how many leading
 * blank cells and how many week rows the month needs. getView then turns each grid position into
 * either a numbered day cell or an empty filler cell. The constructors, next, previous and today
 * navigation all pass through updateMonth, which ends in refreshData, so the updateDataSource hook
 * runs before the grid redraws. Selection changes use reloadData, which only redraws.
 */
package ca.zalvorio.library.views.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.util.DateFormatter;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public class CalendarAdapter extends BaseAdapter {
    /**
     * Four-digit year, two-digit month and two-digit day with no separators, so keys sort in date
     * order as plain strings.
     */
    public static final String DAY_KEY_FORMAT = "yyyyMMdd";
    private static final int NUM_DAYS_IN_WEEK = 7;
    public static class ViewHolder {
        public TextView mDayTextView;
        public View mContainer;
        protected ViewHolder() {};
    }

    DateTime mCurrentMonth;
    /**
     * Captured once as a field initializer, which runs before either constructor body, and never
     * reassigned afterwards.
     */
    LocalDate mToday = new LocalDate();
    /** The zero(sunday) indexed value for the first day of the month, between 0 - 6 */
    int mOffsetStart;
    int mLastDay;
    int mSelectedDay;
    int mRows;
    int mNonDayBackgroundColor;
    int mDayBackgroundColor;

    protected LayoutInflater mInflater;

    public CalendarAdapter() {
        this.mCurrentMonth = new DateTime();
        updateMonth(mCurrentMonth);
        mSelectedDay = mToday.getDayOfMonth();
    }

    public CalendarAdapter(DateTime initialSelection) {
        mCurrentMonth = initialSelection;
        updateMonth(mCurrentMonth);
        setSelectedDay(mCurrentMonth.getDayOfMonth());
    }

    @Override
    public int getCount() {
        return mRows * NUM_DAYS_IN_WEEK;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public int getSelectedDay() {
        return mSelectedDay;
    }

    public DateTime getCurrentMonth() { return mCurrentMonth; }

    public void setSelectedDay(int day) {
        mSelectedDay = day;
        reloadData();
    }

    public int getTodayInt() {
        return mToday.getDayOfMonth();
    }

    public void setColors(int nonDayBackgroundColor, int dayBackgroundColor) {
        mNonDayBackgroundColor = nonDayBackgroundColor;
        mDayBackgroundColor = dayBackgroundColor;
    }

    public View getInflatedView(View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh view is inflated and tagged with a ViewHolder; a recycled convertView still
        // carries the holder from its first inflation, which getView reads back.
        if (convertView == null) {
            mInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.calendar_cell, parent, false);
            holder = new ViewHolder();
            holder.mDayTextView = (TextView) convertView.findViewById(R.id.calendar_cell_day_number_text);
            holder.mContainer = convertView.findViewById(R.id.calendar_cell_container);
            convertView.setTag(holder);
        }
        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The cast requires the calendar_cell layout's root to be a ViewGroup.
        ViewGroup returnView = (ViewGroup) getInflatedView(convertView, parent);

        ViewHolder holder = (ViewHolder) returnView.getTag();

        // Example: with mOffsetStart 3 and mLastDay 30, positions 0 to 2 and 33 onward are filler,
        // position 3 is day 1 and position 32 is day 30.
        if (isDayForPosition(position)) {
            int dayForPosition = dayOfMonthFromPosition(position);
            onGetViewDay(holder.mContainer, holder.mDayTextView, position, dayForPosition);
        } else {
            onGetViewNonDay(holder.mContainer, holder.mDayTextView, position);
        }

        return returnView;
    }

    public void onGetViewDay(View container, TextView dayText, int position, int dayNumber){
        container.setBackgroundColor(mDayBackgroundColor);
        dayText.setText(Integer.toString(dayNumber));
    }

    public void onGetViewNonDay(View container, TextView dayText,  int position){
        container.setBackgroundColor(mNonDayBackgroundColor);
        // Clearing the text matters because a recycled cell may still show a day number from an
        // earlier bind.
        dayText.setText(null);
    }

    public boolean isCurrentMonthSelected(){
        return mToday.getMonthOfYear() == this.mCurrentMonth.getMonthOfYear() &&
                mToday.getYear() == this.mCurrentMonth.getYear();
    }

    public void goToTodaysMonth() {
        updateMonth(new DateTime());
    }

    public void updateMonth() {
        updateMonth(mCurrentMonth);
    }

    public void updateMonth(DateTime dateTimeOfNewMonth) {
        mCurrentMonth = dateTimeOfNewMonth;
        // Clamping dayOfMonth to its minimum and maximum gives the first and last date of the
        // month, whatever day mCurrentMonth holds.
        LocalDate firstDay = mCurrentMonth.dayOfMonth().withMinimumValue().toLocalDate();
        LocalDate lastDay = mCurrentMonth.dayOfMonth().withMaximumValue().toLocalDate();

        // Joda numbers Monday 1 through Sunday 7, so modulo 7 maps Sunday to 0 and Saturday to 6,
        // matching a grid whose first column is Sunday.
        mOffsetStart = firstDay.getDayOfWeek() % NUM_DAYS_IN_WEEK;
        mLastDay = lastDay.getDayOfMonth();

        // Example: a 31-day month starting on Saturday has offset 6 and 37 used cells; 37 / 7 is 5
        // with remainder 2, so an extra row makes 6 rows, 42 cells. A 28-day month starting on
        // Sunday fills exactly 4 rows.
        int usedCellCount = mLastDay + mOffsetStart;
        int spaceFilledRows =  usedCellCount / NUM_DAYS_IN_WEEK;
        int extraRowNeeded = usedCellCount % NUM_DAYS_IN_WEEK > 0 ? 1 : 0;
        mRows = spaceFilledRows + extraRowNeeded;
        // Both constructors reach this, so an overriding updateDataSource runs before the
        // subclass's own constructor body.
        refreshData();
    }

    public void moveToNextMonth() {
        mCurrentMonth = mCurrentMonth.plusMonths(1);
        updateMonth();
    }

    public void moveToPreviousMonth() {
        mCurrentMonth = mCurrentMonth.minusMonths(1);
        updateMonth();
    }

    public String formattedMonth() {
        return DateFormatter.getFormattedDate(mCurrentMonth.toDate(), DateFormatter.Format.MONTH_YEAR);
    }

    public void refreshData() {
        updateDataSource();
        notifyDataSetChanged();
    }

    public void reloadData() {
        notifyDataSetChanged();
    }

    /**
     * Empty hook for subclasses to load data for mCurrentMonth; refreshData runs it before
     * notifying the grid.
     */
    public void updateDataSource() {}

    public boolean isDayForPosition(int position) {
        return position >= mOffsetStart && (
                position - mOffsetStart < mLastDay);
    }


    protected String buildDayKey(int day) {
       return new LocalDate(mCurrentMonth.getYear(), mCurrentMonth.getMonthOfYear(), day).toString(DAY_KEY_FORMAT);
    }


    public int dayOfMonthFromPosition(int position) {
        // Meaningful only where isDayForPosition is true; elsewhere it gives 0 or less, or a
        // number past mLastDay.
        return position - mOffsetStart + 1;
    }

}
