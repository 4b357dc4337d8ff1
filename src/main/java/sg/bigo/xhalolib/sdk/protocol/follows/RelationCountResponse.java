/*
 * Decodes a reply that gives one user's relation counts. After the superclass part it reads five
 * 4-byte ints in this order: uid, bilateralCount, followCount, fansCount and relation. size and
 * marshall refuse to run because the reply is only read. toString shows uid as unsigned and the
 * rest as signed ints.
 */
package sg.bigo.xhalolib.sdk.protocol.follows;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.proto.InvalidProtocolData;
import sg.bigo.xhalolib.sdk.protocol.ProtocolResponse;

public final class RelationCountResponse extends ProtocolResponse {
    public int bilateralCount;
    public int fansCount;
    public int followCount;
    public int relation;
    public int uid;

    @Override
    public final int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void unmarshall(ByteBuffer bb) throws InvalidProtocolData {
        try {
            super.unmarshall(bb);
            // The wire order differs from the order of the field declarations; the reads, not the
            // declarations, define the layout, so keep them in this sequence.
            this.uid = bb.getInt();
            this.bilateralCount = bb.getInt();
            this.followCount = bb.getInt();
            this.fansCount = bb.getInt();
            // relation is a full int here, while FollowActionResponse and RelationMapResponse
            // carry a relation as a single byte.
            this.relation = bb.getInt();
        } catch (BufferUnderflowException e) {
            // A reply shorter than the superclass part plus 20 bytes ends up here as
            // InvalidProtocolData.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        String text = sb.append(super.toString()).append(", ").toString();
        sb = new StringBuilder();
        text = sb.append(text).append("uid(").append(4294967295L & ((long) this.uid)).append(") ").toString();
        sb = new StringBuilder();
        text = sb.append(text).append("bilateralCount(").append(this.bilateralCount).append(") ").toString();
        sb = new StringBuilder();
        text = sb.append(text).append("followCount(").append(this.followCount).append(") ").toString();
        sb = new StringBuilder();
        text = sb.append(text).append("fansCount(").append(this.fansCount).append(") ").toString();
        sb = new StringBuilder();
        return sb.append(text).append("relation(").append(this.relation).append(") ").toString();
    }
}
