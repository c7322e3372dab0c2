/*
 * Drives the approvals screen's time-off tab through its UI against the test server, covering the
 * row list, approve and decline behind confirmation dialogs, choosing a type in a picker activity,
 * and a failed request. The helpers find the fragment's list, wait until it holds a given number
 * of rows, read the slide-menu badge, and ask the server through another manager's session whether
 * a request is still pending. Every test reaches the list through openList or a push, and both
 * wait for six rows, so each test depends on the server starting with six pending requests.
 */
package ca.zalvorio.makeshiftlive.approvals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.approvals.timeoff.TimeOffTypePickerActivity;
import ca.zalvorio.makeshiftlive.approvals.timeoff.TimeoffFragment;
import ca.zalvorio.makeshiftlive.component.MSLButton;
import ca.zalvorio.makeshiftlive.component.MSLCollapsibleListLayout;

/** Issue 15: the time-off requests tab: the list, approve, decline, setting a type, errors. */
public class TimeOffTest extends ApprovalsScreenTest {

    /**
     * getView() is called on the fragment directly, so this is only valid once the fragment has a
     * view; waitForRows checks that before it calls here.
     */
    private ListView list() {
        return page(TimeoffFragment.class).getView().findViewById(R.id.collapsible_listview);
    }

    private void waitForRows(int n) {
        // The fragment, then its adapter, appear asynchronously, so each is checked for null
        // before counting, and the short-circuiting && keeps the later calls from running on a
        // missing object.
        waitFor(() -> page(TimeoffFragment.class) != null && list().getAdapter() != null
                && list().getAdapter().getCount() == n);
        // Asserting after the wait reports the expected and actual counts when the list never
        // reached n.
        assertEquals(n, list().getAdapter().getCount());
    }

    /** Opens Approvals from the slide menu and taps the time-off tab. */
    private ListView openList() {
        openApprovals();
        TabLayout tabs = approvals().getView().findViewById(R.id.viewpager_layout_tabs);
        tabs.getTabAt(TIME_OFF_TAB).select();
        // Six is the number of pending requests the list shows before any test changes it.
        waitForRows(6);
        return list();
    }

    private String days(String n) {
        // The integer parsed from n picks the plural form and n is also the text inserted, so
        // days("5") selects the plural for 5 and formats it with "5".
        return app.getResources().getQuantityString(R.plurals.timeoff_fragment_days, Integer.parseInt(n), n);
    }

    private String badge() {
        TextView count = main.get().findViewById(R.id.slide_menu_approvals_count);
        // A hidden badge reads as "", so callers can compare strings without checking visibility
        // or null.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private boolean onServer(long requestId) {
        // The trailing comma keeps a short id from matching a longer one, so searching for
        // "id":80, does not match "id":800,.
        return otherManager("GET", "unavailable_requests", null).toString().contains("\"id\":" + requestId + ",");
    }

    /** Taps the person's row, which opens it (and closes the one open before), and returns it. */
    private View tapRow(ListView list, String name) {
        View row = row(list, name);
        // The position comes from comparing text lists, so when two rows show identical texts the
        // first one's position is used.
        int position = rows(list).stream().map(this::texts).toList().indexOf(texts(row));
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        // The row is looked up again instead of returning the clicked view, so the caller sees the
        // row as it is after the click.
        return row(list, name);
    }

    @Test
    public void pushOpensTheListOfRequestsWithTheirDetails() {
        openApprovalsFromPush(TIME_OFF_TAB, 805);
        // The push must land the pager on the time-off tab, not on the default page.
        assertEquals(TIME_OFF_TAB, ((ViewPager) approvals().getView().findViewById(R.id.viewpager_layout_viewpager)).getCurrentItem());
        waitForRows(6);
        ListView list = list();

        List<String> jamie = texts(row(list, "Jamie Cook"));
        // The row of the request named in the push starts open, showing its note and its
        // annual-total line for the type.
        assertTrue("the pushed request is open: " + jamie, ((MSLCollapsibleListLayout) row(list, "Jamie Cook")).isOpen()
                && jamie.contains("Moving day") && jamie.contains(string(R.string.timeoff_fragment_row_type_annual_total, "PERSONAL")));
        List<String> rae = texts(row(list, "Rae Server"));
        // A partial-day request shows its length in hours, here the plural form for 2.
        assertTrue("partial day in hours: " + rae, rae.contains("Personal")
                && rae.contains(app.getResources().getQuantityString(R.plurals.timeoff_fragment_hours, 2, "2")));

        View samRow = tapRow(list, "Sam Cook");
        List<String> sam = texts(samRow);
        assertTrue(sam.toString(), sam.contains("Vacation") && sam.contains(days("5")) && sam.contains("Family trip"));
        assertTrue(sam.toString(), sam.contains(string(R.string.timeoff_fragment_row_type_annual_total, "VACATION")));
        // The start date is expected ten days ahead of today in that zone; only the day of the
        // month is compared, so the date text just has to contain that number.
        String start = String.valueOf(LocalDate.now(ZoneId.of("America/Toronto")).plusDays(10).getDayOfMonth());
        assertTrue(text(samRow, R.id.timeoff_row_date_range).contains(start));
        // Opening another row closed the row that the push had opened.
        assertFalse(((MSLCollapsibleListLayout) row(list, "Jamie Cook")).isOpen());

        List<String> pat = texts(tapRow(list, "Pat Picker"));
        // A request with no type shows the select-type prompt and the general annual-total text
        // instead of a per-type one.
        assertTrue(pat.toString(), pat.contains(string(R.string.timeoff_fragment_select_type)) && pat.contains(days("1"))
                && pat.contains(string(R.string.timeoff_fragment_row_annual_total)) && pat.contains("Appointment"));
    }

