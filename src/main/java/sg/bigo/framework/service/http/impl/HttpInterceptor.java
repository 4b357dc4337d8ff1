package sg.bigo.framework.service.http.impl;

import okhttp3.Interceptor;

/** An interceptor the app adds to every request of the HTTP service. */
public interface HttpInterceptor extends Interceptor {
}
