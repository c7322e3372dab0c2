/*
 * Supplies the hour cells of the Gantt chart's top header to a RecyclerView, one cell per hour
 * counted from the start of the chart date. Labels for the 24 hours of a day are built once in the
 * constructor. Each label is split so its first half ends the previous cell and its second half
 * starts its own, and cells reuse these labels by position modulo 24. The current time is drawn in
 * the three cells around its hour. setTime and setCurrentTime move that window and notify the
 * affected cells, so their holders rebind and reposition the label.
 */
package ca.zalvorio.makeshiftlive.employees.schedule.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.zalvorio.makeshiftcommon.i18n.Language;
import ca.zalvorio.makeshiftcommon.util.DateFormatterExceptions;
import ca.zalvorio.makeshiftlive.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Hours;
import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * Adapter for the top header bar of the Gantt view, displaying the hours.
 * Each cell shows the hour labels split across its start and end, repeating every 24 cells.
 */
public class TopHeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Right margin given to the current time label; being negative, it lets a label shifted to the
     * right extend past the cell's right edge.
     */
    private static final int MARGIN_SAFETY = -100;
    private static DateTimeFormatter dateTimeFormatter24 = DateTimeFormat.forPattern("HH:mm");
    private static DateTimeFormatter dateTimeFormatter12 = DateTimeFormat.forPattern("h:mm");
    private static final String hourFormat24 = "HH";
    private static final String hourFormat12 = "h a";

    /**
     * Number of hour cells in the header, returned as the item count.
     */
    private final int mSize;
    private final boolean mIs24hr;

    /**
     * First and last cell that show the current time label: the cell before, at and after the
     * current hour. Both are 0 until setCurrentTime first runs.
     */
    private int lowTimeDisplayCell = 0;
    private int highTimeDisplayCell = 0;
    /**
     * Start of the chart's first day in the current time's zone; cell n lies n hours after it.
     */
    private DateTime startDateTime;
    private DateTime currentTime;

    private final DateTimeFormatter dateTimeFormatter;

    /**
     * Split labels indexed by hour of day, filled by setupTimeArray.
     */
    private List<CellStrings> timeData = new ArrayList<>(24);

    public TopHeaderAdapter(final boolean is24hr, final int size, final LocalDate date,
                            final DateTime currentTime) {
        mSize = size;
        mIs24hr = is24hr;

        dateTimeFormatter = is24hr ? dateTimeFormatter24 : dateTimeFormatter12;

        // The labels follow the day of the constructor's current time and are not rebuilt by later
        // calls to setTime.
        setupTimeArray(currentTime, is24hr);

        setTime(date, currentTime);
    }

    private void setupTimeArray(final DateTime currentTime, final boolean is24hr) {
        for (int i = 0; i < 24; i++) {
            timeData.add(new CellStrings());
        }

        // Get the start of the day for the current date
        final DateTime startDate = currentTime.withTimeAtStartOfDay();

        final String hourFormat = is24hr ? hourFormat24 : hourFormat12;

        final SimpleDateFormat newDateFormat = new SimpleDateFormat(hourFormat,
                Language.getSupportedLocale());
        newDateFormat.setTimeZone(startDate.getZone().toTimeZone());
        newDateFormat.setDateFormatSymbols(DateFormatterExceptions.getDateFormatSymbols());
        for (int i = 0; i < 24; i++) {
            // Find the new time
            final DateTime newDateTime = startDate.plusHours(i);

            final String newStartTime = newDateFormat.format(newDateTime.toDate()).toLowerCase();

            // The second half of the label starts this cell, the first half ends the previous one
            final int labelLength = newStartTime.length();
            final CellStrings cell = timeData.get(i);
            // The previous index wraps, so for hour 0 it is 23: the midnight label's first half
            // ends cell 23.
            final CellStrings cellPrev = timeData.get(((i - 1) + 24) % 24);

            // For a 24-hour label such as 13, the previous cell's end gets 1 and this cell's start
            // gets 3, so the label straddles the hour line. With an odd length, the extra
            // character goes to this cell.
            cell.first = newStartTime.substring(labelLength / 2);
            cellPrev.end = newStartTime.substring(0, labelLength / 2);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
                                                      final int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gantt_top_header, parent, false);
        return new TopHeaderViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        ((TopHeaderViewHolder) holder).setup(position);
    }

    @Override
    public int getItemCount() {
        return mSize;
    }

    /**
     * Sets the start day and current time.
     */
    public void setTime(final LocalDate startChartDate, final DateTime currentTime) {
        this.startDateTime = startChartDate.toDateTimeAtStartOfDay(currentTime.getZone());
        this.currentTime = currentTime;
        setCurrentTime(currentTime);
    }

    /**
     * Sets the current time of day, which is shown under the matching cell.
     */
    public void setCurrentTime(final DateTime currentTime) {
        final int oldLowCell = this.lowTimeDisplayCell;
        final int oldHighCell = this.highTimeDisplayCell;
        // Calculate the hours between the start and the current time
        final int currentHoursFromStartDate = Hours.hoursBetween(startDateTime, currentTime).getHours();
        lowTimeDisplayCell = currentHoursFromStartDate - 1;
        highTimeDisplayCell = currentHoursFromStartDate + 1;
        this.currentTime = currentTime;

        // If either old endpoint falls inside the new window, one union range is refreshed: old
        // 12..14 and new 13..15 give start 12 and count 15 - 12 + 1 = 4. Otherwise both windows
        // are refreshed separately, so the old cells rebind and hide their label.
        if ((oldLowCell >= lowTimeDisplayCell && oldLowCell <= highTimeDisplayCell) ||
                (oldHighCell >= lowTimeDisplayCell && oldHighCell <= highTimeDisplayCell)) {
            notifyItemRangeChanged(oldLowCell >= lowTimeDisplayCell ? lowTimeDisplayCell : oldLowCell,
                    (oldHighCell >= highTimeDisplayCell ? oldHighCell : highTimeDisplayCell)
                            - (oldLowCell >= lowTimeDisplayCell ? lowTimeDisplayCell : oldLowCell) + 1);

        } else {
            notifyItemRangeChanged(oldLowCell, oldHighCell - oldLowCell + 1);
            notifyItemRangeChanged(lowTimeDisplayCell, highTimeDisplayCell - lowTimeDisplayCell + 1);
        }
    }

    private class TopHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView startText;
        private TextView endText;
        private TextView currentTimeText;

        private TopHeaderViewHolder(@NonNull final View view) {
            super(view);

            startText = view.findViewById(R.id.start);
            endText = view.findViewById(R.id.end);
            currentTimeText = view.findViewById(R.id.current_time);
        }


        private void setup(final int position) {
            startText.setText(timeData.get(position % 24).first);
            endText.setText(timeData.get(position % 24).end);

            setupCurrentTime(position);
        }

        /**
         * Positions the current time text view (if necessary).
         */
        private void setupCurrentTime(final int position) {
            // Holders are recycled, so a cell outside the window must hide a label it may have
            // shown for an earlier position.
            if (position < lowTimeDisplayCell || position > highTimeDisplayCell) {
                currentTimeText.setVisibility(View.GONE);
            } else {
                final int currentHoursFromStartDate = Hours.hoursBetween(startDateTime, currentTime).getHours();

                // Share of the current hour already passed: for 14:37 this is 37 / 60, about 0.62.
                final float minuteFraction =
                        (float) currentTime.getMinuteOfHour() / (float) TimeUnit.HOURS.toMinutes(1);
                currentTimeText.setText(currentTime.toString(dateTimeFormatter));

                final float cellWidth = startText.getResources().getDimension(R.dimen.gantt_cell_width);
                // Each of the three cells places the label at the same absolute point. At 14:30
                // with cell width W, cell 14 uses 0.5W, cell 13 uses 1.5W and cell 15 uses -0.5W.
                final int xOffset = position < currentHoursFromStartDate ?
                        Math.round((minuteFraction + 1) * cellWidth) :
                        position == currentHoursFromStartDate ?
                                Math.round(minuteFraction * cellWidth) :
                                Math.round((minuteFraction - 1) * cellWidth);

                final float currentTimeWidth =
                        startText.getResources().getDimension(R.dimen.gantt_top_header_currrent_time_width);
                final FrameLayout.LayoutParams params =
                        (FrameLayout.LayoutParams) currentTimeText.getLayoutParams();
                // Subtracting half the label width centres the label on the current time point.
                params.setMargins(xOffset - (int) (currentTimeWidth / 2f), 0, MARGIN_SAFETY, 0);
                currentTimeText.setLayoutParams(params);
                currentTimeText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Text pieces of one cell: first is drawn at the cell's start and end at its end.
     */
    private class CellStrings {
        String first;
        String end;
    }
}
