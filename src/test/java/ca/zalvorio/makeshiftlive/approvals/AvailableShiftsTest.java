/*
 * Tests the available-shifts tab and its details screen against seeded departments and shifts.
 * openList stores the department as last viewed before the main screen starts, then waits for that
 * department's shift count. openDetails taps a row, opens the details activity that was started,
 * and waits for a given person to appear. Assignments are then checked on the server through
 * another manager's GET, including the requirement and fatigue dialogs they trigger, and deleting
 * a shift must close details and empty the list once main gets the result.
 */
package ca.zalvorio.makeshiftlive.approvals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.json.JSONArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.approvals.availableshifts.AvailableShiftsFragment;
import ca.zalvorio.makeshiftlive.approvals.availableshifts.DetailsAvailableShiftActivity;
import ca.zalvorio.makeshiftlive.component.MSLButton;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;

/** Issue 14, available shifts: the list, the details, assigning (requirement and fatigue) and deleting. */
public class AvailableShiftsTest extends ApprovalsScreenTest {
    /** Seeded departments: Kitchen (shift 400), Front of House (401, 403) and Warehouse (402). */
    private static final long KITCHEN = 20;
    private static final long FRONT_OF_HOUSE = 21;
    private static final long WAREHOUSE = 22;

    /**
     * Throws unless the available-shifts page exists with a view, so it is called only after
     * openList has waited for it.
     */
    private ListView list() {
        return page(AvailableShiftsFragment.class).getView().findViewById(R.id.list_fragment_listview);
    }

    /** Opens Approvals with that department selected, once its list shows that many shifts. */
    private ListView openList(long department, int shifts) {
        // The consumer runs before the main screen starts, so the tab loads with this department
        // already chosen.
        openApprovals(intent -> PreferencesUtil.setLastViewedDepartmentId(department));
        // The exact count must match, so a list still showing another department's shifts does not
        // end the wait.
        waitFor(() -> page(AvailableShiftsFragment.class) != null && list().getAdapter() != null
                && list().getAdapter().getCount() == shifts);
        return list();
    }

    private String requests(int n) {
        // n serves both as the plural quantity and as the format argument.
        return app.getResources().getQuantityString(R.plurals.available_shifts_fragment_request_count, n, n);
    }

    /** Taps the list row showing that text, opens the details screen it starts and waits for that person. */
    private DetailsAvailableShiftActivity openDetails(long department, String rowText, String person) {
        // From the seeded data, Front of House has two shifts (401 and 403) and the other
        // departments one each.
        ListView list = openList(department, department == FRONT_OF_HOUSE ? 2 : 1);
        View row = row(list, rowText);
        // The row's position is the index of the first row whose texts equal the matched row's.
        int position = rows(list).stream().map(this::texts).toList().indexOf(texts(row));
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        // openStarted also pauses and stops main, as happens on a device when details open.
        DetailsAvailableShiftActivity details = openStarted(main.get(), DetailsAvailableShiftActivity.class).get();
        // The person's name appears only after the details screen has loaded its people.
        waitFor(() -> texts(details.findViewById(R.id.available_shift_detail_activity_main_container)).contains(person));
        return details;
    }

