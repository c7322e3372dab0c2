/*
 * Checks the approvals screen's refresh menu item once all three tabs show their seeded rows. It
 * covers three cases: a refresh after another manager deleted one row per tab reloads every tab; a
 * refresh against an endpoint answering 503 shows the server's message; and a refresh with no
 * active network shows the no-network text. Tab contents are compared as one string of three
 * counts (available shifts, exchanges, time off), where -1 marks a page, view or adapter not there
 * yet.
 */
package ca.zalvorio.makeshiftlive.approvals;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import ca.zalvorio.makeshiftcommon.debug.DebugUtil;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.approvals.availableshifts.AvailableShiftsFragment;
import ca.zalvorio.makeshiftlive.approvals.exchanges.ExchangesFragment;
import ca.zalvorio.makeshiftlive.approvals.timeoff.TimeoffFragment;

/** Issue 14: the refresh menu of the approvals screen. */
public class ApprovalsRefreshTest extends ApprovalsScreenTest {

    private int rowsOf(Class<? extends androidx.fragment.app.Fragment> page, int listId) {
        // -1 lets a wait keep polling while a tab's page has not been created yet, instead of
        // throwing.
        if (page(page) == null || page(page).getView() == null) return -1;
        ListView list = page(page).getView().findViewById(listId);
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private String counts() {
        // For example, "1 2 6" means one available shift, two exchanges and six time-off rows; the
        // time-off page uses a different list id.
        return rowsOf(AvailableShiftsFragment.class, R.id.list_fragment_listview) + " "
                + rowsOf(ExchangesFragment.class, R.id.list_fragment_listview) + " "
                + rowsOf(TimeoffFragment.class, R.id.collapsible_listview);
    }

    private View refreshBar() {
        return main.get().findViewById(R.id.viewpager_layout_progressbar);
    }

    private void openAllTabs() {
        openApprovals();
        // Waiting for the exact string also ensures every tab has loaded before the test changes
        // anything.
        waitFor(() -> "1 2 6".equals(counts()));
        assertEquals("1 2 6", counts());
    }

    private void refresh() {
        // Clearing earlier toasts makes the toast count and latest text reflect only this refresh.
        ShadowToast.reset();
        shadowOf(main.get()).clickMenuItem(R.id.action_refresh);
    }

    @Test
    public void refreshReloadsEveryTab() {
        openAllTabs();
        // One deletion per tab, so a full reload turns "1 2 6" into "0 1 5".
        otherManager("DELETE", "available_shifts/402", null);
        otherManager("DELETE", "exchanges/701", null);
        otherManager("DELETE", "unavailable_requests/805", null);

        refresh();
        // The progress bar is checked right after the click, before waitFor lets the loads finish.
        assertEquals(View.VISIBLE, refreshBar().getVisibility());
        waitFor(() -> "0 1 5".equals(counts()) && refreshBar().getVisibility() == View.GONE);
        assertEquals("0 1 5", counts());
        assertEquals(View.GONE, refreshBar().getVisibility());
        // A successful refresh shows no toast at all.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void failedRefreshShowsTheServersMessage() throws IOException {
        openAllTabs();
        // Port 0 on the loopback address lets the system pick any free port.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", exchange -> {
            byte[] body = "{\"error_message\":\"Down for maintenance\"}".getBytes(StandardCharsets.UTF_8);
            // Every path answers 503 with a JSON body whose error_message field is what the toast
            // must show.
            exchange.sendResponseHeaders(503, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        down.start();
        try {
            // Points the app's API at this server so the refresh reaches it.
            DebugUtil.setApiEndpoint(app, "http://localhost:" + down.getAddress().getPort());

            refresh();
            waitFor(() -> refreshBar().getVisibility() == View.GONE);
            assertEquals("Down for maintenance", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, refreshBar().getVisibility());
            // A failed refresh keeps the lists already stored, so the counts stay at the seeded
            // values.
            assertEquals("the stored lists stay", "1 2 6", counts());
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            down.stop(0);
        }
    }

    @Test
    public void refreshWithoutNetworkSaysSoOnce() {
        openAllTabs();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        refresh();
        waitFor(() -> refreshBar().getVisibility() == View.GONE);
        assertEquals(string(R.string.no_network_connection), ShadowToast.getTextOfLatestToast());
        // All three tabs refresh, yet the message must appear only once.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(View.GONE, refreshBar().getVisibility());
    }
}
