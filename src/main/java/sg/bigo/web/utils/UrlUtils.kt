/*
 * Matches URL hosts against domain sets and rewrites URLs through the SDK's replace mapping.
 */
package sg.bigo.web.utils

import android.net.Uri
import sg.bigo.web.WebViewSDK

object UrlUtils {

    @JvmStatic
    fun isHostInList(list: Set<String>, url: String): Boolean {
        // Keeps the last two host labels, so "m.shop.example.com" is looked up as "example.com"
        // with a case-sensitive exact match. A single-label or missing host gives false.
        val domain = Uri.parse(url).host?.let { host ->
            host.split(".").let { parts ->
                if (parts.size > 1) "${parts[parts.size - 2]}.${parts[parts.size - 1]}" else null
            }
        }
        return domain?.let(list::contains) ?: false
    }

    @JvmStatic
    fun hostContainsListed(list: Set<String>, url: String): Boolean {
        // Matches a listed domain or any subdomain of it, ignoring case. "a.example.com" matches
        // "example.com", but "badexample.com" does not.
        return Uri.parse(url).host?.let { host ->
            list.any { host.equals(it, ignoreCase = true) || host.endsWith(".$it", ignoreCase = true) }
        } ?: false
    }

    @JvmStatic
    fun rewriteUrl(url: String): String {
        if (!WebViewSDK.INSTANC.isEnableReplace()) return url
        return try {
            val host = Uri.parse(url).host ?: return url
            // The first entry whose key occurs in the host is used, and that key is replaced
            // everywhere in the URL.
            WebViewSDK.INSTANC.getReplaceMapping().entries.firstOrNull { host.contains(it.key) }
                ?.let { url.replace(it.key, it.value) }
                ?: url
        } catch (e: Exception) {
            url
        }
    }
}
