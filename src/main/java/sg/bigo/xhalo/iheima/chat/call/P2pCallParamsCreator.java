package sg.bigo.xhalo.iheima.chat.call;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds P2pCallParams from a Parcel. The fields are read in a fixed order: direction, callMode,
 * callType, callerUid, calleeUid, callerPhone, calleePhone, calleeName, then paramConfigs. The
 * writer must use the same order.
 */
final class P2pCallParamsCreator implements Parcelable.Creator<P2pCallParams> {
    P2pCallParamsCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public P2pCallParams createFromParcel(Parcel parcel) {
        P2pCallParams p2pCallParams = new P2pCallParams();
        p2pCallParams.direction = parcel.readInt();
        p2pCallParams.callMode = parcel.readInt();
        p2pCallParams.callType = parcel.readInt();
        p2pCallParams.callerUid = parcel.readInt();
        p2pCallParams.calleeUid = parcel.readInt();
        p2pCallParams.callerPhone = parcel.readString();
        p2pCallParams.calleePhone = parcel.readString();
        p2pCallParams.calleeName = parcel.readString();
        // paramConfigs is nested Parcelable data, so its own class loader is passed in to resolve
        // it.
        p2pCallParams.paramConfigs = (P2pCallParams.ParamConfigs) parcel.readParcelable(P2pCallParams.ParamConfigs.class.getClassLoader());
        return p2pCallParams;
    }

    @Override // android.os.Parcelable.Creator
    public P2pCallParams[] newArray(int size) {
        return new P2pCallParams[size];
    }
}
