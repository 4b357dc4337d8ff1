/*
 * Serialises the common header plus extra identifiers and a string map into the layout sent under
 * EVENT_URI_PRO_ADNS. size must match what marshall writes so the caller can allocate the buffer,
 * and unmarshall reads the same fields back in the same order. Fields after the event list are
 * read only while bytes remain, so a shorter payload still decodes.
 */
package sg.bigo.sdk.blivestat.info.eventstat.yy;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.sdk.blivestat.constants.BaseEventURI;
import sg.bigo.sdk.blivestat.info.BigoCommonEvent;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * 公共字段
 */
public class BigoCommonStats extends AbstractCommonStats {
    public String appsflyerId;
    public String gaid;
    public String idfa;
    /**
     * Created empty so populate can add the common parameters to it directly; it is marshalled as
     * the last field.
     */
    public Map<String, String> reserve = new HashMap<>();

    @Override
    public final int getUri() {
        return BaseEventURI.EVENT_URI_PRO_ADNS;
    }

    @Override
    public final int size() {
        // Sums the encoded length of each field marshall writes: the two 4s are the ints uid and
        // dpi, and the 1 is the debug byte. The rest come from ProtoEncoder for each string, the
        // event list and the map. Adding a field to marshall without adding it here leaves the
        // buffer too small.
        return 4 + ProtoEncoder.calcMarshallSize(deviceId) + ProtoEncoder.calcMarshallSize(os) + ProtoEncoder.calcMarshallSize(os_version)
                + ProtoEncoder.calcMarshallSize(imei) + ProtoEncoder.calcMarshallSize(imsi) + ProtoEncoder.calcMarshallSize(client_version)
                + ProtoEncoder.calcMarshallSize(session_id) + ProtoEncoder.calcMarshallSize(this.tz) + ProtoEncoder.calcMarshallSize(locale)
                + ProtoEncoder.calcMarshallSize(country) + ProtoEncoder.calcMarshallSize(resolution) + 4 + ProtoEncoder.calcMarshallSize(isp)
                + ProtoEncoder.calcMarshallSize(channel) + ProtoEncoder.calcMarshallSize(model) + ProtoEncoder.calcMarshallSize(vendor) + ProtoEncoder.calcMarshallSize(sdk_version)
                + ProtoEncoder.calcMarshallSize(appkey) + ProtoEncoder.calcMarshallSize(guid) + ProtoEncoder.calcMarshallSize(hdid)
                + ProtoEncoder.calcMarshallSize(mac) + ProtoEncoder.calcMarshallSize(events) + ProtoEncoder.calcMarshallSize(gaid)
                + ProtoEncoder.calcMarshallSize(idfa) + 1 + ProtoEncoder.calcMarshallSize(appsflyerId) + ProtoEncoder.calcMarshallSize(reserve);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer in) {
        // The order of writes is the wire format; unmarshall reads in exactly this order, so any
        // change must be made in both methods.
        in.putInt(uid);
        ProtoEncoder.marshall(in, deviceId);
        ProtoEncoder.marshall(in, os);
        ProtoEncoder.marshall(in, os_version);
        ProtoEncoder.marshall(in, imei);
        ProtoEncoder.marshall(in, imsi);
        ProtoEncoder.marshall(in, client_version);
        ProtoEncoder.marshall(in, session_id);
        ProtoEncoder.marshall(in, tz);
        ProtoEncoder.marshall(in, locale);
        ProtoEncoder.marshall(in, country);
        ProtoEncoder.marshall(in, resolution);
        in.putInt(dpi);
        ProtoEncoder.marshall(in, isp);
        ProtoEncoder.marshall(in, channel);
        ProtoEncoder.marshall(in, model);
        ProtoEncoder.marshall(in, vendor);
        ProtoEncoder.marshall(in, sdk_version);
        ProtoEncoder.marshall(in, appkey);
        ProtoEncoder.marshall(in, guid);
        ProtoEncoder.marshall(in, hdid);
        ProtoEncoder.marshall(in, mac);
        ProtoEncoder.marshall(in, events, BigoCommonEvent.class);
        // Written unconditionally, although unmarshall treats it and everything after it as
        // optional.
        in.put(debug);
        ProtoEncoder.marshall(in, gaid);
        ProtoEncoder.marshall(in, idfa);
        ProtoEncoder.marshall(in, appsflyerId);
        ProtoEncoder.marshall(in, reserve, String.class);
        return in;
    }

