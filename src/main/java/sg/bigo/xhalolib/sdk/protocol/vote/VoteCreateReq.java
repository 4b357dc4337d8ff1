/*
 * Builds an outgoing vote-creation request of three ints, a long roomId, a title string and a list
 * of option strings. marshall writes them in that order and hands the two variable-length parts to
 * ProtoUtil. The class only encodes, since unmarshall throws UnsupportedOperationException. title
 * and options must be set before size is called, because both feed its length.
 */
package sg.bigo.xhalolib.sdk.protocol.vote;

import java.nio.ByteBuffer;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class VoteCreateReq implements Marshallable {

    public static final int uri = 0x10058D;
    public int uid;
    public int appId;
    public int seqId;
    public long roomId;
    public String title;
    /**
     * Unlike the lists in the response classes, this field starts null. toString iterates it
     * directly, so it must be assigned before that call.
     */
    public List<String> options;

    @Override
    public int size() {
        // The 20 covers the fixed fields: three 4-byte ints plus the 8-byte roomId. The title and
        // options lengths come from ProtoUtil and depend on their contents.
        return ProtoUtil.calcMarshallSize(options) + ProtoUtil.calcMarshallSize(title) + 20;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seqId);
        out.putLong(roomId);
        ProtoUtil.marshall(out, title);
        ProtoUtil.marshall(out, options, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer out) throws InvalidProtocolData {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("uid(" + (uid & 0xFFFFFFFFL) + ") ");
        builder.append("appId(" + appId + ") ");
        builder.append("seqId(" + seqId + ") ");
        builder.append("roomId(" + roomId + ") ");
        builder.append("title(" + title + ") ");
        builder.append("options[");
        for (String option : options) {
            // Every option is followed by ", ", the last one included, so options a and b print as
            // "options[a, b, ]".
            builder.append(option + ", ");
        }
        builder.append("]");
        return builder.toString();
    }
}
