/*
 * Gives announcement tests a signed-in main screen with the Announcements page open, helpers that
 * read its recycler list, and a way to delete rows from the server's stored data through
 * reflection.
 */
package ca.zalvorio.makeshiftlive.announcements;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.Predicate;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.testsupport.MainScreenSupport;
import stubserver.StubServer;

/** Signs in, opens the main screen the login starts, and picks Announcements in the slide menu. */
abstract class AnnouncementsTestBase extends MainScreenSupport {
    /**
     * Set by openAnnouncements(); list() and itemCount() read through it, so they must be called
     * after it.
     */
    protected MainActivity main;

    protected AnnouncementsFragment openAnnouncements() {
        main = signInToMain(MANAGER).get();
        main.findViewById(R.id.slide_menu_announcements).performClick();
        // The recycler view exists only once the announcements page has been added to the main
        // screen.
        waitFor(() -> list() != null);
        return (AnnouncementsFragment) main.getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_ANNOUNCEMENTS");
    }

    protected int itemCount() {
        // A list with no adapter yet counts as zero rows.
        return list().getAdapter() == null ? 0 : list().getAdapter().getItemCount();
    }

    protected RecyclerView list() {
        return main.findViewById(R.id.announcements_fragment_recycler_view);
    }

    /** Removes rows from the stand-in server's store (it offers no call for that). */
    protected void deleteOnServer(String table, Predicate<Object> rows) {
        try {
            // Reads the private store field of the test's server, then calls that store's
            // deleteWhere(String, Predicate) with the table and the row filter.
            Field field = StubServer.class.getDeclaredField("store");
            field.setAccessible(true);
            Object store = field.get(server);
            Method delete = store.getClass().getDeclaredMethod("deleteWhere", String.class, Predicate.class);
            delete.setAccessible(true);
            delete.invoke(store, table, rows);
        } catch (ReflectiveOperationException e) {
            // A renamed field or method turns into a test failure here.
            throw new AssertionError(e);
        }
    }
}
