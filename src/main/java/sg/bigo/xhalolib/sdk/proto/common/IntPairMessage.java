/*
 * A fixed 8-byte message of two ints, major then minor. The class is non-final, so a subclass can
 * append fields after these eight bytes by calling the super methods first.
 */
package sg.bigo.xhalolib.sdk.proto.common;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;

public class IntPairMessage implements Marshallable {
    public int major;
    public int minor;

    @Override
    public ByteBuffer marshall2(ByteBuffer out) {
        out.putInt(major);
        out.putInt(minor);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // A buffer with fewer than 8 bytes left makes getInt underflow. That exception is
        // converted to InvalidProtocolData.
        try {
            major = in.getInt();
            minor = in.getInt();
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public int size2() {
        // Two 4-byte ints. Subclasses add their own sizes on top of this value.
        return 8;
    }
}
