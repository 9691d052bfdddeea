/*
 * Shows a remote PDF whose address comes from the "url" intent extra. onCreate sets up the binding
 * and starts a RemotePDFViewPager download with this activity as the listener. On success the
 * progress bar is hidden and a PDFPagerAdapter is attached to the pager; on failure a toast is
 * shown. onDestroy closes whatever adapter was attached.
 */
package com.tordanix.welfare.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tordanix.welfare.databinding.ActivityPdfBinding;
import com.tordanix.welfare.views.swipebackview.app.SwipeBackActivity;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

/**
 * pdf预览
 */
public class PdfActivity extends SwipeBackActivity implements DownloadFile.Listener{

    private ActivityPdfBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPdfBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // starts downloading the document; results arrive through the listener callbacks
        new RemotePDFViewPager(this, getIntent().getStringExtra("url"),this) ;

    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        binding.pbBar.setVisibility(View.GONE);
        // The adapter opens the downloaded file by the name extracted from the URL.
        PDFPagerAdapter adapter = new PDFPagerAdapter(this, FileUtil.extractFileNameFromURL(url));
        binding.pdfViewPager.setAdapter(adapter);
    }

    @Override
    public void onFailure(Exception e) {
        Toast.makeText(this,"文档加载失败，请检查网络",Toast.LENGTH_LONG).show();
    }

    @Override
    public void onProgressUpdate(int progress, int total) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The adapter stays null unless onSuccess ran, so close is only called when a document was
        // actually attached.
        PDFPagerAdapter adapter = (PDFPagerAdapter) binding.pdfViewPager.getAdapter();
        if (adapter != null) {
            adapter.close();
        }
    }
}
