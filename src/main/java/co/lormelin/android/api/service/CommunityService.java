/*
 * Declares the community endpoints as a Retrofit interface. Each method maps to one HTTP request
 * on a relative path, which Retrofit resolves against the base URL of the instance that builds the
 * implementation. Calling a method only builds a Call, and nothing is sent until that Call is
 * executed or enqueued. String arguments marked @Path fill the matching braces in the path, and
 * most list calls page with a skip offset appended as a query parameter.
 */
package co.lormelin.android.api.service;

import co.lormelin.android.annotations.api.RetrofitService;
import co.lormelin.android.model.Community;
import co.lormelin.android.model.CommunityInvite;
import co.lormelin.android.model.CommunityUser;
import co.lormelin.android.model.Content;
import co.lormelin.android.model.User;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

@RetrofitService
public interface CommunityService {

    /**
     * The page size is fixed inside the path literal as number=30, and Retrofit appends skip to
     * that existing query string, so getFeaturedCommunities(60) requests
     * communities/featured?&number=30&skip=60.
     */
    @GET("communities/featured?&number=30")
    Call<ArrayList<Community>> getFeaturedCommunities(@Query("skip") int offset);

    @GET("communities/top?&number=30")
    Call<ArrayList<Community>> getTopCommunities(@Query("skip") int offset);

    @GET("communities/alphabetical?&number=30")
    Call<ArrayList<Community>> getAlphabeticalCommunities(@Query("skip") int offset);

    /**
     * Although this is a POST, the search sends no body: the name and the skip offset both go in
     * the URL as query parameters. Unlike the listings above, it sends no number parameter.
     */
    @POST("communities/search")
    Call<ArrayList<Community>> searchCommunities(@Query("name") String query, @Query("skip") int offset);

    @GET("communities/joined?&number=30")
    Call<ArrayList<Community>> getMyCommunities(@Query("skip") int offset);

    @GET("communities/invited?&number=30")
    Call<ArrayList<Community>> getInvitedCommunities(@Query("skip") int offset);

    /**
     * Single-community lookup. The communityId argument replaces the {communityId} segment, so
     * getCommunity("abc") requests communities/abc.
     */
    @GET("communities/{communityId}")
    Call<Community> getCommunity(@Path("communityId") String communityId);

    /**
     * The three media listings differ only in their last path segment (popular, top, new). Each
     * pages by skip alone, with no number parameter.
     */
    @GET("communities/{communityId}/media/popular")
    Call<ArrayList<Content>> getPopularMediaOfCommunity(@Path("communityId") String communityId, @Query("skip") int offset);

    @GET("communities/{communityId}/media/top")
    Call<ArrayList<Content>> getTopMediaOfCommunity(@Path("communityId") String communityId, @Query("skip") int offset);

    @GET("communities/{communityId}/media/new")
    Call<ArrayList<Content>> getNewMediaOfCommunity(@Path("communityId") String communityId, @Query("skip") int offset);

    /**
     * Members and pending join requests come from sibling paths and are both parsed as User lists
     * paged by skip.
     */
    @GET("communities/{communityId}/users")
    Call<ArrayList<User>> getUsersOfCommunity(@Path("communityId") String communityId, @Query("skip") int offset);

    @GET("communities/{communityId}/requests")
    Call<ArrayList<User>> getRequestsOfCommunity(@Path("communityId") String communityId, @Query("skip") int offset);

    /**
     * Combines a path id, a fixed number=30 and two appended query parameters. For example, query
     * "an" with offset 0 yields communities/{id}/users/search/public?&number=30&users=an&skip=0.
     */
    @GET("communities/{communityId}/users/search/public?&number=30")
    Call<ArrayList<User>> searchUsersToInvite(@Path("communityId") String communityId, @Query("users") String query, @Query("skip") int offset);


    @FormUrlEncoded
    @POST("communities")
    Call<Community> postCommunity(@Field("name") String name, @Field("description") String description, @Field("accessibility") String accessibility, @Field("iconURL") String iconUrl, @Field("bannerURL") String bannerUrl);

    @POST("communities/{communityId}/join")
    Call<Community> join(@Path("communityId") String communityId);

    /**
     * The update sends the community id as a form field rather than in the path. Its type field is
     * named communityTypeId, where creation sends accessibility.
     */
    @FormUrlEncoded
    @PUT("communities")
    Call<Community> putCommunity(@Field("id") String id, @Field("name") String name, @Field("description") String description, @Field("communityTypeId") String communityTypeId, @Field("iconURL") String iconUrl, @Field("bannerURL") String bannerUrl);

    /**
     * Calls typed Call<Void> parse no response body, so the caller learns the outcome only from
     * the response status.
     */
    @DELETE("communities/{communityId}")
    Call<Void> deleteCommunity(@Path("communityId") String communityId);

    @DELETE("communities/{communityId}/content/{contentId}")
    Call<Void> deleteCommunityContent(@Path("communityId") String communityId, @Path("contentId") String contentId);

    @POST("communities/{communityId}/leave")
    Call<Void> leave(@Path("communityId") String communityId);




    /**
     * Promote and demote share one path pattern that carries both ids. Each returns the updated
     * CommunityUser.
     */
    @POST("communities/{communityId}/user/{userId}/promote")
    Call<CommunityUser> promoteUser(@Path("communityId") String communityId, @Path("userId") String userId);

    @POST("communities/{communityId}/user/{userId}/demote")
    Call<CommunityUser> demoteUser(@Path("communityId") String communityId, @Path("userId") String userId);

    /**
     * Accepting an invite returns the Community, while dismissing one returns no body.
     */
    @POST("communities/{communityId}/invite/accept")
    Call<Community> acceptInvite(@Path("communityId") String communityId);

    @POST("communities/{communityId}/invite/dismiss")
    Call<Void> declineInvite(@Path("communityId") String communityId);

    /**
     * Rescinding and sending an invite both name the invited user in the path. Only sending
     * returns a CommunityInvite.
     */
    @POST("communities/{communityId}/invite/rescind/{userId}")
    Call<Void> cancelInvite(@Path("communityId") String communityId, @Path("userId") String userId);

    @POST("communities/{communityId}/invite/send/{userId}")
    Call<CommunityInvite> sendInvite(@Path("communityId") String communityId, @Path("userId") String userId);

    /**
     * Kick, approve, dismiss and transfer act on one member through the same user/{userId} prefix.
     * Only approve and transfer return the resulting CommunityUser.
     */
    @POST("communities/{communityId}/user/{userId}/kick")
    Call<Void> kickUser(@Path("communityId") String communityId, @Path("userId") String userId);

    @POST("communities/{communityId}/user/{userId}/approve")
    Call<CommunityUser> approveRequest(@Path("communityId") String communityId, @Path("userId") String userId);

    @POST("communities/{communityId}/user/{userId}/dismiss")
    Call<Void> dismissRequest(@Path("communityId") String communityId, @Path("userId") String userId);

    @POST("communities/{communityId}/user/{userId}/transfer")
    Call<CommunityUser> transfer(@Path("communityId") String communityId, @Path("userId") String userId);

    /**
     * The community feeds page by skip only and take no community id.
     */
    @GET("communities/feed/new")
    Call<ArrayList<Content>> getNewFeed(@Query("skip") int offset);

    @GET("communities/feed/popular")
    Call<ArrayList<Content>> getPopularFeed(@Query("skip") int offset);


}
