/*
 * Describes one call client as a source id, an IPv4 address packed into an int and a one-byte
 * client type, always serialized in that order to nine bytes. size, marshall and unmarshall must
 * agree on this layout, so a new field has to be added to all three. toString renders the ip
 * through NetworkUtil for readable logs.
 */
package sg.bigo.xhalolib.sdk.proto.call;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class CallClientInfo implements Marshallable {
    public static final byte CLIENT_TYPE_A = (byte)0x0;
    public static final byte CLIENT_TYPE_B = (byte)0x1;
    public static final byte CLIENT_TYPE_C = (byte)0x3;
    public static final byte CLIENT_TYPE_D = (byte)0x4;
    /**
     * Two ints plus one byte: 4 + 4 + 1 = 9, matching the three puts in marshall.
     */
    static final int PACKET_SIZE = 4 + 4 + 1;
    
    public int srcId;
    public int ip;
    public byte clientType;
    
    @Override
    public String toString() {
        String str = String.format("[%s][mSrcId:%d, mIp:%s, mClientType:%d]", CallClientInfo.class.getSimpleName(),
                srcId, NetworkUtil.intToIpString(ip), clientType );
        return str;
    }

    /**
     * marshalled size
     * @see sg.bigo.xhalolib.sdk.proto.Marshallable#size()
     */
    @Override
    public int size() {
        return PACKET_SIZE;
    }

    /**
     * marshall impl
     * @see sg.bigo.xhalolib.sdk.proto.Marshallable#marshall(java.nio.ByteBuffer)
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out.putInt(srcId);
        out.putInt(ip);
        out.put(clientType);
        return out;
    }

    /**
     * unmarshall impl
     * @throws InvalidProtocolData 
     * @see sg.bigo.xhalolib.sdk.proto.Marshallable#unmarshall(java.nio.ByteBuffer)
     */
    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            srcId = in.getInt();
            ip= in.getInt();
            clientType = in.get();
        } catch (BufferUnderflowException e) {
            // A buffer with fewer than nine bytes left fails partway, so fields read before the
            // underflow keep their new values while the error surfaces as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

}
