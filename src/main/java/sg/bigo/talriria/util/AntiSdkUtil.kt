package sg.bigo.talriria.util

import sg.bigo.sdk.antisdk.AntiSdk
import sg.bigo.xhalolib.sdk.util.DebugFlags

/** Prepares the anti-fraud SDK before its config is built: a release build keeps it quiet. */
object AntiSdkUtil {
    @JvmStatic
    fun init() {
        AntiSdk.getState().silent = DebugFlags.isRelease
    }
}
