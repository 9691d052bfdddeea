/*
 * Binds PdfActivity's progress bar, title bar and PDF pager by id and clears those three fields on
 * unbind. Each lookup fails at once if its id is missing or the view has another type.
 */
package com.tordanix.welfare.ui;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordanix.welfare.R;
import com.tordanix.welfare.views.TitleBarView;

import es.voghdev.pdfviewpager.library.PDFViewPager;

public class PdfActivity_ViewBinding implements Unbinder {
  private PdfActivity target;

  /**
   * Looks up views under the window's decor view, which covers the activity's whole content.
   */
  public PdfActivity_ViewBinding(PdfActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PdfActivity_ViewBinding(PdfActivity target, View source) {
    this.target = target;

    target.pb_bar = Utils.findRequiredViewAsType(source, R.id.pb_bar, "field 'pb_bar'", ProgressBar.class);
    target.titleBarView = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBarView'", TitleBarView.class);
    target.pdfViewPager = Utils.findRequiredViewAsType(source, R.id.pdfViewPager, "field 'pdfViewPager'", PDFViewPager.class);
  }

  @Override
  public void unbind() {
    PdfActivity target = this.target;
    // A second unbind finds target already null and throws, so bindings are cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pb_bar = null;
    target.titleBarView = null;
    target.pdfViewPager = null;
  }
}
