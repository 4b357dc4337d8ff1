/*
 * Declares the settings read from the "app_config_settings" store: three boolean flags and one
 * int, each served under the key constant of the same topic in the companion object.
 */
package sg.bigo.xhalolib.config

@com.a.a.a.Settings(storageKey = "app_config_settings")
interface TalririaAppConfigSettings : com.a.a.a.ISettings {

    /**
     * Android 内存泄漏配置
     */
    fun getEnabledDumpMemory(): Boolean

    /**
     * Android 内存使用配置
     */
    fun getEnabledMemoryInfo(): Boolean

    fun getIsOpenVideo(): Boolean

    /**
     * Hiido配置服务
     */
    fun getHiidoControlConfig(): Int

    companion object {

        /**
         * 内存泄漏检测Key
         */
        const val KEY_APM_DUMP_MEMORY_CONFIG = "apm_dump_memory_config"

        /**
         * 使用内存检测Key
         */
        const val KEY_APM_MEMORY_INFO_CONFIG = "apm_memory_info_config"

        /**
         * 是否打开视频
         */
        const val KEY_IS_OPEN_VIDEO = "is_open_video"

        /**
         * Key for getHiidoControlConfig; its value is read as an int, not a boolean.
         */
        const val KEY_HIIDO_CONTROL_CONFIG = "hiido_control_config"
    }
}
