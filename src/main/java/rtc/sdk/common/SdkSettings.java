/*
 * Builds the JSON settings handed to the SDK: getEnvSetting returns a string of user-agent and
 * optional ICE/TURN values taken from RtcConst's current static fields, and defaultDeviceSetting
 * returns a new JSONObject of account registration defaults keyed by the RtcConst kAcc* names.
 */
package rtc.sdk.common;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkSettings {
	
	public static String getEnvSetting() {
	
		JSONObject json = new JSONObject();
		
		try {
			json.put("ua.trans", RtcConst.TransType);
			// With an empty userTerminalSN and sdkVersion 2.8.5 this gives "<>,<2.8.5>".
			json.put("ua.agent",  "<" + RtcConst.userTerminalSN + ">" + ",<" + RtcConst.sdkVersion + ">"); 
			
			
			if(RtcConst.OpenIce) {
				// Takes element 0 only, so when set the array must be non-empty.
				if(!RtcConst.bNewVersion || RtcConst.SvrAddr_TURN == null) {
					json.put("ice.svr", RtcConst.SvrAddr_turn);
				} else {
					json.put("ice.svr", RtcConst.SvrAddr_TURN[0]);
				}
				
				if(!RtcConst.bNewVersion || RtcConst.SvrAddr_TURNDNS == null) {
					json.put("ice.dns", RtcConst.SvrAddr_turndns);
				} else {
					json.put("ice.dns", RtcConst.SvrAddr_TURNDNS[0]);
				}
				
				json.put("ice.user", RtcConst.SvrAddr_iceuser);
				json.put("ice.pwd",  RtcConst.SvrAddr_icepwd);
				json.put("ice.realm", RtcConst.SvrDomain);		// turn server user realm
			}
			
			
		} catch (JSONException e) {
			// The keys put before the failure stay in the returned string.
			e.printStackTrace();
		}
		
		return json.toString();
	}
	
	public static JSONObject defaultDeviceSetting() {
		
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put(RtcConst.kAccAppID, "");
			json.put(RtcConst.kAccPwd,   "");
			json.put(RtcConst.kAccRealm, "*");
			json.put(RtcConst.kAccExpires, 3600);
			// 5*60 gives 300.
			json.put(RtcConst.kAccRetry, 5*60);
			json.put(RtcConst.kAccDo, 1);
			json.put(RtcConst.kAccDomain, RtcConst.SvrDomain);
			// set server address
			json.put(RtcConst.kAccSvr, RtcConst.SvrAddr);
			json.put(RtcConst.kAccKaSec, 120);
			json.put(RtcConst.kAccKaText, "\r\n\r\n");
			json.put(RtcConst.kAccSEType, 3);
			json.put(RtcConst.kAccSEMin, 90);
			json.put(RtcConst.kAccSeCur, 120);
			
			json.put(RtcConst.kAccRtpPort, 40000);
			json.put(RtcConst.kAccSrtp, 1);
			
			return json;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Reached only when a put throws JSONException; callers must handle null.
		return null;
	}

}
