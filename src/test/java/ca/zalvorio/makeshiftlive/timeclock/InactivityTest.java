/*
 * Checks the clock-out page's inactivity timer: left untouched, it shows a countdown and then
 * returns the kiosk to ID entry. A touch sent to the activity hides the countdown and restarts the
 * wait.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.time.Duration;

import ca.zalvorio.makeshiftlive.R;

public class InactivityTest extends Kiosk {

    private TextView countdown() {
        return view(R.id.clock_out_in_view).findViewById(R.id.clock_out_in_inactivity_countdown);
    }

    @Test
    public void leftAloneTheKioskCountsDownAndReturnsToTheStart() {
        openKiosk();
        enterId("1002");
        assertSame(view(R.id.clock_out_in_view), page());

        // Six seconds untouched is enough for the countdown to show a single digit from 1 to 9.
        idle(Duration.ofSeconds(6));
        assertEquals(View.VISIBLE, countdown().getVisibility());
        assertTrue(countdown().getText().toString(), countdown().getText().toString().matches("Returning to start in [1-9]"));

        // A touch starts the wait over.
        long now = SystemClock.uptimeMillis();
        // Sent through the activity, as a finger-down at (10, 10), so its touch handling sees it.
        kiosk.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(View.INVISIBLE, countdown().getVisibility());
        // With page() adding 600 ms each time, the page holds 13.6 s after the touch but is gone
        // by 16.2 s, so the timeout falls between these.
        idle(Duration.ofSeconds(13));
        assertSame(view(R.id.clock_out_in_view), page());

        idle(Duration.ofSeconds(2));
        assertSame(view(R.id.enter_user_key_container), page());
        assertEquals(View.INVISIBLE, countdown().getVisibility());
    }
}
