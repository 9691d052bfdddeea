/*
 * Receives the result of a WeChat payment. The activity registers itself as the IWXAPI event
 * handler and passes each incoming intent to handleIntent, first from onCreate and later from
 * onNewIntent, and handleIntent calls back onReq or onResp. onResp ignores responses to any other
 * command and picks one of three result texts from the error code. Only on success does it also
 * post an event on the default EventBus, where other screens can hear it.
 */
package com.tordanix.welfare.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tordanix.welfare.R;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

/**
 * 微信支付结果：WeChat returns here after PayUtil's PayReq; a successful pay posts code 28.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    TextView tvResult;

    /**
     * Created in onCreate and reused by onNewIntent, which relies on onCreate having run first.
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay_entry);
        ButterKnife.bind(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest result intent when the existing
        // activity is reused rather than recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses to other commands return here without touching the result text.
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        // Only cancel is told apart from the other error codes; every code that is neither OK nor
        // cancel falls to the failure text.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            tvResult.setText("支付成功");
            EventBus.getDefault().post(new MessageEvent(28, ""));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            tvResult.setText("支付已取消");
        } else {
            tvResult.setText("支付失败");
        }
    }

    void onClose() {
        finish();
    }
}
