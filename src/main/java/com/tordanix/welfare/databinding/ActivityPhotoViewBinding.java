/*
 * Binds the layout R.layout.activity_photo_view. inflate creates the tree, and bind resolves a
 * TitleBarView, an image-count TextView and a PhotoViewPager under a RelativeLayout root. The
 * binding is built only after all three lookups succeed, so its public fields are never null once
 * it exists.
 */
package com.tordanix.welfare.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tordanix.welfare.R;
import com.tordanix.welfare.views.PhotoViewPager;
import com.tordanix.welfare.views.TitleBarView;

public final class ActivityPhotoViewBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TitleBarView titleBar;

    @NonNull
    public final TextView tvImageCount;

    @NonNull
    public final PhotoViewPager viewPagerPhoto;

    private ActivityPhotoViewBinding(@NonNull RelativeLayout rootView, @NonNull TitleBarView titleBar,
            @NonNull TextView tvImageCount, @NonNull PhotoViewPager viewPagerPhoto) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.tvImageCount = tvImageCount;
        this.viewPagerPhoto = viewPagerPhoto;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPhotoViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the root gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPhotoViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attachment is done by addView rather than by the inflater, so passing attachToParent as
        // true with a null parent fails at that call.
        View root = inflater.inflate(R.layout.activity_photo_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPhotoViewBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup assigns id before searching, so a break leaves id on the absent view.
        // title_bar is checked first, then tv_image_count, then view_pager_photo.
        missingId: {
            id = R.id.title_bar;
            TitleBarView titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_image_count;
            TextView tvImageCount = ViewBindings.findChildViewById(rootView, id);
            if (tvImageCount == null) {
                break missingId;
            }

            id = R.id.view_pager_photo;
            // findChildViewById is generic, so the variable's type decides the result type. A view
            // with this ID that is not a PhotoViewPager fails with ClassCastException on
            // assignment instead of being reported as missing.
            PhotoViewPager viewPagerPhoto = ViewBindings.findChildViewById(rootView, id);
            if (viewPagerPhoto == null) {
                break missingId;
            }

            // The root must be a RelativeLayout for this cast to succeed.
            return new ActivityPhotoViewBinding((RelativeLayout) rootView, titleBar, tvImageCount, viewPagerPhoto);
        }
        // Only a break reaches this point. The NullPointerException message ends with the resource
        // name of the first absent view, for example the pager's name if only it is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
