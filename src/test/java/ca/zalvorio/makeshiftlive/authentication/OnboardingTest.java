/*
 * Checks that a first start of the login screen launches onboarding, which shows three pages and,
 * once dismissed, records completion so that a second login start does not launch it again.
 */
package ca.zalvorio.makeshiftlive.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.testsupport.SessionAppTest;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;

public class OnboardingTest extends SessionAppTest {

    @Test
    public void firstStartShowsThePagesOnce() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertNotNull(started(OnboardingActivity.class));

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, started(OnboardingActivity.class)).setup().get();
        ViewPager pager = onboarding.findViewById(R.id.activity_onboarding_viewpager);
        // Three onboarding pages are expected, and the title shown is that of the first page.
        assertEquals(3, pager.getAdapter().getCount());
        TextView title = pager.findViewById(R.id.fragment_onboarding_page_textview_title);
        assertEquals(onboarding.getString(R.string.onboarding_page_01_title), title.getText().toString());
        onboarding.findViewById(R.id.activity_onboarding_button_dismiss).performClick();
        assertTrue(onboarding.isFinishing());
        // Dismissing finishes onboarding and records completion in preferences, which the next
        // start reads.
        assertTrue(PreferencesUtil.isOnboardingCompleted());

        // The next start goes straight to the login form.
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The count is still one, so the second start did not launch onboarding again.
        assertEquals(1, timesStarted(OnboardingActivity.class));
    }
}
