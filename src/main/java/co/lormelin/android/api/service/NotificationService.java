/*
 * Declares one Retrofit call that fetches the notification list without paging.
 */
package co.lormelin.android.api.service;

import co.lormelin.android.annotations.api.RetrofitService;
import co.lormelin.android.model.Notification;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;

@RetrofitService
public interface NotificationService {

    @GET("notifications/self")
    Call<ArrayList<Notification>> getNotifications();

}
