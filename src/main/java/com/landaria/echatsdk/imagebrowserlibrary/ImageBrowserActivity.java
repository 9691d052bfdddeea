/*
 * Runs one browsing session from the config that ImageBrowser.show() leaves in the static field.
 * onCreate copies that config into browserConfig, applies the window, orientation and background
 * settings, then fills a ViewPager whose pages are built one ImageView at a time from
 * imageModelList. Page changes update the indicator and are passed on to the host's listener. A
 * long press goes through save(), which either asks the host's permission loader or saves at once.
 * onDestroy clears the static field, but only when this screen is finishing and the field still
 * holds its own config.
 */
package com.landaria.echatsdk.imagebrowserlibrary;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.utils.permissions.EPermissionHelper;
import com.landaria.echatsdk.core.utils.permissions.OnPermissionCallback;
import com.landaria.echatsdk.imagebrowserlibrary.model.ImageBrowserConfig;
import com.landaria.echatsdk.imagebrowserlibrary.model.ImageModel;

import java.util.List;

/**
 * The image browser's screen: pictures side by side to swipe through. A tap closes it; a long
 * press saves the picture to the gallery once the permission loader has the storage permissions.
 */
public class ImageBrowserActivity extends AppCompatActivity {

    /**
     * Set by ImageBrowser.show() for the screen it opens.
     */
    static ImageBrowserConfig config;

    /**
     * This screen's own reference to its config. A later show() that replaces the static field
     * does not change this screen, and onDestroy compares the two to decide whether to clear the
     * static field.
     */
    private ImageBrowserConfig browserConfig;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        browserConfig = config;
        // With no config there is nothing to show, such as when this screen is started without
        // show(), so it closes at once.
        if (browserConfig == null) {
            finish();
            return;
        }
        if (browserConfig.fullScreenMode) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setRequestedOrientation(orientationOf(browserConfig.screenOrientationType));
        setContentView(R.layout.echat_activity_image_browser);
        findViewById(R.id.echat_browser_root).setBackgroundColor(ContextCompat.getColor(this,
                browserConfig.useEChatShadeView ? R.color.echat_shade : android.R.color.black));
        indicator = findViewById(R.id.echat_browser_indicator);
        indicator.setVisibility(browserConfig.indicatorHide ? View.GONE : View.VISIBLE);

        final List<ImageModel> images = browserConfig.imageModelList;
        ViewPager pager = findViewById(R.id.echat_browser_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // only its own view.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // A tap on any picture closes the whole browser.
                imageView.setOnClickListener(v -> finish());
                imageView.setOnLongClickListener(v -> {
                    save(imageView);
                    return true;
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Pages are built only when the pager asks for them, so each picture is loaded
                // when its page is created, not all at once.
                browserConfig.imageEngine.loadImage(container.getContext(), images.get(position).getCurrentUrl(), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The key is the ImageView added in instantiateItem, so removing it undoes that
                // page.
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
                if (browserConfig.onPageChangeListener != null) {
                    browserConfig.onPageChangeListener.onPageSelected(position);
                }
            }
        });
        // Clamps the start page into the list: with 3 pictures, 7 becomes min(7, 2) = 2 and -1
        // becomes max(0, -1) = 0.
        int current = Math.max(0, Math.min(browserConfig.currentPosition, images.size() - 1));
        pager.setCurrentItem(current, false);
        // The indicator is set here directly, so it shows the start page whatever the pager
        // reports.
        showIndicator(current);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A rotation recreates the screen without finishing it, so the config is kept for the new
        // onCreate. If a newer show() has already replaced the field, this screen leaves it alone.
        if (config == browserConfig && isFinishing()) {
            config = null;
        }
    }

    private void showIndicator(int position) {
        // Positions count from 0, so page 0 of 3 pictures reads "1 / 3".
        indicator.setText((position + 1) + " / " + browserConfig.imageModelList.size());
    }

    private void save(final ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        // A page whose picture has not loaded, or holds some other drawable, gives nothing to
        // save, so the long press does nothing.
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        final Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        OnPermissionCallback callback = new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // If only some permissions were granted, nothing is saved and no toast is shown.
                if (!all) {
                    return;
                }
                boolean saved = ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG) != null;
                ToastUtils.showShort(saved ? R.string.echat_save_success : R.string.echat_save_fail);
            }
        };
        if (browserConfig.requestPermission != null) {
            browserConfig.requestPermission.request(this, callback, EPermissionHelper.getEChatStoragePermissions(this));
        } else {
            // Without a permission loader, saving goes ahead at once as if every permission were
            // granted. The null list is never read by onGranted.
            callback.onGranted(null, true);
        }
    }

    private static int orientationOf(ImageBrowserConfig.ScreenOrientationType type) {
        if (type == ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        // Screenorientation_All, or any other value, falls through to unspecified, so the system
        // picks the orientation.
        if (type == ImageBrowserConfig.ScreenOrientationType.Screenorientation_Landscape) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }
}
