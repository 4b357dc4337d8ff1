package sg.bigo.sdk.blivestat;

/**
 * 上报结果回调
 */
public interface IReportCallback {
}
