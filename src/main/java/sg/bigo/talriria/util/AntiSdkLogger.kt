package sg.bigo.talriria.util

import sg.bigo.chunk.Logger
import sg.bigo.sdk.antisdk.api.AntiLogger

/** The anti-fraud SDK's lines go to the app log (debug builds only hand it one). */
class AntiSdkLogger : AntiLogger {
    override fun verbose(tag: String, msg: String) {
        Logger.v(tag, msg)
    }

    override fun info(tag: String, msg: String) {
        Logger.i(tag, msg)
    }
}
