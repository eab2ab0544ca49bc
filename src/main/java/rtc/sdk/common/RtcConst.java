/*
 * Holds process-wide SDK configuration and protocol constants as static fields, plus helpers that
 * turn numeric codes into readable Chinese labels and prune old log files on external storage.
 * Most fields are public and non-final, so any caller can change them. SdkSettings reads several
 * of them, such as the server addresses, ICE settings and version, when it builds its JSON
 * settings. Three values come from PropertiesUtil once, at class initialization, with built-in
 * defaults. delLog relies on getDayAgoDate for its yyyyMMdd cut-off and uses LogSaveFolder and
 * DELLOG_DAYAGO as they stand when it is called.
 */
package rtc.sdk.common;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jni.util.PropertiesUtil;
import jni.util.Utils;

public class RtcConst {
	public static final String ServiceName = "rtc.sdk.service";
	public static final String ImText = "text/plain";
	/**
	 * SdkSettings.getEnvSetting sends this value inside the ua.agent string after the terminal
	 * serial number.
	 */
	public static final String sdkVersion = "2.8.5";
	public static final int ACodec_OPUS = 0;
	public static final int ACodec_ILBC = 1;

	public static final int VCodec_H264 = 0;
	public static final int VCodec_VP8 = 1;
	public static final int VCodec_H264MC = 2;
	
	public static final int Video_SD = 0;
	public static final int Video_FL = 1;
	public static final int Video_HD = 2;
	public static final int Video_720P = 3;
	public static final int Video_1080P = 4;
	public static final int Video_HD_Landscape = 5;
	public static final int Video_720P_Landscape = 6;
	public static final int Video_1080P_Landscape = 7;
	
	public static final int Packetization_Moode_0 = 0;
	public static final int Packetization_Moode_1 = 1;
	
	public static final int DeviceEvt_KickedOff = -1500;    //Specifies the event detected when the device is forced to go offline
	public static final int DeviceEvt_MultiLogin = -1501;   //Specifies the event detected when a device logs in multiple times
	
	public static final int CallCode_Success = 200;         //the call is successful
	public static final int CallCode_Forbidden = 403;       //the call is forbidden
	public static final int CallCode_NotFound = 404;        //the user does not exist
	public static final int CallCode_RequestErr = 400;      //request error
	public static final int CallCode_ServerErr = 500;       //server error
	public static final int CallCode_Network = 503;         //Server is unavailable or network is unavailable
	public static final int CallCode_Fail = 480;            //the call fails
	public static final int CallCode_Busy = 486;			//the user is busy
	/**
	 * Shares the value 200 with CallCode_Success, so getCallStatus gives the hang-up text for any
	 * 200 code; no switch there can list both names as cases.
	 */
	public static final int CallCode_Bye = 200;             //the call is hung up
	public static final int CallCode_Timeout = 408;			//the call timeout
	public static final int CallCode_Cancel = 487;          //the call is cancelled
	public static final int CallCode_Reject = 603;          //the call is rejected
	public static final int CallCode_GlobalErr = 600;       //the information cannot be acquired globally
	public static final int CallCode_hasAccepted = 891;     //the call is responsed

	public static final int NoNetwork = -1001;
	public static final int ChangeNetwork = -1002;
	public static final int PoorNetwork = -1003;
	public static final int ReLoginNetwork = -1004;
	
	/**
	 * When true and the array fields below are non-null, getEnvSetting takes element 0 of
	 * SvrAddr_TURN and SvrAddr_TURNDNS; otherwise it uses the single-string forms SvrAddr_turn and
	 * SvrAddr_turndns.
	 */
	public static boolean bNewVersion = true;

	public static String getServerDomain = "";
	public static final String SvrDomain = "rtc.example";

	/**
	 * These arrays stay null until assigned; while SvrAddr_TURN or SvrAddr_TURNDNS is null,
	 * getEnvSetting falls back to the matching string field.
	 */
	public static String[] SvrAddr_UDP	  = null;
	public static String[] SvrAddr_TCP	  = null;
	public static String[] SvrAddr_TLS	  = null;	
	public static String[] SvrAddr_TURN	  = null;	// UDP default turn
	public static String[] SvrAddr_TURNDNS= null;	// dns for udp turn
	public static String[] SvrAddr_REST	  = null;
	public static String[] SvrAddr_UPLOADPAR = null;	
	
