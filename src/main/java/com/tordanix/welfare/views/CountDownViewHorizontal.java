/*
 * A horizontal countdown widget that shows days, hours, minutes and seconds until a target time,
 * refreshed by a self-reposting Runnable on a Handler. setTime cancels any running chain, then
 * picks the end time if the start has passed, otherwise the start time, sets the matching tip text
 * and starts a fresh chain through doCountDown. Attach restarts the current runnable and detach
 * removes it. Once the target passes, ticking stops and no label changes.
 */
package com.tordanix.welfare.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordanix.welfare.R;
import com.tordanix.welfare.utils.TimeUtils;

import java.util.Date;

public class CountDownViewHorizontal extends RelativeLayout {
    Context context;
    AttributeSet attrs;
    private TextView tvTips, tvHour, tvMinuter, tvSecond, tvDay,tvDayTitle;
    private long targetTime;
    private Runnable runnable;
    private Handler handler;


    public void setTime(String startTime, String endTime) {
        setTime(TimeUtils.strToDate(startTime, "yyyy-MM-dd HH:mm:ss"), TimeUtils.strToDate(endTime, "yyyy-MM-dd HH:mm:ss"));
    }

    public void setTime(Date startTime, Date endTime) {
        // doCountDown does not cancel the old chain itself, so the removal must happen here before
        // a new handler replaces the old one.
        if(handler != null)
            handler.removeCallbacks(runnable);
        // 判断时间
        if (startTime.getTime() <= new Date().getTime()) {
            // 小于当前时间
            targetTime = endTime.getTime();
            tvTips.setText("距结束还有");
        } else {
            // 大于当前时间
            targetTime = startTime.getTime();
            tvTips.setText("距开始还有");
        }
        // 设置倒计时
        doCountDown();
    }

    private void doCountDown() {
        // new Handler() binds to the calling thread's looper, so setTime must be called on a
        // thread that has one, normally the main thread.
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                Date date = new Date();
                long msTime = targetTime - date.getTime();
                // Truncating division means the last 999 ms before the target still show zero
                // seconds.
                long mCount = msTime / 1000;
                // When the count turns negative, the runnable stops reposting and leaves the tip
                // and digits as they were.
                if (mCount >= 0) {
                    int mi = (int) (mCount % 60);
                    int mm = (int) ((mCount / 60) % 60);
                    int hh = (int) ((mCount / 3600) % 24);
                    // For mCount = 3725 this gives dd 0, hh 1, mm 2, mi 5, so the day fields are
                    // hidden.
                    int dd = (int) (mCount / (3600 * 24));

                    if (mi < 10) {
                        tvSecond.setText(String.format("0%s", mi));
                    } else {
                        tvSecond.setText(String.valueOf(mi));
                    }

                    if (mm < 10) {
                        tvMinuter.setText(String.format("0%s", mm));
                    } else {
                        tvMinuter.setText(String.valueOf(mm));
                    }

                    if (hh < 10) {
                        tvHour.setText(String.format("0%s", hh));
                    } else {
                        tvHour.setText(String.valueOf(hh));
                    }
                    if (dd < 1) {
                        //隐藏
                        tvDayTitle.setVisibility(GONE);
                        tvDay.setVisibility(GONE);
                    } else {
                        //显示
                        tvDayTitle.setVisibility(VISIBLE);
                        tvDay.setVisibility(VISIBLE);
                        tvDay.setText(String.format("%s", dd));
                    }
                    // 刷新间隔，经同一个handler投递以便可被取消
                    handler.postDelayed(this, 1000);
                }
            }
        };
        handler.postDelayed(runnable, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both must be non-null, so attaching before setTime starts nothing; removing first keeps
        // two chains from running at once.
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
            handler.post(runnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Callbacks are removed before the superclass detach, so no tick is queued for a detached
        // view.
        if (handler != null)
            handler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }

    /**
     * This constructor skips initControl, so the text fields stay null and setTime would fail.
     */
    public CountDownViewHorizontal(Context context) {
        super(context);
    }

    public CountDownViewHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.attrs = attrs;
        setGravity(Gravity.CENTER);
        initControl();
    }

    /**
     * 初始化控件
     */
    private void initControl() {
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_countdown_horizontal, this);
        tvHour = (TextView) inflate.findViewById(R.id.tv_hour);
        tvMinuter = (TextView) inflate.findViewById(R.id.tv_minute);
        tvSecond = (TextView) inflate.findViewById(R.id.tv_second);
        tvDay = (TextView) inflate.findViewById(R.id.tv_day);
        tvDayTitle = (TextView) inflate.findViewById(R.id.tv_day1);
        tvTips = (TextView) inflate.findViewById(R.id.tv_tips);
    }
}
