package sg.bigo.framework.service.http.dns;

import java.net.InetAddress;
import java.util.List;

/**
 * Dns线程变量存储请求过程中Dns过程关键变量
 */
public final class DnsThreadLocals {

    /** 存储硬编码缓存的ip结果 */
    public ThreadLocal<List<InetAddress>> staleIps = new ThreadLocal<>();
    /** 存储系统dns的所有ip结果 */
    public ThreadLocal<List<InetAddress>> sysCacheIps = new ThreadLocal<>();
    /** 存储后端缓存的ip */
    public ThreadLocal<List<InetAddress>> backCacheIps = new ThreadLocal<>();
    /** 存储前端缓存的ip */
    public ThreadLocal<List<InetAddress>> frontCacheIps = new ThreadLocal<>();
    /** 线程内Dns过程中返回的结果 */
    public ThreadLocal<List<InetAddress>> dnsResultIps = new ThreadLocal<>();
    /** 存储建立连接使用的ip */
    public ThreadLocal<InetAddress> connectedAddress = new ThreadLocal<>();
    /** 存储连接过程中失败的ip */
    public ThreadLocal<List<InetAddress>> failedIps = new ThreadLocal<>();
}
