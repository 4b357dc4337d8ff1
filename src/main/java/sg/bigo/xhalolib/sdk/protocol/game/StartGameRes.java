/*
 * Response message of seqId, resCode and gameStatus ints followed by an extraInfo string, the same
 * layout as ExitGameRes. Reading is positional, so unmarshall must take the fields in exactly the
 * order marshall2 writes them.
 */
package sg.bigo.xhalolib.sdk.protocol.game;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

/**
 * Fields in wire order; strings and arrays as ProtoCodec writes them.
 */
public class StartGameRes implements Marshallable {
    public int seqId;
    public int resCode;
    public int gameStatus;
    public String extraInfo;

    @Override
    public int size2() {
        // 12 fixed bytes plus ProtoCodec's size for extraInfo.
        return 4 + 4 + 4 + ProtoCodec.calcMarshallSize(extraInfo);
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer bb) {
        bb.putInt(seqId);
        bb.putInt(resCode);
        bb.putInt(gameStatus);
        ProtoCodec.marshall(bb, extraInfo);
        return bb;
    }

    @Override
    public void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            seqId = bb.getInt();
            resCode = bb.getInt();
            gameStatus = bb.getInt();
            extraInfo = ProtoCodec.unMarshallString(bb);
        } catch (BufferUnderflowException e) {
            // A short buffer becomes InvalidProtocolData; fields read before the shortfall keep
            // their new values.
            throw new InvalidProtocolData(e);
        }
    }
}
