/*
 * Derives HTTP details for web content from URLs and response headers: a response's charset and
 * MIME type, and a normalized page URL. Everything lives in a companion object, so callers use the
 * class name without an instance, and nothing changes after load. getMimeType prefers a
 * Content-Type header and otherwise infers the type from the URL, first through the platform
 * MimeTypeMap and then through a fixed suffix table.
 */
package sg.bigo.web.utils

import android.net.Uri
import android.webkit.MimeTypeMap
import java.nio.charset.Charset
import java.util.Locale

class HttpConfig {

    companion object contentTypes {
        /**
         * Used when a matching header has no charset parameter, and returned when no key matches.
         */
        private val defaultCharset: String = Charset.defaultCharset().name()

        private var contentTypeHeader = "Content-Type"

        fun getCharset(headers: Map<String, String>): String {
            var charsetName = defaultCharset
            // Keys must contain "content-type", compared case-insensitively.
            val headerContentType = contentTypeHeader.lowercase(Locale.getDefault())

            // Every key containing the header name is examined, so when several keys match, the
            // last one decides the result.
            for ((key, value) in headers) {
                if (key.contains(headerContentType, ignoreCase = true)) {
                    charsetName = defaultCharset
                    // Example: "text/html; Charset=UTF-8" lowercases to "text/html; charset=utf-8"
                    // and is cut at "charset". Spaces are removed, the end is the length 13, and
                    // characters 8 to 13 give "utf-8". An empty remainder yields the default.
                    value.lowercase(Locale.getDefault())
                        .indexOf("charset")
                        .takeIf { it != -1 }
                        ?.let { start ->
                            charsetName = value.lowercase(Locale.getDefault())
                                .substring(start)
                                .replace(" ", "")
                                .let { charsetSubstring ->
                                    val end = charsetSubstring.indexOf(";")
                                        .takeIf { it != -1 } ?: charsetSubstring.length
                                    // skip past "charset="
                                    charsetSubstring.substring(
                                        minOf(8, end),
                                        end
                                    )
                                }
                                .takeIf { it.isNotEmpty() } ?: defaultCharset
                        }
                }
            }
            return charsetName
        }

        fun normalizeUrl(url: String?): String {
            if (url.isNullOrEmpty()) return ""

            // Dropping the query maps URLs that differ only in their parameters to the same
            // string.
            val stringBuilder = Uri.parse(url).buildUpon().clearQuery().build().toString()
            val trimmedUrl = stringBuilder.substringBefore("#").removeSuffix("/")

            return if (trimmedUrl.endsWith(".html")) trimmedUrl else "$trimmedUrl/index.html"
        }

        fun getMimeType(url: String, headers: Map<String, String>?): String {
            return if (hasContentType(headers)) {
                findContentType(headers)
            } else {
                // Each "@" becomes "_" before both the extension lookup and the path fallback.
                val fixedUrl = replaceAtSign(url)
                val extension = MimeTypeMap.getFileExtensionFromUrl(fixedUrl)
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: mimeFromPath(fixedUrl)
            }
        }

        private fun hasContentType(headers: Map<String, String>?): Boolean {
            return headers?.get("Content-Type") != null || headers?.get("content-type") != null
        }

        private fun findContentType(headers: Map<String, String>?): String {
            return headers?.get("Content-Type")?.let(::stripParams)
                ?: headers?.get("content-type")?.let(::stripParams)
                ?: "text/html"
        }

        private fun stripParams(type: String): String {
            // Keeps only the media type, so "text/html; charset=utf-8" becomes "text/html".
            return if (type.contains(";")) type.split(";")[0] else type
        }

        private fun replaceAtSign(url: String): String {
            return if (url.contains("@")) url.replace("@", "_") else url
        }

        private fun mimeFromPath(url: String): String {
            val path = Uri.parse(url).path
            return when {
                path?.endsWith(".css") == true -> "text/css"
                path?.endsWith(".js") == true -> "application/javascript"
                path?.endsWith(".jpg") == true || path?.endsWith(".gif") == true ||
                path?.endsWith(".png") == true || path?.endsWith(".jpeg") == true ||
                path?.endsWith(".webp") == true || path?.endsWith(".bmp") == true ||
                path?.endsWith(".ico") == true -> "image/*"
                path?.endsWith(".json") == true -> "application/json"
                else -> "text/html"
            }
        }
    }
}
