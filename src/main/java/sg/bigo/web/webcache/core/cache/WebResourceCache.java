/*
 * Holds the whitelist and resource index that WebCache consults, and turns a resource description
 * into a CacheEntry of bytes, mime type and charset. Bytes come from the file named by the info
 * or, when WebCache's memoryEnabled flag is on and the CacheSource holds data, from that source. A
 * null whitelist makes every url uncacheable, and a null source fails every memory-enabled load,
 * because both exceptions are caught.
 */
package sg.bigo.web.webcache.core.cache;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import sg.bigo.web.webcache.core.WebCache;
import sg.bigo.web.webcache.core.WebCacheLog;
import sg.bigo.web.webcache.core.cache.entry.CacheEntry;
import sg.bigo.web.webcache.core.cache.source.CacheSource;
import sg.bigo.web.webcache.core.cache.source.CacheSource.CacheData;
import sg.bigo.web.webcache.core.io.StreamUtil;
import sg.bigo.web.webcache.core.model.ResInfoHolder.WebResInfo;

/**
 * the web resource about local cache.
 */
public final class WebResourceCache {

    private CacheSource source;

    private List<String> whitelist;

    /*
     * Cached resource infos, keyed by url without query string.
     */
    public Map<String, List<WebResInfo>> resourceMap;

    /**
     * Only an http or https url whose query-less form is whitelisted
     * is cacheable.
     */
    public final boolean isCacheable(String url) {

        try {

            // A malformed url throws here and ends in the catch, so it is never cacheable.
            URL tmpUrl = new URL(url);

            if (!tmpUrl.getProtocol().equals("http") &&
                    !tmpUrl.getProtocol().equals("https")) {
                return false;
            }

            String _url = WebResourceCache.stripQuery(url);

            return whitelist.contains(_url);

        } catch (Exception e) {
            WebCacheLog.i(e.toString());
        }

        return false;
    }

    /**
     * Strip the query string.
     *
     * @param url
     *            The original url string
     */
    public static String stripQuery(String url) {
        // Cuts at the first question mark, so a/b?c=1?d gives a/b; a url without one, or with only
        // a fragment such as a/b#f, comes back whole, and a null url is returned as null.
        try {

            int index = url.indexOf("?");
            if (index == -1) {
                index = url.length();
            }

            return url.substring(0, index);

        } catch (Exception e) {
            WebCacheLog.i(e.toString());
        }

        return url;
    }


    public final CacheEntry loadEntry(WebResInfo info) {
        final CacheEntry entry = new CacheEntry();

        try {

            /*
             * Load the data bytes, mime string
             * and the charset string.
             */
            boolean success = fillEntry(entry, info);
            // A failed read gives null rather than an entry with no data.
            if (!success) {
                return null;
            }

            String mimeType = info.mime;
            // With no stored mime type, it is guessed from the url's file extension, e.g. .css
            // gives text/css; an unknown extension leaves it null.
            if (TextUtils.isEmpty(mimeType)) {
                String suffix =
                        MimeTypeMap.getFileExtensionFromUrl(info.url);
                mimeType = MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension(suffix);
            }

            entry.mimeType = mimeType;
            //默认文件编码
            entry.charset = Charset.defaultCharset().name();

            return entry;

        } catch (Exception e) {
            WebCacheLog.e(e.toString());
        }

        return null;
    }


    private boolean fillEntry(CacheEntry entry, WebResInfo info) {
        try {

            final String localPath = info.localPath;

            // With memory disabled the file is always read and the source is never consulted.
            if (!WebCache.getInstance().memoryEnabled) {
                return readFile(localPath, entry);
            }

            // A null result means nothing is held in memory, so the local file is read instead.
            final CacheData cache = source.getData();

            if (cache == null) {

                final boolean read = readFile(localPath, entry);
                WebCacheLog.i("CacheManager >> CacheEffect >> Decode from raw file: "
                        + info.url);

                if (read) {
                    CacheData cd = new CacheData();
                    cd.bytes = entry.data;
                }

                return read;

            } else {

                WebCacheLog.i("CacheManager >> CacheEffect >> Decode from memory: "
                        + info.url);


                entry.data = cache.bytes;
                return true;

            }

        } catch (Exception e) {
            WebCacheLog.e(e.toString());
        }

        return false;
    }

    /**
     * Reads the whole file into entry.data; a missing file or a read error returns false and
     * leaves entry.data as it was.
     */
    private static boolean readFile(String localPath, CacheEntry entry) {
        try {

            final File file = new File(localPath);
            if (!file.exists()) {
                return false;
            }

            final InputStream in = new FileInputStream(file);
            try {
                final ByteArrayOutputStream out = StreamUtil.readAll(in);

                entry.data = out.toByteArray();

                out.close();
            } finally {
                // Closing in finally releases the file even when the read throws.
                in.close();
            }

            return true;

        } catch (Exception e) {
            WebCacheLog.e(e.toString());
        }

        return false;
    }

}
