package co.lormelin.android.api.service;

import co.lormelin.android.annotations.api.RetrofitService;
import co.lormelin.android.model.Block;
import co.lormelin.android.model.Content;
import co.lormelin.android.model.Follow;
import co.lormelin.android.model.LoginResponse;
import co.lormelin.android.model.User;
import co.lormelin.android.model.trainer.WorkoutSession;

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

/**
 * Each method returns an unexecuted Retrofit Call; nothing is sent until it is executed or
 * enqueued. The paged lists take skip as the number of entries to pass over, so the first page is
 * skip 0. The next page's skip is the count of entries already loaded, for example 20 after one
 * page of 20. login and loginUsername post to the same endpoint and differ only in sending an
 * "email" field or a "username" field. Follow and unfollow share one path and differ only by HTTP
 * verb. Unblock uses a separate "unblock" path while block uses "block", so the two paths must not
 * be unified. searchUsers puts the query in the path rather than in a query parameter. The social
 * register calls send the chosen username together with the provider's access token.
 */
@RetrofitService
public interface UserService {

    /*==============
    Users
     ==============*/
    @GET("users/find/{username}")
    Call<User> findUser(@Path("username") String username);


    /**
     * Get the details of a user.
     *
     * @param userId Id of user to get
     * @return User details or error message
     */
    @GET("users/{userId}/view")
    Call<User> getUser(@Path("userId") String userId);

    /**
     * Update a existing user with info
     *
     * @param userId      Id of user to update
     * @param username    Username handle of user
     * @param email       Email of user
     * @param name        User's name
     * @param description Short marketing statement for user
     * @param avatar      User's avatar URL on CDN
     * @param banner      User's banner URL on CDN
     * @param url         User's website address
     * @param password    Password of user
     * @return User details or error message
     */
    @FormUrlEncoded
    @PUT("users")
    Call<User> putUser(@Field("id") String userId,
                        @Field("username") String username,
                        @Field("email") String email,
                        @Field("name") String name,
                        @Field("description") String description,
                        @Field("avatarURL") String avatar,
                        @Field("bannerURL") String banner,
                        @Field("websiteURL") String url,
                        @Field("password") String password);

    /**
     * This overload has no password field, so the form body never carries one. Use it when profile
     * fields change but the password does not. In the nine-argument overload a null password is
     * omitted by Retrofit rather than sent as empty. Both overloads hit the same PUT endpoint.
     */
    @FormUrlEncoded
    @PUT("users")
    Call<User> putUser(@Field("id") String userId,
                       @Field("username") String username,
                       @Field("email") String email,
                       @Field("name") String name,
                       @Field("description") String description,
                       @Field("avatarURL") String avatar,
                       @Field("bannerURL") String banner,
                       @Field("websiteURL") String url);

    /**
     * Register a new user and log them in.
     *
     * @param username Username of user
     * @param email    Email of user
     * @param password Password of user
     * @return User details or error message
     */
    @FormUrlEncoded
    @POST("users/register")
    Call<User> postUser(@Field("username") String username,
                        @Field("email") String email,
                        @Field("password") String password);

    /**
     * Get the users that are following a user
     *
     * @param userId Id of user to get followers of
     * @return Array of Follow or error
     */
    @GET("users/{userId}/followers")
    Call<ArrayList<Follow>> getFollowers(@Path("userId") String userId,
                                         @Query("skip") int skip);

    /**
     * Get the users that a user follows
     *
     * @param userId Id of user to get follows for
     * @return Array of Follow or error
     */
    @GET("users/{userId}/following")
    Call<ArrayList<Follow>> getFollowing(@Path("userId") String userId,
                                         @Query("skip") int skip);


    /**
     * Get newest content of users that a user follows
     *
     * @return Array of Content or error
     */
    @GET("users/{userId}/contents")
    Call<ArrayList<Content>> getNewContent(@Path("userId") String userId,
                                           @Query("skip") int skip);


