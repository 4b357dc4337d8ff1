/*
 * Encodes a request to create a vote in a room with a title and a list of option strings. size2
 * reports the byte count that marshall2 writes: 20 fixed bytes plus the sizes ProtoCodec computes
 * for the title and the option list, so the two methods must stay in step. Decoding is
 * unsupported.
 */
package sg.bigo.xhalolib.sdk.protocol.vote;

import java.nio.ByteBuffer;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * 创建投票请求。
 */
public final class VoteCreateRequest implements Marshallable {
    /**
     * 00: 用户id
     */
    public int uid;
    /**
     * 00: 还是应用标识
     */
    public int appId;
    /**
     * 00: 序列号，由客户端分配
     */
    public int seqId;
    /**
     * 00: 投票的房间ID
     */
    public long roomId;
    /**
     * 00: 标题
     */
    public String title;
    /**
     * 00: options
     */
    public List<String> options;

    @Override
    public final int size2() {
        // 4 + 4 + 4 + 8 = 20 bytes for uid, appId, seqId and roomId, followed by the variable
        // title and options sizes.
        return 4 + 4 + 4 + 8 + ProtoCodec.calcStringSize(title) + ProtoCodec.calcCollectionSize(options);
    }

    @Override
    public final ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(uid);
        out.putInt(appId);
        out.putInt(seqId);
        out.putLong(roomId);
        ProtoCodec.marshallString(out, title);
        ProtoCodec.marshallCollection(out, options, String.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }


    @Override
    public final String toString() {
        StringBuilder info = new StringBuilder();
        // Masks uid to an unsigned long so that a uid with the top bit set prints as a positive
        // number, for example -1 prints as 4294967295.
        info.append("uid(" + (uid & 0xFFFFFFFFL) + ") ");
        info.append("appId(" + appId + ") ");
        info.append("seqId(" + seqId + ") ");
        info.append("roomId(" + roomId + ") ");
        info.append("title(" + title + ") ");
        info.append("options[");
        // Each option is followed by ", ", so options a and b print as [a, b, ] with a trailing
        // separator.
        for (String item : options) {
            info.append(item + ", ");
        }
        info.append("]");
        return info.toString();
    }
}
