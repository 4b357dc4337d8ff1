/*
 * Classifies HTTP responses by status class and resolves redirect targets from the response
 * headers.
 */
package sg.bigo.web.utils

import sg.bigo.web.inject.HttpResponse
import java.net.URL

object ResponseUtils {

    fun is2xx(response: HttpResponse): Boolean {
        // Tests the first digit of the decimal code, so 204 becomes "204" and counts as 2xx.
        return response.statusCode.toString().startsWith("2")
    }

    fun is3xx(response: HttpResponse): Boolean {
        return response.statusCode.toString().startsWith("3")
    }

    fun is4xx(response: HttpResponse): Boolean {
        return response.statusCode.toString().startsWith("4")
    }

    fun is5xx(response: HttpResponse): Boolean {
        return response.statusCode.toString().startsWith("5")
    }

    fun resolveRedirect(headers: Map<String, String>?, url: String?): String? {
        if (headers == null || url == null) return null
        
        val locationHeader = headers["Location"] ?: headers["location"]
        
        return locationHeader?.let { 
            if (it.startsWith("/")) {
                URL(URL(url), it).toString()
            } else {
                it
            }
        }
    }
}
