package sg.bigo.sdk.blivestat;

/**
 * 用于回调上报异常
 */
public interface IReportErrorCallback {
}
