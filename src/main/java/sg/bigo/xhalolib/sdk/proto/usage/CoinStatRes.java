/*
 * Decodes a coin-statistics response made of seven 4-byte ints, 28 bytes in all. Encoding is not
 * supported, and a short buffer becomes InvalidProtocolData.
 */
package sg.bigo.xhalolib.sdk.proto.usage;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public final class CoinStatRes implements Marshallable
{
    public int appId;
    public int uid;
    public int fee;
    public int seqId;
    public int res;
    public int goldTotal;
    public int diamondTotal;

    public CoinStatRes() {
    }

    @Override
    public final int size2() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall2(final ByteBuffer byteBuffer) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(final ByteBuffer byteBuffer) throws InvalidProtocolData {
        // Wire order differs from the declaration order: res comes before fee, and seqId is last.
        // Swapping these reads would silently mix up the values.
        try {
            this.appId = byteBuffer.getInt();
            this.uid = byteBuffer.getInt();
            this.res = byteBuffer.getInt();
            this.fee = byteBuffer.getInt();
            this.goldTotal = byteBuffer.getInt();
            this.diamondTotal = byteBuffer.getInt();
            this.seqId = byteBuffer.getInt();
        }
        catch (BufferUnderflowException ex) {
            throw new InvalidProtocolData(ex);
        }
    }

    @Override
    public final String toString() {
        // Every value here prints unsigned, so a res of -1 shows as 4294967295.
        return "appId(" + (0xFFFFFFFFL & this.appId) + ") " + "fee(" + (0xFFFFFFFFL & this.fee) + ") " + "res(" + (0xFFFFFFFFL & this.res) + ") " + "goldTotal(" + (0xFFFFFFFFL & this.goldTotal) + ") " + "diamondTotal(" + (0xFFFFFFFFL & this.diamondTotal) + ") " + "seqId(" + (0xFFFFFFFFL & this.seqId) + ")";
    }
}
