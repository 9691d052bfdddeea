/*
 * Shows a payment QR code and barcode for the logged-in user and keeps them current. After the
 * login check, onCreate asks the server whether a payment password exists. If one does,
 * inputPassword collects it (card users skip this step), and refreshBarcode fetches a code, draws
 * it and schedules itself again. The first code to arrive also starts a second loop,
 * doRefreshPayResult and refreshPayResultApi, which checks every 3 seconds for a finished payment
 * and opens PaySuccessActivity when one is found. Both loops share payCode and payPassword, and
 * onDestroy restores the brightness saved in the brightness field.
 */
package com.tordanix.welfare.ui.pay;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.tordanix.welfare.R;
import com.tordanix.welfare.api.Api;
import com.tordanix.welfare.api.ResultCallback;
import com.tordanix.welfare.base.BaseActivity;
import com.tordanix.welfare.bean.PayCodeBean;
import com.tordanix.welfare.bean.ShopOrderBean;
import com.tordanix.welfare.data.AppInfo;
import com.tordanix.welfare.databinding.ActivityBarcodePayBinding;
import com.tordanix.welfare.ui.account.ChangePayPwdActivity;
import com.tordanix.welfare.ui.account.LoginActivity;
import com.tordanix.welfare.ui.dialog.CommonDialog;
import com.tordanix.welfare.utils.MD5Util;
import com.tordanix.welfare.utils.MUtils;
import com.tordanix.welfare.utils.TextTipDialog;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 条码支付：显示付款码并定时刷新
 */
public class BarcodePayActivity extends BaseActivity {
    private ActivityBarcodePayBinding binding;
    private final static int BLACK = 0xff000000;
    private final static int WHITE = 0xFFFFFFFF;
    /**
     * CODE_128 is used only for the one-dimensional bar drawn by createBarcode; the QR image is
     * made separately by CodeUtils.
     */
    private final static BarcodeFormat barcodeFormat = BarcodeFormat.CODE_128;
    /**
     * Holds the user's screen brightness, read in onCreate before a new code raises it to 210, so
     * onDestroy can write it back; 100 is only the value before that read.
     */
    private int brightness = 100;
    private String payPassword;
    /**
     * Latest code from the server. It starts empty, so the view-number dialog has a string to
     * format before the first code arrives.
     */
    private String payCode = "";
    /**
     * Set when the first code is shown, so later refreshes do not start a second result-polling
     * loop; nothing here sets it back to false.
     */
    private boolean isResultCheckThreadRun = false;  //支付结果轮询
    /**
     * Pixel size of the square QR image, converted from 130dp in onCreate.
     */
    private int barcodeWidthHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityBarcodePayBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // 禁止截图
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        // Keeps the screen awake while the code is on display; onDestroy clears this flag and the
        // secure flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Without a logged-in user there is no balance or account to show, so the screen hands off
        // to login and returns before any view setup.
        if (AppInfo.userInfo == null) {
            startActivity(LoginActivity.class);
            finish();
            return;
        }
        barcodeWidthHeight = MUtils.dip2px(this, 130);
        // The dialog text is built when the user clicks, so it always shows the newest payCode;
        // before the first refresh the code part is empty.
        binding.tvViewNumber.setOnClickListener(v -> TextTipDialog.showDialog(this, binding.getRoot(), "查看付款码",
                String.format("付款码：%s<br/>此付款码仅供向商户付款时使用，" + "请不要将付款码及数字发送他人", payCode)
                , null));
        binding.tvBalance.setText(String.format("当前余额：%s积分",
                MUtils.formatBalance(AppInfo.userInfo.getIntergral())));

        brightness = MUtils.getScreenBrightness(this);

