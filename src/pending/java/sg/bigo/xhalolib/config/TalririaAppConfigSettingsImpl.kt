package sg.bigo.xhalolib.config

import com.a.a.a.a.d
import com.a.a.a.b.f
import com.google.gson.Gson
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * Only the four known keys are copied into mStorage. A key that a response lacks keeps whatever
 * value mStorage already holds.
 */
class `TalririaAppConfigSettings$$Impl`(private var mStorage: d) : TalririaAppConfigSettings {
    private val mStickySettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap<String, Any>()
    private val mTransientSettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap<String, Any>()
    private val mCachedSettings: ConcurrentHashMap<String, Any> = ConcurrentHashMap<String, Any>()
    private val mInstanceCreator: com.a.a.a.b.b_2 = object : com.a.a.a.b.b_2 {
    }
    private var mExposedManager: com.a.a.a.a.b.a_2

    init {
        mExposedManager =
            com.a.a.a.a.b.a_2.a(com.a.a.a.b.a_2.a())
    }

    /**
     * A null argument means "fetch only if needed". A fetch happens when the stored version
     * differs from VERSION or when the two stored tokens differ.
     */
    override fun updateSettings(settings: com.a.a.a.a.c?) {
        var result: com.a.a.a.a.c? = settings
        val prefs: f = f.a(com.a.a.a.b.a_2.a())
        if (result == null) {
            // An absent version reads as 0, so the first run also fetches. VERSION is written
            // before the fetch, so the next null call goes to the token check instead.
            if (VERSION != prefs.a.getInt(
                    "key_prefix_version_" + "app_config_settings_sg.bigo.xhalolib.config.TalririaAppConfigSettings",
                    0
                )
            ) {
                prefs.a.edit().putInt(
                    "key_prefix_version_" + "app_config_settings_sg.bigo.xhalolib.config.TalririaAppConfigSettings",
                    VERSION
                ).apply()
                result = com.a.a.a.b.d.a(com.a.a.a.b.a_2.a()).a("")
            } else {
                val latestUpdatedToken: String? =
                    prefs.a.getString("app_config_settings_sg.bigo.xhalolib.config.TalririaAppConfigSettings", "")
                val settingsToken: String? = prefs.a.getString(
                    f.a(
                        "key_latest_update_token",
                        ""
                    ), ""
                )
                // When the tokens are equal, result stays null, and nothing below runs or writes.
                if (!latestUpdatedToken.equals(settingsToken)) {
                    result = com.a.a.a.b.d.a(com.a.a.a.b.a_2.a()).a("")
                }
            }
        }
        if (result != null) {
            val content: JSONObject? = result.a
            if (content != null) {
                // Keys missing from the content are skipped rather than cleared, so their earlier
                // stored values survive.
                if (content.has(TalririaAppConfigSettings.KEY_APM_DUMP_MEMORY_CONFIG)) {
                    mStorage.a(
                        TalririaAppConfigSettings.KEY_APM_DUMP_MEMORY_CONFIG,
                        com.a.a.a.b.c.a(
                            content,
                            TalririaAppConfigSettings.KEY_APM_DUMP_MEMORY_CONFIG
                        )
                    )
                }
                if (content.has(TalririaAppConfigSettings.KEY_APM_MEMORY_INFO_CONFIG)) {
                    mStorage.a(
                        TalririaAppConfigSettings.KEY_APM_MEMORY_INFO_CONFIG,
                        com.a.a.a.b.c.a(
                            content,
                            TalririaAppConfigSettings.KEY_APM_MEMORY_INFO_CONFIG
                        )
                    )
                }
                if (content.has(TalririaAppConfigSettings.KEY_IS_OPEN_VIDEO)) {
                    mStorage.a(
                        TalririaAppConfigSettings.KEY_IS_OPEN_VIDEO,
                        com.a.a.a.b.c.a(
                            content,
                            TalririaAppConfigSettings.KEY_IS_OPEN_VIDEO
                        )
                    )
                }
                // optInt returns 0 when the field cannot be read as a number.
                if (content.has(TalririaAppConfigSettings.KEY_HIIDO_CONTROL_CONFIG)) {
                    mStorage.a(
                        TalririaAppConfigSettings.KEY_HIIDO_CONTROL_CONFIG,
                        content.optInt(TalririaAppConfigSettings.KEY_HIIDO_CONTROL_CONFIG)
                    )
                }
            }
            // The token is saved only after mStorage.a(). If anything above throws, the old token
            // stays, and the next null call fetches again.
            mStorage.a()
            val latestUpdateToken: String? = result.c
            prefs.a.edit().putString("app_config_settings_sg.bigo.xhalolib.config.TalririaAppConfigSettings", latestUpdateToken).apply()
        }
    }

    /**
     * Every getter first reports its key to mExposedManager. It returns false, or 0 for the int
     * getter, when mStorage.c says the key is absent.
     */
    override fun getEnabledDumpMemory(): Boolean {
        mExposedManager.a(TalririaAppConfigSettings.KEY_APM_DUMP_MEMORY_CONFIG)
        return if (mStorage.c(TalririaAppConfigSettings.KEY_APM_DUMP_MEMORY_CONFIG))
            mStorage.b(TalririaAppConfigSettings.KEY_APM_DUMP_MEMORY_CONFIG) else false
    }

    override fun getEnabledMemoryInfo(): Boolean {
        mExposedManager.a(TalririaAppConfigSettings.KEY_APM_MEMORY_INFO_CONFIG)
        return if (mStorage.c(TalririaAppConfigSettings.KEY_APM_MEMORY_INFO_CONFIG))
            mStorage.b(TalririaAppConfigSettings.KEY_APM_MEMORY_INFO_CONFIG) else false
    }

    override fun getIsOpenVideo(): Boolean {
        mExposedManager.a(TalririaAppConfigSettings.KEY_IS_OPEN_VIDEO)
        return if (mStorage.c(TalririaAppConfigSettings.KEY_IS_OPEN_VIDEO))
            mStorage.b(TalririaAppConfigSettings.KEY_IS_OPEN_VIDEO) else false
    }

    override fun getHiidoControlConfig(): Int {
        mExposedManager.a(TalririaAppConfigSettings.KEY_HIIDO_CONTROL_CONFIG)
        return if (mStorage.c(TalririaAppConfigSettings.KEY_HIIDO_CONTROL_CONFIG))
            mStorage.a(TalririaAppConfigSettings.KEY_HIIDO_CONTROL_CONFIG) else 0
    }

    companion object {
        private val GSON = Gson()
        /**
         * This value is compared with the stored version in updateSettings. Changing it forces one
         * fetch on the next null update.
         */
        private const val VERSION = -939129621
    }
}
