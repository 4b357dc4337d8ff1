/*
 * Hosts a web page inside a FrameLayout with a load-status view and two progress bars, and links
 * the page to native code through a JsManager bridge. Construction inflates the layout and then
 * sets up the web view, its WebLoadEvents and WebChromeClientImpl clients, the JS handlers and the
 * network listener in a fixed order. The host then calls initWebViewSettings and loadUrl. Load
 * events flow from the two clients through listeners built in initWebView into loadingStart,
 * loadingProgressChange, loadingSuccess and loadingFail, which switch the status views, and are
 * also passed to an optional outside WebLoadListener. Host actions go out through an ActionProxy,
 * and destroySelf, bound to ON_DESTROY, tears everything down and leaves the web view null.
 */
package sg.bigo.xhalo.web.webcomponent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewCallbackClient
import java.util.HashMap
import org.json.JSONObject
import sg.bigo.common.AppContext
import sg.bigo.common.SysUtil
import sg.bigo.chunk.Logger
import sg.bigo.sdk.network.extra.NetworkReceiver
import sg.bigo.svcapi.NetworkStateListener
import sg.bigo.web.WebViewSDK
import sg.bigo.web.bridge.WebViewProxy
import sg.bigo.web.jsbridge.core.JsHandler
import sg.bigo.web.jsbridge.core.JsManager
import sg.bigo.web.report.ReportInfo
import sg.bigo.xhalo.R
import sg.bigo.xhalo.web.HelloWebView
import sg.bigo.xhalo.web.WebReportHelper
import sg.bigo.xhalo.web.base.NetworkStatusHelper
import sg.bigo.xhalo.web.base.WebComponentProvider
import sg.bigo.xhalo.web.jsmethod.JSNativeClose
import sg.bigo.xhalo.web.jsmethod.JSNativeCopyText
import sg.bigo.xhalo.web.jsmethod.JSNativeGetDeviceInfo
import sg.bigo.xhalo.web.jsmethod.JSNativeGoBack
import sg.bigo.xhalo.web.jsmethod.JSNativeOpenUrl
import sg.bigo.xhalo.web.jsmethod.JSNativeSetBackHandlerForUrl
import sg.bigo.xhalo.web.jsmethod.JSNativeSetNetworkStatusHandlerForUrl
import sg.bigo.xhalo.web.jsmethod.JSNativeShowLoading
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil
import sg.bigo.xhalolib.iheima.util.location.LocationManager
import sg.bigo.xhalolib.sdk.util.DebugFlags
import sg.bigo.xhalolib.sdk.util.NetworkUtil

open class WebComponent @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) : FrameLayout(context, attrs, defStyleAttr, defStyleRes), LifecycleObserver, NetworkStateListener {
    // Handed to WebLoadEvents and to each JS handler built in initJsEngine, which reach this
    // component through it. It is a property declared above the init block, so it already exists
    // when those objects are built. goBackOrClose first tries in-page history through goBack, and
    // closes the host through the ActionProxy only when goBack returns false.
    internal val mWebComponentProvider: WebComponentProvider = object: WebComponentProvider() {
        override fun getJsEngine(): JsManager? {
            return mJSEngine
        }

        override fun goBackOrClose() {
            if (!goBack()) {
                this@WebComponent.close()
            }
        }

        override fun close() {
            this@WebComponent.close()
        }

        override fun isWebComponentAlive(): Boolean {
            return mWebComponentProvider != null
                    && mWebComponentProvider.getWebComponent() != null
                    && !mWebComponentProvider.getWebComponent().isWebViewNull()
        }

        override fun getWebComponent(): WebComponent {
            return this@WebComponent
        }
    }

