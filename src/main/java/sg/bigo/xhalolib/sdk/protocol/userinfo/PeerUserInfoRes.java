/*
 * Decodes a receive-only reply about a peer user: four ints, a short result code, then two more
 * ints, read in a fixed order. size2 and marshall2 throw, and toString prints most fields as
 * unsigned values.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * 请求对端用户信息的返回
 */
public final class PeerUserInfoRes implements Marshallable {

    public int selfUid;
    public int appId;
    public int seqId;
    public int peerUid;
    public short resCode;
    public int uVersion;
    public int callOption;

    @Override
    public int size2() {
        throw new UnsupportedOperationException("unsupport size()");
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        throw new UnsupportedOperationException("marshall()");
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            selfUid = in.getInt();
            appId = in.getInt();
            seqId = in.getInt();
            peerUid = in.getInt();
            // resCode is a 2-byte short, so the record is 4 * 4 + 2 + 4 + 4 = 26 bytes; uVersion
            // starts at offset 18 and callOption at offset 22.
            resCode = in.getShort();
            uVersion = in.getInt();
            callOption = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // selfUid is not printed; the other ints are masked with 0xFFFFFFFFL, so a value such as
        // -2 shows as 4294967294.
        builder.append("calloption(").append(callOption & 0xFFFFFFFFL).append(") ");
        builder.append("uVersion(").append(uVersion & 0xFFFFFFFFL).append(") ");
        builder.append("peerUid(").append(peerUid & 0xFFFFFFFFL).append(") ");
        builder.append("resCode(").append(resCode).append(") ");
        builder.append("appId(").append(appId & 0xFFFFFFFFL).append(") ");
        builder.append("seqId(").append(seqId & 0xFFFFFFFFL).append(") ");
        return builder.toString();
    }
}
