/*
 * Declares Retrofit calls that list interests and fetch communities matching chosen interests.
 */
package co.lormelin.android.api.service;

import co.lormelin.android.annotations.api.RetrofitService;
import co.lormelin.android.model.Community;
import co.lormelin.android.model.Interest;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

@RetrofitService
public interface InterestService {

    @GET("interests")
    Call<ArrayList<Interest>> getInterests();

    /**
     * Retrofit repeats an array field once per element, so {"a","b"} produces the body
     * interests=a&interests=b.
     */
    @FormUrlEncoded
    @POST("interests/communities")
    Call<ArrayList<Community>> getCommunities(@Field("interests") String[] interests);
    
}
