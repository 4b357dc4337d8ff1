/*
 * Holds the shared HTTP client and the host handling for statistics uploads. getClient builds one
 * OkHttpClient lazily, with fixed timeouts, no proxy, a connection cap, two built-in interceptors
 * and a custom DNS. toBigoUrl swaps a URL's host for a mapped one only when the new host matches a
 * host-name pattern, and each verdict is cached. StatDns resolves names in three tiers: an
 * external DNS config, then system DNS while the HTTP sender's failure count is below 5, then a
 * fixed IP list.
 */
package sg.bigo.sdk.blivestat.sender.http;

import android.text.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Dispatcher;
import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.CookieJar;

import org.json.JSONObject;

import sg.bigo.common.AppContext;
import sg.bigo.sdk.blivestat.config.IDnsConfig;
import sg.bigo.sdk.blivestat.log.CoreStatLog;
import sg.bigo.sdk.blivestat.log.StatLog;
import sg.bigo.sdk.blivestat.utils.SDKPatterns;

public class HttpUtils {
    /**
     * Caches the pattern verdict per replacement domain, port included. The map is concurrent
     * because requests resolve in parallel, and it has no eviction.
     */
    private static final ConcurrentHashMap<String, Boolean> hostReplaceCache = new ConcurrentHashMap<>();
    /**
     * Last-resort addresses for StatDns, tried in shuffled order and replaceable through
     * setServerIps.
     */
    public static String[] serverIps = new String[]{
            "203.0.113.36",
            "203.0.113.100",
            "203.0.113.133"
    };

    /**
     * The interceptors and cookie jar are read only when the client is first built; setting them
     * later has no effect on an existing client.
     */
    private static List<Interceptor> interceptors;
    private static CookieJar cookieJar;
    /**
     * volatile makes the double-checked locking in getClient publish a fully built client to other
     * threads.
     */
    private static volatile OkHttpClient client;
    private static IDnsConfig dnsConfig;

    private static JSONObject replaceMap = null;

    public static OkHttpClient getClient() {
        // Double-checked locking: the unlocked check keeps later calls lock-free, and the locked
        // check stops two threads from both building a client.
        if (client == null) {
            synchronized (HttpUtils.class) {
                if (client == null) {
                    // Connections time out after 40 s, and reads and writes after 60 s.
                    OkHttpClient.Builder newBuilder = new OkHttpClient.Builder()
                            .connectTimeout(40000L, TimeUnit.MILLISECONDS)
                            .readTimeout(60000L, TimeUnit.MILLISECONDS)
                            .writeTimeout(60000L, TimeUnit.MILLISECONDS);
                    newBuilder.retryOnConnectionFailure(true);
                    // The NPE wrapper is an application interceptor, so it wraps all retries and
                    // network steps. The IP logger is a network interceptor, so it can see the
                    // chosen connection.
                    newBuilder = newBuilder
                            .addInterceptor(new SSLSessionNPEFixInterceptor())
                            .addNetworkInterceptor(new HttpServerIpInterceptor())
                            .dns(new StatDns());
                    // NO_PROXY makes uploads ignore any system proxy and connect directly.
                    newBuilder.proxy(Proxy.NO_PROXY);
                    if (interceptors != null) {
                        // Extra network interceptors are added after the IP logger, so they run
                        // inside it, closer to the socket.
                        for (Interceptor interceptor : interceptors) {
                            newBuilder.addNetworkInterceptor(interceptor);
                        }
                    }

                    if (cookieJar != null) {
                        newBuilder.cookieJar(cookieJar);
                    }

                    client = newBuilder.build();

                    Dispatcher dispatcher = client.dispatcher();
                    // At most 5 calls run at once overall and 5 per host; further calls wait in
                    // the dispatcher queue that getQueuedCount reports.
                    dispatcher.setMaxRequests(5);

                    OkHttpClient okHttpClient = client;
                    okHttpClient.dispatcher().setMaxRequestsPerHost(5);
                }
            }
        }
        return client;
    }


