/*
 * Tests the exchanges tab and its details, approve, decline and calendar screens. The seeded data
 * holds two exchanges: a swap posted by Sam Cook with an offered shift from Jamie Cook, and a drop
 * by Rae Server taken by Morgan Host. openList selects the exchanges tab and waits for both rows;
 * openDetails taps the matching row, opens the started details activity and waits for the post
 * card's wage. card() picks the post or offer card, and the server's exchanges and schedules are
 * checked through another manager's calls.
 */
package ca.zalvorio.makeshiftlive.approvals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.approvals.exchanges.DetailsExchangeActivity;
import ca.zalvorio.makeshiftlive.approvals.exchanges.ExchangesFragment;
import ca.zalvorio.makeshiftlive.approvals.exchanges.calendar.ExchangeCalendarActivity;
import ca.zalvorio.makeshiftlive.component.MSLButton;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.util.CurrencyFormatter;

/** Issue 14, exchanges: the list of swaps and drops, the details, approve, decline and the calendar. */
public class ExchangesTest extends ApprovalsScreenTest {

    private ListView list() {
        return page(ExchangesFragment.class).getView().findViewById(R.id.list_fragment_listview);
    }

    /** Opens Approvals and taps the exchanges tab. */
    private ListView openList() {
        openApprovals();
        TabLayout tabs = approvals().getView().findViewById(R.id.viewpager_layout_tabs);
        // Selecting the tab by index loads the exchanges page inside the approvals screen.
        tabs.getTabAt(EXCHANGES_TAB).select();
        // Waits for both seeded exchanges, not just for the adapter to exist.
        waitFor(() -> page(ExchangesFragment.class) != null && list().getAdapter() != null
                && list().getAdapter().getCount() == 2);
        return list();
    }

    /** Taps the exchange posted by that person and opens its details once they are loaded. */
    private DetailsExchangeActivity openDetails(String poster) {
        ListView list = openList();
        // The row's position is the index of the first row whose texts equal the poster's row
        // texts.
        int position = rows(list).stream().map(this::texts).toList().indexOf(texts(row(list, poster)));
        list.performItemClick(row(list, poster), position, list.getAdapter().getItemId(position));
        DetailsExchangeActivity details = openStarted(main.get(), DetailsExchangeActivity.class).get();
        // The post card's wage text is filled only once the details have loaded.
        waitFor(() -> !text(card(details, true), R.id.exchange_detail_activity_post_user_wage).isEmpty());
        return details;
    }

    private View card(DetailsExchangeActivity details, boolean post) {
        // true picks the post card, false the offer card.
        return details.findViewById(post ? R.id.exchange_detail_activity_post_container : R.id.exchange_detail_activity_offer_container);
    }

    private String cookWage(String wage) {
        // Builds the expected wage line for the Cook position, with the wage passed through the
        // app's currency formatter, for example "19.00".
        return string(R.string.exchange_detail_activity_wage_position, "Cook", CurrencyFormatter.getFormattedCurrency(wage));
    }

    @Test
    public void listShowsSwapsAndDrops() {
        ListView list = openList();

        List<String> swap = texts(row(list, "Sam Cook"));
        assertTrue(swap.toString(), swap.contains("Jamie Cook") && swap.contains("Kitchen"));
        // A swap offers a shift back, so its row has no "no shift" text; the drop row shows it.
        assertFalse(swap.toString(), swap.contains(string(R.string.no_shift)));
        List<String> drop = texts(row(list, "Rae Server"));
        assertTrue(drop.toString(), drop.contains("Morgan Host") && drop.contains(string(R.string.no_shift)));
        assertTrue(drop.toString(), drop.contains("Front of House") && drop.contains("Patio"));
    }

