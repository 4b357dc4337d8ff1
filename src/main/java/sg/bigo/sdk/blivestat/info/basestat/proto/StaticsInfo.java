/*
 * Extended statistics record that replaces the BaseStaticsInfo wire layout with its own: 22
 * strings, with its own fields interleaved among the inherited ones, then the event map. netType,
 * countryCode, model and osVersion are inherited but are not part of this layout; subclasses such
 * as BigoLogin and HeadBaseStaticsInfo append what they need after eventMap. size, marshall and
 * unmarshall list the same 23 items in the same order, and none of them calls the parent version.
 * A new field therefore has to be added at one matching position in all three.
 */
package sg.bigo.sdk.blivestat.info.basestat.proto;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;

public class StaticsInfo extends BaseStaticsInfo {
    private final static long serialVersionUID = 7764709510413947500L;

    /**
     * First item on the wire, ahead of the inherited appkey.
     */
    public String time;
    public String imei;
    public String mac;
    public String net;

    public String sjp;
    public String sjm;
    public String mbos;
    public String mbl;
    public String sr;
    public String ntm;

    public String aid;
    public String sessionid;
    public String opid;
    public String deviceid;

    /**
     * Computed from scratch instead of through super.size(), since the parent total would also
     * count netType and the three trailing strings that this layout never writes.
     */
    @Override
    public int size() {
        int size = ProtoEncoder.calcMarshallSize(time)
                + ProtoEncoder.calcMarshallSize(appkey)
                + ProtoEncoder.calcMarshallSize(ver)
                + ProtoEncoder.calcMarshallSize(from)
                + ProtoEncoder.calcMarshallSize(guid)
                + ProtoEncoder.calcMarshallSize(imei)
                + ProtoEncoder.calcMarshallSize(mac)
                + ProtoEncoder.calcMarshallSize(net)
                + ProtoEncoder.calcMarshallSize(sys)
                + ProtoEncoder.calcMarshallSize(sjp)
                + ProtoEncoder.calcMarshallSize(sjm)
                + ProtoEncoder.calcMarshallSize(mbos)
                + ProtoEncoder.calcMarshallSize(mbl)
                + ProtoEncoder.calcMarshallSize(sr)
                + ProtoEncoder.calcMarshallSize(ntm)
                + ProtoEncoder.calcMarshallSize(aid)
                + ProtoEncoder.calcMarshallSize(sessionid)
                + ProtoEncoder.calcMarshallSize(opid)
                + ProtoEncoder.calcMarshallSize(hdid)
                + ProtoEncoder.calcMarshallSize(deviceid)
                + ProtoEncoder.calcMarshallSize(uid)
                + ProtoEncoder.calcMarshallSize(alpha)
                + ProtoEncoder.calcMarshallSize(eventMap);
        return size;
    }

    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Begins with time rather than appkey, so BaseStaticsInfo.unmarshall would misread these
        // bytes; the two layouts are not interchangeable.
        ProtoEncoder.marshall(out, time);
        ProtoEncoder.marshall(out, appkey);
        ProtoEncoder.marshall(out, ver);
        ProtoEncoder.marshall(out, from);
        ProtoEncoder.marshall(out, guid);
        ProtoEncoder.marshall(out, imei);
        ProtoEncoder.marshall(out, mac);
        ProtoEncoder.marshall(out, net);
        ProtoEncoder.marshall(out, sys);
        ProtoEncoder.marshall(out, sjp);
        ProtoEncoder.marshall(out, sjm);
        ProtoEncoder.marshall(out, mbos);
        ProtoEncoder.marshall(out, mbl);
        ProtoEncoder.marshall(out, sr);
        ProtoEncoder.marshall(out, ntm);
        ProtoEncoder.marshall(out, aid);
        ProtoEncoder.marshall(out, sessionid);
        ProtoEncoder.marshall(out, opid);
        ProtoEncoder.marshall(out, hdid);
        ProtoEncoder.marshall(out, deviceid);
        ProtoEncoder.marshall(out, uid);
        ProtoEncoder.marshall(out, alpha);
        // The map comes last so subclasses can append their own items directly after it.
        ProtoEncoder.marshall(out, eventMap, String.class);
        return out;
    }

    @Override
    public void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Reads must follow marshall's order exactly; swapping two string reads would not fail,
        // but each value would land in the wrong field.
        try {
            time = ProtoEncoder.unMarshallString(in);
            appkey = ProtoEncoder.unMarshallString(in);
            ver = ProtoEncoder.unMarshallString(in);
            from = ProtoEncoder.unMarshallString(in);
            guid = ProtoEncoder.unMarshallString(in);
            imei = ProtoEncoder.unMarshallString(in);
            mac = ProtoEncoder.unMarshallString(in);
            net = ProtoEncoder.unMarshallString(in);
            sys = ProtoEncoder.unMarshallString(in);
            sjp = ProtoEncoder.unMarshallString(in);
            sjm = ProtoEncoder.unMarshallString(in);
            mbos = ProtoEncoder.unMarshallString(in);
            mbl = ProtoEncoder.unMarshallString(in);
            sr = ProtoEncoder.unMarshallString(in);
            ntm = ProtoEncoder.unMarshallString(in);
            aid = ProtoEncoder.unMarshallString(in);
            sessionid = ProtoEncoder.unMarshallString(in);
            opid = ProtoEncoder.unMarshallString(in);
            hdid = ProtoEncoder.unMarshallString(in);
            deviceid = ProtoEncoder.unMarshallString(in);
            uid = ProtoEncoder.unMarshallString(in);
            alpha = ProtoEncoder.unMarshallString(in);
            // Entries are read into the existing eventMap object; the field itself is not
            // replaced.
            ProtoEncoder.unMarshall(in, eventMap, String.class, String.class);
        } catch (BufferUnderflowException e) {
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        // getUri is dispatched on the runtime class, so a subclass's URI is printed here.
        return "StaticsInfo{" +
                "time='" + time + '\'' +
                ", appkey='" + appkey + '\'' +
                ", ver='" + ver + '\'' +
                ", from='" + from + '\'' +
                ", guid='" + guid + '\'' +
                ", imei='" + imei + '\'' +
                ", mac='" + mac + '\'' +
                ", net='" + net + '\'' +
                ", sys='" + sys + '\'' +
                ", sjp='" + sjp + '\'' +
                ", sjm='" + sjm + '\'' +
                ", mbos='" + mbos + '\'' +
                ", mbl='" + mbl + '\'' +
                ", sr='" + sr + '\'' +
                ", ntm='" + ntm + '\'' +
                ", aid='" + aid + '\'' +
                ", sessionid='" + sessionid + '\'' +
                ", opid='" + opid + '\'' +
                ", hdid='" + hdid + '\'' +
                ", deviceid='" + deviceid + '\'' +
                ", uid='" + uid + '\'' +
                ", alpha='" + alpha + '\'' +
                ", eventMap=" + eventMap +
                ",uri:" + getUri() +
                '}';
    }

    @Override
    public int getUri() {
        // Default URI; the four AGLOBAL records override it, while HeadBaseStaticsInfo inherits
        // this value.
        return 0;
    }
}
