/*
 * Logging facade over android.util.Log that Java can call statically. Null messages are dropped.
 */
package sg.bigo.web.utils

import android.util.Log

object WebLog {

    @JvmStatic
    fun logDebug(tag: String, msg: String?) {
        msg?.debug(tag)
    }

    @JvmStatic
    fun logTrace(tag: String, msg: String?) {
        // Trace logs at debug level.
        msg?.debug(tag)
    }

    @JvmStatic
    fun logInfo(tag: String, msg: String?) {
        msg?.let { Log.i(tag, it) }
    }

    @JvmStatic
    fun logWarning(tag: String, msg: String?) {
        msg?.let {
            Log.w(tag, it)
        }
    }

    @JvmStatic
    fun logError(tag: String, msg: String?) {
        msg?.error(tag)
    }
}