    @Test
    public void detailsShowBothCardsWithTheirWages() {
        DetailsExchangeActivity details = openDetails("Sam Cook");
        // Waits for the exact wage, because the wage text may first show something else.
        waitFor(() -> cookWage("19.00").equals(text(card(details, true), R.id.exchange_detail_activity_post_user_wage)));

        assertEquals(string(R.string.exchange_detail_activity_title_exchange), details.getTitle().toString());
        View post = card(details, true), offer = card(details, false);
        assertEquals(string(R.string.exchange_detail_activity_card_post), text(post, R.id.exchange_detail_activity_post_title));
        assertEquals("Sam Cook", text(post, R.id.exchange_detail_activity_post_user_name));
        assertEquals(cookWage("19.00"), text(post, R.id.exchange_detail_activity_post_user_wage));
        assertEquals("Can we swap? I need the evening free.", text(post, R.id.exchange_detail_activity_post_notes));
        assertEquals(string(R.string.exchange_detail_activity_card_offer_shift), text(offer, R.id.exchange_detail_activity_post_title));
        assertEquals("Jamie Cook", text(offer, R.id.exchange_detail_activity_post_user_name));
        assertEquals(cookWage("18.50"), text(offer, R.id.exchange_detail_activity_post_user_wage));
        // The swap's offer card shows its shift container; the drop hides it.
        assertEquals(View.VISIBLE, offer.findViewById(R.id.exchange_detail_activity_shift_container).getVisibility());
        assertEquals("Main Street", text(offer, R.id.exchange_detail_activity_post_location));
    }

    @Test
    public void approvingAfterConfirmationSwapsTheShifts() {
        DetailsExchangeActivity details = openDetails("Sam Cook");

        details.findViewById(R.id.exchange_detail_activity_approve_button).performClick();
        // The confirmation dialog is shown synchronously on the click.
        Dialog confirm = dialog();
        assertEquals(string(R.string.exchange_detail_activity_approve_confirmation), dialogMessage(confirm));
        tap(confirm, DialogInterface.BUTTON_POSITIVE);
        waitFor(details::isFinishing);
        assertEquals(string(R.string.exchange_detail_activity_approve_success), ShadowToast.getTextOfLatestToast());
        // User 8 is Jamie; the wide date range takes the whole schedule, which must now contain
        // shift 1014.
        String schedule = otherManager("GET", "users/8/schedule?start=2000-01-01&end=2100-01-01", null).toString();
        assertTrue("Jamie has Sam's shift", schedule.contains("\"id\":1014"));

        // Restarting main reloads the list, leaving one exchange.
        returnToMain();
        waitFor(() -> list().getAdapter().getCount() == 1);
        assertEquals(1, list().getAdapter().getCount());
    }

    @Test
    public void decliningADropAfterConfirmationRemovesIt() {
        DetailsExchangeActivity details = openDetails("Rae Server");
        assertEquals(string(R.string.exchange_detail_activity_title_drop), details.getTitle().toString());
        assertEquals(View.GONE, card(details, false).findViewById(R.id.exchange_detail_activity_shift_container).getVisibility());

        details.findViewById(R.id.exchange_detail_activity_decline_button).performClick();
        Dialog confirm = dialog();
        assertEquals(string(R.string.exchange_detail_activity_decline_confirmation), dialogMessage(confirm));
        tap(confirm, DialogInterface.BUTTON_POSITIVE);
        waitFor(details::isFinishing);
        assertEquals(string(R.string.exchange_detail_activity_decline_success), ShadowToast.getTextOfLatestToast());
        // Only the swap remains on the server after the drop is declined.
        assertEquals(1, otherManager("GET", "exchanges", null).optJSONArray("exchanges").length());
    }