        binding.ivClose.setOnClickListener(v -> finish());
        binding.tvRecord.setOnClickListener(v -> startActivity(ShopOrderListActivity.class, true));
        binding.tvShop.setOnClickListener(v -> startActivity(ShopActivity.class));
        // The server's answer chooses the path. If a password is set, inputPassword starts the
        // code loop. If not, a dialog that cannot be cancelled leaves the screen, either to
        // ChangePayPwdActivity with type 1 or by simply closing.
        Api.judgeIsHasPayPassword(new ResultCallback<Object>(this, true, false) {
            @Override
            public void onSuccessString(String json, String msg, int code) {
                super.onSuccessString(json, msg, code);
                try {
                    JSONObject object = new JSONObject(json);
                    // A missing key counts the same as false. A JSONException is only logged,
                    // which leaves the screen with no code and no dialog.
                    if (object.has("isHasPayPassword") && object.getBoolean("isHasPayPassword"))
                        inputPassword();
                    else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("提示");
                        builder.setCancelable(false);
                        builder.setMessage("为保护您的账户使用安全，请先设置您的支付密码");
                        builder.setPositiveButton("去设置", (dialog, which) -> {
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            startActivity(ChangePayPwdActivity.class, bundle);
                            finish();
                        });
                        builder.setNegativeButton("稍后", (dialog, which) -> finish());
                        builder.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MUtils.setBrightness(this, brightness);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    private void inputPassword() {

        if (AppInfo.userInfo.isCardUser()) { //卡用户无需输入支付密码
            // The empty password is still hashed and sent by refreshBarcode, like a typed one.
            payPassword = "";
            refreshBarcode();
            return;
        }

        // Bottom sheet with a custom keyboard that cannot be cancelled. The close button dismisses
        // it and also finishes this screen, because no code can be fetched without a password.
        CommonDialog.Builder builder = new CommonDialog.Builder(this);
        builder.setView(R.layout.dialog_customer_keyboard)
                .fromBottom().fullWidth().setCancelable(false).create().show();
        PasswordEditText mPasswordEt = (PasswordEditText) builder.getView(R.id.password_edit_text);
        CustomerKeyboard keyboard = (CustomerKeyboard) builder.getView(R.id.custom_key_board);
        builder.getView(R.id.delete_dialog).setOnClickListener((v) -> {
            builder.dismiss();
            finish();
        });
        TextView forgotText = (TextView) builder.getView(R.id.tv_forgot);
        forgotText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG
                | Paint.ANTI_ALIAS_FLAG);
        forgotText.setOnClickListener((v) -> {
            startActivity(ChangePayPwdActivity.class);
        });
        keyboard.setOnCustomerKeyboardClickListener(new CustomerKeyboard.CustomerKeyboardClickListener() {
            @Override
            public void click(String number) {
                mPasswordEt.addPassword(number);
            }

            @Override
            public void delete() {
                mPasswordEt.deleteLastPassword();
            }
        });
        // Input reaches the field only through the custom keyboard callbacks above.
        mPasswordEt.setEnabled(false);
        // When the field reports it is full, the dialog closes and the entry is stored in
        // payPassword, which every later refresh reuses.
        mPasswordEt.setOnPasswordFullListener((s) -> {
            builder.dismiss();
            payPassword = s;
            refreshBarcode();
        });
    }

    /**
     * 生成付款码
     */
    private void refreshBarcode() {
        // Sends the MD5 of the password. Each answer schedules the next call 29 seconds later, so
        // codes keep refreshing until the screen closes.
        if (isFinishing()) return;
        Api.generatePayCode(MD5Util.md5(payPassword), new ResultCallback<PayCodeBean>(this) {
            @Override
            public void onResponseString(String json) {
                super.onResponseString(json);
            }

            @Override
            public void onSuccess(PayCodeBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    payCode = bean.getCode();

                    // Both images encode the same payCode: the QR at the fixed barcodeWidthHeight,
                    // and the bar at the view's current measured width and height.
                    binding.ivQrBar.setImageBitmap(CodeUtils.createImage(payCode, barcodeWidthHeight, barcodeWidthHeight, null));
                    binding.ivOneBar.setImageBitmap(createBarcode(payCode, binding.ivOneBar.getWidth(), binding.ivOneBar.getHeight()));
                    // Raises brightness so a scanner can read the code; the level saved in
                    // onCreate comes back in onDestroy.
                    MUtils.setBrightness(BarcodePayActivity.this, 210);
                    // Only the first five characters are shown. For example, a code 1234567890
                    // displays as 12345******, while a code of five or fewer characters is shown
                    // whole.
                    if (payCode.length() > 5) {
                        binding.tvNumber.setText(String.format("%s******", payCode.substring(0, 5)));
                    } else
                        binding.tvNumber.setText(payCode);

                    // Polling starts here, not in onCreate, so payCode already holds a real code
                    // when the first result query runs.
                    if (!isResultCheckThreadRun) {
                        isResultCheckThreadRun = true;
                        doRefreshPayResult();
                    }

                    // A plain thread waits 29 seconds and then moves back to the UI thread,
                    // because the next refresh's callback updates views.
                    new Thread(() -> {
                        try {
                            Thread.sleep(29 * 1000);
                            runOnUiThread(BarcodePayActivity.this::refreshBarcode);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }).start();
                }
            }

            @Override
            public void onSpecialStatus(int status, String msg) {
                super.onSpecialStatus(status, msg);
                // A special status does not schedule a refresh. It prompts for the password again,
                // and the loop resumes only after a new entry.
                runOnUiThread(BarcodePayActivity.this::inputPassword);
            }

            // A failure shows its message, and the refresh is tried again 29 seconds later. A
            // special status comes here with no message; it asks for the password instead.
            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // An empty message schedules no retry, so a special status, which restarts through
                // inputPassword, does not leave a second refresh loop running.
                if (!TextUtils.isEmpty(msg)) {
                    binding.getRoot().postDelayed(BarcodePayActivity.this::refreshBarcode, 29 * 1000);
                }
            }

        });
    }

    /**
     * 刷新支付结果
     */
    private void refreshPayResultApi() {
        // Uses the current payCode, so after a refresh the newest code is checked. The polling ends
        // when the screen closes.
        if (isFinishing()) return;
        Api.getPayCodeResult(payCode, new ResultCallback<ShopOrderBean>(this) {
            @Override
            public void onResponseString(String json) {
                super.onResponseString(json);
            }

            @Override
            public void onSuccess(ShopOrderBean bean) {
                super.onSuccess(bean);
                // A null bean means no payment yet, so another check is queued 3 seconds later. A
                // bean is the finished order, sent as a Serializable extra under the key
                // PaySuccessActivity reads.
                if (bean == null)
                    doRefreshPayResult();
                else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ShopOrderBean", bean);
                    startActivity(PaySuccessActivity.class, bundle);
                    finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Failures keep polling at the same 3-second pace instead of ending the loop.
                doRefreshPayResult();
            }

            // Left empty, so a special status schedules no further check and the polling loop ends
            // at that point.
            @Override
            public void onSpecialStatus(int status, String msg) {

            }
        });
    }

    /**
     * Waits 3 seconds on a new thread and then runs the query on the UI thread. Each answer calls
     * this method again, which keeps one pending check per loop.
     */
    private void doRefreshPayResult() {
        new Thread(() -> {
            try {
                Thread.sleep(3 * 1000);
                runOnUiThread(BarcodePayActivity.this::refreshPayResultApi);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }).start();
    }

    /**
     * 生成条形码
     *
     * @param contents  生成的内容
     * @param desiredWidth 生成的宽度
     * @param desiredHeight 生成的高度
     * @return Bitmap
     */
    private Bitmap createBarcode(String contents, int desiredWidth, int desiredHeight) {

        // Encodes contents as CODE_128 into a matrix sized from the requested width and height,
        // then copies the matrix into an ARGB bitmap at one pixel per cell.
        Bitmap resultBitmap= null;  

        /**
        * 生成条形码,需要捕获异常   
        */
        BitMatrix result = null;
        
        try {
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            // The writer may return a matrix wider than desiredWidth when the code needs more
            // modules, so the copy below uses the matrix's own size.
            result = multiFormatWriter.encode(contents, barcodeFormat, desiredWidth, desiredHeight);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        /**
        * BitMatrix 类转换成像素类
        */
        int width = Objects.requireNonNull(result).getWidth();
        int height = result.getHeight();
        // Row-major array: pixel (x, y) sits at y * width + x, matching setPixels with a stride
        // equal to width.
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                // Set cells become opaque black and clear cells opaque white.
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }
        }

        /**
        * 将像素全部放入到图片中去
        */
        resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        resultBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
       
        return resultBitmap;
    }  
}
