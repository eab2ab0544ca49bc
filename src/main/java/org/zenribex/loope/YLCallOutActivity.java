/*
 * Shows an incoming-call screen: it wakes and unlocks the device, starts a looping vibration and
 * ringtone, shows the caller's name, call type and portrait from the LoopEntity in the launching
 * intent, and sends an accept command and, one second later, a join command to the server. A Timer
 * then polls a configured URL at a configured interval, and each response is parsed into a
 * LoopEntity and rebroadcast under ACTION_UPDATEUI. The activity's own receiver ends the screen
 * with callback code 3 when that state is "0" or "2". The user can hang up with the close button
 * or a confirmed back press, or open the video or voice chat screen, which stops ringing and
 * polling; when that screen returns with request code 1, this one finishes. onCreate must call
 * initData before initView, because the view setup reads the entity, token and session that
 * initData stores.
 */
package org.zenribex.loope;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.zenribex.loope.constant.ServerConstant;
import org.zenribex.loope.entity.LoopEntity;

public class YLCallOutActivity extends Activity{
    /**
     * Tag used by the permission-request logging.
     */
    private static final String TAG = "ContentValues";
    public static final int APICLOUD_ACTIVITY_REQUEST_CODE_ = 153;
    /**
     * Key under which the JSON result string, such as {"yl_callback_code":3}, is put into result
     * intents.
     */
    public static final String APICLOUD_ACTIVITY_RESULT_DATA_ = "RESULT_DATA";
    public static final String APICLOUD_APPPARAM = "appParam";
    public static final String APICLOUD_NEEDRESULT = "needResult";
    /**
     * Action used both to broadcast polled call state from checkNew and to receive it in
     * UpdateUIBroadcastReceiver.
     */
    public static final String ACTION_UPDATEUI = "updateIsCall";
    private String apiParams;
    private String imgIcon;
    private String name;
    /**
     * Set in initData from the "loopEntity" extra; the caller name, call type, portrait and
     * session fallback all come from it.
     */
    private LoopEntity callEntity;
    private String callFrom;
    /**
     * Session identifier sent with every ACCEPT, JOIN and HANGUPED command and handed to the chat
     * screens.
     */
    private String callSession;
    private String userToken;
    /**
     * "1" labels the call as video; any other value, including null, labels it as voice.
     */
    private String isCall;
    /**
     * Null whenever no poll is running; every stop path cancels it and sets it back to null, so
     * initView's null check can start a fresh one.
     */
    private Timer timer = null;
    /**
     * The ringtone completion callback replays only while this is false; it starts as true.
     */
    private boolean isPause = true;
    private PowerManager.WakeLock wakeLock;
    /**
     * Registered in initView and unregistered in onDestroy.
     */
    UpdateUIBroadcastReceiver updateReceiver;
    private Vibrator vibrator;
    private MediaPlayer mediaPlayer;
    /**
     * Set to true by finishActivityAndResult just before the result is set.
     */
    private boolean needResult;
    /**
     * The ringtone completion listener posts its delayed replay through this handler and skips the
     * replay when it is null.
     */
    private Handler handler;
    String apicloudPackageName = "com.dorrobex.pkg.sdk";


    /**
     * Pauses without releasing, so audioPlay can later resume the same player; does nothing once
     * audioStop has nulled the player.
     */
    private void audioPause() {
        Log.e("Agora", "YLCOA-audioPause:mp => " + mediaPlayer);
        if (mediaPlayer != null) {
            Log.e("Agora", "YLCOA-audioPause:mp => " + mediaPlayer);
            mediaPlayer.pause();
        }
    }
    /**
     * Stops AudioService first so its playback does not overlap the ringtone, starts the player,
     * then broadcasts ACTION_UPDATEINTENT with isEnd "1" to whoever listens for it.
     */
    private void audioPlay() {

        Log.e("Agora", "YLCOA-audioPlay:mp => " + mediaPlayer);
        if (mediaPlayer != null) {
            Log.e("Agora", "YLCOA-audioPlay:成功进入条件");
            Intent serviceIntent = new Intent();
            serviceIntent.setClass(YLCallOutActivity.this, AudioService.class);
            stopService(serviceIntent);
            mediaPlayer.start();
            Intent intent = new Intent();
            intent.setAction(MyMessageIntentService.ACTION_UPDATEINTENT);// 添加Action属性
            intent.putExtra("isEnd", "1");
            this.sendBroadcast(intent);
        }
    }

