/*
 * Robolectric tests of the employee details screen. Each test opens a profile and checks its views
 * by resource id against the expected employee data. The message button's visibility depends on
 * whether an activity matches the deep-link filter when the profile opens. So the tests register
 * such an activity with the shadow package manager first, or leave it out to see the button gone.
 * Clicks are checked by popping the next started intent from the activity's shadow: the message
 * button's intent, then one per phone or email link.
 */
package ca.zalvorio.makeshiftlive.employees.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.employees.all.AbstractDirectoryTest;
import ca.zalvorio.makeshiftlive.util.CurrencyFormatter;

public class EmployeeProfileTest extends AbstractDirectoryTest {

    @Test
    public void profileShowsTheServersDetailsOfTheEmployee() {
        EmployeeDetailsActivity profile = openProfile("Rae Server");

        assertEquals("Rae Server", profile.getTitle().toString());
        assertEquals("rae@example.com", text(profile, R.id.employee_details_fragment_email));
        assertEquals("555-0103", text(profile, R.id.employee_details_fragment_phone));
        // The employment text is the type label, a space, then the wage run through
        // CurrencyFormatter, so the expectation follows the same formatting the screen uses.
        assertEquals("Full-time " + CurrencyFormatter.getFormattedCurrency("16.50"),
                text(profile, R.id.employee_details_fragment_employment_type));
        assertEquals("Bartending, First Aid", text(profile, R.id.employee_details_fragment_skills));

        ViewGroup departments = profile.findViewById(R.id.employee_details_fragment_employment_position_container);
        assertEquals(1, departments.getChildCount());
        ViewGroup row = (ViewGroup) departments.getChildAt(0);
        // The location view keeps a trailing " - " as the separator before the department text
        // beside it.
        assertEquals("Main Street - ", text(row, R.id.employee_details_fragment_department_positions_row_textview_location));
        assertEquals("Front of House", text(row, R.id.employee_details_fragment_department_positions_row_textview_department));
        ViewGroup sites = row.findViewById(R.id.employee_details_fragment_job_site_container);
        assertEquals(View.VISIBLE, sites.getVisibility());
        assertEquals("Patio", ((TextView) sites.getChildAt(0)).getText().toString());
        // With a single job site the "view more" control stays gone.
        assertEquals(View.GONE, row.findViewById(R.id.employee_details_fragment_job_site_view_more).getVisibility());
        List<String> positions = new ArrayList<>();
        // Only direct children of the row that contain a position name view are positions. Each
        // name is joined to its wage with "|", so one list comparison checks the order, the
        // pairing and the leading space the wage text carries.
        for (int i = 0; i < row.getChildCount(); i++) {
            View name = row.getChildAt(i).findViewById(R.id.employee_details_fragment_department_position_textview_name);
            if (name != null) {
                positions.add(((TextView) name).getText() + "|" + text(row.getChildAt(i),
                        R.id.employee_details_fragment_department_position_textview_wage));
            }
        }
        assertEquals(List.of("Host| " + CurrencyFormatter.getFormattedCurrency("16.00"),
                "Server| " + CurrencyFormatter.getFormattedCurrency("16.50")), positions);
    }

    @Test
    public void messageCallAndEmailActionsBuildTheirIntents() throws Exception {
        // This must run before the profile opens. The next test shows the button is gone when no
        // matching activity exists at that point.
        installMessagingApp();

        EmployeeDetailsActivity profile = openProfile("Rae Server");

        View message = profile.findViewById(R.id.employee_details_fragment_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        message.performClick();
        // getNextStartedActivity removes the intent it returns, so the later link taps read only
        // their own intents.
        Intent sent = shadowOf(profile).getNextStartedActivity();
        assertEquals(app.getString(R.string.deeplink_action), sent.getAction());
        assertEquals("text/plain", sent.getType());
        // The default of 0 makes a missing extra fail rather than match.
        assertEquals(3L, sent.getLongExtra("user_id", 0));
        assertEquals(1L, sent.getLongExtra("current_user_id", 0));
        assertEquals(app.getString(R.string.application_label), sent.getStringExtra("source_app_name"));

        // The link drops the dash shown in "555-0103".
        assertEquals("tel:5550103", openLink(profile, R.id.employee_details_fragment_phone).getData().toString());
        assertEquals("mailto:rae@example.com", openLink(profile, R.id.employee_details_fragment_email).getData().toString());
    }

    @Test
    public void messageActionHiddenWithoutMessagingAppAndOnOwnProfile() throws Exception {
        EmployeeDetailsActivity profile = openProfile("Rae Server");
        assertEquals(View.GONE, profile.findViewById(R.id.employee_details_fragment_message).getVisibility());

        installMessagingApp();
        // This profile is built directly from the directory row's intent. The wait holds until the
        // position container exists and has at least one row.
        EmployeeDetailsActivity own = Robolectric.buildActivity(EmployeeDetailsActivity.class, tapRow("Alex Manager"))
                .setup().get();
        waitFor(() -> own.findViewById(R.id.employee_details_fragment_employment_position_container) != null
                && ((ViewGroup) own.findViewById(R.id.employee_details_fragment_employment_position_container)).getChildCount() > 0);

        assertEquals(View.GONE, own.findViewById(R.id.employee_details_fragment_message).getVisibility());
        // The manager holds no position: each department row says so, without a wage.
        ViewGroup departments = own.findViewById(R.id.employee_details_fragment_employment_position_container);
        // One row per department, three here, each checked below.
        assertEquals(3, departments.getChildCount());
        for (int i = 0; i < departments.getChildCount(); i++) {
            View row = departments.getChildAt(i);
            assertEquals(app.getString(R.string.no_position),
                    text(row, R.id.employee_details_fragment_department_position_textview_name));
            assertEquals(View.GONE, row.findViewById(R.id.employee_details_fragment_department_position_textview_wage).getVisibility());
        }
    }

    @Test
    public void unknownEmployeeClosesWithMessage() {
        signIn();
        // 9999 matches no employee. The key must be the exact extra name the activity reads.
        Intent intent = new Intent(app, EmployeeDetailsActivity.class).putExtra("user id intent key", 9999L);

        // Created only: a screen that finishes in onCreate is never started.
        EmployeeDetailsActivity profile = Robolectric.buildActivity(EmployeeDetailsActivity.class, intent).create().get();

        // isFinishing is true once finish() has been called in onCreate.
        assertTrue(profile.isFinishing());
        assertEquals(app.getString(R.string.employee_details_activity_employee_not_found), ShadowToast.getTextOfLatestToast());
    }

    /** A messaging app on the device that takes the app's message deep link. */
    private void installMessagingApp() throws Exception {
        // The shadow package manager gets an activity that resolves the deep link. Its filter
        // needs the action, CATEGORY_DEFAULT for implicit starts, and the text/plain type the
        // message intent carries.
        ComponentName messenger = new ComponentName("com.example.messenger", "com.example.messenger.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(messenger);
        IntentFilter filter = new IntentFilter(app.getString(R.string.deeplink_action));
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(messenger, filter);
    }

    /** Taps the link the text view shows and returns the intent it starts. */
    private static Intent openLink(EmployeeDetailsActivity profile, int id) {
        TextView view = profile.findViewById(id);
        // Spans are taken over the whole text, and exactly one URLSpan must exist so links[0] is
        // the link. URLSpan.onClick starts an ACTION_VIEW intent for its URL.
        URLSpan[] links = ((Spanned) view.getText()).getSpans(0, view.getText().length(), URLSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(view);
        Intent intent = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }
}
