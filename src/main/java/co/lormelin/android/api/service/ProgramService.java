/*
 * Declares the training program calls for Retrofit: listing, lookup, joining, purchase and actions
 * on the current program. Calls on the current program take no id because the path alone names the
 * target.
 */
package co.lormelin.android.api.service;

import co.lormelin.android.annotations.api.RetrofitService;
import co.lormelin.android.model.trainer.Program;
import co.lormelin.android.model.trainer.ProgramUser;
import co.lormelin.android.model.trainer.WorkoutSession;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@RetrofitService
public interface ProgramService {
    /**
     * Free and paid listings come from sibling paths and take no paging arguments.
     */
    @GET("programs")
    Call<ArrayList<Program>> getFreePrograms();

    @GET("programs/paid")
    Call<ArrayList<Program>> getPaidPrograms();

    @GET("programs/{id}")
    Call<Program> getProgram(@Path("id") String id);

    @GET("programs/current")
    Call<Program> getCurrentProgram();

    /**
     * The log for a program is parsed as a list of WorkoutSession.
     */
    @GET("programs/{id}/log")
    Call<ArrayList<WorkoutSession>> getProgramLog(@Path("id") String id);

    @POST("programs/{id}/join")
    Call<ProgramUser> joinProgram(@Path("id") String id);

    /**
     * The purchase data and its signature are sent as URL query parameters on a POST with no body,
     * and Retrofit URL-encodes both values.
     */
    @POST("programs/purchase/android")
    Call<Void> purchaseProgram(@Query("purchaseInfo") String purchaseInfo, @Query("signature") String signature);

    /**
     * Leaving and restarting both return the resulting ProgramUser.
     */
    @POST("programs/current/leave")
    Call<ProgramUser> leaveCurrentProgram();

    @POST("programs/current/restart")
    Call<ProgramUser> restartCurrentProgram();

    @POST("programs/current/autoincrement")
    Call<Void> toggleAutoIncrement();
}