    /**
     * Get content liked by a user
     *
     * @return Array of Content or error
     */
    @GET("users/{userId}/liked")
    Call<ArrayList<Content>> getLikedContent(@Path("userId") String userId,
                                             @Query("skip") int skip);

    /**
     * Unfollow a user
     *
     * @param userId Id of user to unfollow
     * @return Nothing or error
     */
    @DELETE("users/{userId}/follow")
    Call<Void> deleteFollow(@Path("userId") String userId);

    /**
     * Follow a user
     *
     * @param userId   Id of user to follow
     * @return Follow object or error
     */
    @POST("users/{userId}/follow")
    Call<Follow> postFollow(@Path("userId") String userId);

    /**
     * Unblock a user
     *
     * @param userId Id of user to unblock
     * @return Nothing or error
     */
    @DELETE("users/{userId}/unblock")
    Call<Void> deleteBlock(@Path("userId") String userId);

    /**
     * Block a user
     *
     * @param userId   Id of user to block
     * @return Block object or error
     */
    @POST("users/{userId}/block")
    Call<Block> postBlock(@Path("userId") String userId);

    /**
     * Get blocked users
     *
     * @return List of Block or error
     */
    @GET("users/blocked")
    Call<ArrayList<Block>> getBlockedUsers(@Query("skip") int skip);

    /**
     * Search for users
     *
     * @param query The query to search users for
     * @return List of User or error
     */
    @GET("users/search/{query}")
    Call<ArrayList<User>> searchUsers(@Path("query") String query);

    /**
     * Reset the user's password
     *
     * @param email Email of user to send reset link to
     * @return Nothing or error
     */
    @FormUrlEncoded
    @POST("users/reset")
    Call<Void> resetPassword(@Field("email") String email);


    /*===============
    User Logs
     ===============*/

    /**
     * Get a list of a users's logged workout sessions
     *
     * @param userId  id of the user to get logs for
     * @param skip Number of entries to skip
     * @return List of WorkoutSession or error
     */
    @GET("users/{userId}/log")
    Call<ArrayList<WorkoutSession>> getLogs(@Path("userId") String userId,
                                            @Query("skip") int skip);

    /*===============
    User Auth
     ===============*/

    /**
     * Login and create a new local user
     *
     * @param email    Email of user
     * @param password Password of user
     * @return Email, username, and auth token or error
     */
    @FormUrlEncoded
    @POST("users/login")
    Call<LoginResponse> login(@Field("email") String email,
                              @Field("password") String password);

    /**
     * Login and create a new local user
     *
     * @param username Username of user
     * @param password Password of user
     * @return Email, username, and auth token or error
     */
    @FormUrlEncoded
    @POST("users/login")
    Call<LoginResponse> loginUsername(@Field("username") String username,
                                      @Field("password") String password);

    /**
     * Login and create a new local user from Facebook
     *
     * @param accessToken Facebook auth token of user
     * @return Auth token or error
     */
    @FormUrlEncoded
    @POST("users/auth/facebook")
    Call<LoginResponse> loginFacebook(@Field("accessToken") String accessToken);

    /**
     * Login and create a new local user from Google
     *
     * @param accessToken Google auth token of user
     * @return Auth token or error
     */
    @FormUrlEncoded
    @POST("users/auth/google")
    Call<LoginResponse> loginGoogle(@Field("accessToken") String accessToken);

    /**
     * Register and create a new local user from Facebook
     *
     * @param accessToken Facebook auth token of user
     * @param username    Username of User
     * @return Auth token or error
     */
    @FormUrlEncoded
    @POST("users/auth/facebook/register")
    Call<LoginResponse> registerFacebook(@Field("username") String username,
                                         @Field("accessToken") String accessToken);

    /**
     * Register and create a new local user from Google
     *
     * @param accessToken Google auth token of user
     * @param username    Username of User
     * @return Auth token or error
     */
    @FormUrlEncoded
    @POST("users/auth/google/register")
    Call<LoginResponse> registerGoogle(@Field("username") String username,
                                       @Field("accessToken") String accessToken);
}
