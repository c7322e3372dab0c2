package ca.zalvorio.makeshiftlive.testsupport;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import stubs.keystore.AndroidKeyStoreStandIn;

/**
 * Robolectric, the app's host here, with what a device would give the app before it starts: the
 * Android keystore (its stand-in) that SessionManager's encrypted preferences need.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        AndroidKeyStoreStandIn.install();
    }
}