	public static String SvrAddr = "203.0.113.10:5095";
	public static String SvrAddr_tls = "203.0.113.11:5086";
	public static String SvrAddr_tcpudp = "203.0.113.10:5095";
	/**
	 * Holds several host:port entries separated by ';'; the fallback path in getEnvSetting passes
	 * the whole string unchanged as ice.svr.
	 */
	public static String SvrAddr_turn = "turn.rtc.example:3578;203.0.113.12:3578;203.0.113.13:3578";	// UDP default turn
	public static String SvrAddr_turndns= "f1g1ns1.dnspod.net";	// Or define by domain
	/**
	 * The property lookup runs once, during class initialization, so a later change to the
	 * properties is not seen unless this field is reassigned.
	 */
	public static String SvrAddr_rest = PropertiesUtil.getInstance().getValue("SvrAddr_rest", "http://203.0.113.14:8090");
	public static String SvrAddr_iceuser	= "YOUR_ICE_USER";
	public static String SvrAddr_icepwd  = "YOUR_ICE_PASSWORD";
	public static String SvrAddr_uploadpar = PropertiesUtil.getInstance().getValue("SvrAddr_uploadpar", "203.0.113.15:8199");
	
	public static boolean bAddressCfg = true;

	public static String logDeaultFolder = "rtcsdk";
	/**
	 * Starts equal to logDeaultFolder; delLog scans whatever path this holds at call time and
	 * returns quietly if it is not an existing directory.
	 */
	public static String LogSaveFolder   = logDeaultFolder;
	public static String VideoResolution = "";
	public static String sdkLogFolder = "";
	
	public static boolean bEnabelDebug	 = true;
	public static int NetMaxLoginCount	 = 3;
	/**
	 * Written as ua.trans by getEnvSetting.
	 */
	public static int TransType = 1;
	public static String UEAPPID_Self = "10";
	public static String UEAPPID_Tianyi = "11";
	public static String UEAPPID_SinaWeiBo = "12";
	public static String UEAPPID_QQ = "13";
	/**
	 * Starts as the UEAPPID_Self value, "10".
	 */
	public static String UEAPPID_Current = UEAPPID_Self;
	
	/**
	 * Empty by default, which leaves the serial part of the ua.agent string as "<>".
	 */
	public static String userTerminalSN	 = "";
	
	public static String UEType_Any = "Any";
	public static String UEType_TV = "TV";
	public static String UEType_Phone = "Phone";
	public static String UEType_PC = "PC";
	public static String UEType_Browser = "Browser";
	public static String UEType_Pad = "Pad";
	public static String UEType_Other = "Other";
	public static String UEType_Current = UEType_Phone;
	
	public static int errorCode = 0;
	public static int samplingInterval = 1000;
	public static int samplingCounter  = 600;
	public static int cnt = 0; 
	
	public static final int CPUThresholdMax = 450;
	
	public static int networkType = -1;
	public static int networkStatus = -1;
	
	public static int isGroup = -1; 
	public static int isCaller;

	public static int avgRecvFramerate = 0;
	public static int avgSendFramerate = 0;
	public static int avgRecvBitrate  = 0;
	public static int avgSendBitrate 	 = 0;
	public static int avgRtt				 	 = 0;
	public static float avgPlr			 = 0;
	
	public static String remote_acc_uri, local_acc_uri;
	public static String ice_rip;
	public static String ice_lip;
	public static String ice_rct;
	public static String ice_lct;
	/**
	 * When false, getEnvSetting leaves out every ice.* key.
	 */
	public static boolean OpenIce = true;
	
	public static boolean isGLRender = true;
	
	public static String callID;
	public static String deviceInfo;
	public static int callBuildTime;
	public static int callType;     //1: voice，2：video
	/**
	 * Takes one of the Video_* values above; the default Video_HD is 2.
	 */
	public static int Video_Resolution = Video_HD; 	//VideoResolution
	public static int Packetization_Moode = 1;     	//packetization mode
	public static boolean bWapNetSupport = true;          // wap
	/**
	 * Days back for the delLog cut-off: with 1 the cut-off is yesterday's yyyyMMdd, so files dated
	 * yesterday or today are kept and older ones deleted.
	 */
	public static int DELLOG_DAYAGO = 1;

