/*
 * Encodes the same header and extras as the Bigo variant, in the same order, then appends a 64-bit
 * uid64 as the final field, under EVENT_URI_PRO_ADNS. size, marshall and unmarshall must agree
 * field for field. The trailing fields, uid64 included, are read only while bytes remain, so
 * payloads without them still decode.
 */
package sg.bigo.sdk.blivestat.info.eventstat.yy;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.sdk.blivestat.constants.BaseEventURI;
import sg.bigo.sdk.blivestat.info.BigoCommonEvent;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * 公共字段
 */
public class CupidCommonStats extends AbstractCommonStats {
    public String appsflyerId;
    public String gaid;
    public String idfa;
    /**
     * A 64-bit account id carried next to the 32-bit uid; populate fills it from the global config
     * and may swap it with the value kept by StatAccountChangeHelper.
     */
    public long uid64;
    /**
     * Filled by populate from the global config's common params and written just before uid64.
     */
    public Map<String, String> reserve = new HashMap<>();

    @Override
    public final int getUri() {
        return BaseEventURI.EVENT_URI_PRO_ADNS;
    }

    @Override
    public final int size() {
        // Same total as the Bigo variant plus 8 for the trailing long uid64; the other literals
        // are 4 for uid, 4 for dpi and 1 for debug.
        return 4 + ProtoEncoder.calcMarshallSize(deviceId) + ProtoEncoder.calcMarshallSize(os) + ProtoEncoder.calcMarshallSize(os_version)
                + ProtoEncoder.calcMarshallSize(imei) + ProtoEncoder.calcMarshallSize(imsi) + ProtoEncoder.calcMarshallSize(client_version)
                + ProtoEncoder.calcMarshallSize(session_id) + ProtoEncoder.calcMarshallSize(this.tz) + ProtoEncoder.calcMarshallSize(locale)
                + ProtoEncoder.calcMarshallSize(country) + ProtoEncoder.calcMarshallSize(resolution) + 4 + ProtoEncoder.calcMarshallSize(isp)
                + ProtoEncoder.calcMarshallSize(channel) + ProtoEncoder.calcMarshallSize(model) + ProtoEncoder.calcMarshallSize(vendor) + ProtoEncoder.calcMarshallSize(sdk_version)
                + ProtoEncoder.calcMarshallSize(appkey) + ProtoEncoder.calcMarshallSize(guid) + ProtoEncoder.calcMarshallSize(hdid)
                + ProtoEncoder.calcMarshallSize(mac) + ProtoEncoder.calcMarshallSize(events) + ProtoEncoder.calcMarshallSize(gaid)
                + ProtoEncoder.calcMarshallSize(idfa) + 1 + ProtoEncoder.calcMarshallSize(appsflyerId) + ProtoEncoder.calcMarshallSize(reserve)
                + 8;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer in) {
        // The order of writes defines the layout; unmarshall must read in this same order.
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
        in.put(debug);
        ProtoEncoder.marshall(in, gaid);
        ProtoEncoder.marshall(in, idfa);
        ProtoEncoder.marshall(in, appsflyerId);
        ProtoEncoder.marshall(in, reserve, String.class);
        // Appended after reserve, so everything before it keeps the same layout as
        // BigoCommonStats.
        in.putLong(uid64);
        return in;
    }

    @Override
    public final void unmarshall(ByteBuffer out) {
        // The header and event list are required; only the fields after them are guarded by
        // hasRemaining.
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
            // Decodes into the list already held by events; unlike the Bigo variant, no new list
            // is created here, so events must not have been set to null.
            ProtoEncoder.unMarshall(out, events, BigoCommonEvent.class);
            // When the payload ends after the event list, debug, gaid, idfa, appsflyerId, reserve
            // and uid64 keep their current values; for example, uid64 stays 0 on a fresh object.
            if (out.hasRemaining()) {
                debug = out.get();
            }
            // gaid and idfa are guarded together; if only gaid is present, the idfa read
            // underflows and the whole decode fails.
            if (out.hasRemaining()) {
                gaid = ProtoEncoder.unMarshallString(out);
                idfa = ProtoEncoder.unMarshallString(out);
            }
            if (out.hasRemaining()) {
                appsflyerId = ProtoEncoder.unMarshallString(out);
            }
            if (out.hasRemaining()) {
                ProtoEncoder.unMarshall(out, reserve, String.class, String.class);
            }
            if (out.hasRemaining()) {
                // Needs all 8 bytes: a payload with 1 to 7 trailing bytes passes hasRemaining and
                // then underflows into InvalidProtocolData.
                uid64 = out.getLong();
            }
        } catch (BufferUnderflowException e) {
            // Converts the underflow into InvalidProtocolData and throws it through sneakyThrow,
            // whose return is never reached.
            throw sneakyThrow(new InvalidProtocolData(e));
        }
    }

    @Override
    public String toString() {
        // For logs only; adds uid64 after the fields the Bigo variant prints.
        return "CupidCommonStats{" +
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
                ", reserve= " + reserve +
                ", uid64=" + uid64 + '}';
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast a no-op, so the passed throwable itself is thrown.
        throw (T) thrown;
    }
}