    @Test
    public void fatigueWarningOnApprovalCanBeOverridden() {
        DetailsExchangeActivity details = openDetails("Rae Server");
        // Meanwhile another manager gives Morgan a morning shift on the dropped shift's day.
        ScheduledShift dropped = app.getDAOSession().getScheduledShiftDao().load(1038L);
        // The server takes seconds, so milliseconds are divided by 1000.
        long start = dropped.getStartsAt().getTime() / 1000;
        // Gives user 5 (Morgan) a shift from 6 hours to 1 hour before the dropped one starts; for
        // a 17:00 start, that is 11:00 to 16:00.
        otherManager("POST", "departments/21/shifts", "{\"shift\":{\"user_id\":5,\"date\":\"" + dropped.getDateString()
                + "\",\"starts_at\":" + (start - 6 * 3600) + ",\"ends_at\":" + (start - 3600) + "}}");

        details.findViewById(R.id.exchange_detail_activity_approve_button).performClick();
        // Accepting the confirmation leads to the fatigue warning, not yet the approval.
        tap(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> dialog() != null);
        Dialog fatigue = dialog();
        assertTrue(dialogMessage(fatigue), dialogMessage(fatigue).startsWith("Morgan Host would work 13.0 hours"));
        // The screen stays open until the fatigue warning is answered.
        assertFalse(details.isFinishing());
        tap(fatigue, DialogInterface.BUTTON_POSITIVE);
        waitFor(details::isFinishing);
        assertEquals(string(R.string.exchange_detail_activity_approve_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, otherManager("GET", "exchanges", null).optJSONArray("exchanges").length());
    }

    @Test
    public void approvingAnExchangeDeclinedElsewhereShowsTheServerMessage() {
        DetailsExchangeActivity details = openDetails("Sam Cook");
        // Exchange 700 is deleted on the server after its details loaded.
        otherManager("DELETE", "exchanges/700", null);

        MSLButton approve = details.findViewById(R.id.exchange_detail_activity_approve_button);
        approve.performClick();
        tap(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "exchanges 700 not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("exchanges 700 not found", ShadowToast.getTextOfLatestToast());
        assertFalse(details.isFinishing());
        // After the failure, the button is clickable again and shows its first child, so the
        // manager can retry.
        assertTrue("can try again", approve.isClickable());
        assertEquals(View.VISIBLE, approve.getChildAt(0).getVisibility());
    }

    @Test
    public void viewScheduleOpensTheCalendarWithItsLegend() {
        DetailsExchangeActivity details = openDetails("Sam Cook");

        card(details, true).findViewById(R.id.exchange_detail_activity_view_schedule).performClick();
        // The calendar opens from details, so details is stopped behind it.
        ExchangeCalendarActivity calendar = openStarted(details, ExchangeCalendarActivity.class).get();
        assertEquals("Sam Cook", calendar.getTitle().toString());
        ListView day = calendar.findViewById(R.id.employee_calendar_activity_listview);
        // Sam's day holds two rows: the new shift and the old shift.
        waitFor(() -> day.getAdapter().getCount() == 2);
        List<String> shown = rows(day).stream().flatMap(r -> texts(r).stream()).toList();
        assertTrue(shown.toString(), shown.contains(string(R.string.new_shift)) && shown.contains(string(R.string.old_shift)));

        shadowOf(calendar).clickMenuItem(R.id.action_show_legend);
        Dialog legend = dialog();
        assertNotNull(legend);
        List<String> entries = texts(legend.getWindow().getDecorView());
        assertTrue(entries.toString(), entries.contains(string(R.string.new_shift)) && entries.contains(string(R.string.old_shift)));

        // The legend entry that takes the click is the parent of the text view showing "old
        // shift".
        View oldShift = (View) withText(legend.getWindow().getDecorView(), string(R.string.old_shift)).getParent();
        oldShift.performClick();
        // Tapping the entry closes the legend.
        waitFor(() -> !legend.isShowing());
        assertFalse("the entry jumps to the old shift's day", legend.isShowing());
    }

    @Test
    public void calendarOfTheDropsTakerListsTheNewShiftOnItsDay() {
        DetailsExchangeActivity details = openDetails("Rae Server");

        // The offer card's schedule button opens the taker's calendar, titled with Morgan's name.
        card(details, false).findViewById(R.id.exchange_detail_activity_view_schedule).performClick();
        ExchangeCalendarActivity calendar = openStarted(details, ExchangeCalendarActivity.class).get();
        assertEquals("Morgan Host", calendar.getTitle().toString());
        ListView day = calendar.findViewById(R.id.employee_calendar_activity_listview);
        // The taker's day has one row, the shift they would take over.
        waitFor(() -> day.getAdapter().getCount() == 1);
        List<String> shown = rows(day).stream().flatMap(r -> texts(r).stream()).toList();
        assertTrue(shown.toString(), shown.contains(string(R.string.new_shift)));
    }
}
