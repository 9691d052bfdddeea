/*
 * Stand-in for PdfViewPager's RemotePDFViewPager (not served by any registry here): constructing
 * it downloads the PDF at url into the app's cache folder, under the name FileUtil gives it, and
 * tells the listener on the main thread.
 */
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class RemotePDFViewPager extends ViewPager {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RemotePDFViewPager(Context context, String url, DownloadFile.Listener listener) {
        super(context);
        File destination = new File(context.getCacheDir(), FileUtil.extractFileNameFromURL(url));
        new Thread(() -> download(url, destination, listener)).start();
    }

    private void download(String url, File destination, DownloadFile.Listener listener) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                int total = connection.getContentLength();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(destination)) {
                    byte[] buffer = new byte[8192];
                    int progress = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        progress += read;
                        int done = progress;
                        mainHandler.post(() -> listener.onProgressUpdate(done, total));
                    }
                }
            } finally {
                connection.disconnect();
            }
            mainHandler.post(() -> listener.onSuccess(url, destination.getAbsolutePath()));
        } catch (IOException | RuntimeException e) {
            destination.delete();
            mainHandler.post(() -> listener.onFailure(e));
        }
    }
}
