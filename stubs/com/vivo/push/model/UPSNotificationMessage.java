package com.vivo.push.model;

/**
 * Stand-in for the vivo push SDK's UPSNotificationMessage: a notification that was shown, with its
 * title and content.
 */
public class UPSNotificationMessage {

    private final String mTitle;

    private final String mContent;

    public UPSNotificationMessage(String title, String content) {
        mTitle = title;
        mContent = content;
    }

    @Override
    public String toString() {
        return "UPSNotificationMessage{title=" + mTitle + ", content=" + mContent + "}";
    }
}
