package com.zeus.core.callback;

/**
 * Result of a Zeus request: the value on success, or an error code and message.
 */
public interface Callback<T> {

    void onSuccess(T result);

    /**
     * error is the sender's code, such as IdentityVerifier.ERROR_NOT_MATCHED.
     */
    void onFailed(int error, String message);
}
