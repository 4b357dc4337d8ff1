package sg.bigo.web.intercept.download;

import java.util.Map;

import sg.bigo.web.intercept.request.DownloadRequest;

/**
 * Carries a web page's request to its url and hands the response to the callback.
 */
public interface DownloadTunnel {
    void download(String url, Map<String, String> headers, byte[] body, DownloadRequest request,
            DownloadCallback callback);
}
