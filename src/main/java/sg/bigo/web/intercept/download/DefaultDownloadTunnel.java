/*
 * Opens an HttpURLConnection to the url, sends the headers and an optional body, and packs the
 * status, the first value of each header and the body stream into an HttpResponse. download runs
 * fetch on a new thread and hands its result to the callback on that thread; any exception gives
 * null.
 */
package sg.bigo.web.intercept.download;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.web.inject.HttpResponse;
import sg.bigo.web.intercept.request.DownloadRequest;

/**
 * Sends the request over HttpURLConnection on its own thread; a failure answers null.
 */
public final class DefaultDownloadTunnel implements DownloadTunnel {

    @Override
    public void download(final String url, final Map<String, String> headers, final byte[] body,
            final DownloadRequest request, final DownloadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(fetch(url, headers, body, request));
            }
        }, "web-download").start();
    }

    static HttpResponse fetch(String url, Map<String, String> headers, byte[] body, DownloadRequest request) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Stored before any I/O, so the request's finish() can still disconnect a connection
            // whose later steps fail.
            request.connection = conn;
            conn.setRequestMethod(request.getMethod());
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    // String.valueOf turns a null header value into the text "null" instead of
                    // throwing.
                    conn.setRequestProperty(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            HttpResponse response = new HttpResponse();
            response.status = conn.getResponseCode();
            response.headers = new HashMap<>();
            for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                // The status line comes under a null key and is skipped; of repeated headers, such
                // as two Set-Cookie lines, only the first is kept.
                if (e.getKey() != null && !e.getValue().isEmpty()) {
                    response.headers.put(e.getKey(), e.getValue().get(0));
                }
            }
            // For codes of 400 and above getInputStream throws, so the error stream is read
            // instead.
            response.data = response.status < 400 ? conn.getInputStream() : conn.getErrorStream();
            return response;
        } catch (Exception e) {
            return null;
        }
    }
}
