/*
 * The reply that holds received car gifts keyed by a 64-bit id: three int header fields, then a
 * map from Long to ReceiveCarGiftNotification. On the wire the map goes through ProtoEncoder's map
 * helpers. In a Parcel it is written as a count followed by key/value pairs, and the Parcel
 * constructor reads the count back and rebuilds a HashMap entry by entry.
 */
package sg.bigo.xhalolib.sdk.protocol.car;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * struct PCS_GetCarReceivedResp {
 *     int appId,
 *     int seqId,
 *     sint32 resCode,
 *     map<int64, ReceiveCarGiftNotification> mCarReceivedMap
 *  };
 */
public class PCS_GetCarReceivedResp implements Parcelable, Marshallable {

    public int appId;
    public int seqId;
    public int resCode;

    /**
     * Initialised here so unmarshall can fill it in place; the Long key matches the protocol's
     * int64 keys.
     */
    public Map<Long, ReceiveCarGiftNotification> carReceivedMap = new HashMap<>();

    @Override
    public final int size() {
        // 12 bytes cover appId, seqId and resCode; the map's size comes from ProtoEncoder.
        return 12 + ProtoEncoder.mapSize(this.carReceivedMap);
    }

    @Override
    public String toString() {
        return "PCS_GetCarReceivedResp{" +
                ",appId=" + appId +
                ",seqId=" + seqId +
                ",resCode=" + resCode +
                ",mCarReceivedMap=" + carReceivedMap +
                "}";
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(this.appId);
        out.putInt(this.seqId);
        out.putInt(this.resCode);
        ProtoEncoder.putMap(out, this.carReceivedMap, ReceiveCarGiftNotification.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer makes the ByteBuffer reads throw BufferUnderflowException, which is
        // rethrown as the checked InvalidProtocolData.
        try {
            this.appId = in.getInt();
            this.seqId = in.getInt();
            this.resCode = in.getInt();
            // The two classes tell the decoder to read each key as a Long and each value as a
            // ReceiveCarGiftNotification.
            ProtoEncoder.getMap(in, this.carReceivedMap, Long.class, ReceiveCarGiftNotification.class);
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
        dest.writeInt(this.appId);
        dest.writeInt(this.seqId);
        dest.writeInt(this.resCode);
        // The count goes first so the reader knows how many pairs follow. HashMap iteration order
        // is arbitrary, which is fine because the reader puts the pairs back into a map.
        dest.writeInt(this.carReceivedMap.size());
        for (Map.Entry<Long, ReceiveCarGiftNotification> entry : this.carReceivedMap.entrySet()) {
            // writeValue records a type tag with the key, so readValue on the other side can
            // return it as a Long.
            dest.writeValue(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    public PCS_GetCarReceivedResp() {
    }

    protected PCS_GetCarReceivedResp(Parcel in) {
        this.appId = in.readInt();
        this.seqId = in.readInt();
        this.resCode = in.readInt();
        // Presizes the map with the count that was read; the loop then reads the pairs in the
        // order they were written.
        int carReceivedMapSize = in.readInt();
        this.carReceivedMap = new HashMap<>(carReceivedMapSize);
        for (int i = 0; i < carReceivedMapSize; i++) {
            Long key = (Long) in.readValue(Long.class.getClassLoader());
            ReceiveCarGiftNotification value = in.readParcelable(ReceiveCarGiftNotification.class.getClassLoader());
            this.carReceivedMap.put(key, value);
        }
    }

    public static final Parcelable.Creator<PCS_GetCarReceivedResp> CREATOR = new Parcelable.Creator<PCS_GetCarReceivedResp>() {
        @Override
        public PCS_GetCarReceivedResp createFromParcel(Parcel source) {
            return new PCS_GetCarReceivedResp(source);
        }

        @Override
        public PCS_GetCarReceivedResp[] newArray(int size) {
            return new PCS_GetCarReceivedResp[size];
        }
    };
}
