/*
 * Answers a video call by joining an Agora channel named by the session string from the "data"
 * extra, and reports JOINED through ServerUtil.executeCmd once the join succeeds. The first
 * decoded remote stream gets a renderer view in the container. The unlock button looks up an id
 * for the session and asks ServerUtil to unlock; ending the call, by button or back key, reports
 * HANGUPED, leaves the channel and finishes, and onDestroy leaves again and destroys the engine.
 */
package org.zenribex.loope;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.Toast;

import org.zenribex.loope.entity.LoopEntity;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * 视频接听：加入通话频道，显示门口机的视频，可开门、挂断
 */
public class VideoChatViewActivity extends Activity {
    /** 开门按钮的位置 */
    static final String UNLOCK_BTN_POS = "1";

    private RtcEngine mRtcEngine;
    private String callSession;
    private String userToken;
    private LoopEntity loopEntity;

    /**
     * The engine calls these handlers on its own thread, so each one moves to the UI thread before
     * touching views or reporting to ServerUtil.
     */
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("Agora", "VCVA-onJoinChannelSuccess: " + channel + " uid=" + uid);
                    ServerUtil.getInstance().executeCmd(userToken, callSession, NotifyCmdTypes.JOINED);
                }
            });
        }

        // Fires when the first frame of a remote user's video is decoded; the view is built only
        // then, so a caller that sends no video leaves the container empty.
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupRemoteVideo(uid);
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Emptying the container lets setupRemoteVideo attach a view again when a
                    // remote stream is next decoded, since it does nothing while a child is
                    // present.
                    Log.e("Agora", "VCVA-onUserOffline: " + uid);
                    ((FrameLayout) findViewById(R.id.remote_video_view_container)).removeAllViews();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in both onCreate and onResume, so the name is set again whenever the screen comes
        // back to the front.
        GlobalConfig.setTopActivityName(VideoChatViewActivity.class.getSimpleName());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_chat_view);
        // The session string is the channel name, the key for getAcuId and the session in every
        // executeCmd report.
        callSession = getIntent().getStringExtra("data");
        loopEntity = getIntent().getParcelableExtra("loopEntity");
        userToken = YLAPIModule.userToken;
        Log.e("Agora", "VCVA-onCreate: session=" + callSession + " " + loopEntity);

        findViewById(R.id.avcv_unlock).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick4Unlock();
            }
        });
        findViewById(R.id.avcv_end_call).setOnClickListener(new View.OnClickListener() {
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
        GlobalConfig.setTopActivityName(VideoChatViewActivity.class.getSimpleName());
    }

    private void initEngineAndJoinChannel() {
        try {
            // If create throws, mRtcEngine stays null and the screen shows without a call;
            // leaveChannel checks for null, so hang-up and onDestroy still run.
            mRtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), mRtcEventHandler);
        } catch (Exception e) {
            Log.e("Agora", "VCVA-create engine: " + e);
            return;
        }
        // Without enableVideo the engine stays audio only, as in VoiceChatViewActivity.
        mRtcEngine.enableVideo();
        String token = getString(R.string.agora_access_token);
        // An empty token resource is passed as null; uid 0 lets the engine assign this user's uid,
        // which onJoinChannelSuccess then receives.
        mRtcEngine.joinChannel(TextUtils.isEmpty(token) ? null : token, callSession, "", 0);
    }

    private void setupRemoteVideo(int uid) {
        FrameLayout container = findViewById(R.id.remote_video_view_container);
        // Only one renderer is added: a later remote stream is ignored until onUserOffline empties
        // the container.
        if (container.getChildCount() >= 1) {
            return;
        }
        SurfaceView surfaceView = RtcEngine.CreateRendererView(getBaseContext());
        container.addView(surfaceView);
        // RENDER_MODE_HIDDEN fills the view, cropping the part of the video that does not fit.
        mRtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        Log.e("Agora", "VCVA-remote video: uid=" + uid);
    }

    /**
     * 开门：猫眼ID 取自会话
     */
    private void onClick4Unlock() {
        String acuId = ServerUtil.getInstance().getAcuId(callSession);
        // A null or empty id stops here with a short failure toast, and no unlock request is sent.
        if (TextUtils.isEmpty(acuId)) {
            Log.e("Agora", "VCVA-unlock: no AcuID in session " + callSession);
            Toast.makeText(this, "开门失败", Toast.LENGTH_SHORT).show();
            return;
        }
        ServerUtil.getInstance().unLockAcu(userToken, acuId, UNLOCK_BTN_POS);
    }

    /**
     * 挂断：通知服务器，离开频道，结束页面
     */
    private void onClick4EndCall() {
        // HANGUPED is reported before leaving, and the result is set before finish so the starting
        // screen receives it.
        ServerUtil.getInstance().executeCmd(userToken, callSession, NotifyCmdTypes.HANGUPED);
        leaveChannel();
        setResult(RESULT_OK);
        finish();
    }

    private void leaveChannel() {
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
        GlobalConfig.clearTopActivityName(VideoChatViewActivity.class.getSimpleName());
        leaveChannel();
        // destroy is static and releases the engine after leaving; the field is cleared so nothing
        // later uses it.
        RtcEngine.destroy();
        mRtcEngine = null;
    }
}
