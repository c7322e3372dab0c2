/*
 * Drives the announcement detail screens through Robolectric: opening the list, tapping the newest
 * row, and building the started activity from the captured intent. The tests then wait for the
 * asynchronous fetch to fill the views before asserting on their text. When the fetch fails, they
 * assert on the toast and on the activity finishing instead. The recipient test goes one screen
 * further, from the detail's "To" row to the recipient list.
 */
package ca.zalvorio.makeshiftlive.announcements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;

import ca.zalvorio.makeshiftlive.R;

/** Tapping an announcement opens its detail; tapping "To" there lists its recipients. */
public class AnnouncementDetailTest extends AnnouncementsTestBase {
    /**
     * The eight recipient names in alphabetical order, joined by comma and space; the recipient
     * list test expects its first and last rows to match this order.
     */
    private static final String RECIPIENTS =
            "Alex Manager, Casey Kiosk, Jamie Cook, Jordan Lee, Lee Dish, Morgan Host, Rae Server, Sam Cook";

    /** Taps the newest announcement (id 900) in the list and opens the screen it starts. */
    private AnnouncementDetailActivity tapNewest() {
        openAnnouncements();
        waitFor(() -> list().getChildCount() > 1);
        // Child 0 is the month header, so child 1 is the newest announcement's row.
        list().getChildAt(1).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AnnouncementDetailActivity.class.getName(), detail.getComponent().getClassName());
        // setup() drives the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(AnnouncementDetailActivity.class, detail).setup().get();
    }

    @Test
    public void detailShowsFromToTimeAndBody() {
        AnnouncementDetailActivity detail = tapNewest();
        // The text fills in asynchronously, so the assertions wait for the sender to appear first.
        waitFor(() -> text(detail, R.id.announcement_detail_activity_text_view_from).length() > 0);

        assertEquals("Jordan Lee", text(detail, R.id.announcement_detail_activity_text_view_from));
        assertEquals(RECIPIENTS, text(detail, R.id.announcement_detail_activity_text_view_to));
        // Sent yesterday at 08:00 in the announcement's zone; shown in that zone, not the device's.
        ZonedDateTime sent = ZonedDateTime.now(ZoneId.of("America/Toronto")).minusDays(1);
        // Only the date part of sent is formatted, so its hour does not matter; the time is fixed
        // at 8:00am.
        assertEquals(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.ENGLISH).format(sent) + " 8:00am",
                text(detail, R.id.announcement_detail_activity_text_view_timestamp));
        assertEquals("Staff meeting on Friday at 3 pm in the break room.",
                text(detail, R.id.announcement_detail_activity_text_view_message_body));
    }

    @Test
    public void failedFetchShowsMessageAndCloses() {
        openAnnouncements();
        waitFor(() -> list().getChildCount() > 1);
        // Deleted after the list loaded, so the row is still on screen but the detail fetch for id
        // 900 fails.
        deleteOnServer("announcements", row -> ((JsonObject) row).get("id").getAsLong() == 900);
        list().getChildAt(1).performClick();
        AnnouncementDetailActivity detail = Robolectric.buildActivity(AnnouncementDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(detail::isFinishing);

        assertTrue(detail.isFinishing());
        assertEquals("announcements 900 not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toListsOneRowPerRecipient() {
        AnnouncementDetailActivity detail = tapNewest();
        waitFor(() -> text(detail, R.id.announcement_detail_activity_text_view_to).length() > 0);

        detail.findViewById(R.id.announcement_detail_activity_view_to).performClick();
        Intent recipients = shadowOf(detail).getNextStartedActivity();
        assertEquals(AnnouncementRecipientListActivity.class.getName(), recipients.getComponent().getClassName());
        AnnouncementRecipientListActivity screen =
                Robolectric.buildActivity(AnnouncementRecipientListActivity.class, recipients).setup().get();
        RecyclerView rows = screen.findViewById(R.id.announcement_recipient_list_activity_recycler_view);
        waitFor(() -> rows.getChildCount() > 0);

        // Eight rows, one per name in RECIPIENTS; checking rows 0 and 7 pins the order end to end.
        assertEquals(8, rows.getAdapter().getItemCount());
        assertEquals("Alex Manager", ((TextView) rows.getChildAt(0)
                .findViewById(R.id.announcement_recipient_list_row_text_view_recipient)).getText().toString());
        assertEquals("Sam Cook", ((TextView) rows.getChildAt(7)
                .findViewById(R.id.announcement_recipient_list_row_text_view_recipient)).getText().toString());
    }
}
