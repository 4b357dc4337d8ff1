/*
 * Decodes a reply that carries a status as JSON text between seqId and two trailing ints, gameType
 * and resCode, and formats it for logs. Encoding is unsupported, since size2 and marshall2 throw.
 */
package sg.bigo.xhalolib.sdk.protocol.game;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;

public final class StatusJsonResponse implements Marshallable {
    public int seqId;
    public String myStatusJsonObj;
    public int gameType;
    public int resCode;

    @Override
    public int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall2(ByteBuffer in) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // The string sits in the middle, so gameType and resCode begin 4 bytes plus the
            // string's encoded length after the start. A truncated tail still raises
            // InvalidProtocolData after seqId and the string have been set.
            seqId = in.getInt();
            myStatusJsonObj = ProtoCodec.unMarshallShortString(in);
            gameType = in.getInt();
            resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        StringBuilder resultBuilder = new StringBuilder();
        resultBuilder.append("seqid(");
        // The mask prints seqId as unsigned.
        resultBuilder.append(seqId & 0xffffffffL);
        resultBuilder.append(") ");

        resultBuilder.append("myStatusJsonObj(");
        // StringBuilder appends a null string as the text null.
        resultBuilder.append(myStatusJsonObj);
        resultBuilder.append(") ");

        resultBuilder.append("gameType(");
        resultBuilder.append(gameType);
        resultBuilder.append(") ");

        resultBuilder.append("resCode(");
        resultBuilder.append(resCode);
        resultBuilder.append(") ");

        return resultBuilder.toString();
    }
}
