/*
 * Stand-in for PdfViewPager (es.voghdev.pdfviewpager, not served by any registry here): only the
 * members the app calls. The pager that shows a PDFPagerAdapter's pages.
 */
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class PDFViewPager extends ViewPager {

    public PDFViewPager(Context context) {
        super(context);
    }

    public PDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
