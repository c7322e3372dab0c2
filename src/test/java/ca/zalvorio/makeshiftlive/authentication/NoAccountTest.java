/*
 * Checks the login screen's outgoing links: the no-account link opens a screen whose action starts
 * a browser view of the sign-up address, and the footer links start views of the terms and privacy
 * addresses.
 */
package ca.zalvorio.makeshiftlive.authentication;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import ca.zalvorio.makeshiftcommon.NoAccountActivity;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.testsupport.SessionAppTest;

public class NoAccountTest extends SessionAppTest {

    @Test
    public void noAccountScreenOpensTheSignUpPage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_activity_text_noaccount).performClick();

        // Robolectric does not launch started activities itself, so the intent started by the tap
        // is used to build the no-account screen.
        NoAccountActivity screen = Robolectric.buildActivity(NoAccountActivity.class, started(NoAccountActivity.class)).setup().get();
        assertEquals(login.getString(R.string.ms_common_no_account_actionbar_title), screen.getSupportActionBar().getTitle());
        screen.findViewById(R.id.activity_no_account_textview_action).performClick();

        // The action must send a view intent for the sign-up address read from resources.
        Intent page = lastStarted();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(login.getString(R.string.ms_common_no_account_action_url), page.getDataString());
    }

    @Test
    public void footerLinksOpenTermsAndPrivacyInTheBrowser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        login.findViewById(R.id.terms_link).performClick();
        assertEquals(login.getString(R.string.terms_destination), lastStarted().getDataString());
        login.findViewById(R.id.privacy_link).performClick();
        assertEquals(login.getString(R.string.privacy_destination), lastStarted().getDataString());
        // Only the latest started intent, from the privacy link, has its action checked here.
        assertEquals(Intent.ACTION_VIEW, lastStarted().getAction());
    }
}
