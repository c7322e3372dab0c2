package ca.zalvorio.makeshiftlive.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import ca.zalvorio.library.bootstrap.storage.AuthTokenStore;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.data.generated.User;
import ca.zalvorio.makeshiftlive.testsupport.AppTest;

public class SignInTest extends AppTest {

    @Test
    public void signInStoresTokenAndOpensMainScreen() {
        LoginActivity login = signIn();

        assertNotNull(AuthTokenStore.retrieveAuthToken());
        assertEquals(MANAGER, User.getAuthenticatedUser().getEmail());
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null
                && MainActivity.class.getName().equals(
                        shadowOf(login).peekNextStartedActivity().getComponent().getClassName()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
