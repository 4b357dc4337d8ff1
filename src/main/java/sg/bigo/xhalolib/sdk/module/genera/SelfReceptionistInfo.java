/*
 * Snapshot of the current user's own receptionist state: identity, time, name, counters, bonus and
 * a flags bitmask. It is decoded from the protocol byte buffer in one field order and carried
 * across processes as a Parcel in another. It is also compared, hashed and copied for change
 * detection. The two flag bits are read and toggled through dedicated accessors.
 */
package sg.bigo.xhalolib.sdk.module.genera;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class SelfReceptionistInfo implements Parcelable, Marshallable {
    int uid;
    long time;
    /**
     * Defaults to empty, so a fresh instance has a non-null name until a parcel or buffer supplies
     * one.
     */
    public String name = "";
    public int todayCount;
    public int totalCount;
    public int bonus;
    public int rewardCount;
    public int flags;

    /**
     * Bit 0 and bit 1 of flags; other bits are kept as received.
     */
    private static final int FLAG_FIRST = 1 << 0;
    private static final int FLAG_SECOND = 1 << 1;

    public static final Parcelable.Creator<SelfReceptionistInfo> CREATOR = new SelfReceptionistInfoCreator();

    public SelfReceptionistInfo() {
    }

    /**
     * Parcel order is uid, time, name, rewardCount, bonus, todayCount, totalCount, flags. It must
     * match writeToParcel exactly, and it differs from the byte buffer order in unmarshall.
     */
    protected SelfReceptionistInfo(Parcel in) {
        uid = in.readInt();
        time = in.readLong();
        name = in.readString();
        rewardCount = in.readInt();
        bonus = in.readInt();
        todayCount = in.readInt();
        totalCount = in.readInt();
        flags = in.readInt();
    }

    // Only read from the wire; never marshalled.
    @Override
    public int size() {
        return 0;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        return null;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Wire order is int uid, long time, then bonus, todayCount, totalCount, rewardCount and
        // flags as ints, then the name string. That puts 32 fixed bytes before the name (4 + 8 +
        // 5×4). An underflow is rethrown as InvalidProtocolData, and any fields read before it
        // stay assigned.
        try {
            uid = in.getInt();
            time = in.getLong();
            bonus = in.getInt();
            todayCount = in.getInt();
            totalCount = in.getInt();
            rewardCount = in.getInt();
            flags = in.getInt();
            name = ProtoUtil.getString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeLong(time);
        dest.writeString(name);
        dest.writeInt(rewardCount);
        dest.writeInt(bonus);
        dest.writeInt(todayCount);
        dest.writeInt(totalCount);
        dest.writeInt(this.flags);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so a subclass instance never equals a base instance.
        if (o == null || getClass() != o.getClass()) return false;

        SelfReceptionistInfo that = (SelfReceptionistInfo) o;

        // Equality uses only uid, time, flags and name, so two snapshots that differ only in
        // counts or bonus are equal. hashCode below uses the same four fields.
        if (uid != that.uid) return false;
        if (time != that.time) return false;
        if (flags != that.flags) return false;
        // Null names are equal to each other and to nothing else.
        return !(name != null ? !name.equals(that.name) : that.name != null);

    }

    @Override
    public int hashCode() {
        int result = uid;
        // Folds the 64-bit time into 32 bits by XORing its high and low halves.
        result = 31 * result + (int) (time ^ (time >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + flags;
        return result;
    }

    /**
     * Field-by-field copy. The name reference is shared, but String is immutable, so changing
     * either object's name only replaces its own reference.
     */
    public SelfReceptionistInfo copy() {
        SelfReceptionistInfo copy = new SelfReceptionistInfo();
        copy.time = this.time;
        copy.uid = this.uid;
        copy.name = this.name;
        copy.rewardCount = this.rewardCount;
        copy.todayCount = this.todayCount;
        copy.totalCount = this.totalCount;
        copy.bonus = this.bonus;
        copy.flags = this.flags;

        return copy;
    }

    public boolean isFirstFlag() {
        return (flags & FLAG_FIRST) != 0;
    }

    public boolean isSecondFlag() {
        return (flags & FLAG_SECOND) != 0;
    }

    public void setFirstFlag(boolean set) {
        // Adding or subtracting the bit works only because it runs when the bit's current state
        // differs from the wanted one. For example, with flags 2, setFirstFlag(true) gives 3, and
        // calling it again leaves 3 rather than 4.
        if (set != isFirstFlag()) {
            if (set) {
                this.flags += FLAG_FIRST;
            } else {
                this.flags -= FLAG_FIRST;
            }
        }
    }

    public void setSecondFlag(boolean set) {
        if (set != isSecondFlag()) {
            if (set) {
                this.flags += FLAG_SECOND;
            } else {
                this.flags -= FLAG_SECOND;
            }
        }
    }

    /**
     * False when that is null; otherwise true if exactly one of the two has bit 1 set.
     */
    public boolean differsInSecondFlag(SelfReceptionistInfo that) {
        return that != null && (isSecondFlag() != that.isSecondFlag());
    }

    /** When the receptionist state was last set, in seconds. */
    public long getTime() {
        return time;
    }
}
