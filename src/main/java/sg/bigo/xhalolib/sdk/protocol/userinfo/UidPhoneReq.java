/*
 * Builds a send-only request led by the requester uid, then app id and sequence id, followed by a
 * list of Long phone numbers; unmarshall throws, and toString reports only the list's size.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 批量查询uid映射手机号
 */
public final class UidPhoneReq implements Marshallable{

    public int uid; // 请求者uid
    public int appId;
    public int seqId;
    public ArrayList<Long> phones;

    public UidPhoneReq() {
        phones = new ArrayList<Long>();
    }

    @Override
    public final int size2() {
        // Three 4-byte ints, 12 bytes, plus the codec's size for the phone list.
        return 4 + 4 + 4 + ProtoCodec.calcMarshallSize(phones);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        // uid comes first here, unlike the requests in this package that start with appId.
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seqId);
        ProtoCodec.marshall(out, phones, Long.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("uid(" + (uid & 0xFFFFFFFFL) + ") ");
        sb.append("appId(" + appId + ") ");
        sb.append("seqId(" + (seqId & 0xFFFFFFFFL) + ") ");
        sb.append("phone(" + this.phones.size() + ")");
        return sb.toString();
    }
}