	// devices (manufacturer, model) limited to 4CIF video
	public static final String[][] sDevicesOf4CIF = { { "samsung", "SCH-I959" },
			{ "samsung", "SCH-I939" }, { "samsung", "SM-N7509V" },
			{ "HUAWEI", "HUAWEI A199" },
			{ "HUAWEI", "EC6108V8U_pub_gdydx" }, { "HUAWEI", "EC6108V8" },
			{ "samsung", "SCH-N719" }, { "xiaomi", "MI 2SC" },
			{ "unknown", "IP906H" }, { "unknown", "SoftwinerEvb" },
			{ "FiberHome", "HG680U" }, { "unknown", "MeLE Box M9" },
			{ "unknown", "M9" }, };			

	/**
	 * The result always starts with the failed-call prefix and the code, and known codes add a
	 * reason; for example 486 gives the prefix with [486] followed by the busy text, while an
	 * unlisted code such as 500 gets no reason text.
	 */
	public static String getCallStatus(int code) {
		String status = "呼叫失败,错误码[" + code + "]";
		switch (code) {
		case CallCode_Cancel:
			status += "取消呼叫";
			break;
		case CallCode_Fail:
			status += "请确认网络是否良好!";
			break;
		case CallCode_Bye:
			status += "呼叫挂断";
			break;
		case CallCode_Busy:
			status += "用户忙";
			break;
		case CallCode_Forbidden:
			status += "呼叫禁止";
			break;
		case CallCode_NotFound:
			status += "用户不存在";
			break;
		case CallCode_Timeout:
			status += "呼叫超时";
			break;
		case CallCode_Network:
			status += "服务器错误或网络不可用";
			break;
		case CallCode_Reject:
			status += "呼叫拒接";
			break;
		default:
			break;

		}
		return status;
	}

	public static int CallType_Audio = 1;
	public static int CallType_Video = 2;
	/**
	 * CallType_A_V is 3, the Audio bit 1 plus the Video bit 2; each later combined type is 3 plus
	 * one higher bit, for example 7 = 3 + 4, 19 = 3 + 16 and 515 = 3 + 512.
	 */
	public static int CallType_A_V = 3;
	public static int CallType_A_V_M = 7;
	public static int CallType_A_V_L = 11;
	public static int CallType_A_R_V_S = 19;
	public static int CallType_A_R_V_D = 35;
	public static int CallType_A_S_V_R = 67;
	public static int CallType_A_S_V_D = 131;
	public static int CallType_A_D_V_R = 259;
	public static int CallType_A_D_V_S = 515;

	public static int CallDir_Outgoing = 1;
	public static int CallDir_Incoming = 2;
	public static int ErrParameters = -1000;
	
	/**
	 * defaultDeviceSetting uses these strings as keys in its account JSON.
	 */
	public static final String kAccName   = "acc.name";
	public static final String kAccType   = "acc.type";
	public static final String kAccAppID  = "acc.appid";
	public static final String kAccPwd	  = "acc.pwd";
	public static final String kAccRealm  = "acc.realm";
	public static final String kAccUri	  = "acc.uri";
	public static final String kAccSvr	  = "acc.svr";
	public static final String kAccDomain = "acc.domain";
	public static final String kAccExpires= "reg.expires";
	public static final String kAccRetry  = "reg.retry";
	public static final String kAccDo	  = "reg.do";
	public static final String kAccUser   = "acc.user";
	public static final String kAccKaSec  = "ka.sec";
	public static final String kAccKaText = "ka.text";
	public static final String kAccSEType = "se.type";
	public static final String kAccSEMin  = "se.min";
	public static final String kAccSeCur  = "se.cur";
	public static final String kAccRtpPort= "rtp.port";
	public static final String kAccSrtp   = "srtp.mode";

	public static final String kCallType = "t";
	public static final String kCallInfo = "ci";
	public static final String kCallDir = "dir";
	public static final String kCallRemoteUri = "uri";

	public static final String kGrpID = "grpid";
	public static final String kGrpType = "grptype";
	public static final String kGrpname = "kgrpname";
	public static final String kGrpList = "gvcList";
	public static final String kGrpMember  = "member";
	public static final String kGrpRole    = "role";
	public static final String kGrpMembers = "grpmembers";
	public static final String kGrpInviter = "grpinviter";
	public static final String kGrpUpOpType = "upStreamOperationType";
	public static final String kGrpDownOpType = "downStreamOperationType";
	public static final String kGrpStreamState = "kgrpstreamstate";
	public static final String kGrpReplacer = "replacerMember";
	
