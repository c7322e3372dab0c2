/*
 * Runs a push message as background work: it parses the payload from the input data, filters it by
 * mode and user settings, refreshes the related local data, then shows a system notification and
 * posts an event on the app bus. doWork drives the chain handleNotification, then
 * finishProcessingData, which calls addNotificationActions, createNotificationIntent and
 * createSystemNotification in that order. One notification id, taken from the current time, ties
 * the shown notification to its tap and action PendingIntents.
 */
package ca.zalvorio.makeshiftlive.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import ca.zalvorio.library.bootstrap.logging.LogHelper;
import ca.zalvorio.makeshiftlive.R;
import ca.zalvorio.makeshiftlive.approvals.availableshifts.DetailsAvailableShiftActivity;
import ca.zalvorio.makeshiftlive.approvals.availableshifts.GetAvailableShiftDetails;
import ca.zalvorio.makeshiftlive.approvals.exchanges.DetailsExchangeActivity;
import ca.zalvorio.makeshiftlive.approvals.exchanges.GetExchangeDetails;
import ca.zalvorio.makeshiftlive.approvals.timeoff.GetUnavailableRequests;
import ca.zalvorio.makeshiftlive.core.MainActivity;
import ca.zalvorio.makeshiftlive.core.MakeShiftLiveApp;
import ca.zalvorio.makeshiftlive.data.generated.Department;
import ca.zalvorio.makeshiftlive.departments.GetDepartments;
import ca.zalvorio.makeshiftlive.employees.day.server.GetDepartmentTimeSheets;
import ca.zalvorio.makeshiftlive.events.BusProvider;
import ca.zalvorio.makeshiftlive.events.Events;
import ca.zalvorio.makeshiftlive.util.PreferencesUtil;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

public class NotificationWorker extends Worker {
    private static final String TAG = NotificationWorker.class.getSimpleName();

    public NotificationWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // "message" is the notification text and "other_attributes" is a JSON string holding the
        // FCMPayload fields.
        Data data = getInputData();

