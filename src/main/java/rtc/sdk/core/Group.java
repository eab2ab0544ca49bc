package rtc.sdk.core;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A group call this account takes part in: its id, type and name, the call that carries it, and
 * whether this account invited the others. It watches its call and hands the close on to its own
 * observer (RestMgr), which then forgets the group.
 */
public class Group implements CallObserver {

	public String mID;
	public int mType;
	public String mgvcname;
	public RtcCall mCall = null;
	public boolean mbGrpInviter = false;
	CallObserver mEvt = null;

	public Group(String id) {
		mID = id;
	}

	public void setObserver(CallObserver evt) {
		mEvt = evt;
	}

	/**
	 * The call infos the engine hands over with a group call (onNewCallEx), as JSON: grpid,
	 * grptype, grpinviter, uri and, if the group has one, kgrpname. Unreadable infos give an
	 * empty object.
	 */
	public static JSONObject ParseCallInfos(String infos) {
		try {
			return new JSONObject(infos);
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}

	@Override
	public void onClose(RtcCall call, int nType) {
		if (mEvt != null)
			mEvt.onClose(call, nType);
	}

	@Override
	public void filterInfo(RtcCall call, JSONObject info) {
		try {
			info.put("grpid", mID);
			info.put("grptype", mType);
			info.put("grpinviter", mbGrpInviter);
			if (mgvcname != null)
				info.put("kgrpname", mgvcname);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
