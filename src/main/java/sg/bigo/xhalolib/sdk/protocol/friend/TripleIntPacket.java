/*
 * Encodes only myUid, appId and seqId as three ints, 12 bytes in all, and decodes them in the same
 * order; a buffer with fewer than 12 bytes is reported as InvalidProtocolData after its stack
 * trace is printed.
 */
package sg.bigo.xhalolib.sdk.protocol.friend;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

/**
 * 三个整形变量
 * 
 */
public  final class TripleIntPacket implements Marshallable {

        @Override
        public final int size2() {
            return 12;
        }

        @Override
        public final ByteBuffer marshall2(ByteBuffer out) {
            out.putInt(myUid);
            out.putInt(appId);
            out.putInt(seqId);

            return out;
        }

        @Override
        public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
            try {
                myUid = in.getInt();
                appId = in.getInt();
                // Any bytes after the third int are left unread in the buffer.
                seqId = in.getInt();

            } catch (BufferUnderflowException e) {
            	e.printStackTrace();
                throw new InvalidProtocolData(e);
            }
        }
        
        
        public int myUid;
        public int appId;
        public int seqId;
}
