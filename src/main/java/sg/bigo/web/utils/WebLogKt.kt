/*
 * String extensions that log the receiver at debug or error level, with the tag "WebKit" by
 * default.
 */
package sg.bigo.web.utils

import android.util.Log

fun String.debug(tag: String = "WebKit"){
    Log.d(tag, this)
}

fun String.error(tag: String = "WebKit"){
    Log.e(tag, this)
}
