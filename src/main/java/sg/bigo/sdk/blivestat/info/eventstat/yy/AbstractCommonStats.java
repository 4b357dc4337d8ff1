/*
 * Holds the common header fields shared by every stats payload variant and picks the concrete
 * subclass for a numeric type. Subclasses supply getUri and the IInfo size, marshall and
 * unmarshall methods, and EventStatUtils.populate fills the fields.
 */
package sg.bigo.sdk.blivestat.info.eventstat.yy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.sdk.blivestat.info.BigoCommonEvent;
import sg.bigo.sdk.blivestat.info.basestat.proto.IInfo;

/**
 * 通用字段抽象
 */
public abstract class AbstractCommonStats implements Serializable, IInfo {
    public String appkey;
    public int uid;
    public String guid;
    public String sdk_version;
    public String deviceId;
    public String os, os_version, model, vendor;
    public String imei, imsi;
    public String client_version, isp, mac, channel;
    public String locale, tz, resolution, country; //tz timezone
    public int dpi;
    public String session_id;
    public String hdid;
    /**
     * Starts as an empty list, so a fresh object can be marshalled, or unmarshalled into, without
     * a null check.
     */
    public List<BigoCommonEvent> events = new ArrayList<>();
    public byte debug;

    @Override
    public abstract int getUri();

    /**
     * Unlisted values fall to the default branch: for example, type 7 yields a BigoCommonStats,
     * while 48 yields a LikeCommonStats.
     */
    public static AbstractCommonStats createForType(int type) {
        switch (type) {
            case 18:
            case 35:
            case 50:
            case 64:
                return new HelloCommonStats();
            case 48:
            case 85:
                return new LikeCommonStats();
            case 62:
                return new IndigoCommonStats();
            case 77:
                return new CupidCommonStats();
            case 86:
                return new KsingCommonStats();
            default:
                return new BigoCommonStats();
        }
    }
}
