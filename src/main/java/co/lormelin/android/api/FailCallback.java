package co.lormelin.android.api;

import retrofit2.Response;

public interface FailCallback {
    /**
     * Return true when the failure is handled here. Returning false, or passing no callback,
     * brings the default toast, or a logout on an expired token. On a network error response.code()
     * is 0 and the body is empty; a failed upload or token task passes null.
     */
    boolean onFailure(Response response);
}
