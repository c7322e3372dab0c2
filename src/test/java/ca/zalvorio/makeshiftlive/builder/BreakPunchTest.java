/*
 * Edits the breaks of yesterday's closed punch through the shift builder opened from the day view.
 * It adds a break by picking a start and then an end, moves the break's end, and deletes it. After
 * each step it reads the punch's breaks back from the server. Leaving with back must mark the
 * shift as changed.
 */
package ca.zalvorio.makeshiftlive.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MainActivity;

public class BreakPunchTest extends AbstractBuilderTest {

    /** Pat's shift yesterday, and its punch 7:58-16:04 without breaks. */
    private static final long PATS_SHIFT = 1112;
    /**
     * Breaks on the server are matched to this punch by their punch_id.
     */
    private static final long PATS_PUNCH = 2032;

    private List<JSONObject> breaksOfPunch() {
        // Day offset -1 is yesterday, the only day the punch is on, so the query covers that one
        // day.
        return rows(timesheets(WAREHOUSE, -1), "break_punches", "punch_id", PATS_PUNCH);
    }

    /** Taps the end ("End 11:30") of a break row's "start – end" text. */
    private static void tapEnd(TextView time) {
        Spanned text = (Spanned) time.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        ClickableSpan end = spans[0];
        // The end is the span that starts latest in the "start – end" text, so the loop keeps the
        // span with the highest start offset; with a single span, that span is the one clicked.
        for (ClickableSpan span : spans) if (text.getSpanStart(span) > text.getSpanStart(end)) end = span;
        end.onClick(time);
    }

    @Test
    public void addsChangesAndRemovesBreakOfPunch() throws Exception {
        MainActivity main = mainScreen();
        // The previous-day button moves the day view to yesterday, where the shift's row is.
        main.findViewById(R.id.button_previous).performClick();
        ShiftBuilderActivity builder = editDetails(main, PATS_SHIFT);
        ViewGroup rows = builder.findViewById(R.id.breaks_view_container_break_views);

        // Add: the punch is closed, so a start and then an end are asked for.
        AlertDialog start = dialogAfter(() -> builder.findViewById(R.id.breaks_view_text_view_add_break).performClick());
        // Picking the start is what opens the end dialog, so dialogAfter waits for a dialog newer
        // than the start one.
        AlertDialog end = dialogAfter(() -> pick(start, 0, 11, 0));
        pick(end, 0, 11, 30);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals(1, rows.getChildCount());
        List<JSONObject> added = breaksOfPunch();
        assertEquals(1, added.size());
        assertEquals(at(-1, 11, 0), added.get(0).getLong("starts_at"));
        assertEquals(at(-1, 11, 30), added.get(0).getLong("ends_at"));

        // Change its end.
        TextView time = rows.getChildAt(0).findViewById(R.id.break_view_text_view_time);
        AlertDialog change = dialogAfter(() -> tapEnd(time));
        pick(change, 0, 11, 45);
        // The server is polled until the new end is stored, then the row's text is polled on its
        // own, because the view can refresh later than the server answers.
        waitFor(() -> breaksOfPunch().get(0).optLong("ends_at") == at(-1, 11, 45));
        assertEquals(at(-1, 11, 45), breaksOfPunch().get(0).getLong("ends_at"));
        waitFor(() -> ((TextView) rows.getChildAt(0).findViewById(R.id.break_view_text_view_time)).getText().toString().contains("11:45"));
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.break_view_text_view_time)).getText().toString().contains("11:45"));

        // Remove it.
        rows.getChildAt(0).findViewById(R.id.break_view_button_delete).performClick();
        waitFor(() -> rows.getChildCount() == 0);
        assertEquals(0, rows.getChildCount());
        assertEquals(0, breaksOfPunch().size());

        // Back tells the day view to reload.
        builder.onBackPressed();
        // The IS_SHIFT_CHANGED_KEY extra in the result is what tells the day view to reload.
        assertTrue(shadowOf(builder).getResultIntent().getBooleanExtra(ShiftBuilderFragmentKt.IS_SHIFT_CHANGED_KEY, false));
    }
}
