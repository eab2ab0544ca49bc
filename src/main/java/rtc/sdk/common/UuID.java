package rtc.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** This device's id for the platform (the user terminal serial number): made once, then kept. */
public class UuID {

	private static UuID sInstance = null;

	public static synchronized UuID getInstance() {
		if (sInstance == null)
			sInstance = new UuID();
		return sInstance;
	}

	public synchronized String getUDID(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences("rtc_sdk_udid", Context.MODE_PRIVATE);
		String id = prefs.getString("udid", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("udid", id).apply();
		}
		return id;
	}
}
