// Stand-in for the video-call engine's event handler (a native engine with a cloud service behind
// it): the events the answer screens listen to. The engine calls them on its own thread.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** This side is in the channel. */
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    /** Another side is in the channel (or came in later). */
    public void onUserJoined(int uid, int elapsed) {
    }

    /** The first frame of another side's video has arrived. */
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    /** Another side left the channel. */
    public void onUserOffline(int uid, int reason) {
    }
}
