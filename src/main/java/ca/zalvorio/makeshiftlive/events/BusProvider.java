package ca.zalvorio.makeshiftlive.events;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Holds the one Otto bus of the app. Every register, unregister and post runs on the main thread
 * (EventBridge hands posts from other threads to the main looper), so the bus enforces it.
 */
public final class BusProvider {
    private static final Bus BUS = new Bus(ThreadEnforcer.MAIN);

    private BusProvider() {
    }

    public static Bus getInstance() {
        return BUS;
    }
}
