/*
 * Declares the content endpoints as a Retrofit interface covering listings, single items,
 * comments, likes, shares, stacks and posting. Paths are relative to the Retrofit base URL, and
 * each method only builds a Call until it is executed or enqueued. Ids are inserted into the path
 * through @Path. Posting and editing send form-encoded bodies built from @Field arguments, and
 * list calls page through an appended skip query parameter.
 */
package co.lormelin.android.api.service;

import co.lormelin.android.annotations.api.RetrofitService;
import co.lormelin.android.model.Comment;
import co.lormelin.android.model.Community;
import co.lormelin.android.model.Content;
import co.lormelin.android.model.Like;
import co.lormelin.android.model.Share;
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
public interface ContentService {

    /**
     * These listings page by skip only and set no number parameter, so getNewMedia(20) requests
     * contents/media/new?skip=20.
     */
    @GET("contents/media/new")
    Call<ArrayList<Content>> getNewMedia(@Query("skip") int offset);

    @GET("contents/feed")
    Call<ArrayList<Content>> getFeed(@Query("skip") int offset);

    @GET("contents/feed/hot")
    Call<ArrayList<Content>> getPopularFeed(@Query("skip") int offset);

    @GET("contents/media/hot")
    Call<ArrayList<Content>> getHotMedia(@Query("skip") int offset);

    @GET("contents/{contentId}/comments")
    Call<ArrayList<Comment>> getComments(@Path("contentId") String contentId, @Query("skip") int offset);

    /**
     * Takes no skip argument, so this list is requested in one call without paging.
     */
    @GET("contents/stacks/self")
    Call<ArrayList<Content>> getMyStacks();

    /**
     * Although it takes a single id, the response is parsed as a list of Content rather than one
     * item.
     */
    @GET("contents/{contentId}/view")
    Call<ArrayList<Content>> getContent(@Path("contentId") String contentId);

    @GET("contents/view/{shortId}")
    Call<Content> getContentByShortId(@Path("shortId") String shortId);

    /**
     * Records a view and expects no body back, as the Void type shows.
     */
    @POST("contents/{contentId}/viewed")
    Call<Void> postView(@Path("contentId") String contentId);

    @GET("contents/{stackId}/stack/videos")
    Call<ArrayList<Content>> getStackContent(@Path("stackId") String stackId);

    /**
     * The comment text travels in a form body under the field name comment, with the content id in
     * the path.
     */
    @FormUrlEncoded
    @POST("contents/{contentId}/comment")
    Call<Comment> postComment(@Path("contentId") String contentId, @Field("comment") String comment);

    @POST("contents/{contentId}/like")
    Call<Like> postLike(@Path("contentId") String contentId);

    @POST("contents/{contentId}/share")
    Call<Share> postShare(@Path("contentId") String contentId);

    @GET("contents/{contentId}/tags/search")
    Call<ArrayList<User>> searchUsers(@Path("contentId") String contentId, @Query("username") String query);

    /**
     * Retrofit writes the boolean as the text true or false and omits any field whose argument is
     * null. The muscles and communities fields are single strings, so several values must already
     * be packed into one string before the call.
     */
    @FormUrlEncoded
    @POST("contents/video")
    Call<Content> postVideo(@Field("description") String description, @Field("muscles") String muscles, @Field("communities") String communities, @Field("videoURL") String videoUrl, @Field("coverURL") String coverUrl, @Field("public") boolean isPublic);

    @FormUrlEncoded
    @POST("contents/photo")
    Call<Content> postPhoto(@Field("description") String description, @Field("communities") String communities, @Field("photoURL") String photoURL, @Field("public") boolean isPublic);

    @FormUrlEncoded
    @POST("contents/stack")
    Call<Content> postStack(@Field("title") String title, @Field("description") String description, @Field("muscles") String muscles);

    /**
     * The edit puts the content id in the form body rather than the path, next to the other
     * updated fields.
     */
    @FormUrlEncoded
    @PUT("contents")
    Call<Content> putContent(@Field("id") String id, @Field("title") String title, @Field("description") String description, @Field("communities") String communities, @Field("muscles") String muscles, @Field("public") boolean isPublic);

    @FormUrlEncoded
    @POST("contents/text")
    Call<Content> postText(@Field("title") String title, @Field("description") String description, @Field("communities") String communities, @Field("public") boolean isPublic);

    @DELETE("contents/{contentId}")
    Call<Void> deleteContent(@Path("contentId") String contentId);


    /**
     * Both ids sit in the path. The same path with DELETE, below, removes the video from the
     * stack.
     */
    @POST("contents/{stackId}/stack/{videoId}/video")
    Call<Void> postStackVideo(@Path("stackId") String stackId, @Path("videoId") String videoId);

    /**
     * Retrofit binds by annotation, not by Java name, so the stackVideoId argument fills the
     * {videoId} placeholder.
     */
    @DELETE("contents/{stackId}/stack/{videoId}/video")
    Call<Void> deleteStackVideo(@Path("stackId") String stackId, @Path("videoId") String stackVideoId);

    @DELETE("contents/{contentId}/comment/{commentId}")
    Call<Void> deleteComment(@Path("contentId") String contentId, @Path("commentId") String commentId);

    @DELETE("contents/{contentId}/like")
    Call<Void> deleteLike(@Path("contentId") String contentId);

    @DELETE("contents/{contentId}/share")
    Call<Void> deleteShare(@Path("contentId") String contentId);

    @GET("contents/{contentId}/likes")
    Call<ArrayList<Like>> getLikes(@Path("contentId") String contentId, @Query("skip") int offset);

    /**
     * The fixed includeMyCommunities=true stays in the URL, and Retrofit appends skip after it.
     */
    @GET("contents/{contentId}/communities?&includeMyCommunities=true")
    Call<ArrayList<Community>> getCommunitiesOfContent(@Path("contentId") String contentId, @Query("skip") int offset);

    @GET("contents/{contentId}/shares")
    Call<ArrayList<Share>> getShares(@Path("contentId") String contentId, @Query("skip") int offset);

    /**
     * The search text goes in the form body under description, while skip stays in the URL. For
     * example, the query legs at offset 0 posts description=legs to
     * contents/search/description?skip=0.
     */
    @FormUrlEncoded
    @POST("contents/search/description")
    Call<ArrayList<Content>> searchContents(@Field("description") String query, @Query("skip") int offset);

    /**
     * Works like the description search, but the body field is hashtag.
     */
    @FormUrlEncoded
    @POST("contents/search/hashtag")
    Call<ArrayList<Content>> searchContentsByHashtag(@Field("hashtag") String query, @Query("skip") int offset);
}
