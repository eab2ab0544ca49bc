// Stands in for the natives of jni.sip.Account (the native SIP engine): see SipEngine.
package jni.natives;

import jni.sip.Account;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = Account.class, isInAndroidSdk = false)
public class ShadowAccount {

    @RealObject
    Account account;

    @Implementation
    protected int Register(String opts) {
        // SipEngine answers the registration on the main looper; no SIP server is contacted.
        return SipEngine.register(account, opts);
    }

    @Implementation
    protected int Release(int accId) {
        return SipEngine.release(accId);
    }

    @Implementation
    protected int Refresh(int accId) {
        return SipEngine.refresh(accId);
    }

    @Implementation
    protected int SendIm(int accId, String uri, String type, String msg) {
        return SipEngine.sendIm(accId, uri, type, msg);
    }
}
