/*
 * Robolectric tests of the employee calendar, opened from a profile's menu. To check a day, the
 * helpers move the month grid with its arrows, since only one month's cells exist at a time, and
 * find the day's adapter position. They read the colours its triangle background paints by drawing
 * it into a Canvas that records each path's paint. A tap on the cell fills the list below, which
 * is polled until a row's visible texts include an expected text. The next-month test posts a
 * shift through serverCall and checks the local DAO only gets it after the arrow loads that month.
 */
package ca.zalvorio.makeshiftlive.employees.details.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import ca.zalvorio.library.bootstrap.storage.AuthTokenStore;
import ca.zalvorio.library.views.calendar.CalendarView;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.DrawableTriangles;
import ca.zalvorio.makeshiftlive.employees.all.AbstractDirectoryTest;
import ca.zalvorio.makeshiftlive.employees.details.EmployeeDetailsActivity;

public class EmployeeCalendarTest extends AbstractDirectoryTest {
    /** Lee Dish (seed user 4) works in the Kitchen, whose location is in Toronto. */
    private static final ZoneId KITCHEN_ZONE = ZoneId.of("America/Toronto");

    @Test
    public void monthGridShowsShiftsTimeOffAndAvailabilityAndTappingADayListsIt() {
        EmployeeCalendarActivity calendar = openCalendar("Lee Dish");
        // Today is taken in the Kitchen location's zone, not the JVM default, so it matches the
        // day the schedule is kept in.
        LocalDate today = LocalDate.now(KITCHEN_ZONE);

        // Seeded for Lee: a shift today, a day off five days back, availability three days on.
        showMonthOf(calendar, today);
        // A single colour means the whole cell is painted as a shift.
        assertEquals(List.of(color(R.color.calendar_shift)), cellColors(calendar, today));
        List<String> shift = tapDayForRow(calendar, today, "Kitchen");
        assertTrue(shift.toString(), shift.contains("Dishwasher"));

        LocalDate dayOff = today.minusDays(5);
        showMonthOf(calendar, dayOff);
        assertEquals(List.of(color(R.color.timeoff_day_calendar_color)), cellColors(calendar, dayOff));
        assertEquals(List.of(app.getString(R.string.all_day), "Vacation", "Long weekend"),
                tapDayForRow(calendar, dayOff, "Vacation"));

        LocalDate available = today.plusDays(3);
        showMonthOf(calendar, available);
        assertEquals(List.of(color(R.color.available_day_calendar_color)), cellColors(calendar, available));
        ListView list = calendar.findViewById(R.id.employee_calendar_activity_listview);
        tapDay(calendar, available);
        // Checking the item's type keeps the wait from ending on a list that still shows another
        // day's single entry.
        waitFor(() -> list.getAdapter().getCount() == 1 && list.getAdapter().getItem(0) instanceof
                ca.zalvorio.makeshiftlive.data.generated.Availability);
        // The availability row shows exactly one non-empty visible text.
        assertEquals(1, shownTexts(list.getAdapter().getView(0, null, list)).size());
    }

    @Test
    public void nextMonthLoadsItsSchedule() throws Exception {
        EmployeeCalendarActivity calendar = openCalendar("Lee Dish");
        EmployeeCalendarAdapter grid = adapter(calendar);
        // Day 15 of the grid's month, moved one month on, always lies inside next month because no
        // month is shorter than 15 days. For example, day 15 of month 12 becomes day 15 of month 1
        // of the next year.
        LocalDate nextMonthDay = LocalDate.of(grid.getCurrentMonth().getYear(), grid.getCurrentMonth().getMonthOfYear(), 15)
                .plusMonths(1);
        long shiftId = addShiftOnServer(nextMonthDay, "Stocktake");
        // Before the arrow is pressed the shift is not stored locally, so its later presence
        // proves the month switch loaded it.
        assertNull(app.getDAOSession().getScheduledShiftDao().load(shiftId));

        calendar.findViewById(R.id.calendarview_button_next).performClick();

        assertEquals(nextMonthDay.getMonthValue(), grid.getCurrentMonth().getMonthOfYear());
        assertEquals(grid.formattedMonth(), ((TextView) calendar.findViewById(R.id.calendarview_month_name)).getText().toString());
        // Both the stored shift and a painted cell are awaited, since the grid may redraw after
        // the data lands.
        waitFor(() -> app.getDAOSession().getScheduledShiftDao().load(shiftId) != null
                && !cellColors(calendar, nextMonthDay).isEmpty());
        assertTrue(cellColors(calendar, nextMonthDay).contains(color(R.color.calendar_shift)));
        assertTrue(tapDayForRow(calendar, nextMonthDay, "Stocktake").contains("Kitchen"));
    }

    @Test
    public void anArrowImageGivenWithoutATintStaysVisible() {
        EmployeeCalendarActivity calendar = openCalendar("Lee Dish");
        // Only the next-arrow drawable is given, with no tint attribute.
        AttributeSet arrow = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cvNextDrawable, "@drawable/ic_arrow_back_white_24dp").build();

