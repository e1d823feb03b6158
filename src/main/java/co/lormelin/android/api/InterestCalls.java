/*
 * Fetches the interest list, and the communities for a set of interest ids, each through
 * RestClient.makeCall, so results arrive asynchronously through the callbacks.
 */
package co.lormelin.android.api;

import co.lormelin.android.model.Community;
import co.lormelin.android.model.Interest;

import java.util.ArrayList;

public final class InterestCalls {

    public static void getInterests(SuccessCallback<ArrayList<Interest>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getInterestService().getInterests(), onSuccess, onFail);
    }

    /**
     * The id array is passed to the service unchanged.
     */
    public static void getCommunities(String[] interestIds, SuccessCallback<ArrayList<Community>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getInterestService().getCommunities(interestIds), onSuccess, onFail);
    }
}
