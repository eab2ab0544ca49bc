/*
 * Plays a bundled raw audio clip on loop as a started, bindable service and stops it by itself
 * after 30 seconds. Each start command goes to startPlayMusic, which creates the player on first
 * use and schedules mRun on a Handler. mRun, onDestroy and outside callers all end in
 * stopPlayMusic, which releases the player and cancels the pending stop, so the next start begins
 * from scratch.
 */
package org.zenribex.loope;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

public class AudioService extends Service {
    private static final String TAG = "myAudioService";
    private MediaPlayer mMediaPlayer = null;
    private Handler mHandler = null;
    /**
     * startPlayMusic posts this with a delay of 1000 * 30 ms, so playback ends 30 seconds after it
     * starts unless something stops it sooner.
     */
    private Runnable mRun = new Runnable() {
        public void run() {
            Log.d(TAG, "延时自动关闭后台播放音乐");
            stopPlayMusic();
        }
    };

    public MyAudioServiceBinder mBinder;

    /**
     * Lets a bound client call this instance directly. mBinder exists only between onCreate and
     * onDestroy, so onBind returns null outside that window.
     */
    class MyAudioServiceBinder extends Binder {
        AudioService getService() {
            return AudioService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        return mBinder;
    }

    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "myAudioService---->onCreate,启动服务");

        mBinder = new MyAudioServiceBinder();
    }

    public void onDestroy() {
        super.onDestroy();

        stopPlayMusic();
        mBinder = null;
        Log.d(TAG, "myAudioService---->onDestroy,停止服务");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand");

        startPlayMusic();
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    public void startPlayMusic() {
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer.create(this.getApplicationContext(), R.raw.callmusic);
        }

        // Because of this guard, repeated start commands during playback neither restart the clip
        // nor post a second delayed stop.
        if (!mMediaPlayer.isPlaying()) {
            Log.d(TAG, "启动后台播放音乐");
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
            mHandler = new Handler();
            mHandler.postDelayed(mRun, 1000 * 30);
        }
    }

    public void stopPlayMusic() {
        if (mMediaPlayer == null)
            return;
        if (mMediaPlayer.isPlaying()) {
            Log.d(TAG, "关闭后台播放音乐");
            mMediaPlayer.stop();
        }
        // The player is released and nulled every time one exists, so the next startPlayMusic has
        // to create a new one.
        mMediaPlayer.release();
        mMediaPlayer = null;
        if (mHandler != null)
            mHandler.removeCallbacks(mRun);
        mHandler = null;
    }
}
