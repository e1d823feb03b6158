package co.lormelin.android.api.service;

import co.lormelin.android.annotations.api.RetrofitService;
import co.lormelin.android.model.trainer.WorkoutSession;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/**
 * Interface for the user workout API calls.
 */
@RetrofitService
public interface UserWorkoutService {

    /*==============
    Logs
     ==============*/

    /**
     * Post a completed workout session
     *
     * @param session Workout session data
     * @return Object written to DB or error
     */
    @POST("userWorkouts")
    Call<WorkoutSession> postWorkoutSession(@Body WorkoutSession session);

    /**
     * Update a completed workout session
     *
     * @param session Workout session data
     * @return Object written to DB or error
     */
    @PUT("userWorkouts")
    Call<WorkoutSession> putWorkoutSession(@Body WorkoutSession session);

    /**
     * Delete a user session
     *
     * @return Nothing or error message
     */
    @DELETE("userWorkouts/{id}")
    Call<Void> deleteWorkoutSession(@Path("id") String sessionId);
}