    private var mWebChromeClientImpl: WebChromeClientImpl? = null
    private var mWebLoadStatusListener: WebChromeClientImpl.LoadStatusListener? = null
    private var mWebViewLoadStatusListener: WebLoadEvents.WebLoadListener? = null
    private var mWebViewClientImpl: WebLoadEvents? = null
    private var mJSNativeSetNetworkStatusHandlerForUrl: JSNativeSetNetworkStatusHandlerForUrl? = null
    private var mJSNativeSetBackHandlerForUrl: JSNativeSetBackHandlerForUrl? = null
    // Routes the web view's touch and scroll callbacks back to HelloWebView's super_ methods. The
    // X5 extension set in initWebView forwards every call to this object, so it must stay non-null
    // while that extension is attached.
    internal var mCallback : WebViewCallbackClient? = object: WebViewCallbackClient {
        override fun onTouchEvent(event: MotionEvent?, superview : View?): Boolean {
            // Elvis binds tighter than ||, so if a touch delegate consumes the event the result is
            // true and the web view's own super handler is skipped. With no delegate, the result
            // is whatever super_onTouchEvent returns.
            return getTouchDelegate()?.onTouchEvent(event) ?: false || mWebView!!.super_onTouchEvent(event)
        }

        override fun overScrollBy(p0: Int, p1: Int, p2: Int, p3: Int, p4: Int, p5: Int, p6: Int, p7: Int, p8: Boolean, superview : View?): Boolean {
            return mWebView!!.super_overScrollBy(p0, p1, p2, p3, p4, p5, p6, p7, p8)
        }

        // Empty body, so invalidate requests arriving through this client have no effect here.
        override fun invalidate() {
        }

        override fun dispatchTouchEvent(event: MotionEvent?, superview: View?): Boolean {
            Logger.v("TAG", "")
            return  mWebView!!.super_dispatchTouchEvent(event)
        }

        override fun computeScroll(superview: View?) {
            // Only this callback checks for a null web view; the others assume mWebView is set.
            if (mWebView != null) {
                mWebView!!.super_computeScroll()
            }
        }

        override fun onOverScrolled(p0: Int, p1: Int, p2: Boolean, p3: Boolean, superview : View?) {
            mWebView!!.super_onOverScrolled(p0, p1, p2, p3);
        }

        override fun onInterceptTouchEvent(event: MotionEvent?, superview: View?): Boolean {
            Logger.v("TAG", "")
            return mWebView!!.super_onInterceptTouchEvent(event)
        }

        override fun onScrollChanged(p0: Int, p1: Int, p2: Int, p3: Int, superview: View?) {
            mWebView!!.super_onScrollChanged(p0, p1, p2, p3);
        }
    }


    private var mWebView: HelloWebView? = null
    private var mLoadStatusView: LoadStatusView? = null
    // Both flags are read on each loadingStart; when both are set, the top bar takes priority.
    private var mIsShowCenterProgressBar = false
    private var mIsShowTopProgressBar = false
    private var mTopProgressBar: ProgressBar? = null
    private var mCenterProgressBar: ProgressBar? = null
    private var mJSEngine: JsManager? = null
    private var mActionProxy: ActionProxy? = null
    // Set true on the first successful load and reset only in initWebComponentViews. Once it is
    // true, loadingStart no longer shows the center spinner on later reloads.
    private var mIsHasLoadSuccessed = false

    // Runs after all property initializers so the views set up here are not reset
    init {
        init()
    }

    // Takes effect at the next loadingStart, not on a load that is already running.
    fun setShowCenterProgressBar(showCenterProgressBar : Boolean) {
        this.mIsShowCenterProgressBar = showCenterProgressBar
    }


    fun setShowTopProgressBar(showTopProgressBar : Boolean) {
        this.mIsShowTopProgressBar = showTopProgressBar
    }

    // Supplied by the host. Every call through it is skipped when no proxy is set. destroySelf
    // calls removeLifeObsever so the host lifecycle stops holding this observer.
    interface ActionProxy {
        fun removeLifeObsever(lifelistener: LifecycleObserver): Boolean

        fun close()

        fun setMessageAndShowProgress(message: String)

        fun dismissProcessProgress()

        fun getHostActivity(): Activity?
    }

    private fun init() {
        // Order matters. The layout must be inflated before the lookups in initLoadView and
        // initWebView. The JS engine needs mWebView for its bridge. The callback handler goes into
        // mWebViewClientImpl, which initWebView creates. In the layout editor none of this runs,
        // so the view fields stay null.
        if (!isInEditMode) {
            initWebComponentViews()
            initLoadView()
            initWebView()
            initJsEngine()
            initClientCallbackHandlers()
        }
    }

    private fun initClientCallbackHandlers() {
        // The NetworkReceiver singleton holds a reference to this view until destroySelf removes
        // it.
        addClientCallbackHandlers(DefaultClientCallbackHandler())
        NetworkReceiver.getInstance().addNetworkStateListener(this)
    }

