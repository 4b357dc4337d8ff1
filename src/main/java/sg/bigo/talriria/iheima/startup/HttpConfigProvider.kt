/*
 * Supplies the HTTP service with TalririaHttpClientFactory, reports release state from DebugFlags,
 * and adds no interceptor.
 */
package sg.bigo.talriria.iheima.startup

import sg.bigo.framework.service.http.HttpConfig
import sg.bigo.framework.service.http.impl.HttpClientFactory
import sg.bigo.framework.service.http.impl.HttpInterceptor
import sg.bigo.talriria.iheima.util.http.TalririaHttpClientFactory
import sg.bigo.xhalolib.sdk.util.DebugFlags

class HttpConfigProvider : HttpConfig {

    /**
     * A new factory is created on each call.
     */
    override fun getClientFactory(): HttpClientFactory = TalririaHttpClientFactory()

    override fun isRelease(): Boolean = DebugFlags.isRelease

    override fun getInterceptor(): HttpInterceptor? = null
}
