package co.lormelin.android.api;

import retrofit2.Response;

public interface FailCallback {
    /**
     * Return true when the failure is handled here. Returning false, or passing no callback,
     * brings the default toast, or a logout on an expired token. Never called on network errors.
     */
    boolean onFailure(Response response);
}