    /** The rows of one section of the details screen (assigned, available or requested). */
    private List<View> sectionRows(Activity details, int container) {
        // Only direct children are taken; each child of the section container is one person row.
        ViewGroup group = details.findViewById(container);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) out.add(group.getChildAt(i));
        return out;
    }

    private View person(Activity details, int container, String name) {
        for (View r : sectionRows(details, container)) {
            if (texts(r).contains(name)) return r;
        }
        // On failure, the message lists every row's texts to show what the section held.
        throw new AssertionError(name + " not in " + sectionRows(details, container).stream().map(this::texts).toList());
    }

    private MSLButton assignButton(View personRow) {
        return personRow.findViewById(R.id.available_requested_row_assign_shift);
    }

    private List<Long> assignedOnServer(long shiftId) {
        JSONArray assigned = otherManager("GET", "available_shifts/" + shiftId, null).optJSONArray("assigned_users");
        List<Long> ids = new ArrayList<>();
        // optLong yields 0 for a row without user_id.
        for (int i = 0; i < assigned.length(); i++) ids.add(assigned.optJSONObject(i).optLong("user_id"));
        return ids;
    }

    @Test
    public void listShowsTheDepartmentsOpenShiftsWithTheirRequestCounts() {
        ListView list = openList(KITCHEN, 1);

        List<String> catering = texts(row(list, "Cook"));
        assertTrue(catering.toString(), catering.contains("Kitchen"));
        assertTrue(catering.toString(), catering.contains(requests(2)));

        // Another department picked from the menu: the list shows its shifts instead.
        shadowOf(main.get()).clickMenuItem(R.id.action_pick_department);
        // Main is paused, stopped and restarted around the picker, so the result is delivered
        // during restart and the list reloads on resume.
        Intent toPicker = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        main.pause().stop().restart();
        shadowOf(main.get()).receiveResult(toPicker, Activity.RESULT_OK,
                new Intent().putExtra("department picked id intent key", FRONT_OF_HOUSE));
        main.resume();
        // Front of House has two shifts, so a count of 2 means the new department is shown.
        waitFor(() -> list().getAdapter().getCount() == 2);
        assertEquals(2, list().getAdapter().getCount());
        list = list();
        List<String> party = texts(row(list, "Server"));
        assertTrue(party.toString(), party.contains("Front of House") && party.contains("Bar"));
        assertTrue(party.toString(), party.contains(requests(1)));
        assertTrue(texts(row(list, "Host")).contains("Front of House"));
    }

    @Test
    public void detailsShowRequestsAvailableAndAssignedPeople() {
        DetailsAvailableShiftActivity details = openDetails(KITCHEN, "Cook", "Sam Cook");

        List<String> sam = texts(person(details, R.id.available_shift_detail_activity_requested_row_container, "Sam Cook"));
        // Sam requested the shift and shows the shift position's wage (19.00); Lee, only
        // available, shows the general wage (15.75).
        assertTrue("wage of the shift's position: " + sam, sam.stream().anyMatch(t -> t.contains("19.00")));
        person(details, R.id.available_shift_detail_activity_requested_row_container, "Jamie Cook");
        List<String> lee = texts(person(details, R.id.available_shift_detail_activity_available_row_container, "Lee Dish"));
        assertTrue("general wage without that position: " + lee, lee.stream().anyMatch(t -> t.contains("15.75")));
        // The title ends with assigned / required, so nobody is assigned yet out of two needed.
        assertTrue(text(details, R.id.available_shift_detail_activity_assigned_title).endsWith("0 / 2"));
        // An empty assigned section holds a single row with the placeholder text.
        assertEquals(List.of(string(R.string.detail_available_shift_activity_no_available_assigned)),
                texts(sectionRows(details, R.id.available_shift_detail_activity_assigned_row_container).get(0)));
        assertTrue(text(details, R.id.available_shift_detail_activity_shift_details_text).endsWith("Catering order"));
    }

    /** Taps the person's assign button and, at the fatigue warning everyone here gets, continues. */
    private void assignDespiteFatigue(MSLButton assign) {
        assign.performClick();
        waitFor(() -> dialog() != null);
        tap(dialog(), DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void assigningUpToTheRequirementOffersRemovalAndBeyondItAsksFirst() {
        DetailsAvailableShiftActivity details = openDetails(KITCHEN, "Cook", "Sam Cook");
        int requested = R.id.available_shift_detail_activity_requested_row_container;

        assignDespiteFatigue(assignButton(person(details, requested, "Sam Cook")));
        waitFor(() -> text(details, R.id.available_shift_detail_activity_assigned_title).endsWith("1 / 2"));
        // Only user 2 (Sam) is assigned on the server after the first assignment.
        assertEquals(List.of(2L), assignedOnServer(400));
        assertNull("one of two: no requirement dialog", dialog());
        person(details, R.id.available_shift_detail_activity_assigned_row_container, "Sam Cook");

        assignDespiteFatigue(assignButton(person(details, requested, "Jamie Cook")));
        // The second assignment reaches 2 / 2, which triggers the requirement-met dialog with
        // quantity 2.
        waitFor(() -> dialog() != null);
        Dialog met = dialog();
        assertEquals(app.getResources().getQuantityString(
                R.plurals.detail_available_shift_activity_requirements_met_message, 2, 2), dialogMessage(met));
        tap(met, DialogInterface.BUTTON_NEGATIVE); // keep the shift
        waitFor(() -> text(details, R.id.available_shift_detail_activity_assigned_title).endsWith("2 / 2"));
        // Both users are assigned, in assignment order.
        assertEquals(List.of(2L, 8L), assignedOnServer(400));

        MSLButton lee = assignButton(person(details, R.id.available_shift_detail_activity_available_row_container, "Lee Dish"));
        // Going past the requirement asks at once, so the dialog is read right after the click
        // with no wait.
        lee.performClick();
        Dialog exceeded = dialog();
        assertNotNull("asks before assigning past the requirement", exceeded);
        assertEquals(app.getResources().getQuantityString(
                R.plurals.detail_available_shift_activity_requirements_exceeded_message, 2, 2), dialogMessage(exceeded));
        tap(exceeded, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> dialog() != null);
        // After the exceeded prompt, the fatigue warning follows and is also accepted, giving 3 /
        // 2.
        tap(dialog(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> text(details, R.id.available_shift_detail_activity_assigned_title).endsWith("3 / 2"));
        assertEquals(List.of(2L, 8L, 4L), assignedOnServer(400));
        // Going over the requirement leaves the details screen open.
        assertFalse(details.isFinishing());
    }

    @Test
    public void fatigueWarningCancelsOrContinues() {
        DetailsAvailableShiftActivity details = openDetails(FRONT_OF_HOUSE, "Host", "Morgan Host");
        MSLButton morgan = assignButton(person(details, R.id.available_shift_detail_activity_requested_row_container, "Morgan Host"));

        morgan.performClick();
        // Waits for the fatigue warning that names Morgan, not any other dialog.
        waitFor(() -> dialog() != null && dialogMessage(dialog()).startsWith("Morgan Host"));
        assertTrue(dialogMessage(dialog()), dialogMessage(dialog()).startsWith("Morgan Host would work 13.0 hours"));
        tap(dialog(), DialogInterface.BUTTON_NEGATIVE);
        // After cancelling, the button's first child is visible again and nothing is sent.
        assertEquals(View.VISIBLE, morgan.getChildAt(0).getVisibility());
        assertTrue(assignedOnServer(403).isEmpty());

        morgan.performClick();
        waitFor(() -> dialog() != null);
        tap(dialog(), DialogInterface.BUTTON_POSITIVE);
        // Continuing assigns user 5 on the server, and the title must show 1 / 1 at the same time.
        waitFor(() -> assignedOnServer(403).contains(5L)
                && text(details, R.id.available_shift_detail_activity_assigned_title).endsWith("1 / 1"));
    }

    @Test
    public void assigningAShiftDeletedElsewhereShowsTheServerMessage() {
        DetailsAvailableShiftActivity details = openDetails(WAREHOUSE, "Picker", "Pat Picker");
        // The shift is deleted after details loaded, so the app still shows it and only the server
        // knows.
        otherManager("DELETE", "available_shifts/402", null);

        MSLButton pat = assignButton(person(details, R.id.available_shift_detail_activity_available_row_container, "Pat Picker"));
        pat.performClick();
        // The toast shows the server's not-found message for that shift.
        waitFor(() -> "available shifts 402 not found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("available shifts 402 not found", ShadowToast.getTextOfLatestToast());
        assertEquals("spinner gone", View.VISIBLE, pat.getChildAt(0).getVisibility());
    }

    @Test
    public void deletingTheShiftClosesDetailsAndRefreshesTheList() {
        DetailsAvailableShiftActivity details = openDetails(WAREHOUSE, "Picker", "Pat Picker");
        // The Warehouse shift has no requests, so its row shows the zero-request text.
        assertTrue(texts(row(list(), "Picker")).contains(requests(0)));

        details.findViewById(R.id.available_shift_detail_activity_shift_delete_shift).performClick();
        waitFor(details::isFinishing);
        assertEquals(string(R.string.detail_available_shift_activity_shift_delete_shift_succeess), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        // Three of the four seeded shifts remain on the server.
        assertEquals(3, otherManager("GET", "available_shifts", null).optJSONArray("available_shifts").length());

        // Main gets the details screen's OK result during restart, then reloads on resume, leaving
        // Warehouse with no shifts.
        main.restart();
        shadowOf(main.get()).receiveResult(details.getIntent(), Activity.RESULT_OK, null);
        main.resume();
        waitFor(() -> list().getAdapter().getCount() == 0);
        assertEquals(0, list().getAdapter().getCount());
    }
}
