package com.yy.sdk.config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's frozen state as the service keeps it: frozen until expireTime (server seconds), for
 * frozenLength seconds in all, for the given reason.
 */
public class FrozenInfo implements Parcelable {
    public int uid;
    public int status;
    public int expireTime;
    public int now;
    public int frozenLength;
    public String reason;

    public FrozenInfo() {
    }

    FrozenInfo(Parcel in) {
        uid = in.readInt();
        status = in.readInt();
        expireTime = in.readInt();
        now = in.readInt();
        frozenLength = in.readInt();
        reason = in.readString();
    }

    /** Frozen while the status is set and the end lies ahead of the server's now. */
    public boolean isFrozen() {
        return status != 0 && expireTime > now;
    }

    public String getFrozenReason() {
        return reason;
    }

    public int getRemainSeconds() {
        return Math.max(0, expireTime - now);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(status);
        dest.writeInt(expireTime);
        dest.writeInt(now);
        dest.writeInt(frozenLength);
        dest.writeString(reason);
    }

    public static final Creator<FrozenInfo> CREATOR = new Creator<FrozenInfo>() {
        @Override
        public FrozenInfo createFromParcel(Parcel in) {
            return new FrozenInfo(in);
        }

        @Override
        public FrozenInfo[] newArray(int size) {
            return new FrozenInfo[size];
        }
    };
}
