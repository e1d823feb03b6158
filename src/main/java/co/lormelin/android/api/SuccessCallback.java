/*
 * Receives the converted body of a call that answered status 200.
 */
package co.lormelin.android.api;

public interface SuccessCallback<T> {
    void onSuccess(T data);
}
