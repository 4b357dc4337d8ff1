package sg.bigo.web.utils

import android.util.Log

object WebLog {

    fun logDebug(tag: String, msg: String?) {
        msg?.debug(tag)
    }

    /**
     * Trace goes out at debug level, like logDebug; a null message is dropped.
     */
    fun logTrace(tag: String, msg: String?) {
        msg?.debug(tag)
    }

    fun logWarning(tag: String, msg: String?) {
        msg?.let {
            Log.w(tag, it)
        }
    }

    fun logError(tag: String, msg: String?) {
        msg?.error(tag)
    }
}
