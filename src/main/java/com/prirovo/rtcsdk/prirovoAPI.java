/*
 * Exposes the RTC SDK to a web page as a JavaScript module: login and logout, one-to-one audio and
 * video calls, text messages and group calls, each reported back as status strings through
 * UZModuleContext callbacks. All SDK state lives in static fields that every module instance
 * shares: the client mClt, the registered device mAcc, the single current connection mCall, the
 * group manager, the two video surfaces and the callback contexts. Login runs as a chain:
 * jsmethod_login starts initRtcClientImpl, onInit starts a thread that fetches a capability token,
 * UIHandler passes the result to OnResponse_getToken, OnRegister creates the device, and
 * mAListener reports the login result. Group requests go out through GroupMgr.groupCall, and their
 * results come back in mGrpCallListener.onResponse. The set*Listener methods need to run first,
 * because the other methods report through the stored contexts without checking them.
 */
package com.prirovo.rtcsdk;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import jni.http.HttpManager;
import jni.http.HttpResult;
import jni.http.RtcHttpClient;
import jni.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rtc.sdk.clt.RtcClientImpl;
import rtc.sdk.common.RtcConst;
import rtc.sdk.common.SdkSettings;
import rtc.sdk.core.RtcRules;
import rtc.sdk.iface.ClientListener;
import rtc.sdk.iface.Connection;
import rtc.sdk.iface.ConnectionListener;
import rtc.sdk.iface.Device;
import rtc.sdk.iface.DeviceListener;
import rtc.sdk.iface.GroupCallListener;
import rtc.sdk.iface.GroupMgr;
import rtc.sdk.iface.RtcClient;

public class prirovoAPI extends UZModule {

	static final int ACTIVITY_REQUEST_CODE_A = 100;
	
	/**
	 * Token from the HTTP token request. OnResponse_getToken sets it and passes it to OnRegister,
	 * where it becomes the account password.
	 */
	private String capabilityToken;
	
	/**
	 * Message code that carries the token HttpResult from the worker thread in opt_getToken to
	 * UIHandler.
	 */
	public static final int MSG_GETTOKEN = 10001;
	
	
	/**
	 * Instance fields that jsmethod_setAppKeyAndAppId replaces. opt_getToken and OnRegister read
	 * them, so they have to be set on the same instance before jsmethod_login.
	 */
	public String APP_ID = "YOUR_APP_ID";
	
	public String APP_KEY = "YOUR_APP_KEY";
	
	/**
	 * Chooses the layout in jsmethod_switchView and flips after each switch. At false (the start
	 * value) the next switch swaps the two surfaces, and the switch after that puts them back. It
	 * is static and hangUp does not reset it.
	 */
	private static boolean switchFlag;
	
	/**
	 * Group name and type taken from the connection info in mGrpCallListener.onCreate. The name
	 * keeps its old value when the info has no kgrpname.
	 */
	public static String m_grpname;
	 
	public static int m_grptype;
	
	/**
	 * Set to the first constructed module. jsmethod_call, jsmethod_acceptCall and a successful
	 * jsmethod_groupCreate point it at the calling instance, and static listeners use it to add
	 * and remove views.
	 */
	static prirovoAPI instance;// 用于全局Activity交互，初始化时赋值
	
	static final String TAG = "prirovo";
	static RtcClient mClt;
	private static boolean mInit = false;
	static Device mAcc;
	/**
	 * The one active connection, whether outgoing, incoming or group. SDK listener callbacks and
	 * delayed runnables read it, and the runnables copy it to a local before use because hangUp,
	 * logout or onDisconnected can clear it at any time.
	 */
	static volatile Connection mCall;
	/**
	 * Group manager from mAcc.getGroup(). It is refreshed on login success and by most group
	 * methods, but jsmethod_groupMember uses whatever value is already stored.
	 */
	static GroupMgr grpmgr;
	static String userName;
	/**
	 * Group id from onCreate or from a successful create response.
	 */
	private static String m_grpid;
	/**
	 * Rectangles parsed in jsmethod_login. Width and height size the RelativeLayout params, and x
	 * and y become the left and top margins.
	 */
	static int localViewX,localViewY,localViewWidth,localViewHeight;
	static int remoteViewX,remoteViewY,remoteViewWidth,remoteViewHeight;
	/**
	 * Surfaces created on the first onVideo of a call. Null means no video is on screen, and
	 * hangUp, logout and onNoNetWork set both back to null after removing them.
	 */
	static SurfaceView mvLocal, mvRemote;

	/**
	 * Folder for remote snapshots. It starts empty, and each snapshot passes it through
	 * BaseUtils.createRemotePicFolder and keeps the returned value.
	 */
	private String remotePicPathString = "";
	
	/**
	 * Callback contexts for the page. Each set*Listener method stores its context only while the
	 * field is null, so the first registration stays and later ones are ignored.
	 */
	static UZModuleContext updateGlobalStatus = null;
	static UZModuleContext updateLogStatus = null; 
	static UZModuleContext updateCallStatus = null; 
	static UZModuleContext cbRemotePicPath = null;
	static UZModuleContext cbMessageStatus = null;
	static UZModuleContext cbGroupStatus = null; 
	
	
	/**
	 * Handler used only to post runnables. It is created when the class is first loaded, so it
	 * posts to the looper of that thread.
	 */
	static Handler mHandler = new Handler() {};
	
	/**
	 * Only the first module built becomes instance. Later constructions leave it unchanged.
	 */
	public prirovoAPI(UZWebView webView) {
		super(webView);
		if (instance == null){			
			instance = this;
		}
	}
	
	public static prirovoAPI getInstance(){
		return instance;
	}

	@UzJavascriptMethod
	public void jsmethod_setAppKeyAndAppId(UZModuleContext moduleContext) {
		// An absent key replaces the value with whatever optString returns, so the YOUR_APP_ID and
		// YOUR_APP_KEY defaults do not survive a call that omits them.
		APP_ID = moduleContext.optString("appId");
		APP_KEY = moduleContext.optString("appKey");
		Log.d(TAG, APP_ID);
	}

	//设置全局事件监听器
	@UzJavascriptMethod
	public void jsmethod_setGlobalStatusListener(UZModuleContext moduleContext) {
		// onInit, token and device state results, message contents and connection events all go to
		// this context.
		if (updateGlobalStatus == null){
			updateGlobalStatus = moduleContext;
		}
	}
	
	//登录操作
	@UzJavascriptMethod
	public void jsmethod_login(UZModuleContext moduleContext) {
		// Stores the user name for the later token request and registration. An empty name stops
		// here with ERROR:PARM_ERROR on the login listener.
		userName = moduleContext.optString("userName");
		if (userName.length() == 0){
			updateLogStatus.success("ERROR:PARM_ERROR", false, false);
			return;
		}
		
		//初始化位置
        String jsonViewConfig = moduleContext.optString("jsonViewConfig");
        // Expects {"localView":{"x":..,"y":..,"w":..,"h":..},"remoteView":{...}}. For example,
        // "x":"0","y":"0","w":"320","h":"240" gives a 320 by 240 box at the top left. A missing
        // key or a non-integer value lands in the catch. Coordinates parsed before the failure
        // keep their new values.
        try {
        	JSONObject st = new JSONObject(jsonViewConfig);
        	localViewX = Integer.parseInt(st.getJSONObject("localView").getString("x"));
        	localViewY = Integer.parseInt(st.getJSONObject("localView").getString("y"));
        	localViewWidth = Integer.parseInt(st.getJSONObject("localView").getString("w"));
        	localViewHeight = Integer.parseInt(st.getJSONObject("localView").getString("h"));
        	
        	remoteViewX = Integer.parseInt(st.getJSONObject("remoteView").getString("x"));
        	remoteViewY = Integer.parseInt(st.getJSONObject("remoteView").getString("y"));
        	remoteViewWidth = Integer.parseInt(st.getJSONObject("remoteView").getString("w"));
        	remoteViewHeight = Integer.parseInt(st.getJSONObject("remoteView").getString("h"));
        } catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
			updateLogStatus.success("ERROR:PARM_ERROR", false, false);
			return;
		}
		
