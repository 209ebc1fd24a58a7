package com.vivo.push;

/**
 * Stand-in for the vivo push SDK's IPushActionListener: answers one PushClient action with its
 * state, 0 when it was done.
 */
public interface IPushActionListener {

    void onStateChanged(int state);
}
