/*
 * Checks the announcements list against the seeded server data: 55 announcements for the manager,
 * split into pages of 50. Rows are counted by the adapter's view type, which tells announcement
 * rows apart from month headers and the trailing loading row. The tests cover the first page,
 * loading the next page by scrolling to the end, refresh going back to one page, and the empty
 * text when the server has none.
 */
package ca.zalvorio.makeshiftlive.announcements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.Test;

import ca.zalvorio.makeshiftlive.R;

/** Announcements from the slide menu: rows under month headers, next pages, refresh, empty list. */
public class AnnouncementsListTest extends AnnouncementsTestBase {
    /** The view types the list's adapter gives its rows. */
    private static final int LOADING = 0, ROW = 1, HEADER = 2;

    /**
     * Counts adapter items, not on-screen children, so rows scrolled out of view still count.
     */
    private int count(int viewType) {
        int n = 0;
        for (int i = 0; i < itemCount(); i++) if (list().getAdapter().getItemViewType(i) == viewType) n++;
        return n;
    }

    @Test
    public void firstPageShowsRowsUnderMonthHeaders() {
        openAnnouncements();
        waitFor(() -> count(ROW) > 0);

        // The seeded manager sees 55 announcements: page 1 holds 50, and a loading row says more follow.
        assertEquals(50, count(ROW));
        RecyclerView.Adapter<?> adapter = list().getAdapter();
        assertEquals(HEADER, adapter.getItemViewType(0));
        // The loading row sits last while more announcements remain.
        assertEquals(LOADING, adapter.getItemViewType(itemCount() - 1));
        assertTrue("more than one month", count(HEADER) > 1);

        // On screen: the newest month's header, then the newest announcement (sent yesterday).
        View header = list().getChildAt(0), row = list().getChildAt(1);
        // Fixed at 08:00 Toronto time so the instant is exact; the header month is then read in
        // the device's zone, which can put it in a different month near a month boundary.
        ZonedDateTime sent = ZonedDateTime.now(ZoneId.of("America/Toronto")).minusDays(1).withHour(8).withMinute(0);
        String month = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault())
                .format(sent.withZoneSameInstant(ZoneId.systemDefault()));
        assertEquals(month, text(header, R.id.section_header_text_view_title));
        assertEquals("From: Jordan Lee", text(row, R.id.announcement_row_text_view_from));
        assertEquals("To: Kitchen, Front of House", text(row, R.id.announcement_row_text_view_to));
        assertEquals("Staff meeting on Friday at 3 pm in the break room.", text(row, R.id.announcement_row_text_view_message_body));
        // Rows show relative time, unlike the detail screen's absolute time.
        assertTrue(text(row, R.id.announcement_row_text_view_timestamp).endsWith("ago"));
    }

    @Test
    public void scrollingToTheEndLoadsNextPageUntilCountIsReached() {
        openAnnouncements();
        waitFor(() -> count(ROW) == 50);

        // Scrolling to the last item, the loading row, triggers the next page.
        list().scrollToPosition(itemCount() - 1);
        waitFor(() -> count(ROW) == 55);

        assertEquals(55, count(ROW));
        assertEquals("no loading row after the last page", 0, count(LOADING));
    }

    @Test
    public void refreshReloadsFirstPage() {
        openAnnouncements();
        waitFor(() -> count(ROW) == 50);
        list().scrollToPosition(itemCount() - 1);
        waitFor(() -> count(ROW) == 55);

        assertTrue(shadowOf(main).clickMenuItem(R.id.action_refresh));
        // Refresh drops the second page: 50 rows again, and the loading row is back.
        waitFor(() -> count(ROW) == 50);

        assertEquals(50, count(ROW));
        assertEquals(1, count(LOADING));
    }

    @Test
    public void noAnnouncementsShowsEmptyText() {
        // Emptied before the fragment opens, so the first fetch already returns nothing.
        deleteOnServer("announcements", row -> true);
        AnnouncementsFragment fragment = openAnnouncements();
        TextView empty = fragment.getView().findViewById(R.id.list_fragment_empty_textview);
        assertNotNull("empty view is on the screen", empty);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        assertTrue(empty.isShown());
        assertEquals("No announcements", empty.getText().toString());
        assertEquals(View.GONE, fragment.getView().findViewById(R.id.list_fragment_progressbar).getVisibility());
    }
}
