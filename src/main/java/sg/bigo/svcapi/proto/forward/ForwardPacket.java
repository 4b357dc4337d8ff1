package sg.bigo.svcapi.proto.forward;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * A packet relayed to a peer: the header, the uri of the packet it carries and that packet's
 * bytes.
 */
public class ForwardPacket implements Marshallable {
    public ForwardHeader header = new ForwardHeader();
    public int uri;
    public byte[] payload;

    @Override
    public int size() {
        return header.size() + 4 + ProtoEncoder.calcMarshallSize(payload);
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        out = header.marshall(out);
        out.putInt(uri);
        return ProtoEncoder.marshall(out, payload);
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            header.unmarshall(in);
            uri = in.getInt();
            payload = ProtoEncoder.unMarshallBytes(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }
}
