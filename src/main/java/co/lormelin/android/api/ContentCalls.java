/*
 * Static pass-throughs from app code to the content service. Each method asks
 * RestClient.getContentService() for the matching request, passing its own arguments in the same
 * order, then hands that request and both callbacks to RestClient.makeCall. The class keeps no
 * state, and no method depends on another, so calls can be made in any order. Every method returns
 * void, so a result is seen only through onSuccess, whose type parameter sets the type the
 * response is read as.
 */
package co.lormelin.android.api;

import co.lormelin.android.model.Comment;
import co.lormelin.android.model.Community;
import co.lormelin.android.model.Content;
import co.lormelin.android.model.Like;
import co.lormelin.android.model.Share;
import co.lormelin.android.model.User;

import java.util.ArrayList;

/**
 * Wrappers over the content service. skip is passed through unchanged, so paging is up to the
 * caller. muscles and communities are single strings built by the caller.
 */
public final class ContentCalls {

    /**
     * First of four feed readers with one shape: an int skip in and a list of Content out. They
     * differ only in which service request they build.
     */
    public static void getNewMedia(int skip, SuccessCallback<ArrayList<Content>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().getNewMedia(skip), onSuccess, onFail);
    }

    /**
     * Same shape as getNewMedia, but built from the service's getFeed request.
     */
    public static void getFeed(int skip, SuccessCallback<ArrayList<Content>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().getFeed(skip), onSuccess, onFail);
    }

    public static void getPopularFeed(int skip, SuccessCallback<ArrayList<Content>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().getPopularFeed(skip), onSuccess, onFail);
    }

    public static void getHotMedia(int skip, SuccessCallback<ArrayList<Content>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().getHotMedia(skip), onSuccess, onFail);
    }

    /**
     * Pages through the comments of one content item. contentId goes before skip, matching the
     * service method's argument order.
     */
    public static void getComments(String contentId, int skip, SuccessCallback<ArrayList<Comment>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().getComments(contentId, skip), onSuccess, onFail);
    }

    /**
     * Takes no skip, so whatever one response holds is the whole result.
     */
    public static void getMyStacks(SuccessCallback<ArrayList<Content>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().getMyStacks(), onSuccess, onFail);
    }

    /**
     * Looks content up by id, yet it is typed as a list of Content, so the caller takes the item
     * out of the list. getContentByShortId yields a single Content instead.
     */
    public static void getContent(String contentId, SuccessCallback<ArrayList<Content>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().getContent(contentId), onSuccess, onFail);
    }

    public static void getContentByShortId(String shortId, SuccessCallback<Content> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().getContentByShortId(shortId), onSuccess, onFail);
    }

    /**
     * Typed Void, so any value handed to onSuccess can only be null.
     */
    public static void postView(String contentId, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().postView(contentId), onSuccess, onFail);
    }

    /**
     * Reads the content of one stack by stackId, with no paging argument.
     */
    public static void getStackContent(String stackId, SuccessCallback<ArrayList<Content>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().getStackContent(stackId), onSuccess, onFail);
    }

    /**
     * Sends the text as given and yields the created Comment. deleteComment undoes it and needs
     * both the contentId and that comment's id.
     */
    public static void postComment(String contentId, String comment, SuccessCallback<Comment> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().postComment(contentId, comment), onSuccess, onFail);
    }

    /**
     * postLike and postShare each yield the created record. deleteLike and deleteShare undo them
     * by contentId alone, with no like or share id.
     */
    public static void postLike(String contentId, SuccessCallback<Like> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().postLike(contentId), onSuccess, onFail);
    }

    public static void postShare(String contentId, SuccessCallback<Share> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().postShare(contentId), onSuccess, onFail);
    }

    /**
     * Takes a contentId as well as the query, passed first. The results are User records, not
     * Content.
     */
    public static void searchUsers(String contentId, String query, SuccessCallback<ArrayList<User>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().searchUsers(contentId, query), onSuccess, onFail);
    }

    /**
     * Sends only text and a flag. The video and its cover are given as URL strings, not as file
     * data.
     */
    public static void postVideo(String description, String muscles, String communities, String videoUrl, String coverUrl, boolean isPublic, SuccessCallback<Content> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().postVideo(description, muscles, communities, videoUrl, coverUrl, isPublic), onSuccess, onFail);
    }

    /**
     * Like postVideo, but with a single photoURL and no muscles argument.
     */
    public static void postPhoto(String description, String communities, String photoURL, boolean isPublic, SuccessCallback<Content> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().postPhoto(description, communities, photoURL, isPublic), onSuccess, onFail);
    }

    /**
     * Carries no media and no public flag. postStackVideo is the call that links a video to a
     * stack by their ids.
     */
    public static void postStack(String title, String description, String muscles, SuccessCallback<Content> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().postStack(title, description, muscles), onSuccess, onFail);
    }

    /**
     * Passes every editable field in one call, in the order title, description, communities,
     * muscles. postVideo puts muscles before communities, so the two orders differ.
     */
    public static void putContent(String id, String title, String description, String communities, String muscles, boolean isPublic, SuccessCallback<Content> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().putContent(id, title, description, communities, muscles, isPublic), onSuccess, onFail);
    }

    /**
     * Text post: a title and description, but no media URL.
     */
    public static void postText(String title, String description, String communities, boolean isPublic, SuccessCallback<Content> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().postText(title, description, communities, isPublic), onSuccess, onFail);
    }

    public static void deleteContent(String contentId, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().deleteContent(contentId), onSuccess, onFail);
    }

    /**
     * Adds videoId to the stack. deleteStackVideo removes an entry by stackVideoId, which is
     * passed as a separate argument from videoId.
     */
    public static void postStackVideo(String stackId, String videoId, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().postStackVideo(stackId, videoId), onSuccess, onFail);
    }

    public static void deleteStackVideo(String stackId, String stackVideoId, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().deleteStackVideo(stackId, stackVideoId), onSuccess, onFail);
    }

    public static void deleteComment(String contentId, String commentId, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().deleteComment(contentId, commentId), onSuccess, onFail);
    }

    public static void deleteLike(String contentId, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().deleteLike(contentId), onSuccess, onFail);
    }

    public static void deleteShare(String contentId, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().deleteShare(contentId), onSuccess, onFail);
    }

    /**
     * Pages through the likes of one content item. getCommunitiesOfContent and getShares below
     * follow the same contentId-then-skip order.
     */
    public static void getLikes(String contentId, int skip, SuccessCallback<ArrayList<Like>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().getLikes(contentId, skip), onSuccess, onFail);
    }

    public static void getCommunitiesOfContent(String contentId, int skip, SuccessCallback<ArrayList<Community>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().getCommunitiesOfContent(contentId, skip), onSuccess, onFail);
    }

    public static void getShares(String contentId, int skip, SuccessCallback<ArrayList<Share>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().getShares(contentId, skip), onSuccess, onFail);
    }

    /**
     * searchContents and searchContentsByHashtag share one signature. The query reaches the
     * service unchanged, so any leading hash mark stays exactly as the caller wrote it.
     */
    public static void searchContents(String query, int skip, SuccessCallback<ArrayList<Content>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().searchContents(query, skip), onSuccess, onFail);
    }

    public static void searchContentsByHashtag(String query, int skip, SuccessCallback<ArrayList<Content>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getContentService().searchContentsByHashtag(query, skip), onSuccess, onFail);
    }
}
