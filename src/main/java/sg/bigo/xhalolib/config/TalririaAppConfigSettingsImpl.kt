/*
 * Implements the settings interface over a Storage: updateSettings copies the four keys from a
 * SettingsData JSON object into mStorage, and each getter reads one key back with a default. When
 * called with null, updateSettings uses a stored version number and a stored update token in
 * SharedPreferences to decide whether to reload local data. After a write it saves the data's
 * token, so a later null call with matching tokens skips the reload. Getters report every read to
 * mExposedManager before reading.
 */
package sg.bigo.xhalolib.config

import com.a.a.a.SettingsPrefs
import com.a.a.a.Storage
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * mStorage holds the values that the getters read and that updateSettings writes and then commits
 * with apply.
 */
class `TalririaAppConfigSettings$$Impl`(private var mStorage: Storage) : TalririaAppConfigSettings {
    private val mStickySettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap<String, Any>()
    private val mTransientSettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap<String, Any>()
    private val mCachedSettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap<String, Any>()
    private val mInstanceCreator: com.a.a.a.InstanceCreator = object : com.a.a.a.InstanceCreator {
    }
    /**
     * Obtained once in init from the SettingsManager context; the getters call markExposed on it.
     */
    private var mExposedManager: com.a.a.a.ExposedManager

    init {
        mExposedManager =
            com.a.a.a.ExposedManager.getInstance(com.a.a.a.SettingsManager.getContext())
    }

    override fun updateSettings(settings: com.a.a.a.SettingsData?) {
        var result: com.a.a.a.SettingsData? = settings
        val prefs: SettingsPrefs = SettingsPrefs.getInstance(com.a.a.a.SettingsManager.getContext())
        // With a null argument, local data is reloaded in two cases: the stored version differs
        // from VERSION, or the token saved after the last write differs from the latest update
        // token.
        if (result == null) {
            // The default 0 means a first run also counts as a version change, so VERSION is
            // stored and the local data is loaded.
            if (VERSION != prefs.prefs.getInt(
                    "key_prefix_version_" + "app_config_settings_sg.bigo.xhalolib.config.TalririaAppConfigSettings",
                    0
                )
            ) {
                prefs.prefs.edit().putInt(
                    "key_prefix_version_" + "app_config_settings_sg.bigo.xhalolib.config.TalririaAppConfigSettings",
                    VERSION
                ).apply()
                result = prefs.getLocalSettingsData("")
            } else {
                val latestUpdatedToken: String? =
                    prefs.prefs.getString("app_config_settings_sg.bigo.xhalolib.config.TalririaAppConfigSettings", "")
                val settingsToken: String? = prefs.prefs.getString(
                    SettingsPrefs.key(
                        "key_latest_update_token",
                        ""
                    ), ""
                )
                // Both reads default to the empty string, so when neither token was ever saved
                // they match and nothing is reloaded; result then stays null and the method does
                // nothing.
                if (!latestUpdatedToken.equals(settingsToken)) {
                    result = prefs.getLocalSettingsData("")
                }
            }
        }
        if (result != null) {
            val content: JSONObject? = result.appSettings
            if (content != null) {
                // Only keys present in the JSON are written; a key missing from an update keeps
                // its earlier stored value rather than being reset.
                if (content.has(TalririaAppConfigSettings.KEY_APM_DUMP_MEMORY_CONFIG)) {
                    mStorage.put(
                        TalririaAppConfigSettings.KEY_APM_DUMP_MEMORY_CONFIG,
                        com.a.a.a.SettingsData.optBoolean(
                            content,
                            TalririaAppConfigSettings.KEY_APM_DUMP_MEMORY_CONFIG
                        )
                    )
                }
                if (content.has(TalririaAppConfigSettings.KEY_APM_MEMORY_INFO_CONFIG)) {
                    mStorage.put(
                        TalririaAppConfigSettings.KEY_APM_MEMORY_INFO_CONFIG,
                        com.a.a.a.SettingsData.optBoolean(
                            content,
                            TalririaAppConfigSettings.KEY_APM_MEMORY_INFO_CONFIG
                        )
                    )
                }
                if (content.has(TalririaAppConfigSettings.KEY_IS_OPEN_VIDEO)) {
                    mStorage.put(
                        TalririaAppConfigSettings.KEY_IS_OPEN_VIDEO,
                        com.a.a.a.SettingsData.optBoolean(
                            content,
                            TalririaAppConfigSettings.KEY_IS_OPEN_VIDEO
                        )
                    )
                }
                // org.json's optInt yields 0 when the value can't be read as a number, the same
                // default getHiidoControlConfig returns for an absent key.
                if (content.has(TalririaAppConfigSettings.KEY_HIIDO_CONTROL_CONFIG)) {
                    mStorage.put(
                        TalririaAppConfigSettings.KEY_HIIDO_CONTROL_CONFIG,
                        content.optInt(TalririaAppConfigSettings.KEY_HIIDO_CONTROL_CONFIG)
                    )
                }
            }
            // The token is saved only after mStorage.apply(). If anything above throws, the old token
            // stays, and the next null call fetches again.
            mStorage.apply()
            // The token is written even when appSettings was null, so such a result still counts
            // as consumed for later token comparisons.
            val latestUpdateToken: String? = result.token
            prefs.prefs.edit().putString("app_config_settings_sg.bigo.xhalolib.config.TalririaAppConfigSettings", latestUpdateToken).apply()
        }
    }

    /**
     * Every getter first reports its key to mExposedManager. It returns false, or 0 for the int
     * getter, when mStorage.contains says the key is absent.
     */
    override fun getEnabledDumpMemory(): Boolean {
        mExposedManager.markExposed(TalririaAppConfigSettings.KEY_APM_DUMP_MEMORY_CONFIG)
        return if (mStorage.contains(TalririaAppConfigSettings.KEY_APM_DUMP_MEMORY_CONFIG))
            mStorage.getBoolean(TalririaAppConfigSettings.KEY_APM_DUMP_MEMORY_CONFIG) else false
    }

    override fun getEnabledMemoryInfo(): Boolean {
        mExposedManager.markExposed(TalririaAppConfigSettings.KEY_APM_MEMORY_INFO_CONFIG)
        return if (mStorage.contains(TalririaAppConfigSettings.KEY_APM_MEMORY_INFO_CONFIG))
            mStorage.getBoolean(TalririaAppConfigSettings.KEY_APM_MEMORY_INFO_CONFIG) else false
    }

    override fun getIsOpenVideo(): Boolean {
        mExposedManager.markExposed(TalririaAppConfigSettings.KEY_IS_OPEN_VIDEO)
        return if (mStorage.contains(TalririaAppConfigSettings.KEY_IS_OPEN_VIDEO))
            mStorage.getBoolean(TalririaAppConfigSettings.KEY_IS_OPEN_VIDEO) else false
    }

    override fun getHiidoControlConfig(): Int {
        mExposedManager.markExposed(TalririaAppConfigSettings.KEY_HIIDO_CONTROL_CONFIG)
        return if (mStorage.contains(TalririaAppConfigSettings.KEY_HIIDO_CONTROL_CONFIG))
            mStorage.getInt(TalririaAppConfigSettings.KEY_HIIDO_CONTROL_CONFIG) else 0
    }

    companion object {
        private val GSON = Gson()
        /**
         * Compared with the version saved in SharedPreferences; changing this value makes the next
         * null updateSettings call reload local data.
         */
        private const val VERSION = -939129621
    }
}
