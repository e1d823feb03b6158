/*
 * Builds and holds the app's Retrofit setup. init wires an OkHttp client, with a logger and an
 * interceptor that attaches the session token, to the base address held in API. It then creates
 * one instance of each service interface and keeps it in a static field. The Calls classes fetch
 * those instances through the getters and pass their Calls to makeCall, which runs them
 * asynchronously and routes each outcome to the caller's callbacks or to a default toast. init
 * must run before any getter is used, since every service field stays null until then.
 */
package co.lormelin.android.api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import co.lormelin.android.R;
import co.lormelin.android.api.service.CommunityService;
import co.lormelin.android.api.service.ContentService;
import co.lormelin.android.api.service.ExerciseService;
import co.lormelin.android.api.service.InterestService;
import co.lormelin.android.api.service.MuscleService;
import co.lormelin.android.api.service.NotificationService;
import co.lormelin.android.api.service.ProgramService;
import co.lormelin.android.api.service.ReferralService;
import co.lormelin.android.api.service.ReportService;
import co.lormelin.android.api.service.SignatureService;
import co.lormelin.android.api.service.UserService;
import co.lormelin.android.api.service.UserWorkoutService;
import co.lormelin.android.api.service.WorkoutService;
import co.lormelin.android.common.SessionManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.GsonConverterFactory;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RestClient {
    private static final String TAG = "RestClient";
    public static final String DEFAULT_API = "https://fitness-api.example/api/";

    /**
     * Context used only for the toasts that makeCall shows; only init sets it.
     */
    private static Context sContext;

    /**
     * Public and mutable, but read only when init builds Retrofit and as the URL of the request
     * attached to the code 0 response in makeCall. A new value reaches requests only after init
     * runs again.
     */
    public static String API = DEFAULT_API;

    /**
     * One field per service interface; all of them are replaced together whenever init runs.
     */
    private static CommunityService sCommunityService;
    private static ContentService sContentService;
    private static ExerciseService sExerciseService;
    private static MuscleService sMuscleService;
    private static NotificationService sNotificationService;
    private static UserService sUserService;
    private static ReportService sReportService;
    private static ReferralService sReferralService;
    private static InterestService sInterestService;
    private static UserWorkoutService sUserWorkoutService;
    private static WorkoutService sWorkoutService;
    private static ProgramService sProgramService;
    private static SignatureService sSignatureService;

    public static void init(Context context) {
        sContext = context;

        // requests & responses logger
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Level NONE means the logging interceptor is installed but writes nothing.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        // inserts the session token as access_token query
        Interceptor authInterceptor = chain -> {
            // The token is read on every request rather than captured at init. A token saved or
            // cleared in SessionManager therefore applies to the next request without rebuilding
            // the client.
            String accessToken = SessionManager.getInstance().getUserDetails().get("token");
            Request request = chain.request();
            // Without a stored token the request goes out unchanged, as for a login made while
            // logged out.
            if (accessToken != null) {
                HttpUrl url = request.url().newBuilder().addQueryParameter("access_token", accessToken).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        };

        // okhttp client
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(authInterceptor)
                .build();

        // retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(API)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        // services
        sCommunityService = retrofit.create(CommunityService.class);
        sContentService = retrofit.create(ContentService.class);
        sExerciseService = retrofit.create(ExerciseService.class);
        sMuscleService = retrofit.create(MuscleService.class);
        sNotificationService = retrofit.create(NotificationService.class);
        sUserService = retrofit.create(UserService.class);
        sReportService = retrofit.create(ReportService.class);
        sReferralService = retrofit.create(ReferralService.class);
        sInterestService = retrofit.create(InterestService.class);
        sUserWorkoutService = retrofit.create(UserWorkoutService.class);
        sWorkoutService = retrofit.create(WorkoutService.class);
        sProgramService = retrofit.create(ProgramService.class);
        sSignatureService = retrofit.create(SignatureService.class);
    }

    /**
     * Enqueues the call so it runs off the calling thread and returns at once. Retrofit on Android
     * delivers onResponse and onFailure on the main thread, which the Toast calls need. Either
     * callback may be null: a null onSuccess drops the result, and a null onFail leaves every
     * failure to the default handling.
     */
    protected static <T> void makeCall(Call<T> call, final SuccessCallback<T> onSuccess, final FailCallback onFail) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Response<T> response) {
                // Only status exactly 200 counts as success; a 201, a 204 or any other code takes
                // the failure branch.
                if (response.code() == 200) {
                    if (onSuccess != null) onSuccess.onSuccess(response.body());
                } else if (onFail == null || !onFail.onFailure(response)) {
                    // Both conditions must hold; a 401 whose reason phrase lacks "Unauthorized"
                    // gets only the generic toast. On a match the toast is shown before logoutUser
                    // is called.
                    if (response.code() == 401 && response.message().contains("Unauthorized")) { // token expiration
                        Toast.makeText(sContext, R.string.toast_token_expired, Toast.LENGTH_SHORT).show();
                        SessionManager.getInstance().logoutUser();
                    } else {
                        Toast.makeText(sContext, R.string.toast_generic_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Transport failures reach onFail with a stand-in response of code 0 and an empty
                // body, as no HTTP status exists; the toast shows unless onFail handles it.
                Log.w(TAG, t);
                // okhttp's builder needs a request, a protocol and a code before build() succeeds.
                // The request URL is API and does not name the call that failed, so callers tell
                // this case apart by code 0.
                Response<T> none = Response.error(ResponseBody.create(null, ""), new okhttp3.Response.Builder()
                        .request(new Request.Builder().url(API).build()).protocol(Protocol.HTTP_1_1).code(0).build());
                // The same rule applies as for HTTP errors: onFail returning true suppresses the
                // generic toast. No logout happens on this path, whatever onFail returns.
                if (onFail == null || !onFail.onFailure(none)) {
                    Toast.makeText(sContext, R.string.toast_generic_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Each getter returns the instance from the latest init call, or null before init.
     */
    public static CommunityService getCommunityService() {
        return sCommunityService;
    }

    public static ContentService getContentService() {
        return sContentService;
    }

    public static ExerciseService getExerciseService() {
        return sExerciseService;
    }

    public static MuscleService getMuscleService() {
        return sMuscleService;
    }

    public static NotificationService getNotificationService() {
        return sNotificationService;
    }

    public static UserService getUserService() {
        return sUserService;
    }

    public static ReportService getReportService() {
        return sReportService;
    }

    public static ReferralService getReferralService() {
        return sReferralService;
    }

    public static InterestService getInterestService() {
        return sInterestService;
    }

    public static UserWorkoutService getUserWorkoutService() {
        return sUserWorkoutService;
    }

    public static WorkoutService getWorkoutService() {
        return sWorkoutService;
    }

    public static ProgramService getProgramService() {
        return sProgramService;
    }

    public static SignatureService getSignatureService() {
        return sSignatureService;
    }
}