    /**
     * Releases the player and nulls the field, so startVibrationAndRingtone would build a new one;
     * an exception from stop() in a bad player state is caught and printed.
     */
    private void audioStop() {
        Log.e("Agora", "YLCOA-audioStop:mp => " + mediaPlayer);
        if (mediaPlayer != null) {
            Log.e("Agora", "YLCOA-audioStop:成功进入条件");
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Runs on the Timer thread for each poll result: it always rebroadcasts the iscall value, and
     * the receiver decides whether to end the screen.
     */
    private void checkNew(LoopEntity loopEntity) {
        Intent intent = new Intent();
        intent.setAction(ACTION_UPDATEUI);// 添加Action属性
        intent.putExtra("isCall",loopEntity.getIscall());
        Log.e("Agora", "YLCOA-checkNew: "+ loopEntity.toString() );
        this.sendBroadcast(intent);

        // "0" and "2" mean the call is over, so polling stops; null or any other value keeps the
        // timer running. Cancelling a Timer from inside its own task is allowed.
        if (loopEntity.getIscall() != null &&
                ("0".equals(loopEntity.getIscall()) || "2".equals(loopEntity.getIscall() ))) {

            Log.e("Agora", "stop timer: " + loopEntity.toString());
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Sets RESULT_OK with a JSON object holding the code, for example callbackCode 3 gives
     * {"yl_callback_code":3}, then opens the custom-scheme URI if some activity handles it, and
     * finishes.
     */
    private void finishActivityAndResult(int callbackCode) {
        Log.e("Agora", "YLCOA-finishActivityAndResult");
        needResult = true;
        Intent intent = new Intent();
        JSONObject ret = new JSONObject();
        try {
            ret.put("yl_callback_code", callbackCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intent.putExtra(APICLOUD_ACTIVITY_RESULT_DATA_, ret.toString());
        setResult(Activity.RESULT_OK, intent);
        Log.e("test", "hous" + isAppForeground(YLCallOutActivity.this));
        Uri uri = Uri.parse("com.u12530610.kkw://");
        Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Querying first means startActivity is called only when something resolves the URI, which
        // avoids ActivityNotFoundException.
        List<ResolveInfo> resolveInfos = getPackageManager().queryIntentActivities(viewIntent, 0);
        // A new task is needed because the target activity belongs to another app's flow, not this
        // one's stack.
        viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (resolveInfos.isEmpty()) {
            Log.e("test", "bukey");
        } else {
            Log.e("test", "key");
            startActivity(viewIntent);
        }
        finish();
    }

    /**
     * Copies call data from the launching intent into fields and into the shared YLAPIModule and
     * ServerConstant statics.
     */
    private void initData() {
        Log.e("Agora", "YLCOA-initData");
        Intent intent = getIntent();

        callEntity = intent.getParcelableExtra("loopEntity");
        callFrom = callEntity.getCallMessage();

        Log.e("Agora", "YLCOA-initData: " + callEntity.toString() + "| sk => "+YLAPIModule.callSession);

        // A null or literal "null" session in the entity falls back to the shared static; a real
        // one replaces the static so later screens see the same session.
        if (callEntity.getCallSession() == null||"null".equals(callEntity.getCallSession())) {
            callSession = YLAPIModule.callSession;
        } else {
            callSession = callEntity.getCallSession();
            YLAPIModule.callSession = callSession;
        }
        // Defaults to 0 when the intent has no "Upset" extra.
        upsetType = intent.getIntExtra("Upset",0);

        try {
            String tokenExtra = intent.getStringExtra(USER_TOKEN_KEY);
            // A token is accepted only when it is not null, blank or the text "null"; otherwise
            // userToken keeps its previous value, which is null on a fresh instance.
            if( tokenExtra == null || tokenExtra.trim().equals("") || tokenExtra.trim().equals("null") ) {
                Log.e("Agora", "get: usertoken null");
            } else {
                userToken = tokenExtra;
                YLAPIModule.userToken = tokenExtra;
                Log.e("Agora", "get: usertoken exist");
            }
            Log.e("Agora", "get: usertoken set = " + (userToken != null));
            String urlExtra = intent.getStringExtra(URL_PREFIX_KEY);
            if( urlExtra == null || urlExtra.trim().equals("") || urlExtra.trim().equals("null") ) {
                Log.e("Agora", "get: urlprefix null");
            } else {
                String[] urlParts=urlExtra.split("/api/");
                // The length check covers input such as "/api/", which splits into zero elements.
                if(urlParts.length>0){
                    ServerConstant.URL_PREFIX = urlParts[0];
                }
                Log.e("Agora", "get: urlprefix exist");
            }
            Log.e("Agora", "get: urlprefix = " + ServerConstant.URL_PREFIX);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts ringing, listens for call-state updates and system-dialog closes, fills the views,
     * contacts the server and starts the poll timer.
     */
    private void initView() {
        Log.e("Agora", "YLCOA-initView");

        // With no entity, none of the ringing, receiver, server or timer setup happens.
        if (callEntity == null) {
            return;
        }
        startVibrationAndRingtone();

        updateReceiver = new UpdateUIBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPDATEUI);
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(updateReceiver, intentFilter);

        TextView tvUserName = findViewById(R.id.tv_call_contact_name);
        TextView tvType = findViewById(R.id.tv_call_type);
        ImageView ivUserIcon = findViewById(R.id.iv_call_head_portrait);

        name = callEntity.getCallMessage();
        isCall = callEntity.getIscall();
        // An empty or null name shows a placeholder instead.
        tvUserName.setText(TextUtils.isEmpty(name) ? "未知用户" : name);
        tvType.setText(String.format("邀请你%s通话",
                "1".equals(isCall) ? "视频" : "语音"));

        // JOIN is posted 1000 ms after ACCEPT on a Handler bound to the main looper, since
        // initView runs on the main thread.
        ServerUtil.getInstance().executeAcceptCmd(userToken, callSession, NotifyCmdTypes.ACCEPT);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                ServerUtil.getInstance().executeCmd(userToken, callSession, NotifyCmdTypes.JOIN);
            }
        }, 1000);

        // The stored "time" value, in seconds, is used as both the initial delay and the period;
        // e.g. 3 gives a first request after 3000 ms and then one every 3000 ms. Timer.schedule
        // throws IllegalArgumentException for a delay below 0 or a period of 0 or less.
        if (timer == null) {
            timer = new Timer();
            Log.e("Agora", "new Timer");
            baseTimer = 0;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Counts ticks since this timer started; it is reset to 0 just before
                    // scheduling.
                    baseTimer++;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("userid", SPUtil.getInstance(getApplicationContext()).getUserId("userid"));
                    // Sends the current statue field, "0" unless it is changed.
                    params.put("statue", statue);
                    // A blocking HTTP post, which is acceptable here because TimerTask runs on the
                    // Timer's background thread.
                    String result = HttpUtil.getInstance().post(SPUtil.getInstance(getApplicationContext()).getUrl("url"), params);
                    Log.e("Agora", "YLCOA-请求的requestPost:" + result);
                    oneNetSuccess(result);
                }
            }, SPUtil.getInstance(getApplicationContext()).getTime("time") * 1000L, SPUtil.getInstance(getApplicationContext()).getTime("time") * 1000L);

        }

        // The portrait is loaded only on API 12 and later; an empty icon URL shows the default
        // drawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
            if (TextUtils.isEmpty(callEntity.getCallUserIcon())) {
                ivUserIcon.setImageResource(R.drawable.yl_img_def_portrait);
            } else {
                ImageLoader.getInstance(YLCallOutActivity.this).setImage2View(callEntity.getCallUserIcon(), ivUserIcon);
            }
        }
    }

