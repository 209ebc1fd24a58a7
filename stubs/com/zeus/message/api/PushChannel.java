package com.zeus.message.api;

/**
 * Stand-in for Zeus push's channel list (the plug-in's host, not in this project): the channels
 * a push plug-in can serve.
 */
public enum PushChannel {
    VIVO
}
