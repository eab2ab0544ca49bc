package org.zenribex.loope;

import android.util.Log;

import java.util.HashMap;

import org.json.JSONObject;
import org.zenribex.loope.constant.ServerConstant;

public class ServerUtil {
	private static ServerUtil instance;

	private ServerUtil() {
	}

	/**
	 * Lazily creates the single instance; the second null check inside the lock stops a second
	 * thread that passed the outer check from creating another.
	 */
	public static ServerUtil getInstance() {
		if (instance == null) {
			synchronized (ServerUtil.class) {
				if (instance == null)
					instance = new ServerUtil();
			}
		}
		return instance;
	}

	/**
	 * 执行放行术语
	 * 
	 * @param token sso-token
	 * @param sessionKey the call's session key
	 * @param cmd the command
	 */
	public void executeAcceptCmd(String token, String sessionKey,
			String cmd) {
		// Sends the same body to the same endpoint as executeCmd. Any exception is logged and
		// swallowed, so callers get no failure signal.
		try {
			HashMap<String, String> header = getHeader(token);
			JSONObject jo = new JSONObject();
			jo.put("sessionKey", sessionKey);
			jo.put("cmd", cmd);
			String requestJsonData = jo.toString();
			// the header carries the sso-token, so it is not logged
			Log.e("Agora", "SU-executeAcceptCmd:url="
					+ ServerConstant.URL_PREFIX
					+ ServerConstant.URL_EXECUTE_SERVER + "\r\njson="
					+ requestJsonData);
			HttpUtil.getInstance().requestPost(
					ServerConstant.URL_PREFIX + ServerConstant.URL_EXECUTE_SERVER, requestJsonData,
					header);
		} catch (Exception e) {
			Log.e("ServerUtil", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 执行自定义术语
	 * 
	 * @param token sso-token
	 * @param sessionKey the call's session key
	 * @param cmd the command
	 */
	public void executeCmd(String token, String sessionKey, String cmd) {
		try {
			HashMap<String, String> header = getHeader(token);
			JSONObject jo = new JSONObject();
			jo.put("sessionKey", sessionKey);
			jo.put("cmd", cmd);
			String param = jo.toString();
			// the header carries the sso-token, so it is not logged
			Log.e("Agora",  "SU-executeCmd:url=" + ServerConstant.URL_PREFIX
					+ ServerConstant.URL_EXECUTE_SERVER + "\r\njson=" + param);
			HttpUtil.getInstance().requestPost(ServerConstant.URL_PREFIX + ServerConstant.URL_EXECUTE_SERVER,
					param, header);
		} catch (Exception e) {
			Log.e("ServerUtil", e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * 获取猫眼的GUID（以"-"分割后的第三段）
	 */
	public String getAcuGUID(String param){
		String[] array = getStringSplit(param,"-");
		// For "a-b-c" the split gives 3 parts and "c" is returned. With fewer parts the result is
		// null, and "a-b-" also gives null because split drops trailing empty strings.
		return array.length>=3 ? array[2] : null;
	}

	/**
	 * 获取猫眼ID（以"-"分割后的第二段）
	 */
	public String getAcuId(String param){
		String[] array = getStringSplit(param,"-");
		return array.length>=2 ? array[1] : null;
	}

	/**
	 * 获取接口需要的header
	 */
	public HashMap<String,String> getHeader(String token){
		// A new map is built on each call, so callers may change it without affecting other
		// requests.
		HashMap<String,String> header = new HashMap<>();
		header.put(ServerConstant.TOKEN,token);
		// The authorization header is always sent empty; only sso-token varies per call.
		header.put(ServerConstant.AUTHORIZATION,ServerConstant.AUTHORIZATION_VAL);
		header.put(ServerConstant.CLIENT_TYPE,ServerConstant.CLIENT_TYPE_VAL);
		return header;
	}

	/**
	 * 获取用户ID（以"-"分割后的第四段）
	 */
	public String getMUserID(String param){
		String[] array = getStringSplit(param,"-");
		return array.length>=4 ? array[3] : null;
	}

	/**
	 * 使用指定的分割符剪切字符串
	 * @param param 字符串
	 * @param chars 分割符
	 */
	public String[] getStringSplit(String param,String chars){
		// Null input becomes "", which splits to [""] (length 1), so the getters above return
		// null. The separator is a regex, so characters such as "." or "|" must be escaped.
		String s = param!=null ? param : "";
		return s.split(chars);
	}

	/**
	 * 打开设备
	 * @param token sso-token
	 * @param acuId 设备ID
	 * @param btnPos 按钮
	 */
	public void unLockAcu(String token, String acuId, String btnPos) {
		try {
			HashMap<String, String> header = getHeader(token);
			JSONObject jo = new JSONObject();
			jo.put("AcuID", acuId);
			jo.put("Type", "app");
			jo.put("btnPos", btnPos);
			String param = jo.toString();
			// the header carries the sso-token, so it is not logged
			Log.e("Agora", "SU-unlock:url="
					+ ServerConstant.URL_PREFIX
					+ ServerConstant.URL_UNLOCK_SERVER
					+ "\r\njson=" + param);
			HttpUtil.getInstance().requestPost(
					ServerConstant.URL_PREFIX + ServerConstant.URL_UNLOCK_SERVER,
					param,
					header);
		} catch (Exception e) {
			Log.e("ServerUtil", e.getMessage());
			e.printStackTrace();
		}
	}
}
