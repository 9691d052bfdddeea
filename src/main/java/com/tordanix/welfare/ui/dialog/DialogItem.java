/*
 * Holds one dialog entry's icon, label, click listener and resource id as public mutable fields.
 */
package com.tordanix.welfare.ui.dialog;

import android.graphics.drawable.Drawable;
import android.view.View;

public class DialogItem {
    public Drawable drawable;
    public CharSequence text;
    public View.OnClickListener listener;
    public int resourceId;
}
