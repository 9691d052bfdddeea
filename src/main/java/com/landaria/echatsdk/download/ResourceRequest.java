/*
 * A download request: the chained setters only record options, and the work starts with enqueue or
 * get. enqueue runs download on DownloadImpl's serial or parallel executor and posts onStart,
 * onProgress and onResult through mainHandler to the main thread. get runs the same download on
 * the calling thread. download first tries to reuse an existing local file, then calls
 * downloadOnce, retrying network and timeout failures. downloadOnce streams the body into a
 * temporary ".download" file, optionally resuming it with a Range header, then renames it to the
 * file chosen by resolveTarget and stores its MD5 in Extra. notifyIndicator mirrors progress in a
 * notification when enabled.
 */
package com.landaria.echatsdk.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One download: where from, where to and how, set with chained setters, then run with enqueue
 * (in the background, callbacks on the main thread) or get (blocking).
 */
public class ResourceRequest {

    private static final String TAG = "EChat_Download";
    /**
     * Shared client. Each attempt derives its own via newBuilder to set the timeouts, and OkHttp
     * shares the connection pool and dispatcher between derived clients.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();
    /**
     * Matches filename= or filename*=, an optional UTF-8'' prefix and optional quotes; group 1
     * runs to a quote or semicolon. Example: `attachment; filename="report.pdf"` gives report.pdf,
     * and `filename*=UTF-8''a%20b.txt` gives a%20b.txt, which resolveTarget decodes to "a b.txt".
     */
    private static final Pattern DISPOSITION_FILE_NAME = Pattern.compile("filename\\*?=(?:UTF-8'')?\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);

    private final DownloadImpl downloader;
    private final String url;
    /**
     * Keeps insertion order when the headers are added to the request. Adding the same name twice
     * keeps only the last value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Bound to the main looper, so every listener callback and the auto-open run on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Defaults to the URL. It also seeds the temporary file name and the notification id, so two
     * requests with the same URL and tag share both.
     */
    private String tag;
    /**
     * A file, or a directory in which the file takes the name the server gives it.
     */
    private File target;
    /**
     * FileProvider authority used by open; when empty, open falls back to the package name plus
     * ".EChatProvider".
     */
    private String authority;
    /**
     * Extra attempts after the first, used only for network and timeout failures; 0 means a single
     * attempt.
     */
    private int retry;
    /**
     * Default of 600000 ms, which is 10 minutes; applied as the OkHttp read timeout.
     */
    private int blockMaxTime = 10 * 60 * 1000;
    /**
     * Default 10000 ms, applied as the OkHttp connect timeout.
     */
    private int connectTimeOut = 10 * 1000;
    /**
     * Long.MAX_VALUE is above Integer.MAX_VALUE, so by default downloadOnce sets no call timeout
     * at all.
     */
    private long downloadTimeOut = Long.MAX_VALUE;
    private boolean quickProgress;
    private boolean openBreakPointDownload;
    private boolean parallelDownload;
    private boolean useLocalFile;
    /**
     * On by default, so a finished download never overwrites an existing file unless this is
     * switched off.
     */
    private boolean uniquePath = true;
    private boolean forceDownload;
    private boolean autoOpen;
    private boolean enableIndicator;

    /**
     * Package-private; requests are made through DownloadImpl.url, which supplies the shared
     * executors and context.
     */
    ResourceRequest(DownloadImpl downloader, String url) {
        this.downloader = downloader;
        this.url = url;
        this.tag = url;
    }

    /**
     * A null tag still works: String.valueOf turns it into "null" for the temporary file name and
     * the notification id.
     */
    public ResourceRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * If target is an existing directory, the file name comes from the server or the URL;
     * otherwise target is the file itself. The isDirectory check happens at download time, not
     * here.
     */
    public ResourceRequest target(File target, String authority) {
        this.target = target;
        this.authority = authority;
        return this;
    }

    /**
     * Empty header names are skipped when the request is made.
     */
    public ResourceRequest addHeader(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /**
     * A negative value behaves like 0, since the first failure already has attempt >= retry.
     */
    public ResourceRequest setRetry(int retry) {
        this.retry = retry;
        return this;
    }

    /**
     * The longest time, in milliseconds, the download may wait for the next bytes.
     */
    public ResourceRequest setBlockMaxTime(int blockMaxTime) {
        // Passed to OkHttp as the read timeout, which limits each wait for data, not the total
        // time.
        this.blockMaxTime = blockMaxTime;
        return this;
    }

    public ResourceRequest setConnectTimeOut(int connectTimeOut) {
        this.connectTimeOut = connectTimeOut;
        return this;
    }

    /**
     * The longest time, in milliseconds, the whole download may take.
     */
    public ResourceRequest setDownloadTimeOut(long downloadTimeOut) {
        // Values of 0 or less, or above Integer.MAX_VALUE, leave the call without an overall
        // timeout.
        this.downloadTimeOut = downloadTimeOut;
        return this;
    }

    /**
     * Progress is reported for every chunk read, instead of at most once a second.
     */
    public ResourceRequest quickProgress() {
        return setQuickProgress(true);
    }

    public ResourceRequest setQuickProgress(boolean quickProgress) {
        this.quickProgress = quickProgress;
        return this;
    }

    /**
     * A download cut off before its end goes on from where it stopped on the next attempt.
     */
    public ResourceRequest setOpenBreakPointDownload(boolean openBreakPointDownload) {
        // The resume offset is the length of the temporary file left by a failed attempt with the
        // same URL and tag.
        this.openBreakPointDownload = openBreakPointDownload;
        return this;
    }

    /**
     * Runs alongside other downloads instead of after them.
     */
    public ResourceRequest setParallelDownload(boolean parallelDownload) {
        this.parallelDownload = parallelDownload;
        return this;
    }

    /**
     * An existing, non-empty target file is taken as the result without downloading, unless
     * setForceDownload(true) asks for a fresh copy.
     */
    public ResourceRequest setUseLocalFile(boolean useLocalFile) {
        this.useLocalFile = useLocalFile;
        return this;
    }

    /**
     * When the file name is taken already, the new file gets a numbered name instead of replacing
     * the old one.
     */
    public ResourceRequest setUniquePath(boolean uniquePath) {
        this.uniquePath = uniquePath;
        return this;
    }

    /**
     * Matters only together with setUseLocalFile(true): it skips the reuse of an existing file.
     */
    public ResourceRequest setForceDownload(boolean forceDownload) {
        this.forceDownload = forceDownload;
        return this;
    }

    /**
     * Opens the finished file with a viewer app, unless the listener's onResult returns true.
     */
    public ResourceRequest autoOpenIgnoreMD5() {
        // Sets only autoOpen; the MD5 in Extra is not compared against anything before the file is
        // opened.
        this.autoOpen = true;
        return this;
    }

    /**
     * Shows the progress in a notification.
     */
    public ResourceRequest setEnableIndicator(boolean enableIndicator) {
        this.enableIndicator = enableIndicator;
        return this;
    }

    /**
     * Runs download on DownloadImpl's single-thread executor, or on its cached pool when
     * parallelDownload is set, then posts onResult once. The listener may be null; the file is
     * then still auto-opened when requested.
     */
    public void enqueue(final DownloadingListener listener) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // One Extra per run. download fills fileMD5, and the same object reaches onStart
                // and onResult.
                Extra extra = new Extra();
                File file = null;
                DownloadException error = null;
                try {
                    file = download(listener, extra);
                } catch (DownloadException e) {
                    error = e;
                }
                final File result = file;
                final DownloadException failure = error;
                // On failure no file exists, so the URI points at where resolveTarget(null) would
                // put the file: a name from the URL, numbered when uniquePath finds it taken. This
                // can differ from the name a Content-Disposition would have given.
                final Uri path = Uri.fromFile(result != null ? result : resolveTarget(null));
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Without a listener nothing claims the result, so handled is false.
                        boolean handled = listener != null && listener.onResult(failure, tag, path, url, extra);
                        // Only a successful download is opened, and only when the listener did not
                        // return true.
                        if (failure == null && autoOpen && !handled) {
                            open(result);
                        }
                    }
                });
            }
        };
        (parallelDownload ? downloader.parallelExecutor : downloader.serialExecutor).execute(task);
    }

    /**
     * Downloads on the calling thread and returns the file, or null if the download failed.
     */
    public File get() {
        // Blocks for the whole download and any retries, so it must not be called on the main
        // thread, where Android rejects network access.
        try {
            return download(null, new Extra());
        } catch (DownloadException e) {
            Log.w(TAG, "download failed: " + url, e);
            return null;
        }
    }

    private File download(DownloadingListener listener, Extra extra) throws DownloadException {
        // Built without making the name unique, so it points at the existing file rather than at a
        // free numbered name beside it.
        File local = resolveTarget(null, false);
        // An empty file does not count, so a zero-length leftover is downloaded again.
        if (useLocalFile && !forceDownload && local.isFile() && local.length() > 0) {
            extra.fileMD5 = md5(local);
            return local;
        }
        // Example with retry 2: attempts 0 and 1 fail with a network error and are retried, and
        // the third failure, with attempt 2, is thrown. That makes at most three tries.
        int attempt = 0;
        while (true) {
            try {
                return downloadOnce(listener, extra);
            } catch (DownloadException e) {
                // Status and storage errors are thrown at once, because retrying would not change
                // them.
                boolean transientFailure = e.getCode() == DownloadException.ERROR_NETWORK_CONNECTION
                        || e.getCode() == DownloadException.ERROR_TIME_OUT;
                if (!transientFailure || attempt >= retry) {
                    // -1 and -1 switch the notification to its failed state before the error
                    // leaves download.
                    notifyIndicator(-1, -1);
                    throw e;
                }
                attempt++;
                Log.w(TAG, "retry " + attempt + "/" + retry + ": " + url, e);
            }
        }
    }

    private File downloadOnce(final DownloadingListener listener, final Extra extra) throws DownloadException {
        // The temporary file goes in the same directory as the final file, so the rename at the
        // end stays within one directory. With a null or directory target, that is the parent of
        // the resolved file.
        File dir = target == null || target.isDirectory() ? resolveTarget(null).getParentFile() : target.getParentFile();
        // A null dir, from a target path without a parent, skips the check; the temporary file is
        // then relative to the working directory.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new DownloadException(DownloadException.ERROR_STORAGE, "cannot create " + dir, null);
        }
        // The name depends only on the hashes of url and tag, so a later attempt with the same
        // pair finds the same partial file to resume.
        File temp = new File(dir, Integer.toHexString(url.hashCode()) + "_" + Integer.toHexString(String.valueOf(tag).hashCode()) + ".download");
        // Resumes only when break-point download is enabled and a partial file exists; otherwise
        // any leftover is deleted and the download starts from byte 0.
        long offset = openBreakPointDownload && temp.isFile() ? temp.length() : 0;
        if (offset == 0) {
            temp.delete();
        }

        // A new client per attempt, so timeouts changed between attempts take effect.
        OkHttpClient.Builder clientBuilder = BASE_CLIENT.newBuilder()
                .connectTimeout(connectTimeOut, TimeUnit.MILLISECONDS)
                .readTimeout(blockMaxTime, TimeUnit.MILLISECONDS);
        if (downloadTimeOut > 0 && downloadTimeOut <= Integer.MAX_VALUE) {
            clientBuilder.callTimeout(downloadTimeOut, TimeUnit.MILLISECONDS);
        }
        Request.Builder requestBuilder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Empty names are skipped; a null value is sent as an empty string.
            if (!TextUtils.isEmpty(header.getKey())) {
                requestBuilder.addHeader(header.getKey(), header.getValue() == null ? "" : header.getValue());
            }
        }
        if (offset > 0) {
            // Example: 4096 bytes already on disk gives "bytes=4096-", asking only for the rest.
            requestBuilder.header("Range", "bytes=" + offset + "-");
        }
        final Request request = requestBuilder.build();

        final long startTime = System.currentTimeMillis();
        try (Response response = clientBuilder.build().newCall(request).execute()) {
            // Any answer other than 206 Partial Content carries the whole file. offset is reset so
            // the temporary file is overwritten instead of appended to, and progress starts at 0.
            if (response.code() != 206) {
                offset = 0;
            }
            // Non-2xx codes become a status error, which download does not retry.
            if (!response.isSuccessful() || response.body() == null) {
                throw new DownloadException(DownloadException.ERROR_RESPONSE_STATUS, "HTTP " + response.code() + " for " + url, null);
            }
            ResponseBody body = response.body();
            final String disposition = response.header("Content-Disposition");
            final String mimetype = body.contentType() == null ? null : body.contentType().toString();
            // Total size is what is already on disk plus what remains. Example: 4096 resumed bytes
            // and a reported body of 6000 give 10096. An unknown length stays -1.
            final long length = body.contentLength() < 0 ? -1 : body.contentLength() + offset;
            // Null unless a User-Agent header was added with addHeader.
            final String userAgent = request.header("User-Agent");
            if (listener != null) {
                // onStart is posted before any byte is written, so it reaches the main thread
                // ahead of the first progress callback.
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onStart(tag, url, userAgent, disposition, mimetype, length, extra);
                    }
                });
            }

            // Counts from the resume offset, so progress covers the whole file and not only this
            // response.
            long downloaded = offset;
            // Starting from 0 makes the first chunk report at once.
            long lastReport = 0;
            // Both streams close before the rename below. Writing appends only when resuming.
            try (InputStream in = body.byteStream(); OutputStream out = openOutput(temp, offset > 0)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    write(out, buffer, read, temp);
                    downloaded += read;
                    long now = System.currentTimeMillis();
                    // Without quickProgress, reports are throttled to at most one per second.
                    if (quickProgress || now - lastReport >= 1000) {
                        lastReport = now;
                        reportProgress(listener, downloaded, length, now - startTime);
                    }
                }
            }
            // Always reports the final count, since the throttle may have skipped the last chunk.
            reportProgress(listener, downloaded, length, System.currentTimeMillis() - startTime);

            // Named only now, after the headers are known. With uniquePath this picks a free name,
            // so the delete below only happens when uniquePath is off.
            File file = resolveTarget(disposition);
            if (file.exists() && !file.delete()) {
                throw new DownloadException(DownloadException.ERROR_STORAGE, "cannot replace " + file, null);
            }
            if (!temp.renameTo(file)) {
                throw new DownloadException(DownloadException.ERROR_STORAGE, "cannot move the download to " + file, null);
            }
            // md5 returns null on a read error; the download still counts as a success.
            extra.fileMD5 = md5(file);
            notifyIndicator(100, 100);
            return file;
        } catch (InterruptedIOException e) {
            throw new DownloadException(DownloadException.ERROR_TIME_OUT, "timed out: " + url, e);
        } catch (IOException e) {
            throw new DownloadException(DownloadException.ERROR_NETWORK_CONNECTION, "connection failed: " + url, e);
        }
    }

    /**
     * Opening failures are storage errors, so they are not retried.
     */
    private static OutputStream openOutput(File temp, boolean append) throws DownloadException {
        try {
            return new FileOutputStream(temp, append);
        } catch (IOException e) {
            throw new DownloadException(DownloadException.ERROR_STORAGE, "cannot write " + temp, e);
        }
    }

    /**
     * Keeps write failures as storage errors; in.read failures still surface as IOException and
     * count as network errors.
     */
    private static void write(OutputStream out, byte[] buffer, int count, File temp) throws DownloadException {
        try {
            out.write(buffer, 0, count);
        } catch (IOException e) {
            throw new DownloadException(DownloadException.ERROR_STORAGE, "cannot write " + temp, e);
        }
    }

    /**
     * The notification is updated on the worker thread; only the listener call is posted to the
     * main thread.
     */
    private void reportProgress(final DownloadingListener listener, final long downloaded, final long length, final long usedTime) {
        notifyIndicator(downloaded, length);
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onProgress(tag, url, downloaded, length, usedTime);
                }
            });
        }
    }

    /**
     * The file the download ends in. Without a target it goes to the app's Download folder; with
     * a directory, the file takes the name from Content-Disposition or from the URL.
     */
    private File resolveTarget(String disposition) {
        // Uses the request's uniquePath setting; download calls the two-argument form instead, to
        // find an existing file under its plain name.
        return resolveTarget(disposition, uniquePath);
    }

    private File resolveTarget(String disposition, boolean makeUnique) {
        // An explicit file target ignores the Content-Disposition name.
        if (target != null && !target.isDirectory()) {
            return makeUnique ? unique(target) : target;
        }
        File dir = target != null ? target : downloadDir(downloader.context);
        String name = null;
        if (!TextUtils.isEmpty(disposition)) {
            Matcher matcher = DISPOSITION_FILE_NAME.matcher(disposition);
            if (matcher.find()) {
                // Decodes percent escapes and trims spaces from the matched name.
                name = Uri.decode(matcher.group(1)).trim();
            }
        }
        if (TextUtils.isEmpty(name)) {
            name = Uri.parse(url).getLastPathSegment();
        }
        if (TextUtils.isEmpty(name)) {
            // Last fallback when neither header nor URL path gives a name, such as a URL ending in
            // "/".
            name = Integer.toHexString(url.hashCode());
        }
        // getName keeps only the last path component, so a name like "../x" ends up as "x",
        // directly in dir.
        File file = new File(dir, new File(name).getName());
        return makeUnique ? unique(file) : file;
    }

    private static File downloadDir(Context context) {
        // getExternalFilesDir returns null when shared storage is not available; the internal
        // files folder is used then.
        File dir = context.getExternalFilesDir("Download");
        return dir != null ? dir : new File(context.getFilesDir(), "Download");
    }

    /**
     * Example: when report.pdf exists, it tries report(1).pdf, then report(2).pdf, and so on until
     * a name is free. Because of dot > 0, a leading-dot name such as ".cfg" gets no extension
     * split and becomes ".cfg(1)".
     */
    private static File unique(File file) {
        if (!file.exists()) {
            return file;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            File candidate = new File(file.getParentFile(), base + "(" + i + ")" + ext);
            if (!candidate.exists()) {
                return candidate;
            }
        }
    }

    /**
     * Reads the whole file in 8 KB chunks. Any failure, including a missing file, is logged and
     * gives null.
     */
    private static String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Formatter prints a negative byte as its unsigned value, so each byte yields
                // exactly two digits and the hash is 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            Log.w(TAG, "md5 of " + file, e);
            return null;
        }
    }

    private void open(File file) {
        Context context = downloader.context;
        try {
            // FileProvider throws when the file lies outside the paths configured for that
            // authority; the catch below logs it, so a failed open never reaches the caller.
            String auth = TextUtils.isEmpty(authority) ? context.getPackageName() + ".EChatProvider" : authority;
            Uri uri = FileProvider.getUriForFile(context, auth, file);
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            // NEW_TASK is needed because the activity starts from the application context. The
            // read grant lets the viewer open the content URI.
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(uri, type == null ? "*/*" : type)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, "cannot open " + file, e);
        }
    }

    /**
     * Progress notification: downloaded of length bytes, or a failure when both are -1.
     */
    private void notifyIndicator(long downloaded, long length) {
        // With the indicator off, nothing is posted, including the failed state.
        if (!enableIndicator) {
            return;
        }
        Context context = downloader.context;
        String channelId = "echat_download";
        // On Android 8 and later a channel is required; creating it again with the same id does
        // not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId, "Download", NotificationManager.IMPORTANCE_LOW));
        }
        // Example: 512 of 1024 bytes shows 50%. An unknown length (-1) shows an indeterminate bar,
        // and downloaded >= length marks it done.
        boolean failed = downloaded < 0 && length < 0;
        boolean done = !failed && length > 0 && downloaded >= length;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(done || failed ? android.R.drawable.stat_sys_download_done : android.R.drawable.stat_sys_download)
                .setContentTitle(Uri.parse(url).getLastPathSegment())
                .setOnlyAlertOnce(true)
                .setOngoing(!done && !failed);
        if (failed) {
            builder.setContentText("Download failed");
        } else if (done) {
            builder.setContentText("Download complete");
        } else {
            // downloaded * 100 is computed in long, so large files do not overflow before the
            // division.
            builder.setProgress(100, length > 0 ? (int) (downloaded * 100 / length) : 0, length <= 0);
        }
        try {
            // The id comes from the tag hash, so every update of one request replaces the same
            // notification. A SecurityException when notifications are not permitted is logged and
            // does not fail the download.
            NotificationManagerCompat.from(context).notify(String.valueOf(tag).hashCode(), builder.build());
        } catch (SecurityException e) {
            Log.w(TAG, "no permission to show the download notification", e);
        }
    }

    private void post(Runnable runnable) {
        // Queues the runnable on the main thread's looper, preserving the order in which callbacks
        // were posted.
        mainHandler.post(runnable);
    }
}
