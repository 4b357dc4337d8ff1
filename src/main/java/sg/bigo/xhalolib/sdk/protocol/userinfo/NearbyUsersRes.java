/*
 * Decodes a receive-only reply: sequence id, uid and result code, then a list of
 * UserCoordinateAndLastPing entries read through ProtoCodec. size2 and marshall2 throw, so this
 * type cannot be sent.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class NearbyUsersRes implements Marshallable {

    public int seqId;
    public int uid;
    public int resCode;
    /**
     * Created empty in the constructor; unmarshall decodes the reply's entries into it.
     */
    public List<UserCoordinateAndLastPing> infos;

    public NearbyUsersRes() {
        infos = new ArrayList<UserCoordinateAndLastPing>();
    }

    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            seqId = in.getInt();
            uid = in.getInt();
            resCode = in.getInt();
            // Each list element is decoded as a UserCoordinateAndLastPing; running out of bytes
            // anywhere above becomes InvalidProtocolData.
            ProtoCodec.unMarshall(in, infos, UserCoordinateAndLastPing.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("seqId(" + (seqId & 0xFFFFFFFFL) + ") ");
        sb.append("uid(" + (uid & 0xFFFFFFFFL) + ") ");
        // resCode is printed signed, unlike the id fields, so a negative code stays negative.
        sb.append("resCode(" + resCode + ") ");
        
        // One info[...] block is written per entry, using each entry's own toString.
        for (UserCoordinateAndLastPing info : infos) {
            sb.append("info[");
            sb.append(info.toString());
            sb.append("] ");
        }
        return sb.toString();
    }
}
