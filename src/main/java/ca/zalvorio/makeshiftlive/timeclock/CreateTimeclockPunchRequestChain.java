/*
 * Runs a punch-in as a chain of server calls and reports the final result as a
 * TimeClockPunchInSuccess or TimeClockPunchInError event on the given bridge. With no photo,
 * execute goes straight to createTimeclockPunch with a null photo URL. With a photo, it first asks
 * for an upload ticket URL, uploads the bytes to that URL, and removes the query from the URL.
 * Only then does it create the punch with the resulting URL. Each step starts the next one from
 * its success callback, so the steps run strictly in order, and a failure at any step posts an
 * error event and ends the chain.
 */
package ca.zalvorio.makeshiftlive.timeclock;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.data.generated.ScheduledShift;
import ca.zalvorio.makeshiftlive.events.EventBridge;
import ca.zalvorio.makeshiftlive.events.Events;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * PunchIn Call to server with event subscribers notified on completion
 */
public class CreateTimeclockPunchRequestChain  {

    private static final String TAG = CreateTimeclockPunchRequestChain.class.getName();

    /**
     * A null shift selects a manual punch; the shift constructor given null falls through to the
     * manual path with department id 0.
     */
    private ScheduledShift mShift;
    private long mDepartmentId;
    /**
     * Stays null unless setJobSiteId is called, so the punch request gets a job site only when one
     * was set; mPositionId works the same way.
     */
    private Long mJobSiteId = null;
    private Long mPositionId = null;
    private long mUserId;
    private EventBridge mEventBridge;
    private byte[] mUserPhotoData;


    public CreateTimeclockPunchRequestChain(EventBridge bus, ScheduledShift shift, long userId, byte[] photo) {
        this.mEventBridge = bus;
        this.mShift = shift;
        this.mUserId = userId;
        this.mUserPhotoData = photo;
    }

    public CreateTimeclockPunchRequestChain(EventBridge bus, long departmentId, long userId, byte[] photo) {
        this.mEventBridge = bus;
        this.mDepartmentId = departmentId;
        this.mUserId = userId;
        this.mUserPhotoData = photo;
    }

    public void setJobSiteId(long jobsiteId) {
        this.mJobSiteId = jobsiteId;
    }

    public void setPositionId(long positionId) {
        this.mPositionId = positionId;
    }

    public void execute(){

        // No photo bytes means no ticket or upload step, and the punch is created with a null
        // photo URL.
        if (mUserPhotoData == null) {
            createTimeclockPunch(null);
        } else {
            // upload ticket request
            new RequestPhotoUploadTicket() {
                @Override
                public void onSuccess(String url) {
                    // Request chain for punch in
                    new UploadPhoto(url, CreateTimeclockPunchRequestChain.this.mUserPhotoData) {
                        @Override
                        protected void onSuccess() {
                            super.onSuccess();
                            try {

                                // The url we need to store is the original url minus any
                                // query parameters in the response
                                java.net.URI uri = new java.net.URI(url);
                                // Rebuilds the URL from its scheme, authority, path and fragment
                                // only, so any query string on the upload URL is dropped before
                                // the URL is stored on the punch.
                                String photoUrl = new java.net.URI(uri.getScheme(),
                                        uri.getAuthority(),
                                        uri.getPath(),
                                        null /* query*/,
                                        uri.getFragment()).toString();

                                CreateTimeclockPunchRequestChain.this.createTimeclockPunch(photoUrl);

                            } catch (URISyntaxException e) {
                                LogHelper.e(CreateTimeclockPunchRequestChain.TAG, e.getLocalizedMessage(), e);
                                // A URL that cannot be parsed ends the chain with an error event
                                // instead of creating a punch.
                                CreateTimeclockPunchRequestChain.this.mEventBridge.post(Events.TimeClockPunchInError.create(e.getLocalizedMessage()));
                            }
                        }

                        @Override
                        protected void onFailure(Exception exception) {
                            super.onFailure(exception);
                            // An upload failure is reported using the exception's localized
                            // message, and no punch is created.
                            CreateTimeclockPunchRequestChain.this.mEventBridge.post(Events.TimeClockPunchInError.create(exception.getLocalizedMessage()));
                        }
                    }.execute();
                }

                // Called when the upload ticket request fails or there is no network
                @Override
                public void onFailure(String errorMessage) {
                    CreateTimeclockPunchRequestChain.this.mEventBridge.post(Events.TimeClockPunchInError.create(errorMessage));
                }
            }.execute();
        }
    }

    private void createTimeclockPunch(String photoUrl) {
        //Create the Punch
        CreateTimeclockPunch createTimeclockPunch = null;
        // Mirrors the two CreateTimeclockPunch constructors: the shift when one is present,
        // otherwise the department plus whichever optional ids were set.
        if (mShift != null) {

            createTimeclockPunch = new CreateTimeclockPunch(mShift, mUserId, photoUrl);

        }
        else { //manual punch with department
            createTimeclockPunch = new CreateTimeclockPunch(mDepartmentId, mUserId, photoUrl);

            if (mJobSiteId != null) { //use jobsite id if its not null
                createTimeclockPunch.setJobSiteId(mJobSiteId);
            }
            if (mPositionId != null) { // use position id if its not null
                createTimeclockPunch.setPositionId(mPositionId);
            }
        }

        // Set the handler for task completion and then execute the task
        createTimeclockPunch.setCompletionHandler(new CreateTimeclockPunch.CompletionHandler() {
            @Override
            public void onSuccess(long punchId) {
                //create the response event
                mEventBridge.post(Events.TimeClockPunchInSuccess.create(punchId));
            }

            @Override
            public void onFailure(String errorMessage) {
                //create the response event
                mEventBridge.post(Events.TimeClockPunchInError.create(errorMessage));
            }
        });

        createTimeclockPunch.execute();
    }

}
