/*
 * Supplies the log uploader's HTTP settings as a lazily created singleton: the client comes from
 * the registered HttpService on each call, and the user agent is a fixed prefix plus the app's
 * version code.
 */
package sg.bigo.xhalo.iheima.xlog;

import okhttp3.OkHttpClient;

import sg.bigo.common.AppInfo;
import sg.bigo.core.base.ServiceRegistry;
import sg.bigo.framework.service.http.HttpService;

public final class DefaultHttpConfig implements HttpConfig {
    static final class Holder {
        static DefaultHttpConfig INSTANCE = new DefaultHttpConfig();
    }

    public static DefaultHttpConfig getInstance() {
        return Holder.INSTANCE;
    }

    private DefaultHttpConfig() {

    }

    @Override
    public OkHttpClient getHttpClient() {
        return ServiceRegistry.get(HttpService.class).getClient();
    }

    @Override
    public String getUserAgent() {
        return "yuanyuan/" + AppInfo.getVersionCode();
    }
}
