package com.landaria.echatsdk.ui.camera;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.ToastUtils;
import com.landaria.echatsdk.R;
import com.landaria.echatsdk.core.utils.EChatCoreUtils;
import com.landaria.echatsdk.core.utils.LogUtils;

import java.io.File;

/**
 * Takes a photo or records a video with the device's camera app. A photo comes back with result
 * code 101 and its path (getImagePath); a video with 102, its path in "extra_result_video_path"
 * and a cover picture's path in getImagePath. "extra_size" limits a video's size in bytes.
 */
public class CameraActivity extends AppCompatActivity {

    public static final int RESULT_IMAGE = 101;
    public static final int RESULT_VIDEO = 102;
    public static final String EXTRA_SIZE = "extra_size";
    public static final String EXTRA_RESULT_IMAGE_PATH = "extra_result_image_path";
    public static final String EXTRA_RESULT_VIDEO_PATH = "extra_result_video_path";

    private static final String TAG = "EChat_Camera";
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_VIDEO = 2;

    private String outputPath;

    public static String getImagePath(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_RESULT_IMAGE_PATH);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            outputPath = savedInstanceState.getString("output_path");
        }
        setContentView(R.layout.echat_activity_camera);
        findViewById(R.id.echat_camera_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture(MediaStore.ACTION_IMAGE_CAPTURE, "IMG_" + System.currentTimeMillis() + ".jpg", REQUEST_PHOTO);
            }
        });
        findViewById(R.id.echat_camera_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture(MediaStore.ACTION_VIDEO_CAPTURE, "VID_" + System.currentTimeMillis() + ".mp4", REQUEST_VIDEO);
            }
        });
        findViewById(R.id.echat_camera_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("output_path", outputPath);
    }

    private void capture(String action, String fileName, int requestCode) {
        File dir = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), "echat_camera");
        dir.mkdirs();
        File output = new File(dir, fileName);
        outputPath = output.getPath();
        try {
            Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".EChatProvider", output);
            Intent intent = new Intent(action)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (requestCode == REQUEST_VIDEO) {
                long size = getIntent().getLongExtra(EXTRA_SIZE, 0);
                if (size > 0) {
                    intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, size);
                }
            }
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            LogUtils.eTag(TAG, e);
            ToastUtils.showShort(R.string.echat_camera_unavailable);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || outputPath == null || !new File(outputPath).isFile()) {
            return;
        }
        if (requestCode == REQUEST_PHOTO) {
            setResult(RESULT_IMAGE, new Intent().putExtra(EXTRA_RESULT_IMAGE_PATH, outputPath));
            finish();
        } else if (requestCode == REQUEST_VIDEO) {
            setResult(RESULT_VIDEO, new Intent()
                    .putExtra(EXTRA_RESULT_VIDEO_PATH, outputPath)
                    .putExtra(EXTRA_RESULT_IMAGE_PATH, EChatCoreUtils.createThumbnailFromVideo(outputPath)));
            finish();
        }
    }
}
