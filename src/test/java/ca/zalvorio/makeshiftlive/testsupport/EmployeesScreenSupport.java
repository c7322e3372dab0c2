package ca.zalvorio.makeshiftlive.testsupport;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.employees.day.DepartmentScheduleFragment;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;

/**
 * The Employees screen of a signed-in manager, on a device in the seeded stores' time zone (the
 * stand-in server dates its seed in it).
 */
public abstract class EmployeesScreenSupport extends MainScreenSupport {
    /** Seeded departments: Kitchen and Front of House (Toronto), Warehouse (Vancouver). */
    protected static final long KITCHEN = 20;
    protected static final long WAREHOUSE = 22;
    protected static final String STORE_ZONE = "America/Toronto";

    @Before
    public void putDeviceInStoreZone() {
        putDeviceIn(STORE_ZONE);
    }

    /** Signs in and opens the main screen, whose first screen is Employees, on the department last viewed. */
    protected ActivityController<MainActivity> openEmployees(long lastViewedDepartmentId) {
        ActivityController<MainActivity> main = signInToMain(MANAGER,
                intent -> PreferencesUtil.setLastViewedDepartmentId(lastViewedDepartmentId));
        waitFor(() -> schedule(main.get()) != null && schedule(main.get()).isResumed());
        return main;
    }

    /** The day list or chart inside the Employees screen. */
    protected static DepartmentScheduleFragment schedule(MainActivity main) {
        androidx.fragment.app.Fragment employees = main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_EMPLOYEE");
        if (employees == null || !employees.isAdded()) return null;
        return (DepartmentScheduleFragment) employees.getChildFragmentManager().findFragmentByTag("DepartmentScheduleFragment");
    }

    /** Taps the index-th clickable part of a text from its start, as a finger on that span does. */
    protected static void tapSpan(TextView text, int index) {
        Spanned spanned = (Spanned) text.getText();
        java.util.List<ClickableSpan> spans = new java.util.ArrayList<>();
        for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
            if (spanned.getSpanEnd(span) > spanned.getSpanStart(span)) spans.add(span);
        }
        spans.sort(java.util.Comparator.comparingInt(spanned::getSpanStart));
        spans.get(index).onClick(text);
    }
}
