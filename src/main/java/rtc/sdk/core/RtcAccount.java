/*
 * Wraps a native SIP account and a REST group manager behind the Device interface and turns native
 * callbacks into DeviceListener events. initAccount parses the account JSON and copies the app id,
 * token and user into RestMgr and static RtcHttpClient fields. It fills in the uri and server when
 * they are absent, registers with the native account, and only after a successful registration
 * subscribes to network changes. Incoming one-to-one and group calls arrive through the anonymous
 * Account overrides, which call setVideoAttr before building RtcCall objects. Much shared state
 * lives in static RtcConst fields such as the current UE type, the server address and the group
 * flags.
 */
package rtc.sdk.core;

import android.os.Handler;
import android.util.Log;

import java.util.Observable;
import java.util.Observer;

import jni.http.HttpManager;
import jni.http.HttpResult;
import jni.http.RtcHttpClient;
import jni.sip.Account;
import jni.sip.Call;
import jni.sip.JniLib;
import jni.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.videoengine.VideoCaptureDeviceInfoAndroid;

import rtc.sdk.common.RtcConst;
import rtc.sdk.iface.ConnectionListener;
import rtc.sdk.iface.Device;
import rtc.sdk.iface.DeviceListener;
import rtc.sdk.iface.GroupMgr;

public class RtcAccount implements Device {
	/**
	 * When this is null, events are dropped, and onNewCall hangs up any incoming call by its
	 * native id.
	 */
	DeviceListener mListener = null;
	/**
	 * Holds the last network state passed to the listener.
	 */
	private int 	curNettype = RtcConst.ChangeNetwork;
	/**
	 * This field and packetizationMode keep the last arguments that setVideoAttr accepted; they
	 * are written only after its JSON was built.
	 */
	private int videoResolution = RtcConst.Video_Resolution;
	private int packetizationMode = RtcConst.Packetization_Moode;
	protected RestMgr mRest = new RestMgr();
	/**
	 * The no-argument Handler binds to the looper of the constructing thread, so the
	 * re-registration in switchKa runs on that thread.
	 */
	Handler aHandler = new Handler();
	/**
	 * Keeps the raw JSON of the last initAccount so switchKa can re-register with it. switchKa
	 * sets it to null after its own re-init, so a later switchKa does nothing until initAccount
	 * runs again.
	 */
	String accParam;
	Observer mNetworkListener = new Observer() {
		@Override
		public void update(Observable observable, Object data) {
			// Only RtcNetwork registers this observer (initAccount, via AddListener), so the cast
			// holds for the updates it receives.
			RtcNetwork network = (RtcNetwork) observable;
			if (mListener != null) {
				// The state is updated only while a listener is set. Type -1 maps to NoNetwork and
				// resets the login count. Any other type except -2 counts as connected, sets the
				// count to 1 and refreshes registration.
				curNettype = network.getType();
				switch (curNettype) {
				case -1:
					curNettype = RtcConst.NoNetwork;
					netLoginCount = 0;
					break;
				case -2:
					curNettype = RtcConst.PoorNetwork;
					break;
				default:
			 		curNettype = RtcConst.ChangeNetwork;
					netLoginCount = 1;
					mSip.refresh();
					break;
				}
				mListener.onDeviceStateChanged(curNettype);
			}
		}
	};

