/*
 * Gives screens one static method per community request, with no state kept here. Each method asks
 * RestClient for its community service, builds that request's call from its own arguments in the
 * same order, and hands the call with both callbacks to RestClient.makeCall. The service is
 * fetched again on every call rather than held in a field. The type inside each SuccessCallback
 * matches what the service's call yields, so a caller picks its callback by the result it expects.
 */
package co.lormelin.android.api;

import co.lormelin.android.model.Community;
import co.lormelin.android.model.CommunityInvite;
import co.lormelin.android.model.CommunityUser;
import co.lormelin.android.model.Content;
import co.lormelin.android.model.User;

import java.util.ArrayList;

/**
 * Wrappers over the community service. skip is passed through unchanged, so paging is up to the
 * caller.
 */
public final class CommunityCalls {

    /**
     * The list comes back as Community objects, the same type that search and the my, invited and
     * top lists use.
     */
    public static void getFeaturedCommunities(int skip, SuccessCallback<ArrayList<Community>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().getFeaturedCommunities(skip), onSuccess, onFail);
    }

    public static void getTopCommunities(int skip, SuccessCallback<ArrayList<Community>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().getTopCommunities(skip), onSuccess, onFail);
    }

    /**
     * The query and the skip both go to the service unchanged, so a new query needs skip reset by
     * the caller.
     */
    public static void searchCommunities(String query, int skip, SuccessCallback<ArrayList<Community>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().searchCommunities(query, skip), onSuccess, onFail);
    }

    public static void getMyCommunities(int skip, SuccessCallback<ArrayList<Community>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().getMyCommunities(skip), onSuccess, onFail);
    }

    public static void getInvitedCommunities(int skip, SuccessCallback<ArrayList<Community>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().getInvitedCommunities(skip), onSuccess, onFail);
    }

    /**
     * Fetches one community by id; unlike the lists, the success callback gets a single Community.
     */
    public static void getCommunity(String communityId, SuccessCallback<Community> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().getCommunity(communityId), onSuccess, onFail);
    }

    /**
     * The popular and new media lists share a signature and differ only in the service method they
     * call.
     */
    public static void getPopularMediaOfCommunity(String communityId, int skip, SuccessCallback<ArrayList<Content>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().getPopularMediaOfCommunity(communityId, skip), onSuccess, onFail);
    }

    public static void getNewMediaOfCommunity(String communityId, int skip, SuccessCallback<ArrayList<Content>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().getNewMediaOfCommunity(communityId, skip), onSuccess, onFail);
    }

    /**
     * Members and pending requests both come back as plain User lists, so the callback cannot tell
     * them apart by type.
     */
    public static void getUsersOfCommunity(String communityId, int skip, SuccessCallback<ArrayList<User>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().getUsersOfCommunity(communityId, skip), onSuccess, onFail);
    }

    public static void getRequestsOfCommunity(String communityId, int skip, SuccessCallback<ArrayList<User>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().getRequestsOfCommunity(communityId, skip), onSuccess, onFail);
    }

    /**
     * Both the community id and the query scope the search, and skip pages through its results.
     */
    public static void searchUsersToInvite(String communityId, String query, int skip, SuccessCallback<ArrayList<User>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().searchUsersToInvite(communityId, query, skip), onSuccess, onFail);
    }

    /**
     * Creation takes an accessibility string, while putCommunity takes a communityTypeId in its
     * place; both forward the icon and banner URLs as given.
     */
    public static void postCommunity(String name, String description, String accessibility, String iconUrl, String bannerUrl, SuccessCallback<Community> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().postCommunity(name, description, accessibility, iconUrl, bannerUrl), onSuccess, onFail);
    }

    /**
     * Joining answers with the Community itself, so the caller can redraw it from the result.
     */
    public static void join(String communityId, SuccessCallback<Community> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().join(communityId), onSuccess, onFail);
    }

    /**
     * The id comes first and names the community to change; the remaining fields are sent as they
     * are passed.
     */
    public static void putCommunity(String id, String name, String description, String communityTypeId, String iconUrl, String bannerUrl, SuccessCallback<Community> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().putCommunity(id, name, description, communityTypeId, iconUrl, bannerUrl), onSuccess, onFail);
    }

    /**
     * SuccessCallback<Void> means the success path carries no result, as with the other removals,
     * leave and the declined or cancelled invites.
     */
    public static void deleteCommunity(String communityId, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().deleteCommunity(communityId), onSuccess, onFail);
    }

    public static void deleteCommunityContent(String communityId, String contentId, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().deleteCommunityContent(communityId, contentId), onSuccess, onFail);
    }

    public static void leave(String communityId, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().leave(communityId), onSuccess, onFail);
    }

    /**
     * Promote and demote answer with the CommunityUser for that member, so the caller can show the
     * member's new standing.
     */
    public static void promoteUser(String communityId, String userId, SuccessCallback<CommunityUser> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().promoteUser(communityId, userId), onSuccess, onFail);
    }

    public static void demoteUser(String communityId, String userId, SuccessCallback<CommunityUser> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().demoteUser(communityId, userId), onSuccess, onFail);
    }

    /**
     * Accepting answers with the Community, while declining below gives nothing back.
     */
    public static void acceptInvite(String communityId, SuccessCallback<Community> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().acceptInvite(communityId), onSuccess, onFail);
    }

    public static void declineInvite(String communityId, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().declineInvite(communityId), onSuccess, onFail);
    }

    public static void cancelInvite(String communityId, String userId, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().cancelInvite(communityId, userId), onSuccess, onFail);
    }

    /**
     * Sending an invite yields a CommunityInvite rather than a user or community.
     */
    public static void sendInvite(String communityId, String userId, SuccessCallback<CommunityInvite> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().sendInvite(communityId, userId), onSuccess, onFail);
    }

    public static void kickUser(String communityId, String userId, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().kickUser(communityId, userId), onSuccess, onFail);
    }

    /**
     * Approving a request yields the resulting CommunityUser, while dismissing one yields nothing.
     */
    public static void approveRequest(String communityId, String userId, SuccessCallback<CommunityUser> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().approveRequest(communityId, userId), onSuccess, onFail);
    }

    public static void dismissRequest(String communityId, String userId, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().dismissRequest(communityId, userId), onSuccess, onFail);
    }

    /**
     * Transfer takes the same community and user ids as promotion and also answers with a
     * CommunityUser.
     */
    public static void transfer(String communityId, String userId, SuccessCallback<CommunityUser> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().transfer(communityId, userId), onSuccess, onFail);
    }

    /**
     * The new and popular feeds take only skip, so unlike the media lists above they are not tied
     * to one community.
     */
    public static void getNewFeed(int skip, SuccessCallback<ArrayList<Content>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().getNewFeed(skip), onSuccess, onFail);
    }

    public static void getPopularFeed(int skip, SuccessCallback<ArrayList<Content>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getCommunityService().getPopularFeed(skip), onSuccess, onFail);
    }
}
