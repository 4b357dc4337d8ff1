package sg.bigo.sdk.blivestat;

/**
 * 通用回调，普通
 */
public interface ICommonCallback {
}