    /**
     * Both counters build the client on first use.
     */
    public static int getRunningCount() {
        return getClient().dispatcher().runningCallsCount();
    }

    public static int getQueuedCount() {
        return getClient().dispatcher().queuedCallsCount();
    }

    /**
     * A null array is ignored. A non-null array is kept by reference, so StatDns's in-place
     * shuffle reorders the caller's array.
     */
    public static void setServerIps(String[] ipStrs) {
        if (ipStrs != null) {
            serverIps = ipStrs;
        }
    }

    /**
     * 把域名转换为bigo域名
     *
     * @param src 请求上报数据的url
     * @return 替换域名后的url, 不能替换时返回原url
     */
    public static String toBigoUrl(String src) {
        CoreStatLog.log("BLiveStatisSDK", "HttpUtils#toBigoUrl: " + src);
        // A missing mapping or empty input returns src untouched.
        if (replaceMap == null || TextUtils.isEmpty(src)) {
            return src;
        }

        try {
            URI uri = new URI(src);
            String originDomain = uri.getHost();
            // optString returns an empty string for an unmapped host, which canReplace rejects.
            String newdomain = replaceMap.optString(originDomain);
            if (canReplace(newdomain)) {
                return src.replace(originDomain, newdomain);
            }
        } catch (Exception e) {
            StatLog.logError("BLiveStatisSDK", "HttpUtils,transform report error:" + e.toString());
        }

        return src;
    }

    private static boolean canReplace(String domain) {
        if (TextUtils.isEmpty(domain)) {
            return false;
        }

        // A cached verdict, true or false, skips the regex.
        Boolean canReplace = hostReplaceCache.get(domain);
        if (canReplace != null) {
            return canReplace;
        }

        final Pattern pattern = SDKPatterns.HOST_NAME;
        try {
            // Strips a port before matching, so "b.example:8080" is tested as "b.example", but the
            // verdict is cached under the full "b.example:8080".
            int portIdx = domain.indexOf(":");
            String hostName = portIdx != -1 ? domain.substring(0, portIdx) : domain;
            StatLog.logInfo("BLiveStatisSDK", "canReplace pattern=" + pattern.pattern() + " host=" + domain);
            final Matcher matcher = pattern.matcher(hostName);
            canReplace = matcher.matches();
            hostReplaceCache.put(domain, canReplace);
            return canReplace;
        } catch (Exception e) {
            StatLog.logError("BLiveStatisSDK", "HttpUtils canReplace error: pattern=" + pattern.pattern() + " host=" + domain + " " + e.getMessage());
            return false;
        }
    }

    public static void setDnsConfig(IDnsConfig config) {
        dnsConfig = config;
    }

    /**
     * Turns a NullPointerException, or any other throwable, from the chain into an IOException, so
     * OkHttp reports it as a failed call through its normal error path instead of letting it
     * escape as an unchecked crash.
     */
    public static final class SSLSessionNPEFixInterceptor implements Interceptor {

        @Override
        public final Response intercept(Chain chain) throws IOException {
            try {
                return chain.proceed(chain.request());
            } catch (NullPointerException e) {
                CoreStatLog.log("BLiveStatisSDK", "SSLSessionNPEFixInterceptor intercept exception:" + e.getLocalizedMessage());
                final String message = e.getMessage();
                // For a message such as "SSL_SESSION == null", only the message is kept; other
                // messages are wrapped through toString, which includes the exception class.
                if (!TextUtils.isEmpty(message) && message.toLowerCase().matches("ssl_session.*null")) {
                    throw new IOException(message);
                } else {
                    throw new IOException(e.toString());
                }
            } catch (Throwable e) {
                throw new IOException(e.toString());
            }
        }
    };