    private fun initWebView() {
        mWebView = findViewById(R.id.webcomponent_hellowebview)
        if (!DebugFlags.IS_RELEASE) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        // The extension exists only when the X5 core is in use. Its callbacks all forward to
        // mCallback, so both the extension route and setWebViewCallbackClient end in the same
        // super_ calls.
        if (mWebView!!.x5WebViewExtension != null) {
            val ext = object: ProxyWebViewClientExtension() {
                override fun onTouchEvent(event: MotionEvent?, superview: View?): Boolean {
                    return mCallback!!.onTouchEvent(event, superview)
                }

                override fun onInterceptTouchEvent(ev: MotionEvent?, superview: View?): Boolean {
                    return mCallback!!.onInterceptTouchEvent(ev, superview)
                }

                override fun dispatchTouchEvent(ev: MotionEvent?, superview: View?): Boolean {
                    return mCallback!!.dispatchTouchEvent(ev, superview)
                }

                override fun overScrollBy(p0: Int, p1: Int, p2: Int, p3: Int, p4: Int, p5: Int, p6: Int, p7: Int, p8: Boolean, superview: View?): Boolean {
                    return mCallback!!.overScrollBy(p0, p1, p2, p3, p4, p5, p6, p7, p8, superview)
                }

                override fun onScrollChanged(p0: Int, p1: Int, p2: Int, p3: Int, superview: View?) {
                    mCallback!!.onScrollChanged(p0, p1, p2, p3, superview)
                }

                override fun onOverScrolled(p0: Int, p1: Int, p2: Boolean, p3: Boolean, superview: View?) {
                    mCallback!!.onOverScrolled(p0, p1, p2, p3, superview)
                }

                override fun computeScroll(superview: View?) {
                    mCallback!!.computeScroll(superview)
                }

            }
            mWebView!!.x5WebViewExtension.setWebViewClientExtension(ext)
        }
        mWebView!!.setWebViewCallbackClient(mCallback);
        mWebViewClientImpl = WebLoadEvents(mWebComponentProvider)
        mWebChromeClientImpl = WebChromeClientImpl()
        // Chrome-side progress drives the bars. The finish callback reports onLoadFinished to the
        // outside listener only when WebLoadEvents has not marked the load failed.
        mWebLoadStatusListener = object : WebChromeClientImpl.LoadStatusListener() {

            override fun onProgressChanged(progress: Int) {
                super.onProgressChanged(progress)
                Logger.i(TAG, " load progress ---> $progress")
                loadingProgressChange(progress)
            }

            override fun onProgressFinished() {
                super.onProgressFinished()
                if (!mWebViewClientImpl!!.isLoadFailed() && mWebViewLoadStatusListener != null) {
                    mWebViewLoadStatusListener!!.onLoadFinished()
                    // This path sets the flag only when an outside listener is registered; without
                    // one, the flag is set only by onLoadSuccess.
                    mIsHasLoadSuccessed = true
                }
            }
        }
        mWebChromeClientImpl!!.loadStatusListener = mWebLoadStatusListener
        // Each page event is first passed to the optional outside listener and then switches the
        // status views. A failed page hides the web view and shows the error view; the next load
        // start makes the web view visible again.
        mWebViewClientImpl!!.loadListener = object : WebLoadEvents.WebLoadListener() {

            override fun onLoadStart(url: String) {
                super.onLoadStart(url)
                if (mWebViewLoadStatusListener != null) {
                    mWebViewLoadStatusListener!!.onLoadStart(url)
                }
                Logger.i(TAG, "$url on load start ")
                mWebView!!.visibility = VISIBLE
                loadingStart()

            }

            override fun onLoadSuccess(url: String) {
                super.onLoadSuccess(url)
                if (mWebViewLoadStatusListener != null) {
                    mWebViewLoadStatusListener!!.onLoadSuccess(url)
                }
                mWebView!!.visibility = VISIBLE
                mIsHasLoadSuccessed = true
                Logger.i(TAG, "$url on load succeed ! ")
                loadingSuccess()
            }

            override fun onLoadFailed(url: String) {
                super.onLoadFailed(url)
                if (mWebViewLoadStatusListener != null) {
                    mWebViewLoadStatusListener!!.onLoadFailed(url)
                }
                mWebView!!.visibility = GONE
                Logger.w(TAG, "$url on load failed ! ")
                loadingFail()
            }
        }
        mWebView!!.webViewClient = mWebViewClientImpl
        mWebView!!.webChromeClient = mWebChromeClientImpl
        setDownloadListener()
    }

    // Requires initWebView to have run, since mWebViewClientImpl is dereferenced with !!. Null
    // handlers and handlers already in the list are ignored, so adding the same handler twice
    // keeps one entry.
    fun addClientCallbackHandlers(handler: ClientCallbackHandler?) {
        val webViewClientImpl = mWebViewClientImpl!!
        if (webViewClientImpl.callbackHandlers != null && !webViewClientImpl.callbackHandlers.contains(handler) && handler != null) {
            webViewClientImpl.callbackHandlers.add(handler)
        }
    }

