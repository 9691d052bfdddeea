/*
 * Builder stores a layout, placement flags and a cancel flag. Its create method builds the dialog
 * from them and styles its window. The builder keeps the last dialog created, so getView and
 * dismiss work through the builder rather than the dialog.
 */
package com.tordanix.welfare.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tordanix.welfare.R;

/**
 * A dialog around a layout, built with Builder. The builder keeps the dialog and its content, so
 * callers look views up and dismiss through it.
 */
public class CommonDialog extends Dialog {

    /**
     * Private, so instances come only from Builder.create.
     */
    private CommonDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View contentView;
        private boolean fromBottom;
        private boolean fullWidth;
        /**
         * Defaults to true: back key and outside touches close the dialog unless
         * setCancelable(false) is called.
         */
        private boolean cancelable = true;
        /**
         * Set by create and null until then, so dismiss before create does nothing. Calling create
         * again replaces it, and dismiss then reaches only the newest dialog.
         */
        private CommonDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(int layoutId) {
            // Inflated with a null root, so layout_* attributes on the layout's root element are
            // not applied. setView has to run before create and getView.
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
            return this;
        }

        /** Shows the dialog at the bottom of the screen, sliding in. */
        public Builder fromBottom() {
            fromBottom = true;
            return this;
        }

        /** Makes the dialog as wide as the screen. */
        public Builder fullWidth() {
            fullWidth = true;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public CommonDialog create() {
            dialog = new CommonDialog(context);
            // The no-title feature must be requested before setContentView, which this order
            // keeps.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(contentView);
            dialog.setCancelable(cancelable);
            // The single cancelable flag controls both the back key and touches outside the
            // dialog.
            dialog.setCanceledOnTouchOutside(cancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
                if (fromBottom) {
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.anim_menu_bottom);
                }
                if (fullWidth) {
                    // Clearing the decor view's padding lets the MATCH_PARENT width reach the
                    // screen edges.
                    window.getDecorView().setPadding(0, 0, 0, 0);
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            return dialog;
        }

        public View getView(int id) {
            // Searches the inflated content, so it works before or after create, but only after
            // setView.
            return contentView.findViewById(id);
        }

        public void dismiss() {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }
}
