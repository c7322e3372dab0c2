/*
 * Handles the action intents that approve or decline shift offers, shift exchanges and time-off
 * requests directly from a push notification. onHandleIntent passes the extras to processAction,
 * which resolves the NotificationType, builds a NotificationUpdater for the notification ID and
 * dispatches to one of three handlers. Each handler shows a progress message and runs a server
 * request through executeSynchronously. The request's callbacks then replace the notification with
 * a result message and cancel it. mNotificationUpdater is the state shared by the handlers and
 * those anonymous callbacks, so processAction must assign it before any handler runs.
 */
package ca.zalvorio.makeshiftlive.firebase;

import static ca.zalvorio.makeshiftlive.firebase.MakeshiftFirebaseMessageService.FCM_NOTIFICATION_APPROVED_KEY;
import static ca.zalvorio.makeshiftlive.firebase.MakeshiftFirebaseMessageService.FCM_NOTIFICATION_DATA_ID_KEY;
import static ca.zalvorio.makeshiftlive.firebase.MakeshiftFirebaseMessageService.FCM_NOTIFICATION_ID_KEY;
import static ca.zalvorio.makeshiftlive.firebase.MakeshiftFirebaseMessageService.FCM_NOTIFICATION_TYPE_KEY;
import static ca.zalvorio.makeshiftlive.firebase.MakeshiftFirebaseMessageService.FCM_NOTIFICATION_USER_ID_KEY;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.approvals.availableshifts.PutAvailableShift;
import ca.zalvorio.makeshiftlive.approvals.exchanges.DeleteExchange;
import ca.zalvorio.makeshiftlive.approvals.exchanges.PutExchange;
import ca.zalvorio.makeshiftlive.approvals.timeoff.DeleteUnavailableRequests;
import ca.zalvorio.makeshiftlive.approvals.timeoff.PutUnavailableRequests;

public class FCMNotificationActionService extends IntentService {
    /**
     * Pause in milliseconds before the result message replaces the progress message, so the
     * progress text stays visible for at least 2000 ms.
     */
    private static final long NOTIFICATION_UPDATING_DELAY = 2000;
    /**
     * How long the result message stays before it is cancelled; together with the updating delay,
     * each updateAndDismiss call takes about 7000 ms.
     */
    private static final long NOTIFICATION_AUTO_DISMISS_DELAY = 5000;

    /**
     * Replaced on every processed intent and read by the anonymous request callbacks through the
     * outer instance, so each callback updates the notification of the intent that created its
     * request.
     */
    private NotificationUpdater mNotificationUpdater;

