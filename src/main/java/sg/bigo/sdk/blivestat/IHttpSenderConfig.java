package sg.bigo.sdk.blivestat;

import sg.bigo.sdk.blivestat.config.IDnsConfig;

/**
 * HTTP sender settings. Start, stop and the completion callback come from ISenderConfig.
 */
public interface IHttpSenderConfig extends ISenderConfig {
    /**
     * 设置HOST, http 类型使用。
     *
     * @param host 单个 http 域名
     */
    void setHost(String host);

    /**
     * 设置HOSTS, http 类型使用。
     *
     * @param hosts 多个 http 域名
     */
    void setHosts(String[] hosts);

    void setPort(int port);

    void setDnsConfig(IDnsConfig config);

    void setEnabled(boolean enabled);

    /**
     * 设置 http 请求头
     *
     * @param headerType 请求头类型
     * @param key        请务必传入小写
     * @param value      值
     */
    void setHeader(int headerType, String key, String value);
    void setAppName(String appName);
    void setServerUrls(int type, String... urls);
}
