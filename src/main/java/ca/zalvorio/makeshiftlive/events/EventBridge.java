/*
 * Routes event objects to the shared Otto bus when the given lifecycle state allows UI changes,
 * and otherwise holds them in a list until consumeEvents replays them in the order they arrived.
 */
package ca.zalvorio.makeshiftlive.events;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

import java.util.ArrayList;

// This class allows events to be sent and queued between the Foreground and Background state.
public class EventBridge {

    // The 'state' of the App.
    public interface LifeCycleState {
        boolean allowsUIChanges();
    }

    ArrayList<Object> mEventList = new ArrayList<>();
    LifeCycleState mState;

    public EventBridge(LifeCycleState state){
        mState = state;
    }

    public void post(final Object event) {
        if (mState.allowsUIChanges()) {
            if(Looper.myLooper() == Looper.getMainLooper()) {
                BusProvider.getInstance().post(event);
            } else {
                // Off the main thread the post is handed to the main looper, so delivery happens
                // later, not before post returns.
                new Handler(Looper.getMainLooper()).post(() -> {
                    BusProvider.getInstance().post(event);
                });
            }
        } else {
            synchronized (mEventList) {
                mEventList.add(event);
            }
        }
    }

    public void consumeEvents() {
        Bus bus = BusProvider.getInstance();
        synchronized (mEventList) {
            // Runs on the caller's thread and does not recheck the state.
            for (Object object : mEventList){
                bus.post(object);
            }
            mEventList.clear();
        }
    }
}