    /**
     * IntentService uses this name for its worker thread, on which onHandleIntent handles queued
     * intents one at a time.
     */
    public FCMNotificationActionService() {
        super("FCMNotificationActionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
       Bundle bundle = intent.getExtras();
       // Intents without extras are dropped, leaving any notification untouched.
       if(bundle != null) {
           processAction(bundle);
       }
    }

    private void processAction(Bundle bundle) {
        String type = bundle.getString(FCM_NOTIFICATION_TYPE_KEY);
        // A missing or unrecognised type does nothing, so the original notification stays as it
        // was.
        if(type != null && NotificationType.getType(type) != null ) {
            NotificationType notificationType = NotificationType.getType(type);
            // Bundle getters return defaults for absent keys: a missing approved flag reads as
            // false and is handled as a decline, and a missing ID reads as 0.
            boolean isApproved = bundle.getBoolean(FCM_NOTIFICATION_APPROVED_KEY);
            int notificationId = bundle.getInt(FCM_NOTIFICATION_ID_KEY);
            // The updater must exist before the switch, because every handler and callback calls
            // it.
            mNotificationUpdater = new NotificationUpdater(notificationId, notificationType, FCMNotificationActionService.this);
            switch (notificationType) {
                case APPROVAL_AVAILABLE_SHIFT_REPLY:
                    processShiftRequest(isApproved, bundle);
                    break;
                case APPROVAL_EXCHANGE:
                    processExchangeRequest(isApproved, bundle);
                    break;
                case APPROVAL_UNAVAILABLE_REQUEST:
                    processTimeOffRequest(isApproved, bundle);
                    break;
                // Other notification types have no action here and fall through with no effect.
                default:
            }
        }
    }

    private void processShiftRequest(boolean isApproved, Bundle bundle) {
        // Only an approval contacts the server; a declined shift offer just removes the
        // notification without sending any request.
        if (isApproved) {
            mNotificationUpdater.update(R.string.approving_request);
            long shiftRequestId = bundle.getLong(FCM_NOTIFICATION_DATA_ID_KEY);
            long userId = bundle.getLong(FCM_NOTIFICATION_USER_ID_KEY);
            // The user ID is read only on this path; the literal "offer" and the true flag are
            // passed to PutAvailableShift as they stand.
            new PutAvailableShift(null, userId, "offer", shiftRequestId, true) {
                @Override
                protected void onSuccess() {
                    super.onSuccess();
                    mNotificationUpdater.updateAndDismiss(R.string.detail_available_shift_activity_shift_assign_shift_succeess);
                }

                @Override
                protected boolean onNoNetworkAvailable() {
                    mNotificationUpdater.updateAndDismiss(R.string.detail_available_shift_activity_update_failed);
                    return true;
                }

                @Override
                protected void onError(String message, int statusCode) {
                    // parseFatigueError returning non-null selects the fatigue message, and in
                    // that case the base onError handling is skipped; any other error runs the
                    // base handling first and then shows the generic failure text.
                    String fatigueErrorMessage = parseFatigueError(message);
                    if (fatigueErrorMessage == null) {
                        super.onError(message, statusCode);
                        mNotificationUpdater.updateAndDismiss(R.string.detail_available_shift_activity_update_failed);
                    } else {
                        mNotificationUpdater.updateAndDismiss(R.string.fatigue_notification_shift_error);
                    }
                }

                @Override
                protected boolean onAuthFail(String message) {
                    mNotificationUpdater.updateAndDismiss(R.string.unauthorized_notification_action_error_message);
                    // The notification is updated and dismissed before the base class's result is
                    // returned to the request.
                    return super.onAuthFail(message);
                }
            }.executeSynchronously();
        } else {
            mNotificationUpdater.cancel();
        }
    }

    private void processExchangeRequest(boolean isApproved, Bundle bundle) {
        // Unlike shift offers, both approval and decline show a progress message first, because
        // both send a request.
        mNotificationUpdater.update(isApproved? R.string.approving_request : R.string.declining_request);
        long exchangeRequestId = bundle.getLong(FCM_NOTIFICATION_DATA_ID_KEY);

        if(isApproved) {
            // Approval sends a PutExchange with the exchange ID; its error handling matches the
            // shift path, including the separate fatigue message.
            new PutExchange(null, exchangeRequestId, true) {
                @Override
                protected void onSuccess() {
                    super.onSuccess();
                    mNotificationUpdater.updateAndDismiss(R.string.exchange_detail_activity_approve_success);
                }

                @Override
                protected boolean onNoNetworkAvailable() {
                    mNotificationUpdater.updateAndDismiss(R.string.exchange_detail_activity_update_failed);
                    return true;
                }

                @Override
                protected void onError(String message, int statusCode) {
                    String fatigueErrorMessage = parseFatigueError(message);
                    if (fatigueErrorMessage == null) {
                        super.onError(message, statusCode);
                        mNotificationUpdater.updateAndDismiss(R.string.exchange_detail_activity_update_failed);
                    } else {
                        mNotificationUpdater.updateAndDismiss(R.string.fatigue_notification_exchange_error);
                    }
                }

                @Override
                protected boolean onAuthFail(String message) {
                    mNotificationUpdater.updateAndDismiss(R.string.unauthorized_notification_action_error_message);
                    return super.onAuthFail(message);
                }
            }.executeSynchronously();
        } else {
            // A decline deletes the exchange; errors here have no fatigue branch and always show
            // the generic failure text.
            new DeleteExchange(null, exchangeRequestId) {
                @Override
                protected void onSuccess() {
                    super.onSuccess();
                    mNotificationUpdater.updateAndDismiss(R.string.exchange_detail_activity_decline_success);
                }

                @Override
                protected boolean onNoNetworkAvailable() {
                    mNotificationUpdater.updateAndDismiss(R.string.exchange_detail_activity_update_failed);
                    return true;
                }

                @Override
                protected void onError(String message, int statusCode) {
                    super.onError(message, statusCode);
                    mNotificationUpdater.updateAndDismiss(R.string.exchange_detail_activity_update_failed);
                }

                @Override
                protected boolean onAuthFail(String message) {
                    mNotificationUpdater.updateAndDismiss(R.string.unauthorized_notification_action_error_message);
                    return super.onAuthFail(message);
                }
            }.executeSynchronously();
        }

    }

    /**
     * Follows the same pattern as exchanges: approval issues PutUnavailableRequests and decline
     * issues DeleteUnavailableRequests, both keyed by the data ID.
     */
    private void processTimeOffRequest(boolean isApproved, Bundle bundle) {
        mNotificationUpdater.update(isApproved? R.string.approving_request : R.string.declining_request);
        long timeOffRequestId = bundle.getLong(FCM_NOTIFICATION_DATA_ID_KEY);

        if(isApproved) {
            new PutUnavailableRequests(null, timeOffRequestId) {
                @Override
                protected void onSuccess() {
                    super.onSuccess();
                    mNotificationUpdater.updateAndDismiss(R.string.timeoff_fragment_approved_success);
                }

                @Override
                protected boolean onNoNetworkAvailable() {
                    mNotificationUpdater.updateAndDismiss(R.string.timeoff_fragment_update_failed);
                    return true;
                }

                @Override
                protected void onError(String message, int statusCode) {
                    super.onError(message, statusCode);
                    mNotificationUpdater.updateAndDismiss(R.string.timeoff_fragment_update_failed);
                }

                @Override
                protected boolean onAuthFail(String message) {
                    mNotificationUpdater.updateAndDismiss(R.string.unauthorized_notification_action_error_message);
                    return super.onAuthFail(message);
                }
            }.executeSynchronously();
        } else {
            new DeleteUnavailableRequests(null, timeOffRequestId) {
                @Override
                protected void onSuccess() {
                    super.onSuccess();
                    mNotificationUpdater.updateAndDismiss(R.string.timeoff_fragment_decline_success);
                }

                @Override
                protected boolean onNoNetworkAvailable() {
                    mNotificationUpdater.updateAndDismiss(R.string.timeoff_fragment_update_failed);
                    return true;
                }

                @Override
                protected void onError(String message, int statusCode) {
                    super.onError(message, statusCode);
                    mNotificationUpdater.updateAndDismiss(R.string.timeoff_fragment_update_failed);
                }

                @Override
                protected boolean onAuthFail(String message) {
                    mNotificationUpdater.updateAndDismiss(R.string.unauthorized_notification_action_error_message);
                    return super.onAuthFail(message);
                }
            }.executeSynchronously();
        }
    }

    /**
     * Wraps every change to the one notification being acted on, always posting under the same
     * channel, title and ID taken from the NotificationType.
     */
    private class NotificationUpdater {
        private final Context mContext;
        private final int mNotificationID;
        private final NotificationType mNotificiationType;

        public NotificationUpdater(int notificationID, NotificationType notificationType, Context context) {
            mNotificationID = notificationID;
            mNotificiationType = notificationType;
            mContext = context;
        }

        public void update(int messageStringId) {
            // Strings and resources come from the enclosing service, while posting and cancelling
            // go through mContext.
            String message = getString(messageStringId);
            Notification notification = new NotificationCompat
                    .Builder(FCMNotificationActionService.this, mNotificiationType.getChannelId())
                    .setSmallIcon(R.drawable.push_notification)
                    .setContentText(message)
                    .setContentTitle(mNotificiationType.getTitle())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                    .setAutoCancel(true)
                    .build();
            notification.tickerText = message;
            // Clearing defaults stops the replacement notification from adding default sound,
            // vibration or lights.
            notification.defaults = 0;
            notification.color = getResources().getColor(R.color.notification_background);
            // Posting under the same ID replaces the existing notification in place rather than
            // adding a second one.
            NotificationManagerCompat.from(mContext)
                    .notify(mNotificationID, notification);
        }

        /**
         * Blocks the calling thread for both delays, so the progress text shows for 2 s, the
         * result for 5 s, and then the notification is removed.
         */
        public void updateAndDismiss(int messageStringId) {
            SystemClock.sleep(NOTIFICATION_UPDATING_DELAY);
            update(messageStringId);
            SystemClock.sleep(NOTIFICATION_AUTO_DISMISS_DELAY);
            cancel();
        }

        public void cancel() {
            NotificationManagerCompat.from(mContext).cancel(mNotificationID);
        }
    }
}
