/*
 * Serves the JavaScript bridge call named "ajaxRequestAgency", which lets a page send a POST
 * request through the SDK's native download tunnel instead of through the WebView. handle
 * validates the url, method, headers and body fields, rewrites the URL, builds a DownloadRequest
 * and hands it to WebViewSDK's downloadTunnel. The anonymous callback turns the HTTP response into
 * a JSON reply with headers, data and status, or sends error 101. Every callback path finishes the
 * request and calls WebReport.initialize.
 */
package sg.bigo.web.intercept;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.web.WebViewSDK;
import sg.bigo.web.bridge.WebViewProxy;
import sg.bigo.web.inject.HttpResponse;
import sg.bigo.web.intercept.download.DownloadCallback;
import sg.bigo.web.intercept.request.DownloadRequest;
import sg.bigo.web.jsbridge.NativeCallbackJS;
import sg.bigo.web.jsbridge.core.JsCallback;
import sg.bigo.web.jsbridge.core.JsError;
import sg.bigo.web.jsbridge.core.JsHandler;
import sg.bigo.web.report.WebReport;
import sg.bigo.web.utils.JsonUtil;
import sg.bigo.web.utils.UrlUtils;
import sg.bigo.web.utils.WebLog;

public final class OverwallRequestInterceptor implements JsHandler {

    /**
     * Key names for the JSON exchanged with the page; the request and the reply both use
     * "headers".
     */
    public OverwallRequestInterceptor() {
        urlKey = "url";
        bodyKey = "body";
        headersKey = "headers";
        methodKey = "method";
        dataKey = "data";
        responseHeadersKey = "headers";
        statusKey = "status";
        emptyJson = "{}";
    }

