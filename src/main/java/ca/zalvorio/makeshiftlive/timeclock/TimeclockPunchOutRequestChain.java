/*
 * Runs the steps of a punch-out in order and reports the end result as an event on the
 * EventBridge. Without photo data it punches out at once. With photo data it first asks for an
 * upload URL, uploads the bytes there, and then punches out with that URL minus its query. A
 * failing step posts TimeClockPunchOutError and stops the chain, and a finished punch-out posts
 * TimeClockPunchOutSuccess with the punch id.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;

import java.net.URI;
import java.net.URISyntaxException;

public class TimeclockPunchOutRequestChain {
    private static final String TAG = TimeclockPunchOutRequestChain.class.getName();
    private long                mUserId;
    private long                mPunchId;
    private EventBridge         mEventBridge;
    /**
     * Null means the photo steps are skipped.
     */
    private byte[]              mUserPhotoData;

    public TimeclockPunchOutRequestChain(EventBridge eventBridge, long punchId, long userId, byte[] userPhotoData) {
        mEventBridge = eventBridge;
        mPunchId = punchId;
        mUserId = userId;
        mUserPhotoData = userPhotoData;
    }

    public void execute() {
        if(mUserPhotoData == null) {
            // Go straight to punching out
            timeclockPunchOut(null);
        } else {
            // Otherwise, get an upload ticket first.
            new RequestPhotoUploadTicket() {
                @Override
                public void onSuccess(String url) {
                    // Once we get the ticket, we upload the photo data.
                    new UploadPhoto(url, mUserPhotoData) {
                        @Override
                        protected void onSuccess() {
                            super.onSuccess();
                            try {
                                URI uri = new URI(url);
                                String fixedUri = new URI(uri.getScheme(), uri.getAuthority(),
                                        uri.getPath(), null, uri.getFragment()).toString();
                                // Once uploaded, we then punch out, using the photo.
                                timeclockPunchOut(fixedUri);
                            } catch (URISyntaxException e) {
                                LogHelper.e(TAG, e.getLocalizedMessage(), e);
                                // A malformed ticket URL ends the chain with an error instead of
                                // punching out.
                                mEventBridge.post(Events.TimeClockPunchOutError.create(e.getLocalizedMessage()));
                            }
                        }
                        @Override
                        protected void onFailure(Exception e) {
                            super.onFailure(e);
                            // If the upload fails, we post an error.
                            mEventBridge.post(Events.TimeClockPunchOutError.create(e.getLocalizedMessage()));
                        }
                    }.execute();
                }

                @Override
                public void onFailure(String message) {
                    // If we can't get an upload ticket, post an error.
                    mEventBridge.post(Events.TimeClockPunchOutError.create(message));
                }
            }.execute();
        }
    }

    private void timeclockPunchOut(String imageUrl) {
        // imageUrl is null when there is no photo.
        TimeclockPunchOut   timeclockPunchOut = new TimeclockPunchOut(mPunchId, mUserId, imageUrl);
        timeclockPunchOut.setCompletionHandler(new TimeclockPunchOut.CompletionHandler() {
            @Override
            public void onSuccess(long punchId) {
                // Carries the punch id that TimeclockPunchOut reports, which is the one it was
                // built with.
                mEventBridge.post(Events.TimeClockPunchOutSuccess.create(punchId));
            }

            @Override
            public void onFailure(String errorMessage) {
                mEventBridge.post(Events.TimeClockPunchOutError.create(errorMessage));
            }
        });
        // The outcome arrives only through the handler set above, as one of the two events.
        timeclockPunchOut.execute();
    }
}
