package com.landaria.echatsdk.ui.browser.normal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.agentweb.AgentWeb;
import com.landaria.echatsdk.sdk.pro.ChatContext;
import com.landaria.echatsdk.sdk.pro.CustomAgentWebSettings;
import com.landaria.echatsdk.ui.chat.ChatActivity;

/**
 * A web page opened from the chat, full screen under a title bar showing the page's title. The
 * page gets the JS bridges of type 0 and those whose type has a bit in registerBridge; cid is
 * the chat it was opened from.
 */
public class BrowserActivity extends AppCompatActivity implements ChatContext {

    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_REGISTER_BRIDGE = "extra_register_bridge";
    public static final String EXTRA_CHAT_ID = "extra_chat_id";

    public AgentWeb agentWeb;
    public long chatId;

    public static void start(Activity activity, String url, int registerBridge, long cid) {
        open(activity, BrowserActivity.class, url, registerBridge, cid);
    }

    protected static void open(Activity activity, Class<? extends BrowserActivity> screen, String url, int registerBridge, long cid) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(new Intent(activity, screen)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_REGISTER_BRIDGE, registerBridge)
                .putExtra(EXTRA_CHAT_ID, cid));
    }

    protected int bindLayout() {
        return R.layout.echat_activity_browser;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        chatId = getIntent().getLongExtra(EXTRA_CHAT_ID, 0);
        setContentView(bindLayout());

        final Toolbar toolbar = findViewById(R.id.echat_browser_toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(Uri.parse(String.valueOf(url)).getHost());
            }
        }
        agentWeb = new AgentWeb(this, (ViewGroup) findViewById(R.id.echat_browser_container), new CustomAgentWebSettings(this));
        agentWeb.getWebView().setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (toolbar != null && !TextUtils.isEmpty(title)) {
                    toolbar.setTitle(title);
                }
            }
        });
        ChatActivity.addJsBridges(this, agentWeb, getIntent().getIntExtra(EXTRA_REGISTER_BRIDGE, 0));
        agentWeb.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        agentWeb.onResume();
    }

    @Override
    protected void onPause() {
        agentWeb.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        agentWeb.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        agentWeb.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (!agentWeb.back()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getSettingFlags() {
        return 0;
    }

    @Override
    public long getCompanyId() {
        return chatId;
    }

    @Override
    public long getChatId() {
        return chatId;
    }

    @Override
    public long getId() {
        return chatId;
    }

    @Override
    public long getCurrentCompanyId() {
        return chatId;
    }
}
