/*
 * Encodes a send-only request of three ints (app id, sequence id and uid) in that order; decoding
 * is rejected, and getSeqId exposes the sequence id to the SeqMarshallable base.
 */
package sg.bigo.xhalolib.sdk.protocol.userinfo;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.protocol.base.SeqMarshallable;

public final class AppSeqReq extends SeqMarshallable {

    public int appId;
    public int seqId;
    public int uid;
    
    public AppSeqReq(){
        appId = 0x23; // 固定为35
    }

    @Override
    public int size2() {
        // Twelve bytes, one 4-byte slot for each field that marshall2 writes.
        return 3 * 4;
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(appId);
        out.putInt(seqId);
        out.putInt(uid);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getSeqId() {
        return seqId;
    }
    
    public String toString() {
        return  " appId " + appId + " seqId " + seqId + " uid " + uid;
    }
}
