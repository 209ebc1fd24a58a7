/*
 * Declares a package-private class with no fields or methods.
 */
package com.prirara.sdk.api.gamecenter;

class GameCenterAdHolder {
}
