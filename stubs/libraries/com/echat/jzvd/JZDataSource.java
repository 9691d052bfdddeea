/*
 * Stand-in for the video player fork com.echat.jzvd (not served by any registry), written from
 * the SDK's calls: what to play, plus caller data riding along in objects.
 */
package com.echat.jzvd;

public class JZDataSource {

    /**
     * A URL or path String, or a FileDescriptor.
     */
    public Object url;
    public Object[] objects;

    public JZDataSource(Object url) {
        this.url = url;
    }
}
