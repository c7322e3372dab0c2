/*
 * Receives Firebase Cloud Messaging pushes and hands each data payload to NotificationWorker as
 * WorkManager input, one unique work item per message. Deleted-message and send-error events are
 * only logged. On a token refresh it clears the stored registration marker and, if a user is
 * logged in, starts FirebaseRegistrationWorker. The public constants are shared extra keys; for
 * example, FCMNotificationActionService reads the FCM_NOTIFICATION keys from its intent extras.
 */
package ca.zalvorio.makeshiftlive.firebase;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

/**
 * {@link FirebaseMessagingService} extension that handles incoming pushes
 * and schedules a worker to process them.
 */
public class MakeshiftFirebaseMessageService extends FirebaseMessagingService {

	public static final String NOTIFICATION_DATA = "NOTIFICATION_DATA";
	/**
	 * Maximum length of the fallback work name; a longer JSON string is cut to its first 99
	 * characters.
	 */
	private static final int JOB_TAG_MAX_CHARS = 99;
	/* Field key indicating the JSON data within the push message. */
	public static final String FCM_MESSAGE_KEY = "message";

	public static final String FCM_OTHER_ATTRIBUTES_KEY = "other_attributes";

	public static final String FCM_EMPLOYEES_DEPARTMENT_KEY = "FCM_EMPLOYEES_DEPARTMENT";
	public static final String FCM_EMPLOYEES_PUNCH_KEY = "FCM_EMPLOYEES_PUNCH";
	public static final String FCM_EMPLOYEES_SHIFT_KEY = "FCM_EMPLOYEES_SHIFT";

	public static final String FCM_DATE_KEY = "FCM_DATE";

	public static final String FCM_APPROVALS_SELECTION_KEY = "FCM_APPROVALS_SELECTION";

	/**
	 * Extras read by FCMNotificationActionService when a notification action is handled.
	 */
	public static final String FCM_NOTIFICATION_TYPE_KEY = "FCM_NOTIFICATION_TYPE";
	public static final String FCM_NOTIFICATION_DATA_ID_KEY = "FCM_NOTIFICATION_DATA_ID";
	public static final String FCM_NOTIFICATION_APPROVED_KEY = "FCM_NOTIFICATION_APPROVED";
	public static final String FCM_NOTIFICATION_ID_KEY = "FCM_NOTIFICATION_ID";
	public static final String FCM_NOTIFICATION_USER_ID_KEY = "FCM_NOTIFICATION_USER_ID";

	private static final String TAG = MakeshiftFirebaseMessageService.class.getSimpleName();

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Map<String, String> payload = remoteMessage.getData();

		LogHelper.d(TAG, "Saw push: " + remoteMessage);

		Data.Builder inputDataBuilder = new Data.Builder();
		// Every data entry is copied into the worker input unchanged as a string, under the same
		// key.
		for(String key : payload.keySet()) {
			inputDataBuilder.putString(key, payload.get(key));
		}

		OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(NotificationWorker.class)
				.setInputData(inputDataBuilder.build())
				.build();
		JSONObject json = new JSONObject(payload);
		Bundle bundle = new Bundle();
		bundle.putString(NOTIFICATION_DATA, json.toString());
		/* The message id is used as the unique work name. */
		String jobTag = remoteMessage.getMessageId();
		// Without a message id, fall back to the start of the message body as the unique work name.
		String jobTagString = json.toString();
		if(jobTag == null) {
			LogHelper.w(TAG, "messageId was null, which shouldn't happen. Using body of message as job tag instead of messageId");
			// Example: a 150-character JSON body becomes substring(0, 99), which is characters 0
			// to 98. Two bodies that share their first 99 characters therefore get the same work
			// name.
			if (jobTagString.length() <= JOB_TAG_MAX_CHARS) {
				jobTag = jobTagString;
			} else {
				jobTag = jobTagString.substring(0, JOB_TAG_MAX_CHARS);
			}
		}

		// REPLACE means that a second enqueue under the same name cancels any pending work with
		// that name and runs the new request instead.
		WorkManager.getInstance(getApplicationContext())
				.enqueueUniqueWork(jobTag, ExistingWorkPolicy.REPLACE, request);
	}

	@Override
	public void onDeletedMessages() {
		super.onDeletedMessages();
		LogHelper.w(TAG, "Deleted messages on server");
	}

	@Override
	public void onSendError(String msgId, Exception error) {
		super.onSendError(msgId, error);
		LogHelper.e(TAG, "Send error: " + msgId, error);
	}

	@Override
	public void onNewToken(String registrationId) {
		Log.d(TAG, "Refreshed firebase id token");
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(MakeShiftLiveApp.getApp());
		// Putting null into a SharedPreferences editor removes the key, so the registered marker
		// is cleared; commit writes the change before the worker can start.
		preferences.edit().putString(FirebaseRegistrationWorker.FCM_TOKEN_REGISTERED, null).commit();
		// The new token is registered only while a user is logged in; otherwise only the marker is
		// cleared.
		if(MakeShiftLiveApp.getApp().getApiManager().isLoggedIn()) {
			FirebaseRegistrationWorker.startWorker(this, registrationId);
		}
	}
}
