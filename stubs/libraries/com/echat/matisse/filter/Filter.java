/*
 * Stand-in for the media picker fork com.echat.matisse (not served by any registry), written
 * from the SDK's calls. A rule a picked item must pass to be returned.
 */
package com.echat.matisse.filter;

import android.content.Context;
import android.net.Uri;

public abstract class Filter {

    /**
     * Whether the item at uri may be returned.
     */
    public abstract boolean filter(Context context, Uri uri);
}
