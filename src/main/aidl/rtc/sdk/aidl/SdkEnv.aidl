package rtc.sdk.aidl;

import rtc.sdk.aidl.SdkAcc;

/** What SdkService hands a bound client: a way to create accounts in the service. */
interface SdkEnv {
	SdkAcc createAccount();
}
