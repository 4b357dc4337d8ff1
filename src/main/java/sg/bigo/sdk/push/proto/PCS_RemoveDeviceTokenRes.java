/*
 * A single four-byte int, resCode, is the whole body: size is 4, and marshall and unmarshall touch
 * only that field.
 */
package sg.bigo.sdk.push.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;

/**
 * The server's answer to a token removal: resCode 200 means removed.
 */
public final class PCS_RemoveDeviceTokenRes implements Marshallable {
    public int resCode;

    @Override
    public int size() {
        return 4;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(resCode);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            resCode = in.getInt();
        } catch (BufferUnderflowException e) {
            // A body under four bytes raises InvalidProtocolData, and resCode keeps its previous
            // value because getInt throws before the assignment.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "PCS_RemoveDeviceTokenRes{" + "resCode=" + resCode + "}";
    }
}
