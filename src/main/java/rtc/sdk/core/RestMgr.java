/*
 * Runs group voice and video call operations as HTTP requests and reports their results. groupCall
 * checks each action code against the current group and hands it to a helper, which posts a
 * Runnable to one lazily started HandlerThread. There a blocking HttpManager request runs, and its
 * result string goes to the registered GroupCallListener through onResponse. Groups are kept in a
 * map by ID, with mGrpid as the current one, and onNotifyMsg and onClose keep that state and the
 * shared RtcConst.gCreater in step with server notices and closed calls.
 */
package rtc.sdk.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

import jni.http.HttpManager;
import jni.http.HttpResult;
import jni.http.RtcHttpClient;
import jni.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rtc.sdk.common.RtcConst;
import rtc.sdk.iface.DeviceListener;
import rtc.sdk.iface.GroupCallListener;
import rtc.sdk.iface.GroupMgr;

/**
 * Acts both as the CallObserver that group calls report to and as the GroupMgr API the application
 * calls; both roles share the group map and mGrpid.
 */
public class RestMgr implements CallObserver,GroupMgr {

	/**
	 * mUser is the local account that caller IDs are built from, mAppID is checked as its suffix
	 * and passed to RtcRules, and mGrpid is the current group, null when there is none.
	 */
	public String mToken,mUser,mGrpid,mAppID;
	private String LOGTAG = "RestMgr"; 	
	/**
	 * Keyed by group ID; addGrpByID, removeGrpByID and onClose change it, and findGrpByID reads
	 * it.
	 */
	private HashMap<String,Group> GrpMap = new HashMap<String, Group>();
	/**
	 * When null, every onResponse result is dropped, and NotifyCreateByType tears down the new
	 * group call instead of reporting it.
	 */
	GroupCallListener mGVListener = null;

	/**
	 * Both are built lazily by getWorkHandler and getWorkLooper and reset by clearWorkThread; all
	 * requests run one after another on this thread, so a slow request delays the next.
	 */
	Handler						mWorkHandler = null;
	HandlerThread				mWorkThread = null;
	/**
	 * Clears mGrpid only when the removed group is the current one; another group still in the map
	 * is not made current.
	 */
	protected void removeGrpByID(String GID)
	{
		GrpMap.remove(GID);
		if(mGrpid == GID)
			mGrpid = null;
	}	
	/**
	 * put replaces any entry with the same ID, and the group becomes current only when no group is
	 * current yet.
	 */
	protected void addGrpByID(String GID,Group info)
	{
		GrpMap.put(GID, info);
		if(mGrpid == null)
			mGrpid = GID;
	}
	protected Group findGrpByID(String GID)
	{
		return GrpMap.get(GID);	
	}
	
	@Override
	public void onClose(RtcCall call, int nType) {
		Utils.PrintLog(5, "RestMgr onClose","nType:"+nType + " call.info" + call.info());
		// Only calls whose observer is a Group have a map entry to drop; the observer is detached
		// at the end in every case.
		CallObserver callobserver = call.getObserver();
		if(callobserver != null){
			if(callobserver instanceof Group){
				Group grpInfo = (Group)callobserver;
				removeGrpByID(grpInfo.mID);
				if(GrpMap != null){
					// Resets the shared gCreater along with the group, so member-status tracking
					// starts empty for the next group.
					RtcConst.gCreater = "";
					GrpMap.remove(grpInfo.mID);
					Utils.PrintLog(5, "RestMgr onClose","grpMap.remove" + grpInfo.mID);
				}
			}
		}
		call.setObserver(null);
	}
	
