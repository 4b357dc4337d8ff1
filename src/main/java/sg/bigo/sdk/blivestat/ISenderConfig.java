/*
 * Shared start, stop and completion-callback contract that the HTTP and TCP sender configs extend.
 */
package sg.bigo.sdk.blivestat;

public interface ISenderConfig {
    void start();

    void stop();

    /**
     * 当请求结束后回调。
     */
    void setCallback(IStatisSenderCallback callback);
}
