/*
 * The reply that carries the list of purchased cars. It has a header of three ints and a string,
 * followed by a collection of CBPurchasedCarInfoV2 items, each encoded with that class's own
 * methods. The object can be encoded and decoded on the wire and copied through a Parcel, where
 * the list is written as a typed list and rebuilt with CBPurchasedCarInfoV2.CREATOR.
 */
package sg.bigo.xhalolib.sdk.protocol.car;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * PCS_GetCBPurchasedCarListRespV2{
 * int appId;
 * int seqId;
 * int resCode;
 * string information;
 * CPurchasedCarInfoListV2 carInfos;        // 座驾信息列表
 * }
 */
public class PCS_GetCBPurchasedCarListRespV2 implements Parcelable, Marshallable {
    public int appId; 
    public int seqId;
    public int resCode;
    public String information;

    /**
     * The public constructor creates this list empty because unmarshall fills the existing list
     * rather than assigning a new one. The Parcel constructor replaces it with a newly created
     * list.
     */
    public List<CBPurchasedCarInfoV2> carInfos;

    public PCS_GetCBPurchasedCarListRespV2() {
        carInfos = new ArrayList<>();
    }

    @Override
    public final int size() {
        // 12 bytes cover appId, seqId and resCode, plus the string and the collection as measured
        // by ProtoEncoder.
        return 12 + ProtoEncoder.stringSize(this.information) + ProtoEncoder.collectionSize(carInfos);
    }
    
    @Override
    public String toString() {
        return "PCS_GetCBPurchasedCarListRespV2{" +
                "appId=" + appId +
                ",seqId=" + seqId +
                ",resCode=" + resCode +
                ",information=" + information +
                ",carInfos=" + carInfos +
                "}";
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(resCode);
        ProtoEncoder.putString(out, this.information);
        ProtoEncoder.putCollection(out, carInfos, CBPurchasedCarInfoV2.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A short buffer makes the ByteBuffer reads throw BufferUnderflowException. It is rethrown
        // as InvalidProtocolData, the checked error that unmarshall declares.
        try {
            appId = in.getInt();
            seqId = in.getInt();
            resCode = in.getInt();
            information = ProtoEncoder.getString(in);

            // The element class is passed so that the entries placed in carInfos are
            // CBPurchasedCarInfoV2 objects.
            ProtoEncoder.getCollection(in, carInfos, CBPurchasedCarInfoV2.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(appId);
        out.writeInt(seqId);
        out.writeInt(resCode);
        out.writeString(information);
        out.writeTypedList(carInfos);
    }

    public static final Parcelable.Creator<PCS_GetCBPurchasedCarListRespV2> CREATOR = new Parcelable.Creator<PCS_GetCBPurchasedCarListRespV2>() {
        @Override
        public PCS_GetCBPurchasedCarListRespV2 createFromParcel(Parcel in) {
            return new PCS_GetCBPurchasedCarListRespV2(in);
        }

        @Override
        public PCS_GetCBPurchasedCarListRespV2[] newArray(int size) {
            return new PCS_GetCBPurchasedCarListRespV2[size];
        }
    };

    protected PCS_GetCBPurchasedCarListRespV2(Parcel in) {
        this.appId = in.readInt();
        this.seqId = in.readInt();
        this.resCode = in.readInt();
        this.information = in.readString();

        // Matches writeTypedList in writeToParcel, with each element rebuilt by
        // CBPurchasedCarInfoV2.CREATOR.
        this.carInfos = in.createTypedArrayList(CBPurchasedCarInfoV2.CREATOR);
    }
}
