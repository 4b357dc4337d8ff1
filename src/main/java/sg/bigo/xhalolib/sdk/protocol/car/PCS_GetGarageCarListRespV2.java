/*
 * The reply that lists the cars in the user's garage. unmarshall reads uid, appId, seqId, resCode
 * and a string, then fills carInfos with GarageCarInfoV2 entries. The same fields go through a
 * Parcel in the same order, with the list rebuilt by GarageCarInfoV2.CREATOR. The static
 * sortCarList orders any such list in place by vmTypeId and then by vmCount.
 */
package sg.bigo.xhalolib.sdk.protocol.car;

import android.os.Parcel;
import android.os.Parcelable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * PCS_GetGarageCarListRespV2 {
 * int uid;
 * int appId;
 * int seqId;
 * int resCode;
 * string information;
 * vector<GarageCarInfoV2> carInfos;        // 已获得的座驾列表
 * }
 */
public class PCS_GetGarageCarListRespV2 implements Parcelable, Marshallable {
    public int uid;
    public int appId;
    public int seqId;
    public int resCode;
    public String information;
    /**
     * The public constructor creates this list empty so unmarshall has a list to fill; the Parcel
     * constructor assigns a new list instead.
     */
    public List<GarageCarInfoV2> carInfos;

    public PCS_GetGarageCarListRespV2() {
        carInfos = new ArrayList<>();
    }

    @Override
    public final int size() {
        return 0;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        return null;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // The field order follows the struct in the header comment, with uid first. A short buffer
        // makes these reads throw BufferUnderflowException, which is not converted here.
        uid = in.getInt();
        appId = in.getInt();
        seqId = in.getInt();
        resCode = in.getInt();
        information = ProtoEncoder.getString(in);
        ProtoEncoder.getCollection(in, carInfos, GarageCarInfoV2.class);
    }

    @Override
    public String toString() {
        return "PCS_GetGarageCarListRespV2{" +
                "uid=" + uid +
                ", appId=" + appId +
                ", seqId=" + seqId +
                ", resCode=" + resCode +
                ", information='" + information + '\'' +
                ", carInfos=" + carInfos +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uid);
        dest.writeInt(this.appId);
        dest.writeInt(this.seqId);
        dest.writeInt(this.resCode);
        dest.writeString(this.information);
        dest.writeTypedList(this.carInfos);
    }

    protected PCS_GetGarageCarListRespV2(Parcel in) {
        this.uid = in.readInt();
        this.appId = in.readInt();
        this.seqId = in.readInt();
        this.resCode = in.readInt();
        this.information = in.readString();
        // Reads the list that writeTypedList wrote, building each element with
        // GarageCarInfoV2.CREATOR.
        this.carInfos = in.createTypedArrayList(GarageCarInfoV2.CREATOR);
    }

    public static final Creator<PCS_GetGarageCarListRespV2> CREATOR = new Creator<PCS_GetGarageCarListRespV2>() {
        @Override
        public PCS_GetGarageCarListRespV2 createFromParcel(Parcel source) {
            return new PCS_GetGarageCarListRespV2(source);
        }

        @Override
        public PCS_GetGarageCarListRespV2[] newArray(int size) {
            return new PCS_GetGarageCarListRespV2[size];
        }
    };

    /**
     * Sorts the given list in place and returns the same list object; null or empty input comes
     * back unchanged. Cars compare by vmTypeId first and then by vmCount, and isDescending
     * reverses both keys. For example, (1,100), (2,50), (1,200) sorts ascending to (1,100),
     * (1,200), (2,50) and descending to (2,50), (1,200), (1,100). Collections.sort is stable, so
     * cars equal on both keys keep their input order.
     */
    public static List<GarageCarInfoV2> sortCarList(List<GarageCarInfoV2> originList, final boolean isDescending) {
        if (originList == null || originList.isEmpty()) {
            return originList;
        }
        Collections.sort(originList, new Comparator<GarageCarInfoV2>() {
            @Override
            public int compare(GarageCarInfoV2 lhs, GarageCarInfoV2 rhs) {
                // The parameter is final so the anonymous comparator can capture it; every
                // comparison branches on it.
                if (isDescending) {
                    if (lhs.vmTypeId > rhs.vmTypeId) {
                        return -1;
                    } else if (lhs.vmTypeId < rhs.vmTypeId) {
                        return 1;
                    } else {
                        if (lhs.vmCount > rhs.vmCount) {
                            return -1;
                        } else if (lhs.vmCount < rhs.vmCount) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                } else {
                    if (lhs.vmTypeId > rhs.vmTypeId) {
                        return 1;
                    } else if (lhs.vmTypeId < rhs.vmTypeId) {
                        return -1;
                    } else {
                        if (lhs.vmCount > rhs.vmCount) {
                            return 1;
                        } else if (lhs.vmCount < rhs.vmCount) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                }
            }
        });
        return originList;
    }
}
