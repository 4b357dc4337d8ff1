/*
 * Holds one account's connection statistics and writes them into the 54-byte payload that
 * ConnStatManager sends. marshall puts 13 ints and 2 bytes into the buffer in the buffer's own
 * byte order. The use-time totals and reportTime exist for local averaging and storage and are
 * never written to the payload. Decoding is not supported, because unmarshall always throws.
 */
package sg.bigo.sdk.network.stats;

import java.nio.ByteBuffer;

import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.svcapi.proto.ProtoConst;

/**
 * 服务器连接信息
 */
public final class ConnectionStats implements Marshallable {
    /** 默认类型 */
    public static int defaultType = ProtoConst.CONN_STATS_TYPE;
    /** 默认版本号 */
    public static byte defaultProtoVersion = 2;
    /** 默认平台类型 */
    public static byte defaultPlatform = 2;

    /** 用户编号 */
    public int uid;
    /** 业务编号 */
    public int appId;
    /** 版本号 */
    public byte protoVersion = defaultProtoVersion;
    /** 序列号 */
    public int seqId;
    /** 平台 */
    public byte platform = defaultPlatform;
    /** 连接次数 */
    public int connectTimes;
    /** 连接成功次数 */
    public int connectSuccessTimes;
    /** 连接耗时 */
    public int connectUseTimeAvg;
    /** 请求次数 */
    public int requestTimes;
    /** 响应次数 */
    public int responseTimes;
    /** 平均耗时 */
    public int responseUseTimeAvg;
    /** WiFi 网络获取流量 */
    public int wifiTrafficIn;
    /** WiFi 网络发送流量 */
    public int wifiTrafficOut;
    /** 移动网络获取流量 */
    public int mobileTrafficIn;
    /** 移动网络发送流量 */
    public int mobileTrafficOut;
    /** 统计耗时总计数(单位:毫秒) **/
    public long connectUseTimeTotal;
    /** 统计响应耗时总计数(单位:毫秒) **/
    public long responseUseTimeTotal;
    /** 最近一次上报时间 **/
    public long reportTime;

    /**
     * 按照规范封包
     * <pre>
     *     4    uid
     *     4    appid
     *     1    version
     *     4    seqid
     *     1    platform
     *     4    connectTimes
     *     4    connectSuccessTimes
     *     4    connectUseTimeAvg
     *     4    requestTimes
     *     4    responseTimes
     *     4    responseUseTimeAvg
     *     4    wifiTrafficIn
     *     4    wifiTrafficOut
     *     4    mobileTrafficIn
     *     4    mobileTrafficOut
     *
     *     共 54 字节
     * </pre>
     * @param out 字节缓冲区
     * @return 写入后的缓冲区
     */
    @Override
    public ByteBuffer marshall(ByteBuffer out) {
        // Field order here is the wire order and must match the table above. The buffer needs at
        // least size() bytes remaining, or ByteBuffer throws BufferOverflowException.
        out.putInt(uid);
        out.putInt(appId);
        // version and platform are single bytes, which is why the total is 54 rather than 60.
        out.put(protoVersion);
        out.putInt(seqId);
        out.put(platform);
        out.putInt(connectTimes);
        out.putInt(connectSuccessTimes);
        out.putInt(connectUseTimeAvg);
        out.putInt(requestTimes);
        out.putInt(responseTimes);
        out.putInt(responseUseTimeAvg);
        out.putInt(wifiTrafficIn);
        out.putInt(wifiTrafficOut);
        out.putInt(mobileTrafficIn);
        out.putInt(mobileTrafficOut);
        // Returns the same buffer, with its position moved forward by 54.
        return out;
    }

    /**
     * 反封包
     * @param in 反封包
     */
    @Override
    public void unmarshall(ByteBuffer in) {
        // Always throws, so a received stats payload cannot be read back through this class.
        throw new UnsupportedOperationException();
    }

    /**
     * 协议大小
     * @return 协议大小
     */
    @Override
    public int size() {
        // Fixed at 13 four-byte ints plus 2 bytes, which must change together with marshall.
        return 54;
    }

    @Override
    public String toString() {
        // Lists exactly the fields marshall sends and leaves out the totals and reportTime, so a
        // log line shows the payload contents.
        StringBuilder builder = new StringBuilder();
        builder.append("PConnectionStats [mUid=");
        builder.append(uid);
        builder.append(", mAppId=");
        builder.append(appId);
        builder.append(", mProtoVersion=");
        builder.append(protoVersion);
        builder.append(", mSeqId=");
        builder.append(seqId);
        builder.append(", mPlatform=");
        builder.append(platform);
        builder.append(", mConnectTimes=");
        builder.append(connectTimes);
        builder.append(", mConnectSuccessTimes=");
        builder.append(connectSuccessTimes);
        builder.append(", mConnectUseTimeAvg=");
        builder.append(connectUseTimeAvg);
        builder.append(", mRequestTimes=");
        builder.append(requestTimes);
        builder.append(", mResponseTimes=");
        builder.append(responseTimes);
        builder.append(", mResponseUseTimeAvg=");
        builder.append(responseUseTimeAvg);
        builder.append(", mWifiTrafficIn=");
        builder.append(wifiTrafficIn);
        builder.append(", mWifiTrafficOut=");
        builder.append(wifiTrafficOut);
        builder.append(", mMobileTrafficIn=");
        builder.append(mobileTrafficIn);
        builder.append(", mMobileTrafficOut=");
        builder.append(mobileTrafficOut);
        builder.append("]");
        return builder.toString();
    }
}
