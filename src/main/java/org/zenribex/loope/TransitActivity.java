/*
 * Starts a background service, then closes at once, unless launched without an appParam extra.
 * onCreate shows the layout and calls initData, which starts either the KeepLive worker with a
 * foreground notification or MyLoopServiceNoKeepLive, depending on YLAPIModule.keepflag. It then
 * registers a receiver for the intercept-call broadcast. Button handlers and that receiver all end
 * in finishActivityAndResult, which returns a JSON callback code to the caller. onDestroy
 * unregisters the receiver only if receiverRegistered says it was registered.
 */
package org.zenribex.loope;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;
import org.zenribex.loope.config.ForegroundNotification;
import org.zenribex.loope.config.ForegroundNotificationClickListener;
import org.zenribex.loope.entity.LoopEntity;

public class TransitActivity extends Activity {
	LoopEntity loopEntity;
	private boolean needResult;
	public static final String APICLOUD_NEEDRESULT = "needResult";
	public static final String APICLOUD_APPPARAM = "appParam";
	public static final String APICLOUD_ACTIVITY_RESULT_DATA_ = "RESULT_DATA";
	public static final int APICLOUD_ACTIVITY_REQUEST_CODE_ = 153;

	private static final String JSON_ISCALL = "iscall";
	private static final String JSON_CALLMESSAGE = "callMessage";
	private static final String JSON_CALLUSERICON = "callUserIcon";

	public class MyBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// When the broadcast has no int "data" extra, -9 is passed on as the callback code.
			int data = intent.getIntExtra("data", -9);
			finishActivityAndResult(data);

		}
	}

	private PowerManager.WakeLock wakeLock;

	//取醒唤电源锁
	private void acquireWakeLock() {
		// Only one lock is created and acquired while wakeLock is null, so repeated calls do not
		// stack acquisitions.
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "sss");
			wakeLock.acquire();
			Log.e("开启锁", "+++++++++++++++++++++++++++++++++");
		}
	}

	/**
	 * Wraps the code as {"yl_callback_code": data} in the RESULT_DATA extra and returns RESULT_OK;
	 * for example, onClick4Video yields {"yl_callback_code":2}.
	 */
	private void finishActivityAndResult(int data) {
		needResult = true;
		Intent result = new Intent();
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put("yl_callback_code", data);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		result.putExtra(APICLOUD_ACTIVITY_RESULT_DATA_, jsonObject.toString());

		// 设置返回的数据
		setResult(Activity.RESULT_OK, result);
		// 终止 该 Activity
		finish();
	}

	/**
	 * The empty body swallows the back key, so the activity ends only through finish() calls.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that was never registered throws, and initData can return
		// before registering it.
		if (receiverRegistered) {
			unregisterReceiver(broadcastReceiver);
			receiverRegistered = false;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();


	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	public void onClick4Voice(View view) {
		finishActivityAndResult(1);

	}

	public void onClick4Close(View view) {
		finishActivityAndResult(0);
	}

	public void onClick4Video(View view) {
		finishActivityAndResult(2);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transit);
		initData();

		initView();
	}



	MyBroadCastReceiver broadcastReceiver = new MyBroadCastReceiver();

	// whether broadcastReceiver is currently registered
	private boolean receiverRegistered;

	private String isCall;
	private String imgIcon;
	private String name;

	private String apiParams;

	/**
	 * Calling finish() right after initData closes the activity as soon as it is created, which
	 * leads to onDestroy and unregistration.
	 */
	private void initView() {
		finish();


	}


	/***
	 * 注册当前的广播接收器
	 */
	private void registerMyBroadcast() {
		IntentFilter filter = new IntentFilter("com.ylcalloutactivity.interceptcall.broadcast");
		registerReceiver(broadcastReceiver, filter);
		receiverRegistered = true;
	}

	private void initData() {

		Intent intent = getIntent();

		if (intent == null) {
			return;
		}
		// A missing or empty appParam returns early: no service starts and no receiver is
		// registered.
		String appParam = intent.getStringExtra(APICLOUD_APPPARAM);
		if (TextUtils.isEmpty(appParam)) {
			return;
		}

		if (YLAPIModule.keepflag) {
			Log.e("ext","启动保活服务");
			KeepLive.startWork(getApplicationContext(), KeepLive.RunMode.ROGUE,
					ForegroundNotification.ini().title(YLAPIModule.keeptitle).description(YLAPIModule.keepinfo)
							.icon(R.drawable.icon_108).foregroundNotificationClickListener(new ForegroundNotificationClickListener() {
								@Override
								public void foregroundNotificationClick(Context context, Intent intent) {
									Log.e("ext", "保活通知被点击");
								}
							}), null);
		} else {
		Log.e("ext","启动不保活服务");

		Intent serviceIntent = new Intent(this,MyLoopServiceNoKeepLive.class);
		// The service receives the stored user id under the appParam key, not the appParam value
		// read above.
		serviceIntent.putExtra(APICLOUD_APPPARAM, SPUtil.getInstance(getApplicationContext()).getUserId("userid"));
		startService(serviceIntent);
		}
		// Reached after either service branch, so receiverRegistered becomes true only when a
		// service was started.
		registerMyBroadcast();
	}

	private void releaseWakeLock() {
		// The isHeld check avoids releasing an unheld lock; nulling it lets acquireWakeLock create
		// a new one.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	public PowerManager.WakeLock getWakeLock() {
		return wakeLock;
	}

}
