package com.landaria.echatsdk.agentweb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.landaria.echatsdk.sdk.pro.JsBridgeHost;
import com.landaria.echatsdk.utils.pub.permission.RealPermissionInterceptor;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A WebView put into a parent view, set up by an AbsAgentWebSettings, with the SDK's JS bridges
 * registered on it. It loads URLs and calls page functions (both from any thread), and passes
 * activity results and the end of the page's life on to the bridges.
 */
public class AgentWeb {

    private final WebView webView;
    private final RealPermissionInterceptor permissionInterceptor;
    private final Map<String, JsBridgeHost> jsBridges = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String trustedOrigin;
    private volatile String pageOrigin;
    private volatile boolean pageStarted;

    public AgentWeb(Activity activity, ViewGroup parent, AbsAgentWebSettings settings) {
        webView = new WebView(activity);
        parent.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        permissionInterceptor = new RealPermissionInterceptor(activity);
        // Links stay in this WebView instead of opening a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                String origin = originOf(url);
                pageOrigin = origin;
                pageStarted = true;
                if (trustedOrigin == null && origin != null) {
                    trustedOrigin = origin;
                }
                super.onPageStarted(view, url, favicon);
            }
        });
        webView.setWebChromeClient(new WebChromeClient());
        settings.bindAgentWebSupport(this);
        settings.toSetting(webView);
        settings.setDownloader(webView, null);
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * The object page functions are called through: quickCallJs.
     */
    public AgentWeb getJsAccessEntrace() {
        return this;
    }

    /**
     * The object URLs are loaded through: loadUrl.
     */
    public AgentWeb getUrlLoader() {
        return this;
    }

    public RealPermissionInterceptor getPermissionInterceptor() {
        return permissionInterceptor;
    }

    public void loadUrl(final String url) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    /**
     * Calls the page's global function with each parameter passed as a JS string.
     */
    public void quickCallJs(String method, String... params) {
        StringBuilder script = new StringBuilder(method).append('(');
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                if (i > 0) {
                    script.append(',');
                }
                script.append(params[i] == null ? "null" : JSONObject.quote(params[i]));
            }
        }
        final String js = script.append(')').toString();
        runOnMain(new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(js, null);
            }
        });
    }

    /**
     * Registers the bridge as window.<name>; the page calls window.<name>.handleJsCall(data) and
     * gets the bridge's reply (or null) back. A page of another origin than the first page shown
     * here always gets null.
     */
    public void addJsBridge(String name, JsBridgeHost bridge) {
        jsBridges.put(name, bridge);
        webView.addJavascriptInterface(new JsBridgeInterface(this, bridge), name);
    }

    public Map<String, JsBridgeHost> getJsBridges() {
        return jsBridges;
    }

    /**
     * Goes one page back; false when there is no page to go back to.
     */
    public boolean back() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (JsBridgeHost bridge : jsBridges.values()) {
            bridge.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onDestroy() {
        for (Map.Entry<String, JsBridgeHost> entry : jsBridges.entrySet()) {
            webView.removeJavascriptInterface(entry.getKey());
            entry.getValue().onDestroy();
        }
        jsBridges.clear();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private boolean isPageTrusted() {
        // until the first page has started, only the page this screen loaded can be running
        if (!pageStarted) {
            return true;
        }
        String trusted = trustedOrigin;
        return trusted != null && trusted.equals(pageOrigin);
    }

    private static String originOf(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || "about".equalsIgnoreCase(scheme)) {
            return null;
        }
        return (scheme + "://" + uri.getHost() + ":" + uri.getPort()).toLowerCase(Locale.ROOT);
    }

    /**
     * What the page sees of a bridge.
     */
    public static final class JsBridgeInterface {
        private final JsBridgeHost bridge;
        private final AgentWeb agentWeb;

        JsBridgeInterface(AgentWeb agentWeb, JsBridgeHost bridge) {
            this.agentWeb = agentWeb;
            this.bridge = bridge;
        }

        @JavascriptInterface
        public String handleJsCall(String data) {
            if (!agentWeb.isPageTrusted()) {
                return null;
            }
            return bridge.handleJsCall(data);
        }
    }
}
