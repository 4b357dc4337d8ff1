/*
 * Decides, for each intercepted WebView request, whether to answer it from the local cache. A
 * request is served only when enabled is set, the instance is initialized with a WebResourceCache,
 * the first url passes that cache's whitelist check, and a matching entry loads. In every other
 * case null is returned and the WebView fetches from the network.
 */
package sg.bigo.web.webcache.core;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.util.List;

import sg.bigo.web.webcache.core.cache.WebResourceCache;
import sg.bigo.web.webcache.core.cache.entry.CacheEntry;
import sg.bigo.web.webcache.core.model.ResInfoHolder.WebResInfo;

/**
 * Singleton that serves locally cached web resources to intercepted requests.
 */
public class WebCache {

    /**
     * Must be true, together with a non-null cache, before any request is served.
     */
    private volatile boolean initialized = false;
    /**
     * Read by WebResourceCache to decide whether bytes may come from its in-memory source rather
     * than the file.
     */
    public volatile boolean memoryEnabled = false;
    public volatile boolean enabled = false;

    public volatile boolean cacheAllowed = true;

    private static WebCache instance = null;

    public volatile WebResourceCache cache;

    private WebCache() {
    }

    /**
     * Creates the single instance on first use; the second null check inside the lock keeps two
     * racing threads from both creating one.
     */
    public static WebCache getInstance() {
        if (instance == null) {
            synchronized (WebCache.class) {
                if (instance == null) {
                    instance = new WebCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the locally cached response for {@code url} when {@code urlStr}
     * is cacheable, or null to let the request go to the network.
     */
    public final WebResourceResponse interceptRequest(String urlStr, String url) {

        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(urlStr)) {
            return null;
        }

        WebResourceCache currentCache = null;

        // The cache reference is copied to a local while the lock is held, and the rest of the
        // method uses only that copy.
        synchronized (this) {

            /**
             * Currently, check whether the cache service available
             * synchronously.
             */
            if (!enabled) {
                WebCacheLog.e("SquirrelWebCache >> CacheInit >> WebCache was disabled...");
            } else {

                if (initialized && cache != null) {
                    currentCache = cache;
                } else {
                    WebCacheLog.e("SquirrelWebCache >> CacheInit >> WebCache need init first...");
                }

            }

        }

        /**
         * If not ready to handle the request, just cancel it.
         */
        if (currentCache == null) {
            return null;
        } else {
            if (!currentCache.isCacheable(urlStr)) {
                Log.i("SquirrelWebCache", "Unable to use cache: " + urlStr);
                return null;
            } else {
                Log.i("SquirrelWebCache", "Enable to use cache: " + url);
            }
        }

        WebResourceResponse response = null;

        // Both urls lose their query. urlStr picks the list in resourceMap, and url must equal an
        // entry's url exactly; e.g. urlStr a/p?x=1 with url a/s.js?v=2 looks up list a/p and
        // matches info.url a/s.js.
        final String key = WebResourceCache.stripQuery(url);
        final String stripedUrl = WebResourceCache.stripQuery(urlStr);
        final List<WebResInfo> infos = currentCache.resourceMap.get(stripedUrl);

        CacheEntry entry = null;

        if (infos != null && infos.size() > 0) {

            // Only the first info with a matching url is loaded; if that load fails, the request
            // goes to the network.
            for (WebResInfo info : infos) {
                if (info.url.equals(key)) {
                    entry = currentCache.loadEntry(info);
                    break;
                }
            }

        }

        if (entry == null) {
            Log.i("SquirrelWebCache", url + " >> will use network resource...");
        } else {
            Log.i("SquirrelWebCache", url + " >> use local resource success...");
            // The whole body is served from memory; the mime type is null when neither the info
            // nor the url's extension supplies one.
            response = new WebResourceResponse(entry.mimeType, entry.charset, new ByteArrayInputStream(entry.data));
        }

        return response;
    }
}