        String messageBody = data.getString("message");
        FCMPayload payload = null;
        try {
            // A JSON parse error is only printed, leaving payload null so the check below returns
            // failure.
            payload = new ObjectMapper().readValue(data.getString("other_attributes"), FCMPayload.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (payload == null || messageBody == null) {
            LogHelper.e(TAG, "Couldn't pull payload: " + payload + " or msg: " + messageBody + "for push");
            return Result.failure();
        }

        handleNotification(payload, messageBody);
        // Success is returned even when handleNotification drops the message because of mode,
        // unknown type or disabled setting, so such messages are not retried.
        return Result.success();
    }

    private void handleNotification(FCMPayload payload, String body) {
        // Nothing is shown at all while the device is in timeclock mode.
        if (PreferencesUtil.isInTimeclockMode()) {
            return;
        }

        if (payload.getCategory() == null || payload.getType() == null) {
            return;
        }
        // Category and type are joined with an underscore to form an enum name, e.g. "CLOCK" and
        // "IN" give "CLOCK_IN"; matching ignores case.
        String category = payload.getCategory() + "_" + payload.getType();

        final NotificationType type = NotificationType.getType(category);

        if (type == null) {
            return;
        }

        if (!type.isEnabled()) {
            return;
        }

        // Notifications dispatch
        LocalDate date = payload.getDate() == null ? null : new LocalDate(payload.getDate().getTime(), DateTimeZone.UTC);
        // Each fetch runs synchronously on the worker thread, so the local store holds the related
        // records before the notification is shown and its event posted.
        switch (type) {
            case EXCEPTION_LATE:
            case PUNCH_IN:
            case PUNCH_OUT:
            case CLOCK_IN:
            case CLOCK_OUT:
            case LATE_OUT:
                // Departments are fetched only when the payload's department is not in the local
                // store, so the time sheet fetch that follows can use it.
                Department department = MakeShiftLiveApp.getApp().getDAOSession().getDepartmentDao().load(payload.getDepartmentId());
                if (department == null) {
                    new GetDepartments(null).executeSynchronously();
                }
                // The same date is passed as start and end, so only that one day is loaded; date
                // may be null when the payload has none.
                new GetDepartmentTimeSheets(null, payload.getDepartmentId(), date, date).executeSynchronously();
                break;
            case APPROVAL_AVAILABLE_SHIFT_REPLY:
                new GetAvailableShiftDetails(null, payload.getId()).executeSynchronously();
                break;
            case APPROVAL_EXCHANGE:
                new GetExchangeDetails(null, payload.getId()).executeSynchronously();
                break;
            case APPROVAL_UNAVAILABLE_REQUEST:
                new GetUnavailableRequests(null).executeSynchronously();
                break;
            default:
        }

        finishProcessingData(body, payload, type);
    }

    /**
     * Builds the tap intent: systemBundle goes to the target activity, while bundle goes only to
     * the first intent of a parent stack, which exists only for the two details activities.
     */
    private PendingIntent createNotificationIntent(NotificationType type, FCMPayload payload, int notificationId) {
        Bundle bundle = new Bundle();
        Bundle systemBundle = new Bundle();
        Class activityClass;

        // Falls back to the current time so FCM_DATE is always set for the employee screens.
        Date payloadDate = payload.getDate() == null ? new Date() : payload.getDate();

        switch (type) {
            case APPROVAL_AVAILABLE_SHIFT_REPLY:
                activityClass = DetailsAvailableShiftActivity.class;

                bundle.putInt("FCM_APPROVALS_SELECTION", 0);
                systemBundle.putLong("available shift id intent key", payload.getId());
                break;

            case APPROVAL_EXCHANGE:
                activityClass = DetailsExchangeActivity.class;

                bundle.putInt("FCM_APPROVALS_SELECTION", 1);
                systemBundle.putLong("exchange id intent key", payload.getId());
                break;

            case APPROVAL_UNAVAILABLE_REQUEST:
                activityClass = MainActivity.class;
                // The time off request is only passed along when the feature is enabled.
                boolean timeOffEnabled = MakeShiftLiveApp.getApp().getResources().getBoolean(R.bool.time_off_enabled);
                if (timeOffEnabled) {
                    systemBundle.putLong("timeoff id intent key", payload.getId());
                    systemBundle.putInt("FCM_APPROVALS_SELECTION", 2);
                }
                break;

            case EXCEPTION_LATE:
                activityClass = MainActivity.class;

                systemBundle.putLong("FCM_DATE", payloadDate.getTime());
                systemBundle.putLong("FCM_EMPLOYEES_DEPARTMENT", payload.getDepartmentId());
                systemBundle.putLong("FCM_EMPLOYEES_SHIFT", payload.getId());
                break;

            case PUNCH_IN:
            case PUNCH_OUT:
            case CLOCK_IN:
            case CLOCK_OUT:
            case LATE_OUT:
                activityClass = MainActivity.class;

                systemBundle.putLong("FCM_DATE", payloadDate.getTime());
                systemBundle.putLong("FCM_EMPLOYEES_DEPARTMENT", payload.getDepartmentId());

                if (payload.getShiftId() > 0) {
                    systemBundle.putLong("FCM_EMPLOYEES_SHIFT", payload.getShiftId());
                } else {
                    // Without a shift id, LATE_OUT still sends the payload id as a shift, while
                    // the punch types send it as a punch.
                    systemBundle.putLong(type == NotificationType.LATE_OUT ? "FCM_EMPLOYEES_SHIFT" : "FCM_EMPLOYEES_PUNCH", payload.getId());
                }
                break;

            default:
                activityClass = MainActivity.class;
        }

        Intent notificationIntent = new Intent(getApplicationContext(), activityClass);
        notificationIntent.putExtras(systemBundle);

        TaskStackBuilder intentBuilder = TaskStackBuilder.create(getApplicationContext());
        // MainActivity is opened alone; other activities get their declared parent stack so back
        // navigation leads to the parent, which carries the approvals tab selection.
        if (activityClass != MainActivity.class) {
            intentBuilder.addParentStack(activityClass);
            intentBuilder.addNextIntent(notificationIntent);
            Intent parentIntent = intentBuilder.editIntentAt(0);
            parentIntent.putExtras(bundle);
        } else {
            intentBuilder.addNextIntent(notificationIntent);
        }

        // notificationId as request code keeps this PendingIntent apart from earlier
        // notifications; with FLAG_UPDATE_CURRENT an equal code would overwrite their extras.
        return intentBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void finishProcessingData(String message, FCMPayload payload, NotificationType type) {
        Date date = new Date();
        // Long.hashCode folds the millisecond time into an int as (int)(t ^ (t >>> 32)), e.g. 1000
        // ms gives 1000; two messages in the same millisecond get the same id and the second
        // replaces the first.
        int notificationId = Long.valueOf(date.getTime()).hashCode();

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), type.getChannelId())
                .setSmallIcon(R.drawable.push_notification)
                .setContentText(message)
                .setContentTitle(type.getTitle())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true);