	public static final String kGrpMemStatus        = "memberStatus";
	public static final String kGrpMemberList       = "memberOperationList";
	public static final String kGrpKickedMembers    = "kickedMemberList";
	public static final String kGrpMemArray         = "memberInfoList";

	public static final String kIdpID = "id";
	public static final String kDeviceName = "terminalModel";
	public static final String kManufacturerName = "terminalBrand";
	public static final String kFlag = "flag";

	public static final String kgvcname = "gvcname";
	public static final String kgvcattendingPolicy = "gvcattendingPolicy";
	public static final String kgvcpassword = "gvcpassword";
	public static final String kgvccreator = "gvccreator";
	public static final String kgvccreatorCalbackURL = "gvccreatorCalbackURL";
	public static final String kgvccreatorCalbackMethod = "gvccreatorCalbackMethod";
	public static final String kgvctype = "gvctype";
	public static final String kgvcterminal = "gvccreatorTerminalType";
	public static final String kgvcmaxmember = "gvcmaxmember";
	public static final String kgvcinvitedList = "gvcinviteeList";
													
	public static final String kinvitedMode = "mode";
	public static final String kinvitedmemberlist = "invitedmemberlist";
	public static final String kscreensplit = "screenSplit";
	public static final String kResolution = "resolution";
	public static final String kauthType = "authType";
	public static final String klivecodec = "codec";
	public static final String kcallbackURL = "callbackURL";
	public static final String krtcaccountID = "rtcaccountID";
	public static final String krequestId = "requestId";
	public static final String kcallId = "callId";
	public static final String kappAccountID = "appAccountID";
	public static final String kappAccountidListStr = "appAccountidListStr";
	public static final String kuserTerminalType = "userTerminalType";
	public static final String kuserTerminalSN = "userTerminalSN";
	public static final String kcapabilityToken = "capabilityToken";
	public static final String kgrantedCapabiltyID = "grantedCapabiltyID";
	public static final String kcode = "code";
	public static final String kreason = "reason";
	public static final String kresponse = "response";

	/**
	 * Read once from the properties at class initialization; "~" is used when no CHAR_KEY value is
	 * set.
	 */
	public static final String char_key = PropertiesUtil.getInstance().getValue("CHAR_KEY", "~");
	public static boolean bCreater = false; //true，管理员moderator；false，非管理员participant
	public static String gCreater = "";

	public static final int groupcall_opt_create           = 0x0101;
	public static final int groupcall_opt_getmemberlist    = 0x0102;
	public static final int groupcall_opt_invitedmemberlist= 0x0103;
	public static final int groupcall_opt_kickedmemberlist = 0x0104;
	public static final int groupcall_opt_strm             = 0x0105;
	public static final int groupcall_opt_close            = 0x0106;
	public static final int groupcall_opt_join             = 0x0107;
	public static final int groupcall_opt_qlist            = 0x0108;
	public static final int groupcall_opt_mdisp            = 0x0109;
	/**
	 * The hex numbering jumps from 0x0109 to 0x0110, so record is 272 in decimal, not 266; the
	 * upload operations below carry on from 0x0113.
	 */
	public static final int groupcall_opt_record           = 0x0110;
	public static final int groupcall_opt_qrecord          = 0x0111;
	public static final int groupcall_opt_mrecord          = 0x0112;
	
	public static final int upload_opt_prepare			   = 0x0113;
	public static final int upload_opt_manage			   = 0x0114;
	public static final int upload_opt_query			   = 0x0115;
	
	/**
	 * Each video group type is its audio counterpart plus 0x14, e.g. 0x0009 + 0x14 = 0x001D for
	 * live.
	 */
	public static final int grouptype_multigrpchatA        = 0x0000;
	public static final int grouptype_multigrpspeakA       = 0x0001;
	public static final int grouptype_multitwoA            = 0x0002;
	public static final int grouptype_microliveA           = 0x0009;
	public static final int grouptype_multigrpchatAV       = 0x0014;
	public static final int grouptype_multigrpspeakAV      = 0x0015;
	public static final int grouptype_multitwoAV           = 0x0016;
	public static final int grouptype_microliveAV          = 0x001D;
	
