package ca.zalvorio.makeshiftlive.approvals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;


import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.testsupport.SessionAppTest;

/**
 * Approvals tests start signed in on the main screen and open Approvals from the slide menu, or
 * from a push's extras. The screens they open are closed after each test, so none of them stays
 * on the app's one event bus.
 */
public abstract class ApprovalsScreenTest extends SessionAppTest {
    protected static final int EXCHANGES_TAB = 1;
    protected static final int TIME_OFF_TAB = 2;

    protected ActivityController<MainActivity> main;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private String otherToken;

    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> c = opened.get(i);
            Lifecycle.State state = ((LifecycleOwner) c.get()).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) c.pause();
            if (state.isAtLeast(Lifecycle.State.STARTED)) c.stop();
            if (state.isAtLeast(Lifecycle.State.CREATED)) c.destroy();
        }
    }

    /** Signs in, then opens Approvals as a person does: the slide menu's approvals item. */
    protected ApprovalsFragment openApprovals() {
        return openApprovals(intent -> { });
    }

    /** As openApprovals(), with the main screen's intent or stored settings made ready first. */
    protected ApprovalsFragment openApprovals(Consumer<Intent> before) {
        opened.add(main = signInToMain(MANAGER, before));
        main.get().findViewById(R.id.slide_menu_approvals_group).performClick();
        waitFor(() -> approvals() != null && approvals().isResumed());
        return approvals();
    }

    /** Signs in, then opens the main screen as a push does: on the given approvals tab. */
    protected ApprovalsFragment openApprovalsFromPush(int tab, long timeOffId) {
        opened.add(main = signInToMain(MANAGER, intent -> intent.putExtra("FCM_APPROVALS_SELECTION", tab)
                .putExtra("timeoff id intent key", timeOffId)));
        waitFor(() -> approvals() != null && approvals().isResumed());
        return approvals();
    }

    protected ApprovalsFragment approvals() {
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ApprovalsFragment) return (ApprovalsFragment) f;
        }
        return null;
    }

    /** The page of the approvals tabs of that class. */
    protected <T extends Fragment> T page(Class<T> type) {
        for (Fragment f : approvals().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Starts the screen as the app would, and closes it after the test. */
    protected <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c;
    }

    /** Opens the screen the given one just started; the one behind it stops, as on a device. */
    protected <T extends Activity> ActivityController<T> openStarted(Activity from, Class<T> type) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        for (ActivityController<?> c : opened) {
            if (c.get() == from) c.pause().stop();
        }
        return open(type, intent);
    }

    /** Back on the main screen after the screen on top of it finished. */
    protected void returnToMain() {
        main.restart().resume();
        waitFor(() -> true);
    }

    /** The list's rows: the adapter's view for each row it currently shows. */
    protected List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /** The first row showing that text. */
    protected View row(ListView list, String text) {
        for (View r : rows(list)) {
            if (texts(r).contains(text)) return r;
        }
        throw new AssertionError("no row with " + text + " in " + rows(list).stream().map(this::texts).toList());
    }

    /** Every visible text in the view and its children. */
    protected List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** The text view showing exactly that text, or null. */
    protected TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The dialog on top, shown since the last call, or null. */
    protected Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    protected String dialogMessage(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps a button of the dialog on top (DialogInterface.BUTTON_POSITIVE or _NEGATIVE). */
    protected void tap(Dialog d, int which) {
        View button = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(which);
        button.performClick();
        ShadowDialog.reset();
        waitFor(() -> true);
    }

    protected String string(int id, Object... args) {
        return app.getString(id, args);
    }

    /**
     * A call of another manager (another device) to the stand-in server, for changes the app
     * learns of only on its next download. Returns the answer's JSON.
     */
    protected JSONObject otherManager(String method, String path, String json) {
        if (otherToken == null) otherToken = serverToken(MANAGER);
        try {
            return serverCall(method, "/api/live/v3/" + path, otherToken, json).getJSONObject("body");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }
}
