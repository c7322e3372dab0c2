package ca.zalvorio.makeshiftlive.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.employees.day.EmployeeDayData;
import ca.zalvorio.makeshiftlive.testsupport.MainScreenSupport;

/**
 * What the shift builder's tests share: the signed-in main screen, the builder as the app starts
 * it, the pick lists it opens for a result, and reads from the stand-in server.
 */
public abstract class AbstractBuilderTest extends MainScreenSupport {
    /** The first department, which the main screen shows after sign-in: Warehouse. */
    protected static final long WAREHOUSE = 22;
    protected static final long PAT = 6;
    protected static final long DAY_TEMPLATE = 74;

    /**
     * The device is where the department is, so the main screen's "today" is the department's
     * today whatever the hour of the run.
     */
    @Before
    public void setDeviceZone() {
        putDeviceIn("America/Vancouver");
    }

    /** Signs in and opens the main screen, which shows the first department's day. */
    protected MainActivity mainScreen() {
        MainActivity main = signInToMain(MANAGER).get();
        waitFor(() -> main.getDepartmentId() > 0);
        return main;
    }

    /** Starts the activity that the given screen started last, as Android would. */
    protected <T extends Activity> T startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Taps the builder row, which opens a screen for a result; runs that screen with act, and
     * hands its result back to the builder.
     */
    protected <T extends Activity> void pickFor(ShiftBuilderActivity builder, int rowId, Class<T> type, Consumer<T> act) {
        builder.findViewById(rowId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(builder).getNextStartedActivityForResult();
        assertNotNull("the row opened a screen", started);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        T picker = Robolectric.buildActivity(type, started.intent).setup().get();
        act.accept(picker);
        waitFor(picker::isFinishing);
        shadowOf(builder).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> true);
    }

    /** Taps "Edit details" on the day view's row of that scheduled shift, which starts the builder. */
    protected ShiftBuilderActivity editDetails(MainActivity main, long shiftId) {
        ListView list = main.findViewById(R.id.list_fragment_listview);
        int position = waitForRow(main, shiftId);
        list.getAdapter().getView(position, null, list).findViewById(R.id.buttonEditDetails).performClick();
        return startNext(main, ShiftBuilderActivity.class);
    }

    /** Waits until the day view shows the row of that scheduled shift; its position. */
    protected int waitForRow(MainActivity main, long shiftId) {
        ListView list = main.findViewById(R.id.list_fragment_listview);
        waitFor(() -> rowOfShift(list.getAdapter(), shiftId) >= 0);
        int position = rowOfShift(list.getAdapter(), shiftId);
        assertTrue("row of shift " + shiftId + " shown", position >= 0);
        return position;
    }

    private static int rowOfShift(ListAdapter adapter, long shiftId) {
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            EmployeeDayData data = (EmployeeDayData) adapter.getItem(i);
            if (data.getShift() != null && data.getShift().getId() == shiftId) return i;
        }
        return -1;
    }

    /** The stand-in's day of the department, so many days from today. */
    protected static String timesheets(long departmentId, int days) {
        String day = LocalDate.now().plusDays(days).toString();
        return "departments/" + departmentId + "/timesheets?start=" + day + "&end=" + day;
    }

    /** Epoch seconds of that time on the day so many days from today, in the device's zone. */
    protected static long at(int days, int hour, int minute) {
        return LocalDate.now().plusDays(days).toDateTime(new LocalTime(hour, minute)).getMillis() / 1000;
    }

    /** Waits for the list's data from the server, then taps the row of that entity id. */
    protected void tapRow(DataSelectionActivity picker, long id) {
        ListView list = picker.findViewById(R.id.list_fragment_listview);
        waitFor(() -> positionOf(list.getAdapter(), id) >= 0);
        ListAdapter adapter = list.getAdapter();
        int position = positionOf(adapter, id);
        assertTrue("row of id " + id + " listed", position >= 0);
        list.performItemClick(adapter.getView(position, null, list), position, id);
    }

    private static int positionOf(ListAdapter adapter, long id) {
        for (int i = 0; i < adapter.getCount(); i++) if (adapter.getItemId(i) == id) return i;
        return -1;
    }

    protected void save(ShiftBuilderActivity builder) {
        builder.getSupportActionBar().getCustomView().findViewById(R.id.shift_builder_actionbar_save).performClick();
    }

    /** Runs the action and waits for the dialog it opens (earlier dialogs do not count). */
    protected AlertDialog dialogAfter(Runnable action) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        action.run();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue("a dialog shows", dialog != before && dialog.isShowing());
        return dialog;
    }

    /** The dialog's button handler runs on the main looper, so it is idled after the tap. */
    protected void clickPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The rows of the stand-in's answer to a GET whose key has that value: a later read. */
    protected List<JSONObject> rows(String path, String array, String key, long value) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = serverGet(path).optJSONArray(array);
        for (int i = 0; a != null && i < a.length(); i++) {
            if (a.optJSONObject(i).optLong(key) == value) out.add(a.optJSONObject(i));
        }
        return out;
    }
}
