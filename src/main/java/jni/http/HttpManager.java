/*
 * Sends the client's REST requests to the RTC server and turns each reply into an HttpResult. The
 * requests cover capability tokens, group calls and their members, streams, display, recording,
 * local uploads, user status and server address discovery. The builder methods make JSON bodies
 * that are then passed to the matching send method. Each send method builds a path, creates a new
 * RtcHttpClient, posts, gets or deletes, and stores either the raw reply or a status and message.
 * getServerAddress walks the server list through parser_serverAddrItemNew, which fills address
 * arrays in RtcConst using three counters shared across the entries of one reply, and then picks
 * RtcConst.SvrAddr from RtcConst.TransType.
 */
package jni.http;

import jni.util.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rtc.sdk.common.RtcConst;
import rtc.sdk.core.RtcRules;

/**
 * Singleton holder of the request methods. Its only mutable state is the address counters used
 * while parsing one getServerAddress reply, plus grptype.
 */
public class HttpManager {

	/**
	 * Created lazily by getInstance on first use.
	 */
	private static HttpManager instance;
	/**
	 * Written into the GVCType segment of the GroupCall path.
	 */
	private int grptype;
	/**
	 * Path segment appended after the appId in getCapabilityToken.
	 */
	public static String CapabilityToken = "CapabilityToken";
	
	private String LOGTAG = "HttpManager";
	/**
	 * Transport labels that parser_serverAddrItemNew compares with an entry's transPortType. TURN
	 * and TURNDNS entries are accepted only with the DEFAULT transport.
	 */
	private String TransPT_PROXYUDP = "UDP";
	private String TransPT_PROXYTCP = "TCP";
	private String TransPT_PROXYTLS = "TLS";
	private String TransPT_RESTHTTP = "HTTP";
	private String TransPT_RESTHTTPS = "HTTPS";
	private String TransPT_TURN = "DEFAULT";
	/**
	 * Server type labels compared with an entry's serverType, or with its type key when serverType
	 * is absent.
	 */
	private String SerType_TURN = "TURN";
	private String SerType_TURNDNS = "TURNDNS";
	private String SerType_PROXY = "Proxy";
	private String SerType_REST = "REST";
	
	private String SerType_UPLOADPAR = "uploadPar";

	/**
	 * Counts the TURN addresses, TURNDNS addresses and TCP proxy entries seen so far in one reply.
	 * getServerAddress resets all three before its loop, so parsing one reply never continues the
	 * count of an earlier one.
	 */
	private int turn_cnt = 0;
	private int turndns_cnt = 0;
	private int proxytcp_cnt = 0;
	
	public static final int HTTP_RESULT = 10000;

	/**
	 * Local status codes for failures detected on the client side, kept apart from the codes the
	 * server returns. Some methods report exceptions as -1 instead of ERROR_HTTP_EXCEPTION.
	 */
	public static final int ERROR_NET_NOT_CONNECTEED = 9000;
	public static final int ERROR_OTHER = 9001;
    public static final int ERROR_SEND_PARAM = 9002;
    public static final int ERROR_HTTP_EXCEPTION = 9003;
    public static final int ERROR_JSON_EXCEPTION = 9004;
    public static final int ERROR_SQL_EXCEPTION = 9005;
    public static final int ERROR_NO_LOGIN = 9006;
    public static final int ERROR_RECEIVE_NULL = 9007;
    
    public static final int HTTP_SUCCESS = 0;
    public static final int HTTP_SESSIONOUT = 100004;
	
    /**
     * Texts stored as the HttpResult error message by the methods below.
     */
    public static final String no_login_error = "网应用还没有用户登陆过异常";
	public static final String http_error = "网络异常";
	public static final String json_error = "网未获取到数据异常";
	public static final String sql_error = "网数据库操作异常异常";
	 public static final String send_error = "网输入内容有误异常";
	public static final String receive_error = "接收内容错误";
	
	public static final String receive_null = "接收内容空";
	/**
	 * Returns the shared instance and creates it on the first call.
	 */
	public static HttpManager getInstance() {
		if (instance == null)
			instance = new HttpManager();
		return instance;
	}

