/*
 * Stand-in for the media picker fork com.echat.matisse (not served by any registry), written
 * from the SDK's calls. from(activity).choose(types, exclusive) starts a pick; the obtain methods
 * read the picker's result: its items that pass the pick's filters, type and size limits, and
 * count limits, in the order picked. Items over the size limit are reported to the pick's
 * OnMaxFileSizeListener once.
 */
package com.echat.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.echat.matisse.filter.Filter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    static final String EXTRA_RESULT_ORIGINAL_ENABLE = "extra_result_original_enable";

    /**
     * The settings of the last pick started.
     */
    static SelectionCreator spec;

    private final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(activity, mimeTypes, mediaTypeExclusive);
    }

    public static List<Uri> obtainResult(Intent data) {
        ArrayList<Uri> selection = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        if (selection == null) {
            selection = select(data);
            data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, selection);
        }
        return new ArrayList<>(selection);
    }

    /**
     * The picked items as file paths where the provider gives one, else as content URI strings.
     */
    public static List<String> obtainPathResult(Intent data) {
        List<String> paths = new ArrayList<>();
        Context context = spec == null ? null : spec.activity.getApplicationContext();
        for (Uri uri : obtainResult(data)) {
            paths.add(pathOf(context, uri));
        }
        return paths;
    }

    /**
     * Whether the originals were asked for instead of compressed copies. The system picker has
     * no such switch, so this is false unless the result says otherwise.
     */
    public static boolean obtainOriginalState(Intent data) {
        return data.getBooleanExtra(EXTRA_RESULT_ORIGINAL_ENABLE, false);
    }

    private static ArrayList<Uri> select(Intent data) {
        List<Uri> picked = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                if (clipData.getItemAt(i).getUri() != null) {
                    picked.add(clipData.getItemAt(i).getUri());
                }
            }
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        ArrayList<Uri> selection = new ArrayList<>();
        SelectionCreator creator = spec;
        if (creator == null) {
            selection.addAll(picked);
            return selection;
        }
        Context context = creator.activity.getApplicationContext();
        ContentResolver resolver = context.getContentResolver();
        int images = 0;
        int videos = 0;
        boolean oversize = false;
        for (Uri uri : picked) {
            MimeType type = typeOf(resolver, uri, creator.mimeTypes);
            if (type == null || !passes(context, uri, creator.filters)) {
                continue;
            }
            if (creator.maxFileSize > 0 && sizeOf(context, uri) > creator.maxFileSize) {
                oversize = true;
                continue;
            }
            boolean video = type.mimeTypeName.startsWith("video/");
            if (creator.mediaTypeExclusive && (video ? images > 0 : videos > 0)) {
                continue;
            }
            if (video ? videos >= creator.maxVideoSelectable : images >= creator.maxImageSelectable) {
                continue;
            }
            if (video) {
                videos++;
            } else {
                images++;
            }
            selection.add(uri);
        }
        if (oversize && creator.onMaxFileSizeListener != null) {
            creator.onMaxFileSizeListener.onMaxFileSize();
        }
        return selection;
    }

    private static MimeType typeOf(ContentResolver resolver, Uri uri, Set<MimeType> allowed) {
        for (MimeType type : allowed) {
            if (type.checkType(resolver, uri)) {
                return type;
            }
        }
        return null;
    }

    private static boolean passes(Context context, Uri uri, List<Filter> filters) {
        for (Filter filter : filters) {
            if (!filter.filter(context, uri)) {
                return false;
            }
        }
        return true;
    }

    private static long sizeOf(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new File(uri.getPath()).length();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException e) {
            // size unknown
        }
        return 0;
    }

    @SuppressWarnings("deprecation")
    private static String pathOf(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (context != null) {
            try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException e) {
                // no file path behind this provider
            }
        }
        return uri.toString();
    }
}
