/*
 * Deletes a shift from the shift builder opened on the day view. On success the shift is gone from
 * the server, while the open punch that belonged to it stays, now with no shift. When the server
 * refuses because the shift was already deleted, its message shows in a toast and the builder
 * stays open with save still visible.
 */
package ca.zalvorio.makeshiftlive.builder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import ca.zalvorio.library.bootstrap.storage.AuthTokenStore;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MainActivity;

public class DeleteShiftTest extends AbstractBuilderTest {

    /** Pat's shift today, which Pat's open punch belongs to. */
    private static final long PATS_SHIFT = 1113;
    private static final long PATS_PUNCH = 2036;

    @Test
    public void deletesShiftAndKeepsItsPunch() throws Exception {
        MainActivity main = mainScreen();
        ShiftBuilderActivity builder = editDetails(main, PATS_SHIFT);

        builder.findViewById(R.id.shift_builder_button_delete).performClick();
        waitFor(builder::isFinishing);

        assertTrue(builder.isFinishing());
        assertEquals(0, rows(timesheets(WAREHOUSE, 0), "shifts", "id", PATS_SHIFT).size());
        // The punch is still among today's punches, with shift_id null instead of the deleted
        // shift's id.
        assertTrue(rows(timesheets(WAREHOUSE, 0), "punches", "id", PATS_PUNCH).get(0).isNull("shift_id"));
    }

    @Test
    public void serverRefusalShowsItsMessageAndKeepsBuilderOpen() {
        MainActivity main = mainScreen();
        ShiftBuilderActivity builder = editDetails(main, PATS_SHIFT);
        // Meanwhile the shift is deleted elsewhere.
        serverCall("DELETE", "/api/live/v3/shifts/" + PATS_SHIFT, AuthTokenStore.retrieveAuthToken(), null);

        // The builder still holds the shift it loaded, so its delete request reaches the server
        // after the shift is already gone there.
        builder.findViewById(R.id.shift_builder_button_delete).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        // The toast shows the server's error text as returned, naming the shift id that was sent.
        assertEquals("shifts " + PATS_SHIFT + " not found", ShadowToast.getTextOfLatestToast());
        assertFalse(builder.isFinishing());
        assertEquals(View.VISIBLE, builder.getSupportActionBar().getCustomView()
                .findViewById(R.id.shift_builder_actionbar_save).getVisibility());
    }
}