    @Override
    public final void unmarshall(ByteBuffer out) {
        // Everything up to the event list is required; an underflow there is turned into
        // InvalidProtocolData.
        try {
            uid = out.getInt();
            deviceId = ProtoEncoder.unMarshallString(out);
            os = ProtoEncoder.unMarshallString(out);
            os_version = ProtoEncoder.unMarshallString(out);
            imei = ProtoEncoder.unMarshallString(out);
            imsi = ProtoEncoder.unMarshallString(out);
            client_version = ProtoEncoder.unMarshallString(out);
            session_id = ProtoEncoder.unMarshallString(out);
            tz = ProtoEncoder.unMarshallString(out);
            locale = ProtoEncoder.unMarshallString(out);
            country = ProtoEncoder.unMarshallString(out);
            resolution = ProtoEncoder.unMarshallString(out);
            dpi = out.getInt();
            isp = ProtoEncoder.unMarshallString(out);
            channel = ProtoEncoder.unMarshallString(out);
            model = ProtoEncoder.unMarshallString(out);
            vendor = ProtoEncoder.unMarshallString(out);
            sdk_version = ProtoEncoder.unMarshallString(out);
            appkey = ProtoEncoder.unMarshallString(out);
            guid = ProtoEncoder.unMarshallString(out);
            hdid = ProtoEncoder.unMarshallString(out);
            mac = ProtoEncoder.unMarshallString(out);
            // Reads into the events list already held by this object rather than assigning a new
            // one, creating the list first only if none is held.
            if (events == null) {
                events = new ArrayList<>();
            }
            ProtoEncoder.unMarshall(out, events, BigoCommonEvent.class);
            // Each trailing group is read only while bytes remain. When the payload ends early,
            // the rest keep their current values; for example, debug stays 0 and gaid, idfa and
            // appsflyerId stay null on a fresh object.
            if (out.hasRemaining()) {
                debug = out.get();
            }
            // gaid and idfa share one check, so a payload holding gaid but not idfa underflows on
            // the second read and fails as a whole.
            if (out.hasRemaining()) {
                gaid = ProtoEncoder.unMarshallString(out);
                idfa = ProtoEncoder.unMarshallString(out);
            }
            if (out.hasRemaining()) {
                appsflyerId = ProtoEncoder.unMarshallString(out);
            }
            if (out.hasRemaining()) {
                // Decodes into the map already held by reserve rather than assigning a new one.
                ProtoEncoder.unMarshall(out, reserve, String.class, String.class);
            }
        } catch (BufferUnderflowException e) {
            // sneakyThrow never returns; the throw before the call only tells the compiler this
            // path ends, and InvalidProtocolData reaches the caller as is.
            throw sneakyThrow(new InvalidProtocolData(e));
        }
    }

    @Override
    public String toString() {
        // Debug text only; not part of the wire format.
        return "BigoCommonStats{" +
                "uid='" + uid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", os='" + os + '\'' +
                ", os_version='" + os_version + '\'' +
                ", imei='" + imei + '\'' +
                ", imsi='" + imsi + '\'' +
                ", client_version='" + client_version + '\'' +
                ", session_id='" + session_id + '\'' +
                ", tz=" + tz +
                ", locale='" + locale + '\'' +
                ", country='" + country + '\'' +
                ", resolution='" + resolution + '\'' +
                ", dpi=" + dpi +
                ", isp='" + isp + '\'' +
                ", channel='" + channel + '\'' +
                ", model='" + model + '\'' +
                ", vendor='" + vendor + '\'' +
                ", sdk_version='" + sdk_version + '\'' +
                ", appkey='" + appkey + '\'' +
                ", guid='" + guid + '\'' +
                ", hdid='" + hdid + '\'' +
                ", mac='" + mac + '\'' +
                ", events=" + events + '\'' +
                ", debug=" + debug + '\'' +
                ", gaid=" + gaid + '\'' +
                ", idfa="  + idfa +
                ", appsflyerId=" + appsflyerId +
                ", reserve= " + reserve + '}';
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the given throwable itself is thrown.
        throw (T) thrown;
    }
}