	@Override
	public void filterInfo(RtcCall call, JSONObject info) {
		String uri = "", newuri = "";
		try {
			uri = info.getString("uri");
			newuri = RtcRules.userRtc2App_new(uri, mAppID);
			uri = newuri.substring(newuri.indexOf("-")+1);
			info.put("uri", uri);
			uri = newuri.substring(0,newuri.indexOf("-"));
			info.put("id", uri);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * sMsg is JSON whose "msg" field is itself a JSON string, so it is parsed twice. The first
	 * matching key wins. It returns -1 for a ChangedInfo about an unknown group and -2 for a
	 * CheckConnection about one, and 0 in every other case, including unknown notices and parse
	 * errors.
	 */
	public int onNotifyMsg(final int nType, final String sMsg,
			final DeviceListener listener) {
		Utils.PrintLog(5, "RestMgr", "onNotifyMsg:" + nType + "   infos:" + sMsg);
		try {
			JSONObject notice = new JSONObject(sMsg);
			String msgText = notice.getString("msg");
			JSONObject msg = new JSONObject(msgText);
			JSONObject info = null;
			
			if(msg.has("ChangedInfo"))
			{
				info = msg.getJSONObject("ChangedInfo");
				// The group is looked up by callID, so changes for groups not in the map are
				// rejected with -1.
				String grpNo = info.getString("callID");
				Group grpInfo =	findGrpByID(grpNo);
				if(grpInfo != null)
				{
					JSONArray memberList = info.getJSONArray("memberlist"); 
					JSONObject one = null;
					String appAccountId = "";
					for (int i = 0; i < memberList.length(); i++) {
						one = memberList.getJSONObject(i);
						appAccountId = one.getString("appAccountID");
						if (one.has("memberStatus")) {
							// For other accounts, the joined status records the account in gCreater
							// and the unjoined status clears it. Joined on this user's own
							// UEType_Any account queues a fresh member-list fetch instead.
							if (!appAccountId.endsWith(RtcConst.UEType_Any)) {
								if (one.getInt("memberStatus") == RtcConst.grpmem_status_joined) {
									RtcConst.gCreater = appAccountId;
								} else if (one.getInt("memberStatus") == RtcConst.grpmem_status_unjoin) {
									RtcConst.gCreater = "";
								}
							} 
							else 
							{
								// startsWith(mUser) picks out this user's own account among the
								// UEType_Any entries.
								if (appAccountId.startsWith(mUser)) {
									if (one.getInt("memberStatus") == RtcConst.grpmem_status_joined) {
										// 成员列表请求最新成员列表
										groupCall_optGetMemberList(
												RtcConst.groupcall_opt_getmemberlist,
												null);
									}
								}
							}
						}
						// Each member's ID is cut after its first '-' and converted with the
						// application ID, so "x-y" is converted from "y". With no '-', indexOf
						// gives -1, so the whole string is used.
						one.remove("appAccountID");
						one.put("appAccountID", RtcRules.userRtc2App_new(appAccountId.substring(appAccountId.indexOf("-")+1),RtcHttpClient.APPLICATIONID));
					}
					// The listener gets the rewritten member array, not the whole notice.
					if(this.mGVListener != null)
						mGVListener.onNotify(memberList.toString());
					return 0;
				}
				else
				{
					Utils.PrintLog(5, "RestMgr", "notfound grp:" + grpNo);
					return -1;
				}
			}
			else if(msg.has("CheckConnection"))
			{
				// Only reports whether the conference is known here; 0 means found and -2 means
				// not found.
				info = msg.getJSONObject("CheckConnection");
				String grpNo = info.getString("ConfID");
				Group grpInfo =	findGrpByID(grpNo);
				if(grpInfo != null)
					return 0;
				else
				{
					Utils.PrintLog(5, "RestMgr", "notfound grp:" + grpNo);
					return -2;
				}
			}
			else if (msg.has("kickedBy")) {
				// listener is used only by these two branches and must be non-null when they
				// are taken.
				listener
				.onDeviceStateChanged(RtcConst.DeviceEvt_KickedOff);
			}
			else if (msg.has("multiLogin")) {
				listener
				.onDeviceStateChanged(RtcConst.DeviceEvt_MultiLogin);
			}
			
		} catch (JSONException e) {
			// Parse errors are only logged, and the caller still sees 0, the same as success.
			e.printStackTrace();
			Utils.PrintLog(5, "parseNotifyInfo JSONException",
					 "" + e.getMessage());
		}
		return 0;	
	}
	
	@Override
	public int groupCall(int act, String parameters) {
		Utils.PrintLog(5, "RestMgr", "groupCall:" + RtcConst.getStringID(act) + "   parameters:" + parameters);
		// The group list, record query, record management and upload actions skip the
		// current-group check entirely.
		if(act == RtcConst.groupcall_opt_qlist){
			groupCall_optQList(act,parameters);
			return 0;
		}
		else if(act == RtcConst.groupcall_opt_qrecord){
			groupCall_optQRecord(act,parameters);
			return 0;
		}
		else if(act == RtcConst.groupcall_opt_mrecord){
			groupCall_optMRecord(act,parameters);
			return 0;
		}
		else if(act >= RtcConst.upload_opt_prepare && act <= RtcConst.upload_opt_query){
			groupCall_optUpLoad(act,parameters);
			return 0;
		}
		else if(act == RtcConst.groupcall_opt_join)
		{
			// joining needs no current group
			if(this.mGrpid != null)
				return -1;
		}
		else
		{
			// creating needs no current group, the other actions need one
			if( (act == RtcConst.groupcall_opt_create & this.mGrpid != null) ||
				(act != RtcConst.groupcall_opt_create & this.mGrpid == null) )
				return -1;
		}
		

		// Reached only after the state check passes; the second join test below runs only when
		// mGrpid is null.
		if (act == RtcConst.groupcall_opt_create) {
			groupCall_optCreate(act, parameters);
		} else if (act == RtcConst.groupcall_opt_getmemberlist) {
			groupCall_optGetMemberList(act, parameters);
		} else if (act == RtcConst.groupcall_opt_invitedmemberlist) {
			groupCall_optInvitedMemberList(act, parameters);
		} else if (act == RtcConst.groupcall_opt_kickedmemberlist) {
			groupCall_optKickedMemberList(act, parameters);
		} else if (act == RtcConst.groupcall_opt_strm) {
			groupCall_optStreamManagement(act, parameters);
		} else if (act == RtcConst.groupcall_opt_close) {
			groupCall_optClose(act, parameters);
		} else if (act == RtcConst.groupcall_opt_join) {
			groupCall_optJoin(act, parameters);
		} else if (act == RtcConst.groupcall_opt_mdisp) {
			groupCall_optMdisp(act, parameters);
		} else if (act == RtcConst.groupcall_opt_record) {
			groupCall_optRecord(act, parameters);
		} 

		return 0;
	}
	
	/**
	 * Like the helpers after it, it reads mUser, mGrpid and bCreater when the Runnable runs, not
	 * when it is posted, so a change in between is what gets sent.
	 */
	private void groupCall_optMdisp(int act, final String parameters) {
		Utils.PrintLog(5, "RestMgr", "groupCall_optMdisp:");
		post2WorkRunnable(new Runnable() {
			
			@Override
			public void run() {
				// The caller ID is mUser, or mUser plus char_key and UEType_Current when this side
				// created the group and mUser ends with mAppID.
				String objCallerId = mUser;
				if (RtcConst.bCreater && mUser.endsWith(mAppID)) {
					objCallerId = mUser + RtcConst.char_key
							+ RtcConst.UEType_Current;
				}
				
				HttpResult ret = HttpManager.getInstance().ManageDisplay(objCallerId, mGrpid, parameters);
				// A null result object is reported as a null response; otherwise its toString is
				// passed on.
				if (ret.getObject() == null) {
					if (mGVListener != null)
						mGVListener.onResponse(act, null);
				} else {
					if (mGVListener != null)
						mGVListener.onResponse(act, ret.getObject().toString());
				}
			}
		});
	}
	
	/**
	 * Sends parameters unchanged to GrpRecord for the current group.
	 */
	private void groupCall_optRecord(int act, final String parameters) {
		Utils.PrintLog(5, "RestMgr", "groupCall_optRecord:");
		post2WorkRunnable(new Runnable() {
			
			@Override
			public void run() {
				String objCallerId = mUser;
				if (RtcConst.bCreater && mUser.endsWith(mAppID)) {
					objCallerId = mUser + RtcConst.char_key
							+ RtcConst.UEType_Current;
				}
				
				HttpResult ret = HttpManager.getInstance().GrpRecord(objCallerId, mGrpid, parameters);
				if (ret.getObject() == null) {
					if (mGVListener != null)
						mGVListener.onResponse(act, null);
				} else {
					if (mGVListener != null)
						mGVListener.onResponse(act, ret.getObject().toString());
				}
			}
		});
	}

	/**
	 * groupCall skips the group check for this action, so mGrpid may be null here; parameters are
	 * not sent.
	 */
	private void groupCall_optQList(int act, final String parameters) {
		Utils.PrintLog(5, "RestMgr", "groupCall_optQList:");
		post2WorkRunnable(new Runnable() {
			
			@Override
			public void run() {
				String objCallerId = mUser;
				if (RtcConst.bCreater && mUser.endsWith(mAppID)) {
					objCallerId = mUser + RtcConst.char_key
							+ RtcConst.UEType_Current;
				}
				
				HttpResult ret = HttpManager.getInstance().QueryGrouplist(objCallerId, mGrpid);
				if (ret.getObject() == null) {
					if (mGVListener != null)
						mGVListener.onResponse(act, null);
				} else {
					if (mGVListener != null)
						mGVListener.onResponse(act, ret.getObject().toString());
				}
			}
		});
	}
	/**
	 * Builds a body that lists only the local user as invited, with an empty mode and any
	 * gvcpassword. The group comes from the "grpid" parameter, not mGrpid. The caller suffix
	 * follows "gvccreator", not bCreater. If either key is missing, a JSONException is logged and
	 * no onResponse is sent.
	 */
	private void groupCall_optJoin(int act, final String parameters) {
		post2WorkRunnable(new Runnable() {
			// A field of the Runnable, so each post gets its own request body.
			JSONObject jsonobj = new JSONObject();
			@Override
			public void run() {
				try {
					JSONArray invitedmemberlist = new JSONArray();
					JSONObject invitedmember = new JSONObject();
					invitedmember.put("appAccountID", mUser);
					invitedmemberlist.put(0, invitedmember);
					jsonobj.put("invitedmemberlist", invitedmemberlist);
					jsonobj.put("mode", "");
					JSONObject jsparam = new JSONObject(parameters);
					if(jsparam.has("gvcpassword"))
						jsonobj.put("gvcpassword", jsparam.getString("gvcpassword"));
					String objCallerId = mUser;
					boolean bg = jsparam.getBoolean("gvccreator");
					if (bg && mUser.endsWith(mAppID)) {
						objCallerId = mUser + RtcConst.char_key
								+ RtcConst.UEType_Current;
					}
					Utils.PrintLog(5, LOGTAG,
							"groupCall_optJoin: " + jsonobj.toString());
					HttpResult ret = HttpManager.getInstance()
							.InvitedMembermanagement(objCallerId, jsparam.getString("grpid"), jsonobj);
					if (ret.getObject() == null) {
						if (mGVListener != null)
							mGVListener.onResponse(act, null);
					} else {
						if (mGVListener != null)
							mGVListener.onResponse(act, ret.getObject()
									.toString());
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * parameters are passed on as they are for the current group.
	 */
	private void groupCall_optStreamManagement(int act,
			final String parameters) {
		post2WorkRunnable(new Runnable() {
			@Override
			public void run() {
				Utils.PrintLog(1,LOGTAG,"Runnable groupCall_optStreamManagement");
				String objCallerId = mUser;
				if (RtcConst.bCreater && mUser.endsWith(mAppID)) {
					objCallerId = mUser + RtcConst.char_key
							+ RtcConst.UEType_Current;
				}
				
				HttpResult ret = HttpManager.getInstance().GrpStreamManagement(objCallerId, mGrpid, parameters);
				if (ret.getObject() == null) {
					if (mGVListener != null)
						mGVListener.onResponse(act, null);
				} else {
					if (mGVListener != null)
						mGVListener.onResponse(act, ret.getObject()
								.toString());
				}
			}
		});
		
	}
	/**
	 * Neither mGrpid nor the map changes here; onClose and removeGrpByID do that.
	 */
	private void groupCall_optClose(int act, final String parameters) {
		Utils.PrintLog(5, "RestMgr", "groupCall_optClose:");
		post2WorkRunnable(new Runnable() {
			
			@Override
			public void run() {
				Utils.PrintLog(1,LOGTAG,"Runnable groupCall_optClose");
				String objCallerId = mUser;
				
				if (RtcConst.bCreater && mUser.endsWith(mAppID)) {
					objCallerId = mUser + RtcConst.char_key+RtcConst.UEType_Current;
				}
				
				HttpResult ret = HttpManager.getInstance().CloseGroupCall(objCallerId, mGrpid);
				if (ret.getObject() == null) {
					if (mGVListener != null)
						mGVListener.onResponse(act, null);
				} else {
					if (mGVListener != null)
						mGVListener.onResponse(act, ret.getObject()
								.toString());
				}
			
			}
		});
		
	}
	/**
	 * The member body comes from createMembermanagementJson with an empty replacerMember added. A
	 * JSONException means no response is reported.
	 */
	private void groupCall_optKickedMemberList(int act,
			final String parameters) {
		post2WorkRunnable(new Runnable() {
			
			@Override
			public void run() {
				try {
					Utils.PrintLog(1,LOGTAG,"Runnable groupCall_optKickedMemberList");
					JSONObject jsonobj = HttpManager.getInstance().createMembermanagementJson(RtcConst.groupcall_opt_kickedmemberlist,parameters);
					jsonobj.put("replacerMember", "");
					String objCallerId = mUser;
					if (RtcConst.bCreater && mUser.endsWith(mAppID)) {
						objCallerId = mUser + RtcConst.char_key
								+ RtcConst.UEType_Current;
					}
					
					HttpResult ret = HttpManager.getInstance().KickedMemberList(objCallerId, mGrpid, jsonobj);
					if (ret.getObject() == null) {
						if (mGVListener != null)
							mGVListener.onResponse(act, null);
					} else {
						if (mGVListener != null)
							mGVListener.onResponse(act, ret.getObject()
									.toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		
	}
	/**
	 * The member body comes from createMembermanagementJson with an empty mode added, and it is
	 * sent for the current group.
	 */
	private void groupCall_optInvitedMemberList(int act,
			final String parameters) {

		post2WorkRunnable(new Runnable() {
			JSONObject jsonobj;

			@Override
			public void run() {
				try {
					jsonobj = HttpManager.getInstance()
							.createMembermanagementJson(RtcConst.groupcall_opt_invitedmemberlist, parameters);
					jsonobj.put("mode", "");
					String objCallerId = mUser;
					if (RtcConst.bCreater && mUser.endsWith(mAppID)) {
						objCallerId = mUser + RtcConst.char_key
								+ RtcConst.UEType_Current;
					}
					Utils.PrintLog(
							5,
							LOGTAG,
							"groupCall_optInvitedMemberList: "
									+ jsonobj.toString());
					HttpResult ret = HttpManager.getInstance()
							.InvitedMembermanagement(objCallerId, mGrpid,
									jsonobj);
					if (ret.getObject() == null) {
						if (mGVListener != null)
							mGVListener.onResponse(act, null);
					} else {
						if (mGVListener != null)
							mGVListener.onResponse(act, ret.getObject()
									.toString());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});

	}
	
	/**
	 * The caller ID always carries the UEType_Current suffix, whatever bCreater is. The response
	 * sets the shared RtcConst.bCreater: true for code 0 and false otherwise. A null or empty
	 * response leaves it unchanged. The listener gets the raw response in every case except a
	 * JSONException. It always returns 0.
	 */
	private int groupCall_optCreate(final int act, final String parameters) {
		post2WorkRunnable(new Runnable() {
			
			@Override
			public void run() {
				
				try {
					Utils.PrintLog(1,LOGTAG,"Runnable groupCall_optCreate");
					JSONObject parmobj = new JSONObject(parameters);
					HttpManager.getInstance()
							.createGroupCallJson(parmobj, mUser);
					String ueid = mUser + RtcConst.char_key
							+ RtcConst.UEType_Current;
					HttpResult ret = HttpManager.getInstance().GroupCall(ueid,
							parmobj);
					String response = (String) ret.getObject();
					if (response != null && !response.equals("")) {
						JSONObject jsres = new JSONObject(response);
						int code = jsres.getInt("code");
						if (code == 0) {
							RtcConst.bCreater = true;
							// callId is only logged here; the new group reaches the map through
							// addGrpByID.
							if (!jsres.isNull("callId"))
								Log.e("RestMgr", "GroupCall optCreate:"
										+ jsres.getString("callId"));
						} else {
							RtcConst.bCreater = false;
						}

					}
					if (mGVListener != null)
						mGVListener.onResponse(act, response);
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
		});
		return 0;
	}
	
	/**
	 * Record management ignores mGrpid and passes a fixed literal as the group argument.
	 */
	private void groupCall_optMRecord(final int act, final String parameters) {
		Utils.PrintLog(5, "RestMgr", "groupCall_optMRecord:");
		post2WorkRunnable(new Runnable() {

			@Override
			public void run() {
				String objCallerId = mUser;

				if (RtcConst.bCreater && mUser.endsWith(mAppID)) {
					objCallerId = mUser + RtcConst.char_key
							+ RtcConst.UEType_Current;
				}

				HttpResult ret = HttpManager.getInstance().GrpMRecord(
						objCallerId, "xxx", parameters);
				if (ret.getObject() == null) {
					if (mGVListener != null)
						mGVListener.onResponse(act, null);
				} else {
					if (mGVListener != null)
						mGVListener.onResponse(act, ret.getObject().toString());
				}
			}
		});
	}

	/**
	 * Record queries ignore mGrpid and pass a fixed literal as the group argument.
	 */
	private void groupCall_optQRecord(final int act, final String parameters) {
		Utils.PrintLog(5, "RestMgr", "groupCall_optQRecord:");
		post2WorkRunnable(new Runnable() {

			@Override
			public void run() {
				String objCallerId = mUser;

				if (RtcConst.bCreater && mUser.endsWith(mAppID)) {
					objCallerId = mUser + RtcConst.char_key
							+ RtcConst.UEType_Current;
				}

				HttpResult ret = HttpManager.getInstance().GrpQRecord(
						objCallerId, "xxx", parameters);
				if (ret.getObject() == null) {
					if (mGVListener != null)
						mGVListener.onResponse(act, null);
				} else {
					if (mGVListener != null)
						mGVListener.onResponse(act, ret.getObject().toString());
				}
			}
		});
	}
	/**
	 * Shares the caller-ID rule of the group helpers, though no group is involved.
	 */
	private void groupCall_optUpLoad(final int act,final String parameters) {
		Utils.PrintLog(5, "RestMgr", "groupCall_optUpLoad:");
		post2WorkRunnable(new Runnable() {
			
			@Override
			public void run() {
				String objCallerId = mUser;
				
				if (RtcConst.bCreater && mUser.endsWith(mAppID)) {
					objCallerId = mUser + RtcConst.char_key
							+ RtcConst.UEType_Current;
				}
				
				// act is forwarded so LocalUpLoad can tell the upload operations apart.
				HttpResult ret = HttpManager.getInstance().LocalUpLoad(act, objCallerId, parameters);
				if (ret.getObject() == null) {
					if (mGVListener != null)
						mGVListener.onResponse(act, null);
				} else {
					if (mGVListener != null)
						mGVListener.onResponse(act, ret.getObject()
								.toString());
				}
			}
		});
	}

	/**
	 * parameters is unused, so onNotifyMsg can call this with null. On code "0" it applies the
	 * same gCreater rules and ID rewrite as onNotifyMsg, then sends the whole response object. Any
	 * other code is sent unchanged.
	 */
	private void groupCall_optGetMemberList(final int act, String parameters) {
		Utils.PrintLog(5, "RestMgr", "groupCall_optGetMemberList");
		post2WorkRunnable(new Runnable() {
			
			@Override
			public void run() {
				Utils.PrintLog(1,LOGTAG,"Runnable groupCall_optGetMemberList");
				
				String objCallerId = mUser;
				if (RtcConst.bCreater && mUser.endsWith(mAppID)) {
					objCallerId = mUser + RtcConst.char_key
							+ RtcConst.UEType_Current;
				}
				
				HttpResult ret = HttpManager.getInstance().getGroupMemberList(objCallerId,mGrpid);
				if(ret.getObject() == null)
				{
					if(mGVListener != null)
						mGVListener.onResponse(act, null);
				}else
				{
					try {
						JSONObject jsobj = new JSONObject(ret.getObject().toString());
						if(jsobj.getString("code").equals("0"))
						{
							JSONArray array = jsobj.getJSONArray("memberInfoList");
							JSONObject one = null;
							String appAccountId = "";
							for(int i=0;i<array.length();i++)
							{
								one = array.getJSONObject(i);
								appAccountId = one.getString("appAccountID");
								// The members are scanned in order and the last status match
								// decides: A joined then B unjoined leaves gCreater as "".
								if(!appAccountId.endsWith(RtcConst.UEType_Any)){
									if(one.getInt("memberStatus")== RtcConst.grpmem_status_joined){
										RtcConst.gCreater = appAccountId;
									} else if(one.getInt("memberStatus")==RtcConst.grpmem_status_unjoin){
										RtcConst.gCreater = "";
									}
								}
								
								one.remove("appAccountID");
								one.put("appAccountID", RtcRules.userRtc2App_new(appAccountId.substring(appAccountId.indexOf("-")+1),RtcHttpClient.APPLICATIONID));
							}
						}
						if(mGVListener != null)
							mGVListener.onResponse(act, jsobj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}
		});

	}
	
	@Override
	public void setGroupCallListener(GroupCallListener gvListener) {
		mGVListener = gvListener;
	}

	/**
	 * With no listener the new call is refused. The observer is detached, the call disconnected
	 * and cleared, and the group removed, which also clears mGrpid if it was current.
	 */
	public void NotifyCreateByType(Group grpInfo) {
		if(mGVListener != null)
			mGVListener.onCreate(grpInfo.mCall);
		else
		{
			Log.e("RestMgr", "NotifyCreateByType grpInfo:" + grpInfo);
			grpInfo.setObserver(null);
			grpInfo.mCall.disconnect();
			grpInfo.mCall = null;
			removeGrpByID(grpInfo.mID);			
		}
	}
	
	/**
	 * Only empties the map; mGrpid, the listener and the work thread stay as they are.
	 */
	public void release()
	{
		GrpMap.clear();
	}
	////////////////////////////work thread start
	public Handler getWorkHandler()
	{
		// The handler is bound to the work looper, so every post runs on the single work thread.
		if(mWorkHandler == null)
			mWorkHandler = new Handler(getWorkLooper());
		
		return mWorkHandler;
	}
	
	public Looper getWorkLooper()
	{
		// The thread is started once; HandlerThread.getLooper blocks until the looper is ready.
		if(mWorkThread == null)
		{
			mWorkThread = new HandlerThread("Rtcclient_WorkThread");
			mWorkThread.start();
		}
		return mWorkThread.getLooper();
	}
	/**
	 * quit drops messages that have not been delivered, and join waits at most 200 ms. Both
	 * references are cleared, so the next post starts a fresh thread and handler.
	 */
	public void clearWorkThread()
	{
		if(mWorkHandler != null){
			mWorkHandler = null;
		}
		if(mWorkThread != null)
		{
			if(mWorkThread.isAlive()){
				mWorkThread.quit();
				try {
					mWorkThread.join(200);
				} catch (InterruptedException e) {
					Log.e("clearWorkThread","工作线程释放出错");
				}
			}
			
			mWorkThread = null;
		}
	}
	
	/**
	 * Creates the thread on first use; post returns false if the looper is quitting.
	 */
	public boolean post2WorkRunnable(Runnable r)
	{
		return getWorkHandler().post(r);
	}
	
	/**
	 * uptimeMillis is an absolute time on the SystemClock.uptimeMillis clock.
	 */
	public boolean post2WorkAtTime(Runnable r,long uptimeMillis)
	{
		return getWorkHandler().postAtTime(r, uptimeMillis);
	}
	
	/**
	 * delayMillis is relative to now; both post helpers also start the thread on demand.
	 */
	public boolean post2WorkDelayed(Runnable r,long delayMillis)
	{
		return getWorkHandler().postDelayed(r, delayMillis);
	}
////////////////////////////end
}