    /**
     * Runs on each bridge call. The reply is sent later from the tunnel callback, so this method
     * returns as soon as the download starts or an error reply has been sent.
     */
    @Override
    public final void handle(JSONObject jsonobject, JsCallback jscallback) {

        try {
            if (WebViewSDK.INSTANC.isDebug) {
                WebLog _tmp = WebLog.INSTANCE;
                WebLog.logTrace("OverwallReqIntercept", jsonobject.toString());
            }
            String s = jsonobject.optString(urlKey);
            String s1 = jsonobject.optString(bodyKey);
            String s2 = jsonobject.optString(headersKey);
            String s3 = jsonobject.optString(methodKey);
            final WebViewProxy proxy = jscallback.getWebView();
            final NativeCallbackJS n = new NativeCallbackJS(proxy);
            // A missing url or method, or any method other than POST (compared
            // case-insensitively), is answered at once with error 101, and no request is made.
            if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s3)) {
                sendErrorReply(n, jscallback.getCallbackId());
                return;
            }
            if (!"POST".equals(s3.toUpperCase())) {
                sendErrorReply(n, jscallback.getCallbackId());
                return;
            }
            byte abyte0[];
            HashMap hashmap;
            // The headers field must be a JSON object string; it becomes the header map, or an
            // empty map when absent. A malformed string throws and reaches the outer catch.
            if (!TextUtils.isEmpty(s2)) {
                hashmap = (HashMap) JsonUtil.toMap(new JSONObject(s2));

            } else {
                HashMap hashmap1 = new java.util.HashMap();
                hashmap = hashmap1;

            }
            // An empty body is sent as null; otherwise the text is encoded with the platform
            // default charset.
            if (!TextUtils.isEmpty(s1)) {
                abyte0 = s1.getBytes();

            } else {
                abyte0 = null;

            }
            UrlUtils _tmp1 = UrlUtils.INSTANCE;
            // The rewritten URL, not the page's original, is used both in the request object and
            // for the tunnel download.
            String s4 = UrlUtils.rewriteUrl(s);
            final DownloadRequest request = new DownloadRequest();
            request.setMethod(s3.toUpperCase());
            request.url = s4;
            // The filter is taken from the SDK-wide DownloadFilter at call time.
            request.filter = WebViewSDK.INSTANC.downloadFilter.getFilter();
            // The callback captures n, the callback id and the request, so the reply goes back to
            // the same WebView and call that started it.
            DownloadCallback c1 = new DownloadCallback() {
                @Override
                public final void onResponse(HttpResponse httpresponse) {
                    // A null response means the request failed; the page gets error 101, and the
                    // request is still finished.
                    if (httpresponse == null) {
                        OverwallRequestInterceptor.sendErrorReply(n, jscallback.getCallbackId());
                        request.finish();
                        WebReport.initialize();
                        return;
                    }
                    try {
                        WebLog _tmp2 = WebLog.INSTANCE;
                        WebLog.logTrace("OverwallReqIntercept", httpresponse.toString());
                        JSONObject jsonobject1 = new JSONObject();
                        if (httpresponse.headers != null) {
                            // The headers are serialized with Gson and parsed again as a
                            // JSONObject, so the header map must serialize to a JSON object.
                            JSONObject jsonobject2 = new JSONObject(
                                    (new Gson()).toJson(httpresponse.headers));


                            JsonUtil.putValue(jsonobject1, headersKey, jsonobject2);
                        }
                        if (httpresponse.data != null) {
                            // The response body must itself be a JSON object; for example, a body
                            // of [1,2] or of plain text throws JSONException, and the page gets
                            // error 101 instead of data. A missing body is sent as an empty
                            // object.
                            JSONObject jsonobject3 = new JSONObject(
                                    readStream(httpresponse.data));


                            JsonUtil.putValue(jsonobject1, dataKey, jsonobject3);

                        } else {
                            JSONObject jsonobject4 = new JSONObject(
                                    "{}");
                            JsonUtil.putValue(jsonobject1, dataKey, jsonobject4);

                        }
                        // The reply has the shape {"headers":{...},"data":{...},"status":code},
                        // with headers left out when the response has none.
                        JsonUtil.putValue(jsonobject1, statusKey, httpresponse.status);
                        WebLog _tmp3 = WebLog.INSTANCE;
                        WebLog.logTrace("OverwallReqIntercept", jsonobject1.toString());
                        // The request is finished and reporting is reset before the success reply
                        // is sent.
                        request.finish();
                        WebReport.initialize();
                        n.sendResponse("ajaxRequestAgency", jscallback.getCallbackId(), true,
                                jsonobject1,
                                null, true);


                    } catch (JSONException jsonexception) {
                        WebLog _tmp4 = WebLog.INSTANCE;
                        WebLog.logError("OverwallReqIntercept", jsonexception.toString());
                        request.finish();


                        WebReport.initialize();
                        OverwallRequestInterceptor.sendErrorReply(n, jscallback.getCallbackId());

                    }

                }

            };
            WebViewSDK.INSTANC.downloadTunnel.download(s4, hashmap, abyte0, request, c1);
            return;

        } catch (Exception exception1) {
            WebLog _tmp5 = WebLog.INSTANCE;
            WebLog.logError("OverwallReqIntercept", exception1.toString());
            sendErrorReply(new NativeCallbackJS(jscallback.getWebView()), jscallback.getCallbackId());
            return;


        }
    }

    @Override
    public final String getName() {
        return "ajaxRequestAgency";
    }

    /**
     * Error replies use the same handler name, a failed status and JsError code 101 for every kind
     * of failure.
     */
    static void sendErrorReply(NativeCallbackJS nativecallbackjs, String s) {
        nativecallbackjs.sendResponse("ajaxRequestAgency", s, false, null,
                new JsError(101), true);
    }

    /**
     * Returns the whole stream decoded as UTF-8, or "{}" for a null stream or a read error, so the
     * caller's JSONObject parse always receives text.
     */
    static String readStream(InputStream inputstream) {
        String s;
        if (inputstream == null) {
            s = "{}";

        } else {
            try {
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                byte abyte0[] = new byte[1024];
                do {
                    int i = inputstream.read(abyte0);
                    int j = -1;
                    if (i == j) {


                        String s1 = bytearrayoutputstream.toString("UTF-8");
                        s = s1;
                        break;
                    }
                    ByteArrayOutputStream bytearrayoutputstream1 = bytearrayoutputstream;
                    int k = 0;
                    bytearrayoutputstream1.write(abyte0, k, i);

                } while (true);
            } catch (IOException ioexception) {
                s = "{}";
            }
        }

        return

                s;
    }

    final String urlKey;
    final String bodyKey;
    final String headersKey;
    final String methodKey;
    final String dataKey;
    final String responseHeadersKey;
    final String statusKey;
    final String emptyJson;
}
