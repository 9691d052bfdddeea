package com.tordanix.welfare.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * The fragments' base: starting screens and web pages as BaseActivity does.
 */
public class BaseFragment extends Fragment {

    public void startActivity(Class<?> cls) {
        startActivity(cls, null, false);
    }

    public void startActivity(Class<?> cls, boolean needLogin) {
        startActivity(cls, null, needLogin);
    }

    public void startActivity(Class<?> cls, Bundle bundle, boolean needLogin) {
        startActivity(BaseActivity.activityIntent(requireContext(), cls, bundle, needLogin));
    }

    public void startWebView(String url, boolean needLogin, boolean isFit) {
        startWebView(url, null, needLogin, isFit, 0);
    }

    /**
     * @param topColor the status bar's colour on the page; 0 leaves it
     * @see BaseActivity#startWebView(String, String, boolean, boolean)
     */
    public void startWebView(String url, String title, boolean needLogin, boolean isFit, int topColor) {
        startActivity(BaseActivity.webViewIntent(requireContext(), url, title, needLogin, isFit, topColor));
    }
}
