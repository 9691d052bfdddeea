package com.tordanix.welfare.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tordanix.welfare.utils.JSBridge;

/**
 * Shows a web page in a WebView, with JavaScript and the app's JSBridge. Links open in the same
 * WebView, and Back goes back through the page's history first.
 */
public class BaseWebViewFragment extends Fragment {
    private static final String ARG_URL = "url";
    private static final String ARG_IS_TAB = "isTab";
    private static final String ARG_TOP_COLOR = "topColor";

    private WebView webView;

    /**
     * @param isTab    the page is a tab of the main screen (its bridge may show and hide the
     *                 bottom bar)
     * @param topColor the status bar's colour while the page shows; 0 leaves it as it is
     */
    public static BaseWebViewFragment newInstance(String url, boolean isTab, int topColor) {
        BaseWebViewFragment fragment = new BaseWebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_IS_TAB, isTab);
        args.putInt(ARG_TOP_COLOR, topColor);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        int topColor = args.getInt(ARG_TOP_COLOR);
        if (topColor != 0) {
            requireActivity().getWindow().setStatusBarColor(topColor);
        }
        webView = new WebView(requireContext());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(new JSBridge(args.getBoolean(ARG_IS_TAB)), JSBridge.NAME);
        webView.loadUrl(args.getString(ARG_URL));
        return webView;
    }

    /**
     * Back goes to the previous page of the WebView's history; true when it did.
     */
    public boolean onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
