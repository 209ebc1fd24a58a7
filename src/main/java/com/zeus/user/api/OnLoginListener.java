package com.zeus.user.api;

import com.zeus.user.api.entity.UserInfo;

/**
 * Result of a sign-in or an account binding: the player's account, or an error code and message.
 */
public interface OnLoginListener {

    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(int code, String message);
}