        ImageButton next = new CalendarView(calendar, arrow).findViewById(R.id.calendarview_button_next);
        PorterDuffColorFilter tint = (PorterDuffColorFilter) next.getDrawable().getColorFilter();
        // The drawable still carries a colour filter, and its colour must be fully opaque.
        assertEquals("opaque tint", 0xFF, Color.alpha(tint.getColor()));
    }

    /** Opens the profile from the directory, then its calendar from the menu. */
    private EmployeeCalendarActivity openCalendar(String name) {
        EmployeeDetailsActivity profile = openProfile(name);
        // The menu click only records the started intent; the calendar is then built from that
        // intent.
        shadowOf(profile).clickMenuItem(R.id.action_show_calendar);
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(EmployeeCalendarActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(EmployeeCalendarActivity.class, intent).setup().get();
    }

    private static EmployeeCalendarAdapter adapter(EmployeeCalendarActivity calendar) {
        return (EmployeeCalendarAdapter) ((GridView) calendar.findViewById(R.id.calendarview_gridview)).getAdapter();
    }

    /** Moves the calendar with its arrows to the month of that day and waits for its entries. */
    private void showMonthOf(EmployeeCalendarActivity calendar, LocalDate day) {
        EmployeeCalendarAdapter grid = adapter(calendar);
        // Signed month difference between the day and the grid. For a grid on month 11 and a day
        // in month 2 of the next year: 1 * 12 + 2 - 11 = 3 clicks forward.
        int months = (day.getYear() - grid.getCurrentMonth().getYear()) * 12
                + day.getMonthValue() - grid.getCurrentMonth().getMonthOfYear();
        // At most one of these loops runs; a difference of 0 clicks nothing.
        for (; months > 0; months--) calendar.findViewById(R.id.calendarview_button_next).performClick();
        for (; months < 0; months++) calendar.findViewById(R.id.calendarview_button_previous).performClick();
        // The day must have an entry, or this wait never sees a painted cell.
        waitFor(() -> !cellColors(calendar, day).isEmpty());
    }

    private int position(EmployeeCalendarActivity calendar, LocalDate day) {
        EmployeeCalendarAdapter grid = adapter(calendar);
        for (int p = 0; p < grid.getCount(); p++) {
            // Positions that are not days are skipped. The first cell with that day of month wins,
            // which relies on the grid showing one month.
            if (grid.isDayForPosition(p) && grid.dayOfMonthFromPosition(p) == day.getDayOfMonth()) return p;
        }
        // Reached when the day's month is not the one shown.
        throw new AssertionError("no cell for " + day);
    }

    /** The colours the day's cell is painted in, as it draws itself; none for a plain cell. */
    private List<Integer> cellColors(EmployeeCalendarActivity calendar, LocalDate day) {
        GridView gridView = calendar.findViewById(R.id.calendarview_gridview);
        // A null convertView makes the adapter build a fresh cell from its current data.
        View cell = adapter(calendar).getView(position(calendar, day), null, gridView);
        Drawable background = cell.findViewById(R.id.calendar_cell_container).getBackground();
        List<Integer> colors = new ArrayList<>();
        // Any other background yields an empty list, which callers treat as a plain cell.
        if (background instanceof DrawableTriangles) {
            // The Canvas has no bitmap; overriding drawPath captures each path's paint colour,
            // kept once each in order of first use.
            background.draw(new Canvas() {
                @Override
                public void drawPath(Path path, Paint paint) {
                    if (!colors.contains(paint.getColor())) colors.add(paint.getColor());
                }
            });
        }
        return colors;
    }

    private int color(int id) {
        // Resolves the resource to the ARGB int that Paint.getColor returns, so the two compare
        // directly.
        return app.getResources().getColor(id);
    }

    private void tapDay(EmployeeCalendarActivity calendar, LocalDate day) {
        GridView gridView = calendar.findViewById(R.id.calendarview_gridview);
        int p = position(calendar, day);
        // performItemClick calls the grid's item click listener as a tap on that cell would.
        gridView.performItemClick(adapter(calendar).getView(p, null, gridView), p, 0);
    }

    /** Taps the day and returns the shown texts of its listed entry that shows the given text. */
    private List<String> tapDayForRow(EmployeeCalendarActivity calendar, LocalDate day, String text) {
        ListView list = calendar.findViewById(R.id.employee_calendar_activity_listview);
        tapDay(calendar, day);
        List<List<String>> rows = new ArrayList<>();
        // Rows are rebuilt on every poll so the returned list matches the last check.
        // List.contains needs a whole shown text equal to the given text, not a substring.
        waitFor(() -> {
            rows.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                rows.add(shownTexts(list.getAdapter().getView(i, null, list)));
            }
            return rows.stream().anyMatch(r -> r.contains(text));
        });
        return rows.stream().filter(r -> r.contains(text)).findFirst()
                .orElseThrow(() -> new AssertionError("no entry with " + text + " in " + rows));
    }

    /** The non-empty texts of a list row's visible text views, in layout order. */
    private static List<String> shownTexts(View row) {
        List<String> texts = new ArrayList<>();
        collect(row, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Depth-first: a view's own text comes before its children's, giving layout order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** A shift for Lee in the Kitchen that day, sent to the stand-in server as another manager would. */
    private long addShiftOnServer(LocalDate day, String notes) throws Exception {
        // 9:00 local time in the Kitchen zone as epoch seconds; the shift ends 4 * 3600 = 14400
        // seconds later.
        long start = day.atTime(9, 0).atZone(KITCHEN_ZONE).toEpochSecond();
        JSONObject shift = new JSONObject().put("user_id", 4).put("position_id", 31).put("date", day.toString())
                .put("starts_at", start).put("ends_at", start + 4 * 3600).put("notes", notes);
        JSONObject body = new JSONObject().put("shift", shift).put("meta", new JSONObject().put("fatigue_validate", false));
        JSONObject answer = serverCall("POST", "/api/live/v3/departments/20/shifts", AuthTokenStore.retrieveAuthToken(), body.toString());
        // The status and body are read from the JSON answer; the new shift's id is what the test
        // later probes in the DAO.
        assertEquals(200, answer.getInt("status"));
        return answer.getJSONObject("body").getJSONObject("shift").getLong("id");
    }
}
