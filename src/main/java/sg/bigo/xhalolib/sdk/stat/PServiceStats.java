/*
 * Holds per-session service statistics: counts, sizes and two lists of short timing values. It can
 * be encoded to the wire format or saved to and restored from a short-keyed JSON object. The JSON
 * form keeps only part of the record, leaving out appId, uid, serverTime, deviceId, networkType
 * and channel, so those must be filled again after loading. Decoding from the wire is not
 * supported.
 */
package sg.bigo.xhalolib.sdk.stat;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoEncoder;
import sg.bigo.xhalolib.sdk.util.Logger;

public final class PServiceStats implements Marshallable {
    public byte abType;
    public int appId;
    public int appVersion;
    public short bytesTransferred;
    public String channel;
    public int dataSize;
    public String deviceId;
    public short failCount;
    public short successCount;
    public int uid;
    public List<Short> lostTimes;
    public byte protoVersion;
    public int serverTime;
    public String networkType;
    public List<Short> normalTimes;

    /**
     * Both lists start empty, not null, so marshall, size and the JSON methods can iterate them.
     */
    public PServiceStats() {
        this.protoVersion = (byte) 1;
        this.normalTimes = new ArrayList<>();
        this.lostTimes = new ArrayList<>();
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer bb) {
        bb.putInt(this.appId);
        bb.putInt(this.uid);
        bb.put(this.protoVersion);
        bb.putInt(this.serverTime);
        bb.putInt(this.dataSize);
        bb.putInt(this.appVersion);
        ProtoEncoder.marshall(bb, this.deviceId);
        ProtoEncoder.marshall(bb, this.networkType);
        ProtoEncoder.marshall(bb, this.channel);
        bb.put(this.abType);
        bb.putShort(this.successCount);
        bb.putShort(this.bytesTransferred);
        bb.putShort(this.failCount);
        ProtoEncoder.marshall(bb, this.normalTimes, Short.class);
        ProtoEncoder.marshall(bb, this.lostTimes, Short.class);
        return bb;
    }

    @Override
    public final void unmarshall(ByteBuffer bb) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final int size() {
        // The fixed part is 28 bytes: appId, uid, serverTime, dataSize and appVersion at 4 each,
        // protoVersion and abType at 1 each, and three shorts at 2 each. The strings and both
        // lists add their encoded sizes.
        return ProtoEncoder.calcMarshallSize(this.lostTimes) + (ProtoEncoder.calcMarshallSize(this.normalTimes) + ((ProtoEncoder.calcMarshallSize(this.channel) + (28 + ProtoEncoder.calcMarshallSize(this.networkType))) + ProtoEncoder.calcMarshallSize(this.deviceId)));
    }

    /**
     * Returns null if building the object fails, after logging the error.
     */
    final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("pv", this.protoVersion);
            json.put("da", this.dataSize);
            json.put("av", this.appVersion);
            json.put("ab", this.abType);
            json.put("sc", this.successCount);
            json.put("bt", this.bytesTransferred);
            json.put("ft", this.failCount);
            JSONArray nt = new JSONArray();
            for (Short num : this.normalTimes) {
                nt.put(num.shortValue());
            }
            json.put("nt", nt);
            JSONArray lt = new JSONArray();
            for (Short num : this.lostTimes) {
                lt.put(num.shortValue());
            }
            json.put("lt", lt);
            return json;
        } catch (Exception e) {
            Logger.error("ServiceStat", "save stat failed", e);
            return null;
        }
    }

    /**
     * Appends list entries to the existing lists, so calling it on a record that already holds
     * times leaves both old and loaded values. Numbers are narrowed by casting, so 40000 stored
     * under "sc" becomes -25536. On failure it returns false, and fields set before the failing
     * key keep their new values.
     */
    final boolean fromJson(JSONObject json) {
        try {
            this.protoVersion = (byte) json.getInt("pv");
            this.dataSize = json.getInt("da");
            this.appVersion = json.getInt("av");
            this.abType = (byte) json.getInt("ab");
            this.successCount = (short) json.getInt("sc");
            this.bytesTransferred = (short) json.getInt("bt");
            this.failCount = (short) json.getInt("ft");
            JSONArray nt = json.getJSONArray("nt");
            for (int index = 0; index < nt.length(); index++) {
                this.normalTimes.add(Short.valueOf((short) nt.getInt(index)));
            }
            JSONArray lt = json.getJSONArray("lt");
            for (int index = 0; index < lt.length(); index++) {
                this.lostTimes.add(Short.valueOf((short) lt.getInt(index)));
            }
            return true;
        } catch (Exception e) {
            Logger.error("ServiceStat", "load stat failed", e);
            return false;
        }
    }
}
