/*
 * Decodes a nearby-users reply as a standalone message. unmarshall reads seqId, uid, resCode and
 * nextStart as 4-byte ints, then ProtoCodec fills users with UserCoordinateAndLastPing entries.
 * size and marshall refuse to run because the reply is only received. toString prints the header
 * values and then each user with its position index.
 */
package sg.bigo.xhalolib.sdk.protocol.nearby;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.proto.Marshallable;
import sg.bigo.xhalolib.sdk.proto.ProtoCodec;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserCoordinateAndLastPing;

public final class NearbyUsersResponse implements Marshallable {
    public int nextStart;
    public int resCode;
    public int seqId;
    public int uid;
    /**
     * The list starts empty so ProtoCodec has a list to fill and toString can loop over it before
     * any decode.
     */
    public List<UserCoordinateAndLastPing> users = new ArrayList();

    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            // No superclass part is read here. seqId is the first field on the wire, followed by
            // uid, resCode and nextStart.
            this.seqId = in.getInt();
            this.uid = in.getInt();
            this.resCode = in.getInt();
            this.nextStart = in.getInt();
            ProtoCodec.unmarshall(in, this.users, UserCoordinateAndLastPing.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        int index = 0;
        StringBuilder builder = new StringBuilder();
        builder.append(super.toString()).append(", ");
        // seqId prints here as a signed int, while uid on the next line is masked to an unsigned
        // value.
        builder.append(new StringBuilder().append("seqId(").append(this.seqId).append(") ").toString());
        builder.append(new StringBuilder().append("uid(").append(4294967295L & ((long) this.uid)).append(") ").toString());
        builder.append(new StringBuilder().append("resCode(").append(this.resCode).append(") ").toString());
        builder.append(new StringBuilder().append("next_start(").append(this.nextStart).append(") ").toString());
        for (UserCoordinateAndLastPing user : this.users) {
            builder.append("[").append(index).append("]").append(user);
            index++;
        }
        builder.append(" )");
        return builder.toString();
    }
}
