/*
 * Declares exercise lookup and logging calls for Retrofit. Requests mix query filters, path ids,
 * form fields and whole objects sent as a request body.
 */
package co.lormelin.android.api.service;

import co.lormelin.android.annotations.api.RetrofitService;
import co.lormelin.android.model.ExerciseWeight;
import co.lormelin.android.model.trainer.Exercise;
import co.lormelin.android.model.trainer.ExerciseSet;
import co.lormelin.android.model.trainer.WorkoutSession;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@RetrofitService
public interface ExerciseService {

    /**
     * The name filter and skip offset are both appended as query parameters.
     */
    @GET("exercises")
    Call<ArrayList<Exercise>> getExercises(@Query("name") String query, @Query("skip") int offset);

    @GET("exercises/{id}")
    Call<Exercise> getExercise(@Path("id") String id);

    @GET("exercises/{id}/log")
    Call<ArrayList<WorkoutSession>> getExerciseLog(@Path("id") String id);

    /**
     * Numbers are sent as their string forms, so reps 8 and weight 62.5 produce the body
     * reps=8&weight=62.5.
     */
    @FormUrlEncoded
    @POST("exercises/{id}/user")
    Call<Void> postExerciseUser(@Path("id") String id, @Field("reps") int reps, @Field("weight") double weight);

    /**
     * A POST that returns data. The current sets go in the body, converted by the Retrofit
     * instance's converter, and the response is parsed as a list of sets.
     */
    @POST("exercises/{id}/nextSets")
    Call<ArrayList<ExerciseSet>> getNextSets(@Path("id") String id, @Body ArrayList<ExerciseSet> sets);

    /**
     * Sends a whole group in one request body instead of one call per exercise.
     */
    @POST("exercises/user")
    Call<Void> postExerciseUsers(@Body ExerciseWeight.ExerciseWeightGroup exerciseUsers);

}
