package com.zeus.core.service.policy;

import com.zeus.core.ZeusSDK;

/**
 * The packaging policy from the Zeus settings.
 */
public class PackagePolicy {

    /**
     * Whether a need-package build still checks the player's identity online.
     */
    public static boolean isVerifyEnabled() {
        // A missing key gives false.
        return Boolean.parseBoolean(ZeusSDK.getInstance().getSettings().getProperty("verify_enabled"));
    }
}
