/*
 * Entry info for a user: one string plus a string-to-string attribute map. marshall writes the
 * string and then the map through ProtoEncoder, and unmarshall reads them back in that order.
 * writeToParcel and the Parcel constructor carry the same two fields between Android components.
 * UserEnterRoomCarNotification uses it as the value type of its user map.
 */
package sg.bigo.xhalolib.sdk.protocol.car;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * 用户进入房间信息
 */
public class UserEnterInfo implements Parcelable, Marshallable {

    public String info = "";

    /**
     * Initialised empty, so size, marshall and the Parcel constructor always have a map to work
     * on.
     */
    public Map<String, String> attributes = new HashMap<String, String>();

    public UserEnterInfo(){}

    @Override
    public final int size() {
        return ProtoEncoder.calcMarshallSize(info) + ProtoEncoder.calcMarshallSize(attributes);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        ProtoEncoder.marshall(out, info);
        ProtoEncoder.marshall(out, attributes, String.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        info = ProtoEncoder.unmarshallString(in);
        // The string must be read first, matching marshall. The decoded map entries go into the
        // existing attributes map, not a new one.
        ProtoEncoder.unmarshall(in, attributes, String.class, String.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(info);
        p.writeMap(attributes);
    }

    protected UserEnterInfo(Parcel p) {
        info = p.readString();
        // Field initialisers run before this constructor body, so attributes is already an empty
        // HashMap when readMap fills it.
        p.readMap(attributes, null);
    }

    public static final Parcelable.Creator<UserEnterInfo> CREATOR = new Parcelable.Creator<UserEnterInfo>() {
        @Override
        public UserEnterInfo[] newArray(int size) {
            return new UserEnterInfo[size];
        }

        @Override
        public UserEnterInfo createFromParcel(Parcel p) {
            return new UserEnterInfo(p);
        }
    };


}
