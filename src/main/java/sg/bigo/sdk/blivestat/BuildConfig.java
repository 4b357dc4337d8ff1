package sg.bigo.sdk.blivestat;

/**
 * 编译配置
 */
public final class BuildConfig {
}
