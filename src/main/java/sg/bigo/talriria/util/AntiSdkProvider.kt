package sg.bigo.talriria.util

import sg.bigo.common.AppContext
import sg.bigo.sdk.antisdk.api.AntiProvider
import sg.bigo.xhalolib.sdk.config.AppConfig

/** The anti-fraud reports carry the app's own device id. */
class AntiSdkProvider : AntiProvider {
    override fun getDeviceId(): String = AppConfig.getDeviceId(AppContext.get()) ?: ""
}
