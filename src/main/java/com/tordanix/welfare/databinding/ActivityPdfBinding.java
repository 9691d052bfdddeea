/*
 * Holds typed references to the PDF screen's views. inflate builds the activity_pdf layout,
 * optionally adds it to a parent, and passes the root to bind, which finds the progress bar, PDF
 * pager and title bar by ID and stores them as public final fields.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;
import com.tordanix.welfare.views.TitleBarView;

import es.voghdev.pdfviewpager.library.PDFViewPager;

public final class ActivityPdfBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProgressBar pbBar;

    @NonNull
    public final PDFViewPager pdfViewPager;

    @NonNull
    public final TitleBarView titleBar;

    private ActivityPdfBinding(@NonNull RelativeLayout rootView,
             @NonNull ProgressBar pbBar, @NonNull PDFViewPager pdfViewPager,
             @NonNull TitleBarView titleBar) {
        this.rootView = rootView;
        this.pbBar = pbBar;
        this.pdfViewPager = pdfViewPager;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPdfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and adding the view afterwards keeps the returned
        // view as the layout's own root rather than the parent, so bind receives the inflated
        // tree.
        View root = inflater.inflate(R.layout.activity_pdf, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPdfBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, so breaking out of this labeled block
        // leaves id naming the first view that was not found; bind returns normally only when all
        // three views exist.
        missingId: {
            id = R.id.pb_bar;
            ProgressBar pbBar = ViewBindings.findChildViewById(rootView, id);
            if (pbBar == null) {
                break missingId;
            }

            id = R.id.pdfViewPager;
            PDFViewPager pdfViewPager = ViewBindings.findChildViewById(rootView, id);
            if (pdfViewPager == null) {
                break missingId;
            }

            id = R.id.title_bar;
            TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a RelativeLayout; any other root type
            // throws ClassCastException here.
            return new ActivityPdfBinding((RelativeLayout) rootView, pbBar, pdfViewPager,
                    titleBar);
        }
        // getResourceName turns the numeric ID into its package:type/name form, so the exception
        // message names the missing view instead of showing a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
