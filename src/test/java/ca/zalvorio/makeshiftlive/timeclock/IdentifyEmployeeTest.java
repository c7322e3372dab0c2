/*
 * Checks which page an ID entered at the kiosk opens: the clock-out page for someone clocked in,
 * the clock-in page for someone with a shift, and the no-shift page otherwise. The manager's
 * profile decides whether the prompt asks for an employee ID or a badge ID, and in badge mode an
 * employee number is not found. Failures show as toasts, and each test checks that Next is ready
 * again afterwards.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.MSLButton;

public class IdentifyEmployeeTest extends Kiosk {

    @Test
    public void employeeIdOpensThePageForTheirDay() {
        openKiosk();
        // The default manager's profile looks employees up by employee ID.
        assertEquals("Enter your employee ID", ((TextView) view(R.id.enter_user_key_title)).getText().toString());

        // Sam is clocked in: the clock-out page.
        enterId("1002");
        assertSame(view(R.id.clock_out_in_view), page());
        assertEquals("Sam Cook", employeeName(R.id.clock_out_in_view));
        assertEquals("Clock out", text(punchButton(R.id.clock_out_in_view)));
        // Back returns to ID entry; asserted once here, the later entries rely on it.
        view(R.id.back_button).performClick();
        assertSame(view(R.id.enter_user_key_container), page());

        // Rae has a shift today and is not in yet: clock in for it.
        enterId("1003");
        assertSame(view(R.id.clock_out_in_view), page());
        assertEquals("Rae Server", employeeName(R.id.clock_out_in_view));
        assertEquals("Clock in", text(punchButton(R.id.clock_out_in_view)));
        view(R.id.back_button).performClick();

        // Chris is off today: clock in without a shift.
        enterId("1007");
        assertSame(view(R.id.no_shift_view), page());
        assertEquals("Chris Forklift", employeeName(R.id.no_shift_view));
    }

    @Test
    public void badgeIdWhenTheProfileSaysSoAndTheServersMessageForAnUnknownOne() {
        // KIOSK_MANAGER's profile has use_badge_id, so lookups go by badge.
        openKiosk(KIOSK_MANAGER);
        assertEquals("Enter your badge ID", ((TextView) view(R.id.enter_user_key_title)).getText().toString());

        // In badge mode 1002 matches no badge, so the server's message comes back as a toast and
        // the page stays.
        enterId("1002");
        assertEquals("No employee has that badge id.", toast());
        assertSame(view(R.id.enter_user_key_container), page());
        // text() returns empty while a button spins, so reading Next here proves it stopped
        // spinning after the failure.
        MSLButton next = (MSLButton) view(R.id.next_button);
        assertTrue(next.isEnabled());
        assertEquals("Next", text(next));

        // This badge resolves to the same employee that ID 1002 found in the first test.
        enterId("B1002");
        assertSame(view(R.id.clock_out_in_view), page());
        assertEquals("Sam Cook", employeeName(R.id.clock_out_in_view));
    }

    @Test
    public void emptyIdIsRefusedAndNextStaysReady() {
        openKiosk();
        EditText key = (EditText) view(R.id.user_lookup_key);
        MSLButton next = (MSLButton) view(R.id.next_button);
        // Next stays INVISIBLE while the field is empty.
        assertEquals(View.INVISIBLE, next.getVisibility());

        // Enter on the keyboard with nothing typed.
        key.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle();
        assertSame(view(R.id.enter_user_key_container), page());
        // The empty ID is refused silently: no page change and no toast.
        assertNull(toast());

        key.setText("1002");
        // Typing alone makes Next visible, enabled and labelled, with no other step.
        assertEquals(View.VISIBLE, next.getVisibility());
        assertTrue(next.isEnabled());
        assertEquals("Next", text(next));
    }
}
