/*
 * A countdown widget that shows days, hours, minutes and seconds until a target time, refreshed by
 * a Runnable that reposts itself on a Handler every second. setTime picks the target: the end time
 * once the start has passed, otherwise the start time, and sets the tip label to match.
 * doCountDown cancels any earlier chain before starting a new one. The attach and detach callbacks
 * stop the same runnable and restart it, so no ticks run while the view is off its window. Only
 * the two-argument constructor inflates the layout.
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

public class CountDownView extends RelativeLayout {
    Context context;
    AttributeSet attrs;
    private TextView tvTips, tvHour, tvMinuter, tvSecond, tvDay,tvDayTitle;
    /**
     * Target as epoch milliseconds, compared against the clock on every tick.
     */
    private long targetTime;
    private Handler handler;
    private Runnable countDownRunnable;

    public void setTime(String startTime, String endTime) {
        setTime(TimeUtils.strToDate(startTime, "yyyy-MM-dd HH:mm:ss"), TimeUtils.strToDate(endTime, "yyyy-MM-dd HH:mm:ss"));
    }

    public void setTime(Date startTime, Date endTime) {
        // 判断时间
        if (startTime.getTime() <= new Date().getTime()) {
            // 小于当前时间
            targetTime = endTime.getTime();
            tvTips.setText("距结束 ");
        } else {
            // 大于当前时间
            targetTime = startTime.getTime();
            tvTips.setText("距开始 ");
        }
        // 设置倒计时
        doCountDown();
    }

    private void doCountDown() {
        // new Handler() binds to the calling thread's looper, so setTime must run on a thread that
        // has one, normally the main thread. Each call replaces any chain started before it.
        if (handler != null) {
            handler.removeCallbacks(countDownRunnable);
        }
        handler = new Handler();
        countDownRunnable = new Runnable() {
            @Override
            public void run() {
                Date date = new Date();
                long msTime = targetTime - date.getTime();
                // Integer division truncates toward zero, so a msTime of -500 still gives 0 and
                // shows 00:00:00 for up to a second before the end branch runs.
                long mCount = msTime / 1000;
                if (mCount >= 0) {
                    // For mCount = 90061 this gives dd 1, hh 1, mm 1, mi 1, because 90061 = 86400
                    // + 3600 + 60 + 1.
                    int mi = (int) (mCount % 60);
                    int mm = (int) ((mCount / 60) % 60);
                    int hh = (int) ((mCount / 3600) % 24);
                    int dd = (int) (mCount / (3600 * 24));

                    // Single digits are padded by hand, so 5 shows as 05.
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
                    // INVISIBLE hides the day fields but keeps their space, so the hour, minute
                    // and second fields do not shift when days run out.
                    if (dd < 1) {
                        //隐藏
                        tvDayTitle.setVisibility(INVISIBLE);
                        tvDay.setVisibility(INVISIBLE);
                    } else {
                        //显示
                        tvDayTitle.setVisibility(VISIBLE);
                        tvDay.setVisibility(VISIBLE);
                        tvDay.setText(String.format("%s ", dd));
                    }
                    // 刷新间隔
                    handler.postDelayed(this, 1000);
                } else {
                    // Nothing is reposted here, so the chain ends and the digit fields keep their
                    // last values.
                    tvTips.setText("已结束 ");
                }
            }
        };
        // A zero delay still posts the first tick to the queue rather than running it inside
        // setTime.
        handler.postDelayed(countDownRunnable, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The handler stays null until setTime runs, so attaching before any time is set starts
        // nothing.
        if (handler != null) {
            handler.removeCallbacks(countDownRunnable);
            // Removing first keeps a second chain from running alongside the one already queued.
            handler.post(countDownRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacks(countDownRunnable);
        }
    }

    /**
     * This constructor skips initControl, so the text fields stay null and setTime would fail.
     */
    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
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
        View inflate = LayoutInflater.from(context).inflate(R.layout.view_countdown, this);
        tvHour = (TextView) inflate.findViewById(R.id.tv_hour);
        tvMinuter = (TextView) inflate.findViewById(R.id.tv_minute);
        tvSecond = (TextView) inflate.findViewById(R.id.tv_second);
        tvDay = (TextView) inflate.findViewById(R.id.tv_day);
        tvDayTitle = (TextView) inflate.findViewById(R.id.tv_day1);
        tvTips = (TextView) inflate.findViewById(R.id.tv_tips);
    }
}
