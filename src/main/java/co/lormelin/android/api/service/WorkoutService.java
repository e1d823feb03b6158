package co.lormelin.android.api.service;

import co.lormelin.android.annotations.api.RetrofitService;
import co.lormelin.android.model.trainer.Workout;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Interface for the workout API calls.
 */
@RetrofitService
public interface WorkoutService {

    /**
     * Get the trainer's currently recommended workout
     *
     * @return Workout details or error message
     */
    @GET("workouts/current")
    Call<Workout> getCurrentWorkout();

    /**
     * Tell trainer to skip and get a new one
     *
     * @return Workout details or error message
     */
    @POST("workouts/current/skip")
    Call<Workout> skipCurrentWorkout();

    /**
     * Get the details for a workout
     *
     * @param workoutId Id of workout to get
     * @return Workout details or error message
     */
    @GET("workouts/{id}")
    Call<Workout> getWorkout(@Path("id") String workoutId);
}
