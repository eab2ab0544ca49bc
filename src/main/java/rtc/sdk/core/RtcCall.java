/*
 * Wraps one native SIP call as a Connection. bindIncoming or bindOutgoing must run first to create
 * the inner SipCall; until then most methods do nothing or return -1. User actions such as accept,
 * disconnect and the media controls go down to mSip, and the SipCall callbacks go up to the
 * ConnectionListener and the CallObserver. Quality samples, ICE details and error codes collect in
 * static RtcConst fields shared by every call. When a call ends, uploadLog averages them, posts
 * them as JSON on a background thread and resets them, while clearing mSip keeps disconnect and
 * onFail from repeating the hangup and upload.
 */
package rtc.sdk.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import jni.media.RtcMediaJava;
import jni.sip.Call;
import jni.util.Utils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.videoengine.VideoCaptureDeviceInfoAndroid;

import rtc.sdk.clt.RtcClientImpl;
import rtc.sdk.common.RtcConst;
import rtc.sdk.iface.Connection;
import rtc.sdk.iface.ConnectionListener;

public class RtcCall implements Connection {
    static final String mDebugTag = "RtcCall";
    /**
     * Receives the call progress events (connecting, connected, video, net status, disconnected)
     * from the SipCall callbacks; null means nobody is told, and onAccept then also skips setting
     * beginTime.
     */
    ConnectionListener mListener;
    /**
     * Doubles as the open flag: it is non-null from bind until the first of disconnect, ignore,
     * onClose or onFail clears it.
     */
    public SipCall mSip = null;
    /**
     * Told once through onClose when the call ends, then cleared, so a second end path does not
     * notify it again.
     */
    CallObserver mEvt = null;
    /**
     * beginTime and endTime give the call duration, and bindTime is subtracted from beginTime to
     * get RtcConst.callBuildTime.
     */
    long beginTime = 0;
    long endTime = 0;
    /**
     * lastLogTime and curLogTime throttle statistics sampling in onNetStatus to one sample per
     * RtcConst.samplingInterval.
     */
    long lastLogTime = 0;
    long curLogTime = 0;
    long bindTime = 0;

