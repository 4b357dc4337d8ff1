/*
 * Holds one statistics record as a set of string fields, a string-to-string event map, a one-byte
 * network type and three trailing strings, and converts it to and from a ByteBuffer. size,
 * marshall and unmarshall walk the same fixed sequence: eight strings, the event map, the netType
 * byte, then countryCode, model and osVersion. A change to one of the three must be made at the
 * same position in the other two, or the computed length and the written bytes will disagree.
 * Subclasses reuse the public fields and eventMap but may replace the layout entirely.
 */
package sg.bigo.sdk.blivestat.info.basestat.proto;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;

public class BaseStaticsInfo implements Serializable, IInfo {
    /**
     * Governs Java serialization only, which is separate from the ByteBuffer encoding below.
     */
    private final static long serialVersionUID = 7809043098568245983L;
    public String appkey;
    public String ver;
    public String from;
    public String guid;
    public String sys;
    public String hdid;
    public String uid;
    public String alpha;

    /**
     * Package-private so subclasses in this package can size, write and read it; it is filled
     * through putEvent or by unmarshall.
     */
    Map<String, String> eventMap = new HashMap<String, String>();

    public final void putEvent(String key, String value) {
        // A null value is stored as an empty string, so entries added here never hold null; an
        // existing key is overwritten, since HashMap keeps one value per key.
        if (value == null) {
            value = "";
        }
        eventMap.put(key, value);
    }

    @Override
    public int size() {
        // The lone + 1 is the netType byte, which marshall writes with a single out.put between
        // the event map and countryCode.
        return ProtoEncoder.calcMarshallSize(appkey)
                + ProtoEncoder.calcMarshallSize(ver)
                + ProtoEncoder.calcMarshallSize(from)
                + ProtoEncoder.calcMarshallSize(guid)
                + ProtoEncoder.calcMarshallSize(sys)
                + ProtoEncoder.calcMarshallSize(hdid)
                + ProtoEncoder.calcMarshallSize(uid)
                + ProtoEncoder.calcMarshallSize(alpha)
                + ProtoEncoder.calcMarshallSize(eventMap)
                + 1
                + ProtoEncoder.calcMarshallSize(countryCode)
                + ProtoEncoder.calcMarshallSize(model)
                + ProtoEncoder.calcMarshallSize(osVersion)
                ;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        ProtoEncoder.marshall(out, appkey);
        ProtoEncoder.marshall(out, ver);
        ProtoEncoder.marshall(out, from);
        ProtoEncoder.marshall(out, guid);
        ProtoEncoder.marshall(out, sys);
        ProtoEncoder.marshall(out, hdid);
        ProtoEncoder.marshall(out, uid);
        ProtoEncoder.marshall(out, alpha);
        ProtoEncoder.marshall(out, eventMap, String.class);
        out.put(netType);
        ProtoEncoder.marshall(out, countryCode);
        ProtoEncoder.marshall(out, model);
        ProtoEncoder.marshall(out, osVersion);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        try {
            appkey = ProtoEncoder.unMarshallString(in);
            ver = ProtoEncoder.unMarshallString(in);
            from = ProtoEncoder.unMarshallString(in);
            guid = ProtoEncoder.unMarshallString(in);
            sys = ProtoEncoder.unMarshallString(in);
            hdid = ProtoEncoder.unMarshallString(in);
            uid = ProtoEncoder.unMarshallString(in);
            alpha = ProtoEncoder.unMarshallString(in);
            ProtoEncoder.unMarshall(in, eventMap, String.class, String.class);

            // Read back as one raw byte at the same spot where marshall put it.
            netType = in.get();
            countryCode = ProtoEncoder.unMarshallString(in);
            model = ProtoEncoder.unMarshallString(in);
            osVersion = ProtoEncoder.unMarshallString(in);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "BaseStaticsInfo{" +
                "appkey='" + appkey + '\'' +
                ", ver='" + ver + '\'' +
                ", from='" + from + '\'' +
                ", guid='" + guid + '\'' +
                ", sys='" + sys + '\'' +
                ", hdid='" + hdid + '\'' +
                ", uid='" + uid + '\'' +
                ", alpha='" + alpha + '\'' +
                ", eventMap=" + eventMap +
                ", netType=" + netType +
                ", countryCode='" + countryCode + '\'' +
                ", model='" + model + '\'' +
                ", osVersion='" + osVersion + '\'' +
                '}';
    }

    @Override
    public int getUri() {
        return 0;
    }

    /**
     * Declared last but encoded right after eventMap; the wire order comes from marshall, not from
     * the order of the fields.
     */
    public byte netType;
    public String countryCode;
    public String model;   // 手机型号
    public String osVersion;
}