    // Same rules as addClientCallbackHandlers, applied to the chrome client's handler list.
    fun addChromeCallbackHandlers(handler: ChromeCallbackHandler?) {
        val webChromeClientImpl = mWebChromeClientImpl!!
        if (webChromeClientImpl.callbackHandlers != null && handler != null && !webChromeClientImpl.callbackHandlers.contains(handler)) {
            webChromeClientImpl.callbackHandlers.add(handler)
        }
    }

    // Not called from init, so the host calls it itself; it returns this so calls can be chained.
    // Besides the settings, it rebuilds the user agent and registers a new ReportInfo with
    // WebViewSDK on every call.
    fun initWebViewSettings(): WebComponent {
        val settings = mWebView!!.settings
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.loadsImagesAutomatically = true
        settings.allowFileAccess = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        settings.useWideViewPort = true
        settings.setSupportMultipleWindows(true)
        settings.loadWithOverviewMode = true
        settings.setGeolocationEnabled(true)
        settings.pluginState = WebSettings.PluginState.ON_DEMAND
        settings.renderPriority = WebSettings.RenderPriority.HIGH
        settings.setGeolocationDatabasePath(context.cacheDir.path)
        Logger.i(TAG, "initWebViewSettings()  sys userAgent : " + settings.userAgentString)
        // The system user agent is followed by a bracketed group whose fields are joined by
        // UA_SPLIT_LINE. The fields are: device model, app label, version name, platform, OS
        // release, 1 for release builds or 0 otherwise, network type, uid and version code. For
        // example, a debug build contributes __0__ just before the network type.
        val userAgentBuffer = StringBuffer().append(" ")
                .append(settings.userAgentString)
                .append(" EXAMPLE-examplecorp (").append(android.os.Build.MODEL)
                .append(UA_SPLIT_LINE).append("exampleapp")
                .append(UA_SPLIT_LINE).append(NetworkUtil.getVersionName(AppContext.getContext()))
                .append(UA_SPLIT_LINE).append("android")
                .append(UA_SPLIT_LINE).append(android.os.Build.VERSION.RELEASE)
                .append(UA_SPLIT_LINE).append(if (DebugFlags.IS_RELEASE) "1" else "0")
                .append(UA_SPLIT_LINE).append(NetworkUtil.getNetworkType(AppContext.getContext()))
                .append(UA_SPLIT_LINE)
        // If the config service is unbound, the uid falls back to 0, so the user agent still has
        // every field.
        val uid = try {
            ConfigServiceWrapper.getUid()
        } catch (e: YYServiceUnboundException) {
            e.printStackTrace()
            0
        }
        val yybUserAgent = userAgentBuffer.append(uid)
                .append(UA_SPLIT_LINE).append(NetworkUtil.getVersionCode(AppContext.getContext()))
                .append(")").toString()
        Logger.v("TAG", "")
        settings.userAgentString = yybUserAgent
        // Storage settings are applied after the user agent is set, and the report below reads the
        // user agent back, so it carries the final string.
        initWebViewStorageSetting(settings)
        
        val ua = settings.userAgentString
        val reportInfo = ReportInfo()
        reportInfo.appName = ReportInfo.nullToEmpty(AppContext.getContext().getString(R.string.talriria_app_name))
        reportInfo.ua = ReportInfo.nullToEmpty(ua)
        reportInfo.os = ReportInfo.nullToEmpty(Build.VERSION.SDK_INT.toString())
        reportInfo.version = ReportInfo.nullToEmpty(NetworkUtil.getVersionName(AppContext.getContext()))
        reportInfo.countryCode = ReportInfo.nullToEmpty(PhoneNumUtil.getCountryCode(AppContext.getContext()))
        // MCC and MNC are both derived from the same SIM operator value.
        val sim = SysUtil.getSimOperator()
        val mcc = NetworkUtil.getMcc(AppContext.getContext(), sim)
        val mnc = NetworkUtil.getMnc(AppContext.getContext(), sim)
        reportInfo.mcc = ReportInfo.nullToEmpty(mcc.toString())
        reportInfo.mnc = ReportInfo.nullToEmpty(mnc.toString())
        reportInfo.mobile = ReportInfo.nullToEmpty(Build.MODEL)
        val lm = LocationManager.getInstance()
        val location = lm.getLastLocation()
        // Without a last known location, both parts fall back to the Int 0 and position becomes
        // "0,0". With a location, it holds the two doubles, for example "12.5,45.25".
        val lat = location?.latitude ?: 0
        val lon = location?.longitude ?: 0
        reportInfo.position = ReportInfo.nullToEmpty("$lat,$lon")
        reportInfo.provider = WebReportHelper.ReportProvider()
        WebViewSDK.registerStatReport(reportInfo)
        return this
    }

