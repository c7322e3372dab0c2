/*
 * Carries out a break punch-out, uploading the user's photo first when one is supplied. With no
 * photo it punches out directly with no image URL. With a photo it asks for an upload ticket URL,
 * uploads the bytes there, and punches out with that URL minus its query string. Each outcome is
 * posted on the event bridge: a success event carries the new break punch id, and each failing
 * step posts an error event with a message. The constructor captures all the state, and execute
 * starts the chain.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;

import java.net.URI;
import java.net.URISyntaxException;

public class TimeclockBreakPunchOutRequestChain {
    private static final String TAG = TimeclockBreakPunchOutRequestChain.class.getCanonicalName();

    private EventBridge mEventBridge;
    private long        mPunchId;
    private long        mUserId;
    /**
     * May be null; null makes execute skip both upload steps and punch out with no image URL.
     */
    private byte[]      mUserPhotoData;

    public TimeclockBreakPunchOutRequestChain(EventBridge eventBridge, long punchId, long userId, byte[] userPhotoData) {
        mEventBridge = eventBridge;
        mPunchId = punchId;
        mUserId = userId;
        mUserPhotoData = userPhotoData;
    }

    public void execute() {
        if (mUserPhotoData == null) {
            timeclockBreakPunchOut(null);
            return;
        }

        // The nested callbacks fix the order: the upload starts only once the ticket URL arrives,
        // and the punch-out only after the upload succeeds, so a failure at any step stops the
        // chain there.
        new RequestPhotoUploadTicket() {
            @Override
            public void onSuccess(final String url) {
                new UploadPhoto(url, mUserPhotoData) {
                    @Override
                    protected void onSuccess() {
                        super.onSuccess();
                        try {
                            URI uri = new URI(url);
                            URI trimmedUri = new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, uri.getFragment());
                            timeclockBreakPunchOut(trimmedUri.toString());
                        } catch (URISyntaxException e) {
                            // A URL that cannot be parsed ends the chain with an error event, so
                            // no punch-out request is sent for that upload.
                            LogHelper.e(TAG, e.getLocalizedMessage(), e);
                            mEventBridge.post(Events.TimeClockBreakPunchOutError.create(e.getLocalizedMessage()));
                        }
                    }

                    @Override
                    protected void onFailure(Exception e) {
                        super.onFailure(e);
                        mEventBridge.post(Events.TimeClockBreakPunchOutError.create(e.getLocalizedMessage()));
                    }
                }.execute();
            }

            @Override
            public void onFailure(String errorMessage) {
                mEventBridge.post(Events.TimeClockBreakPunchOutError.create(errorMessage));
            }
        }.execute();
    }

    /**
     * hostedImageUrl is null on the no-photo path, and otherwise is the trimmed upload URL.
     */
    private void timeclockBreakPunchOut(String hostedImageUrl) {
        TimeclockBreakPunchOut timeclockBreakPunchOut = new TimeclockBreakPunchOut(mPunchId, mUserId, hostedImageUrl);

        timeclockBreakPunchOut.setCompletionHandler(new TimeclockBreakPunchOut.CompletionHandler() {
            @Override
            public void onSuccess(long breakPunchId) {
                mEventBridge.post(Events.TimeClockBreakPunchOutSuccess.create(breakPunchId));
            }

            @Override
            public void onFailure(String errorMessage) {
                mEventBridge.post(Events.TimeClockBreakPunchOutError.create(errorMessage));
            }
        });

        // The completion handler is set before execute so that both outcomes reach the event
        // bridge.
        timeclockBreakPunchOut.execute();
    }
}
