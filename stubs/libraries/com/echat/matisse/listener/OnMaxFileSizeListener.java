/*
 * Stand-in for the media picker fork com.echat.matisse (not served by any registry), written
 * from the SDK's calls. Told when a picked item is over the size limit (and left out).
 */
package com.echat.matisse.listener;

public interface OnMaxFileSizeListener {
    void onMaxFileSize();
}
