/*
 * Stand-in for the media picker fork com.echat.matisse (not served by any registry), written
 * from the SDK's calls. The FileProvider a capture would be stored through.
 */
package com.echat.matisse.internal.entity;

public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
