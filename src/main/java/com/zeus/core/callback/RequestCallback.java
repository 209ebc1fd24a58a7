package com.zeus.core.callback;

/**
 * Result of a Zeus request that answers a message: the message on success, or an error code and
 * message.
 */
public interface RequestCallback extends Callback<String> {
}
