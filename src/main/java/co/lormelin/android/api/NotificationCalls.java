/*
 * Requests the notification list through RestClient.makeCall; the list reaches onSuccess only on
 * an HTTP 200 reply.
 */
package co.lormelin.android.api;

import co.lormelin.android.model.Notification;

import java.util.ArrayList;

public final class NotificationCalls {

    public static void getNotifications(SuccessCallback<ArrayList<Notification>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getNotificationService().getNotifications(), onSuccess, onFail);
    }
}
