/*
 * Forwards page lifecycle, error and navigation callbacks to the tracker and router that
 * BaseBridgeWebView.setWebViewClient assigns; while either is null, the safe calls skip it. When
 * WebViewSDK's isAllSwitch is on, both shouldInterceptRequest overloads hand requests to one
 * lazily created ResourceInterceptor. The URL seen in onPageStarted is kept and passed to that
 * interceptor as page context.
 */
package sg.bigo.web.jsbridge.core

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import java.util.HashMap

import sg.bigo.web.WebViewSDK
import sg.bigo.web.bridge.WebViewProxy
import sg.bigo.web.inject.ResourceInterceptor
import sg.bigo.web.report.ReportDispatcher
import sg.bigo.web.utils.WebLog

class BridgeWebViewClient : WebViewClient() {

    var tracker: JsManager? = null
    var router: WebViewProxy? = null
    /**
     * Falls back to the request URL in interception until onPageStarted has set it.
     */
    private var pageUrl: String? = null
    private var interceptor: ResourceInterceptor? = null

    override fun onPageStarted(webView: WebView, url: String?, favicon: Bitmap?) {
        WebLog.logDebug("WebViewClient","onPageStarted: $url")
        pageUrl = url
        tracker?.onPageStarted(url)
        ReportDispatcher.dispatch {  }
    }

    override fun onPageFinished(webView: WebView, url: String?) {
        WebLog.logDebug("WebViewClient","onPageFinished: $url")
        super.onPageFinished(webView, url)
        tracker?.onPageFinished(url)
        ReportDispatcher.dispatch {  }
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        // This overload only logs, and only on API 21 and above; the tracker is notified from the
        // four-argument overload alone.
        if (Build.VERSION.SDK_INT >= 21) {
            WebLog.logDebug("WebViewClient","onReceivedError2: " + view.url + " ;" + request.url.toString())
        }

        super.onReceivedError(view, request, error)
    }

    override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
        WebLog.logDebug("WebViewClient","onReceivedError: $failingUrl")
        super.onReceivedError(view, errorCode, description, failingUrl)
        tracker?.onReceivedError(view.url, errorCode, description, failingUrl)
        ReportDispatcher.dispatch {  }
    }

    override fun shouldOverrideUrlLoading(webView: WebView, url: String?): Boolean {
        WebLog.logDebug("WebViewClient","shouldOverrideUrlLoading: $url")
        // Returning true below stops WebView from loading the URL itself, so the navigation is
        // carried out through router.loadUrl2.
        tracker?.onShouldOverrideUrlLoading(url)
        router?.loadUrl2(url, null)
        ReportDispatcher.dispatch {  }

        return true
    }

    @SuppressLint("NewApi")
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        if (!WebViewSDK.INSTANC.isAllSwitch) {
            return null
        }
        var url: String = request.url.toString()
        var baseUrl: String = ""
        if (!TextUtils.isEmpty(url)) {
            baseUrl = url
            url = Uri.parse(baseUrl).buildUpon().clearQuery().build().toString()
            baseUrl = if (url.endsWith("/"))
                url.substring(0, url.lastIndexOf("/"))
            else
                url
        }
        WebLog.logInfo("WebViewClient","shouldInterceptRequest2: $baseUrl  ==${request.method}")

        // Created on the first intercepted request and reused afterwards.
        if (interceptor == null) {
            interceptor = ResourceInterceptor()
        }
        return interceptor?.intercept(view, request.url.toString(), pageUrl ?: baseUrl, request.method, request.requestHeaders)
    }

    override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? {
        if (!WebViewSDK.INSTANC.isAllSwitch) {
            return null
        }
        WebLog.logDebug("WebViewClient","shouldInterceptRequest: $url")

        if (interceptor == null) {
            interceptor = ResourceInterceptor()
        }
        // The URL-only overload carries no method or headers, so GET and an empty map are passed.
        return interceptor?.intercept(view, url, pageUrl ?: url, "GET", HashMap())
    }
}
