/*
 * Declares Retrofit calls that list muscles and page through content for one muscle.
 */
package co.lormelin.android.api.service;

import co.lormelin.android.annotations.api.RetrofitService;
import co.lormelin.android.model.Content;
import co.lormelin.android.model.Muscle;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

@RetrofitService
public interface MuscleService {

    @GET("muscles")
    Call<ArrayList<Muscle>> getMuscles();

    /**
     * New and hot content differ only in the trailing hot segment. Both put the muscle id in the
     * path and page by skip.
     */
    @GET("muscles/{muscleId}/contents")
    Call<ArrayList<Content>> getNewContent(@Path("muscleId") String muscleId, @Query("skip") int offset);

    @GET("muscles/{muscleId}/contents/hot")
    Call<ArrayList<Content>> getHotContent(@Path("muscleId") String muscleId, @Query("skip") int offset);
    
}
