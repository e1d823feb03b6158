/*
 * Requests upload signatures for a photo, a video or a community file. Each request passes a
 * SignatureService Call to RestClient.makeCall, and the Signature reaches onSuccess only on status
 * 200.
 */
package co.lormelin.android.api;

import co.lormelin.android.model.Signature;

public final class SignatureCalls {

    public static void getPhotoSignature(String filename, String type, SuccessCallback<Signature> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getSignatureService().getPhotoSignature(filename, type), onSuccess, onFail);
    }

    public static void getVideoSignature(String filename, SuccessCallback<Signature> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getSignatureService().getVideoSignature(filename), onSuccess, onFail);
    }

    /**
     * This works like getPhotoSignature but also sends the community id; filename and type go
     * through unchanged.
     */
    public static void getCommunitySignature(String communityId, String filename, String type, SuccessCallback<Signature> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getSignatureService().getCommunitySignature(communityId, filename, type), onSuccess, onFail);
    }
}
