// Stands in for the native media engine's side of VideoInfoAndroid: receives the device's make and
// model.
package org.webrtc.natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.webrtc.videoengine.VideoInfoAndroid;

@Implements(VideoInfoAndroid.class)
public class ShadowVideoInfoAndroid {

    @Implementation
    protected void ProvideOsBuildInfo(String manufacturer, int manufacturerLen, String model, int modelLen, long context) {
        MediaEngine.text("ProvideOsBuildInfo", context, "manufacturer=" + manufacturer.substring(0, manufacturerLen)
                + " model=" + model.substring(0, modelLen));
    }
}
