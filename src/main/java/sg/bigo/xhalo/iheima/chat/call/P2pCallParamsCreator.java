package sg.bigo.xhalo.iheima.chat.call;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds P2pCallParams from a Parcel. The fields are read in a fixed order: peerUid, sessionId,
 * callType, peerName, extraInfo, then paramConfigs. The writer must use the same order.
 */
final class P2pCallParamsCreator implements Parcelable.Creator<P2pCallParams> {
    P2pCallParamsCreator() {
    }

    @Override // android.os.Parcelable.Creator
    public P2pCallParams createFromParcel(Parcel parcel) {
        P2pCallParams p2pCallParams = new P2pCallParams();
        p2pCallParams.peerUid = parcel.readInt();
        p2pCallParams.sessionId = parcel.readInt();
        p2pCallParams.callType = parcel.readInt();
        p2pCallParams.peerName = parcel.readString();
        p2pCallParams.extraInfo = parcel.readString();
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