    // Turns on app cache, database and DOM storage, all kept under the context cache directory,
    // with the app cache size limit set to Long.MAX_VALUE. It is public and chainable, and
    // initWebViewSettings calls it.
    fun initWebViewStorageSetting(settings: WebSettings): WebComponent {
        settings.setAppCacheEnabled(true)
        settings.databaseEnabled = true
        settings.domStorageEnabled = true
        settings.setAppCacheMaxSize(java.lang.Long.MAX_VALUE)
        settings.cacheMode = -1
        settings.setAppCachePath(context.cacheDir.path)
        settings.databasePath = context.cacheDir.path
        return this
    }

    // The engine is attached to the web view through WebViewJsBridge before handlers are
    // registered, and is then handed to HelloWebView. The back and network-status handlers are
    // also kept in fields, because sendCallBackEvent, sendNetworkEvent and the isNeedNotify checks
    // call them directly.
    private fun initJsEngine() {
        mJSEngine = JsManager()
        mJSEngine!!.attach(WebViewJsBridge(mWebView))
        mJSEngine!!.setHandler(JSNativeClose(mWebComponentProvider))
        mJSEngine!!.setHandler(JSNativeGoBack(mWebComponentProvider))
        mJSEngine!!.setHandler(JSNativeGetDeviceInfo(mWebComponentProvider))
        mJSEngine!!.setHandler(JSNativeShowLoading(mWebComponentProvider))
        mJSEngine!!.setHandler(JSNativeCopyText(mWebComponentProvider))
        mJSEngine!!.setHandler(JSNativeOpenUrl(mWebComponentProvider))
        mJSNativeSetBackHandlerForUrl = JSNativeSetBackHandlerForUrl(mWebComponentProvider)
        mJSEngine!!.setHandler(mJSNativeSetBackHandlerForUrl)
        mJSNativeSetNetworkStatusHandlerForUrl = JSNativeSetNetworkStatusHandlerForUrl(mWebComponentProvider)
        mJSEngine!!.setHandler(mJSNativeSetNetworkStatusHandlerForUrl)
        mWebView!!.setJsEngine(mJSEngine)
    }

