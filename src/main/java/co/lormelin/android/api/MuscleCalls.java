/*
 * Loads the muscle list and, for one muscle, new or hot content from a skip offset. Each call is
 * built from the shared MuscleService and passed to RestClient.makeCall.
 */
package co.lormelin.android.api;

import co.lormelin.android.model.Content;
import co.lormelin.android.model.Muscle;

import java.util.ArrayList;

public final class MuscleCalls {

    public static void getMuscles(SuccessCallback<ArrayList<Muscle>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getMuscleService().getMuscles(), onSuccess, onFail);
    }

    public static void getNewContent(String muscle, int skip, SuccessCallback<ArrayList<Content>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getMuscleService().getNewContent(muscle, skip), onSuccess, onFail);
    }

    /**
     * This differs from getNewContent only in the service method it calls; skip is passed through
     * as given.
     */
    public static void getHotContent(String muscle, int skip, SuccessCallback<ArrayList<Content>> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getMuscleService().getHotContent(muscle, skip), onSuccess, onFail);
    }
}
