/*
 * Encodes a search request for nearby users. marshall writes the superclass part, then uid,
 * longitude, latitude, startDistance, leastNumber and deltaSecond as 4-byte ints, and finally a
 * sex byte. size must count the same 25 extra bytes. The request is only sent, so unmarshall is
 * refused. toString also prints the inherited seqId ahead of the request's own fields.
 */
package sg.bigo.xhalolib.sdk.protocol.nearby;

import java.nio.ByteBuffer;

import sg.bigo.xhalolib.sdk.protocol.ProtocolRequest;

public final class NearbyUsersRequest extends ProtocolRequest {
    public int deltaSecond;
    public int latitude;
    public int leastNumber;
    public int longitude;
    public int startDistance;
    public byte sex;
    public int uid;

    @Override
    public final int size() {
        // 24 covers six 4-byte ints (uid, longitude, latitude, startDistance, leastNumber,
        // deltaSecond), and the extra 1 is for sex.
        return super.size() + 24 + 1;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        super.marshall(bb);
        bb.putInt(this.uid);
        // Longitude is written before latitude, the reverse of the field declarations, and the
        // receiver reads them by position.
        bb.putInt(this.longitude);
        bb.putInt(this.latitude);
        bb.putInt(this.startDistance);
        bb.putInt(this.leastNumber);
        bb.putInt(this.deltaSecond);
        bb.put(this.sex);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The ids print as unsigned through the 0xFFFFFFFF mask, so -1 shows as 4294967295.
        String text = sb.append("seqId(").append(4294967295L & ((long) this.seqId)).append(") ").toString();
        sb = new StringBuilder();
        text = sb.append(text).append("uid(").append(4294967295L & ((long) this.uid)).append(") ").toString();
        sb = new StringBuilder();
        text = sb.append(text).append("longitude(").append(this.longitude).append(") ").toString();
        sb = new StringBuilder();
        text = sb.append(text).append("latitude(").append(this.latitude).append(") ").toString();
        sb = new StringBuilder();
        text = sb.append(text).append("start_distance(").append(this.startDistance).append(") ").toString();
        sb = new StringBuilder();
        text = sb.append(text).append("least_number(").append(this.leastNumber).append(") ").toString();
        sb = new StringBuilder();
        text = sb.append(text).append("delta_second(").append(this.deltaSecond).append(") ").toString();
        sb = new StringBuilder();
        return sb.append(text).append("sex(").append(this.sex).append(") ").toString();
    }
}
