package sg.bigo.talriria.util

import sg.bigo.common.AppInfo
import sg.bigo.sdk.antisdk.api.AntiExtras

/** The app's version name is the extra text the anti-fraud engine gets at start. */
class AntiSdkExtras : AntiExtras {
    override fun getExtra(): String = AppInfo.getVersionName() ?: ""
}
