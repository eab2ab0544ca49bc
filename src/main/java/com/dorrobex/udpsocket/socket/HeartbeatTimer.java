/*
 * Runs a repeating callback on a java.util.Timer background thread: startTimer wraps the listener
 * in a task scheduled at a fixed period, and exit cancels both. A cancelled Timer cannot schedule
 * again, so startTimer after exit throws IllegalStateException.
 */
package com.dorrobex.udpsocket.socket;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 心跳发送计时器
 *
 */
public class HeartbeatTimer {

    private Timer timer = new Timer();
    private TimerTask task;
    private OnScheduleListener mListener;


    public void startTimer(long delay, long period) {
        task = new TimerTask() {
            @Override
            public void run() {
                // The listener is read on every tick, so it may be set after starting; while it is
                // null, ticks do nothing.
                if (mListener != null) {
                    mListener.onSchedule();
                }
            }
        };
        // Times are in milliseconds; a negative delay or a period of zero or less throws
        // IllegalArgumentException.
        timer.schedule(task, delay, period);
    }

    public void exit() {
        if (timer != null) {
            timer.cancel();
        }
        if (task != null) {
            task.cancel();
        }
    }

    public void setOnScheduleListener(OnScheduleListener mListener) {
        this.mListener = mListener;
    }


    public interface OnScheduleListener {
        void onSchedule();
    }

}
