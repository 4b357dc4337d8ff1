package sg.bigo.web.intercept.download;

import sg.bigo.web.inject.HttpResponse;

/**
 * Receives a tunnel's response, or null when the request failed.
 */
public interface DownloadCallback {
    void onResponse(HttpResponse response);
}
