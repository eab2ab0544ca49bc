// Stand-in for the VLC player library's listener (com.vlc.lib): the events the player view fires,
// on the main thread.
package com.vlc.lib.listener;

public interface MediaListenerEvent {

    void eventPlayInit(boolean mbPlayerInitOK);

    void eventBuffing(int buffCache, float buffing);

    /** The media stopped: true when through an error, false when it reached its end. */
    void eventStop(boolean isOperation);

    void eventTimeChanged(long curTime);

    void eventError(int netError, boolean isInitError);

    void eventPlay(boolean isPlaying);

    void eventSeekComplete();
}
