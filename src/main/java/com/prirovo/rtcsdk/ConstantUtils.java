package com.prirovo.rtcsdk;

import rtc.sdk.common.RtcConst;

public class ConstantUtils {

	/**
	 * Maps the page's callType to the SDK's call type. The page counts as RtcConst.callType does,
	 * 1 for voice and 2 for video; a video call carries audio too, so it becomes
	 * CallType_A_V. Any other number is taken as an SDK call type already.
	 */
	public static int getCallType(int callType) {
		switch (callType) {
		case 1:
			return RtcConst.CallType_Audio;
		case 2:
			return RtcConst.CallType_A_V;
		default:
			return callType;
		}
	}
}
