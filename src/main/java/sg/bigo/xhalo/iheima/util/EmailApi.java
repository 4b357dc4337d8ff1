/*
 * Sends email binding, unbinding and password-reset requests as HTTP GETs with every argument in
 * the query string, through one shared asynchronous client. Each public method checks its inputs,
 * returns false without sending anything when one is missing, and otherwise queues the request and
 * returns true at once; the outcome arrives later through ResponseCallback. Bind and unbind build
 * the same URL and differ only in the opt value, 0 or 1.
 */
package sg.bigo.xhalo.iheima.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.util.Locale;

import sg.bigo.chunk.Logger;

/**
 * Email related HTTP API
 */
public final class EmailApi {
    /**
     * Shared by every request in this class, so all calls go through the same client instance and
     * its settings.
     */
    private final static com.loopj.android.http.AsyncHttpClient httpClient = new com.loopj.android.http.AsyncHttpClient();

    /**
     * Gets the HTTP status code and the body decoded as a String, or "" when no body came back; it
     * is called for failures too, so callers must inspect the code.
     */
    public static interface ResponseCallback {
        void onResult(int statusCode, String response);
    }

    public static boolean bindEmail(int yyUid, String email, String accountId,
                            byte[] cookie, final ResponseCallback callback) {
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(accountId) || cookie == null) {
            return false;
        }
        // The account and the raw cookie bytes are Base64-encoded without line breaks, then
        // URL-encoded below because Base64 can hold '+', '/' and '=', which would otherwise change
        // the query.
        accountId = Base64.encodeToString(accountId.getBytes(), Base64.NO_WRAP);
        String cookieStr = Base64.encodeToString(cookie, Base64.NO_WRAP);
        // The uid is widened as unsigned: a yyUid of -1 is sent as 4294967295, not -1.
        String url = String.format(Locale.US, "https://account.example/bindmail/bindmail.php?uid=%d&email=%s&account=%s&cookie=%s&opt=%s",
                (0xFFFFFFFFL & yyUid), Uri.encode(email), Uri.encode(accountId), Uri.encode(cookieStr), 0 + "");
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        httpClient.get(url, params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                Logger.i("talriria-network", "HTTP bind email onSuccess,statusCode:" + statusCode);
                // Both handlers report through the same callback, so the status code is the only
                // way for the caller to tell success from failure.
                callback.onResult(statusCode, responseBody != null ? new String(responseBody) : "");
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] errorResponseBody, Throwable error) {
                Logger.e("talriria-network", "HTTP bind email onFailure,statusCode:" + statusCode);
                callback.onResult(statusCode, errorResponseBody != null ? new String(errorResponseBody) : "");
            }
        });
        return true;
    }

    public static boolean unbindEmail(int yyUid, String email, String accountId,
                            byte[] cookie, final ResponseCallback callback) {
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(accountId) || cookie == null) {
            return false;
        }
        // Same encoding as bindEmail; only opt=1 in the URL differs.
        accountId = Base64.encodeToString(accountId.getBytes(), Base64.NO_WRAP);
        String cookieStr = Base64.encodeToString(cookie, Base64.NO_WRAP);
        String url = String.format(Locale.US, "https://account.example/bindmail/bindmail.php?uid=%d&email=%s&account=%s&cookie=%s&opt=%s",
                (0xFFFFFFFFL & yyUid), Uri.encode(email), Uri.encode(accountId), Uri.encode(cookieStr), 1 + "");
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        httpClient.get(url, params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                Logger.i("talriria-network", "HTTP unbind email onSuccess,statusCode:" + statusCode);
                callback.onResult(statusCode, responseBody != null ? new String(responseBody) : "");
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] errorResponseBody, Throwable errorThrowable) {
                Logger.e("talriria-network", "HTTP unbind email onFailure,statusCode:" + statusCode);
                callback.onResult(statusCode, errorResponseBody != null ? new String(errorResponseBody) : "");
            }
        });
        return true;
    }

    public static boolean resetPasswordByEmail(String email, final ResponseCallback callback) {

        // Only the address is needed here; no uid or cookie is sent.
        if (TextUtils.isEmpty(email)) {
            return false;
        }

        // Uri.encode turns '@' into %40 and escapes other reserved characters so the address stays
        // one query value.
        String url = String.format(Locale.US, "https://account.example/bindmail/password.php?email=%s", Uri.encode(email));
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        httpClient.get(url, params, new com.loopj.android.http.AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                Logger.i("talriria-network", "HTTP resetPasswordByEmail onSuccess,statusCode:" + statusCode);
                callback.onResult(statusCode, responseBody != null ? new String(responseBody) : "");
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] errorResponseBody, Throwable error) {
                Logger.e("talriria-network", "HTTP resetPasswordByEmail onFailure,statusCode:" + statusCode);
                callback.onResult(statusCode, errorResponseBody != null ? new String(errorResponseBody) : "");
            }
        });
        return true;
    }
}
