/*
 * Reports a referral code at install and at sign-up through RestClient.makeCall. Neither call
 * returns data, so onSuccess only signals a status 200.
 */
package co.lormelin.android.api;

public final class ReferralCalls {

    public static void postInstall(String code, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getReferralService().postInstall(code), onSuccess, onFail);
    }

    public static void postSignup(String code, String id, SuccessCallback<Void> onSuccess, FailCallback onFail) {
        RestClient.makeCall(RestClient.getReferralService().postSignup(code, id), onSuccess, onFail);
    }
}
