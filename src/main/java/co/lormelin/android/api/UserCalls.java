/*
 * Wraps the user endpoints: registration, password and social logins, profile reads and updates,
 * search, content and workout logs, follows and blocks. Each method builds a Call from the shared
 * UserService and passes it to RestClient.makeCall, so it returns at once and the outcome arrives
 * through onSuccess or onFail. None of these methods stores anything itself. The token that later
 * requests carry is whatever the caller saves in SessionManager, which RestClient's interceptor
 * reads on every request.
 */
package co.lormelin.android.api;

import co.lormelin.android.model.Block;
import co.lormelin.android.model.Content;
import co.lormelin.android.model.Follow;
import co.lormelin.android.model.LoginResponse;
import co.lormelin.android.model.User;
import co.lormelin.android.model.trainer.WorkoutSession;

import java.util.ArrayList;

public final class UserCalls {

    /**
     * Plain sign-up answers with a User, while the Facebook and Google sign-ups below answer with
     * a LoginResponse. Nothing here saves a session from either reply.
     */
    public static void postUser(String username, String email, String password, SuccessCallback<User> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().postUser(username, email, password), onSuccess, onFail);
    }

    /**
     * The social access token travels as an ordinary argument. It is separate from the session
     * token that the interceptor appends as the access_token query parameter.
     */
    public static void registerFacebook(String username, String facebookAccessToken, SuccessCallback<LoginResponse> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().registerFacebook(username, facebookAccessToken), onSuccess, onFail);
    }

    public static void registerGoogle(String username, String googleAccessToken, SuccessCallback<LoginResponse> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().registerGoogle(username, googleAccessToken), onSuccess, onFail);
    }

    public static void getUser(String userId, SuccessCallback<User> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().getUser(userId), onSuccess, onFail);
    }

    /**
     * findUser looks up one username and yields a single User, whereas searchUsers sends a query
     * and yields a list.
     */
    public static void findUser(String username, SuccessCallback<User> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().findUser(username), onSuccess, onFail);
    }

    public static void searchUsers(String query, SuccessCallback<ArrayList<User>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().searchUsers(query), onSuccess, onFail);
    }

    /**
     * The two putUser overloads differ only in whether a password is passed to the service; every
     * other field is sent as given.
     */
    public static void putUser(String userId, String username, String email, String name, String description, String avatar, String banner, String link, SuccessCallback<User> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().putUser(userId, username, email, name, description, avatar, banner, link), onSuccess, onFail);
    }

    public static void putUser(String userId, String username, String email, String name, String description, String avatar, String banner, String link, String password, SuccessCallback<User> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().putUser(userId, username, email, name, description, avatar, banner, link, password), onSuccess, onFail);
    }

    /**
     * onSuccess carries no data and fires only on status 200.
     */
    public static void resetPassword(String email, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().resetPassword(email), onSuccess, onFail);
    }

    /**
     * All four login methods yield a LoginResponse on status 200. If an old token is still stored,
     * the interceptor adds it to these requests too. A 401 whose message contains "Unauthorized"
     * triggers makeCall's token-expired toast and logout unless onFail returns true, so a rejected
     * login stays in the caller's hands only through an onFail that handles it.
     */
    public static void login(String email, String password, SuccessCallback<LoginResponse> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().login(email, password), onSuccess, onFail);
    }

    public static void loginUsername(String username, String password, SuccessCallback<LoginResponse> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().loginUsername(username, password), onSuccess, onFail);
    }

    public static void loginFacebook(String accessToken, SuccessCallback<LoginResponse> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().loginFacebook(accessToken), onSuccess, onFail);
    }

    public static void loginGoogle(String accessToken, SuccessCallback<LoginResponse> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().loginGoogle(accessToken), onSuccess, onFail);
    }

    /**
     * userId and skip are passed to the service as given. The liked-content, log, follower and
     * following calls below follow the same pattern with their own result types.
     */
    public static void getNewContent(String userId, int skip, SuccessCallback<ArrayList<Content>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().getNewContent(userId, skip), onSuccess, onFail);
    }

    public static void getLikedContent(String userId, int skip, SuccessCallback<ArrayList<Content>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().getLikedContent(userId, skip), onSuccess, onFail);
    }

    public static void getLogs(String userId, int skip, SuccessCallback<ArrayList<WorkoutSession>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().getLogs(userId, skip), onSuccess, onFail);
    }

    /**
     * Following answers with a Follow, while deleteFollow answers with no data; postBlock and
     * deleteBlock pair the same way around Block.
     */
    public static void postFollow(String userId, SuccessCallback<Follow> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().postFollow(userId), onSuccess, onFail);
    }

    public static void deleteFollow(String userId, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().deleteFollow(userId), onSuccess, onFail);
    }

    /**
     * getFollowers and getFollowing share one signature and both yield Follow lists; only the
     * service method differs.
     */
    public static void getFollowers(String userId, int skip, SuccessCallback<ArrayList<Follow>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().getFollowers(userId, skip), onSuccess, onFail);
    }

    public static void getFollowing(String userId, int skip, SuccessCallback<ArrayList<Follow>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().getFollowing(userId, skip), onSuccess, onFail);
    }

    public static void postBlock(String userId, SuccessCallback<Block> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().postBlock(userId), onSuccess, onFail);
    }

    public static void deleteBlock(String userId, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().deleteBlock(userId), onSuccess, onFail);
    }

    /**
     * Unlike the other list calls here, this one sends no user id, only skip.
     */
    public static void getBlockedUsers(int skip, SuccessCallback<ArrayList<Block>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getUserService().getBlockedUsers(skip), onSuccess, onFail);
    }
}
