package com.zeus.message.api.plugin;

/**
 * Stand-in for Zeus push's PushAdapter (the plug-in's host, not in this project): the base class
 * that the host loads a push plug-in as.
 */
public abstract class PushAdapter implements IPush {
}