	/**
	 * Builds the body for getCapabilityToken. appAccountID joins the current app id and the
	 * calling number with a dash, so app id A and number 1001 give A-1001. A JSONException is only
	 * printed, and the object filled so far is returned.
	 */
	public JSONObject CreateTokenJson(int authType, String callingNumber, String capabilityId, String callbackUrl) {
		JSONObject object = new JSONObject();
		try {
			Utils.PrintLog(5, LOGTAG, "getCapabilityToken:" + callingNumber);
			object.put("authType", authType);
			object.put("appAccountID", RtcConst.UEAPPID_Current+"-"+callingNumber);
			object.put("grantedCapabiltyID", capabilityId);
			object.put("callbackURL", callbackUrl);
			object.put("userTerminalSN", RtcConst.userTerminalSN);
			object.put("userTerminalType", RtcConst.UEType_Current);
			Utils.PrintLog(5, LOGTAG, "CreateTokenJson:" + object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Posts the token request with the given appId and appKey. Unlike the other send methods, this
	 * one stores the parsed JSONObject in the result rather than the raw string. The status is the
	 * server's code and the message is its reason.
	 */
	public HttpResult getCapabilityToken(JSONObject object, String appId, String appKey) {
		HttpResult result = new HttpResult();
		// Unlike the other requests, this path is not prefixed with APPLICATIONID; it starts with
		// the appId given here.
		String url = appId + "/" + CapabilityToken;
		try {
			RtcHttpClient httpClient = new RtcHttpClient();
			String json_result = httpClient.RestHttpPost(url, object.toString(), appId, appKey);
			// the response carries the token, so only its size is logged
			Utils.PrintLog(5, LOGTAG, "RestHttpPost:json_result length:" + (json_result == null ? 0 : json_result.length()));
			// A null or empty reply becomes ERROR_RECEIVE_NULL and is never parsed.
			if( json_result==null || json_result.equals("")){
				result.setErrorMsg( receive_null );
				result.setStatus( ERROR_RECEIVE_NULL );
				return result;
			}
			JSONObject jsObject = new JSONObject(json_result);
			result.setObject( jsObject );
			// The parsed object is already stored at this point. If code or reason is missing,
			// getInt or getString throws, and the catch sets -1 with json_error while that object
			// stays in the result.
			int code = jsObject.getInt("code");
			String msg = jsObject.getString("reason");
			result.setErrorMsg( msg );
			result.setStatus( code);
		} catch (RTCException e) {
			Utils.PrintLog(5, LOGTAG, "RTCException:");
			e.printStackTrace();
			result.setStatus( -1 );
			result.setErrorMsg( http_error );
		} catch (JSONException e) {
			Utils.PrintLog(5, LOGTAG, "JSONException:");
			e.printStackTrace();
			result.setStatus( -1 );
			result.setErrorMsg( json_error );
		}
		return result;
	}

	/**
	 * Fills the caller's object in place and returns that same object. gvcinviteeList must be a
	 * comma-separated string on entry and leaves as an array. If it is absent, getString throws
	 * before the list is replaced, and the object is returned with the fixed fields already set. A
	 * gvcpassword the caller has already set is kept.
	 */
	public JSONObject createGroupCallJson(JSONObject GroupCallJson,
										  String calling) {
		Utils.PrintLog(5, LOGTAG, "createGroupVoiceCallJson() list:" + calling);
		try {
			GroupCallJson.put("gvccreator", calling);
			GroupCallJson.put("gvccreatorTerminalType", RtcConst.UEType_Current);
			GroupCallJson.put("gvcmaxmember", "16");
			GroupCallJson.put("gvcattendingPolicy", 1);
			if( !GroupCallJson.has("gvcpassword"))
				GroupCallJson.put("gvcpassword", "kong");
			GroupCallJson.put("gvccreatorCalbackURL", "http://www.baidu.com");
			GroupCallJson.put("gvccreatorCalbackMethod","Post");
			JSONArray callerlist = new JSONArray();
			JSONObject cllmessage = new JSONObject();
			// The creator always takes index 0. Its id is the calling number, then
			// RtcConst.char_key, then the terminal type, which is a different form from the
			// invitee ids below.
			cllmessage.put("appAccountID", calling + RtcConst.char_key + RtcConst.UEType_Current);
			callerlist.put(0, cllmessage);
			String inviteeList = GroupCallJson.getString("gvcinviteeList");
			GroupCallJson.remove("gvcinviteeList");
			String[] members = inviteeList.split(",");
			if (members != null) {
				// i is advanced inside put, so member i lands at index i+1 after the creator. For
				// example, a,b gives [creator, a', b']. An empty list string still splits into one
				// empty member, which adds one entry.
				for (int i = 0; i < members.length;) {
					JSONObject item = new JSONObject();
					item.put("appAccountID", RtcConst.UEAPPID_Current+"-"+RtcRules.userApp2Rtc(members[i], RtcHttpClient.APPLICATIONID) );
					callerlist.put(++i, item);
				}
			}
			GroupCallJson.put("gvcinviteeList", callerlist);
			Utils.PrintLog(5, LOGTAG, "createGroupVoiceCallJson:" + GroupCallJson.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return GroupCallJson;
	}

	/**
	 * Posts the group call body. On success only the raw reply string is stored; status and
	 * message are not read from the reply, so the caller must parse it. The object is set before
	 * the empty check, so an empty reply leaves null or an empty string in it.
	 */
	public HttpResult GroupCall(String GrpNumber, JSONObject body) {
		HttpResult result = new HttpResult();
		String url = RtcHttpClient.APPLICATIONID+"/AppAccountID/" + GrpNumber + "/GVCType/" + grptype + "/GroupCall";
		Utils.PrintLog(1, LOGTAG, "GroupCall url:"+url);
		try {
			RtcHttpClient httpClient = new RtcHttpClient();
			String json_result = httpClient.RestHttpPost(url, body.toString());
			Utils.PrintLog(5, LOGTAG, "RestHttpPost:json_result:" + json_result);
			result.setObject( json_result );
			
			if( json_result==null || json_result.equals(""))
			{
				result.setErrorMsg("返回包体为空");
				result.setStatus( ERROR_RECEIVE_NULL );
				return result;
			}	
			
		} catch (RTCException e) {
			Utils.PrintLog(5, LOGTAG, "RTCException:");
			e.printStackTrace();
			result.setStatus( ERROR_HTTP_EXCEPTION );
			result.setErrorMsg( http_error );
		} 
		return result;
	}
	
	/**
	 * Fetches the member list of a call by GET. Like getCapabilityToken, it copies the reply's
	 * code and reason into the result. Exceptions give -1 with short English messages rather than
	 * the shared error texts.
	 */
	public HttpResult getGroupMemberList( String calling, String groupCallId ) {
		Utils.PrintLog(5, LOGTAG, "getGroupMemberList:"+groupCallId);
		HttpResult result = new HttpResult();
		try {
			String url = RtcHttpClient.APPLICATIONID+"/AppAccountID/" + calling + "/CallID/" + groupCallId + "/MemberManagement/GetMemberlist";
			RtcHttpClient httpClient = new RtcHttpClient();
			String json_result = httpClient.RestHttpGet(url, false);
			Utils.PrintLog(5, LOGTAG, "getGroupMemberList:json_result:" + json_result);
			if( json_result==null || json_result.equals("")){
				result.setErrorMsg( "接收为空" );
				result.setStatus( ERROR_RECEIVE_NULL );
				return result;
			}
			
			result.setObject( json_result );
			JSONObject jsonObject = new JSONObject(json_result);
			int code = jsonObject.getInt("code");
			String msg = jsonObject.getString("reason");
			result.setErrorMsg( msg );
			result.setStatus( code );
		} catch (RTCException e) {
			Utils.PrintLog(5, LOGTAG, "RTCException:");
			e.printStackTrace();
			result.setStatus( -1 );
			result.setErrorMsg( "http error" );
		} catch (JSONException e) {
			Utils.PrintLog(5, LOGTAG, "JSONException:");
			e.printStackTrace();
			result.setStatus( -1 );
			result.setErrorMsg( " json error" );
		}
		return result;
	}

	/**
	 * Builds the body for InvitedMembermanagement or KickedMemberList from a comma-separated list
	 * of user numbers. Each number is turned into an RTC account id of the form app id, dash, and
	 * the result of userApp2Rtc.
	 */
	public JSONObject createMembermanagementJson(int opt,String list ) {
		Utils.PrintLog(5, LOGTAG, "createMembermanagementJson()");

		JSONObject body = new JSONObject();
		try {
			String[] members = list.split(",");
			JSONArray al = new JSONArray();
			for (int i = 0; i < members.length;) {
				JSONObject invite = new JSONObject();
				invite.put("appAccountID", RtcConst.UEAPPID_Current+"-"+RtcRules.userApp2Rtc(members[i], RtcHttpClient.APPLICATIONID));
				// The match is a substring test on the creator id. Any built id contained in
				// RtcConst.gCreater is replaced by the whole gCreater string, so the creator is
				// always sent in that stored form.
				if( RtcConst.gCreater.contains(invite.getString("appAccountID")))
				{
					invite.remove("appAccountID");
					invite.put("appAccountID", RtcConst.gCreater);
				}
				al.put(i, invite);
				i++;
			}
			// The invite operation fills invitedmemberlist and the kick operation fills
			// kickedMemberList. Any other type returns an object with neither list.
			if (opt == RtcConst.groupcall_opt_invitedmemberlist) {
				body.put("invitedmemberlist", al);
			} else if (opt == RtcConst.groupcall_opt_kickedmemberlist) {
				body.put("kickedMemberList", al);
			}
			Utils.PrintLog(5, LOGTAG, "createMembermanagementJson:" + body.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return body;
	}
	/**
	 * Sends the body to ApplyToJoin when it carries gvcpassword, and to InviteMember otherwise. On
	 * success only the raw reply is stored.
	 */
	public HttpResult InvitedMembermanagement(String rtcaccountid,String rtcgpgnumber,JSONObject object) {
		Utils.PrintLog(5, LOGTAG, "InvitedMembermanagement");

		HttpResult result = new HttpResult();
		String url = RtcHttpClient.APPLICATIONID+"/AppAccountID/" + rtcaccountid + "/CallID/" + rtcgpgnumber + "/MemberManagement/";
		if( object.has("gvcpassword"))
			url+= "ApplyToJoin";
		else
			url+= "InviteMember";
		try {
			RtcHttpClient httpClient = new RtcHttpClient();
			String json_result = httpClient.RestHttpPost(url, object.toString());
			Utils.PrintLog(5, LOGTAG, "RestHttpPost:json_result:" + json_result);
			if( json_result==null || json_result.equals("")){
				result.setErrorMsg( receive_null );
				result.setStatus( ERROR_RECEIVE_NULL );
				return result;
			}
			
			result.setObject( json_result );
		} catch (RTCException e) {
			Utils.PrintLog(5, LOGTAG, "RTCException:");
			e.printStackTrace();
			result.setStatus( ERROR_HTTP_EXCEPTION );
			result.setErrorMsg( http_error );
		} 
		return result;
	}

	/**
	 * Posts the kick body to the Quit path of the call. An empty reply sets ERROR_RECEIVE_NULL but
	 * with the http_error text rather than receive_null.
	 */
	public HttpResult KickedMemberList(String callingNumber,String groupCallId,JSONObject object) {
		Utils.PrintLog(5, LOGTAG, "KickedMemberList");

		HttpResult result = new HttpResult();
		String url = RtcHttpClient.APPLICATIONID+"/AppAccountID/" + callingNumber + "/CallID/" + groupCallId + "/MemberManagement/Quit";
		try {
			RtcHttpClient httpClient = new RtcHttpClient();
			String json_result = httpClient.RestHttpPost(url, object.toString());
			Utils.PrintLog(5, LOGTAG, "KickedMemberList:" + json_result);
			if( json_result==null || json_result.equals("")){
				result.setStatus(ERROR_RECEIVE_NULL );
				result.setErrorMsg( http_error );
				return result;
			}
				
			result.setObject( json_result );	
		} catch (RTCException e) {
			Utils.PrintLog(5, LOGTAG, "RTCException:");
			e.printStackTrace();
			result.setStatus( ERROR_HTTP_EXCEPTION );
			result.setErrorMsg( http_error );
		} 
		return result;
	}

	/**
	 * Ends a group call with a DELETE that has an empty body. Results are handled as in
	 * KickedMemberList.
	 */
	public HttpResult CloseGroupCall(String callingNumber, String groupCallId ) {
		Utils.PrintLog(5, LOGTAG, "CloseGroupCall");
		HttpResult result = new HttpResult();
		String url = RtcHttpClient.APPLICATIONID+"/AppAccountID/" + callingNumber + "/CallID/" + groupCallId + "/GroupCall";
		try {
			RtcHttpClient httpClient = new RtcHttpClient();
			String json_result = httpClient.RestHttpDelete(url, "");
			Utils.PrintLog(5, LOGTAG, "CloseGroupCall:" + json_result);
			if( json_result==null || json_result.equals("")){
				result.setStatus( ERROR_RECEIVE_NULL);
				result.setErrorMsg( http_error);
				return result;
			}
				
			result.setObject( json_result );	
		} catch (RTCException e) {
			Utils.PrintLog(5, LOGTAG, "RTCException:");
			e.printStackTrace();
			result.setStatus( ERROR_HTTP_EXCEPTION);
			result.setErrorMsg( http_error );
		} 
		return result;
	}

	/**
	 * streamlist must be a JSON array text whose objects each have a member key. Each member is
	 * rewritten to its RTC id, with the same gCreater substitution as createMembermanagementJson.
	 * The array is then sent as memberOperationList.
	 */
	public HttpResult GrpStreamManagement(String rtc_number, String groupCallId, String streamlist) {
		JSONObject json=new JSONObject();
		try {
			JSONArray userList = new JSONArray(streamlist);
			for (int i = 0; i < userList.length(); i++) {
				JSONObject detail = userList.getJSONObject(i);
				String from = detail.getString("member");
				String fromId = RtcConst.UEAPPID_Current+"-"+RtcRules.userApp2Rtc(from, RtcHttpClient.APPLICATIONID);
				if( RtcConst.gCreater.contains(fromId))
					fromId =RtcConst.gCreater;
				detail.remove("member");
				detail.put("member", fromId);
			}
			// Reached only if every entry parsed. If a JSONException occurs, json stays without
			// memberOperationList, and the empty object is still posted below.
			json.put("memberOperationList", userList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		HttpResult result = new HttpResult();
		String url = RtcHttpClient.APPLICATIONID+"/AppAccountID/" + rtc_number + "/CallID/" + groupCallId + "/AVStreamManagement";
		Utils.PrintLog(1, LOGTAG, "GroupCall url:"+url);
		try {
			RtcHttpClient httpClient = new RtcHttpClient();
			String json_result = httpClient.RestHttpPost(url, json.toString());
			Utils.PrintLog(5, LOGTAG, "RestHttpPost:json_result:" + json_result);
			if( json_result==null || json_result.equals("")){
				result.setStatus(ERROR_RECEIVE_NULL );
				result.setErrorMsg( http_error );
				return result;
			}
					
			result.setObject( json_result );	
		} catch (RTCException e) {
			Utils.PrintLog(5, LOGTAG, "RTCException:");
			e.printStackTrace();
			result.setStatus( ERROR_HTTP_EXCEPTION );
			result.setErrorMsg( http_error );
		} 
		return result;
	}


	/**
	 * Posts the caller's body text unchanged to the VideoDisplayManagement path. The recording
	 * methods below differ from this one only in their last path segment and log tag.
	 */
	public HttpResult ManageDisplay(String rtc_number, String groupCallId, String body) {
		Utils.PrintLog(5, LOGTAG, "ManageDisplay");
		HttpResult result = new HttpResult();
		String url = RtcHttpClient.APPLICATIONID+"/AppAccountID/" + rtc_number + "/CallID/" + groupCallId + "/VideoDisplayManagement";
		try {
			RtcHttpClient httpClient = new RtcHttpClient();
			String json_result = httpClient.RestHttpPost(url,body);
			Utils.PrintLog(5, LOGTAG, "ManageDisplay:" + json_result);
			if( json_result==null || json_result.equals("")){
				result.setStatus( ERROR_RECEIVE_NULL);
				result.setErrorMsg( http_error );	
				return result;
			}
				
			result.setObject( json_result );
			
		} catch (RTCException e) {
			Utils.PrintLog(5, LOGTAG, "RTCException:");
			e.printStackTrace();
			result.setStatus( ERROR_HTTP_EXCEPTION);
			result.setErrorMsg( http_error );
		} 
		return result;
	}

	/**
	 * Posts to RecordConf, with the same null handling and raw reply storage as ManageDisplay.
	 */
	public HttpResult GrpRecord(String rtc_number, String groupCallId, String body) {
		Utils.PrintLog(5, LOGTAG, "GrpRecord");
		HttpResult result = new HttpResult();
		String url = RtcHttpClient.APPLICATIONID+"/AppAccountID/" + rtc_number + "/CallID/" + groupCallId + "/RecordConf";
		try {
			RtcHttpClient httpClient = new RtcHttpClient();
			String json_result = httpClient.RestHttpPost(url,body);
			Utils.PrintLog(5, LOGTAG, "GrpRecord:" + json_result);
			if( json_result==null || json_result.equals("")){
				result.setStatus( ERROR_RECEIVE_NULL);
				result.setErrorMsg( http_error );
				return result;
			}
			
			result.setObject( json_result );
		} catch (RTCException e) {
			Utils.PrintLog(5, LOGTAG, "RTCException:");
			e.printStackTrace();
			result.setStatus( ERROR_HTTP_EXCEPTION );
			result.setErrorMsg( http_error );
		} 
		return result;
	}

	/**
	 * Posts to RecordQueryStatus, with the same handling as ManageDisplay.
	 */
	public HttpResult GrpQRecord(String rtc_number, String groupCallId, String body) {
		Utils.PrintLog(5, LOGTAG, "GrpQRecord");
		HttpResult result = new HttpResult();
		String url = RtcHttpClient.APPLICATIONID+"/AppAccountID/" + rtc_number + "/CallID/" + groupCallId + "/RecordQueryStatus";
		try {
			RtcHttpClient httpClient = new RtcHttpClient();
			String json_result = httpClient.RestHttpPost(url,body);
			Utils.PrintLog(5, LOGTAG, "GrpQRecord:" + json_result);
			if( json_result==null || json_result.equals("")){
				result.setStatus(ERROR_RECEIVE_NULL );
				result.setErrorMsg( http_error );
				return result;
			}
				
			result.setObject( json_result );
			
		} catch (RTCException e) {
			Utils.PrintLog(5, LOGTAG, "RTCException:");
			e.printStackTrace();
			result.setStatus( ERROR_HTTP_EXCEPTION );
			result.setErrorMsg( http_error );
		}
		return result;
	}

	/**
	 * Posts to RecordMediaMan, with the same handling as ManageDisplay.
	 */
	public HttpResult GrpMRecord(String rtc_number, String groupCallId, String body) {
		Utils.PrintLog(5, LOGTAG, "GrpMRecord");
		HttpResult result = new HttpResult();
		String url = RtcHttpClient.APPLICATIONID+"/AppAccountID/" + rtc_number + "/CallID/" + groupCallId + "/RecordMediaMan";
		try {
			RtcHttpClient httpClient = new RtcHttpClient();
			String json_result = httpClient.RestHttpPost(url,body);
			Utils.PrintLog(5, LOGTAG, "GrpMRecord:" + json_result);
			if( json_result==null || json_result.equals("")){
				result.setStatus(ERROR_RECEIVE_NULL);
				result.setErrorMsg( http_error );	
				return result;
			}
					
			result.setObject( json_result );
			
		} catch (RTCException e) {
			Utils.PrintLog(5, LOGTAG, "RTCException:");
			e.printStackTrace();
			result.setStatus( ERROR_HTTP_EXCEPTION );
			result.setErrorMsg( http_error );
		} 
		return result;
	}

	/**
	 * The path has no CallID segment: it is the app id, AppAccountID, the number, and the segment
	 * chosen from opt.
	 */
	public HttpResult LocalUpLoad(int opt, String rtc_number, String body) {
		Utils.PrintLog(5, LOGTAG, "LocalUpLoad");
		HttpResult result = new HttpResult();
		String path =null;
		String url=RtcHttpClient.APPLICATIONID+"/AppAccountID/";
		// The upload prepare, manage and query operations select the UploadFile, LocalMediaMan and
		// LocalFileQueryStatus paths.
		if(opt == RtcConst.upload_opt_prepare)
			path = "UploadFile";
		else if(opt == RtcConst.upload_opt_manage)
			path = "LocalMediaMan";
		else if(opt == RtcConst.upload_opt_query)
			path = "LocalFileQueryStatus";
		// For example, opt upload_opt_query with number 1001 gives
		// APPLICATIONID/AppAccountID/1001/LocalFileQueryStatus.
		url = url + rtc_number + "/" + path;
		
		try {
				RtcHttpClient httpClient = new RtcHttpClient();
				String json_result = httpClient.RestHttpPost(url,body);
				Utils.PrintLog(5, LOGTAG, "LocalUpLoad:" + json_result);
				if( json_result==null || json_result.equals("")){
					result.setStatus( ERROR_RECEIVE_NULL);
					result.setErrorMsg( http_error );
					return result;
				}
					
				result.setObject( json_result );
		} catch (RTCException e) {
			Utils.PrintLog(5, LOGTAG, "RTCException:");
			e.printStackTrace();
			result.setStatus( ERROR_HTTP_EXCEPTION);
			result.setErrorMsg( http_error );
		} 
		return result;
	}
	/**
	 * Fetches the group call list by GET and stores only the raw reply. The caller parses its
	 * code.
	 */
	public HttpResult QueryGrouplist(String rtc_number, String groupCallId) {
		Utils.PrintLog(5, LOGTAG, "QueryGrouplist");
		HttpResult result = new HttpResult();
		String url=RtcHttpClient.APPLICATIONID+"/AppAccountID/" + rtc_number + "/CallID/"+"123/MemberManagement/QueryGVCList";
		try {
			RtcHttpClient httpClient = new RtcHttpClient();
			String data = httpClient.RestHttpGet(url, false);
			Utils.PrintLog(5, LOGTAG, "QueryGrouplist:"+data);
			if( data==null || data.equals("")){
				result.setStatus( ERROR_RECEIVE_NULL);
				result.setErrorMsg( http_error );
				return result;
			}		
			result.setObject( data );
		} catch (RTCException e) {
			Utils.PrintLog(5, LOGTAG, "RTCException:");
			e.printStackTrace();
			result.setStatus( ERROR_HTTP_EXCEPTION );
			result.setErrorMsg( http_error );
		} 
		return result;
	}

	/**
	 * The list goes in as a string value under appAccountidListStr, not as a nested JSON array, so
	 * the server receives it quoted.
	 */
	public JSONObject CreateQueryUserStatus(String jsonArray, int flag) {
		JSONObject object = new JSONObject();
		try {
			object.put("appAccountidListStr", jsonArray);
			object.put("flag", flag);
			Utils.PrintLog(5, LOGTAG, "CreateQueryUserStatus:" + object.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Posts the status query to the fixed UserStatus path. The reply's code and reason become the
	 * status and message, or -1 if the request or parsing fails.
	 */
	public HttpResult QueryUserStatus(JSONObject jsonObject) {
		HttpResult result = new HttpResult();
		String url = RtcHttpClient.APPLICATIONID+"/";
		url = url +"UserStatus";
		Utils.PrintLog(5, LOGTAG, "QueryUserStatus url:"+url);
		try {
			RtcHttpClient httpClient = new RtcHttpClient();
			String json_result = httpClient.RestHttpPost(url, jsonObject.toString());
			Utils.PrintLog(5, LOGTAG, "RestHttpPost:json_result:" + json_result);
			if( json_result==null || json_result.equals("")){
				result.setStatus( ERROR_RECEIVE_NULL);
				result.setErrorMsg( http_error );
				return result;
			}
					
		  	result.setObject( json_result );
			JSONObject json_jsonObject = new JSONObject(json_result);
			int code = json_jsonObject.getInt("code");
			String msg = json_jsonObject.getString("reason");
			result.setErrorMsg( msg );
			result.setStatus(code);
		} catch (RTCException e) {
			Utils.PrintLog(5, LOGTAG, "RTCException:");
			e.printStackTrace();
			result.setStatus( -1 );
			result.setErrorMsg( http_error );
		}
		catch (JSONException e) {
			Utils.PrintLog(5, LOGTAG, "JSONException:");
			e.printStackTrace();
			result.setStatus( -1 );
			result.setErrorMsg( json_error );
		}
		return result;
	}
	
	/**
	 * Fetches the server list and, when the reply's code is the text 0, rebuilds the static
	 * address fields in RtcConst. The result holds only the raw reply and, on failure, an error
	 * status. A nonzero code or a JSONException leaves the status unset, and in those cases the
	 * RtcConst addresses keep their earlier values.
	 */
	public HttpResult getServerAddress() {
		Utils.PrintLog(5, LOGTAG, "getServerAddress");
		HttpResult result = new HttpResult();
		try {
			String url = RtcHttpClient.APPLICATIONID+"/ServerAddress";
			RtcHttpClient httpClient = new RtcHttpClient();
			String json_result = httpClient.RestHttpGet(url, true);
			// the response carries the ICE credentials, so only its size is logged
			Utils.PrintLog(5, LOGTAG, "getServerAddress length:" + (json_result == null ? 0 : json_result.length()));
			if( json_result==null || json_result.equals("")){
				result.setErrorMsg( "接收为空" );
				result.setStatus( ERROR_RECEIVE_NULL);
				return result;
			}
					
		 	result.setObject( json_result );	
			JSONObject jsonObject = new JSONObject(json_result);
			String code = jsonObject.getString("code");
			String msg = jsonObject.getString("reason");
			Utils.PrintLog(5, LOGTAG, "getServerAddress: code:" + code);
			if (code != null && code.equals("0")) {
				Utils.PrintLog(5, LOGTAG, "getServerAddress: code!=null && code.equals(0)");
				JSONArray serverInfolist = jsonObject.getJSONArray("serverInfolist");
				// Reset before the loop so the TURN, TURNDNS and TCP slots of this reply start
				// from index 0 and replace the earlier values.
				turn_cnt = 0;
				turndns_cnt = 0;
				proxytcp_cnt = 0;
				for (int i = 0; i < serverInfolist.length(); i++) {
					JSONObject detail = serverInfolist.getJSONObject(i);
					// The type is read from serverType if present, else from type. An entry with
					// neither key throws, which stops the whole loop and skips the address
					// selection below.
					var serverType = "";
					if( detail.has("serverType"))
						serverType = detail.getString("serverType");
					else
						serverType = detail.getString("type");
						
					var serverConfig = "";
					if(detail.has("serverConfig"))
						serverConfig = detail.getString("serverConfig");
					// Entries without transPortType are skipped entirely.
					if(detail.has("transPortType")){
						var transportType = detail.getString("transPortType");
						parser_serverAddrItemNew(serverConfig,serverType,transportType, detail);
					}
				}
				
				// TransType holds the value set by the last proxy entry parsed: 0 for UDP, 1 for
				// TCP, 2 for TLS. The first address of that transport is used, with the fixed
				// tcpudp or tls fallback when no array exists. Any other TransType leaves SvrAddr
				// unchanged.
				switch (RtcConst.TransType) {
				case 0: {
					if( RtcConst.SvrAddr_UDP!=null )
						RtcConst.SvrAddr = RtcConst.SvrAddr_UDP[0];
					else
						RtcConst.SvrAddr = RtcConst.SvrAddr_tcpudp;
					break;
				}
				case 1: {
					if(RtcConst.SvrAddr_TCP!=null )
						RtcConst.SvrAddr = RtcConst.SvrAddr_TCP[0];
					else
					RtcConst.SvrAddr = RtcConst.SvrAddr_tcpudp;
					break;
				}
				case 2: {
					if(RtcConst.SvrAddr_TLS!=null)
						RtcConst.SvrAddr = RtcConst.SvrAddr_TLS[0];
					else
						RtcConst.SvrAddr = RtcConst.SvrAddr_tls;
					break;
				}
				}	
				Utils.PrintLog(5, LOGTAG, "RtcConst.SvrAddr:"+RtcConst.SvrAddr+"TransType:"+RtcConst.TransType);
				
				// Each of these arrays is replaced only when this reply had an entry of its kind,
				// and only element 0 is used. For TURN and TURNDNS, element 0 is the whole
				// ';'-joined list.
				if (RtcConst.SvrAddr_REST != null ) {
						RtcConst.SvrAddr_rest = RtcConst.SvrAddr_REST[0];
				}
				if (RtcConst.SvrAddr_TURN != null ) {
					RtcConst.SvrAddr_turn = RtcConst.SvrAddr_TURN[0];
				}
				if (RtcConst.SvrAddr_TURNDNS != null ) {
					RtcConst.SvrAddr_turndns = RtcConst.SvrAddr_TURNDNS[0];
				}
				if( RtcConst.SvrAddr_UPLOADPAR != null )
					RtcConst.SvrAddr_uploadpar = RtcConst.SvrAddr_UPLOADPAR[0];
				Utils.PrintLog(5, LOGTAG, "SvrAddr_type(default:0=udp 1=tcp 2=tls):" + RtcConst.TransType);
				Utils.PrintLog(5, LOGTAG, "SvrAddr:" + RtcConst.SvrAddr);
				Utils.PrintLog(5, LOGTAG, "SvrAddr_rest:"+RtcConst.SvrAddr_rest);
				Utils.PrintLog(5, LOGTAG, "SvrAddr_turn:"+RtcConst.SvrAddr_turn);
				Utils.PrintLog(5, LOGTAG, "SvrAddr_turndns:"+RtcConst.SvrAddr_turndns);
			} 
		} 
		
		catch (RTCException e) {
			Utils.PrintLog(5, LOGTAG, "RTCException:");
			e.printStackTrace();
			result.setStatus( ERROR_HTTP_EXCEPTION );
			result.setErrorMsg( "http error" );
		}
		catch (JSONException e) {
			e.printStackTrace();
		} 
		return result;
	}

	/**
	 * Stores one server entry into RtcConst based on its type and transport pair. address must be
	 * a JSON array; if it is missing, getJSONArray throws and the entry is dropped. serverConfig
	 * is an empty string when the entry has none.
	 */
	private void parser_serverAddrItemNew(String serverConfig,String serverType, String transportType, JSONObject detail)
	{
		var i = 0;
		// serverConfig may hold the ICE password, so only the addresses are logged
		Utils.PrintLog(5, LOGTAG, "parser_serverAddrItem Servertype:" + serverType + "TransPortType:" + transportType
				+ " address:" + detail.opt("address"));
		try {
			JSONArray address = detail.getJSONArray("address");
			if (serverType.equals(SerType_TURN) && transportType.equals(TransPT_TURN)) {
				Utils.PrintLog(5, LOGTAG, "parser_serverAddrItem SerType_TURN");
				// serverConfig has the form "user~password"
				if (serverConfig != null && !serverConfig.equals(""))
				{
					// The config must contain '~', because indexOf returns -1 otherwise and
					// substring then throws an exception the JSONException catch does not handle.
					// Only the first '~' splits, so u~p~q gives user u and password p~q.
					int index = serverConfig.indexOf('~');
					String username = serverConfig.substring(0, index);
					String pwd = serverConfig.substring(index+1, serverConfig.length());
					RtcConst.SvrAddr_iceuser = username;
					RtcConst.SvrAddr_icepwd = pwd;
				}
		    	// The array is allocated only while turn_cnt is 0, and its one slot holds every
		    	// TURN address of the response.
		    	if( turn_cnt==0)
		    		RtcConst.SvrAddr_TURN = new String[1];
				// For example, a TURN entry with [a, b] followed by one with [c] leaves a;b;c in
				// slot 0, with turn_cnt at 3.
				for (i = 0; i < address.length(); i++) {
					String item = address.getString(i);
					// turn_cnt counts addresses across every TURN entry of one response, not
					// entries. Only the first address seen is stored as is; each later one is
					// appended after a ';'.
					if ( ++turn_cnt > 1) {
						RtcConst.SvrAddr_TURN[0] += ";" + item;
					} else {
						RtcConst.SvrAddr_TURN[0] = item;
					}
					Utils.PrintLog(5, LOGTAG, "parser_serverAddrItemNew SvrAddr_TURN[0] is: "
							+ RtcConst.SvrAddr_TURN[0]);
				}
			} else if (serverType.equals(SerType_TURNDNS) && transportType.equals(TransPT_TURN)) {
				Utils.PrintLog(5, LOGTAG, "parser_serverAddrItem SerType_TURNDNS");
		    	// TURNDNS follows the TURN scheme: one slot, and later addresses are joined to it
		    	// with ';'.
		    	if( turndns_cnt==0)
		    		RtcConst.SvrAddr_TURNDNS = new String[1];
				for (i = 0; i < address.length(); i++) {
					String item = address.getString(i);
					if (++turndns_cnt > 1) {
						RtcConst.SvrAddr_TURNDNS[0] += ";" + item;
					} else {
						RtcConst.SvrAddr_TURNDNS[0] = item;
					}

					Utils.PrintLog(5, LOGTAG, "parser_serverAddrItemNew SvrAddr_TURNDNS[0] is: "
							+ RtcConst.SvrAddr_TURNDNS[0]);
				}
			} else if (serverType.equals(SerType_REST)) {
				RtcConst.SvrAddr_REST= new String[address.length()];
				for (i = 0; i < address.length(); i++) {
					String item  = address.getString(i);
					if( transportType.equals(TransPT_RESTHTTP))
					{
						RtcConst.SvrAddr_REST[i] = "http://" + item;
					}
					else if( transportType.equals(TransPT_RESTHTTPS))
					{
						RtcConst.SvrAddr_REST[i] = "https://" + item;
					}
					else
					{
						RtcConst.SvrAddr_REST[i] = item;
					}
					Utils.PrintLog(5, LOGTAG, "parser_serverAddrItemNew SvrAddr_REST[" + i + "] is: "
							+ RtcConst.SvrAddr_REST[i]);
				}
			} else if (serverType.equals(SerType_PROXY) && transportType.equals(TransPT_PROXYTLS)) {
				// Each proxy entry overwrites TransType, so the last proxy entry in serverInfolist
				// chooses the transport used by getServerAddress.
				RtcConst.TransType = 2;
				RtcConst.SvrAddr_TLS= new String[address.length()];
				for (i = 0; i < address.length(); i++) {
					String item  = address.getString(i);
					RtcConst.SvrAddr_TLS[i] = item;
					Utils.PrintLog(5, LOGTAG, "parser_serverAddrItemNew SvrAddr_TLS[" + i + "] is: "
							+ RtcConst.SvrAddr_TLS[i]);
				}
			} else if (serverType.equals(SerType_PROXY) && transportType.equals(TransPT_PROXYTCP)) {
				RtcConst.TransType = 1;
			    // Only the first address of each TCP entry is kept. Three TCP entries fill both
			    // slots with the first addresses of entries one and two and leave proxytcp_cnt at
			    // 3.
			    if( proxytcp_cnt==0)
			    	RtcConst.SvrAddr_TCP= new String[2];
				// Two slots: the proxy and the backup that switchKa moves to. Later TCP entries
				// are not kept.
				if( proxytcp_cnt < RtcConst.SvrAddr_TCP.length) {
					RtcConst.SvrAddr_TCP[proxytcp_cnt] = address.getString(0);
					Utils.PrintLog(5, LOGTAG, "parser_serverAddrItemNew SvrAddr_TCP[" + proxytcp_cnt + "] is: "
							+ RtcConst.SvrAddr_TCP[proxytcp_cnt]);
				}
				proxytcp_cnt++;
			} else if (serverType.equals(SerType_PROXY) && transportType.equals(TransPT_PROXYUDP)) {
				RtcConst.TransType = 0;
				// UDP and TLS keep every address of the entry, but a later entry of the same kind
				// replaces the whole array.
				RtcConst.SvrAddr_UDP= new String[address.length()];
				for (i = 0; i < address.length(); i++) {
					String item  = address.getString(i);
					RtcConst.SvrAddr_UDP[i] = item;
					Utils.PrintLog(5, LOGTAG, "parser_serverAddrItemNew SvrAddr_UDP[" + i + "] is: "
							+ RtcConst.SvrAddr_UDP[i]);
				}
			}
			else if (serverType.equals(SerType_UPLOADPAR) && transportType.equals(TransPT_RESTHTTP)) {
				// Upload addresses are kept only for HTTP transport and, unlike REST addresses,
				// are stored without a scheme prefix.
				RtcConst.SvrAddr_UPLOADPAR= new String[address.length()];
				for (i = 0; i < address.length(); i++) {
					String item  = address.getString(i);
					RtcConst.SvrAddr_UPLOADPAR[i] = item;
					Utils.PrintLog(5, LOGTAG, "parser_serverAddrItemNew SvrAddr_UPLOADPAR[" + i + "] is: "
							+ RtcConst.SvrAddr_UPLOADPAR[i]);
				}
			}
			
			else {
				// Unmatched type and transport pairs are only logged; nothing in RtcConst changes.
				Utils.PrintLog(5, LOGTAG, "parser_serverAddrItemNew SvrAddr unknown message");
			}
		} catch (JSONException e) {
			// The exception is caught here, so a bad entry stops only its own parsing.
			// getServerAddress then goes on with the next entry.
			e.printStackTrace();
		}
	}
}
