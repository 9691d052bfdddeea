/*
 * Shows the app's version and links to the user agreement, the privacy policy and an outside
 * website. The agreement and privacy pages open in the in-app web view, while the site link opens
 * in an outside app.
 */
package com.tordanix.welfare.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.tordanix.welfare.databinding.ActivityAboutUsBinding;
import com.tordanix.welfare.utils.MUtils;
import com.tordanix.welfare.views.swipebackview.app.SwipeBackActivity;

public class AboutUsActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAboutUsBinding binding = ActivityAboutUsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Renders as, for example, "V1.2.0(build 12)" when the version name is 1.2.0 and the
        // version code is 12.
        binding.version.setText(String.format("V%s(build %s)",
                MUtils.getAppVersionName(this), MUtils.getAppVersionCode(this)));
    }

    public void contactShow(View view) {
        startWebView("http://portal.example:8003/user-agreement.html", "用户协议", false, true);
    }

    public void privateShow(View view) {
        startWebView("http://portal.example:8003/user-privacy.html", "隐私政策", false, true);
    }

    public void onHost(View view) {
        // ACTION_VIEW passes the address to whichever installed app handles web links, not to the
        // in-app web view.
        Uri uri = Uri.parse("http://www.company.example/");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
