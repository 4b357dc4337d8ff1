/*
 * Encodes and decodes a statistics record whose layout extends the shared device fields and event
 * list with advertising IDs, user details, country codes, a string map of extra values and a
 * 64-bit uid. marshall always writes every field in one order, size() predicts that byte count,
 * and unmarshall reads the same order but treats everything after the events as optional groups
 * guarded by hasRemaining. The constructor seeds abExtra, and decoding either keeps that map or
 * replaces it, depending on whether the buffer still holds one.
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

public class IndigoCommonStats extends AbstractCommonStats {
    public String accountCountryCode;
    /**
     * Starts with the single entry initialize=false from the constructor; unmarshall swaps in a
     * fresh map when the record carries one.
     */
    public Map<String, String> abExtra = new HashMap();
    public String appsflyerId;
    public String gaid;
    public String idfa;
    public String linkType;
    public String simCountryCode;
    /**
     * Written last as 8 bytes; left at 0 on a fresh object when the record ends before it.
     */
    public long uid64;
    public String userId;
    public String userType;

    public IndigoCommonStats() {
        // Seeding the map means a newly built object marshals a one-entry map instead of an empty
        // one.
        this.abExtra.put("initialize", "false");
    }

    @Override
    public final int getUri() {
        // The Hello, Ksing and Like classes return this same constant, so receivers cannot tell
        // these layouts apart by URI.
        return BaseEventURI.EVENT_URI_PRO_ATIMING;
    }

    @Override
    public final int size() {
        // Must equal the bytes marshall writes. The fixed-width terms are 4 for uid, 4 for dpi, 1
        // for debug and 8 for uid64, 17 bytes in all; the strings, events and abExtra are measured
        // by ProtoEncoder. The term order does not follow the write order, which is harmless for a
        // sum, but a field added to marshall needs its term here too.
        return ProtoEncoder.calcMarshallSize(this.deviceId) + 4 + ProtoEncoder.calcMarshallSize(this.os) + ProtoEncoder.calcMarshallSize(this.os_version) + ProtoEncoder.calcMarshallSize(this.imei) + ProtoEncoder.calcMarshallSize(this.imsi) + ProtoEncoder.calcMarshallSize(this.client_version) + ProtoEncoder.calcMarshallSize(this.session_id) + ProtoEncoder.calcMarshallSize(this.tz) + ProtoEncoder.calcMarshallSize(this.locale) + ProtoEncoder.calcMarshallSize(this.country) + ProtoEncoder.calcMarshallSize(this.resolution) + 4 + ProtoEncoder.calcMarshallSize(this.isp) + ProtoEncoder.calcMarshallSize(this.channel) + ProtoEncoder.calcMarshallSize(this.model) + ProtoEncoder.calcMarshallSize(this.vendor) + ProtoEncoder.calcMarshallSize(this.sdk_version) + ProtoEncoder.calcMarshallSize(this.appkey) + ProtoEncoder.calcMarshallSize(this.guid) + ProtoEncoder.calcMarshallSize(this.hdid) + ProtoEncoder.calcMarshallSize(this.mac) + ProtoEncoder.calcMarshallSize(this.events) + ProtoEncoder.calcMarshallSize(this.gaid) + ProtoEncoder.calcMarshallSize(this.idfa) + 1 + ProtoEncoder.calcMarshallSize(this.appsflyerId) + ProtoEncoder.calcMarshallSize(this.userId) + ProtoEncoder.calcMarshallSize(this.userType) + ProtoEncoder.calcMarshallSize(this.linkType) + ProtoEncoder.calcMarshallSize(this.accountCountryCode) + ProtoEncoder.calcMarshallSize(this.simCountryCode) + ProtoEncoder.calcMarshallSize(this.abExtra) + 8;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        // The buffer needs at least size() bytes remaining; relative puts advance its position,
        // and a short buffer fails with BufferOverflowException.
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
        // Every field after the debug byte is still written; only the decoder treats them as
        // optional.
        byteBuffer.put(this.debug);
        ProtoEncoder.marshall(byteBuffer, this.gaid);
        ProtoEncoder.marshall(byteBuffer, this.idfa);
        ProtoEncoder.marshall(byteBuffer, this.appsflyerId);
        ProtoEncoder.marshall(byteBuffer, this.userId);
        ProtoEncoder.marshall(byteBuffer, this.userType);
        ProtoEncoder.marshall(byteBuffer, this.linkType);
        ProtoEncoder.marshall(byteBuffer, this.accountCountryCode);
        ProtoEncoder.marshall(byteBuffer, this.simCountryCode);
        // Map values are encoded as String, matching the String, String pair that unmarshallMap is
        // told to read back.
        ProtoEncoder.marshall(byteBuffer, this.abExtra, String.class);
        // As the final field, it is read back only when bytes remain after abExtra.
        byteBuffer.putLong(this.uid64);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        try {
            try {
                // Reads follow marshall's order exactly; the 23 leading fields through events are
                // mandatory, so a short buffer here underflows.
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
                ProtoEncoder.unmarshall(byteBuffer, this.events, BigoCommonEvent.class);
                // The optional tail starts here: each guarded block runs only if bytes remain, so
                // a record ending after the events leaves later fields at their current values.
                if (byteBuffer.hasRemaining()) {
                    this.debug = byteBuffer.get();
                }
                // Two strings share one guard, so a record holding gaid but not idfa fails with
                // BufferUnderflowException instead of stopping cleanly.
                if (byteBuffer.hasRemaining()) {
                    this.gaid = ProtoEncoder.unmarshallString(byteBuffer);
                    this.idfa = ProtoEncoder.unmarshallString(byteBuffer);
                }
                if (byteBuffer.hasRemaining()) {
                    this.appsflyerId = ProtoEncoder.unmarshallString(byteBuffer);
                }
                if (byteBuffer.hasRemaining()) {
                    this.userId = ProtoEncoder.unmarshallString(byteBuffer);
                }
                // Paired like gaid and idfa: once userType is present, linkType must be too.
                if (byteBuffer.hasRemaining()) {
                    this.userType = ProtoEncoder.unmarshallString(byteBuffer);
                    this.linkType = ProtoEncoder.unmarshallString(byteBuffer);
                }
                if (byteBuffer.hasRemaining()) {
                    this.accountCountryCode = ProtoEncoder.unmarshallString(byteBuffer);
                    this.simCountryCode = ProtoEncoder.unmarshallString(byteBuffer);
                }
                if (byteBuffer.hasRemaining()) {
                    // A new map replaces the current one before it is filled, which drops the
                    // constructor's initialize entry; when the record ends earlier, the seeded map
                    // stays as it is.
                    this.abExtra = new HashMap();
                    ProtoEncoder.unmarshallMap(byteBuffer, this.abExtra, String.class, String.class);
                }
                if (byteBuffer.hasRemaining()) {
                    // getLong needs 8 bytes; if between 1 and 7 remain, it underflows and decoding
                    // fails.
                    this.uid64 = byteBuffer.getLong();
                }
            } catch (BufferUnderflowException e) {
                // The underflow becomes InvalidProtocolData, with the original exception as its
                // cause.
                throw new InvalidProtocolData(e);
            }
        } catch (Throwable thrown) {
            // Rethrows whatever was caught unchanged, letting the checked wrapper escape without a
            // throws clause.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        // Dump of all fields in record order, with abExtra printed through the map's own toString.
        return "IndigoCommonStats{uid='" + this.uid + "', deviceId='" + this.deviceId + "', os='" + this.os + "', os_version='" + this.os_version + "', imei='" + this.imei + "', imsi='" + this.imsi + "', client_version='" + this.client_version + "', session_id='" + this.session_id + "', tz=" + this.tz + ", locale='" + this.locale + "', country='" + this.country + "', resolution='" + this.resolution + "', dpi=" + this.dpi + ", isp='" + this.isp + "', channel='" + this.channel + "', model='" + this.model + "', vendor='" + this.vendor + "', sdk_version='" + this.sdk_version + "', appkey='" + this.appkey + "', guid='" + this.guid + "', hdid='" + this.hdid + "', mac='" + this.mac + "', events=" + this.events + "', debug=" + this.debug + "', gaid=" + this.gaid + "', idfa=" + this.idfa + ", appsflyerId=" + this.appsflyerId + ", userId=" + this.userId + ",userType=" + this.userType + ",linkType=" + this.linkType + ",accountCC=" + this.accountCountryCode + ",simCC=" + this.simCountryCode + ",abExtra=" + this.abExtra + ",uid64=" + this.uid64 + '}';
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns this cast into a no-op at run time, so the original throwable propagates
        // as it is; the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