    @Test
    public void approvingAfterConfirmationRemovesTheRowAndUpdatesTheBadge() {
        ListView list = openList();
        // The badge starts at 12 pending items; a successful approval or decline brings it to 11.
        waitFor(() -> "12".equals(badge()));
        assertEquals("12", badge());

        row(list, "Sam Cook").findViewById(R.id.timeoff_row_approve_button).performClick();
        Dialog confirm = dialog();
        assertEquals(string(R.string.timeoff_fragment_approve_confirmation), dialogMessage(confirm));
        // The approval is only sent after the positive button of the confirmation dialog is
        // tapped.
        tap(confirm, DialogInterface.BUTTON_POSITIVE);
        waitForRows(5);
        assertEquals(string(R.string.timeoff_fragment_approved_success), ShadowToast.getTextOfLatestToast());
        // Once approved, request 800 is no longer listed as pending when the other manager asks
        // the server.
        assertFalse(onServer(800));
        waitFor(() -> "11".equals(badge()));
        assertEquals("11", badge());
    }

    @Test
    public void decliningAfterConfirmationRemovesTheRowAndUpdatesTheBadge() {
        ListView list = openList();
        waitFor(() -> "12".equals(badge()));

        row(list, "Rae Server").findViewById(R.id.timeoff_row_decline_button).performClick();
        Dialog confirm = dialog();
        assertEquals(string(R.string.timeoff_fragment_decline_confirmation), dialogMessage(confirm));
        tap(confirm, DialogInterface.BUTTON_POSITIVE);
        waitForRows(5);
        assertEquals(string(R.string.timeoff_fragment_decline_success), ShadowToast.getTextOfLatestToast());
        // The declined request 801 is gone from the server's pending list as well.
        assertFalse(onServer(801));
        waitFor(() -> "11".equals(badge()));
        assertEquals("11", badge());
    }

    @Test
    public void aRequestWithoutTypeAsksForOneAndPickingItUpdatesTheRow() {
        ListView list = openList();

        row(list, "Pat Picker").findViewById(R.id.timeoff_row_approve_button).performClick();
        Dialog notSet = dialog();
        // Approving a request without a type shows the type-not-set dialog instead of a
        // confirmation, and the request stays pending on the server.
        assertEquals(string(R.string.timeoff_fragment_type_not_set), dialogMessage(notSet));
        tap(notSet, DialogInterface.BUTTON_POSITIVE);
        assertTrue(onServer(802));

        row(list, "Pat Picker").findViewById(R.id.timeoff_row_type_name).performClick();
        // The tap on the type name starts the picker; the started intent is turned into a running
        // activity here.
        TimeOffTypePickerActivity picker = openStarted(main.get(), TimeOffTypePickerActivity.class).get();
        RecyclerView types = picker.findViewById(R.id.type_list_view);
        // The RecyclerView is measured and laid out by hand so its item views exist before their
        // texts are read.
        types.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 480, 800);
        // Only the enabled types are offered, in this order.
        assertEquals("enabled types only", List.of("Personal", "Sick", "Vacation"), texts(types));

        withText(types, "Sick").performClick();
        waitFor(picker::isFinishing);
        assertTrue(picker.isFinishing());
        // Picking a type finishes the picker and saves the chosen type's id on the request on the
        // server.
        assertTrue(otherManager("GET", "unavailable_requests", null).toString().contains("\"unavailable_type_id\":91"));

        returnToMain();
        // list() is read again after returning to main, because the row must show the new type
        // once the list refreshes.
        waitFor(() -> texts(row(list(), "Pat Picker")).contains("Sick"));
        assertTrue(texts(row(list(), "Pat Picker")).contains("Sick"));
    }

    @Test
    public void anErrorShowsTheServerMessageAndEnablesTheRowAgain() {
        ListView list = openList();
        // Deleting request 803 on the server first makes the approval fail with the server's
        // not-found message.
        otherManager("DELETE", "unavailable_requests/803", null);

        row(list, "Chris Forklift").findViewById(R.id.timeoff_row_approve_button).performClick();
        tap(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "unavailable requests 803 not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("unavailable requests 803 not found", ShadowToast.getTextOfLatestToast());
        // Rows are looked up again through list() because the failed request leaves a new row view
        // whose buttons must be enabled again.
        waitFor(() -> ((MSLButton) row(list(), "Chris Forklift").findViewById(R.id.timeoff_row_approve_button)).isEnabled());
        MSLButton again = row(list(), "Chris Forklift").findViewById(R.id.timeoff_row_approve_button);
        assertTrue(again.isEnabled());
        // The approve button's first child view is shown again after the failure.
        assertEquals(View.VISIBLE, again.getChildAt(0).getVisibility());
        assertNotNull(row(list(), "Chris Forklift").findViewById(R.id.timeoff_row_decline_button));
        assertTrue(row(list(), "Chris Forklift").findViewById(R.id.timeoff_row_decline_button).isEnabled());
    }
}
