package sg.bigo.framework.service.http.impl;

import android.content.Context;

import okhttp3.OkHttpClient;

/** Builds the HTTP client the service hands out. */
public interface HttpClientFactory {
    OkHttpClient create(Context context, boolean release);
}