        // Actions are added before the content intent and the build, since
        // createSystemNotification calls build() and later builder changes would not reach the
        // notification.
        builder = addNotificationActions(builder, notificationId, payload, type);
        builder.setContentIntent(createNotificationIntent(type, payload, notificationId));
        Notification notification = createSystemNotification(builder, message, type.getTitle(), date);

        ((NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);

        Object event = type.getEvent();
        if (event != null) {
            // Department events also carry the payload's department id and date as a UTC
            // LocalDate.
            if (event instanceof Events.DepartmentEvent) {
                Events.DepartmentEvent departmentEvent = (Events.DepartmentEvent) event;
                departmentEvent.setDepartmentId(payload.getDepartmentId());
                departmentEvent.setDate(new LocalDate(payload.getDate(), DateTimeZone.UTC));
            }
            // The worker runs off the main thread, so the bus post is handed to the main looper.
            new Handler(Looper.getMainLooper()).post(() -> BusProvider.getInstance().post(event));
        }
    }

    /**
     * Both action intents target FCMNotificationActionService and differ only in the approved
     * flag; only the approve intent carries the user id.
     */
    private NotificationCompat.Builder addNotificationActions(NotificationCompat.Builder builder, int notificationId, FCMPayload payload, NotificationType type) {
        Context context = getApplicationContext();
        Resources resources = context.getResources();

        // Labels are upper-cased with a fixed Canadian locale, so casing does not follow the
        // device language.
        String approveAction = resources.getString(R.string.approve).toUpperCase(Locale.CANADA);
        String declineAction = resources.getString(R.string.decline).toUpperCase(Locale.CANADA);
        String dismissAction = resources.getString(R.string.dismiss).toUpperCase(Locale.CANADA);

        Intent approve = new Intent(getApplicationContext(), FCMNotificationActionService.class);
        Intent decline = new Intent(getApplicationContext(), FCMNotificationActionService.class);

        Bundle approveBundle = new Bundle();
        Bundle declineBundle = new Bundle();
        approveBundle.putLong("FCM_NOTIFICATION_USER_ID", payload.getUserId());
        approveBundle.putInt("FCM_NOTIFICATION_ID", notificationId);
        declineBundle.putInt("FCM_NOTIFICATION_ID", notificationId);
        approveBundle.putLong("FCM_NOTIFICATION_DATA_ID", payload.getId());
        declineBundle.putLong("FCM_NOTIFICATION_DATA_ID", payload.getId());
        approveBundle.putString("FCM_NOTIFICATION_TYPE", type.name());
        declineBundle.putString("FCM_NOTIFICATION_TYPE", type.name());
        approveBundle.putBoolean("FCM_NOTIFICATION_APPROVED", true);
        declineBundle.putBoolean("FCM_NOTIFICATION_APPROVED", false);
        approve.putExtras(approveBundle);
        decline.putExtras(declineBundle);

        // Request codes notificationId - 1 and - 2 keep the two action PendingIntents apart from
        // each other and from the content intent that uses notificationId.
        PendingIntent declineIntent = PendingIntent.getService(getApplicationContext(), notificationId - 1, decline, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent approveIntent = PendingIntent.getService(getApplicationContext(), notificationId - 2, approve, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        switch (type) {
            case APPROVAL_AVAILABLE_SHIFT_REPLY:
                // Available shift replies label the decline intent as "dismiss" rather than
                // "decline".
                builder = builder.addAction(R.drawable.notification_decline, dismissAction, declineIntent)
                        .addAction(R.drawable.notification_approve, approveAction, approveIntent);
                break;
            case APPROVAL_EXCHANGE:
            case APPROVAL_UNAVAILABLE_REQUEST:
                builder = builder.addAction(R.drawable.notification_decline, declineAction, declineIntent)
                        .addAction(R.drawable.notification_approve, approveAction, approveIntent);
                // Types not listed get no buttons; the intents built above are then left unused.
                break;
        }

        return builder;
    }

    private Notification createSystemNotification(NotificationCompat.Builder builder, String ticker, String title, Date time) {
        Notification notification = builder.build();
        notification.tickerText = ticker;
        // DEFAULT_ALL turns on the default sound, vibration and lights for this notification.
        notification.defaults = Notification.DEFAULT_ALL;
        notification.color = getApplicationContext().getResources().getColor(R.color.notification_background);

        return notification;
    }
}
