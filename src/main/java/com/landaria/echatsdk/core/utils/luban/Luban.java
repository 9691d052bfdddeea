/*
 * Compresses pictures on the calling thread. get passes each queued source in order to compress.
 * compress measures the source (sizeOf for a Uri, File.length for a file) and may return it
 * unchanged. Otherwise it reads only the picture's bounds, picks a power-of-two sample size,
 * decodes the picture and writes a JPEG. open is called once for the bounds pass and again for the
 * real decode, so every source must be readable twice. The builder fields stay as set, so calling
 * get again reprocesses the same sources.
 */
package com.landaria.echatsdk.core.utils.luban;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shrinks pictures before they are sent: with(context).load(list).setTargetDir(dir)
 * .ignoreBy(kb).get(). Items are file paths, Files or content Uris. A picture at or below the
 * ignoreBy size, or a GIF, comes back as it was given (a Uri stays a Uri, a path becomes a File);
 * a larger one is scaled down by a power of two and written as a JPEG into the target dir.
 */
public class Luban {

    /**
     * Longest side the decoded bitmap may keep. The sample size doubles until the longer side
     * divided by it is at most this value.
     */
    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 75;

    private final Context context;
    private final List<Object> sources = new ArrayList<>();
    private String targetDir;
    /**
     * Threshold in kilobytes, compared against bytes in compress. With the default of 100,
     * anything up to 102400 bytes comes back without being decoded.
     */
    private int ignoreByKb = 100;

    private Luban(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    /**
     * Items are appended, so calling load twice queues both lists. The element type is erased to
     * Object, and compress sorts each item out by instanceof.
     */
    public <T> Luban load(List<T> list) {
        sources.addAll(list);
        return this;
    }

    public Luban setTargetDir(String targetDir) {
        this.targetDir = targetDir;
        return this;
    }

    public Luban ignoreBy(int kb) {
        this.ignoreByKb = kb;
        return this;
    }

    /**
     * Runs on the calling thread; one result per item, in order.
     */
    public List<Object> get() throws IOException {
        List<Object> results = new ArrayList<>();
        for (Object source : sources) {
            results.add(compress(source));
        }
        return results;
    }

    private Object compress(Object source) throws IOException {
        Uri uri = source instanceof Uri ? (Uri) source : null;
        // Anything that is neither a Uri nor a File is turned into a path with String.valueOf, so
        // a String becomes a File. A null item gives the path "null".
        File file = source instanceof File ? (File) source : uri == null ? new File(String.valueOf(source)) : null;
        Object original = uri != null ? uri : file;

        long size = uri != null ? sizeOf(uri) : file.length();
        // The threshold is multiplied as a long, so a large kb value cannot overflow int. A Uri
        // whose size could not be read counts as Long.MAX_VALUE and always goes on to compression.
        if (size <= ignoreByKb * 1024L || isGif(uri, file)) {
            return original;
        }

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // A bounds-only decode reads the header for width and height without allocating pixels.
        // Its stream is closed here, and the full decode opens a new one.
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(uri, file)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // If the header could not be read, the dimensions are not positive and the item is
        // returned as given instead of failing.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return original;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Example: for 4000 x 3000, 4000/1 and 4000/2 = 2000 both exceed 1920, while 4000/4 = 1000
        // does not. inSampleSize therefore ends at 4, and the bitmap decodes at about 1000 x 750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = open(uri, file)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        // A null bitmap from the full decode also falls back to the original item.
        if (bitmap == null) {
            return original;
        }
        // Without setTargetDir, the JPEG goes into the app's cache directory. If the directory
        // cannot be made, the FileOutputStream below throws IOException out of get.
        File dir = new File(targetDir != null ? targetDir : context.getCacheDir().getPath());
        dir.mkdirs();
        // The name joins the current millisecond with a random number from 0 to 999, so files
        // written within the same millisecond usually differ.
        File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
        // Recycling sits in finally, so the bitmap's pixels are released even when writing throws.
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } finally {
            bitmap.recycle();
        }
        return target;
    }

    /**
     * The content resolver may return null instead of throwing. Turning that into IOException
     * makes get report it like any other read error.
     */
    private InputStream open(Uri uri, File file) throws IOException {
        if (uri != null) {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            return in;
        }
        return new FileInputStream(file);
    }

    /**
     * For a Uri, the resolver's MIME type decides. A file: Uri with no known type falls back to
     * its extension. Plain files are judged by extension only, ignoring case.
     */
    private boolean isGif(Uri uri, File file) {
        if (uri != null) {
            String type = context.getContentResolver().getType(uri);
            if (type == null && ContentResolver.SCHEME_FILE.equals(uri.getScheme()) && uri.getPath() != null) {
                return uri.getPath().toLowerCase().endsWith(".gif");
            }
            return "image/gif".equals(type);
        }
        return file.getName().toLowerCase().endsWith(".gif");
    }

    /**
     * file: Uris are measured on disk; other Uris ask the provider for OpenableColumns.SIZE. A
     * missing row, a null size or a provider RuntimeException all yield Long.MAX_VALUE.
     */
    private long sizeOf(Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath()).length();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            // unknown size: compress to be safe
        }
        return Long.MAX_VALUE;
    }
}
