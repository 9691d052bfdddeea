/*
 * Lets the user write a wish for the wish wall and post it, optionally without their name. After a
 * successful post, it opens the wall view and closes itself. The rule link shows whatever text
 * AppInfo.wishRule holds when tapped, and ViewWishActivity fills that field from the server.
 */
package com.tordanix.welfare.ui.wish;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.ActivityMakeWishBinding;
import com.tordanix.welfare.utils.TextTipDialog;

public class MakeWishActivity extends BaseActivity {
    private ActivityMakeWishBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMakeWishBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setDarkMode(this);
        // The rule text is read on each tap, not captured here, so a later update to
        // AppInfo.wishRule shows up without rebinding.
        binding.tvRule.setOnClickListener(v -> {
            TextTipDialog.showDialog(this,binding.getRoot(),"许愿墙规则",AppInfo.wishRule,null);
        });
    }

    /**
     * Closes without posting, and any typed text is discarded.
     */
    public void onClose(View view) {
        finish();
    }


    public void onSubmit(View view) {
        // Length counts the characters of the editable text, spaces included: four characters are
        // rejected and five are accepted.
        if (binding.etWish.getText().length() < 5) {
            Toast.makeText(this, "不少于五个字哦", Toast.LENGTH_SHORT).show();
            return;
        }
        // Anonymity is sent as the string "true" or "false", not as a boolean, and only the
        // success path is overridden here.
        Api.sendWishingWall(binding.etWish.getText().toString(), binding.cbAnonymous.isChecked() ? "true" : "false", new ResultCallback<Object>(this) {
            @Override
            public void onSuccessString(String code, String message, int httpCode) {
                super.onSuccessString(code, message, httpCode);
                AlertDialog.Builder builder = new AlertDialog.Builder(MakeWishActivity.this);
                builder.setTitle("提示");
                builder.setMessage("许愿已经发出哦");
                // The wall is started before finish() so that the composer is removed from the
                // back stack and Back from the wall does not return to it.
                builder.setPositiveButton("朕知道了", (dialog, which) -> {
                       startActivity(ViewWishActivity.class);
                       finish();
                });
                builder.show();
            }
        });
    }


}
