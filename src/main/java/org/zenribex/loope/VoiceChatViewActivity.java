/*
 * Answers a call with audio only: it joins the Agora channel named by the "data" session string,
 * shows the caller's name and portrait from the LoopEntity extra, and once joined reports JOINED
 * to ServerUtil.executeCmd and starts a call timer that updates every second. Unlock and hang-up
 * work as in VideoChatViewActivity and send its button position. Hang-up, by button or back key,
 * reports HANGUPED, stops the timer, leaves the channel and finishes; onDestroy stops, leaves and
 * destroys the engine.
 */
package org.zenribex.loope;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import org.zenribex.loope.entity.LoopEntity;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * 语音接听：加入通话频道，显示来电方和通话时长，可开门、挂断
 */
public class VoiceChatViewActivity extends Activity {

    private RtcEngine mRtcEngine;
    private String callSession;
    private String userToken;
    private LoopEntity loopEntity;
    private TextView tvStatus;
    private TextView tvTime;
    /**
     * Built while the Activity is constructed on the main thread, so tick runs on the UI thread
     * and can set tvTime directly.
     */
    private final Handler handler = new Handler();
    /** 加入频道的时间，0 表示尚未接通 */
    private long joinedAt;

    /** 每秒刷新通话时长 */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Counted with elapsedRealtime, which changes to the wall clock do not move; for
            // example 125 000 ms since joining gives 125 s, shown as "02:05", and 6000 s shows as
            // "100:00".
            long seconds = (SystemClock.elapsedRealtime() - joinedAt) / 1000;
            tvTime.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            // Posting itself again keeps the timer going until leaveChannel removes the callback.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * The engine calls these handlers on its own thread, so each one moves to the UI thread before
     * touching views.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("Agora", "VoCA-onJoinChannelSuccess: " + channel + " uid=" + uid);
                    ServerUtil.getInstance().executeCmd(userToken, callSession, NotifyCmdTypes.JOINED);
                    tvStatus.setText("通话中");
                    // joinedAt is set just before the first tick, so the timer starts at "00:00".
                    joinedAt = SystemClock.elapsedRealtime();
                    handler.post(tick);
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("Agora", "VoCA-onUserOffline: " + uid);
                    // Only the status text changes; the timer keeps counting until the user hangs
                    // up.
                    tvStatus.setText("对方已挂断");
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalConfig.setTopActivityName(VoiceChatViewActivity.class.getSimpleName());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_voice_call_out);
        callSession = getIntent().getStringExtra("data");
        loopEntity = getIntent().getParcelableExtra("loopEntity");
        userToken = YLAPIModule.userToken;
        Log.e("Agora", "VoCA-onCreate: session=" + callSession + " " + loopEntity);

        TextView tvName = findViewById(R.id.voice_acu_guid);
        ImageView ivIcon = findViewById(R.id.iv_voice_call_head_portrait);
        tvStatus = findViewById(R.id.voice_acu_status);
        tvTime = findViewById(R.id.voice_time);
        // A null entity or empty message shows a fallback name, and a null entity or empty icon
        // URL shows the default portrait without starting a download.
        String name = loopEntity == null ? null : loopEntity.getCallMessage();
        tvName.setText(TextUtils.isEmpty(name) ? "未知用户" : name);
        tvStatus.setText("连接中…");
        if (loopEntity == null || TextUtils.isEmpty(loopEntity.getCallUserIcon())) {
            ivIcon.setImageResource(R.drawable.yl_img_def_portrait);
        } else {
            // The portrait is fetched on a background thread; a failed download also ends in the
            // default portrait.
            ImageLoader.getInstance(this).setImage2View(loopEntity.getCallUserIcon(), ivIcon);
        }

        findViewById(R.id.voice_btn_line_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick4Unlock();
            }
        });
        findViewById(R.id.voice_btn_line_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick4EndCall();
            }
        });
        initEngineAndJoinChannel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalConfig.setTopActivityName(VoiceChatViewActivity.class.getSimpleName());
    }

    private void initEngineAndJoinChannel() {
        try {
            mRtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), mRtcEventHandler);
        } catch (Exception e) {
            Log.e("Agora", "VoCA-create engine: " + e);
            return;
        }
        // No enableVideo here, so the engine joins with audio only; an empty token resource is
        // passed as null and uid 0 lets the engine assign the uid.
        String token = getString(R.string.agora_access_token);
        mRtcEngine.joinChannel(TextUtils.isEmpty(token) ? null : token, callSession, "", 0);
    }

    /**
     * 开门：猫眼ID 取自会话
     */
    private void onClick4Unlock() {
        String acuId = ServerUtil.getInstance().getAcuId(callSession);
        if (TextUtils.isEmpty(acuId)) {
            Log.e("Agora", "VoCA-unlock: no AcuID in session " + callSession);
            Toast.makeText(this, "开门失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The video screen's constant is used, so both screens send the same button position.
        ServerUtil.getInstance().unLockAcu(userToken, acuId, VideoChatViewActivity.UNLOCK_BTN_POS);
    }

    /**
     * 挂断：通知服务器，离开频道，结束页面
     */
    private void onClick4EndCall() {
        ServerUtil.getInstance().executeCmd(userToken, callSession, NotifyCmdTypes.HANGUPED);
        leaveChannel();
        setResult(RESULT_OK);
        finish();
    }

    private void leaveChannel() {
        // This runs from both hang-up and onDestroy, so the timer stops however the screen closes,
        // even when the engine was never created.
        handler.removeCallbacks(tick);
        if (mRtcEngine != null) {
            mRtcEngine.leaveChannel();
        }
    }

    @Override
    public void onBackPressed() {
        // Back acts as hang-up, so the server is told and the channel left instead of the screen
        // just closing.
        onClick4EndCall();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 通话结束：下一次来电可再拉起来电界面
        GlobalConfig.clearTopActivityName(VoiceChatViewActivity.class.getSimpleName());
        leaveChannel();
        // destroy is static and releases the engine after leaving; the field is cleared so nothing
        // later uses it.
        RtcEngine.destroy();
        mRtcEngine = null;
    }
}
