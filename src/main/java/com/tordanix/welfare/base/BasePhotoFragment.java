package com.tordanix.welfare.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A fragment that lets the user pick a photo from the gallery and receives it, scaled to at most
 * MAX_SIZE px a side, as base64 JPEG in onCovertBase64.
 */
public class BasePhotoFragment extends BaseFragment {
    private static final int MAX_SIZE = 800;
    private static final int JPEG_QUALITY = 80;

    private boolean crop;
    private final ActivityResultLauncher<String> pickImage =
            registerForActivityResult(new ActivityResultContracts.GetContent(), this::onImagePicked);

    /**
     * Opens the gallery.
     *
     * @param crop keep only the centre square of the photo (an avatar)
     */
    public void showImageGallery(boolean crop) {
        this.crop = crop;
        pickImage.launch("image/*");
    }

    /**
     * The picked photo as base64 (no line breaks) JPEG.
     */
    public void onCovertBase64(String base64) {
    }

    private void onImagePicked(Uri uri) {
        if (uri == null) {
            return;
        }
        Bitmap bitmap;
        try {
            bitmap = decode(uri);
        } catch (IOException e) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        if (crop) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        onCovertBase64(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }
}
