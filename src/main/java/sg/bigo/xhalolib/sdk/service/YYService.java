package sg.bigo.xhalolib.sdk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import sg.bigo.sdk.push.PushManager;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * The app's background service, in the ":service" process. It keeps the signed-in user's config
 * (AppConfig) and the link to the servers, creates the SDK's modules on them, and hands their
 * binders to the app through IYYClient when the app binds it (YYGlobals.bindYYService).
 */
public class YYService extends Service {
    private static final String TAG = "YYService";
    private static volatile boolean running;
    /** The service's push token keeper once the push layer is up; null before. */
    static volatile PushManager pushManager;

    AppConfig config;
    /** The link to the servers, created with the service; it connects when a sign-in asks. */
    volatile LinkdCallback link;
    final YYServiceModules modules = new YYServiceModules();
    private YYServiceBinder binder;

    /** Whether the service is created in this process and not yet destroyed. */
    public static boolean isRunning() {
        return running;
    }

    /** The push manager, or null while the service has none (callers skip the push step). */
    public static PushManager getPushManager() {
        return pushManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        NetworkUtil.init(this);
        config = new AppConfig(this);
        ConfigServiceWrapper.loadNotifySettings(); // the user's message settings, as NotifyUtil posts by them
        config.loadQuietHours();
        modules.config = config;
        binder = new YYServiceBinder(this);
        attachLink(new ServiceLink(this, config));
        Logger.i(TAG, "created, uid=" + config.getUid());
    }

    /** Hands the link to the service; the modules that send through it are created on it. */
    public void attachLink(LinkdCallback link) {
        this.link = link;
        modules.createOn(this, config, link);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }
}
