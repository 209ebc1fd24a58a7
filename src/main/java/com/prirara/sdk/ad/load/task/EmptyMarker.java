/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.prirara.sdk.ad.load.task;

class EmptyMarker {
}
