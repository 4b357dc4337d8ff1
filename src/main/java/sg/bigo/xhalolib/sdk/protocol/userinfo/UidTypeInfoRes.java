/*
 * Decodes a receive-only reply of requester uid, app id and sequence id, followed by a list of
 * nested UidTypeInfo records, each holding a uid, an app id and a long phone number. Neither the
 * outer type nor the record can be sized or encoded; both only decode, and the outer toString
 * reports the record count rather than the records.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class UidTypeInfoRes implements Marshallable {

    public int uid;
    public int appId;
    public int seqId;
    public ArrayList<UidTypeInfo> uidTypeInfos;

    public UidTypeInfoRes() {
        uidTypeInfos = new ArrayList<UidTypeInfo>();
    }

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            // Each list element is built as a UidTypeInfo and filled by that record's unmarshall.
            ProtoCodec.unMarshall(in, uidTypeInfos, UidTypeInfo.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("uid(" + (uid & 0xFFFFFFFFL) + ") ");
        // appId is printed signed here, while uid and seqId are masked to unsigned.
        sb.append("appId(" + appId + ") ");
        sb.append("seqId(" + (seqId & 0xFFFFFFFFL) + ") ");
        sb.append("uidtypeinfo(" + this.uidTypeInfos.size() + ")");
        return sb.toString();
    }

    /**
     * Static nested record whose unmarshall reads 4 + 4 + 8 = 16 bytes: uid, appId and an 8-byte
     * telNo.
     */
    public static class UidTypeInfo implements Marshallable {

        public int uid;
        public int appId;
        public long telNo;

        @Override
        public final int size2() {
            throw new UnsupportedOperationException();
        }

        @Override
        public final ByteBuffer marshall2(ByteBuffer out) {
            throw new UnsupportedOperationException();
        }

        @Override
        public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            try {
                uid = in.getInt();
                appId = in.getInt();
                telNo = in.getLong();
            } catch (BufferUnderflowException e) {
                throw new InvalidProtocolData(e);
            }
        }

        @Override
        public String toString() {
            // uid is printed unsigned, while appId and telNo keep their sign.
            return "(uid=" + (uid & 0xFFFFFFFFL) + " appId=" + appId + " telNo="
                    + telNo + ")";
        }
    }
}
