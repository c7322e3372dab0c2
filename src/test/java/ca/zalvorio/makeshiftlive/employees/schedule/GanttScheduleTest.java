package ca.zalvorio.makeshiftlive.employees.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import ca.zalvorio.library.views.scrollsync.ScrollGroup;
import ca.zalvorio.library.views.scrollsync.SyncedRecyclerView;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.DaoSession;
import ca.zalvorio.makeshiftlive.testsupport.EmployeesScreenSupport;

/**
 * The Gantt schedule a tablet shows on the Employees screen. A tablet is a device of its own: the
 * Employees screen reads R.bool.portrait_only once per process, so these tests run in a sandbox
 * of their own (the otherwise unused instrumented package keys it) with a tablet configuration.
 */
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land", instrumentedPackages = "tablet")
public class GanttScheduleTest extends EmployeesScreenSupport {
    private static final long FRONT_OF_HOUSE = 21;
    private static final int CELL = 80;

    @Test
    public void aVerticalGroupAlignsByRowHeights() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SyncedRecyclerView rows = new SyncedRecyclerView(activity);
        rows.setLayoutManager(new LinearLayoutManager(activity));
        rows.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        rows.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 300, 1000);
        ScrollGroup group = new ScrollGroup(ScrollGroup.ALIGN_ORIENTATION_VERTICAL);
        group.add(rows);

        group.scrollToPosition(10);
        // 1000 px tall, rows of 300 px: row 7 starts 200 px above the top, so row 10 ends at the bottom.
        assertEquals(7, group.getPosition());
        assertEquals(-200, group.getOffset());
    }

    @Test
    public void loadsADayAsItScrollsIntoViewAndATappedBarOpensThatDay() {
        MainActivity main = openEmployees(KITCHEN).get();
        assertTrue(schedule(main) instanceof EmployeesChartFragment);
        waitFor(() -> names(main).size() == 3);
        assertEquals(List.of("Jamie Cook", "Lee Dish", "Sam Cook"), names(main));
        assertEquals(main.getString(R.string.employees_fragment_today), ((TextView) main.findViewById(R.id.date)).getText().toString());
        DaoSession db = MakeShiftLiveApp.getApp().getDAOSession();
        assertNotNull(db.getScheduledShiftDao().load(1010L));
        assertNull(db.getScheduledShiftDao().load(1011L));

        // A day's drag brings tomorrow into view: it alone is fetched, and its shifts drawn.
        drag(main, 24);
        waitFor(() -> barTexts(main, "Sam Cook").contains("7:00am \u2013 3:00pm") && db.getScheduledShiftDao().load(1011L) != null);
        assertNotNull(db.getScheduledShiftDao().load(1011L));
        assertNull(db.getScheduledShiftDao().load(1012L));
        assertNotEquals(main.getString(R.string.employees_fragment_today), ((TextView) main.findViewById(R.id.date)).getText().toString());

        // Tapping Sam's bar opens his day.
        View bar = bars(main, "Sam Cook").get(0);
        bar.performClick();
        waitFor(() -> dialog(main) != null);
        DayDataDialogFragment dialog = dialog(main);
        assertEquals("Sam Cook", ((TextView) dialog.getDayView().findViewById(R.id.textviewEmployee)).getText().toString());
        assertTrue(((TextView) dialog.getDayView().findViewById(R.id.textviewShiftStartTime)).getText().toString().startsWith("7:00"));
    }

    @Test
    public void clockInAndOutFromTheChartDrawsThePunchLevelWithItsShift() {
        MainActivity main = openEmployees(KITCHEN).get();
        waitFor(() -> names(main).size() == 3);
        // Eight days ago Lee was scheduled 7:00-15:00 and never clocked in.
        LocalDate day = LocalDate.now(ZoneId.of(STORE_ZONE)).minusDays(8);
        shadowOf(main).clickMenuItem(R.id.action_pick_day);
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String didNotClockIn = main.getString(R.string.employees_fragment_day_punch_did_not_clock_in);
        waitFor(() -> text(main, "Lee Dish", didNotClockIn) != null);

        // Clock Lee in at 5:00 through the missed shift's text.
        tapSpan(text(main, "Lee Dish", didNotClockIn), 0);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("7:00", shownTime(picker));
        pick(picker, 0, 5, 0);
        waitFor(() -> text(main, "Lee Dish", "5:00am") != null);

        // Clock him out at 7:30 from his day, opened from the punch bar.
        bars(main, "Lee Dish").get(0).performClick();
        waitFor(() -> dialog(main) != null);
        tapSpan(dialog(main).getDayView().findViewById(R.id.textviewClockinTime), 1);
        pick(ShadowAlertDialog.getLatestAlertDialog(), 0, 7, 30);
        waitFor(() -> text(main, "Lee Dish", "7:30am") != null);

        // The punch bar (5:00-7:30) runs into the shift's first hour: it lies at one height in all
        // its cells, stacked above the shift where they meet.
        drag(main, -2);
        List<View> punchPieces = new ArrayList<>();
        ViewGroup row = row(main, "Lee Dish");
        for (int i = 0; i < row.getChildCount(); i++) {
            ViewGroup content = row.getChildAt(i).findViewById(R.id.content);
            for (int j = 0; content != null && j < content.getChildCount(); j++) {
                TextView start = content.getChildAt(j).findViewById(R.id.text_start);
                if (start.getVisibility() == View.VISIBLE && start.getText().toString().contains("5:00am")) {
                    punchPieces.add(content.getChildAt(j));
                }
            }
        }
        assertEquals(3, punchPieces.size());
        for (View piece : punchPieces) {
            assertEquals(locationY(punchPieces.get(2)), locationY(piece));
        }
    }

    @Test
    public void aJobSiteFilterKeepsTheDayInViewBesideTheShownDate() {
        ActivityController<MainActivity> controller = openEmployees(FRONT_OF_HOUSE);
        MainActivity main = controller.get();
        waitFor(() -> names(main).equals(List.of("Morgan Host", "Rae Server")));
        // Scrolled to 18:00: Morgan's bar shift (16:00-23:00) is in view, and tomorrow's morning,
        // which becomes the shown date.
        drag(main, 12);
        int evening = firstCell(main);
        DaoSession db = MakeShiftLiveApp.getApp().getDAOSession();
        waitFor(() -> barTexts(main, "Morgan Host").contains("4:00pm \u2013 11:00pm") && db.getScheduledShiftDao().load(1088L) != null);
        assertTrue(barTexts(main, "Morgan Host").contains("4:00pm \u2013 11:00pm"));

        // Show the bar only: the department picker answers with the same department.
        shadowOf(main).clickMenuItem(R.id.action_pick_department);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        controller.pause().stop().restart();
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("department picked id intent key", FRONT_OF_HOUSE)
                .putExtra("job sites picked id intent key", new long[] {41}));
        controller.resume();
        waitFor(() -> names(main).equals(List.of("Morgan Host")));

        // This evening in view again: Morgan's bar shift is still drawn.
        drag(main, evening - firstCell(main));
        waitFor(() -> barTexts(main, "Morgan Host").contains("4:00pm \u2013 11:00pm"));
        assertTrue(barTexts(main, "Morgan Host").toString(), barTexts(main, "Morgan Host").contains("4:00pm \u2013 11:00pm"));
    }

    private static int locationY(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /** The text in view on an employee's row that holds the given words. */
    static TextView text(MainActivity main, String name, String words) {
        ViewGroup row = row(main, name);
        for (int i = 0; row != null && i < row.getChildCount(); i++) {
            ViewGroup content = row.getChildAt(i).findViewById(R.id.content);
            for (int j = 0; content != null && j < content.getChildCount(); j++) {
                for (int id : new int[] {R.id.text_start, R.id.text_end}) {
                    TextView text = content.getChildAt(j).findViewById(id);
                    if (text.getVisibility() == View.VISIBLE && text.getText().toString().contains(words)) return text;
                }
            }
        }
        return null;
    }

    private static DayDataDialogFragment dialog(MainActivity main) {
        for (androidx.fragment.app.Fragment f : schedule(main).getParentFragmentManager().getFragments()) {
            if (f instanceof DayDataDialogFragment && f.isResumed()) return (DayDataDialogFragment) f;
        }
        return null;
    }

    /** Names down the side of the chart, top to bottom, without the filler row. */
    static List<String> names(MainActivity main) {
        RecyclerView side = main.findViewById(R.id.side_recycler_view);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < side.getChildCount(); i++) {
            String name = ((TextView) side.getChildAt(i).findViewById(R.id.name)).getText().toString();
            if (!name.isEmpty()) names.add(name);
        }
        return names;
    }

    /** The chart row level with an employee's name. */
    static ViewGroup row(MainActivity main, String name) {
        RecyclerView side = main.findViewById(R.id.side_recycler_view);
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        for (int i = 0; i < side.getChildCount(); i++) {
            View header = side.getChildAt(i);
            if (name.contentEquals(((TextView) header.findViewById(R.id.name)).getText())) {
                for (int j = 0; j < rows.getChildCount(); j++) {
                    if (rows.getChildAt(j).getTop() == header.getTop()) return (ViewGroup) rows.getChildAt(j);
                }
            }
        }
        return null;
    }

    /** The bar pieces in view on an employee's row, left to right, that react to a tap. */
    static List<View> bars(MainActivity main, String name) {
        List<View> bars = new ArrayList<>();
        ViewGroup row = row(main, name);
        for (int i = 0; row != null && i < row.getChildCount(); i++) {
            ViewGroup content = row.getChildAt(i).findViewById(R.id.content);
            for (int j = 0; content != null && j < content.getChildCount(); j++) {
                View line = content.getChildAt(j).findViewById(R.id.line);
                if (line.hasOnClickListeners() && line.getWidth() > 0) bars.add(line);
            }
        }
        return bars;
    }

    /** The texts on an employee's bars in view. */
    static List<String> barTexts(MainActivity main, String name) {
        List<String> texts = new ArrayList<>();
        ViewGroup row = row(main, name);
        for (int i = 0; row != null && i < row.getChildCount(); i++) {
            ViewGroup content = row.getChildAt(i).findViewById(R.id.content);
            for (int j = 0; content != null && j < content.getChildCount(); j++) {
                for (int id : new int[] {R.id.text_start, R.id.text_end}) {
                    TextView text = content.getChildAt(j).findViewById(id);
                    if (text.getVisibility() == View.VISIBLE) texts.add(text.getText().toString());
                }
            }
        }
        return texts;
    }

    /** Drags the hour header the given number of hour cells towards later hours, one cell at a time. */
    static void drag(MainActivity main, int cells) {
        RecyclerView top = main.findViewById(R.id.top_recycler_view);
        long down = SystemClock.uptimeMillis();
        top.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 600, 20, 0));
        for (int i = 0; i < Math.abs(cells); i++) {
            top.scrollBy(Integer.signum(cells) * CELL, 0);
        }
        top.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 600, 20, 0));
    }

    /** The first hour cell in view, counted from the chart's first day. */
    static int firstCell(MainActivity main) {
        RecyclerView top = main.findViewById(R.id.top_recycler_view);
        return ((LinearLayoutManager) top.getLayoutManager()).findFirstVisibleItemPosition();
    }
}
