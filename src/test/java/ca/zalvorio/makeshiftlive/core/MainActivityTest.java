/*
 * Tests the main screen after sign-in: what it opens on, the drawer opened from the toolbar, and
 * the chosen department and job sites surviving activity recreation. The picker screen is never
 * run. Its result intent is handed back to the activity through Robolectric's shadow.
 */
package ca.zalvorio.makeshiftlive.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.employees.EmployeesFragment;
import ca.zalvorio.makeshiftlive.testsupport.MainScreenSupport;

public class MainActivityTest extends MainScreenSupport {

    /**
     * The fragment currently in the main content frame, or null if there is none.
     */
    private static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.main_activity_content_frame);
    }

    @Test
    public void opensOnEmployeesWithToolbarAndDrawer() {
        MainActivity main = signInToMain(MANAGER).get();

        assertTrue(content(main) instanceof EmployeesFragment);
        assertNotNull(main.getSupportActionBar());
        assertFalse(main.isDrawerOpen());
        // The toolbar's home button opens the drawer menu.
        shadowOf(main).clickMenuItem(android.R.id.home);
        // Robolectric does not draw, so the drawer's slide is driven frame by frame here.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // At most 50 frames of 20 ms, one second in all, stopping as soon as the drawer reports
        // open.
        for (int frame = 0; frame < 50 && !main.isDrawerOpen(); frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            main.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(main.isDrawerOpen());
    }

    @Test
    public void departmentAndJobSitesKeptAcrossRecreation() {
        ActivityController<MainActivity> controller = signInToMain(MANAGER);
        // The first department: the first by location name, then by department name.
        assertEquals(22L, controller.get().getDepartmentId());
        shadowOf(controller.get()).clickMenuItem(R.id.action_pick_department);
        Intent pick = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // The extras the activity reads from the picker: department 21 and a single job site, 41.
        Intent picked = new Intent()
                .putExtra("department picked id intent key", 21L)
                .putExtra("job sites picked id intent key", new long[]{41L});
        shadowOf(controller.get()).receiveResult(pick, Activity.RESULT_OK, picked);

        // Destroys and rebuilds the activity, so the values below must outlive the old instance.
        controller.recreate();

        assertEquals(21L, controller.get().getDepartmentId());
        // The job sites come back as a list holding just 41.
        assertEquals(Arrays.asList(41L), controller.get().getJobSiteIds());
        assertTrue(content(controller.get()) instanceof EmployeesFragment);
    }
}
