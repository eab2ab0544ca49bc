/*
 * Carries one poll result as four strings: a call flag, a caller icon, a message and a session. It
 * can be filled from a JSON string, through setters or from a Parcel. It writes itself to a Parcel
 * so it can travel as an Intent extra.
 */
package org.zenribex.loope.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LoopEntity implements Parcelable {
    private String iscall;
    private String callUserIcon;
    private String callMessage;
    public String callSession;

    public LoopEntity() {
    }

    public String getCallMessage() {
        return callMessage;
    }

    public String getCallSession() {
        return callSession;
    }

    public String getCallUserIcon() {
        return callUserIcon;
    }

    public String getIscall() {
        return iscall;
    }

    public void setCallMessage(String callMessage) {
        this.callMessage = callMessage;
    }

    public void setCallSession(String callSession) {
        this.callSession = callSession;
    }

    public void setCallUserIcon(String callUserIcon) {
        this.callUserIcon = callUserIcon;
    }

    public void setIscall(String iscall) {
        this.iscall = iscall;
    }

    @Override
    public String toString() {
        return "LoopEntity{" +
                "iscall='" + iscall + '\'' +
                ", callUserIcon='" + callUserIcon + '\'' +
                ", callMessage='" + callMessage + '\'' +
                ", callSession='" + callSession + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.iscall);
        dest.writeString(this.callUserIcon);
        dest.writeString(this.callMessage);
        dest.writeString(this.callSession);
    }

    /**
     * Reads the four strings in the same order that writeToParcel writes them; changing either
     * order alone would put values into the wrong fields.
     */
    public LoopEntity(Parcel in) {
        this.iscall = in.readString();
        this.callUserIcon = in.readString();
        this.callMessage = in.readString();
        this.callSession = in.readString();
    }

    public static final Creator<LoopEntity> CREATOR = new Creator<LoopEntity>() {
        @Override
        public LoopEntity createFromParcel(Parcel source) {
            return new LoopEntity(source);
        }

        @Override
        public LoopEntity[] newArray(int size) {
            return new LoopEntity[size];
        }
    };

    /**
     * Parses an object such as
     * {"iscall":"1","callUserIcon":"a","callMessage":"b","callSession":"c"}; getString also turns
     * a number such as 1 into the string "1". A missing key throws, so that field and those after
     * it stay null. The failure is only printed, so the caller still gets an object that may hold
     * nulls.
     */
    public LoopEntity(String entity) {
        try {
            Log.e("Agora", "entity: => " + entity);

            JSONObject object = new JSONObject(entity);
            this.iscall = object.getString("iscall");
            this.callUserIcon = object.getString("callUserIcon");
            this.callMessage = object.getString("callMessage");
            this.callSession = object.getString("callSession");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
