/*
 * Holds one generic monitoring event and converts it to and from a binary buffer through
 * ProtoEncoder. marshall writes time, lng and lat as 8-byte longs, then net, log_extra, event_id
 * and event_info, and unmarshall reads them back in exactly that order, so the two methods must
 * change together. size sums the same fields so the buffer can be sized before marshall. getUri
 * returns the fixed protocol id for this message type.
 */
package sg.bigo.sdk.blivestat.info;

import java.io.Serializable;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.sdk.blivestat.info.basestat.proto.IInfo;
import sg.bigo.svcapi.proto.InvalidProtocolData;
import sg.bigo.svcapi.proto.ProtoEncoder;

/**
 * 通用监控事件
 */
public class BigoCommonEvent implements Serializable, IInfo {

    public String event_id;                                             // 事件id
    public String net;
    public Map<String, String> event_info;                              // map<string,string> array.
    public Map<String, String> log_extra;                               // 用户日志
    public long time;                                                   // 事件发生的时间戳
    public long lng;                                                    // 经度
    public long lat;                                                    // 纬度
    public long recordTime;                                             // 记录时间

    /**
     * A fresh event carries the marker entry initialize=false in log_extra, while event_info
     * starts out null.
     */
    public BigoCommonEvent() {
        this.log_extra = new HashMap<>();
        log_extra.put("initialize", "false");
    }

    /**
     * The terms are summed in a different order than marshall writes them, but only the total
     * matters: 24 bytes for the three longs plus the encoded sizes of both strings and both maps.
     */
    @Override
    public final int size() {
        // time, lng, lat: 8 bytes each
        return 8 + 8 + 8 + ProtoEncoder.mapSize(this.log_extra)
                + ProtoEncoder.stringSize(this.event_id)
                + ProtoEncoder.stringSize(this.net)
                + ProtoEncoder.mapSize(this.event_info);
    }

    @Override
    public final ByteBuffer marshall(ByteBuffer out) {
        out.putLong(time);
        out.putLong(lng);
        out.putLong(lat);
        ProtoEncoder.writeString(out, this.net);
        ProtoEncoder.writeMap(out, this.log_extra, String.class);
        ProtoEncoder.writeString(out, this.event_id);
        ProtoEncoder.writeMap(out, this.event_info, String.class);
        return out;
    }

    @Override
    public final void unmarshall(ByteBuffer in) throws InvalidProtocolData {
        // Each map is replaced by a new HashMap before reading, so the initialize entry set by the
        // constructor survives only if the incoming data contains it.
        try {
            this.time = in.getLong();
            this.lng = in.getLong();
            this.lat = in.getLong();
            this.net = ProtoEncoder.readString(in);
            this.log_extra = new HashMap<>();
            ProtoEncoder.readMap(in, this.log_extra, String.class, String.class);
            this.event_id = ProtoEncoder.readString(in);
            this.event_info = new HashMap<>();
            ProtoEncoder.readMap(in, this.event_info, String.class, String.class);
        } catch (BufferUnderflowException e) {
            // A buffer shorter than the fields need surfaces to callers as InvalidProtocolData,
            // the only exception this method declares.
            throw new InvalidProtocolData(e);
        }
    }

    @Override
    public String toString() {
        return "BigoCommonEvent{" +
                "time='" + time + '\'' +
                ", lng='" + lng + '\'' +
                ", lat='" + lat + '\'' +
                ", net='" + net + '\'' +
                ", log_extra=" + log_extra +
                ", event_id='" + event_id + '\'' +
                ", event_info=" + event_info +
                '}';
    }

    @Override
    public final int getUri() {
        return 0x41A01;
    }

}