    final static class HttpServerIpInterceptor implements Interceptor {
        @Override
        public final Response intercept(Chain chain) throws IOException {
            String ipStr = null;
            // Only a network interceptor has a connection here; without one, the server stays null
            // in the logs.
            if (chain.connection() != null && chain.connection().route() != null) {
                ipStr = chain.connection().route().socketAddress().toString();
            }
            Response response  = null;
            try {
                response = chain.proceed(chain.request());
                if (response != null) {
                    CoreStatLog.log("BLiveStatisSDK", "HttpUtils HttpServerIpInterceptor response code: " + response.code() + " Server=" + ipStr);
                }
                // A null or non-200 response is logged as an error but still returned unchanged to
                // the caller.
                if (response != null && response.code() == 200) {
                } else {
                    StatLog.logError("BLiveStatisSDK", response + ", Server = " + ipStr);
                }
            } catch (Exception e) {
                StatLog.logError("BLiveStatisSDK", "HttpUtils HttpServerIpInterceptor exception, Server= " + ipStr);
                // Exceptions are logged with the server address, then rethrown so the call still
                // fails.
                throw e;
            }
            return response;
        }
    };

    final static class StatDns implements Dns {

        @Override
        public final List<InetAddress> lookup(String s) {
            List<InetAddress> list = new ArrayList<>();
            // Uses the HTTP sender's failedCount to decide whether system DNS is still worth
            // trying.
            BLiveStatisHttpSender sender = BLiveStatisHttpSender.getInstance(AppContext.getContext());

            try {
                // An external config that returns a non-empty list wins outright. A null result,
                // an empty result or an exception falls through to the next tier.
                if (dnsConfig != null) {
                    List<InetAddress> list1 = dnsConfig.lookup(s);
                    CoreStatLog.log("BLiveStatisSDK", "HttpUtils externDns lookup hostname: " + s + ", result:" + list1);
                    if (list1 != null && !list1.isEmpty()) {
                        return list1;
                    }
                }
            } catch (Exception e) {
                StatLog.logError("BLiveStatisSDK", "extern lookup : " + s + e);
            }

            List<InetAddress> inetAddrs = new ArrayList<>();

            // For example, failedCount 4 tries system DNS first, while 5 or more goes straight to
            // the fixed IPs.
            if (sender.failedCount < 5) {
                try {
                    InetAddress[] inetAddresses = InetAddress.getAllByName(s);
                    if (inetAddresses != null) {
                        for (InetAddress inetAddress : inetAddresses) {
                            inetAddrs.add(inetAddress);
                            if (inetAddress != null) {
                                CoreStatLog.log("BLiveStatisSDK", "HttpUtils inetAddress getAllByName, getHostName: " + inetAddress.getHostName() + ", getHostAddress:" + inetAddress.getHostAddress());
                            }
                        }
                    }
                    // A non-empty system result is returned as is, without the fixed IPs.
                    if (!inetAddrs.isEmpty()) {
                        CoreStatLog.log("BLiveStatisSDK", "HttpUtils use system lookup ip " + inetAddrs + ", failed count: " + sender.failedCount);
                        return inetAddrs;
                    }
                } catch (SecurityException e) {
                    StatLog.logError("BLiveStatisSDK", "system lookup : " + s + e);
                } catch (UnknownHostException e) {
                    StatLog.logError("BLiveStatisSDK", "system lookup : " + s + e);
                }
            }

            // Arrays.asList is a view over serverIps, so the shuffle reorders that shared array in
            // place.
            List<String> serverTypes = Arrays.asList(serverIps);
            Collections.shuffle(serverTypes);
            for (String ip : serverTypes) {
                try {
                    // IP literals resolve without a network lookup. Duplicates are skipped, and
                    // entries that fail are skipped after a stack trace.
                    InetAddress[] inetAddresses = InetAddress.getAllByName(ip);
                    for (InetAddress inetAddress : inetAddresses) {
                        if (!inetAddrs.contains(inetAddress)) {
                            inetAddrs.add(inetAddress);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // If every tier yields nothing, the list returned is empty.
            CoreStatLog.log("BLiveStatisSDK", "HttpUtils use hardcode ip " + inetAddrs + ", failed count: " + sender.failedCount);
            return inetAddrs;
        }
    }

}