    // Inflates into this FrameLayout with attachToRoot true, so the later findViewById calls on
    // this view find the web view, status view and bars.
    private fun initWebComponentViews() {
        mIsHasLoadSuccessed = false
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.webcomponent_layout, this, true)
    }

    private fun initLoadView() {
        mLoadStatusView = findViewById(R.id.webcomponent_loadstatusview)
        // Retry reloads the current page through refresh.
        mLoadStatusView!!.onRetryListener = object : LoadStatusView.OnRetryListener() {
            override fun onRetry(view: View) {
                super.onRetry(view)
                refresh()
            }
        }
        // Both bars start hidden; loadingStart decides which one appears.
        mTopProgressBar = findViewById(R.id.webcompnent_top_progressbar)
        mTopProgressBar!!.visibility = GONE
        mCenterProgressBar = findViewById(R.id.webcomponent_center_loading)
        mCenterProgressBar!!.visibility = GONE
    }

    // Resets the status view to its loading state and then picks at most one bar. It shows the top
    // bar if that flag is set; otherwise the center bar if that flag is set and no load has
    // succeeded yet; otherwise neither. With only the center flag set, the first load shows the
    // spinner and later reloads show none.
    private fun loadingStart() {
        val loadStatusView = mLoadStatusView!!
        loadStatusView.progressView.visibility = View.VISIBLE
        loadStatusView.statusImage.setImageResource(android.R.color.transparent)
        loadStatusView.loadingView.visibility = View.VISIBLE
        loadStatusView.errorView.visibility = View.GONE
        if (mIsShowTopProgressBar) {
            mTopProgressBar!!.visibility =  View.VISIBLE
            mCenterProgressBar!!.visibility = View.GONE
        } else if (mIsShowCenterProgressBar && !mIsHasLoadSuccessed) {
            mTopProgressBar!!.visibility = View.GONE
            mCenterProgressBar!!.visibility =  View.VISIBLE
        } else {
            mTopProgressBar!!.visibility = View.GONE
            mCenterProgressBar!!.visibility = View.GONE
        }
    }

    // Runs for each chrome progress value. The status view's bar always follows the value. The top
    // bar is updated only while it is visible and hides itself at 100: for example, 40 sets its
    // progress and 100 hides it.
    private fun loadingProgressChange(i: Int) {
        if (mLoadStatusView != null && mLoadStatusView!!.progressView != null) {
            if (mLoadStatusView!!.progressView.visibility != VISIBLE) {
                mLoadStatusView!!.progressView.visibility = VISIBLE
            }

            mLoadStatusView!!.progressView.progress = i
        }
        if (mTopProgressBar != null && mTopProgressBar!!.visibility == VISIBLE) {
            if (i == 100) {
                mTopProgressBar!!.visibility = GONE
            } else {
                mTopProgressBar!!.progress = i
            }
        }
    }

    // The status view handles its own success state; both extra bars are hidden whichever one was
    // shown.
    private fun loadingSuccess() {
        mLoadStatusView!!.showSuccess()
        mTopProgressBar!!.visibility = GONE
        mCenterProgressBar!!.visibility = GONE
    }

    // Switches in the error image and error view; from this state, the retry listener set in
    // initLoadView reloads the page.
    private fun loadingFail() {
        val loadStatusView = mLoadStatusView!!
        loadStatusView.statusImage.setImageResource(R.drawable.ic_garage_empty)
        loadStatusView.progressView.visibility = GONE
        loadStatusView.loadingView.visibility = GONE
        loadStatusView.errorView.visibility = VISIBLE
        mTopProgressBar!!.visibility = GONE
        mCenterProgressBar!!.visibility = GONE
    }

    // Used by the retry button, and by onNetworkStateChanged after a failed load.
    fun refresh() {
        Logger.v("TAG", "")
        mWebView!!.reload()
    }


    // Does nothing once destroySelf has set the web view to null.
    fun loadUrl(url: String?) {
        if (mWebView != null) {
            mWebView!!.loadUrl(url)
        }
    }

    fun loadUrl(url: String?, extraHeaders: Map<String, String>?) {
        if (mWebView != null) {
            mWebView!!.loadUrl(url, extraHeaders)
        }
    }


    fun setActionProxy(actionProxy: ActionProxy?) {
        mActionProxy = actionProxy
    }

    // Bound to ON_STOP but has no body, so stopping the host changes nothing here.
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun clearStateTemporarily() {
    }


    // Runs on ON_DESTROY once the host has added this as an observer. The observer is removed
    // first, and the page is reset while the web view still exists. The view is then detached and
    // destroyed. The X5 extension is cleared before mCallback is nulled, because the extension
    // forwards to it. Afterwards mWebView is null, so only the null-checked methods remain usable.
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroySelf() {
        if (mActionProxy != null) {
            mActionProxy!!.removeLifeObsever(this)
        }
        resetSelf()
        removeView(mWebView)
        mWebView!!.removeAllViews()
        mWebView!!.clearHistory()
        mWebView!!.destroy()
        if (mWebView!!.x5WebViewExtension != null) {
            mWebView!!.x5WebViewExtension.setWebViewClientExtension(null)
        }
        mWebComponentProvider.release()
        mWebView = null
        mActionProxy = null
        mWebViewLoadStatusListener = null
        mWebLoadStatusListener = null
        mCallback = null
        val webViewClientImpl = mWebViewClientImpl!!
        webViewClientImpl.loadListener = null
        // Clearing the handler lists and the provider drops the references the clients hold back
        // to this component and its handlers.
        webViewClientImpl.callbackHandlers.clear()
        webViewClientImpl.provider = null
        val webChromeClientImpl = mWebChromeClientImpl!!
        webChromeClientImpl.loadStatusListener = null
        webChromeClientImpl.callbackHandlers.clear()
        NetworkReceiver.getInstance().removeNetworkStateListener(this)
    }


    // A reconnect reloads only a page whose last load failed. Separately, on every change, the
    // page is notified if its current URL registered for network events.
    override fun onNetworkStateChanged(isConnected: Boolean) {
        if (isConnected && isLoadFailed()) {
            refresh()
        }
        if (isNeedNotifyNetChange()) {
            sendNetworkEvent(getCurWebViewUrl())
        }

    }


    fun resetSelf() {
        loadUrl("")
    }

    // Lets the host add JS methods after construction; a null handler or a missing engine is
    // ignored.
    fun addJsNativeMethod(handler: JsHandler?) {
        if (mJSEngine != null && handler != null) {
            mJSEngine!!.setHandler(handler)
        }
    }

    // Sends the back-key event with no payload to the current URL; isNeedNotifyBackKey tells
    // whether that URL registered for it.
    fun sendCallBackEvent() {
        if (mJSNativeSetBackHandlerForUrl != null) {
            mJSNativeSetBackHandlerForUrl!!.sendEvent(null, getCurWebViewUrl())
        }
    }

    // The payload holds isAvailable as 1 or -1, plus networkStatus from NetworkStatusHelper, or 3
    // when offline. An offline device therefore sends {"isAvailable":-1,"networkStatus":3}.
    // Exceptions from put are ignored, which leaves the object partly filled.
    fun sendNetworkEvent(url: String?) {
        val result = JSONObject()
        val isConnected = SysUtil.isNetworkAvailable()
        val networkStatus = if (isConnected) NetworkStatusHelper.getNetworkStatus() else 3

        val map = HashMap<String, Int>()
        map["isAvailable"] = if (isConnected) 1 else -1
        map["networkStatus"] = networkStatus

        try {
            result.put("isAvailable", map["isAvailable"]!!)
            result.put("networkStatus", map["networkStatus"]!!)
        } catch (e: Exception) {
        }

        if (mJSNativeSetNetworkStatusHandlerForUrl != null) {
            mJSNativeSetNetworkStatusHandlerForUrl!!.sendEvent(result, url)
        }
    }

    fun setLoadingViewBg(drawable: Drawable?) {
        mLoadStatusView!!.background = drawable
    }

    // setBackgroundColor runs first, so the web view has a background drawable for setAlpha. The
    // container is cleared too, so no color shows behind the page.
    fun makeWebViewTransparent() {
        mWebView!!.setBackgroundColor(Color.TRANSPARENT)
        mWebView!!.background.setAlpha(0)
        setBackgroundColor(Color.TRANSPARENT)
    }

    fun setWebBackgroundColor(color: Int) {
        mWebView!!.setBackgroundColor(color)
        setBackgroundColor(color)
    }

    fun setWebViewLoadStatusListener(listener: WebLoadEvents.WebLoadListener?) {
        mWebViewLoadStatusListener = listener
    }

    // Prefers the URL tracked by WebLoadEvents. It falls back to the web view's own URL only when
    // that value is null or empty, and to an empty string after destroySelf.
    fun getCurrentUrl(): String? {
        var currentUrl = mWebViewClientImpl!!.currentUrl
        if (TextUtils.isEmpty(currentUrl)) {
            currentUrl = if (mWebView != null) mWebView!!.url else ""
        }
        return currentUrl
    }

    // Reads only the web view; the per-URL checks for back and network notifications use it.
    fun getCurWebViewUrl(): String? {
        return if (mWebView != null) mWebView!!.url else ""
    }

    fun isLoadFailed(): Boolean {
        return mWebViewClientImpl!!.isLoadFailed()
    }
    fun isLoading(): Boolean {
        return mWebViewClientImpl!!.loadState == 1
    }

    // Without an ActionProxy the close request is only logged, so goBackOrClose has no visible
    // effect in that case.
    private fun close() {
        if (mActionProxy == null) {
            Logger.w(TAG, " attempting to close with action proxy , but proxy is null !! ")
            return
        }
        mActionProxy!!.close()
    }

    // Returns false, leaving the caller to close, when there is no history or when the only
    // earlier entry is about:blank. Example: history [about:blank, page] at currentIndex 1 with
    // size 2 makes isNowTwo true, and item 0 is about:blank, so it returns false. With [a, b, c]
    // at index 2, it goes back and returns true.
    fun goBack(): Boolean {
        if (!mWebView!!.canGoBack()) {
            return false
        }
        val webBackForwardList = mWebView!!.copyBackForwardList() ?: return false
        val mNowAt = webBackForwardList.currentIndex
        val mSize = webBackForwardList.size
        if (mSize == 0) {
            return false
        }
        val isNowTwo = mNowAt > 0 && mNowAt < mSize && mNowAt - 1 == 0
        val webHistoryItem = webBackForwardList.getItemAtIndex(mNowAt - 1)
        if (isNowTwo && webHistoryItem != null && "about:blank" == webHistoryItem.url) {
            return false
        }
        mWebView!!.goBack()
        return true
    }


    // Stored on WebLoadEvents, which reads it for its own retry handling.
    fun setMaxRetryLoadTime(maxTime: Int) {
        mWebViewClientImpl!!.maxRetryTime = maxTime
    }

    fun setMessageAndShowProgress(message: String) {
        if (mActionProxy != null) {
            mActionProxy!!.setMessageAndShowProgress(message)
        }
    }

    fun dismissProcessProgress() {
        if (mActionProxy != null) {
            mActionProxy!!.dismissProcessProgress()
        }
    }

    private fun getHostActivity(): Activity? {
        if (mActionProxy != null) {
            return mActionProxy!!.getHostActivity()
        }
        return null
    }

    // Gives JsManager a narrow view of the web view. Every call checks for null and, if the web
    // view is missing, does nothing or returns an empty string.
    internal inner class WebViewJsBridge(private var webView: HelloWebView?) : WebViewProxy {
        override fun addJavascriptInterface(obj: Any?, name: String?) {
            if (webView != null) {
                webView!!.addJavascriptInterface(obj, name)
            }
        }

        override fun getUrl(): String? {
            return if (webView != null) webView!!.url else ""
        }

        override fun getOriginalUrl(): String? {
            return if (webView != null) webView!!.originalUrl else ""
        }

        /**
         * A null header map uses the plain loadUrl overload instead of passing null through.
         */
        override fun loadUrl2(url: String?, extraHeaders: Map<String, String>?) {
            if (webView != null) {
                if (extraHeaders == null) {
                    webView!!.loadUrl(url)
                    return
                }
                webView!!.loadUrl(url, extraHeaders)
            }
        }

        override fun enableJavaScript() {
            if (webView != null) {
                webView!!.settings.javaScriptEnabled = true
            }
        }
    }


    fun setWebViewBackgroundColor(color: Int) {
        if (mWebView != null) {
            mWebView!!.setBackgroundColor(color)
        }
    }

    fun clearWebViewHistory() {
        if (mWebView != null) {
            mWebView!!.clearHistory()
        }
    }

    fun setWebViewOnLongClickListener(listener: View.OnLongClickListener?) {
        if (mWebView != null) {
            mWebView!!.setOnLongClickListener(listener)
        }
    }

    fun canWebViewGoBack(): Boolean {
        return if (mWebView != null) {
            mWebView!!.canGoBack()
        } else false

    }

    fun isWebViewNull(): Boolean {
        return mWebView == null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    // True only when the back handler exists and reports the current web view URL as registered.
    fun isNeedNotifyBackKey(): Boolean {
        return !(mJSNativeSetBackHandlerForUrl == null) && mJSNativeSetBackHandlerForUrl!!.isNeedNotify(getCurWebViewUrl())
    }

    private fun isNeedNotifyNetChange(): Boolean {
        return !(mJSNativeSetNetworkStatusHandlerForUrl == null) && mJSNativeSetNetworkStatusHandlerForUrl!!.isNeedNotify(getCurWebViewUrl())
    }

    // Downloads are not handled in the page. The URL goes to any activity that can view it, and a
    // launch error, such as no matching activity, is only printed.
    private fun setDownloadListener() {
        mWebView!!.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }



    companion object {
        const val TAG = "webview_WebComponent"
        const val SUGGEST_RETRY_TIME = 3
        private const val UA_SPLIT_LINE = "__"
        const val WEBVIEW_UNAVAILABLE = 0
        const val WEBVIEW_AVAILABLE = 1
        /**
         * -1 means not yet checked; after a check it holds WEBVIEW_AVAILABLE or
         * WEBVIEW_UNAVAILABLE for the rest of the process.
         */
        private var sCanUseWebView = -1

        @JvmStatic
        fun checkWebViewAvailable(context: Context): Boolean {
            if (sCanUseWebView != -1) {
                return sCanUseWebView == WEBVIEW_AVAILABLE
            }
            var webView : WebView? = null
            try {
                val startTime = SystemClock.elapsedRealtime()
                webView = WebView(context)
                val time = SystemClock.elapsedRealtime() - startTime
                Logger.i(TAG, "init webview spend time : $time")
                sCanUseWebView = WEBVIEW_AVAILABLE
            } catch (e: Exception) {
                sCanUseWebView = WEBVIEW_UNAVAILABLE
                val ststReportMap = HashMap<String, String>()
                ststReportMap["can_use"] = "0"
            } catch (t :Throwable) {
                webView?.destroy()
                throw t
            }
            // The probe view is destroyed on both the success path and the Exception path.
            webView?.destroy()
            return sCanUseWebView == WEBVIEW_AVAILABLE
        }
    }
}
