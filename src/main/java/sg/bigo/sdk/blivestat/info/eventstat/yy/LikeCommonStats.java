/*
 * Converts a statistics record to and from bytes: the shared device fields and event list, then a
 * debug byte, advertising IDs, two viewer strings, an int login state and an appsflyerId string.
 * marshall writes all of them in a fixed order, size() must equal the bytes that produces, and
 * unmarshall reads the same order, treating each group after the events as optional. A buffer too
 * short for a field that unmarshall does try to read is reported as InvalidProtocolData.
 */
package sg.bigo.sdk.blivestat.info.eventstat.yy;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.sdk.blivestat.constants.BaseEventURI;
import sg.bigo.sdk.blivestat.info.BigoCommonEvent;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;

public class LikeCommonStats extends AbstractCommonStats {
    public String appsflyerId;
    public String gaid;
    public String idfa;
    /**
     * A 4-byte int read together with viewer_gender and market_source; it stays at its previous
     * value, 0 on a fresh object, when that group is absent.
     */
    public int login_state;
    public String market_source;
    public String viewer_gender;

    @Override
    public final int getUri() {
        // Same URI as the Hello, Indigo and Ksing classes.
        return BaseEventURI.EVENT_URI_PRO_ATIMING;
    }

    @Override
    public final int size() {
        // Has to match marshall exactly. The fixed widths are 4 for uid, 4 for dpi, 1 for debug
        // and 4 for login_state, 13 bytes in all; the rest comes from ProtoEncoder. The terms are
        // listed in a different order from the writes, which a sum tolerates, but any field added
        // to marshall needs a term here.
        return ProtoEncoder.calcMarshallSize(this.deviceId) + 4 + ProtoEncoder.calcMarshallSize(this.os) + ProtoEncoder.calcMarshallSize(this.os_version) + ProtoEncoder.calcMarshallSize(this.imei) + ProtoEncoder.calcMarshallSize(this.imsi) + ProtoEncoder.calcMarshallSize(this.client_version) + ProtoEncoder.calcMarshallSize(this.session_id) + ProtoEncoder.calcMarshallSize(this.tz) + ProtoEncoder.calcMarshallSize(this.locale) + ProtoEncoder.calcMarshallSize(this.country) + ProtoEncoder.calcMarshallSize(this.resolution) + 4 + ProtoEncoder.calcMarshallSize(this.isp) + ProtoEncoder.calcMarshallSize(this.channel) + ProtoEncoder.calcMarshallSize(this.model) + ProtoEncoder.calcMarshallSize(this.vendor) + ProtoEncoder.calcMarshallSize(this.sdk_version) + ProtoEncoder.calcMarshallSize(this.appkey) + ProtoEncoder.calcMarshallSize(this.guid) + ProtoEncoder.calcMarshallSize(this.hdid) + ProtoEncoder.calcMarshallSize(this.mac) + ProtoEncoder.calcMarshallSize(this.events) + 1 + ProtoEncoder.calcMarshallSize(this.gaid) + ProtoEncoder.calcMarshallSize(this.idfa) + ProtoEncoder.calcMarshallSize(this.viewer_gender) + ProtoEncoder.calcMarshallSize(this.market_source) + 4 + ProtoEncoder.calcMarshallSize(this.appsflyerId);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        // Needs a buffer with size() bytes remaining; each relative put advances the position, and
        // a short buffer throws BufferOverflowException.
        byteBuffer.putInt(this.uid);
        ProtoEncoder.marshall(byteBuffer, this.deviceId);
        ProtoEncoder.marshall(byteBuffer, this.os);
        ProtoEncoder.marshall(byteBuffer, this.os_version);
        ProtoEncoder.marshall(byteBuffer, this.imei);
        ProtoEncoder.marshall(byteBuffer, this.imsi);
        ProtoEncoder.marshall(byteBuffer, this.client_version);
        ProtoEncoder.marshall(byteBuffer, this.session_id);
        ProtoEncoder.marshall(byteBuffer, this.tz);
        ProtoEncoder.marshall(byteBuffer, this.locale);
        ProtoEncoder.marshall(byteBuffer, this.country);
        ProtoEncoder.marshall(byteBuffer, this.resolution);
        byteBuffer.putInt(this.dpi);
        ProtoEncoder.marshall(byteBuffer, this.isp);
        ProtoEncoder.marshall(byteBuffer, this.channel);
        ProtoEncoder.marshall(byteBuffer, this.model);
        ProtoEncoder.marshall(byteBuffer, this.vendor);
        ProtoEncoder.marshall(byteBuffer, this.sdk_version);
        ProtoEncoder.marshall(byteBuffer, this.appkey);
        ProtoEncoder.marshall(byteBuffer, this.guid);
        ProtoEncoder.marshall(byteBuffer, this.hdid);
        ProtoEncoder.marshall(byteBuffer, this.mac);
        ProtoEncoder.marshall(byteBuffer, this.events, BigoCommonEvent.class);
        // From the debug byte on, fields are written unconditionally; only the decoder treats them
        // as optional.
        byteBuffer.put(this.debug);
        ProtoEncoder.marshall(byteBuffer, this.gaid);
        ProtoEncoder.marshall(byteBuffer, this.idfa);
        ProtoEncoder.marshall(byteBuffer, this.viewer_gender);
        ProtoEncoder.marshall(byteBuffer, this.market_source);
        // login_state sits between market_source and appsflyerId, so its position must match the
        // read inside the viewer_gender group.
        byteBuffer.putInt(this.login_state);
        ProtoEncoder.marshall(byteBuffer, this.appsflyerId);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        try {
            try {
                // The read order mirrors marshall; all fields through events are mandatory.
                this.uid = byteBuffer.getInt();
                this.deviceId = ProtoEncoder.unmarshallString(byteBuffer);
                this.os = ProtoEncoder.unmarshallString(byteBuffer);
                this.os_version = ProtoEncoder.unmarshallString(byteBuffer);
                this.imei = ProtoEncoder.unmarshallString(byteBuffer);
                this.imsi = ProtoEncoder.unmarshallString(byteBuffer);
                this.client_version = ProtoEncoder.unmarshallString(byteBuffer);
                this.session_id = ProtoEncoder.unmarshallString(byteBuffer);
                this.tz = ProtoEncoder.unmarshallString(byteBuffer);
                this.locale = ProtoEncoder.unmarshallString(byteBuffer);
                this.country = ProtoEncoder.unmarshallString(byteBuffer);
                this.resolution = ProtoEncoder.unmarshallString(byteBuffer);
                this.dpi = byteBuffer.getInt();
                this.isp = ProtoEncoder.unmarshallString(byteBuffer);
                this.channel = ProtoEncoder.unmarshallString(byteBuffer);
                this.model = ProtoEncoder.unmarshallString(byteBuffer);
                this.vendor = ProtoEncoder.unmarshallString(byteBuffer);
                this.sdk_version = ProtoEncoder.unmarshallString(byteBuffer);
                this.appkey = ProtoEncoder.unmarshallString(byteBuffer);
                this.guid = ProtoEncoder.unmarshallString(byteBuffer);
                this.hdid = ProtoEncoder.unmarshallString(byteBuffer);
                this.mac = ProtoEncoder.unmarshallString(byteBuffer);
                // Fills the existing events object instead of assigning a new one.
                ProtoEncoder.unmarshall(byteBuffer, this.events, BigoCommonEvent.class);
                // Each guarded block below reads only if bytes remain, so a record that ends after
                // the events or after a complete group still decodes, leaving later fields
                // unchanged.
                if (byteBuffer.hasRemaining()) {
                    this.debug = byteBuffer.get();
                }
                // gaid and idfa share one guard, so a record that stops between them underflows.
                if (byteBuffer.hasRemaining()) {
                    this.gaid = ProtoEncoder.unmarshallString(byteBuffer);
                    this.idfa = ProtoEncoder.unmarshallString(byteBuffer);
                }
                // Three reads share one guard: if the record holds the two strings but fewer than
                // 4 more bytes, getInt underflows instead of the group being skipped.
                if (byteBuffer.hasRemaining()) {
                    this.viewer_gender = ProtoEncoder.unmarshallString(byteBuffer);
                    this.market_source = ProtoEncoder.unmarshallString(byteBuffer);
                    this.login_state = byteBuffer.getInt();
                }
                if (byteBuffer.hasRemaining()) {
                    // appsflyerId comes last and is read only when bytes remain after login_state.
                    this.appsflyerId = ProtoEncoder.unmarshallString(byteBuffer);
                }
            } catch (BufferUnderflowException e) {
                // An underflow from any unguarded or partly present read is rewrapped as
                // InvalidProtocolData.
                throw new InvalidProtocolData(e);
            }
        } catch (Throwable thrown) {
            // Rethrows the caught object itself through sneakyThrow, so the checked wrapper
            // escapes without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        // Debug dump of all fields in record order.
        return "LikeCommonStats {uid='" + this.uid + "', deviceId='" + this.deviceId + "', os='" + this.os + "', os_version='" + this.os_version + "', imei='" + this.imei + "', imsi='" + this.imsi + "', client_version='" + this.client_version + "', session_id='" + this.session_id + "', tz=" + this.tz + ", locale='" + this.locale + "', country='" + this.country + "', resolution='" + this.resolution + "', dpi=" + this.dpi + ", isp='" + this.isp + "', channel='" + this.channel + "', model='" + this.model + "', vendor='" + this.vendor + "', sdk_version='" + this.sdk_version + "', appkey='" + this.appkey + "', guid='" + this.guid + "', hdid='" + this.hdid + "', mac='" + this.mac + "', events=" + this.events + "', debug=" + this.debug + "', gaid=" + this.gaid + "', idfa=" + this.idfa + "', viewer_gender = " + this.viewer_gender + "', market_source = " + this.market_source + "', login_state = " + this.login_state + "', appsflyerId = " + this.appsflyerId + '}';
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Under erasure the cast is unchecked and does nothing at run time, so the original
        // throwable propagates; returning RuntimeException only lets callers write throw.
        throw (T) thrown;
    }
}
