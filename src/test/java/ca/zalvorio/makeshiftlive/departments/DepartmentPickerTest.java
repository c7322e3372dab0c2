/*
 * Runs, under Robolectric, the full path from the main screen's department menu through the
 * department picker and the job site picker and back. Each screen is built from the intent the
 * previous one started, and each result is handed back with receiveResult, so the test stands in
 * for the system's activity stack. It checks that the picked department 21 and job site 41 reach
 * the main activity, the saved preferences, the day list and the toolbar subtitle.
 */
package ca.zalvorio.makeshiftlive.departments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.employees.day.EmployeeDayData;
import ca.zalvorio.makeshiftlive.testsupport.MainScreenSupport;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;

public class DepartmentPickerTest extends MainScreenSupport {

    /** The department picker's row for a department, as the list draws it. */
    private static View departmentRow(DepartmentPickerActivity picker, long departmentId) {
        ListView list = picker.findViewById(R.id.departmentpicker_activity_listview);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemId(i) == departmentId) {
                return adapter.getView(i, null, list);
            }
        }
        throw new AssertionError("no row for department " + departmentId);
    }

    /**
     * Only checks children the RecyclerView has already laid out, so callers wait for the rows to
     * appear first.
     */
    private static View jobSiteRow(JobSitePickerActivity picker, String name) {
        RecyclerView list = picker.findViewById(R.id.jobsitepicker_activity_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.jobsitepicker_row_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row for job site " + name);
    }

    @Test
    public void pickedDepartmentAndJobSiteReloadTheEmployeeList() {
        ActivityController<MainActivity> main = signInToMain(MANAGER);
        shadowOf(main.get()).clickMenuItem(R.id.action_pick_department);
        Intent toPicker = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        // Main is paused and stopped while the picker is in front, and restarted later, as it
        // would be when another activity covers it.
        main.pause().stop();

        // The picker lists the departments and marks the current one.
        DepartmentPickerActivity picker = Robolectric.buildActivity(DepartmentPickerActivity.class, toPicker).setup().get();
        ListView departments = picker.findViewById(R.id.departmentpicker_activity_listview);
        // Three departments from the seeded server. Department 22 is the one main started on, so
        // its row shows the selected mark.
        waitFor(() -> departments.getAdapter().getCount() == 3);
        assertEquals(View.VISIBLE, departmentRow(picker, 22).findViewById(R.id.departmentpicker_row_selected).getVisibility());

        // Front of House, then its job sites.
        departmentRow(picker, 21).findViewById(R.id.departmentpicker_department_container).performClick();
        // The department row is built again after the first click, so this click acts on the row
        // as it is drawn once 21 is picked.
        departmentRow(picker, 21).findViewById(R.id.departmentpicker_job_sites_container).performClick();
        Intent toJobSites = shadowOf(picker).getNextStartedActivityForResult().intent;
        JobSitePickerActivity jobSites = Robolectric.buildActivity(JobSitePickerActivity.class, toJobSites).setup().get();
        RecyclerView rows = jobSites.findViewById(R.id.jobsitepicker_activity_listview);
        waitFor(() -> {
            // RecyclerView lays out its rows on the main looper, so the looper is advanced 20 ms
            // at a time until the three job site rows exist.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return rows.getChildCount() == 3;
        });
        jobSiteRow(jobSites, "Bar").performClick();
        jobSites.onBackPressed();

        assertEquals(Activity.RESULT_OK, shadowOf(jobSites).getResultCode());
        // Hands the job site result to the picker the way the system would deliver
        // onActivityResult.
        shadowOf(picker).receiveResult(toJobSites, Activity.RESULT_OK, shadowOf(jobSites).getResultIntent());
        waitFor(() -> "Bar".equals(((TextView) departmentRow(picker, 21)
                .findViewById(R.id.departmentpicker_job_sites_name)).getText().toString()));
        assertEquals("Bar", ((TextView) departmentRow(picker, 21).findViewById(R.id.departmentpicker_job_sites_name)).getText().toString());
        picker.onBackPressed();

        // Back on the main screen: the choice is kept and the day list shows Front of House at the Bar.
        main.restart();
        // The result arrives between restart and resume, the order Android uses for a returning
        // activity, so main sees the choice before it reloads.
        shadowOf(main.get()).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        main.resume();
        assertEquals(21L, main.get().getDepartmentId());
        // The job site called "Bar" has id 41. The day list then shows only the shift at that
        // site.
        assertEquals(Arrays.asList(41L), main.get().getJobSiteIds());
        assertEquals(21L, PreferencesUtil.getLastViewedDepartmentId());
        ListView day = main.get().findViewById(R.id.list_fragment_listview);
        waitFor(() -> day.getAdapter().getCount() == 1
                && "Morgan Host".equals(((EmployeeDayData) day.getAdapter().getItem(0)).getUser().getName()));
        assertEquals(1, day.getAdapter().getCount());
        EmployeeDayData row = (EmployeeDayData) day.getAdapter().getItem(0);
        assertEquals("Morgan Host", row.getUser().getName());
        assertEquals(41L, (long) row.getShift().getJobSiteId());
        assertEquals("Front of House", main.get().getSupportActionBar().getSubtitle().toString());
    }
}
