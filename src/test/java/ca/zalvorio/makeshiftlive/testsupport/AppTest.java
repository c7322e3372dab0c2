package ca.zalvorio.makeshiftlive.testsupport;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLooper;

import ca.zalvorio.makeshiftcommon.debug.DebugUtil;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import stubserver.StubServer;

/**
 * Starts a fresh stand-in server for each test and points the running app at it, as the README's
 * start does.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected MakeShiftLiveApp app;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        app = MakeShiftLiveApp.getApp();
        DebugUtil.setApiEndpoint(app, server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the app's server calls have come back, or the time is up. */
    protected void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
