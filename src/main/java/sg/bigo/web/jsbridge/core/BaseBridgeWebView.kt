/*
 * Extends WebView so that each URL load goes through one JsManager tracker, which is bound at
 * construction to a DefaultWebViewProxy wrapping this view. Window attach and detach start the
 * tracker's session and flush its reports. Any BridgeWebViewClient set on the view receives the
 * same tracker and its webView as router. The first load also records timing.
 */
package sg.bigo.web.jsbridge.core

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

import sg.bigo.web.WebViewSDK
import sg.bigo.web.bridge.DefaultWebViewProxy
import sg.bigo.web.report.ReportDispatcher
import sg.bigo.web.report.WebReport
import sg.bigo.web.utils.UrlUtils

open class BaseBridgeWebView : WebView {

    private val tracker: JsManager = JsManager()
    /**
     * Cleared only when recordFirstLoad finishes without throwing, so a failed report is tried
     * again on the next load.
     */
    private var firstLoad: Boolean = true
    /**
     * Both loadUrl overrides silently drop requests while this is true; it becomes false again on
     * reattach.
     */
    private var detached: Boolean = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        initView()
    }

    private fun initView() {
        tracker.attach(DefaultWebViewProxy(this))
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        detached = false
        tracker.startSession()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        detached = true
        tracker.flushReports()
        ReportDispatcher.dispatch { }
    }

    override fun setWebViewClient(client: WebViewClient) {
        // Only a BridgeWebViewClient gets the tracker and router wired in; any other client is
        // passed to WebView unchanged.
        when (client) {
            is BridgeWebViewClient -> {
                client.tracker = tracker
                client.router = tracker.webView
            }
        }
        super.setWebViewClient(client)
    }

    /**
     * Skips the detached check, URL rewriting and tracking by calling WebView's own loadUrl; null
     * headers select the single-argument form.
     */
    fun loadUrlDirect(url: String, headers: Map<String, String>?) {
        headers?.let {
            super.loadUrl(url, it)
            return
        }
        super.loadUrl(url)
    }

    override fun loadUrl(url: String) {
        if (detached) {
            return
        }
        super.loadUrl(rewriteUrl(url))
    }

    override fun loadUrl(url: String, additionalHttpHeaders: Map<String, String>) {
        if (detached) {
            return
        }
        super.loadUrl(rewriteUrl(url), additionalHttpHeaders)
    }

    private fun rewriteUrl(url: String): String {
        var rewritten = url
        if (firstLoad) {
            // The first-load report gets the URL as passed in, before any rewriting.
            recordFirstLoad(url)
        }

        if (WebViewSDK.INSTANC.isAllSwitch) {
            rewritten = UrlUtils.rewriteUrl(rewritten)
        }
        // The tracker records the final URL, whether or not it was rewritten.
        tracker.recordUrl(rewritten)
        return rewritten
    }

    private fun recordFirstLoad(url: String) {
        try {
            val time = System.currentTimeMillis()
            tracker.markLoadStart(time)
            // Elapsed time since tracker.startTime; for example, a start of 1000 and a load at
            // 1350 report 350.
            val useTime = time - tracker.startTime
            WebReport.reportFirstLoad(url, time, useTime)
            firstLoad = false
        } catch (e: Exception) {
        }
    }
}
