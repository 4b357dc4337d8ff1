/*
 * Unmarshals CallParams field by field, so the sequence of reads is the wire format. Each read
 * must sit at the same position, and have the same width, as its matching write. Inserting,
 * removing or retyping one field shifts every value after it. createFromParcel and newArray
 * forward to the typed helpers.
 */
package sg.bigo.sdk.call.data;

import android.os.Parcel;
import android.os.Parcelable;

import sg.bigo.xhalolib.sdk.proto.call.PYYMediaServerInfo;

final class CallParamsCreator implements Parcelable.Creator {
    public CallParams readCallParams(Parcel parcel) {
        boolean readInt = true;
        CallParams callParams = new CallParams();
        // Flags travel as ints where exactly 1 means true; 0, 2 or -1 all read as false.
        callParams.isVideo = parcel.readInt() == 1;
        callParams.isCaller = parcel.readInt() == 1;
        callParams.isGroup = parcel.readInt() == 1;
        callParams.isP2p = parcel.readInt() == 1;
        callParams.isPstn = parcel.readInt() == 1;
        callParams.isRecording = parcel.readInt() == 1;
        // isEncrypted follows the same rule through the local flag: it starts true and drops to
        // false unless the int read is 1.
        if (parcel.readInt() != 1) {
            readInt = false;
        }
        callParams.isEncrypted = readInt;
        callParams.callType = parcel.readInt();
        callParams.callMode = parcel.readInt();
        // Both network types are single bytes, so the writer has to use writeByte for them, or
        // every later field lands on the wrong offset.
        callParams.networkType = parcel.readByte();
        callParams.peerNetworkType = parcel.readByte();
        callParams.sid = parcel.readInt();
        callParams.peerUid = parcel.readInt();
        callParams.selfUid = parcel.readInt();
        callParams.peerName = parcel.readString();
        callParams.selfName = parcel.readString();
        callParams.appId = parcel.readInt();
        callParams.clientVersion = parcel.readInt();
        callParams.peerClientVersion = parcel.readInt();
        callParams.platform = parcel.readInt();
        callParams.deviceModel = parcel.readString();
        callParams.peerDeviceModel = parcel.readString();
        callParams.callVersion = parcel.readInt();
        callParams.mediaVersion = parcel.readInt();
        callParams.videoCodec = parcel.readInt();
        callParams.audioCodec = parcel.readInt();
        callParams.videoWidth = parcel.readInt();
        callParams.videoHeight = parcel.readInt();
        callParams.frameRate = parcel.readInt();
        callParams.bitRate = parcel.readInt();
        callParams.mediaFlags = parcel.readInt();
        callParams.linkFlags = parcel.readInt();
        callParams.extraFlags = parcel.readInt();
        callParams.extraInfo = parcel.readString();
        // Typed lists are filled into lists the new CallParams already holds, each element built
        // by its type's CREATOR; a null list there throws.
        parcel.readTypedList(callParams.mediaServers, PYYMediaServerInfo.CREATOR);
        parcel.readTypedList(callParams.uidUsers, CallUidUser.CREATOR);
        // extraUids and extraValues are read with readList and no class loader, so the writer has
        // to emit them with writeList, in this order.
        parcel.readList(callParams.extraUids, null);
        parcel.readList(callParams.extraValues, null);
        callParams.callToken = parcel.readString();
        // The two timestamps are longs. exitReason is the final value read.
        callParams.startTimestamp = parcel.readLong();
        callParams.endTimestamp = parcel.readLong();
        callParams.exitReason = parcel.readInt();
        return callParams;
    }

    public CallParams[] createCallParamsArray(int i) {
        return new CallParams[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readCallParams(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createCallParamsArray(i);
    }
}
