/*
 * Runs the kiosk's clock-in through its camera page, using the page and wait helpers from Kiosk.
 * The first test takes a photo, uses it and clocks in. It then follows the stored open punch's
 * first mugshot URL to the test server, which must answer with a JPEG. The second test checks that
 * a photo taken but not used is dropped, both when the employee goes back and when the kiosk times
 * out and another ID is entered.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.component.MSLButton;

public class PhotoPunchTest extends Kiosk {

    @Test
    public void punchCarriesThePhotoTakenAtTheKiosk() throws Exception {
        openKiosk(KIOSK_MANAGER);
        enterId("B1003");
        // Kept so it can be tapped again after the camera page, since the punch only goes through
        // once a photo has been used.
        MSLButton clockIn = punchButton(R.id.clock_out_in_view);

        // No photo yet: the camera page comes first.
        clockIn.performClick();
        assertSame(view(R.id.take_photo_view), page());
        assertEquals("Take a photo to clock in",
                ((TextView) view(R.id.take_photo_button_textview_instructions)).getText().toString());
        view(R.id.take_photo_button_take_photo).performClick();
        // The picture arrives through the camera callback, so the test waits for the preview
        // before pressing Use.
        waitFor(() -> view(R.id.take_photo_container_preview).getVisibility() == View.VISIBLE);
        view(R.id.take_photo_button_use_photo).performClick();
        assertSame(view(R.id.clock_out_in_view), page());
        assertEquals(View.VISIBLE, view(R.id.clock_out_in_user_photo).getVisibility());

        tapUntil(clockIn, "Clocked in at ");

        assertTrue(text(clockIn).startsWith("Clocked in at "));
        // Picks user 3's open punch (punched_out_at 0); exactly one must exist, so a second punch
        // from the repeated taps would fail here.
        List<JsonObject> punches = stored("punches", p -> num(p, "user_id") == 3 && num(p, "punched_out_at") == 0);
        assertEquals(1, punches.size());
        String mugshot = punches.get(0).getAsJsonArray("mugshot_urls").get(0).getAsString();
        assertTrue(mugshot, mugshot.startsWith(server.url() + "/uploads/"));
        assertFalse(mugshot.contains("?"));
        // The server holds the JPEG there.
        HttpURLConnection photo = (HttpURLConnection) new URL(mugshot).openConnection();
        assertEquals(200, photo.getResponseCode());
        assertEquals("image/jpeg", photo.getContentType());
        try (InputStream in = photo.getInputStream()) {
            byte[] jpeg = in.readAllBytes();
            // 0xFF 0xD8 is the JPEG start-of-image marker, so this checks the body itself is a
            // JPEG and not only labelled as one.
            assertEquals((byte) 0xFF, jpeg[0]);
            assertEquals((byte) 0xD8, jpeg[1]);
        }
    }

    @Test
    public void leavingThePhotoPageDiscardsAPhotoNotUsed() {
        openKiosk(KIOSK_MANAGER);
        enterId("B1003");
        MSLButton clockIn = punchButton(R.id.clock_out_in_view);
        clockIn.performClick();
        view(R.id.take_photo_button_take_photo).performClick();
        waitFor(() -> view(R.id.take_photo_container_preview).getVisibility() == View.VISIBLE);

        // Back, then Clock in again: the camera, not the photo just taken.
        view(R.id.back_button).performClick();
        assertSame(view(R.id.clock_out_in_view), page());
        clockIn.performClick();
        assertSame(view(R.id.take_photo_view), page());
        assertEquals(View.GONE, view(R.id.take_photo_container_preview).getVisibility());

        // A photo left there when the kiosk times out is not offered to the next employee.
        view(R.id.take_photo_button_take_photo).performClick();
        waitFor(() -> view(R.id.take_photo_container_preview).getVisibility() == View.VISIBLE);
        // Sixteen idle seconds outlast the kiosk timeout here, as the next line shows the kiosk
        // back on the ID entry page.
        idle(Duration.ofSeconds(16));
        assertSame(view(R.id.enter_user_key_container), page());
        // A different employee, so this checks that a leftover photo does not pass from one user
        // to the next.
        enterId("B1005");
        punchButton(R.id.clock_out_in_view).performClick();
        assertSame(view(R.id.take_photo_view), page());
        assertEquals(View.GONE, view(R.id.take_photo_container_preview).getVisibility());
    }
}