    /**
     * Scans the running processes linearly and returns true on the first one whose process name
     * equals the given package, which matches an app's default process name.
     */
    public static boolean isAppAlive(Context context, String packageName) {
        Log.e("Agora", "YLCOA-isAppAlive");

        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos
                = activityManager.getRunningAppProcesses();
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }
    /**
     * True only when this app's own process is reported at IMPORTANCE_FOREGROUND; a null process
     * list gives false.
     */
    private boolean isAppForeground(Context context) {
        Log.e("Agora", "YLCOA-isAppForeground");

        ActivityManager am = (ActivityManager)
                context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos =
                am.getRunningAppProcesses();
        if (infos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.processName.equals(context.getPackageName()) &&
                    info.importance ==
                            ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
    /**
     * Parse failures, such as a null or non-JSON response, are logged and swallowed. An exception
     * escaping a TimerTask would end the Timer's thread and stop all later polls.
     */
    private void oneNetSuccess(String responseInfo) {
        try {
            LoopEntity loopEntity = new LoopEntity(responseInfo);
            Log.d("Agora", "onSuccess: " + loopEntity);
            Log.e("Agora", "mls-oneNetSuccess:" + loopEntity.toString());

            checkNew(loopEntity);
        } catch (Exception e) {
            Log.e("Agora", "oneNetSuccess: " + e);
        }
    }

    /**
     * Both the rationale branch and the plain branch issue the same request with code 5, which
     * onRequestPermissionsResult matches; with the permission already held, ringing starts
     * directly.
     */
    private void requestPermission() {
        Log.e("Agora", "YLCOA-requestPermission");

        Log.i(TAG, "requestPermission");
        // 检查申请权限VIBRATE
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.VIBRATE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            Log.i(TAG, "checkSelfPermission");
            // 没有权限时，判断是否需要要向用户解释此权限的用途
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.VIBRATE)) {
                Log.i(TAG, "shouldShowRequestPermissionRationale");
                // 没有权限时，需要动态申请

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.VIBRATE},
                        5);

            } else {
                Log.i(TAG, "requestPermissions");
                // 没有权限时，需要动态申请
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.VIBRATE},
                        5);
            }
        } else {
            // 有权限时，直接进行操作。
            startVibrationAndRingtone();
        }

    }

    /**
     * Stops vibration and pauses the ringtone, then reports the code as JSON to the live
     * YLAPIModule instance; with no module, only the feedback stops. Codes seen here are 0 for
     * user close and 3 for a call ended remotely.
     */
    private void sendCallBack(int data) {
        Log.e("Agora", "YLCOA-sendCallBack");

        if (vibrator != null) {
            vibrator.cancel();
        }
        audioPause();
        Intent intent = new Intent();
        intent.setAction("com.ylcalloutactivity.interceptcall.broadcast");
        intent.putExtra("data", data);
        YLAPIModule module = YLAPIModule.mYLAPIModule;
        if (module != null) {

            JSONObject ret = new JSONObject();
            try {
                ret.put("yl_callback_code", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            intent.putExtra(APICLOUD_ACTIVITY_RESULT_DATA_, ret.toString());
            module.onActivityResult(true, ret.toString());
        }
    }

    /**
     * Shown when the vibrate permission is denied; confirming the dialog finishes the activity.
     */
    private void showWarningDialog() {
        Log.e("Agora", "YLCOA-showWarningDialog");

        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("警告！")
                .setMessage("请前往设置->应用->PermissionDemo->权限中打开相关权限，否则功能无法正常运行！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    /**
     * A missing package only shows a toast, and the launch is still attempted; any exception from
     * startActivity shows a second toast. A non-null valueData is passed as the "flag" extra.
     */
    private void startApp(ComponentName componentName, String valueData) {
        Log.e("Agora", "YLCOA-startApp");

        if (componentName != null) {
            try {
                getPackageManager().getPackageInfo(componentName.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                Toast.makeText(this, "没有安装", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
            Intent launchIntent;
            try {
                launchIntent = new Intent();
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.setComponent(componentName);
                if (valueData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("flag", valueData);
                    launchIntent.putExtras(bundle);
                }
                startActivity(launchIntent);
            } catch (Exception e) {
                Toast.makeText(this, "启动异常", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Vibrates with a repeat index of 0, so the whole pattern loops until vibrator.cancel(); the
     * ringtone player is created only once and set to loop.
     */
    private void startVibrationAndRingtone() {
        Log.e("Agora", "YLCOA-vv");

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE); // 震动
        // 节奏数组：等待 1000ms，震动 1000ms，再等待 2000ms，再震动 50ms
        // 第二个参数 ， -1 表示不重复， 0 从第一个开始循环震动。
        long[] pattern = {1000, 1000, 2000, 50};
        vibrator.vibrate(pattern, 0);

        // The null check stops a second call, for example after the permission is granted, from
        // creating another player, though the vibration is restarted each time.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.callmusic);
            mediaPlayer.setVolume(1, 1);
            mediaPlayer.setLooping(true);
            // Replays immediately in ROGUE run mode; otherwise it replays 5000 ms later through
            // the handler, and only when isPause is false.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (!isPause) {
                        if (KeepLive.runMode == KeepLive.RunMode.ROGUE) {
                            audioPlay();
                        } else {
                            if (handler != null) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        audioPlay();
                                    }
                                }, 5000);
                            }
                        }
                    }
                }
            });
            audioPlay();
        }
    }

    /**
     * The ACQUIRE_CAUSES_WAKEUP bright wake lock turns the screen on and is held until onDestroy
     * releases it; the window flags let the screen show over the keyguard.
     */
    private void wakeUpAndUnlock() {
        Log.e("Agora", "YLCOA-wakeUpAndUnlock");

        Log.e("Agora accs", "[" + android.os.Build.BRAND
                + "]  [" + android.os.Build.VERSION.RELEASE + "]");
        // 获取电源管理器对象
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        wakeLock.acquire();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Resolves the application's label resource; any failure returns null, e.g. labelRes 0 makes
     * getString throw Resources.NotFoundException.
     */
    public String getAppName(Context context) {
        Log.e("Agora", "YLCOA-getAppName");
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Both chat screens are started with request code 1, so returning from either finishes this
     * screen whatever the resultCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Agora", "onActivityResult " +" requestCode = " + requestCode + " resultCode = " + resultCode );
        if(requestCode == 1){
            finish();
        }
    }

    /**
     * Cancelling the dialog leaves the call ringing; confirming sends HANGUPED, finishes through
     * the default back behaviour and cancels vibration, while onDestroy releases the ringtone.
     */
    @Override
    public void onBackPressed() {
        Log.e("Agora", "YLCOA-onBackPressed");

        new android.app.AlertDialog.Builder(this)
                .setTitle("结束通话？")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ServerUtil.getInstance().executeCmd(userToken, callSession, NotifyCmdTypes.HANGUPED);
                        YLCallOutActivity.super.onBackPressed();
                        if (vibrator != null) {
                            vibrator.cancel();
                        }
                    }
                }).show();

    }

    /**
     * finish() does not destroy the activity at once, so the HANGUPED command after it still runs.
     */
    public void onClick4Close(View view) {
        Log.e("Agora", "YLCOA-onClick4Close");

        sendCallBack(0);
        finishActivityAndResult(0);
        ServerUtil.getInstance().executeCmd(userToken, callSession, NotifyCmdTypes.HANGUPED);

    }

    /**
     * Hands the session and entity to the video screen, then stops ringing and polling, so a later
     * poll cannot end this screen while the chat runs. Failures are logged and leave the ringing
     * going.
     */
    public void onClick4Video(View view) {
        Log.e("Agora", "YLCOA-onClick4Video");
        try {

            Intent intent = new Intent(getBaseContext(), VideoChatViewActivity.class);
            intent.putExtra("data", callSession);
            intent.putExtra("loopEntity", callEntity);
            startActivityForResult(intent, 1);
            if (vibrator != null) {
                vibrator.cancel();
            }
            audioPause();
            Log.e("Agora", "stop timer");
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            Log.e("Agora", e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Same as onClick4Video, but opens the voice chat screen.
     */
    public void onClick4Voice(View view) {
        Log.e("Agora", "YLCOA-onClick4Voice");

        try {

            Intent intent = new Intent(getBaseContext(), VoiceChatViewActivity.class);
            intent.putExtra("data", callSession);
            intent.putExtra("loopEntity", callEntity);
            startActivityForResult(intent, 1);
            if (vibrator != null) {
                vibrator.cancel();
            }
            audioPause();
            Log.e("Agora", "stop timer");
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        } catch (Exception e) {
            Log.e("Agora", e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * requestWindowFeature must come before setContentView, or Android throws; the same window
     * flags are also added in wakeUpAndUnlock.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.e("Agora", "YLCOA-onCreate");
        super.onCreate(savedInstanceState);
        GlobalConfig.setTopActivityName(YLCallOutActivity.class.getSimpleName());
        wakeUpAndUnlock();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.setTranslucent(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_yl_call_out);
        initData();
        initView();
    }

    /**
     * Releases the wake lock, ringtone and timer, and re-enables the keyguard through the lock
     * that GlobalConfig holds.
     */
    @Override
    protected void onDestroy() {
        Log.e("Agora", "YLCOA-onDestroy");
        if (wakeLock != null) {
            wakeLock.release();
        }
        audioStop();

        if (timer != null) {
            Log.e("Agora", "stop timer");
            timer.cancel();
            timer = null;
        }
        // 来电结束，恢复锁屏
        GlobalConfig.getKeyguardLock((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).reenableKeyguard();

        super.onDestroy();
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }
    }

    /**
     * Lights a dark screen briefly by acquiring and at once releasing a wake-up lock; the new
     * intent's extras are not read, so the call shown stays the same.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        Log.e("Agora", "YLCOA-onNewIntent");

        super.onNewIntent(intent);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean screenOn = pm.isScreenOn();
        if (!screenOn) {
            // 屏幕熄灭时短暂点亮屏幕
            @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock screenWakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
            screenWakeLock.acquire();
            screenWakeLock.release();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * An empty grantResults array, which is what a cancelled request gives, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e("Agora", "YLCOA-onRequestPermissionsResult");

        switch (requestCode) {

            case 5: {
                // 如果请求被取消，则结果数组为空
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 权限被用户同意
                    Log.i(TAG, "onRequestPermissionsResult granted");
                    startVibrationAndRingtone();
                } else {
                    // 权限被用户拒绝了
                    Log.i(TAG, "onRequestPermissionsResult denied");
                    showWarningDialog();
                }
                return;
            }
        }
    }
    /**
     * Set by MusicConnector when the service connects and cleared when it disconnects.
     */
    private AudioService audioService = null;

    /**
     * On connection it obtains the AudioService through its binder and stops that service's music.
     */
    private class MusicConnector implements ServiceConnection {
        public void onServiceConnected(ComponentName name, IBinder service) {
            audioService = ((AudioService.MyAudioServiceBinder) service).getService();
            audioService.stopPlayMusic();
            Log.d("myAudioService", "2 binding is success");
        }

        public void onServiceDisconnected(ComponentName name) {
            audioService = null;
            Log.d("myAudioService", "2 binding is fail");

        }
    }

    /**
     * Re-records this screen as the top activity, since onStop clears it.
     */
    @Override
    protected void onResume() {
        Log.e("Agora", "YLCOA-onResume");
        super.onResume();
        GlobalConfig.setTopActivityName(YLCallOutActivity.class.getSimpleName());
    }

    @Override
    protected void onStop() {
        Log.e("Agora", "YLCOA-onStop");
        super.onStop();
        // 接听界面在上层时保留其名称，通话中不再拉起来电界面
        GlobalConfig.clearTopActivityName(YLCallOutActivity.class.getSimpleName());

    }

    /**
     * Sent as the "statue" parameter with every poll.
     */
    String statue = "0";
    /**
     * Read from the "Upset" extra in initData.
     */
    int upsetType = 0;

    public static final String USER_TOKEN_KEY = "usertoken";
    public static final String URL_PREFIX_KEY = "urlprefix";

    /**
     * Handles both actions registered in initView: polled call state and system-dialog closes.
     */
    private class UpdateUIBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_UPDATEUI)) {
                Log.e("Agora", "YLCOA-onReceive:IsCall=>" + intent.getExtras().getString("isCall"));
                // "0" or "2" stops vibration, releases the ringtone, reports code 3 to the module
                // and finishes with result code 3.
                if (intent.getExtras().getString("isCall") != null &&
                        ("0".equals(intent.getExtras().getString("isCall")) ||
                                "2".equals(intent.getExtras().getString("isCall") ))) {
                    if (vibrator != null) {
                        vibrator.cancel();
                    }
                    audioStop();
                    sendCallBack(3);
                    finishActivityAndResult(3);
                }
            } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                Log.i("Agora", "onReceive:reason: " + reason);
                // Only the "homekey" reason hangs up on the server and finishes; other reasons are
                // logged and ignored.
                if ("homekey".equals(reason)) {
                    Log.d("Agora", "YLCOA-onReceive:homekey");
                    ServerUtil.getInstance().executeCmd(userToken, callSession, NotifyCmdTypes.HANGUPED);
                    if (vibrator != null) {
                        vibrator.cancel();
                    }
                    finish();
                }
            }
        }

    }


    /**
     * 定时器计数
     */
    private long baseTimer = 0;


    /**
     * Built once when the class loads, from the URL_PREFIX value at that moment; later changes
     * that initData makes to URL_PREFIX do not update it.
     */
    public final static String SERVER_NOTIFY_URL = ServerConstant.URL_PREFIX  + ServerConstant.URL_EXECUTE_SERVER;


}