	public static final int grpmem_status_prepare  = 0x0001;
	public static final int grpmem_status_joined   = 0x0002;
	public static final int grpmem_status_unjoin   = 0x0003;
	public static final int grpmem_status_delete   = 0x0004;
	public static final int grpmem_status_ringing  = 0x0005;
	
	/**
	 * True only when the external storage state is exactly MEDIA_MOUNTED; any other state, such as
	 * read-only or removed, gives false.
	 */
	public static boolean isHaveSDCard() {
		if(android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Expects a file path and creates the directory that would hold it; it returns false when
	 * storage is not mounted, the path is null or empty, or mkdirs fails, and true when the
	 * directory already exists or is created.
	 */
	public static boolean createFolder(String strPath) {
		
		if(!isHaveSDCard() || strPath == null || strPath.equals("")) {
			Utils.PrintLog(5, "RtcConst", "createFolder no sdcard:" + strPath);
			return false;
		}
		
		// Drops everything from the last '/', so "/a/b/log.txt" becomes "/a/b"; the path must
		// therefore contain a '/', because lastIndexOf returns -1 otherwise and substring(0, -1)
		// throws StringIndexOutOfBoundsException.
		strPath = strPath.substring(0, strPath.lastIndexOf("/"));
		File file = new File(strPath);
		if(!file.exists()) {
			if(!file.mkdirs()) {
				return false;
			}
		} 
		
		return true;
	}
	
	/**
	 * File.exists is also true for a directory, so a folder with this name counts as present.
	 */
	public static boolean IsFileExit(String strFileName) {
		
		File file = new File(strFileName);
		if(file.exists()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Deletes the log files in LogSaveFolder whose date prefix sorts before the cut-off from
	 * getDayAgoDate(DELLOG_DAYAGO); it does nothing when storage is not mounted or the folder is
	 * missing.
	 */
	public static void delLog() {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		Utils.PrintLog(5, "RtcConst", "dellog LogSaveFolder:" + LogSaveFolder);
		File folder = new File(LogSaveFolder);
		if (!folder.exists() || !folder.isDirectory()) {
			return;
		}

		// listFiles returns null when the folder cannot be read, so this guard avoids a
		// NullPointerException in the loop.
		File[] files = folder.listFiles();
		if (files == null) {
			return;
		}
		Utils.PrintLog(5, "RtcConst", "dellog DELLOG_DAYAGO:" + DELLOG_DAYAGO);
		// The cut-off is worked out once, before the loop, so every file is measured against the
		// same date.
		String deletetime = getDayAgoDate(DELLOG_DAYAGO);

		for (int i = 0; i < files.length; i++) {
			File file = files[i];
			String logName = file.getName();
			// log files are named "<yyyyMMdd>-..."; delete those older than the cut-off date
			if (logName != null && logName.contains("-")) {
				// Only the text before the first '-' is compared; names without a '-' are never
				// touched.
				String[] strs = logName.split("-");
				String logDate = strs[0];
				// Both strings are fixed-width yyyyMMdd digits, so the string comparison orders
				// them as dates; a prefix equal to the cut-off is kept, and isFile keeps
				// subdirectories out.
				if (logDate.compareTo(deletetime) < 0 && file.isFile() && file.exists()) {
					boolean bret = false;
					// A failed delete only logs false, and any exception is swallowed so the loop
					// goes on to the remaining files.
					try {
						bret = file.delete();
						Utils.PrintLog(5, "RtcConst", "dellog bret:" + bret + " logName:" + logName);
					} catch (Exception e) {
					}
				}
			}
		}

	}
	
	/**
	 * Returns the date diff days before now as yyyyMMdd; a negative diff gives a future date and 0
	 * gives today.
	 */
	public static String getDayAgoDate(int diff) {

		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		Calendar cal = Calendar.getInstance(Locale.CHINA);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// The day may drop to zero or below; the lenient Calendar from getInstance carries it back
		// into earlier months, so day 1 minus 1 becomes the last day of the previous month.
		day = day - diff;
	
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, month);
		cal.set(Calendar.DAY_OF_MONTH, day);
		Date date = new Date(cal.getTimeInMillis());

		return format.format(date);
	}
	
	/**
	 * Maps stream operation codes 0 to 5 to labels that repeat the code as a prefix, for example 2
	 * gives "2:" followed by the text for closing the video live stream; any other value gives the
	 * unknown label.
	 */
	public static String getGrpOptType(int optType) {
		String optStr = "未知";

		switch (optType) {
		case 0:
			optStr = "0:禁言";
			break;
		case 1:
			optStr = "1:解除禁言，给麦";
			break;
		case 2:
			optStr = "2:关闭视频直播";
			break;
		case 3:
			optStr = "3:打开视频直播";
			break;
		case 4:
			optStr = "4:微直播（无语音，有视频）";
			break;
		case 5:
			optStr = "5:微直播（有语音，无视频）";
			break;
		default:
			break;
		}
		return optStr;
	}

	/**
	 * Any type other than the grouptype_* values gives the unknown label.
	 */
	public static String getGrpType(int grpType) {
		String grpTypeStr = "未知";
		switch (grpType) {
		case grouptype_multigrpchatA:
			grpTypeStr = "语音群聊";
			break;
		case grouptype_multigrpspeakA:
			grpTypeStr = "语音对讲";
			break;
		case grouptype_multitwoA:
			grpTypeStr = "两方语音";
			break;
		case grouptype_microliveA:
			grpTypeStr = "语音直播";
			break;
		case grouptype_multigrpchatAV:
			grpTypeStr = "视频群聊";
			break;
		case grouptype_multigrpspeakAV:
			grpTypeStr = "视频对讲";
			break;
		case grouptype_multitwoAV:
			grpTypeStr = "两方视频";
			break;
		case grouptype_microliveAV:
			grpTypeStr = "视频直播";
			break;
		default:
			break;
		}
		return grpTypeStr;
	}

	/**
	 * Maps the grpmem_status_* values to Chinese labels; anything else, including 0, gives the
	 * unknown label.
	 */
	public static String getMemberStatus(int status) {
		String statusStr = "未知";
		switch (status) {
		case grpmem_status_joined:
			statusStr = "已加入";
			break;
		case grpmem_status_unjoin:
			statusStr = "未加入或已退出";
			break;
		case grpmem_status_delete:
			statusStr = "被删除出";
			break;
		case grpmem_status_ringing:
			statusStr = "振铃状态（成员振铃）";
			break;
		case grpmem_status_prepare:
			statusStr = "准备状态（主席正在振铃）";
			break;
		default:
			break;
		}
		return statusStr;
	}

	/**
	 * Returns the constant's own name for each groupcall_opt_* and upload_opt_* value, for use in
	 * logs; an unmatched ID gives "default unknownmessage".
	 */
	public static String getStringID(int ID) {
		String IDStr = "default unknownmessage";
		switch (ID) {
		case groupcall_opt_create://257:
			IDStr = "groupcall_opt_create";
			break;
		case groupcall_opt_getmemberlist://258:
			IDStr = "groupcall_opt_getmemberlist";
			break;
		case groupcall_opt_invitedmemberlist://259:
			IDStr = "groupcall_opt_invitedmemberlist";
			break;
		case groupcall_opt_kickedmemberlist://260:
			IDStr = "groupcall_opt_kickedmemberlist";
			break;
		case groupcall_opt_strm://261:
			IDStr = "groupcall_opt_strm";
			break;
		case groupcall_opt_close://262:
			IDStr = "groupcall_opt_close";
			break;
		case groupcall_opt_join://263:
			IDStr = "groupcall_opt_join";
			break;
		case groupcall_opt_qlist://264:
			IDStr = "groupcall_opt_qlist";
			break;
		case groupcall_opt_mdisp://265:
			IDStr = "groupcall_opt_mdisp";
			break;
		case groupcall_opt_record://272:
			IDStr = "groupcall_opt_record";
			break;
		case groupcall_opt_qrecord://273:
			IDStr = "groupcall_opt_qrecord";
			break;
		case groupcall_opt_mrecord://274:
			IDStr = "groupcall_opt_mrecords";
			break;
		case upload_opt_prepare://275:
			IDStr = "upload_opt_prepare";
			break;
		case upload_opt_manage://276:
			IDStr = "upload_opt_manage";
			break;
		case upload_opt_query://277:
			IDStr = "upload_opt_query";
			break;
		default:
			IDStr = "default unknownmessage";
			break;
		}
		return IDStr;
	}
}
