/*
 * Performs blocking HTTP GET and POST calls with the Apache HttpClient and returns the response
 * body as a UTF-8 string. get and post each build a new DefaultHttpClient and request, then pass
 * them to exec. exec first runs setHttpParams to apply timeouts, redirects, an optional mobile
 * proxy and the caller's parameters, then adds the caller's headers and executes. Only a status of
 * 200 yields a response; getAsString reads and consumes its entity, then the request is aborted
 * and the client's connection manager shut down, so each call uses its own connection. Failures
 * are logged and returned as null rather than thrown.
 */
package com.huawei.deviceCloud.microKernel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil
{
    private static final EXLogger logger = EXLogger.getInstance();

    /**
     * Consumes any remaining entity content so the connection can be released. A null response, or
     * one without an entity, is left alone, and failures are only logged.
     */
    public static final void clearResponse(HttpResponse resp)
    {
        if ((resp == null) || (resp.getEntity() == null))
        {
            return;
        }

        try
        {
            resp.getEntity().consumeContent();
        }
        catch (Exception e)
        {
            logger.e("Fail to post http request when consumeContent, status=", resp.getStatusLine(), e);
        }
    }

    /**
     * Shuts down the client's connection manager, which releases the connections it holds; get and
     * post call this last, after the body has been read.
     */
    public static final void closeClient(HttpClient client)
    {
        if (client == null)
        {
            return;
        }

        try
        {
            client.getConnectionManager().shutdown();
        }
        catch (Exception closeException)
        {
            logger.e("close input stream failed.", closeException);
        }
    }

    /**
     * Aborts the request. get and post call it after the body has already been read, so it only
     * releases whatever is still held.
     */
    public static final void closeRequest(HttpUriRequest httpRequest)
    {
        if (httpRequest == null)
        {
            return;
        }

        try
        {
            httpRequest.abort();
        }
        catch (Exception closeException)
        {
            logger.e("close input stream failed.", closeException);
        }
    }

    /**
     * setHttpParams runs before the caller's headers are applied, and setHeader overwrites, so a
     * header in the map with the same name, such as Accept-Encoding, replaces the one set there.
     * Returns null when there is no response, when the status is anything other than 200 (so even
     * 201 or 204 counts as a failure), or when execute throws.
     */
    public static final HttpResponse exec(Context context, HttpClient client, HttpUriRequest httpRequest, Map headers, Map params)
    {
        setHttpParams(context, httpRequest, client, params);

        if (headers != null)
        {
            for (Iterator i = headers.entrySet().iterator(); i.hasNext();)
            {
                Map.Entry entry = (Map.Entry)i.next();
                // Keys and values must be Strings. Any other type throws ClassCastException here,
                // outside the try block, so it reaches the caller.
                httpRequest.setHeader((String)entry.getKey(), (String)entry.getValue());
            }
        }

        try
        {
            HttpResponse httpResponse = client.execute(httpRequest);

            if (httpResponse == null)
            {
                logger.w("There are no response from ", httpRequest.getRequestLine());
                return null;
            }

            int status = httpResponse.getStatusLine().getStatusCode();

            if (status != 200)
            {
                logger.w("Fail to get response, status code=", Integer.valueOf(status));
                return null;
            }

            return httpResponse;
        }
        catch (Exception e)
        {
            logger.e("Fail to post http request", e);
        }
        return null;
    }

    public static final String get(Context context, String url)
    {
        return get(context, url, null, null);
    }

    public static final String get(Context context, String url, Map headers)
    {
        return get(context, url, headers, null);
    }

    /**
     * Returns null at once for a null or empty URL. Otherwise it returns the body of a 200
     * response, or null on failure, and closes the request and client on both paths before
     * returning.
     */
    public static final String get(Context context, String url, Map headers, Map params)
    {
        if (TextUtils.isEmpty(url))
        {
            return null;
        }

        String result = null;

        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet httpRequest = new HttpGet(url);
        HttpResponse httpResponse = null;
        httpResponse = exec(context, client, httpRequest, headers, params);

        if (httpResponse != null)
        {
            result = getAsString(httpResponse);
        }
        else
        {
            logger.e("Fail to get url ", url);
        }

        closeRequest(httpRequest);
        closeClient(client);

        return result;
    }

    /**
     * Reads the whole entity as text, using UTF-8 when the response declares no charset, and then
     * consumes the entity. Returns null if parsing or reading fails.
     */
    public static final String getAsString(HttpResponse jsonResp)
    {
        try
        {
            String ret = EntityUtils.toString(jsonResp.getEntity(), "utf-8");
            clearResponse(jsonResp);
            return ret;
        }
        catch (ParseException e)
        {
            logger.e("Fail to parse response", e);
        }
        catch (IOException e)
        {
            logger.e("Fail to get response", e);
        }
        return null;
    }

    public static final String post(Context context, String url, String data)
    {
        return post(context, url, data, null, null);
    }

    public static final String post(Context context, String url, String data, Map headers)
    {
        return post(context, url, data, headers, null);
    }

    /**
     * data is sent as a UTF-8 string entity, and a null data posts with no body. An encoding
     * failure returns null before any client is created; after that it behaves the same as get.
     */
    public static final String post(Context context, String url, String data, Map headers, Map params)
    {
        if (TextUtils.isEmpty(url))
        {
            return null;
        }

        String result = null;

        HttpPost httpRequest = new HttpPost(url);

        if (data != null)
        {
            try
            {
                httpRequest.setEntity(new StringEntity(data, "UTF-8"));
            }
            catch (UnsupportedEncodingException encodingException)
            {
                logger.e("Fail to post url when set entity, url=", url, encodingException);
                return null;
            }

        }

        DefaultHttpClient client = new DefaultHttpClient();
        HttpResponse httpResponse = exec(context, client, httpRequest, headers, params);

        if (httpResponse != null)
        {
            result = getAsString(httpResponse);
        }
        else
        {
            logger.e("Fail to post url, resp is null, url=", url);
        }

        closeRequest(httpRequest);
        closeClient(client);

        return result;
    }

    /**
     * Settings are written to the client's own HttpParams, so they apply to every request that
     * client executes. They set 30-second connect and read timeouts (in milliseconds), turn on
     * automatic redirects, and turn off the Expect: 100-continue handshake so a POST body goes out
     * right after the headers.
     */
    public static final void setHttpParams(Context context, HttpUriRequest httpRequest, HttpClient client, Map params)
    {
        HttpParams httpParameters = client.getParams();

        HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
        HttpConnectionParams.setSoTimeout(httpParameters, 30000);

        HttpClientParams.setRedirecting(httpParameters, true);

        HttpProtocolParams.setUseExpectContinue(httpParameters, false);

        // An empty Accept-Encoding requests no compressed encoding, so getAsString can read the
        // body as plain text.
        httpRequest.setHeader("Accept-Encoding", "");

        ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");

        // With no active network the proxy step is skipped, and only the timeouts and caller
        // params apply.
        NetworkInfo net = cm.getActiveNetworkInfo();

        if (net != null)
        {
            int type = net.getType();

            // On a mobile connection, route through the system proxy if one is set
            if (type == 0)
            {
                String host = Proxy.getHost(context);
                int port = Proxy.getPort(context);

                // The proxy is used only when both a host and a port are configured; Proxy.getPort
                // reports -1 when none is set.
                if ((host != null) && (host.length() > 0) && (port != -1))
                {
                    HttpHost httpHost = new HttpHost(host, port);
                    ConnRouteParams.setDefaultProxy(httpParameters, httpHost);
                    // The request is given the same params object as the client, so the default
                    // proxy is also visible at request level.
                    httpRequest.setParams(httpParameters);
                }
            }
        }

        // Caller params are written last, so an entry with the same name as a setting above, such
        // as a timeout key, overrides it.
        if (params != null)
        {
            for (Iterator it = params.entrySet().iterator(); it.hasNext();)
            {
                Map.Entry entry = (Map.Entry)it.next();
                httpParameters.setParameter((String)entry.getKey(), entry.getValue());
            }
        }
    }
}
