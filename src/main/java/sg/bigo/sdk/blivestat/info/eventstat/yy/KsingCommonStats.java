/*
 * Serializes a statistics record made of the shared device fields and event list, followed by a
 * debug byte, advertising IDs, a reserve string map and a 64-bit uid. size() predicts the byte
 * count of marshall, which writes every field in a fixed order. unmarshall reads that same order
 * and accepts a record that stops between any of the optional groups after the events. Decoding
 * failures caused by a short buffer come out as InvalidProtocolData.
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

public class KsingCommonStats extends AbstractCommonStats {
    public String appsflyerId;
    public String gaid;
    public String idfa;
    /**
     * Created empty with the object; unmarshall fills this same map object instead of assigning a
     * new one.
     */
    public Map<String, String> reserve = new HashMap();
    /**
     * 8-byte trailing field, left unchanged when the record ends before it.
     */
    public long uid64;

    @Override
    public final int getUri() {
        // Shares its URI with the Hello, Indigo and Like classes.
        return BaseEventURI.EVENT_URI_PRO_ATIMING;
    }

    @Override
    public final int size() {
        // Must total exactly what marshall writes. The fixed parts are 4 for uid, 4 for dpi, 1 for
        // debug and 8 for uid64, 17 bytes in all; ProtoEncoder measures the strings, events and
        // reserve. A field added to marshall without its width here leaves a buffer sized from
        // this value too small.
        return ProtoEncoder.calcMarshallSize(this.deviceId) + 4 + ProtoEncoder.calcMarshallSize(this.os) + ProtoEncoder.calcMarshallSize(this.os_version) + ProtoEncoder.calcMarshallSize(this.imei) + ProtoEncoder.calcMarshallSize(this.imsi) + ProtoEncoder.calcMarshallSize(this.client_version) + ProtoEncoder.calcMarshallSize(this.session_id) + ProtoEncoder.calcMarshallSize(this.tz) + ProtoEncoder.calcMarshallSize(this.locale) + ProtoEncoder.calcMarshallSize(this.country) + ProtoEncoder.calcMarshallSize(this.resolution) + 4 + ProtoEncoder.calcMarshallSize(this.isp) + ProtoEncoder.calcMarshallSize(this.channel) + ProtoEncoder.calcMarshallSize(this.model) + ProtoEncoder.calcMarshallSize(this.vendor) + ProtoEncoder.calcMarshallSize(this.sdk_version) + ProtoEncoder.calcMarshallSize(this.appkey) + ProtoEncoder.calcMarshallSize(this.guid) + ProtoEncoder.calcMarshallSize(this.hdid) + ProtoEncoder.calcMarshallSize(this.mac) + ProtoEncoder.calcMarshallSize(this.events) + ProtoEncoder.calcMarshallSize(this.gaid) + ProtoEncoder.calcMarshallSize(this.idfa) + 1 + ProtoEncoder.calcMarshallSize(this.appsflyerId) + ProtoEncoder.calcMarshallSize(this.reserve) + 8;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        // Writes are relative to the current position; the buffer must have size() bytes left, or
        // BufferOverflowException stops the encode midway.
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
        // Debug and the fields after it are always written, though the decoder tolerates their
        // absence.
        byteBuffer.put(this.debug);
        ProtoEncoder.marshall(byteBuffer, this.gaid);
        ProtoEncoder.marshall(byteBuffer, this.idfa);
        ProtoEncoder.marshall(byteBuffer, this.appsflyerId);
        // Values are encoded as String, the same type that unmarshallMap is told to read back.
        ProtoEncoder.marshall(byteBuffer, this.reserve, String.class);
        byteBuffer.putLong(this.uid64);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        try {
            try {
                // The read order has to stay in lockstep with marshall and size(); everything up
                // to events is required.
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
                // Events go into the existing events object instead of a newly assigned one.
                ProtoEncoder.unmarshall(byteBuffer, this.events, BigoCommonEvent.class);
                // Each guarded block below reads only when bytes remain, so a record that ends
                // after the events, or after any whole group, decodes with the remaining fields
                // untouched.
                if (byteBuffer.hasRemaining()) {
                    this.debug = byteBuffer.get();
                }
                // gaid and idfa share one check; if gaid is present but idfa is not, the second
                // read underflows.
                if (byteBuffer.hasRemaining()) {
                    this.gaid = ProtoEncoder.unmarshallString(byteBuffer);
                    this.idfa = ProtoEncoder.unmarshallString(byteBuffer);
                }
                if (byteBuffer.hasRemaining()) {
                    this.appsflyerId = ProtoEncoder.unmarshallString(byteBuffer);
                }
                if (byteBuffer.hasRemaining()) {
                    // Passes the current reserve map rather than assigning a fresh one, so
                    // decoding works on the same map object the field already holds.
                    ProtoEncoder.unmarshallMap(byteBuffer, this.reserve, String.class, String.class);
                }
                if (byteBuffer.hasRemaining()) {
                    // getLong needs 8 bytes; with fewer than 8 but more than 0 remaining, it
                    // underflows.
                    this.uid64 = byteBuffer.getLong();
                }
            } catch (BufferUnderflowException e) {
                // Short-buffer errors are rewrapped as the protocol error, keeping the original as
                // cause.
                throw new InvalidProtocolData(e);
            }
        } catch (Throwable thrown) {
            // The same object is rethrown through sneakyThrow, so the checked type escapes a
            // method with no throws clause.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        // Debug dump of every field in record order, ending with reserve and uid64.
        return "BigoCommonStats{uid='" + this.uid + "', deviceId='" + this.deviceId + "', os='" + this.os + "', os_version='" + this.os_version + "', imei='" + this.imei + "', imsi='" + this.imsi + "', client_version='" + this.client_version + "', session_id='" + this.session_id + "', tz=" + this.tz + ", locale='" + this.locale + "', country='" + this.country + "', resolution='" + this.resolution + "', dpi=" + this.dpi + ", isp='" + this.isp + "', channel='" + this.channel + "', model='" + this.model + "', vendor='" + this.vendor + "', sdk_version='" + this.sdk_version + "', appkey='" + this.appkey + "', guid='" + this.guid + "', hdid='" + this.hdid + "', mac='" + this.mac + "', events=" + this.events + "', debug=" + this.debug + "', gaid=" + this.gaid + "', idfa=" + this.idfa + ", appsflyerId=" + this.appsflyerId + ", reserve= " + this.reserve + ", uid64=" + this.uid64 + '}';
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast does nothing at run time under erasure, so the original throwable is
        // what propagates; the return type only lets callers use throw.
        throw (T) thrown;
    }
}
