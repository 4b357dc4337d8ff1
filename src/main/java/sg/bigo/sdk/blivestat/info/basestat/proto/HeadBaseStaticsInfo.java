/*
 * Header record that writes the StaticsInfo sequence and then appends mcc as a four-byte int,
 * sdkversion as one byte and rom as an encoded string. It is write-only: unmarshall always throws,
 * and getUri is inherited from StaticsInfo.
 */
package sg.bigo.sdk.blivestat.info.basestat.proto;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.ProtoEncoder;

public class HeadBaseStaticsInfo extends StaticsInfo {
    public int mcc;
    public byte sdkversion;
    public String rom;

    @Override
    public final int size() {
        // 4 bytes for mcc, 1 byte for sdkversion
        return super.size() + 5 + ProtoEncoder.calcMarshallSize(rom);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        super.marshall(out);
        // putInt follows the buffer's byte order, which is big-endian unless the caller changed
        // it.
        out.putInt(mcc);
        out.put(sdkversion);
        ProtoEncoder.marshall(out, rom);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) {
        throw new UnsupportedOperationException("HeadBaseStaticsInfo do not support unmarshall.");
    }

    @Override
    public String toString() {
        return "HeadBaseStaticsInfo{" +
                "mcc=" + mcc +
                ", sdkversion=" + sdkversion +
                ", rom=" + rom +
                "}" + super.toString();
    }
}
