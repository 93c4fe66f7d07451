/*
 * Text view that runs a CountDownTimer for the set number of milliseconds, ticking once a second.
 * It passes each tick and the end to a listener; the shown code does not set its own text.
 */
package com.norsalia.users.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时文本: counts down the time set, reporting minutes and seconds each second and the end.
 */
public class CountTimerTextView extends TextView {
    private long times;
    private CountDownTimer timer;
    private CountDownListener countDownListener;

    public CountTimerTextView(Context context) {
        super(context);
    }

    public CountTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Call before start; the value is read only when start builds the timer.
     */
    public void setTimes(long millis) {
        this.times = millis;
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.countDownListener = countDownListener;
    }

    public void start() {
        // Any running timer is cancelled first, so a second start restarts instead of running two
        // countdowns.
        stop();
        timer = new CountDownTimer(times, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                if (countDownListener != null) {
                    // Hours are dropped: 3,725,000 ms is 3725 s, giving minute 3725/60 % 60 = 2
                    // and second 5.
                    countDownListener.tick((int) (seconds / 60 % 60), (int) (seconds % 60));
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                if (countDownListener != null) {
                    countDownListener.stopTick();
                }
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps ticks from reaching the listener after the view leaves the
        // window.
        stop();
    }

    public interface CountDownListener {
        void tick(int minute, int second);

        void stopTick();
    }
}
