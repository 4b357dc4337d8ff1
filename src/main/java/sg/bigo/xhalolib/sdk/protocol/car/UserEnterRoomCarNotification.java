/*
 * Push sent when a user enters a room. It carries a sequence id, a room id, and two Integer-keyed
 * maps, one to GarageCarInfoV2 and one to UserEnterInfo. On the wire it is an int, a long, then
 * each map in turn. In a Parcel the same two values come first, then each map as a count followed
 * by key and value pairs. The Parcel constructor reads them back in exactly that order. Both maps
 * start empty, so size and marshall always have maps to walk.
 */
package sg.bigo.xhalolib.sdk.protocol.car;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 用户进入房间推送
 */
public class UserEnterRoomCarNotification implements Parcelable, Marshallable {

    /**
     * 序列号
     */
    public int seqId;

    /**
     * 房间号
     */
    public long roomId;

    /**
     * The Parcel constructor replaces this map with a new one. unmarshall instead passes the
     * existing map to ProtoEncoder to fill.
     */
    public Map<Integer, GarageCarInfoV2> carInfoMap = new HashMap<Integer,GarageCarInfoV2>();

    public Map<Integer, UserEnterInfo> userInfoMap = new HashMap<Integer,UserEnterInfo>();

    public UserEnterRoomCarNotification(){}

    @Override
    public final int size() {
        // 4 bytes for seqId and 8 for roomId, plus each map's size as ProtoEncoder counts it.
        return ProtoEncoder.calcMarshallSize(carInfoMap)
                + 4 + 8
                + ProtoEncoder.calcMarshallSize(userInfoMap);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(seqId);
        out.putLong(roomId);
        // The maps are written with ProtoCodec and read back with ProtoEncoder, so both must share
        // the same map layout.
        ProtoCodec.marshall(out, carInfoMap, GarageCarInfoV2.class);
        ProtoCodec.marshall(out, userInfoMap, UserEnterInfo.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The read order must match marshall: int, long, car map, user map. A short buffer at the
        // seqId or roomId read throws BufferUnderflowException, not InvalidProtocolData.
        seqId = in.getInt();
        roomId = in.getLong();
        ProtoEncoder.unmarshall(in, carInfoMap, Integer.class, GarageCarInfoV2.class);
        ProtoEncoder.unmarshall(in, userInfoMap, Integer.class, UserEnterInfo.class);
    }

    @Override
    public String toString() {
        return "UserEnterRoomCarNotification{" +
                "seqId=" + seqId +
                "roomId=" + roomId +
                ", mapCarInfo=" + carInfoMap +
                ", mapUserInfo=" + userInfoMap +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(seqId);
        p.writeLong(roomId);

        // The count comes first so the Parcel constructor knows how many pairs to read. For
        // example, two entries write 2, then key, value, key, value.
        p.writeInt(carInfoMap.size());
        Set<Map.Entry<Integer, GarageCarInfoV2>> setCar = carInfoMap.entrySet();
        for (Map.Entry<Integer, GarageCarInfoV2> item : setCar) {
            // writeValue stores a type tag with the boxed key, so readValue can return it as an
            // Integer.
            p.writeValue(item.getKey());
            p.writeParcelable(item.getValue(), flags);
        }

        p.writeInt(userInfoMap.size());
        Set<Map.Entry<Integer, UserEnterInfo>> setUser = userInfoMap.entrySet();
        for (Map.Entry<Integer, UserEnterInfo> item : setUser) {
            p.writeValue(item.getKey());
            p.writeParcelable(item.getValue(), flags);
        }
    }

    protected UserEnterRoomCarNotification(Parcel p) {
        seqId = p.readInt();
        roomId = p.readLong();

        int length = p.readInt();
        // Replaces the field-initialised map with one sized to the count just read.
        carInfoMap = new HashMap<Integer,GarageCarInfoV2>(length);
        for (int i=0; i<length; ++i) {
            // Each pair is read key first, value second, matching the write loop. readParcelable
            // uses GarageCarInfoV2's class loader to find its CREATOR.
            Integer key = (Integer) p.readValue(Integer.class.getClassLoader());
            GarageCarInfoV2 value = p.readParcelable(GarageCarInfoV2.class.getClassLoader());
            carInfoMap.put(key, value);
        }

        length = p.readInt();
        userInfoMap = new HashMap<Integer,UserEnterInfo>(length);
        for (int i=0; i<length; ++i) {
            Integer key = (Integer) p.readValue(Integer.class.getClassLoader());
            // Rebuilt through UserEnterInfo's CREATOR, which calls its protected Parcel
            // constructor.
            UserEnterInfo value = p.readParcelable(UserEnterInfo.class.getClassLoader());
            userInfoMap.put(key, value);
        }
    }

    /**
     * Static factory that Android uses to rebuild this notification from a Parcel or to allocate
     * an array of them.
     */
    public static final Parcelable.Creator<UserEnterRoomCarNotification> CREATOR = new Parcelable.Creator<UserEnterRoomCarNotification>() {
        @Override
        public UserEnterRoomCarNotification[] newArray(int size) {
            return new UserEnterRoomCarNotification[size];
        }

        @Override
        public UserEnterRoomCarNotification createFromParcel(Parcel p) {
            return new UserEnterRoomCarNotification(p);
        }
    };
}