	/**
	 * Counts registration retries after authentication or not-found replies; network loss resets
	 * it to 0 and a network change sets it to 1.
	 */
	int netLoginCount = 0;
	Account mSip = new Account() {
		@Override
		protected int onRegister(int status, String errstr, int res) {
			if (mListener != null) {
				Utils.PrintLog(5, "RtcAccount", "onRegister:" + status);
				// Only 404, 403, 407 and 401 are retried. Each one raises the count and refreshes.
				// Once the count exceeds NetMaxLoginCount, ReLoginNetwork is reported and
				// refreshing stops.
				if (status != 200 && (status == 404 || status == 403
						|| status == 407 || status == 401)) {
					if (netLoginCount > RtcConst.NetMaxLoginCount) {
						mListener.onDeviceStateChanged(RtcConst.ReLoginNetwork);
					} else {
						++netLoginCount;
						mSip.refresh();
						Utils.PrintLog(5, "RtcAccount", "NetLoginCount:"
								+ netLoginCount);
					}
				} else {
					mListener.onDeviceStateChanged(status);
					// A server error re-registers against the alternate server through switchKa;
					// every other status is only forwarded.
					if(status == RtcConst.CallCode_ServerErr)
						switchKa();			
				}
			}
			return 0;
		}

		@Override
		protected int OnSendIm(int status) {
			if (mListener != null) {
				mListener.onSendIm(status);
				return 0;
			}
			return -1;
		}

		@Override
		protected int OnReceiveIm(String peerid, String type, String msg) {
			if (mListener != null) {
				// Everything up to and including the first '-' is dropped, so "x-bob" becomes
				// "bob". With no '-', indexOf gives -1 and substring(0) keeps the whole id.
				String userNew = RtcRules.userRtc2App_new(peerid, mRest.mAppID);
				int linkIndex = userNew.indexOf("-");
				userNew = userNew.substring(linkIndex+1);
				mListener.onReceiveIm(userNew, type, msg);
				return 0;
			}
			return -1;
		}

		@Override
		protected int onNewCall(int callID, String peerid, String exinfo,
				int callType) {
			if (mListener != null) {
				Utils.PrintLog(5, "RtcAccount", "onNewCall:callType="
						+ callType);
				setVideoAttr(RtcConst.Video_Resolution, RtcConst.Packetization_Moode_1);
				// One-to-one calls are observed by RestMgr, unlike group calls, which are observed
				// by their Group.
				RtcCall call = createCallObj();
				call.setObserver(mRest);
				call.bindIncoming(callID, peerid, exinfo, callType);
				mListener.onNewCall(call);
			} else {
				Call call = new Call(callID);
				call.hangup();
			}
			return 0;
		}
		@Override
		protected int onNewCallEx(int callID, String param, int callType) {
			Utils.PrintLog(5, "RtcAccount::onNewCallEx","callID="+callID+",callType="+callType+",infos="+param);
			// The parsed object is read for grptype, grpid, grpinviter, uri and the optional
			// kgrpname.
			JSONObject callInfo = Group.ParseCallInfos(param);
			Utils.PrintLog(5, "RtcAccount", "onNewCallEx:" + callInfo.toString());
			// 为了区分是不是grp
			try {
				// The video micro-live group type (29) gets packetization mode 0 and every other type
				// gets 1. If grptype is missing, no video attributes are set and handling continues.
				if (RtcConst.grouptype_microliveAV == callInfo.getInt("grptype")) {
					setVideoAttr(RtcConst.Video_HD, RtcConst.Packetization_Moode_0);
				} else {
					setVideoAttr(RtcConst.Video_HD, RtcConst.Packetization_Moode_1);
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		
			try {
				// An existing group is reused only when the local user is its inviter; otherwise a
				// new Group is created and registered under the same id.
				Group grpInfo = mRest.findGrpByID(callInfo
						.getString("grpid"));
				if (grpInfo != null && callInfo.getBoolean("grpinviter")) {
					Utils.PrintLog(5, "RtcAccount", "onNewCallEx grpInfo!=null is grpcreater");	
				} else {
					if(callInfo.getBoolean("grpinviter"))
						Utils.PrintLog(5, "RtcAccount ","onNewCallEx 收到了来电，却还未收到响应？"); 
					grpInfo = new Group(
							callInfo.getString("grpid"));
					mRest.addGrpByID(grpInfo.mID, grpInfo);
					grpInfo.setObserver(mRest);
					grpInfo.mType = callInfo.getInt("grptype");
					Utils.PrintLog(5, "onNewCallEx:", "会议类型:" + grpInfo.mType);
					// Stores the group type globally in RtcConst.isGroup.
					RtcConst.isGroup = grpInfo.mType;		
				}
				if(callInfo.has("kgrpname"))
					grpInfo.mgvcname = callInfo.getString("kgrpname");
				Utils.PrintLog(5, "RtcAccount:", "onNewCallEx:"+grpInfo.mType +"grpname:"+grpInfo.mgvcname);
				int type;
				// A video group type (above the audio types, which end at 9) binds the call as audio
				// and video, otherwise as audio. The same type is used when the inviter auto-accepts
				// below.
				if (grpInfo.mType > RtcConst.grouptype_microliveA)
					type = RtcConst.CallType_A_V;
				else
					type = RtcConst.CallType_Audio;
				grpInfo.mCall = createCallObj();
				grpInfo.mCall.setObserver(grpInfo);
				grpInfo.mCall.bindIncoming(callID, callInfo.getString("uri"),
						null, type);
				// Marks the inviter both on the group and in the global RtcConst.bCreater flag,
				// which every group call resets.
				if (callInfo.getBoolean("grpinviter")) {
					grpInfo.mbGrpInviter = true;
					RtcConst.bCreater = true;
				} else {
					RtcConst.bCreater = false;
				}
				// The group is announced through RestMgr before the inviter's accept runs.
				mRest.NotifyCreateByType(grpInfo);
				if (grpInfo.mbGrpInviter) {
					Utils.PrintLog(5, "RtcAccount:","kGrpInviter is true  mCall.accept");
					grpInfo.mCall.accept(type);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return 0;
		}

		@Override
		protected int onNotifyMsg(int status, String infos) {
			Utils.PrintLog(5, "DeviceImpl::onNotifyMsg", "nStatus=" + status+ ",infos=" + infos);
			// Passes the current listener, which may be null, to RestMgr for handling.
			return mRest.onNotifyMsg(status, infos,mListener);
		}
		@Override
		protected int onDelCall(int callID) {
			return 0;
		}

	};

	/**
	 * 初始化
	 */
	public int initAccount(String jsonAccount) {
		// Stored before parsing, so switchKa later works from the exact input string.
		accParam = jsonAccount;
		try {
			JSONObject account = new JSONObject(jsonAccount);
			// acc.appid, acc.pwd and acc.user are required; a missing one ends in ErrParameters
			// and -1. The app id is removed before the JSON reaches native registration.
			mRest.mAppID = account.getString("acc.appid");
			RtcHttpClient.APPLICATIONID = mRest.mAppID;
			account.remove("acc.appid");
			mRest.mToken = account.getString("acc.pwd");
			RtcHttpClient.capabilityToken = mRest.mToken;
			mRest.mUser = account.getString("acc.user");
			// Without acc.uri, the uri is built from the user, the app id and the UE type;
			// acc.type, when present, also overwrites the global UEType_Current.
			if (!account.has("acc.uri")) {
				account.remove("acc.user");
				if(account.has("acc.type"))
					RtcConst.UEType_Current = account.getString("acc.type");
				account.put("acc.uri", RtcRules.userApp2Rtc_new(mRest.mUser,mRest.mAppID,RtcConst.UEType_Current));
			}
			RtcHttpClient.accountId = mRest.mUser = account.getString("acc.uri");
			//去掉 后缀的linkchar+UEType
			int linkIndex = mRest.mUser.length()-RtcConst.UEType_Current.length()-RtcConst.char_key.length();
			mRest.mUser = mRest.mUser.substring(0, linkIndex);
			if(!account.has("acc.svr"))
				account.put("acc.svr", RtcConst.SvrAddr);
			// The network listener is added only after registration succeeds; a failed
			// registration falls through to ErrParameters.
			if (mSip.registerFull(account.toString())) {
				RtcNetwork.AddListener(mNetworkListener);
				return 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (mListener != null)
			mListener.onDeviceStateChanged(RtcConst.ErrParameters);
		return -1;
	}

	/**
	 * Maps a resolution constant to a width and height, then sends {w, h, f=15, nack=1, pktmd} as
	 * JSON through JniLib.OptVal.
	 */
	public void setVideoAttr(int w_h, int pktmd) {
		Utils.PrintLog(5, "RtcAccount ", "setVideoAttr w_h=" + w_h + " RtcConst.Video_Resolution="+RtcConst.Video_Resolution);
		int width = 144;
		int height = 1080;
		// phone terminals use portrait sizes, others landscape
		switch (w_h) {
		case RtcConst.Video_SD:
			if (RtcConst.UEType_Current.equals(RtcConst.UEType_Phone)) {
				width = 288;
				height = 352;
			} else {
				width = 352;
				height = 288;
			}
			break;
		case RtcConst.Video_FL:
			if (RtcConst.UEType_Current.equals(RtcConst.UEType_Phone)) {
				width = 144;
				height = 176;
			} else {
				width = 176;
				height = 144;
			}
			break;
		case RtcConst.Video_720P:
			if (RtcConst.UEType_Current.equals(RtcConst.UEType_Phone)) {
				width = 720;
				height = 1280;
			} else {
				width = 1280;
				height = 720;
			}
			break;
		case RtcConst.Video_1080P:
			if (RtcConst.UEType_Current.equals(RtcConst.UEType_Phone)) {
				width = 1080;
				height = 1920;
			} else {
				// Video_1080P (non-phone) and Video_1080P_Landscape set only the width, so the
				// height keeps its initial 1080, giving 1920x1080.
				width = 1920;
			}
			break;
		case RtcConst.Video_HD_Landscape:
			width = 640;
			height = 480;
			break;
		case RtcConst.Video_720P_Landscape:
			width = 1280;
			height = 720;
			break;
		case RtcConst.Video_1080P_Landscape:
			width = 1920;
			break;
		default:
			// Unknown constants give a portrait 480x640, whatever the UE type.
			width = 480;
			height = 640;
			break;
		}
		final int frameRate = 15;
		Utils.PrintLog(5, "RtcAccount ", "dev debug: RtcConst.UEType_Current="
				+ RtcConst.UEType_Current + " width=" + width + " height="
				+ height + " frameRate=" + frameRate);
		String videoAttr = null;
		try {
			JSONObject json = new JSONObject();
			json.put("w", width);
			json.put("h", height);
			json.put("f", frameRate);
			json.put("nack", 1);
			json.put("pktmd", pktmd);
			videoAttr = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// If the JSON cannot be built, the stored fields keep their old values and nothing is
			// sent.
			return;
		}
		this.videoResolution = w_h;
		this.packetizationMode = pktmd;
		JniLib.OptVal(1002, videoAttr);
	}

	protected RtcCall createCallObj() {
		return new RtcCall();
	}

	public void setDeviceListener(DeviceListener listener) {
		mListener = listener;
	}

	public void release() {
		// The network listener is removed first, so a network change cannot refresh an account
		// being released. The null checks make a second release skip the native calls.
		RtcNetwork.DelListener(mNetworkListener);
		if (mSip != null) {
			disConnectAll();
			mSip.release();
			mSip = null;
		}
		if (mRest != null) {
			mRest.release();
			mRest = null;
		}

	}

	/**
	 * Posts a one-time re-registration: releases the native account, switches the global server to
	 * SvrAddr_TCP[1], rewrites acc.svr and runs initAccount again.
	 */
	public void switchKa() {
		aHandler.post(new Runnable() {
			@Override
			public void run() {	
				if(accParam == null)
					return ;
				mSip.release();
				RtcConst.SvrAddr = RtcConst.SvrAddr_TCP[1];
				JSONObject account;
				try {	
				account = new JSONObject(accParam);
				account.remove("acc.svr");
				account.put("acc.svr", RtcConst.SvrAddr);	
				initAccount(account.toString());
				// initAccount has just stored the new JSON in accParam; clearing it here stops any
				// further switch.
				accParam = null;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public Account getSip() {
		return mSip;
	}

	/**
	 * 会议
	 */
	@Override
	public GroupMgr getGroup() {
		// Returns null after release.
		return mRest;
	}

	/**
	 * 点对点呼叫
	 */
	public RtcCall connect(String jsonCallInfo,ConnectionListener listener) {
		// Returns null after release, when the JSON is invalid, or when "t" or "uri" is missing.
		if (mSip != null) {
			try {
				JSONObject callInfo = new JSONObject(jsonCallInfo);
				Utils.PrintLog(5, "RtcAccount",
						"connect callType=" + callInfo.getInt("t"));
				setVideoAttr(RtcConst.Video_Resolution, RtcConst.Packetization_Moode_1);
				RtcCall call = createCallObj();
				call.setObserver(mRest);
				if(listener !=null)
					call.setIncomingListener(listener);
				String peerid = callInfo.getString("uri");
				String exinfo = "";
				if(callInfo.has("ci"))
					exinfo = callInfo.getString("ci");
				// Without a camera the call is placed as audio, whatever "t" says.
				if (!VideoCaptureDeviceInfoAndroid.bHaveCamera){
					return call.bindOutgoing(mSip.getObjID(), peerid, exinfo,
							RtcConst.CallType_Audio);
				}
				else
					return call.bindOutgoing(mSip.getObjID(), peerid, exinfo,
							callInfo.getInt("t"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Empty; release still calls it before releasing the native account.
	 */
	public void disConnectAll() {
	}

	public int sendIm(String peerid, String type, String msg) {
		// Returns the native result unchanged.
		return mSip.sendIm(peerid, type, msg);
	}

	/**
	 * 查询用户状态，结果通过 onQueryStatus 回调
	 */
	@Override
	public int queryStatus(final String param) {
		// Returns 0 at once; the HTTP query runs on RestMgr's worker. onQueryStatus gets the
		// response body on HTTP_SUCCESS, otherwise the error message. A parameter that is not
		// valid JSON reports ERROR_JSON_EXCEPTION.
		mRest.post2WorkRunnable(new Runnable() {
			public void run() {
				JSONObject query;
				try {
					Utils.PrintLog(1, "RtcAccount", "Runnable queryStatus");
					query = new JSONObject(param);
					Log.e("queryStatus", "param:"+param);
					HttpResult rlt = HttpManager.getInstance().QueryUserStatus(
							query);
					String jsonresp = (String) rlt.getObject();
					int status = rlt.getStatus();
					String errstr = rlt.getErrorMsg();
					Utils.PrintLog(5, "RtcAccount queryStatus", "jsonresp:"
							+ jsonresp);
					if (status == HttpManager.HTTP_SUCCESS) {
						mListener.onQueryStatus(status, jsonresp);
					} else {
						mListener.onQueryStatus(status, errstr);
					}
				} catch (JSONException e) {
					mListener.onQueryStatus(HttpManager.ERROR_JSON_EXCEPTION, HttpManager.json_error);
					e.printStackTrace();
				}
			}
		});
		return 0;
	}
}
