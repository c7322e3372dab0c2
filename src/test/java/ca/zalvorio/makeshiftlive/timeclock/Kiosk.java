package ca.zalvorio.makeshiftlive.timeclock;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.MSLButton;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.testsupport.SessionAppTest;

/**
 * The kiosk as a manager opens it (signed in, Settings in the slide menu, the timeclock switch),
 * and what an employee does at it and sees there.
 */
abstract class Kiosk extends SessionAppTest {
    /** The seeded manager whose profile has use_badge_id and enable_photo_punches. */
    protected static final String KIOSK_MANAGER = "kiosk@example.com";

    protected ActivityController<TimeclockActivity> kiosk;

    protected TimeclockActivity openKiosk(String email) {
        // The manager has let the app use the camera (photo punches ask for it).
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<MainActivity> main = signInToMain(email);
        waitFor(() -> main.get().getSlideMenu().isResumed());
        main.get().findViewById(R.id.slide_menu_settings).performClick();
        waitFor(() -> main.get().findViewById(R.id.settings_fragment_timeclock_container) != null);
        main.get().findViewById(R.id.settings_fragment_timeclock_container).performClick();
        Intent intent = started(TimeclockActivity.class);
        main.pause().stop();
        kiosk = Robolectric.buildActivity(TimeclockActivity.class, intent).setup();
        return kiosk.get();
    }

    protected TimeclockActivity openKiosk() {
        return openKiosk(MANAGER);
    }

    protected View view(int id) {
        return kiosk.get().findViewById(id);
    }

    /** Types the id and taps Next; waits until the kiosk has accepted it or said why not. */
    protected void enterId(String id) {
        ShadowToast.reset();
        ((EditText) view(R.id.user_lookup_key)).setText(id);
        MSLButton next = (MSLButton) view(R.id.next_button);
        next.performClick();
        waitFor(() -> text(next).equals(kiosk.get().getString(R.string.id_accepted)) || toast() != null);
        page();
    }

    /** The page on screen, once its slide animation has ended. */
    protected View page() {
        idle(Duration.ofMillis(600));
        View shown = null;
        for (int id : new int[]{R.id.enter_user_key_container, R.id.admin_container, R.id.clock_out_in_view,
                R.id.no_shift_view, R.id.picker_view, R.id.take_photo_view}) {
            if (view(id).getVisibility() == View.VISIBLE) {
                if (shown != null) throw new AssertionError("two pages on screen");
                shown = view(id);
            }
        }
        return shown;
    }

    protected static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The clock in/out button of a page. */
    protected MSLButton punchButton(int page) {
        return view(page).findViewById(R.id.clock_out_in_button);
    }

    protected MSLButton breakButton() {
        return view(R.id.clock_out_in_view).findViewById(R.id.break_clock_out_in_button);
    }

    protected String employeeName(int page) {
        return ((TextView) view(page).findViewById(R.id.clock_out_in_employee_name)).getText().toString();
    }

    /** What a button says (its text, or nothing while it spins). */
    protected static String text(MSLButton button) {
        TextView label = (TextView) button.getChildAt(0);
        return label.getVisibility() == View.VISIBLE ? label.getText().toString() : "";
    }

    /** Taps a button and waits until it says something that starts so. */
    protected void tapUntil(MSLButton button, String start) {
        button.performClick();
        waitFor(() -> text(button).startsWith(start) || toast() != null);
    }

    /** On the no-shift page: opens a row's picker and taps the row of that name. */
    protected void pick(int row, String name) {
        view(R.id.no_shift_view).findViewById(row).performClick();
        page();
        ViewGroup list = view(R.id.picker_view).findViewById(R.id.pick_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View entry = list.getChildAt(i);
            if (name.equals(((TextView) entry.findViewById(R.id.name)).getText().toString())) {
                entry.performClick();
                page();
                return;
            }
        }
        throw new AssertionError("no row " + name + " in the picker");
    }

    /** The stand-in server's rows of a table that match. */
    protected List<JsonObject> stored(String table, java.util.function.Predicate<JsonObject> which) {
        return server.rows(table).stream().filter(which).collect(Collectors.toList());
    }

    protected static long num(JsonObject row, String key) {
        return row.get(key) == null || row.get(key).isJsonNull() ? 0 : row.get(key).getAsLong();
    }
}
