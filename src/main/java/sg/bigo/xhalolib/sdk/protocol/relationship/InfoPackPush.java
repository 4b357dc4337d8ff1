/*
 * Receive-only push that decodes a uid and a result byte, followed by two int-keyed maps: the
 * first of EduInfoPack values, the second of CareerInfoPack values. size() and marshall() throw,
 * so this side never encodes the type.
 */
package sg.bigo.xhalolib.sdk.protocol.relationship;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoUtil;

public class InfoPackPush implements Marshallable {

    public static final int uri = 583965;
    
    public int uid;
    public byte result;  
    public HashMap<Integer,EduInfoPack> eduInfoPacks = new HashMap<Integer,EduInfoPack>();
    public HashMap<Integer,CareerInfoPack> careerInfoPacks = new HashMap<Integer,CareerInfoPack>();
    
    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            uid = in.getInt();
            result = in.get();
            // The two maps sit back to back, so the education map must be read first; swapping
            // these calls would decode each map with the other's value type.
            ProtoUtil.unMarshall(in, eduInfoPacks, Integer.class, EduInfoPack.class);
            ProtoUtil.unMarshall(in, careerInfoPacks, Integer.class, CareerInfoPack.class);
        } catch (BufferUnderflowException e) {
            // An underflow in the header or in either map comes back as InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }
   
}
/* 
 * struct InfoPackPush {
 * required uint32 uid;
 * required uint8  result;
 * required map <uint32, EduInfoPack> eduInfoPacks;
 * required map <uint32, CareerInfoPack> careerInfoPacks;
 * }
 * uri = 0x8E91D
 */
