/*
 * Declares stopMedia, one method with no arguments and no result, for implementers to supply.
 */
package com.fenberel.fenberel;

public interface MediaStopper {
    void stopMedia();
}
