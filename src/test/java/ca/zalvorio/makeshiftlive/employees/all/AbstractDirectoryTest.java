package ca.zalvorio.makeshiftlive.employees.all;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.robolectric.Robolectric;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.employees.details.EmployeeDetailsActivity;
import ca.zalvorio.makeshiftlive.testsupport.SessionAppTest;

/**
 * What the directory, profile and calendar tests share: the signed-in main screen with the slide
 * menu's Directory open, and a profile opened from a directory row.
 */
public abstract class AbstractDirectoryTest extends SessionAppTest {
    /** Every seeded user shares a department with the manager (stubs/server seed.json). */
    protected static final int SEEDED_USERS = 10;

    protected MainActivity main;

    /** Signs in, opens the main screen and picks "Directory"; waits for the server's users. */
    protected ListView openDirectory() {
        main = signInToMain(MANAGER).get();
        waitFor(() -> main.getDepartmentId() > 0);
        main.findViewById(R.id.slide_menu_directory).performClick();
        waitFor(() -> list() != null && list().getAdapter() != null
                && list().getAdapter().getCount() == SEEDED_USERS
                && !list().getEmptyView().findViewById(R.id.employees_all_fragment_progressbar).isShown());
        return list();
    }

    protected ListView list() {
        return main.findViewById(R.id.employees_all_fragment_listview);
    }

    /** Types into the toolbar's search box, as a person would. */
    protected void search(String text) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.action_search).expandActionView();
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        searchView.setQuery(text, false);
        waitFor(() -> true);
    }

    /** Taps the directory row showing that name; returns the intent it started. */
    protected Intent tapRow(String name) {
        ListView list = list();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((User) adapter.getItem(i)).getName())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                Intent started = shadowOf(main).getNextStartedActivity();
                assertEquals(EmployeeDetailsActivity.class.getName(), started.getComponent().getClassName());
                return started;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** Opens the directory, taps that person and shows the profile it opens, loaded from the server. */
    protected EmployeeDetailsActivity openProfile(String name) {
        openDirectory();
        Intent intent = tapRow(name);
        EmployeeDetailsActivity profile = Robolectric.buildActivity(EmployeeDetailsActivity.class, intent).setup().get();
        assertTrue("profile open", !profile.isFinishing());
        waitFor(() -> profileLoaded(profile));
        return profile;
    }

    /** The profile is drawn from the server's answer once its department rows show. */
    private static boolean profileLoaded(EmployeeDetailsActivity profile) {
        android.view.ViewGroup rows = profile.findViewById(R.id.employee_details_fragment_employment_position_container);
        return rows != null && rows.getChildCount() > 0;
    }
}
