/*
 * Shows the image at the url extra, loaded by Glide into the photo view, with the title extra in
 * the title bar. Tapping the bar's right text opens the same url with ACTION_VIEW, so whichever
 * app handles the link displays it.
 */
package com.tordanix.welfare.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tordanix.welfare.GlideApp;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.databinding.ActivityImageBinding;

public class ImageActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityImageBinding binding = ActivityImageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        GlideApp.with(this).load(getIntent().getStringExtra("url")).into(binding.photoView);
        binding.titleBar.setTitle(getIntent().getStringExtra("title"));
        binding.titleBar.getRightTextView().setOnClickListener(v -> {
            Uri uri = Uri.parse(getIntent().getStringExtra("url"));
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        });
    }
}
