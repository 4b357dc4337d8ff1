package sg.bigo.talriria.util

import android.os.Debug
import sg.bigo.sdk.antisdk.api.AntiDetector

/** The process counts as debugged while a debugger is connected. */
object AntiSdkDetector : AntiDetector {
    override fun isDebugged(): Boolean = Debug.isDebuggerConnected()
}