		// mInit turns true only when onInit reports 0. A later login therefore only refreshes the
		// rectangles, while a login before that point, or after a failed init, runs the full init
		// again, starting with logout.
		if (!mInit){
			initRtcClientImpl();
		}
	}
	
	//登出操作
	@UzJavascriptMethod
	public void jsmethod_logout(UZModuleContext moduleContext) {
		// Tears down the call, views, device and client, then reports OK:LOGOUT whether or not
		// anything was active.
		logout();
		updateLogStatus.success("OK:LOGOUT", false, false);
	}
	
	//设置登录监听器
	@UzJavascriptMethod
	public void jsmethod_setLogStatusListener(UZModuleContext moduleContext) {
		if (updateLogStatus == null){			
			updateLogStatus = moduleContext;
		}
	}
	
	//发起呼叫
	@UzJavascriptMethod
	public void jsmethod_call(UZModuleContext jsCallBack) {
    	Utils.PrintLog(Log.WARN, TAG, "jsmethod_call");
    	// Points instance at this module, so the static listeners add views through the page that
    	// placed the call.
    	instance = this;// 用于全局Activity交互，初始化时赋值
		String callName = jsCallBack.optString("callName");
    	String callType = jsCallBack.optString("callType");
			
    	// Both callName and callType are required. callType also has to be a decimal integer
    	// string, since it is parsed below.
    	if (callName.length() == 0 || callType.length() == 0){
    		updateCallStatus.success("ERROR:PARM_ERROR", false, false);
    		return;
    	}
    	
    	// mAcc stays null until OnRegister creates the device after a token is obtained, so calls
    	// before login finishes report UNREGISTER.
    	if (mAcc == null){	
    		updateCallStatus.success("ERROR:UNREGISTER", false, false);
			return;
		}
    	
    	// Only one connection at a time. While mCall exists the request is dropped without any
    	// report.
    	if (mCall == null){
    		try {
    			JSONObject jsonCall = new JSONObject();
				// The user name is turned into a remote URI and goes into the connect JSON as
				// "uri". The optional call info goes in as "ci", and the mapped call type goes in
				// as "t".
				String remoteUri = RtcRules.UserToRemoteUri_new(callName, RtcConst.UEType_Any);        				
				jsonCall.put("uri", remoteUri);
				if (jsCallBack.optString("callInfo").length()>0){
					jsonCall.put("ci", jsCallBack.optString("callInfo"));
				}
				jsonCall.put("t", ConstantUtils.getCallType(Integer.parseInt(callType)));
				// Connection events for this call arrive in mCListener, which reports them to the
				// global listener and shows video on onVideo.
				mCall = mAcc.connect(jsonCall.toString(), mCListener);
				updateCallStatus.success("OK:CALLING", false, false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
	}
	
	//接受来电
	@UzJavascriptMethod
	public void jsmethod_acceptCall(UZModuleContext jsCallBack) {
    	Utils.PrintLog(Log.WARN, TAG, "jsmethod_acceptCall");
    	instance = this;// 用于全局Activity交互，初始化时赋值
		int type = 0;
		String callType = jsCallBack.optString("callType");
        if (callType.length() == 0){
        	updateCallStatus.success("ERROR:PARM_ERROR", false, false);
			return;
        }
        // Same mapping as jsmethod_call: the integer in callType goes through
        // ConstantUtils.getCallType before being passed to accept.
        type = ConstantUtils.getCallType(Integer.parseInt(callType));
        
        // mCall is the incoming connection that onNewCall stored. With no pending call nothing
        // happens and nothing is reported.
        if (mCall != null){
        	mCall.accept(type);
        	// mCListener.onConnected is called directly, so the global listener gets a connected
        	// event as soon as the call is accepted.
        	mCListener.onConnected();
        	updateCallStatus.success("OK:CALLING", false, false);
        }
	}
		
	//挂机
	@UzJavascriptMethod
	public void jsmethod_hangUp(UZModuleContext moduleContext) {
		// The duration is logged before mCall is cleared. Clearing it here means the engine's
		// later onDisconnected finds mCall already null.
		if (mCall != null){
			mCall.disconnect();
			Utils.PrintLog(Log.WARN, TAG, "onBtnHangup timerDur"+mCall.getCallDuration());
			mCall = null;
			updateCallStatus.success("OK:NORMAL", false, false);
		}
		// The surfaces are removed even when no call exists, so this also clears video left on
		// screen.
		if (mvLocal != null)
    	{
			removeViewFromCurWindow(mvLocal);
    	}
    	if (mvRemote != null)
    	{
    		removeViewFromCurWindow(mvRemote);
    	}
    	mvLocal = null;
    	mvRemote = null;
	}
	
	//设置呼叫监听器
	@UzJavascriptMethod
	public void jsmethod_setCallStatusListener(UZModuleContext moduleContext) {
		if (updateCallStatus == null){			
			updateCallStatus = moduleContext;
		}
	}
	
	//取消、恢复本地静音
	@UzJavascriptMethod
	public void jsmethod_mute(UZModuleContext moduleContext) {
		// Any value other than "true", including an empty string, unmutes.
		String value = moduleContext.optString("value");
		if(mCall != null){
			if (value.equals("true")){			
				mCall.setMuted(true);
			}else{
				mCall.setMuted(false);
			}
		}
	}
	
	//取消、恢复扬声器
	@UzJavascriptMethod
	public void jsmethod_loudSpeaker(UZModuleContext moduleContext) {
		// Like jsmethod_mute: "true" turns the speaker on and any other value turns it off. This
		// needs the client, not a call.
		String value = moduleContext.optString("value");
		if(mClt != null){
			AudioManager audioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
			if (value.equals("true")){			
				mClt.enableSpeaker(audioManager, true);
			}else{
				mClt.enableSpeaker(audioManager, false);
			}
		}
	}
	
	//调节视频参数
	@UzJavascriptMethod
	public void jsmethod_setVideoAttr(UZModuleContext moduleContext) {
		if (mClt != null)
		{
			// value has to be an integer string. onInit sets the first value to RtcConst.Video_SD.
			int value = Integer.parseInt(moduleContext.optString("value"));
			mClt.setVideoAttr(value);
		}
	}
	
	//设置远端抓拍保存地址监听器
	@UzJavascriptMethod
	public void jsmethod_setRemotePicPathListener(UZModuleContext moduleContext) {
		if (cbRemotePicPath == null){			
			cbRemotePicPath = moduleContext;
		}
	}
	
	//远端抓拍
	@UzJavascriptMethod
	public void jsmethod_takeRemotePicture(UZModuleContext moduleContext) {
		
		remotePicPathString = BaseUtils.createRemotePicFolder(mContext, remotePicPathString);
		
		if (mCall != null){
			// The file name is the folder plus a yyyyMMddHHmmss timestamp and ".png". The folder
			// is prepared even when no call exists.
			String remotePicPath = remotePicPathString + BaseUtils.getSpecialFormatTime("yyyyMMddHHmmss")+".png";
			// The path is reported to cbRemotePicPath right after the request is made, not after
			// the file is written.
			mCall.takeRemotePicture(remotePicPath);
			
			cbRemotePicPath.success(remotePicPath, false, false);
		}
	}
	
	//设置短彩信监听器
	@UzJavascriptMethod
	public void jsmethod_setMessageListener(UZModuleContext moduleContext) {
		if (cbMessageStatus == null){			
			cbMessageStatus = moduleContext;
		}
	}
	
	//发送短彩信
	@UzJavascriptMethod
	public void jsmethod_sendMessage(UZModuleContext moduleContext) {
		// userName and msg are both required. The send result arrives later in
		// mAListener.onSendIm, and nothing is reported when mAcc is null.
		if (moduleContext.optString("userName").length() == 0 || moduleContext.optString("msg").length()==0){
			cbMessageStatus.success("ERROR:PARM_ERROR", false, false);
    		return;
		}
		
		if (mAcc != null){
			// Uses the same name-to-URI conversion as jsmethod_call.
			String userUri = RtcRules.UserToRemoteUri_new(moduleContext.optString("userName"), RtcConst.UEType_Any);
			mAcc.sendIm(userUri, RtcConst.ImText, moduleContext.optString("msg"));
		}
	}
	
	//切换camera
	@UzJavascriptMethod
	public void jsmethod_switchCamera(UZModuleContext moduleContext) {
		if (mCall != null){
			// "back" selects camera 0, "front" selects camera 1, and "beauty" turns on video
			// processing. Any other value does nothing.
			if (moduleContext.optString("value").equals("back")){
				mCall.setCamera(0);
			}else if (moduleContext.optString("value").equals("front")){
				mCall.setCamera(1);
			}else if (moduleContext.optString("value").equals("beauty")){				
				mCall.ctbriVideoProcessing(0, 6, 0);
			}
		}
	}
	
	//camera 旋转角度
	@UzJavascriptMethod
	public void jsmethod_rotateCamera(UZModuleContext moduleContext) {
		// value is parsed before the call check, and only angles 0 to 3 reach setCameraAngle.
		int angle = Integer.parseInt(moduleContext.optString("value"));
		if (mCall != null){
			if (angle >= 0 && angle <= 3){
				mCall.setCameraAngle(angle);
			}
		}
	}
	
	//切换视频位置
	@UzJavascriptMethod
	public void jsmethod_switchView(UZModuleContext moduleContext) {
		if (mCall != null){
			//先清空原来显示view
			removeViewFromCurWindow(mvLocal);
			removeViewFromCurWindow(mvRemote);
			
		    RelativeLayout.LayoutParams lParamsLocal = new RelativeLayout.LayoutParams(localViewWidth, localViewHeight);
		    lParamsLocal.leftMargin=localViewX;
		    lParamsLocal.topMargin=localViewY;
		    
		    RelativeLayout.LayoutParams lParamsRemote = new RelativeLayout.LayoutParams(remoteViewWidth, remoteViewHeight);
		    lParamsRemote.leftMargin=remoteViewX;
		    lParamsRemote.topMargin=remoteViewY;
		    // At true the remote surface goes back to the remote rectangle with the local one on
		    // top. At false the local surface fills the remote rectangle and the remote surface
		    // sits on top in the local rectangle. setZOrderMediaOverlay(true) marks the surface
		    // that is drawn above the other.
		    if(switchFlag){
		    	insertViewToCurWindow(mvRemote, lParamsRemote);
		    	mvRemote.setZOrderMediaOverlay(false);
		    	insertViewToCurWindow(mvLocal, lParamsLocal);
		    	mvLocal.setZOrderMediaOverlay(true);
			}
		    else{
		    	insertViewToCurWindow(mvLocal, lParamsRemote);
		    	mvLocal.setZOrderMediaOverlay(false);
		    	insertViewToCurWindow(mvRemote, lParamsLocal);
		    	mvRemote.setZOrderMediaOverlay(true);
		    }
		    
		    // The reset is delayed 20 ms so the views are laid out again first. It rereads mCall
		    // because the call may end within that time.
		    runOnUiThreadDelay(new Runnable() {
	 			@Override
	 			public void run() {
	 				Connection call = mCall;
	 				if (call != null)
	 					call.resetVideoViews();
	 			}
	 		}, 20);
			// The flag flips only when a call exists, so the first switch of any call depends on
			// the previous calls.
			switchFlag = !switchFlag;
		}
		
	}
	
	//隐藏本地图像
	@UzJavascriptMethod
	public void jsmethod_hideLocalView(UZModuleContext moduleContext) {
		String value = moduleContext.optString("value");
		if(mvLocal == null){
			return;
		}
		// "hide" stops the outgoing picture with fillSend(1) and hides the local surface. Any
		// other value shows it again, then resets the views and resumes with fillSend(0) after 20
		// ms.
		if(value.equals("hide")){
			if(mCall == null){
				return;
			}
			else{
				mCall.fillSend(1);
				mvLocal.setVisibility(View.INVISIBLE);
				return;
			}
		}
		if (mCall != null){
			mvLocal.setVisibility(View.VISIBLE);
			runOnUiThreadDelay(new Runnable() {
	 			@Override
	 			public void run() {
	 				Connection call = mCall;
	 				if (call == null)
	 					return;
	 				call.resetVideoViews();
	 				call.fillSend(0);
	 			}
	 		}, 20);
		}
		
	}
	
	//创建群组呼叫
	@UzJavascriptMethod
	public void jsmethod_groupCreate(UZModuleContext moduleContext) { 		
		Utils.PrintLog(Log.WARN, TAG, "groupCreate"+moduleContext.optString("GroupType"));
		// groupType, groupName, members and passWord are all required. screenSplit and lv are
		// optional integer strings.
		if (moduleContext.optString("groupType").length() == 0 || moduleContext.optString("groupName").length() == 0 || moduleContext.optString("members").length() == 0 ||moduleContext.optString("passWord").length() == 0)
		{
			cbGroupStatus.success("ERROR:PARM_ERROR", false, false);
    		return;
		}
		if (mAcc == null){
			cbGroupStatus.success("ERROR:UNREGISTER", false, false);
			return;
		}
		// The group listener is attached here as well as on login success, so create responses and
		// group connections reach mGrpCallListener.
		grpmgr = mAcc.getGroup();
		grpmgr.setGroupCallListener(mGrpCallListener);
		
		JSONObject jCreate = new JSONObject();
		try {
			// Request keys: gvctype, gvcname, gvcpassword and gvcinviteeList, the raw members
			// string. screenSplit and lv are added as ints when present, and codec is fixed at 1.
			jCreate.put("gvctype", moduleContext.optString("groupType"));
			jCreate.put("gvcname", moduleContext.optString("groupName"));
			jCreate.put("gvcpassword", moduleContext.optString("passWord"));
			jCreate.put("gvcinviteeList", moduleContext.optString("members"));
			if (moduleContext.optString("screenSplit").length() > 0){			
				jCreate.put("screenSplit", Integer.parseInt(moduleContext.optString("screenSplit")));
			}
			if (moduleContext.optString("lv").length() > 0){			
				jCreate.put("lv", Integer.parseInt(moduleContext.optString("lv")));
			}
			jCreate.put("codec", 1);
			Utils.PrintLog(Log.WARN, TAG, "groupCreate"+jCreate.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// -1 from groupCall means the request was not sent. Otherwise the result arrives later in
		// mGrpCallListener.onResponse under groupcall_opt_create.
		if(grpmgr.groupCall(RtcConst.groupcall_opt_create,jCreate.toString()) == -1){
			cbGroupStatus.success("ERROR:INVALID_OPERATION", false, false);
		}else{
			// instance is reassigned only when the create request was sent.
			instance = this;// 用于全局Activity交互，初始化时赋值
		}
	}
	
	//查询群呼成员列表
	@UzJavascriptMethod
	public void jsmethod_groupMember(UZModuleContext moduleContext) { 
		Utils.PrintLog(Log.WARN, TAG, "groupMember 获取会议成员列表");
		if (mAcc == null){
			cbGroupStatus.success("ERROR:UNREGISTER", false, false);
			Utils.PrintLog(Log.WARN, TAG, "groupMember 未注册至RTC平台");
			return;
		}
		// Uses the grpmgr that was stored last, from login success or an earlier group method. The
		// list arrives in onResponse_grpGetMemberList.
		int result = grpmgr.groupCall(RtcConst.groupcall_opt_getmemberlist,null);
		if(result == -1){
			cbGroupStatus.success("ERROR:INVALID_OPERATION", false, false);
		}
	}
	
	//群呼邀请成员
	@UzJavascriptMethod
	public void jsmethod_groupInvite(UZModuleContext moduleContext) { 
		Utils.PrintLog(Log.WARN, TAG, "groupInvite 邀请成员加入会议");
		
		if (moduleContext.optString("members").length() == 0){
			cbGroupStatus.success("ERROR:PARM_ERROR", false, false);
    		return;
		}
		
		if (mAcc == null){
			cbGroupStatus.success("ERROR:UNREGISTER", false, false);
			Utils.PrintLog(Log.WARN, TAG, "groupMember 未注册至RTC平台");
			return;
		}
		grpmgr = mAcc.getGroup();
		if (grpmgr == null){
			return;
		}
		// The members string goes to the SDK unchanged. The result arrives in
		// onResponse_grpInvitedMemberList.
		String invitedMemberList = moduleContext.optString("members");
		if(grpmgr.groupCall(RtcConst.groupcall_opt_invitedmemberlist,invitedMemberList) == -1)
		{
			cbGroupStatus.success("ERROR:INVALID_OPERATION", false, false);
			Utils.PrintLog(Log.WARN, TAG, "未创建呼叫，不能操作此接口");
		}
	}

	//获取群呼列表
	@UzJavascriptMethod
	public void jsmethod_groupList(UZModuleContext moduleContext) { 
		
		Utils.PrintLog(Log.WARN, TAG, "groupList 查询当前appid的应用所有正在进行的会议");
		if (mAcc == null){
			cbGroupStatus.success("ERROR:UNREGISTER", false, false);
			Utils.PrintLog(Log.WARN, TAG, "groupMember 未注册至RTC平台");
			return;
		}
		grpmgr = mAcc.getGroup();
		if (grpmgr == null){
			return;
		}
		// The return value is not checked here, so a refused request produces no report. Results
		// arrive in onResponse_grpQList.
		grpmgr.groupCall(RtcConst.groupcall_opt_qlist,null);
		
	}
	
	//加入群呼
	@UzJavascriptMethod
	public void jsmethod_groupJoin(UZModuleContext moduleContext){ 
		Utils.PrintLog(Log.WARN, TAG, "onBtnGrpCall_join");
		// callId is the group id from a create response, onNewGroupCall or the group list, and
		// passWord is the group password. Both are required.
		if (moduleContext.optString("callId").length() == 0 || moduleContext.optString("passWord").length() == 0){
			cbGroupStatus.success("ERROR:PARM_ERROR", false, false);
    		return;
		}
		if (mAcc == null){
			cbGroupStatus.success("ERROR:UNREGISTER", false, false);
			Utils.PrintLog(Log.WARN, TAG, "groupMember 未注册至RTC平台");
			return;
		}
		grpmgr = mAcc.getGroup();
		grpmgr.setGroupCallListener(mGrpCallListener);
		
		JSONObject jJoin = new JSONObject();
		try {
			// The join JSON carries grpid, gvccreator set to false, and gvcpassword. The result
			// arrives in onResponse_grpJoin.
			jJoin.put("grpid", moduleContext.optString("callId"));
			jJoin.put("gvccreator", false);
			jJoin.put("gvcpassword", moduleContext.optString("passWord"));
			Utils.PrintLog(Log.WARN, TAG, "createGroupJoinJson:" + jJoin.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if (grpmgr.groupCall(RtcConst.groupcall_opt_join,jJoin.toString()) == -1){
			cbGroupStatus.success("ERROR:INVALID_OPERATION", false, false);
		}
	}
	
	//群呼踢除成员
	@UzJavascriptMethod
	public void jsmethod_groupKick(UZModuleContext moduleContext){
		
		if (moduleContext.optString("members").length() == 0){
			cbGroupStatus.success("ERROR:PARM_ERROR", false, false);
    		return;
		}
		
		if (mAcc == null){
			cbGroupStatus.success("ERROR:UNREGISTER", false, false);
			Utils.PrintLog(Log.WARN, TAG, "groupMember 未注册至RTC平台");
			return;
		}
		grpmgr = mAcc.getGroup();
		if (grpmgr == null){
			return;
		}
		// The members string goes to the SDK unchanged. The result arrives in
		// onResponse_grpkickedMemberList.
		String kickedMemberList = moduleContext.optString("members");
		if(grpmgr.groupCall(RtcConst.groupcall_opt_kickedmemberlist,kickedMemberList) == -1){
			cbGroupStatus.success("ERROR:INVALID_OPERATION", false, false);
		}
	}
	
	//关闭群呼
	@UzJavascriptMethod
	public void jsmethod_groupClose(UZModuleContext moduleContext){
		Utils.PrintLog(Log.WARN, TAG, "onBtnGrpV_CloseGrpv:");
		
		if (mAcc == null){
			cbGroupStatus.success("ERROR:UNREGISTER", false, false);
			Utils.PrintLog(Log.WARN, TAG, "groupMember 未注册至RTC平台");
			return;
		}
		GroupMgr group = mAcc.getGroup();
		if (group == null){
			return;
		}
		// The result arrives in onResponse_grpClose.
		if(group.groupCall(RtcConst.groupcall_opt_close,null) == -1){
			cbGroupStatus.success("ERROR:INVALID_OPERATION", false, false);
		}
	}
	
	//群媒体流管控
	@UzJavascriptMethod
	public void jsmethod_groupMic(UZModuleContext moduleContext){
		Utils.PrintLog(Log.WARN, TAG, "onBtnGrpCall_MDisp:");
		
		// members, upMode and downMode are all required. The split and parsing happen in
		// OnStreamManagement.
		if (moduleContext.optString("members").length() == 0 || moduleContext.optString("upMode").length() == 0 || moduleContext.optString("downMode").length() == 0){
			cbGroupStatus.success("ERROR:PARM_ERROR", false, false);
    		return;
		}
		
		String members = moduleContext.optString("members");
		String upMode = moduleContext.optString("upMode");
		String downMode = moduleContext.optString("downMode");
		OnStreamManagement(members, upMode, downMode);
	}
	
	//群媒体流管控分装
	private void OnStreamManagement(String members,String upMode,String downMode)
	{	
		Utils.PrintLog(Log.WARN, TAG, "OnStreamManagement:");
	    
	    if (mAcc == null){
	    	cbGroupStatus.success("ERROR:UNREGISTER", false, false);
			Utils.PrintLog(Log.WARN, TAG, "groupMember 未注册至RTC平台");
			return;
		}
	    GroupMgr group = mAcc.getGroup();
	    if (group == null){
			return;
		}
	    
	    String memberIds[] = members.split(",");
	    int upType = Integer.parseInt(upMode);
	    int downType = Integer.parseInt(downMode);
		
		try 
		{				
			JSONArray streamOptList = new JSONArray();
			JSONObject opt;
			
			for (int i=0; i<memberIds.length; i++)
			{
				opt = new JSONObject();
				opt.put("member", memberIds[i]);				
				opt.put("upStreamOperationType", upType);
				opt.put("downStreamOperationType", downType);
				streamOptList.put(i, opt);	
			}
			
			// The result arrives in onResponse_grpStreamManagement.
			if(group.groupCall(RtcConst.groupcall_opt_strm,streamOptList.toString()) == -1)
			{
				cbGroupStatus.success("ERROR:INVALID_OPERATION", false, false);
			}						
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	//群视频分屏
	@UzJavascriptMethod
	public void jsmethod_groupVideo(UZModuleContext moduleContext){
		Utils.PrintLog(Log.WARN, TAG, "onBtnGrpCall_MDisp:");
		
		if (mAcc == null){
			cbGroupStatus.success("ERROR:UNREGISTER", false, false);
			Utils.PrintLog(Log.WARN, TAG, "groupMember 未注册至RTC平台");
			return;
		}
		GroupMgr group = mAcc.getGroup();
		if (group == null){
			return;
		}
		// screenSplit and lv are each added only when present. With neither present the request
		// body is "{}". The result arrives in onResponse_grpMDisp.
		JSONObject jobj = new JSONObject();
		try {
			if (moduleContext.optString("screenSplit").length() > 0){			
				jobj.put("screenSplit", Integer.parseInt(moduleContext.optString("screenSplit")));
			}
			if (moduleContext.optString("lv").length() > 0){			
				jobj.put("lv", Integer.parseInt(moduleContext.optString("lv")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(group.groupCall(RtcConst.groupcall_opt_mdisp,jobj.toString()) == -1){
			cbGroupStatus.success("ERROR:INVALID_OPERATION", false, false);
		}
	}
	
	//设置群呼监监听器
	@UzJavascriptMethod
	public void jsmethod_setGroupStatusListener(UZModuleContext moduleContext) {
		if (cbGroupStatus == null){			
			cbGroupStatus = moduleContext;
		}
	}
	
	
	private void initRtcClientImpl() {
		// Releases any previous call, views, device and client first, so a repeated init never
		// leaves two clients alive.
		logout();
		Utils.PrintLog(Log.WARN, "DemoApp", "initRtcClientImpl()");	        
		mClt = new RtcClientImpl();
		// onInit reports every result to the global listener. Only result 0 sets the codecs and
		// video attribute, starts the token thread and sets mInit.
		mClt.initialize(mContext, new ClientListener() {
			@Override
			public void onInit(int result) {
				Utils.PrintLog(Log.WARN, "ClientListener", "onInit,result="+result);
				updateGlobalStatus.success("ClientListener:onInit,result="+result, false, false);
				if (result == 0) {					
					mClt.setAudioCodec(RtcConst.ACodec_OPUS);
					mClt.setVideoCodec(1);
					mClt.setVideoAttr(RtcConst.Video_SD);								
							
					// opt_getToken makes a blocking HTTP request, so it runs on its own thread and
					// hands its result back through UIHandler.
					Thread tokenTask = new Thread(){
						@Override
						public void run() {
							opt_getToken();
						}};
						
					tokenTask.start();
					mInit = true;
				}
			}
		});
	}
	
	/**
	 * Teardown order is call, then surfaces, then device, then client. Resetting mInit makes the
	 * next jsmethod_login run the whole init again.
	 */
	protected void logout() {
		Utils.PrintLog(Log.WARN, TAG, "onDestroy()");
		
		if (mCall != null) {				
			mCall.disconnect();
			mCall = null;			
			// Only an active call produces OK:NORMAL here. logout never reports a logout state by
			// itself.
			updateCallStatus.success("OK:NORMAL", false, false);
		}
		if (mvLocal != null)
		{
			removeViewFromCurWindow(mvLocal);
		}
		if (mvRemote != null)
		{
			removeViewFromCurWindow(mvRemote);
		}
		mvLocal = null;
		mvRemote = null;				
				
		if (mAcc != null) {			
			mAcc.release();
			mAcc = null;
		}	
						
		if (mClt != null) {			
			mClt.release();
			mClt = null;			
		}	
		mInit = false;
	}
	
	private void opt_getToken(){
		// Runs on the token thread and selects UEAPPID_Self as the current app id before building
		// the request.
		RtcConst.UEAPPID_Current = RtcConst.UEAPPID_Self;
		int validPeriod	= 0;
		String capabilityID = RtcHttpClient.grantedCapabiltyID;
		// The token JSON is built from validPeriod, the stored user name and the granted
		// capability id, and it is signed with APP_ID and APP_KEY. The HTTP status is reported to
		// the global listener whatever the outcome.
		JSONObject capabilityTokenJson = HttpManager.getInstance().CreateTokenJson(validPeriod,userName,capabilityID,"");
		HttpResult result = HttpManager.getInstance().getCapabilityToken(capabilityTokenJson,APP_ID,APP_KEY);
		updateGlobalStatus.success("获取token:"+result.getStatus()+" reason:"+result.getErrorMsg(), false, false);
			
		// The result goes to UIHandler so that registration continues on the handler's thread, not
		// the worker thread.
		Message m = new Message();
		m.what = MSG_GETTOKEN;
		m.obj = result;
		UIHandler.sendMessage(m);
	}
	
	/**
	 * Instance field, so it binds to the looper of the thread that constructed the module. Only
	 * MSG_GETTOKEN is handled, and other codes are ignored.
	 */
	private Handler UIHandler = new Handler() {
        public void handleMessage(Message msg) {
        	switch (msg.what) {
			case MSG_GETTOKEN:
				OnResponse_getToken(msg);
				break;
			default:
				break;
			}
        }
    };
    
    /**
     * One listener serves outgoing, incoming and group calls, so every event is reported through
     * updateGlobalStatus whatever kind of call it is.
     */
    static ConnectionListener mCListener = new ConnectionListener() {

		@Override
		public void onConnecting() {
			updateGlobalStatus.success("ConnectionListener:onConnecting", false, false);
		}

		@Override
		public void onConnected() {
			updateGlobalStatus.success("ConnectionListener:onConnected", false, false);
		}

		@Override
		public void onDisconnected(int reason) {
			// hangUp or logout may have cleared mCall before the engine reports the disconnect
			Connection call = mCall;
			Utils.PrintLog(Log.WARN, TAG, "onDisconnected timerDur"+(call != null ? call.getCallDuration() : 0));
			updateGlobalStatus.success("ConnectionListener:onDisconnect,code="+reason, false, false);
			// Clearing mCall lets the next jsmethod_call or incoming call through. The surfaces
			// stay on screen until hangUp, logout or a network loss removes them.
			mCall = null;
			// OK:NORMAL is posted through mHandler and checked for null, unlike the direct global
			// report before it.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					if (updateCallStatus != null){						
						updateCallStatus.success("OK:NORMAL", false, false);
					}
				}
			});
		}

		@Override
		public void onVideo() {
			updateGlobalStatus.success("ConnectionListener:onVideo", false, false);
			// Views are created and moved inside a runnable posted to mHandler, so the view work
			// happens on that handler's thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// On the first video event of a call no views exist yet, so they are created
					// and shown. Later events only rebind the remote stream and put the remote
					// surface back at the remote rectangle. Nothing is shown once the call has
					// ended before this runs.
					Connection call = mCall;
					if (call == null)
						return;
					if (mvLocal == null)
					{
						// initVideoViews creates both surfaces hidden, then buildVideo binds the
						// remote stream to mvRemote, and only then are both made visible.
						instance.initVideoViews();
						call.buildVideo(mvRemote);
						instance.setVideoSurfaceVisibility(View.VISIBLE);				//显示视频界面
					} else {
						call.buildVideo(mvRemote);
					    RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(remoteViewWidth, remoteViewHeight);
					    lParams.leftMargin=remoteViewX;
					    lParams.topMargin=remoteViewY;
					    
					    instance.removeViewFromCurWindow(mvRemote);
					    instance.insertViewToCurWindow(mvRemote, lParams);
					    
					}
				}				
			});
		}

		@Override
		public void onNetStatus(int status, String info) {

		}
	};
	
	/**
	 * Receives the registration results of the device created in OnRegister, incoming calls and
	 * text messages.
	 */
	static DeviceListener mAListener = new DeviceListener() {

		// 事件响应函数,在该函数中记录注册结果
		@Override
		public void onDeviceStateChanged(int result) {
			Utils.PrintLog(Log.WARN, TAG, "onDeviceStateChanged,result="+result);
			updateGlobalStatus.success("StateChanged,result="+result, false, false);
			
			// On success the group listener is attached before OK:LOGIN is reported, so group
			// invitations can arrive as soon as the page sees the login. Network and session codes
			// other than NoNetwork are only logged.
			if (result == RtcConst.CallCode_Success) {
				if(mAcc != null){
					grpmgr = mAcc.getGroup();
					grpmgr.setGroupCallListener(mGrpCallListener);
				}
				updateLogStatus.success("OK:LOGIN", false, false);
			} else if(result == RtcConst.NoNetwork) {
				onNoNetWork();
			}else if(result == RtcConst.ChangeNetwork) {
				ChangeNetWork();
			}else if(result == RtcConst.PoorNetwork) {
				onPoorNetWork();
			}else if(result == RtcConst.ReLoginNetwork) {
				Utils.PrintLog(Log.WARN, "DeviceListener", "onDeviceStateChanged,ReLoginNetwork");
			}else if(result == RtcConst.DeviceEvt_KickedOff) {
				Utils.PrintLog(Log.WARN, "DeviceListener", "onDeviceStateChanged,DeviceEvt_KickedOff");
			}else if(result == RtcConst.DeviceEvt_MultiLogin) {
				Utils.PrintLog(Log.WARN, "DeviceListener", "onDeviceStateChanged,DeviceEvt_MultiLogin");
			}
		}
		
		private void onPoorNetWork()
		{		
			Utils.PrintLog(Log.WARN, TAG, "onPoorNetWork");		
		}
	    // Network loss ends the call and removes the surfaces like hangUp does, but the device and
	    // client stay, unlike logout.
	    private void onNoNetWork()
	    {
	    	Utils.PrintLog(Log.WARN, TAG, "onNoNetWork");
	    	//网络断掉后就释放视音频资源
	    	if (mCall != null){
				mCall.disconnect();
				mCall = null;			
				updateCallStatus.success("OK:NORMAL", false, false);
			}
				
			if (mvLocal != null)
			{
	   			instance.removeViewFromCurWindow(mvLocal);
			}
			if (mvRemote != null)
			{
	   			instance.removeViewFromCurWindow(mvRemote);
			}
			mvLocal = null;
			mvRemote = null;
	    }
	    
	    private void ChangeNetWork()
	    {		
			Utils.PrintLog(Log.WARN, TAG, "ChangeNetWork");		
	    }

		// 事件响应函数
		@Override
		public void onSendIm(int result) {
			// Only result 200 counts as sent. Any other code is reported as ERROR plus the code,
			// for example 404 gives "ERROR:404".
			if (result == 200) {
				cbMessageStatus.success("OK:SEND", false, false);
			} else {
				cbMessageStatus.success("ERROR:"+result, false, false);
			}
		}

		// 事件响应函数
		@Override
		public void onReceiveIm(String user, String type, String msg) {
			// The message listener gets only OK:RECEIVE. The sender and text go to the global
			// listener.
			cbMessageStatus.success("OK:RECEIVE", false, false);
			updateGlobalStatus.success("onReceiveIm:from:"+user+",msg:"+msg, false, false);
			Utils.PrintLog(Log.WARN, TAG, "onReceiveIm:" + user + type + msg);

		}

		@Override
		public void onQueryStatus(int status, String remoteuri) {

		}

		// 事件响应函数
		@Override
		public void onNewCall(Connection c) {
			Utils.PrintLog(Log.WARN, TAG, "onNewCall,call="+c.info());
			
			// Only one connection is allowed, so a second incoming call is rejected and reported
			// only to the global listener.
			if (mCall != null){
				updateGlobalStatus.success("DeviceListener:rejectIncomingCall call="+c.info(), false, false);	
				c.reject();
				Utils.PrintLog(Log.WARN, TAG, "onNewCall,reject call");
				return;
			}
			
			updateGlobalStatus.success("DeviceListener:onNewCall,call="+c.info(), false, false);	
			// The call waits in mCall until the page calls jsmethod_acceptCall or jsmethod_hangUp.
			// Its events go through mCListener.
			mCall = c;
			c.setIncomingListener(mCListener);
			
			updateCallStatus.success("OK:INCOMING", false, false);
		}

	};
	
	static GroupCallListener mGrpCallListener = new GroupCallListener() {

		@Override
		public void onResponse(int callOperation, String message) {
	    	Utils.PrintLog(Log.WARN, TAG, "onResponse " + "action["+(callOperation)+"]" + "  parameters:"+ message);
			// Each case must match the operation code that a js method passes to groupCall. For
			// example, groupcall_opt_create from jsmethod_groupCreate is handled by
			// onResponse_grpcreate. Codes without a case are ignored.
			switch (callOperation) {				
				case RtcConst.groupcall_opt_create:
					onResponse_grpcreate(message);
					break;
				case RtcConst.groupcall_opt_getmemberlist:
					onResponse_grpGetMemberList(message);
					break;
				case RtcConst.groupcall_opt_invitedmemberlist:
					onResponse_grpInvitedMemberList(message);
					break;
				case RtcConst.groupcall_opt_kickedmemberlist:
					onResponse_grpkickedMemberList(message);
					break;
				case RtcConst.groupcall_opt_strm:
					onResponse_grpStreamManagement(message);
					break;
				case RtcConst.groupcall_opt_close:
					onResponse_grpClose(message);
					break;
				case RtcConst.groupcall_opt_join:
					onResponse_grpJoin(message);
					break;
				case RtcConst.groupcall_opt_qlist:
					onResponse_grpQList(message);
					break;
				case RtcConst.groupcall_opt_mdisp:
					onResponse_grpMDisp(message);
					break;
			}
		}

		@Override
		public void onNotify(String message) {
			Utils.PrintLog(Log.WARN, TAG, "GroupCallListener onNotify");
			JSONObject jsonObj;
			try {
				JSONArray jsonParameters = new JSONArray(message);
		    	Utils.PrintLog(Log.WARN, TAG, "成员变化:"+jsonParameters);
		    	
				jsonObj = (JSONObject) jsonParameters.get(0);							
				if(jsonObj.has("memberStatus")){
					cbGroupStatus.success("statusChangedInfo="+jsonObj, false, false);
				}else if(jsonObj.has("upAudioState")){
					cbGroupStatus.success("micChangedInfo="+jsonObj, false, false);
				}
						
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onCreate(Connection c) {			
			// A group connection arriving during another call is rejected. The group id, name and
			// type are reported as rejectIncomingCall, and that report is skipped if the info
			// lacks any of them.
			if (mCall != null) {
				try {
					JSONObject jObj = new JSONObject(c.info());
					cbGroupStatus.success("rejectIncomingCall,call={callid:"+jObj.getString("grpid")+",name:"+jObj.getString("kgrpname")+",type:"+jObj.getInt("grptype"), false, false);
				} catch (JSONException e) {
					e.printStackTrace();
				}	
				c.reject();
				Utils.PrintLog(Log.WARN, "GroupCallListener", "onNewGroupCall,reject call");
				return;
			}

			// mCall is set and the connection listener attached before the info is parsed, so a
			// parse failure still leaves the group call active.
			mCall = c;
			mCall.setIncomingListener(mCListener);
			Utils.PrintLog(Log.WARN, TAG, "GroupCallListener onCreate info:"+mCall.info());
			try {
				JSONObject jObj = new JSONObject(c.info());

				// grpinviter, grptype, t and grpid are required. A missing one ends parsing in the
				// catch, so m_grpid and the report may be left out.
				boolean isInviter = jObj.getBoolean("grpinviter");
				m_grptype = jObj.getInt("grptype");
				if(jObj.has("kgrpname"))
				{
					m_grpname = jObj.getString("kgrpname");
				}
				
				int calltype = jObj.getInt("t");
						
				m_grpid= jObj.getString("grpid");
				Utils.PrintLog(Log.WARN, TAG, "GroupCallListener onCreate m_grptype:"+m_grptype+" m_grpid:"
						+m_grpid+" calltype:"+calltype);
				// When grpinviter is true no onNewGroupCall report is sent.
				if(!isInviter)
				{
					cbGroupStatus.success("onNewGroupCall,call={callid:"+m_grpid+",name:"+m_grpname+",type:"+m_grptype+"}", false, false);
					Utils.PrintLog(Log.WARN, TAG, "有会议邀请"+RtcConst.getGrpType(m_grptype)+"grpname:"+m_grpname);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		
		//查询群呼列表回调
		private void onResponse_grpQList(String strResponse) 
		{			
			try{	
				Utils.PrintLog(Log.WARN, TAG, "onResponse_grpQList:" + strResponse);
				if(strResponse==null || strResponse.equals(""))
				{
					return;
				}

				JSONObject jsonStrResponse = new JSONObject(strResponse);
				if(jsonStrResponse.isNull("code"))
				{
					return;
				}

				String code = jsonStrResponse.getString("code");
				String reason = jsonStrResponse.getString("reason");	
				Utils.PrintLog(Log.WARN, TAG, "onResponse_grpQList code:" + code+" reason:"+reason);	
				if(!code.equals("0") && !code.equals("200"))
				{
					Utils.PrintLog(Log.WARN, TAG, "查询群组列表失败:"+code+" reason:"+reason);
					return;
				}
				JSONArray jArray = jsonStrResponse.getJSONArray("gvcList");
				// An empty gvcList is reported as OK:noGroupList and does not send an empty list.
				if(jArray.length() == 0){
					cbGroupStatus.success("OK:noGroupList", false, false);
					Utils.PrintLog(Log.WARN, TAG, "当前appid没有会议");
					return;
				}
				JSONObject jsonTemp;
				// Each entry is rewritten in place: callId becomes callid, gvcname becomes name,
				// and gvcattendingPolicy is dropped. For example,
				// {"callId":"c1","gvcname":"room",...} becomes {"callid":"c1","name":"room",...}.
				for(int i=0;i<jArray.length();i++){
					jsonTemp = (JSONObject) jArray.get(i);
					String callId = jsonTemp.getString("callId");
					String groupName = jsonTemp.getString("gvcname");
					jsonTemp.remove("gvcattendingPolicy");
					jsonTemp.put("callid", callId);
					jsonTemp.put("name", groupName);
					jsonTemp.remove("callId");
					jsonTemp.remove("gvcname");
				}
				
				cbGroupStatus.success("OK:groupList,list="+jArray.toString(), false, false);
				Utils.PrintLog(Log.WARN, TAG, "查询群组列表成功:"+strResponse);
			}catch(JSONException e){
				Utils.PrintLog(Log.WARN, TAG, "查询群组列表失败 JSONException:"+e.getMessage());
				e.printStackTrace();
			}
		}
		
		//主动加入群组回调
		private void onResponse_grpJoin(String strResponse) 
		{			
			try{	
				Utils.PrintLog(Log.WARN, TAG, "onResponse_grpJoin:" + strResponse);
				if(strResponse==null || strResponse.equals(""))
				{
					return;
				}

				JSONObject jsonStrResponse = new JSONObject(strResponse);
				if(jsonStrResponse.isNull("code"))
				{
					return;
				}

				String code = jsonStrResponse.getString("code");
				String reason = jsonStrResponse.getString("reason");	
				Utils.PrintLog(Log.WARN, TAG, "onResponse_grpJoin code:" + code+" reason:"+reason);	
				// Only code "0" counts as joined. "200" is reported as an error here, unlike the
				// list, kick, close and split responses.
				if(code.equals("0"))
				{
					cbGroupStatus.success("OK:groupJoin", false, false);
					Utils.PrintLog(Log.WARN, TAG, "主动加入群组会话成功:"+strResponse);				
				}else
				{
					cbGroupStatus.success("ERROR:groupJoin,code="+code, false, false);
					Utils.PrintLog(Log.WARN, TAG, "主动加入群组会话失败:"+code+" reason:"+reason);
				}
			}catch(JSONException e){
				Utils.PrintLog(Log.WARN, TAG, "主动加入群组会话失败 JSONException:"+e.getMessage());
				e.printStackTrace();
			}
		}
		
		//群组邀请成员回调
		private void onResponse_grpInvitedMemberList(String strResponse) 
		{			
			try{	
				Utils.PrintLog(Log.WARN, TAG, "onResponse_grpInvitedMemberList:" + strResponse);
				if(strResponse==null || strResponse.equals(""))
				{
					return;
				}

				JSONObject jsonStrResponse = new JSONObject(strResponse);
				if(jsonStrResponse.isNull("code"))
				{
					return;
				}

				String code = jsonStrResponse.getString("code");
				String reason = jsonStrResponse.getString("reason");	
				Utils.PrintLog(Log.WARN, TAG, "onResponse_grpInvitedMemberList code:" + code+" reason:"+reason);	
				// As with join, only code "0" reports OK:groupInvite.
				if(code.equals("0"))
				{
					cbGroupStatus.success("OK:groupInvite", false, false);
					Utils.PrintLog(Log.WARN, TAG, "邀请成员参与群组会话成功:"+strResponse);				
				}else
				{
					cbGroupStatus.success("ERROR:groupInvite,code="+code, false, false);
					Utils.PrintLog(Log.WARN, TAG, "邀请成员参与群组会话失败:"+code+" reason:"+reason);
				}
			}catch(JSONException e){
				Utils.PrintLog(Log.WARN, TAG, "邀请成员参与群组会话失败 JSONException:"+e.getMessage());
				e.printStackTrace();
			}
		}
		
		//创建群组回调
		private void onResponse_grpcreate(String strResponse)
	    {
			Utils.PrintLog(Log.WARN, TAG, "grpcreate"+strResponse);
			try{
				if(strResponse==null || strResponse.equals(""))
				{
					Utils.PrintLog(Log.WARN, TAG, "onResponse_grpcreate resopnse strResponse null");
					return;
				}

				JSONObject jsonStrResponse = new JSONObject(strResponse);
				// code is read as an int and callId is read before code is checked. A response
				// without callId ends in the catch, and nothing is reported to the page.
				int code = jsonStrResponse.getInt("code");
				String cId = jsonStrResponse.getString("callId");
				String reason = jsonStrResponse.getString("reason");
				Utils.PrintLog(Log.WARN, TAG, "onResponse_grpcreate code:" + code+" reason:"+reason);
				if(code == 0)
				{
					// Only a successful create stores the group id, which the page also receives
					// as callid= for later join or close calls.
					m_grpid = jsonStrResponse.getString("callId");
					cbGroupStatus.success("OK:groupCreate,callid="+cId, false, false);
					Utils.PrintLog(Log.WARN, TAG, "会议创建成功:"+strResponse);
				}else
				{
					cbGroupStatus.success("ERROR:groupCreate,code="+code, false, false);
					Utils.PrintLog(Log.WARN, TAG, "会议创建失败:"+code+" reason:"+reason);
				}
			}catch(JSONException e){
				Utils.PrintLog(Log.WARN, TAG, "会议创建失败 JSONException:"+e.getMessage());
				e.printStackTrace();
			}
		}

		//查询会议成员列表回调
		private void onResponse_grpGetMemberList(String result)
		{		
			try{
				if(result == null || result.equals(""))
				{
					Utils.PrintLog(Log.WARN, TAG, "onResponse_grpgetMemberLis fail result: null");
					return;
				}
				// There is no check for a null code here. Any JSON error, including a missing
				// memberInfoList, is reported to the page as ERROR:groupMember plus the exception
				// message.
				JSONObject jsonStrResponse = new JSONObject(result);				
				String code = jsonStrResponse.getString("code");
				String reason = jsonStrResponse.getString("reason");
				Utils.PrintLog(Log.WARN, TAG, "onResponse_grpgetMemberLis code:" + code+" reason:"+reason);	
				if(code.equals("0"))
				{
					Utils.PrintLog(Log.WARN, TAG, "获取成员列表成功:"+result);
					cbGroupStatus.success("OK:groupMember,list="+jsonStrResponse.getJSONArray("memberInfoList"), false, false);
				}else
				{
					cbGroupStatus.success("ERROR:groupMember,code="+code, false, false);
					Utils.PrintLog(Log.WARN, TAG, "获取成员列表失败:"+code+" reason:"+reason);
				}
				
			}catch(JSONException e){
				cbGroupStatus.success("ERROR:groupMember,"+e.getMessage(), false, false);
				Utils.PrintLog(Log.WARN, TAG, "获取成员列表失败 JSONException:"+e.getMessage());
				e.printStackTrace();
			}
		}

		//群组踢除成员回调
		private void onResponse_grpkickedMemberList(String result)
		{		
			try{
				if(result==null || result.equals(""))
				{
					return;
				}
				JSONObject jsonStrResponse = new JSONObject(result);
				if(jsonStrResponse.isNull("code"))
				{
					return;
				}
				String code = jsonStrResponse.getString("code");
				String reason = jsonStrResponse.getString("reason");
				// Both "0" and "200" count as success for a kick.
				if(code.equals("0") || code.equals("200"))
				{
					cbGroupStatus.success("OK:groupKick", false, false);
					Utils.PrintLog(Log.WARN, TAG, "踢出成员成功:"+result);
				}else
				{
					cbGroupStatus.success("ERROR:groupKick,code="+code, false, false);
					Utils.PrintLog(Log.WARN, TAG, "踢出成员失败:"+code+" reason:"+reason);
				}
			}catch(JSONException e){
				Utils.PrintLog(Log.WARN, TAG, "踢出成员失败 JSONException:"+e.getMessage());
				e.printStackTrace();
			}
		}

		//群组管控成员回调	
		private void onResponse_grpStreamManagement(String result)
		{
			
			try{
				if(result==null || result.equals(""))
				{
					return;
				}
				JSONObject jsonStrResponse = new JSONObject(result);
				if(jsonStrResponse.isNull("code"))
				{
					return;
				}
				String code = jsonStrResponse.getString("code");
				String reason = jsonStrResponse.getString("reason");
				Utils.PrintLog(Log.WARN, TAG, "onResponse_grpStreamManagement code:" + code+" reason:"+reason);
				// Only "0" counts as success for stream control.
				if(code.equals("0"))
				{						
					cbGroupStatus.success("OK:groupMic", false, false);
					Utils.PrintLog(Log.WARN, TAG, "媒体流控制成功:"+result);
				}else
				{
					cbGroupStatus.success("ERROR:groupMic,code="+code, false, false);
					Utils.PrintLog(Log.WARN, TAG, "媒体流控制失败:"+code+" reason:"+reason);				
				}
			}catch(JSONException e){
				Utils.PrintLog(Log.WARN, TAG, "媒体流控制失败 JSONException:"+e.getMessage());
				e.printStackTrace();
			}
		}
		
		//群组关闭会议回调
		private void onResponse_grpClose(String result)
		{		
			try{
				if(result==null || result.equals(""))
				{
					return;
				}
				JSONObject jsonStrResponse = new JSONObject(result);
				if(jsonStrResponse.isNull("code"))
				{
					return;
				}
				String code = jsonStrResponse.getString("code");
				String reason = jsonStrResponse.getString("reason");
				Utils.PrintLog(Log.WARN, TAG, "onResponse_grpClose code:" + code+" reason:"+reason);
				// Both "0" and "200" count as a closed group.
				if(code.equals("0") || code.equals("200"))
				{	
					cbGroupStatus.success("OK:groupClose", false, false);
					Utils.PrintLog(Log.WARN, TAG, "关闭群组成功:"+result);
				}else
				{
					cbGroupStatus.success("ERROR:groupClose,code"+code, false, false);
					Utils.PrintLog(Log.WARN, TAG, "关闭群组失败:"+code+" reason:"+reason);
				}
			}catch(JSONException e){
				Utils.PrintLog(Log.WARN, TAG, "关闭群组失败 JSONException:"+e.getMessage());
				e.printStackTrace();
			}
		}
		
		//群组分屏回调
		private void onResponse_grpMDisp(String strResponse)
		{		
			try{	
				Utils.PrintLog(Log.WARN, TAG, "onResponse_grpMDisp:" + strResponse);
				if(strResponse==null || strResponse.equals(""))
				{
					return;
				}

				JSONObject jsonStrResponse = new JSONObject(strResponse);
				if(jsonStrResponse.isNull("code"))
				{
					return;
				}

				String code = jsonStrResponse.getString("code");
				String reason = jsonStrResponse.getString("reason");	
				Utils.PrintLog(Log.WARN, TAG, "onResponse_grpMDisp code:" + code+" reason:"+reason);	
				// Both "0" and "200" count as success. Anything else is reported with its code
				// before returning.
				if(!code.equals("0") && !code.equals("200"))
				{
					cbGroupStatus.success("ERROR:groupVideo,code="+code, false, false);
					Utils.PrintLog(Log.WARN, TAG, "分屏设置失败:"+code+" reason:"+reason);
					return;
				}
				cbGroupStatus.success("OK:groupVideo", false, false);
				Utils.PrintLog(Log.WARN, TAG, "分屏设置成功:"+strResponse);
			}catch(JSONException e){
				Utils.PrintLog(Log.WARN, TAG, "分屏设置失败 JSONException:"+e.getMessage());
				e.printStackTrace();
			}
		}
		
	
	};	

	void initVideoViews() {
		// Returns early once the local surface exists, so the surfaces are built once per call.
		// The remote surface is checked only through mvLocal, because both are created and cleared
		// together.
		if (mvLocal != null) {			
			return;
		}

		// The views come from mCall, so this needs a live call, as the caller onVideo makes sure.
		if (mCall != null)
			mvLocal = (SurfaceView) mCall.createVideoView(true,mContext,false);
		mvLocal.setVisibility(View.INVISIBLE);
		if (mCall != null)
			mvRemote = (SurfaceView) mCall.createVideoView(false,mContext,false);
		mvRemote.setVisibility(View.INVISIBLE);
		
	    RelativeLayout.LayoutParams lParamsLocal = new RelativeLayout.LayoutParams(localViewWidth, localViewHeight);
	    lParamsLocal.leftMargin=localViewX;
	    lParamsLocal.topMargin=localViewY;
	    
	    RelativeLayout.LayoutParams lParamsRemote = new RelativeLayout.LayoutParams(remoteViewWidth, remoteViewHeight);
	    lParamsRemote.leftMargin=remoteViewX;
	    lParamsRemote.topMargin=remoteViewY;
		// The remote surface is added first and the local one second, with
		// setZOrderMediaOverlay(true) to draw it over the remote picture. Both stay invisible
		// until setVideoSurfaceVisibility runs. Keep-screen-on is set on the local surface.
		insertViewToCurWindow(mvRemote, lParamsRemote);
		insertViewToCurWindow(mvLocal, lParamsLocal);
		mvLocal.setKeepScreenOn(true);
		mvLocal.setZOrderMediaOverlay(true);
	}

	void setVideoSurfaceVisibility(int visibility) {
		if (mvLocal != null)				
		mvLocal.setVisibility(visibility);		
		if (mvRemote != null)		
		mvRemote.setVisibility(visibility);		
	}

	public void onResume() {
		// Rebuilds the video views only when the remote surface is showing and a call still
		// exists.
		if (mvRemote != null) {			
			if (mvRemote.getVisibility() == View.VISIBLE) {				
				if (mCall != null)
					mCall.resetVideoViews();
			}
		}
	}

	private void OnRegister(String user, String spwd) {
		Utils.PrintLog(Log.WARN, TAG, "OnRegister:" + user);		

		try {
			// Starts from the SDK default device settings and fills in the capability token as
			// password, APP_ID, the user and the current UE type, along with the srtp.mode and
			// reg.retry values. The registration result comes back in
			// mAListener.onDeviceStateChanged.
			JSONObject sett = SdkSettings.defaultDeviceSetting();
			sett.put("acc.pwd", spwd);
			sett.put("acc.appid", APP_ID);
			sett.put("acc.user", user);
			sett.put("acc.type", RtcConst.UEType_Current);
			sett.put("srtp.mode", 2);
			sett.put("reg.retry", 60);
			// A JSONException leaves mAcc unchanged, so login never reports a result in that case.
			mAcc = mClt.createDevice(sett.toString(), mAListener);
		} catch (JSONException e) {			
			e.printStackTrace();
		}
	}
	
	private void OnResponse_getToken(Message msg){
		HttpResult result = (HttpResult) msg.obj;
		Utils.PrintLog(Log.WARN, TAG, "handleMessage getCapabilityToken status:" + result.getStatus());
		
		JSONObject jsonResult = (JSONObject) result.getObject();
		// A missing result object or a missing code returns without any report to the page.
		if(jsonResult==null || jsonResult.isNull("code"))
		{
			return;
		}				
		
		try {
			String code = jsonResult.getString("code");
			String reason = jsonResult.getString("reason");
			Utils.PrintLog(Log.WARN, TAG, "Response getCapabilityToken code:" + code+" reason:"+reason);
			
			// Code "0" continues to registration with the returned token. Any other code is
			// reported to the login listener with the HTTP status and error message.
			if(code.equals("0")) {		
				
				capabilityToken = jsonResult.getString("capabilityToken");
				Utils.PrintLog(Log.WARN, TAG, "handleMessage getCapabilityToken");								
				OnRegister(userName, capabilityToken);
				
			} else {
				Utils.PrintLog(Log.WARN, TAG, "获取token失败 [status:"+result.getStatus()+"]"+result.getErrorMsg());
				updateLogStatus.success("ERROR:获取token失败 [status:"+result.getStatus()+"]"+result.getErrorMsg(), false, false);
			}
			} catch (JSONException e) {
				e.printStackTrace();
			}	
			
		}

	/**
	 * Nothing is released here. Releasing the SDK happens only through logout, which
	 * jsmethod_logout and initRtcClientImpl call.
	 */
	@Override
	protected void onClean() {

	}
	
}