    private static String getTodayString() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss.SSS");
        return format.format(new Date());
    }

    /**
     * Stores the incoming call data on a new SipCall and returns this so the call can be chained;
     * the call type is also written to the shared RtcConst.callType used by the log upload.
     */
    public RtcCall bindIncoming(int callId, String numInfo, String strCallInfo, int nType) {
        bindTime = System.currentTimeMillis();
        Utils.PrintLog(5, mDebugTag, "bindIncoming: callType=" + nType + ", bindTime=" + bindTime);
        RtcConst.callType = nType;
        mSip = new SipCall(callId);
        mSip.mCallType = nType;
        mSip.mRemoteUri = numInfo;
        mSip.mCallInfo = strCallInfo;
        return this;
    }

    /**
     * Same as bindIncoming for a call this side places, with bindTime marking the start of call
     * setup.
     */
    public RtcCall bindOutgoing(int callId, String caller, String callee, int nType) {
        bindTime = System.currentTimeMillis();
        Utils.PrintLog(5, mDebugTag, "bindOutgoing: callType=" + nType + ", bindTime=" + bindTime);
        RtcConst.callType = nType;
        mSip = new SipCall(callId, caller, callee, nType);
        return this;
    }

    @Override
    public void setIncomingListener(ConnectionListener l) {
        mListener = l;
    }

    @Override
    public void accept(int nType) {
        // Before a bind, accepting does nothing and leaves beginTime at 0.
        if (mSip != null) {
            // without a camera the call is accepted as audio only
            if (!VideoCaptureDeviceInfoAndroid.bHaveCamera) {
                mSip.accept(RtcConst.CallType_Audio);
            } else {
                mSip.accept(nType);
            }
            beginTime = System.currentTimeMillis();
            // Build time is accept time minus bind time, for example bindTime 1000 and beginTime
            // 3500 give 2500 ms.
            RtcConst.callBuildTime = (int) (beginTime - bindTime);
            Utils.PrintLog(5, mDebugTag, "void accept beginTime " + beginTime
                    + ", callbuildtime=" + RtcConst.callBuildTime);
        }
    }

    @Override
    public void ignore() {
        // Drops the call without a hangup, so no observer is told and no log is uploaded.
        mListener = null;
        mSip = null;
    }

    @Override
    public void reject() {
        disconnect();
    }

    @Override
    public void disconnect() {
        // a call already closed or failed through the engine has uploaded its log
        boolean open = mSip != null;
        if (mSip != null) {
            // Hangup comes before clearing mSip, and the observer is told after it, whether or not
            // the call was still open.
            mSip.hangup();
            endTime = System.currentTimeMillis();
            Utils.PrintLog(
                    5,
                    mDebugTag,
                    "void disconnect() endTime" + endTime + " timedur:"
                            + FormatTime(endTime - beginTime)
            );
            mSip = null;
        }
        if (mEvt != null) {
            mEvt.onClose(this, 0);
            mEvt = null;
        }
        Utils.PrintLog(5, mDebugTag, "disconnect");
        if (open) uploadLog();
    }

    /**
     * Splits a millisecond span into days, hours, minutes and seconds; for example 3723000 gives
     * 0, 1, 2 and 3 and returns "hh:1mm:2ss:3", while days are printed but left out of the result
     * and 0 returns null.
     */
    public String FormatTime(long timeInterval) {
        if (timeInterval == 0) {
            return null;
        } else {
            long day = timeInterval / (24 * 60 * 60 * 1000);
            long hour = (timeInterval / (60 * 60 * 1000) - day * 24);
            long min = ((timeInterval / (60 * 1000)) - day * 24 * 60 - hour * 60);
            long s = timeInterval / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60;
            System.out.println(day + "天" + hour + "小时" + min + "分" + s + "秒");
            return "hh:" + hour + "mm:" + min + "ss:" + s;

        }
    }

    @Override
    public void sendDigits(char c) {
        if (mSip != null) mSip.sendDtmf(c);
    }

    @Override
    public void buildVideo(Object obj) {
        if (mSip != null) mSip.buildVideo(obj);
    }

    @Override
    public String info() {
        // Stays null when no call is bound; otherwise the observer may edit the engine's JSON
        // before it is turned to text.
        String strInfo = null;
        if (mSip != null) {
            JSONObject joInfo = mSip.info();
            if (mEvt != null) mEvt.filterInfo(this, joInfo);
            strInfo = joInfo.toString();
        }
        return strInfo;
    }

    @Override
    public void setMuted(Boolean muted) {
        if (mSip != null) {
            // The Boolean is unboxed here, so a null argument throws instead of being treated as
            // false.
            mSip.muteMic(muted ? 1 : 0);
        }
    }

    public void setObserver(CallObserver evt) {
        mEvt = evt;
    }

    public CallObserver getObserver() {
        return mEvt;
    }

    /**
     * Static because it reads only the shared RtcConst fields, so it reports whichever call last
     * filled them.
     */
    public static void uploadLog() {
        String supportInfo = "DeviceInfo: " + RtcConst.deviceInfo;

        // the sums are averaged over the samples taken (none taken leaves them at 0)
        int samples = Math.max(RtcConst.cnt, 1);
        RtcConst.avgRecvFramerate /= samples;
        RtcConst.avgRecvBitrate /= samples;
        RtcConst.avgSendFramerate /= samples;
        RtcConst.avgSendBitrate /= samples;
        RtcConst.avgPlr /= samples;
        RtcConst.avgRtt /= samples;

        Utils.PrintLog(5, mDebugTag, supportInfo);
        String uploadLog = "videoInfo: "
                + "errorCode: " + RtcConst.errorCode + ", "
                + "ice local candidate type: " + (RtcConst.ice_lct) + ", "
                + "ice local ip: " + (RtcConst.ice_lip) + ", "
                + "ice remote candidate type: " + (RtcConst.ice_rct) + ", "
                + "ice remote ip: " + (RtcConst.ice_rip) + ", "
                + "call ID: " + RtcConst.callID + ", "
                + "isCaller: " + RtcConst.isCaller + ", "
                + "local acc uri: " + RtcConst.local_acc_uri + ", "
                + "remote acc uri: " + RtcConst.remote_acc_uri + ", "
                + "callType: " + RtcConst.callType + ", "
                + "callBuildTime: " + RtcConst.callBuildTime + ", "//ms
                + "networkType: " + RtcConst.networkType + ", "
                + "networkStatus: " + RtcConst.networkStatus + ", "
                + "isGroup: " + RtcConst.isGroup
        ;

        Utils.PrintLog(5, mDebugTag, uploadLog);
        uploadLog = "videoInfo: "
                + "avgRF=" + RtcConst.avgRecvFramerate + ", "
                + "avgRB=" + RtcConst.avgRecvBitrate + ", "
                + "avgSF=" + RtcConst.avgSendFramerate + ", "
                + "avgSB=" + RtcConst.avgSendBitrate + ", "
                + "avgplr=" + RtcConst.avgPlr + ", "
                + "avgrtt=" + RtcConst.avgRtt + ", "
                + "cnt=" + RtcConst.cnt
        ;
        Utils.PrintLog(5, mDebugTag, uploadLog);

        // The HTTP post runs on its own thread so a call end never waits on the network; failures
        // are only logged.
        new Thread() {
            public void run() {
                super.run();
                try {

                    Utils.PrintLog(5, mDebugTag, "Prepare to upload Log to server");
                    JSONObject entity = new JSONObject();

                    // accumulate adds each shared value under its key; all of them are read before
                    // parameterInitiate clears them below.
                    entity.accumulate("deviceInfo", RtcConst.deviceInfo);
                    entity.accumulate("local_acc_uri", RtcConst.local_acc_uri);
                    entity.accumulate("remote_acc_uri", RtcConst.remote_acc_uri);
                    entity.accumulate("isCaller", RtcConst.isCaller);
                    entity.accumulate("ice_lct", RtcConst.ice_lct);
                    entity.accumulate("ice_lip", RtcConst.ice_lip);
                    entity.accumulate("ice_rct", RtcConst.ice_rct);
                    entity.accumulate("ice_rip", RtcConst.ice_rip);
                    entity.accumulate("callID", RtcConst.callID);

                    entity.accumulate("errorCode", RtcConst.errorCode);
                    entity.accumulate("callType", RtcConst.callType);
                    entity.accumulate("callBuildTime", RtcConst.callBuildTime);
                    entity.accumulate("networkType", RtcConst.networkType);
                    entity.accumulate("networkStatus", RtcConst.networkStatus);
                    entity.accumulate("isGroup", RtcConst.isGroup);
                    entity.accumulate("avgRecvFramerate", RtcConst.avgRecvFramerate);
                    entity.accumulate("avgSendFramerate", RtcConst.avgSendFramerate);
                    entity.accumulate("avgRecvBitrate", RtcConst.avgRecvBitrate);
                    entity.accumulate("avgSendBitrate", RtcConst.avgSendBitrate);
                    entity.accumulate("avgRtt", RtcConst.avgRtt);
                    entity.accumulate("avgPlr", RtcConst.avgPlr);
                    // Resetting here, after the snapshot and before the post, lets the next call
                    // start sampling from zero however long the upload takes.
                    parameterInitiate();

                    String body = entity.toString();

                    Utils.PrintLog(5, mDebugTag, "uploadLog:2: EntitySize=" + body.length());
                    String url = "http://" + RtcConst.SvrAddr_uploadpar + "/logservice/log/upload";
                    Utils.PrintLog(5, mDebugTag, "uploadLogSvr :" + url);
                    HttpPost httpPost = new HttpPost(url);
                    httpPost.setHeader("Content-Type", "application/json");
                    HttpClient httpClient = new DefaultHttpClient();
                    // Both the read and the connect timeouts are 10000 ms, so a dead log server
                    // stops the thread after about 10 seconds per phase.
                    httpClient.getParams().setParameter(
                            CoreConnectionPNames.SO_TIMEOUT, 10000);
                    httpClient.getParams().setParameter(
                            CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
                    String result = "";
                    httpPost.setEntity(new StringEntity(body, "UTF-8"));
                    HttpResponse response = httpClient.execute(httpPost);
                    int responseCode = response.getStatusLine().getStatusCode();
                    Utils.PrintLog(5, mDebugTag, "ResponseCode:" + responseCode);
                    // Only a 200 reply has its body read and logged; any other status is just
                    // logged as a code.
                    if (responseCode == HttpStatus.SC_OK) {
                        HttpEntity resEntity = response.getEntity();
                        result = (resEntity == null) ? result : EntityUtils.toString(resEntity, "utf-8");
                        Utils.PrintLog(1, mDebugTag, result);
                    }
                    httpClient.getConnectionManager().shutdown();
                } catch (Exception e) {
                    Utils.PrintLog(5, mDebugTag, "uploadLog fail:" + e.toString());
                }

            }
        }.start();
    }

    /**
     * Restores every shared log field to its starting value: zero for the counters and sums, null
     * for the strings, and -1 for isGroup.
     */
    public static void parameterInitiate() {
        RtcConst.avgRecvFramerate = 0;
        RtcConst.avgSendFramerate = 0;
        RtcConst.avgRecvBitrate = 0;
        RtcConst.avgSendBitrate = 0;
        RtcConst.avgRtt = 0;
        RtcConst.avgPlr = 0;
        RtcConst.cnt = 0;
        RtcConst.errorCode = 0;
        RtcConst.deviceInfo = null;
        RtcConst.local_acc_uri = null;
        RtcConst.remote_acc_uri = null;
        RtcConst.callID = null;
        RtcConst.ice_lct = null;
        RtcConst.ice_lip = null;
        RtcConst.ice_rct = null;
        RtcConst.ice_rip = null;
        RtcConst.isCaller = 0;
        RtcConst.callType = 0;
        RtcConst.callBuildTime = 0;
        RtcConst.isGroup = -1;
    }


    @Override
    public Object createVideoPreviewView(Context context) {
        // No preview view is made here; createVideoView with bPreview true builds the local view.
        return null;
    }

    @Override
    public Object createVideoView(boolean bPreview, Context context, boolean glsupport) {
        // This device model is always forced off GL rendering, whatever the caller asked for.
        String model = android.os.Build.MODEL;
        if (model != null) {
            if (model.equals("HTC 802d")) glsupport = false;
        }
        // isGLRender is only ever turned off here, so once one view is made without GL, later
        // remote views stay non-GL too.
        if (!glsupport) RtcConst.isGLRender = false;
        return bPreview ? RtcMediaJava.CreateLocalVideo(context)
                : RtcMediaJava.CreateRemoteVideo(context, RtcConst.isGLRender);
    }

    @Override
    public int takeRemotePicture(final String filename) {
        // Returns 0 only when a call and camera exist, the folder can be made, and the file is
        // present after the engine writes it; otherwise -1.
        int ret = -1;
        if (mSip != null && VideoCaptureDeviceInfoAndroid.bHaveCamera) {
            if (RtcConst.createFolder(filename)) {
                mSip.takeRemotePicture(filename);
                if (RtcConst.IsFileExit(filename)) {
                    Utils.PrintLog(1, mDebugTag, "takeRemotePicture success:" + filename);
                    ret = 0;
                }
            }
        }

        return ret;
    }

    @Override
    public int fillSend(int nTag) {
        // Returns -1 with no bound call, otherwise whatever the engine returns.
        return (mSip != null) ? mSip.fillSend(nTag) : -1;
    }

    @Override
    public int setCameraAngle(int angle) {
        if (mSip != null && VideoCaptureDeviceInfoAndroid.bHaveCamera) {
            return mSip.setCameraAngle(angle);
        }
        return -1;
    }

    @Override
    public void setCamera(int index) {
        if (mSip != null && VideoCaptureDeviceInfoAndroid.bHaveCamera) mSip.selectCamera(index);
    }

    @Override
    public void ctbriVideoProcessing(int contrast, int brightness, int gamma) {
        if (mSip != null && VideoCaptureDeviceInfoAndroid.bHaveCamera) {
            mSip.ctbriVideoProcessing(contrast, brightness, gamma);
        }
    }


    @Override
    public void resetVideoViews() {
        // Needs both a bound call and a camera before the shared camera is reset.
        if (mSip != null && VideoCaptureDeviceInfoAndroid.bHaveCamera) RtcMediaJava.resetCamera();
    }

    @Override
    public int callRecordStart(String filename) {
        // Unlike takeRemotePicture, recording needs no camera; success is judged by the file
        // existing right after the start call.
        if (mSip == null) return -1;
        if (RtcConst.createFolder(filename)) {
            mSip.callRecordStart(filename);
            if (RtcConst.IsFileExit(filename)) {
                Utils.PrintLog(1, mDebugTag, "callRecord success:" + filename);
                return 0;
            }
        }
        return -1;
    }

    @Override
    public int callRecordStop() {
        if (mSip == null) return -1;
        return mSip.callRecordStop();
    }

    @Override
    public long getCallDuration() {
        // Negative spans are clamped to 0, for example while the call is still open and endTime is
        // still 0.
        long callDuration = endTime - beginTime;
        if (callDuration >= 0)
            return callDuration;
        else
            return 0;

    }

    /**
     * Inner class so its callbacks can reach the owning call's listener, observer, timestamps and
     * mSip.
     */
    class SipCall extends Call {
        @Override
        protected int onRing() {
            if (mListener != null) mListener.onConnecting();
            return super.onRing();
        }

        @Override
        protected int onAccept() {
            // beginTime and the build time are only set when a listener is registered.
            if (mListener != null) {
                mListener.onConnected();
                beginTime = System.currentTimeMillis();
                RtcConst.callBuildTime = (int) (beginTime - bindTime);
                Utils.PrintLog(5, mDebugTag, "void onAccept beginTime " + beginTime
                        + ", callbuildtime=" + RtcConst.callBuildTime);
            }
            return super.onAccept();
        }

        @Override
        protected int onClose() {
            // Clearing mSip first makes a later disconnect skip the hangup and the second upload.
            mSip = null;
            endTime = System.currentTimeMillis();
            Utils.PrintLog(
                    5,
                    mDebugTag,
                    "void disconnect() endTime" + endTime + " timedur:"
                            + RtcCall.this.FormatTime(endTime - beginTime)
            );
            if (mListener != null) mListener.onDisconnected(RtcConst.CallCode_Bye);
            if (mEvt != null) {
                mEvt.onClose(RtcCall.this, 0);
                mEvt = null;
            }
            // Uploads every time this callback runs, since unlike onFail it does not check mSip
            // first.
            RtcCall.uploadLog();
            return super.onClose();
        }

        @Override
        protected int onFail(int nStatus, String info) {
            // For this status the real cause is read from the reason text after "cause=", for
            // example "cause=486" gives status 486, while "200" and "891" both map to
            // CallCode_hasAccepted.
            if (nStatus == 1008) {
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    if (jsonObject.has("reason")) {
                        String data = jsonObject.getString("reason");
                        int start = data.indexOf("cause=");
                        int end = data.length();
                        data = data.substring(start + 6, end);
                        if (data != null) {
                            if (data.equals("200") || data.equals("891"))
                                nStatus = RtcConst.CallCode_hasAccepted;
                            else
                                nStatus = Integer.parseInt(data);
                        }
                    }
                } catch (JSONException | NumberFormatException | IndexOutOfBoundsException e) {
                    // a reason without a plain cause number keeps the status 1008
                    e.printStackTrace();
                }
                Utils.PrintLog(5, mDebugTag, "void onFail() nStatus" + nStatus + "   info:" + info);
            }
            // The final status is stored for the log upload even when the call was already closed.
            RtcConst.errorCode = nStatus;
            // Only the first end path does the notify, timing and upload work; a failure after
            // close or disconnect just records the error code.
            if (mSip != null) {
                mSip = null;
                if (mListener != null) {
                    mListener.onDisconnected(nStatus);
                    // After notifying the listener, a server error switches the account's
                    // keep-alive through RtcClientImpl.acc.
                    if (nStatus == RtcConst.CallCode_ServerErr)
                        RtcClientImpl.acc.switchKa();
                }
                if (mEvt != null) {
                    mEvt.onClose(RtcCall.this, 0);
                    mEvt = null;
                }
                endTime = System.currentTimeMillis();
                Utils.PrintLog(
                        5,
                        mDebugTag,
                        "void disconnect() endTime" + endTime + " timedur:"
                                + RtcCall.this.FormatTime(endTime - beginTime)
                );
                RtcCall.uploadLog();
            }
            return super.onFail(nStatus, info);
        }


        @Override
        protected int onVideo() {
            if (mListener != null) mListener.onVideo();
            return super.onVideo();
        }

        @Override
        protected int onNetStatus(final int nSend, final String strInfo) {
            // With no listener the status is neither forwarded nor parsed, and 1 is returned.
            if (mListener != null) {
                mListener.onNetStatus(nSend, strInfo);
                Utils.PrintLog(5, mDebugTag, "in onNetStatus");
                // An empty status is forwarded to the listener but returns -1 without being
                // parsed.
                if (strInfo == null || TextUtils.isEmpty(strInfo)) {
                    return -1;
                }
                try {
                    JSONObject info = new JSONObject(strInfo);
                    if (info.has("msg")) {
                        curLogTime = System.currentTimeMillis();
                        // sample the statistics at most once per interval, up to the sampling count
                        if (curLogTime - lastLogTime >= RtcConst.samplingInterval
                                && RtcConst.cnt < RtcConst.samplingCounter) {
                            lastLogTime = curLogTime;
                            RtcConst.avgRtt += info.getInt("rtt");
                            // Packet loss is stored as plr divided by 100, for example 250 adds
                            // 2.5, and each sample adds to sums that uploadLog later divides by
                            // cnt.
                            RtcConst.avgPlr += info.getInt("plr") / 100.0F;
                            RtcConst.avgRecvBitrate += info.getInt("rb");
                            RtcConst.avgRecvFramerate += info.getInt("rf");
                            RtcConst.avgSendBitrate += info.getInt("sb");
                            RtcConst.avgSendFramerate += info.getInt("sf");
                            RtcConst.cnt++;
                        }
                        // The call identifiers and ICE candidates are overwritten by every message
                        // that carries a callid, so the last one before the upload wins.
                        if (info.has("callid")) {
                            RtcConst.isCaller = info.getInt("isclr");
                            RtcConst.ice_lct = info.getString("lct");
                            RtcConst.ice_lip = info.getString("lip");
                            RtcConst.ice_rct = info.getString("rct");
                            RtcConst.ice_rip = info.getString("rip");
                            RtcConst.callID = info.getString("callid");
                            RtcConst.local_acc_uri = info.getString("lauri");
                            RtcConst.remote_acc_uri = info.getString("rauri");
                        }
                    }
                } catch (JSONException e) {
                    // A missing key or bad JSON drops the rest of that message but still returns
                    // 1; a sample already added stays counted.
                    Utils.PrintLog(5, mDebugTag, "in onNetStatus info 4");
                    e.printStackTrace();
                }
            }

            return 1;
        }

        public SipCall(int nCallId) {
            super(nCallId);
        }

        public SipCall(int nCallId, String caller, String callee, int callType) {
            super(nCallId, caller, callee, callType);
        }
    }
}
