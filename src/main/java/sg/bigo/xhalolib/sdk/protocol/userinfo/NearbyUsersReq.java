/*
 * Encodes a send-only query of sequence id, uid, longitude, latitude and an Integer uid list.
 * Longitude and latitude travel as plain ints, and toString prints every int as unsigned.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class NearbyUsersReq implements Marshallable {

    public int seqId;
    public int uid;
    public int longitude;
    public int latitude;
    public List<Integer> queryUids;

    public NearbyUsersReq() {
        queryUids = new ArrayList<Integer>();
    }

    @Override
    public int size2() {
        // Four ints of 4 bytes each, 16 in all, plus the codec's size for queryUids.
        return 4 + 4 + 4 + 4 + ProtoCodec.calcMarshallSize(queryUids);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(seqId);
        out.putInt(uid);
        out.putInt(longitude);
        out.putInt(latitude);
        ProtoCodec.marshall(out, queryUids, Integer.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Masking with 0xFFFFFFFFL widens to long and drops the sign, so a seqId of -1 prints as
        // 4294967295.
        sb.append("seqId(" + (seqId & 0xFFFFFFFFL) + ") ");
        sb.append("uid(" + (uid & 0xFFFFFFFFL) + ") ");
        sb.append("longitude(" + (longitude & 0xFFFFFFFFL) + ") ");
        sb.append("latitude(" + (latitude & 0xFFFFFFFFL) + ") ");
        sb.append("queryUids(");
        for (Integer id : queryUids){
            // Every id is followed by ", ", including the last one, so the ids 1 and 2 print as
            // "1, 2, )".
            sb.append( (id & 0xFFFFFFFFL)+ ", ");
        }
        sb.append(")");

        return sb.toString();
    }

}
