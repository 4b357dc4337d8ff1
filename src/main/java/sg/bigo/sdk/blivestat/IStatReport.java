package sg.bigo.sdk.blivestat;

/**
 * 用于 stat 上报内容
 */
public interface IStatReport {
    /**
     * 添加字段
     *
     * @param name  key
     * @param value value
     * @return IStatReport
     */
    IStatReport addField(String name, String value);

    /**
     * 上报
     *
     * @param eventId event id
     */
    void send(String eventId);
}
