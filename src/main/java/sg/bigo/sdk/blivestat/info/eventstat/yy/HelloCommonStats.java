/*
 * Encodes and decodes one batch of statistics as a flat binary record: device and app fields, then
 * the event list, a debug byte and a province string. marshall writes the fields in a fixed order,
 * size() must add up to exactly the bytes that order produces, and unmarshall reads them back in
 * the same order. The two trailing fields are optional on input, so a buffer that ends right after
 * the events still decodes, while a short read anywhere earlier comes out as InvalidProtocolData.
 */
package sg.bigo.sdk.blivestat.info.eventstat.yy;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;

import sg.bigo.sdk.blivestat.constants.BaseEventURI;
import sg.bigo.sdk.blivestat.info.BigoCommonEvent;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;

public class HelloCommonStats extends AbstractCommonStats {
    /**
     * Last field in the record; it keeps its previous value, null on a fresh object, when the
     * buffer ends before it.
     */
    public String province;

    @Override
    public final int getUri() {
        // IndigoCommonStats, KsingCommonStats and LikeCommonStats return this same URI, so the URI
        // alone does not tell a receiver which byte layout to decode.
        return BaseEventURI.EVENT_URI_PRO_ATIMING;
    }

    @Override
    public final int size() {
        // The sum must match what marshall writes, byte for byte; the terms are in a different
        // order from the writes, which does not matter for addition. The fixed-width terms are 4
        // for uid, 4 for dpi and 1 for debug, 9 bytes in all, and ProtoEncoder measures everything
        // else. A field added to marshall without a term here leaves a buffer sized from this
        // value too small.
        return ProtoEncoder.calcMarshallSize(this.deviceId) + 4 + ProtoEncoder.calcMarshallSize(this.os) + ProtoEncoder.calcMarshallSize(this.os_version) + ProtoEncoder.calcMarshallSize(this.imei) + ProtoEncoder.calcMarshallSize(this.imsi) + ProtoEncoder.calcMarshallSize(this.client_version) + ProtoEncoder.calcMarshallSize(this.session_id) + ProtoEncoder.calcMarshallSize(this.tz) + ProtoEncoder.calcMarshallSize(this.locale) + ProtoEncoder.calcMarshallSize(this.country) + ProtoEncoder.calcMarshallSize(this.resolution) + 4 + ProtoEncoder.calcMarshallSize(this.isp) + ProtoEncoder.calcMarshallSize(this.channel) + ProtoEncoder.calcMarshallSize(this.model) + ProtoEncoder.calcMarshallSize(this.vendor) + ProtoEncoder.calcMarshallSize(this.sdk_version) + ProtoEncoder.calcMarshallSize(this.appkey) + ProtoEncoder.calcMarshallSize(this.guid) + ProtoEncoder.calcMarshallSize(this.hdid) + ProtoEncoder.calcMarshallSize(this.mac) + ProtoEncoder.calcMarshallSize(this.events) + ProtoEncoder.calcMarshallSize(this.province) + 1;
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer byteBuffer) {
        // Relative puts advance the position, so the buffer needs at least size() bytes remaining
        // or ByteBuffer throws BufferOverflowException partway through.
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
        // Debug and province are always written here, even though unmarshall accepts records that
        // stop before them.
        byteBuffer.put(this.debug);
        ProtoEncoder.marshall(byteBuffer, this.province);
        return byteBuffer;
    }

    @Override
    public final void unmarshall(ByteBuffer byteBuffer) {
        try {
            try {
                // Reads mirror marshall field for field, so any reordering has to be made in both
                // methods and in size() together.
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
                // Events are decoded into the existing events object rather than a newly assigned
                // one.
                ProtoEncoder.unmarshall(byteBuffer, this.events, BigoCommonEvent.class);
                // From here on each field is read only if bytes remain, so a record that ends
                // after the events leaves debug and province untouched.
                if (byteBuffer.hasRemaining()) {
                    this.debug = byteBuffer.get();
                }
                if (byteBuffer.hasRemaining()) {
                    this.province = ProtoEncoder.unmarshallString(byteBuffer);
                }
            } catch (BufferUnderflowException e) {
                // A record cut short before the optional tail makes ByteBuffer throw
                // BufferUnderflowException, which is rewrapped as the protocol's own error type.
                throw new InvalidProtocolData(e);
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the same object unchanged, so InvalidProtocolData can leave a
            // method that declares no checked exceptions; the throw keyword only tells the
            // compiler this path ends.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String toString() {
        // Debug dump of every field in record order.
        return "HelloCommonStats{uid='" + this.uid + "', deviceId='" + this.deviceId + "', os='" + this.os + "', os_version='" + this.os_version + "', imei='" + this.imei + "', imsi='" + this.imsi + "', client_version='" + this.client_version + "', session_id='" + this.session_id + "', tz=" + this.tz + ", locale='" + this.locale + "', country='" + this.country + "', resolution='" + this.resolution + "', dpi=" + this.dpi + ", isp='" + this.isp + "', channel='" + this.channel + "', model='" + this.model + "', vendor='" + this.vendor + "', sdk_version='" + this.sdk_version + "', appkey='" + this.appkey + "', guid='" + this.guid + "', hdid='" + this.hdid + "', mac='" + this.mac + "', events=" + this.events + "', debug=" + this.debug + "', province=" + this.province + "'}";
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Under erasure the cast does nothing at run time, so the original throwable propagates;
        // the caller's inferred T, RuntimeException, satisfies the compiler.
        throw (T) thrown;
    }
}
