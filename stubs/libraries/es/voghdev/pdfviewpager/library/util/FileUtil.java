/*
 * Stand-in for PdfViewPager's FileUtil (not served by any registry here): only the member the app
 * calls.
 */
package es.voghdev.pdfviewpager.library.util;

public class FileUtil {

    /** The last segment of the URL's path: "https://h/docs/a.pdf?x=1" gives "a.pdf". */
    public static String extractFileNameFromURL(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
