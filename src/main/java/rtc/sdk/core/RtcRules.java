/*
 * Converts user names between the app form and the RTC/SIP form. The app form's '@' is swapped for
 * RtcConst.char_key, and the appID is appended with the same separator. The _new variants also add
 * a UEAPPID_Current prefix and a delegate ID. Reverse methods strip the SIP wrapper and domain
 * suffix, then undo the swap. The URI builders append the server address and a transport parameter
 * chosen by RtcConst.TransType.
 */
package rtc.sdk.core;

import jni.http.RtcHttpClient;
import jni.util.Utils;

import rtc.sdk.common.RtcConst;

public class RtcRules
{
	/*转成RTC格式的用户名
	 * 
	 */
	public static String userApp2Rtc(String user,String appID)
	{
		Utils.PrintLog(5, "RtcRules userApp2Rtc", "user:"+user+"appID:"+appID);
		// Writing char_key as K, user "a@b" with appID "X" becomes "aKbKX".
		String rtcUser = user.replace("@",RtcConst.char_key);
		
		rtcUser = rtcUser+RtcConst.char_key+appID;
		
		Utils.PrintLog(5, "RtcRules userApp2Rtc", "str:"+rtcUser);
		return rtcUser;
	}
	/*转成APP格式的用户名
	 * 
	 */
	public static String userRtc2App(String rtc,String appID)
	{
		Utils.PrintLog(5, "RtcRules userRtc2App",  "before  rtc:"+rtc+"appID:"+appID);
		// Each strip is optional and applied in order: the "<sip:" prefix, the trailing ">", then
		// the 13-character domain suffix.
		if(rtc.startsWith("<sip:"))
		{
			rtc = rtc.substring(5,rtc.length());
		}
		if(rtc.endsWith(">"))
		{
			rtc = rtc.substring(0,rtc.length()-1);
		}
		if(rtc.endsWith("@voip.example"))
		{
			rtc = rtc.substring(0,rtc.length()-13);
		}
		
		String appSuffix = RtcConst.char_key+appID;
		if(rtc.endsWith(appSuffix))
		{
			rtc = rtc.substring(0,rtc.length() - appSuffix.length());
		}
		// Every remaining char_key becomes '@', so "aKb" returns "a@b".
		String appUser = rtc.replace(RtcConst.char_key,"@");
		Utils.PrintLog(5, "RtcRules userRtc2App",  "end  rtc:"+appUser);
		return appUser;
	}
	/*转成<sip:***@svraddr>格式
	 * 
	 */
	public static String UserToRemoteUri(String app,String appID)
	{
		Utils.PrintLog(5, "RtcRules UserToRemoteUri", "user:"+app+"appID:"+appID);
		String uri = app.replace("@",RtcConst.char_key);
		
		uri = uri+RtcConst.char_key+appID;
		uri = uri+"@"+RtcConst.SvrAddr;
		
		// A TransType outside 0 to 2 returns the bare user@server string without the "<sip:"
		// wrapper.
		if(RtcConst.TransType == 0)
		{
			uri = "<sip:"+uri+";transport=UDP>";
		}
		else if(RtcConst.TransType == 1)
		{
			uri = "<sip:"+uri+";transport=TCP>";
		}
		else if(RtcConst.TransType == 2)
		{
			uri = "<sip:"+uri+";transport=TLS>";	
		}
		
		Utils.PrintLog(5, "RtcRules UserToRemoteUri", "str:"+uri);
		return uri;
	}
	
	/*转成RTC格式的用户名
	 * 
	 */
	public static String userApp2Rtc_new(String user,String appID,String dlgtID)
	{
		Utils.PrintLog(5, "RtcRules userApp2Rtc", "user:"+user+"  appID:"+appID);
		String rtcUser = user.replace("@",RtcConst.char_key);		
		// Result shape, writing char_key as K: UEAPPID_Current-userKappIDKdlgtID.
		rtcUser =RtcConst.UEAPPID_Current+"-"+rtcUser+RtcConst.char_key+appID+RtcConst.char_key+dlgtID;		
		Utils.PrintLog(5, "RtcRules userApp2Rtc", "user:"+rtcUser);
		return rtcUser;
	}
	
	/*转成APP格式的用户名
	 * 
	 */
	public static String userRtc2App_new(String rtc,String appID)
	{   
		if(rtc.startsWith("<sip:"))
		{
			rtc = rtc.substring(5,rtc.length());
		}
		if(rtc.endsWith(">"))
		{
			rtc = rtc.substring(0,rtc.length()-1);
		}
		if(rtc.endsWith("@voip.example"))
		{
			rtc = rtc.substring(0,rtc.length()-13);
		}
		// Drops the last K-separated segment, the delegate ID, before removing the appID suffix; a
		// separator at index 0 is left in place.
		int i = rtc.lastIndexOf(RtcConst.char_key);
		if(i > 0)
		{
		    rtc = rtc.substring(0,i);
		}
		
		String appSuffix = RtcConst.char_key+appID;
		if(rtc.endsWith(appSuffix))
		{
			rtc = rtc.substring(0,rtc.length()-appSuffix.length());
		}
		return rtc.replace(RtcConst.char_key,"@");
	}
	/*转成<sip:***@svraddr>格式
	 * 
	 */
	public static String UserToRemoteUri_new(String app,String dlgtID)
	{
	    
		String uri = app.replace("@",RtcConst.char_key);
		     
		// The application part comes from RtcHttpClient.APPLICATIONID rather than from a
		// parameter.
		uri = RtcConst.UEAPPID_Current+"-"+uri+RtcConst.char_key+RtcHttpClient.APPLICATIONID+RtcConst.char_key+dlgtID;
		uri = uri+"@"+RtcConst.SvrAddr;
		
		if(RtcConst.TransType == 0)
		{
			uri = "<sip:"+uri+";transport=UDP>";
		}
		else if(RtcConst.TransType == 1)
		{
			uri = "<sip:"+uri+";transport=TCP>";
		}
		else if(RtcConst.TransType == 2)
		{
			uri = "<sip:"+uri+";transport=TLS>";	
		}
		
		return uri;
	}
	
	
}
