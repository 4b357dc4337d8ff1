/*
 * Keeps the process-wide link to the bound background service and hands out the remote modules it
 * exposes. At startup initNetworkReceiver and initSdk set up the network layer. bindYYService then
 * starts an asynchronous bind. Its callback stores the IYYClient binder and, once per connection,
 * registers the linkd-state and unread receivers, restores live stats, starts log upload and
 * notifies listeners. Each module getter first calls ensureBound, which rebinds when the binder is
 * missing or dead and a context was saved. While unbound a getter throws
 * YYServiceUnboundException, and a failed remote call yields null. A disconnect clears the binder
 * and the registration flag, so the next connect registers everything again.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.network.NetworkClient;
import sg.bigo.sdk.network.config.NetworkParams;
import sg.bigo.sdk.network.extra.NetworkExtraConfig;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.sdk.network.stats.LinkStatReporter;
import sg.bigo.svcapi.SvcConfig;
import sg.bigo.svcapi.stat.StatReporter;
import sg.bigo.svcapi.util.HandlerHolder;
import sg.bigo.svcapi.util.NetworkHelper;
import sg.bigo.xhalolib.iheima.util.LogSender;
import sg.bigo.xhalolib.sdk.client.IYYClient;
import sg.bigo.xhalolib.sdk.config.ConfigService;
import sg.bigo.xhalolib.sdk.config.SdkConfigManager;
import sg.bigo.xhalolib.sdk.dialback.IDialbackCallManager;
import sg.bigo.xhalolib.sdk.lbs.LbsManager;
import sg.bigo.xhalolib.sdk.linkd.ILinkd;
import sg.bigo.xhalolib.sdk.linkd.LinkdManager;
import sg.bigo.xhalolib.sdk.module.ServiceBase;
import sg.bigo.xhalolib.sdk.module.advert.AdvertManager;
import sg.bigo.xhalolib.sdk.module.userinfo.IAppUserManager;
import sg.bigo.xhalolib.sdk.module.buddy.AppBuddyManager;
import sg.bigo.xhalolib.sdk.module.buddy.IAppUserQuerier;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomManager;
import sg.bigo.xhalolib.sdk.module.chatroom.car.CarManager;
import sg.bigo.xhalolib.sdk.module.chatroom.emotion.EmotionManager;
import sg.bigo.xhalolib.sdk.module.chatroom.gamegift.GameAndGiftManager;
import sg.bigo.xhalolib.sdk.module.developer.DeveloperModeManager;
import sg.bigo.xhalolib.sdk.module.floatwindow.FloatWindowManager;
import sg.bigo.xhalolib.sdk.module.follows.IFollowsManager;
import sg.bigo.xhalolib.sdk.module.videocommunity.IVideoCommunityManager;
import sg.bigo.xhalolib.sdk.module.game.IRoomGameManager;
import sg.bigo.xhalolib.sdk.module.game.IGameManager;
import sg.bigo.xhalolib.sdk.module.gift.GiftManager2;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.IGroupManager;
import sg.bigo.xhalolib.sdk.module.income.IncomeManager;
import sg.bigo.xhalolib.sdk.module.live.LiveManager;
import sg.bigo.xhalolib.sdk.module.localsocket.LocalSocketClient;
import sg.bigo.xhalolib.sdk.module.lottery.ILotteryManager;
import sg.bigo.xhalolib.sdk.module.avatarframe.MicSeatDecManager;
import sg.bigo.xhalolib.sdk.module.message.IMessageManager;
import sg.bigo.xhalolib.sdk.module.msg.MsgManager;
import sg.bigo.xhalolib.sdk.module.neighborhood.INeighborhoodProtocolAnalysisManager;
import sg.bigo.xhalolib.sdk.module.redpacket.IRedPacketManager;
import sg.bigo.xhalolib.sdk.module.serverconfig.IServerConfigManager;
import sg.bigo.xhalolib.sdk.module.task.ITaskManager;
import sg.bigo.xhalolib.sdk.module.unread.UnreadBroadcaster;
import sg.bigo.xhalolib.sdk.module.unread.UnreadManager;
import sg.bigo.xhalolib.sdk.module.unread.UnreadManager2;
import sg.bigo.xhalolib.sdk.module.verify.VerifyManager;
import sg.bigo.xhalolib.sdk.module.vip.IVipManager;
import sg.bigo.xhalolib.sdk.module.vote.VoteManager;
import sg.bigo.xhalolib.sdk.module.xlogsender.XLogSenderManager;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionClient;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager2;
import sg.bigo.xhalolib.sdk.outlet.live.ServerLiveEventListener;
import sg.bigo.xhalolib.sdk.outlet.live.livestat.AudienceLiveStatCollector;
import sg.bigo.xhalolib.sdk.outlet.live.livestat.LiveStatManager;
import sg.bigo.xhalolib.sdk.patch.PatchManager;
import sg.bigo.xhalolib.sdk.protocol.ProtocolConstants;
import sg.bigo.xhalolib.sdk.protocol.bbst.BbstManager;
import sg.bigo.xhalolib.sdk.service.YYService;
import sg.bigo.xhalolib.sdk.stat.IStatManager;
import sg.bigo.xhalolib.sdk.util.DebugFlags;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

/**
 * Static-only holder: all state lives in static fields shared by every caller in the process, and
 * the service connection callbacks below mutate that state.
 */
public final class YYGlobals {

    /**
     * Read only by setAppConfig, which passes it to DeveloperModeManager.isUseTestEnv as the
     * fallback for the test-environment choice.
     */
    public static boolean enabled;
    /**
     * Guards the one-time setup in onServiceConnected; onServiceDisconnected clears it so a
     * reconnect repeats receiver registration, unread wiring, live-stat restore and log upload.
     */
    private static boolean receiversRegistered;

    /**
     * Callback for components that wait for the binder; onServiceConnected calls it with true
     * after each connect.
     */
    public interface YYServiceListener {
        void onYYServiceBound(boolean bound);
    }

    /**
     * Set before the receiver is registered, so any later call to initNetworkReceiver only logs
     * and returns instead of registering the same receiver twice.
     */
    private static AtomicBoolean networkReceiverInited = new AtomicBoolean(false);

    /**
     * Registers the NetworkReceiver singleton for connectivity-change broadcasts and seeds its
     * last-known availability and network type from the current state at registration time.
     */
    public static void initNetworkReceiver(Context context) {
        if (networkReceiverInited.get()) {
            Logger.d("talriria-app", "initNetworkReceiver but has inited.");
            return;
        }
        networkReceiverInited.set(true);
        NetworkReceiver receiver = NetworkReceiver.getInstance();
        // The application context is stored on the receiver and used for registration, so the
        // registration is not tied to the lifetime of the caller's activity or service context.
        Context receiverContext = receiver.context = context.getApplicationContext();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        receiverContext.registerReceiver(receiver, filter);
        // Both last-known values are read through receiver.context, the application context stored
        // just above.
        receiver.lastNetworkAvailable = NetworkHelper.isNetworkAvailable(receiver.context);
        receiver.lastNetworkType = NetworkHelper.getNetworkType(receiver.context);
    }

    /**
     * Configures the network SDK's global statics: retry count, handlers, server lists, the
     * service class, intent action names and the stat reporter. It only assigns settings and
     * starts no connection.
     */
    public static void initSdk(final Context context) {
        final Context app = context.getApplicationContext();

        // SvcConfig.retryCount is a global static, so this value applies to every component that
        // reads it after this point.
        SvcConfig.retryCount = 0;

        // Installs the UI, worker and background handlers before setAppConfig runs
        // NetworkClient.init.
        HandlerHolder.init(MainHandler.getUiHandler(), MainHandler.getWorkerHandler(), MainHandler.getBackgroundHandler());
        setAppConfig();

        // The network parameters take fixed-size lists: three HTTP entries, three HTTPS entries
        // and six UDP entries, filled slot by slot.
        String[] httpServers = new String[3];
        httpServers[0] = "";
        httpServers[1] = "";
        httpServers[2] = "";

        String[] httpsServers = new String[3];
        httpsServers[0] = "";
        httpsServers[1] = "";
        httpsServers[2] = "";

        String[] udpServers = new String[6];
        udpServers[0] = "";
        udpServers[1] = "";
        udpServers[2] = "";
        udpServers[3] = "";
        udpServers[4] = "";
        udpServers[5] = "";

        // Replaces the process-wide NetworkParams singleton; any code that read the previous
        // instance keeps that reference.
        NetworkParams.instance = new NetworkParams(1, httpServers, httpsServers, udpServers, new Short[0]);

        // Tells the network layer which service class to use and which intent actions and wake tag
        // it sends for reconnects, clock ticks and screen timeouts.
        NetworkExtraConfig.setServiceClass(YYService.class);
        NetworkExtraConfig.packageName = "";
        NetworkExtraConfig.processName = "";
        NetworkExtraConfig.reconnectAction = "sg.bigo.talriria.service.RECONNECT";
        NetworkExtraConfig.reconnectWakeupAction = "sg.bigo.talriria.service.RECONNECT_WAKEUP";
        NetworkExtraConfig.clockTickAction = "sg.bigo.talriria.service.CLOCKTICK";
        NetworkExtraConfig.screenTimeoutAction = "sg.bigo.talriria.service.SCREENTIMEOUT";
        NetworkExtraConfig.screenOffPingTag = "talriria.screenOffPing";

        // Link statistics from the network layer are forwarded to NetworkUtil.reportStat with the
        // captured application context, so reporting never holds the caller's original context.
        LinkStatReporter.getInstance().reporter = new StatReporter() {
            @Override
            public void report(String tag, String url, String info) {
                NetworkUtil.reportStat(app, tag, url, info);
            }
        };
    }

    /**
     * Chooses between the default and the test environment and passes the result to
     * NetworkClient.init. When DebugFlags.enabled is true, the defaults stay: test env off,
     * default IP and port 1001. Otherwise the developer-mode settings override them.
     */
    public static void setAppConfig() {
        boolean useTestEnv = false;
        String testEnvIp = "";
        int testEnvPort = 1001;
        String protoVersion = "";
        // Developer overrides apply only when DebugFlags.enabled is false. The IP is replaced only
        // when non-empty and the port only when non-zero. Example: getTestEnvPort() returning 0
        // keeps 1001, while returning 8080 makes testEnvPort 8080.
        if (!DebugFlags.enabled) {
            useTestEnv = DeveloperModeManager.getInstance().isUseTestEnv(enabled);
            if (!TextUtils.isEmpty(DeveloperModeManager.getInstance().getTestEnvIp())) {
                testEnvIp = DeveloperModeManager.getInstance().getTestEnvIp();
            }
            if (DeveloperModeManager.getInstance().getTestEnvPort() != 0) {
                testEnvPort = DeveloperModeManager.getInstance().getTestEnvPort();
            }
            Logger.d("talriria-app", "setAppConfig useTestEnv=" + useTestEnv + ", testEnvIp=" + testEnvIp + ", testEnvPort=" + testEnvPort);
        }
        // Called from initSdk on every start and also callable on its own, so NetworkClient can be
        // re-initialised after the developer settings change.
        NetworkClient.init("", protoVersion,
                35, ProtocolConstants.appId,
                (short) 4631, null, useTestEnv, testEnvIp, testEnvPort, true);
    }

    /**
     * Listeners notified after each connect; addListener keeps each listener at most once, and
     * removal during a notification pass is handled by the copy in onServiceConnected.
     */
    private static ArrayList<YYServiceListener> listeners = new ArrayList<>();
    public static void addListener(YYServiceListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }
    public static void removeListener(YYServiceListener l) {
        listeners.remove(l);
    }

    /**
     * Proxy to the bound service. It is null before the first connect and after a disconnect.
     * Every reader copies it into a local first, so a single call checks and uses the same value
     * even if a callback replaces it.
     */
    private static IYYClient yyService;
    /**
     * One dispatcher for the whole process. Its context is filled in on the first connect, and the
     * disconnect path unregisters through that same context.
     */
    private static LinkdStateDispatcher connChangeReceiver = new LinkdStateDispatcher();
    /**
     * Single unread broadcaster, registered either with the service's unread module or with the
     * local UnreadManager2 on each connect.
     */
    public static final UnreadBroadcaster unreadListener = new UnreadBroadcaster();

    /**
     * Saved by bindYYService. ensureBound uses it to rebind, and the connect callback uses it to
     * register receivers and restore stats.
     */
    private static Context appContext;
    /**
     * The same connection object is used for bindService and unbindService, which Android requires
     * for unbinding; it is public so other code can pass the identical instance.
     */
    public static final ServiceConnection serviceConnection = new ServiceConnection() {
        
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d("mark", "YYGlobals.onServiceConnected");
            // Wraps the raw binder; from here isBound and every getter see a live service until
            // the binder dies or a disconnect clears it.
            yyService = IYYClient.Stub.asInterface(service);
            // Runs the setup once per connection. Repeated connect callbacks without a disconnect
            // in between skip straight to notifying listeners.
            if (!receiversRegistered) {
                receiversRegistered = true;
                LinkdStateDispatcher dispatcher = connChangeReceiver;
                // The context must be set before registering, because onServiceDisconnected
                // unregisters through dispatcher.context.
                dispatcher.context = appContext;
                IntentFilter filter = new IntentFilter();
                filter.addAction("sg.bigo.talriria.action.LINKD_CONN_CHANGE");
                // A failed registration is swallowed and receiversRegistered stays true, so it is
                // not retried until the next disconnect and connect.
                try {
                    dispatcher.context.registerReceiver(dispatcher.stateReceiver, filter);
                } catch (Exception e) {
                    // registration failures are ignored
                }

                // When UnreadManager2.enabled is true, the listener goes to the service's remote
                // UnreadManager. A null module, a remote failure or an unbound service is only
                // logged. Otherwise the local UnreadManager2 singleton takes the listener.
                if (UnreadManager2.enabled) {
                    try {
                        UnreadManager manager = getUnreadManager();
                        if (manager == null) {
                            Logger.w("UnreadLet", "manager is null in addUnreadListener");
                        } else {
                            manager.registerListener(unreadListener);
                            Logger.d("talriria-app", "## addUnreadListener=" + unreadListener);
                        }
                    } catch (RemoteException e1) {
                        e1.printStackTrace();
                    } catch (YYServiceUnboundException e2) {
                        e2.printStackTrace();
                    }
                } else {
                    try {
                        UnreadManager2.getInstance().registerListener(unreadListener);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                // Pushes current unread state to observers whether or not the registration above
                // succeeded.
                unreadListener.notifyObservers();
                // Points the live-session singleton at the application context and routes server
                // live events from LiveSessionClient to it.
                LiveSessionManager2 man = LiveSessionManager2.getInstance();
                man.context = appContext.getApplicationContext();
                LiveSessionClient.setLiveEventListener(new ServerLiveEventListener(man));
                // Restores the saved live and audience statistics using appContext, now that the
                // service is available.
                LiveStatManager.getInstance().restoreLastStat(appContext);
                AudienceLiveStatCollector.getInstance().recoverStats(appContext);

                // Initialises LogSender with the session flags and status from the service. Upload
                // starts only when the user is registered and a token exists: a null token
                // initialises the sender but uploads nothing. An unbound exception skips the token
                // step but does not stop listener notification.
                try {
                    LogSender.init(
                            ConfigServiceWrapper.getSessionFlags(),
                            ConfigServiceWrapper.getStatus());
                    byte[] token = ConfigServiceWrapper.getToken();
                    if (ConfigServiceWrapper.isRegistered() && token != null) {
                        LogSender.setToken(token);
                        LogSender.upload();
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }

            // Iterates over a copy so a listener may add or remove listeners inside its callback
            // without a ConcurrentModificationException. The contains check skips any listener
            // that an earlier callback in the same pass removed.
            ArrayList<YYServiceListener> copy = new ArrayList<>();
            copy.addAll(listeners);
            for (YYServiceListener l : copy) {
                if (listeners.contains(l)) l.onYYServiceBound(true);
            }

            // Runs on every connect, including repeat ones that skip the one-time setup, with a
            // zero delay.
            LocalSocketClient.getInstance().reconnectAfter(0);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d("mark", "YYGlobals.onServiceDisconnected");
            yyService = null;
            // Failures are swallowed, such as the receiver never having been registered or the
            // dispatcher context never having been set.
            LinkdStateDispatcher dispatcher = connChangeReceiver;
            try {
                dispatcher.context.unregisterReceiver(dispatcher.stateReceiver);
            } catch (Exception e) {
                // the receiver may not be registered
            }
            // Group state is marked uninitialized and the room game outlet is told, so both
            // rebuild after the next connect. The flag is reset last so the next connect redoes
            // the full setup.
            GroupController.getInstance(appContext).markUninitialized();
            sg.bigo.xhalolib.sdk.outlet.RoomGameOutlet.onServiceDisconnected();
            receiversRegistered = false;
        }
        
    };

    /**
     * Synchronized so concurrent callers cannot issue two binds at once. It returns early while
     * the binder is alive. The bind is asynchronous: yyService stays null until onServiceConnected
     * runs, so a getter called right after this still throws YYServiceUnboundException.
     */
    public synchronized static void bindYYService(Context ctx) {
        if (isBound()) {
            Logger.w("talriria-biz", "YYGlobals.bound but already bound");
            return;
        }
        Logger.d("mark", "YYGlobals.bind YYService...");
        // The context is saved before the null check, so a null ctx clears appContext and stops
        // ensureBound from rebinding later.
        appContext = ctx;
        final Intent intent = new Intent(appContext, YYService.class);
        // BIND_AUTO_CREATE creates the service if needed. BIND_IMPORTANT is added only on API 14
        // and above, where that flag exists.
        int flag = Context.BIND_AUTO_CREATE;
        if (Build.VERSION.SDK_INT >= 14) {
            flag |= Context.BIND_IMPORTANT;
        }
        boolean result = false;
        try {
            if (appContext != null) {
                result = appContext.bindService(intent, serviceConnection, flag);
            }
        } catch (SecurityException e) {
            Logger.d("mark", "YYGlobals.bind YYService caught SecurityException", e);
        }
        // A false result (bind refused, SecurityException, or no context) is only logged; no
        // listener is told and no exception reaches the caller.
        if (!result) Logger.e("mark", "YYGlobals.bind YYService return false!");
    }

    /**
     * Unbinds the shared connection and then stops the service. Android throws
     * IllegalArgumentException from unbindService if this connection is not currently bound.
     */
    public synchronized static void unbindYYService(Context ctx) {
        Log.e("mark", "YYGlobals.unbindAndStop YYService...");
        ctx.unbindService(serviceConnection);
        ctx.stopService(new Intent(ctx, YYService.class));
    }

    /**
     * Needs both a stored proxy and a live binder, so a proxy whose remote process has died counts
     * as unbound even before onServiceDisconnected runs.
     */
    public static boolean isBound() {
        IYYClient service = yyService;
        return service != null && service.asBinder().isBinderAlive();
    }

    /**
     * Starts a rebind only when unbound and a context was saved. The bind completes later, so the
     * current call still sees the old yyService value.
     */
    private static void ensureBound() {
        if (isBound() || appContext == null) return;
        bindYYService(appContext);
    }

    /** Bound, and the service reports its link up (IYYClient.isReady); false on a failed call. */
    public static boolean isReady() {
        // The local copy keeps the null check and the call on the same proxy.
        IYYClient service = yyService;
        if (service == null) {
            return false;
        }
        try {
            return service.isReady();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The only getter that neither throws nor catches. It returns null while unbound, so callers
     * must check the result.
     */
    public static IYYClient getService() {
        ensureBound();
        return yyService;
    }

    /**
     * Template for the module getters: rebind if needed, throw YYServiceUnboundException when no
     * proxy exists, and map a RemoteException to null after printing it. Callers must therefore
     * handle both the exception and a null result.
     */
    public static ConfigService getConfigManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("config YYService is not bound yet");
        try {
            return service.getConfig();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the service's dialog module typed as LinkdManager; the IYYClient method names differ
     * from these getter names, so match getters by the call they make.
     */
    public static LinkdManager getLinkdManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("linkd YYService is not bound yet");
        try {
            return service.getDialogModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The linkd binder of ConnectionOutlet's packet and per-type push calls. */
    public static ILinkd getLinkd() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("linkd YYService is not bound yet");
        try {
            return service.getLinkdModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Never null and usable before binding, but the dispatcher's context is only set on the first
     * connect.
     */
    public static LinkdStateDispatcher getLinkdReceiver() {
        return connChangeReceiver;
    }

    /**
     * The LBS manager comes from the service's client module.
     */
    public static LbsManager getLbsManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("lbs YYService is not bound yet");
        try {
            return service.getClientModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The group manager comes from the service's service module.
     */
    public static IGroupManager getGroupManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("groupManager YYService is not bound yet");
        try {
            return service.getServiceModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The BBST manager comes from the protocol module; getProtocolService reuses this getter.
     */
    public static BbstManager getBbstManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("BBSTManager YYService is not bound yet");
        try {
            return service.getProtocolModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The message manager comes from the room module, and it is a different object from the one
     * getMessageManager returns.
     */
    public static MsgManager getMsgManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("msgManager YYService is not bound yet");
        try {
            return service.getRoomModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IDialbackCallManager getDialbackManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("dialbackcallmanager YYService is not bound!");
        try {
            return service.getDialbackModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The app user manager comes from the session module.
     */
    public static IAppUserManager getAppUserManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("appUserManager YYService is not bound!");
        try {
            return service.getSessionModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static AppBuddyManager getAppBuddyManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("appBuddyManager YYService is not bound!");
        try {
            return service.getAppBuddyModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IAppUserQuerier getAppUserQuerier() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("appUserQuerier YYService is not bound!");
        try {
            return service.getAppUserQuerierModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static AdvertManager getAdvertManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("advertManager YYService is not bound!");
        try {
            return service.getAdvertModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static FloatWindowManager getFloatWindowManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("floatWindowManager YYService is not bound!");
        try {
            return service.getFloatWindowModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The chat room manager comes from the chat room module; its unbound exception carries a
     * float-window text, so search logs by the getter's stack frame rather than by the message.
     */
    public static ChatRoomManager getChatRoomManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("floatWindowManager YYService is not bound!");
        try {
            return service.getChatRoomModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static PatchManager getPatchManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("patchManager YYService is not bound!");
        try {
            return service.getPatchModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ITaskManager getTaskManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("patchManager YYService is not bound!");
        try {
            return service.getTaskModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Despite the getter's name, this returns an IncomeManager obtained through the feed module.
     */
    public static IncomeManager getResourceManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("patchManager YYService is not bound!");
        try {
            return service.getFeedModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Despite the getter's name, this returns a VerifyManager obtained through the verify module.
     */
    public static VerifyManager getUpdateManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("patchManager YYService is not bound!");
        try {
            return service.getVerifyModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Also used by onServiceConnected to register the unread listener when UnreadManager2.enabled
     * is true.
     */
    public static UnreadManager getUnreadManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("unreadManager YYService is not bound!");
        try {
            return service.getUnreadModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Despite the getter's name, this returns an IStatManager obtained through the stat module.
     */
    public static IStatManager getSnsManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("snsManager YYService is not bound yet");
        try {
            return service.getStatModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static GameAndGiftManager getGameGiftManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("gameAndGiftManager YYService is not bound yet");
        try {
            return service.getGameAndGiftModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IVipManager getVipManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("vipManager YYService is not bound yet");
        try {
            return service.getVipModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IVideoCommunityManager getVideoCommunityManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("videoCommunityManager YYService is not bound yet");
        try {
            return service.getVideoCommunityModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IFollowsManager getFollowsManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("followsManager YYService is not bound yet");
        try {
            return service.getFollowsModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static INeighborhoodProtocolAnalysisManager getNeighborhoodManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("followsManager YYService is not bound yet");
        try {
            return service.getNeighborhoodModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ServiceBase getGeneralManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("generalManager YYService is not bound yet");
        try {
            return service.getGeneralModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike its neighbours, this never throws: it returns null both while unbound and on a remote
     * failure, so callers cannot tell the two apart.
     */
    public static GiftManager2 getGiftManager() {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) return null;
        try {
            return service.getGiftModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IRedPacketManager getRedPacketManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("redPacketManager YYService is not bound yet");
        try {
            return service.getRedPacketModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static IServerConfigManager getServerConfigManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("serverConfigManager YYService is not bound yet");
        try {
            return service.getServerConfigModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static VoteManager getVoteManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("voteManager YYService is not bound yet");
        try {
            return service.getVoteModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The game manager comes from the service's chat module, not a game-named one.
     */
    public static IGameManager getGameManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("gameManager YYService is not bound yet");
        try {
            return service.getChatModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The live manager module; getLiveSessionManager below uses a separate live module.
     */
    public static LiveManager getLiveManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("getLiveManager YYService is not bound yet");
        try {
            return service.getLiveManagerModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static LiveSessionManager getLiveSessionManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("getLiveSessionManager YYService is not bound yet");
        try {
            return service.getLiveModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static EmotionManager getEmotionManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("getEmotionManager YYService is not bound yet");
        try {
            return service.getEmotionModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static CarManager getCarManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("getCarManager YYService is not bound yet");
        try {
            return service.getCarModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static ILotteryManager getLotteryManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("getLotteryManager YYService is not bound yet");
        try {
            return service.getLotteryModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static SdkConfigManager getSdkConfigManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("getSdkConfigManager YYService is not bound yet");
        try {
            return service.getConfigModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same outcome as the other getters: it throws while unbound and returns null after a
     * RemoteException, here from inside the catch.
     */
    public static MicSeatDecManager getMicSeatDecManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) {
            throw new YYServiceUnboundException("getMicSeatDecManager YYService is not bound yet");
        }
        try {
            return service.getMicSeatDecModule();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static XLogSenderManager getXLogSenderManager() throws YYServiceUnboundException {
        ensureBound();
        IYYClient service = yyService;
        if (service == null) {
            throw new YYServiceUnboundException("getXLogSenderManager YYService is not bound yet");
        }
        try {
            return service.getXLogSenderModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Same as unbindYYService: it unbinds the shared connection and stops the service.
     */
    public static void unbindAndStop(Context context) {
        unbindYYService(context);
    }

    /** Signed in: the service keeps a uid with its cookie; false while it is unbound. */
    public static boolean isLoggedIn() {
        // An unbound service reads as logged out instead of propagating the exception.
        try {
            return ConfigServiceWrapper.isRegistered();
        } catch (YYServiceUnboundException e) {
            return false;
        }
    }

    /**
     * Alias returning the same process-wide dispatcher as getLinkdReceiver.
     */
    public static LinkdStateDispatcher getLinkdStateDispatcher() {
        return getLinkdReceiver();
    }

    /** The service's message module (inserting, sending and reading messages); null while it has none. */
    public static IMessageManager getMessageManager() throws YYServiceUnboundException {
        // The service hands out a raw binder, which asInterface turns into a proxy; a
        // RemoteException while fetching it yields null.
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("message YYService is not bound yet");
        try {
            return IMessageManager.Stub.asInterface(service.getMessageBinder());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The service's room game module; null while it has none. */
    public static IRoomGameManager getRoomGameManager() throws YYServiceUnboundException {
        // Follows the shared pattern: it throws while unbound and returns null after a
        // RemoteException.
        ensureBound();
        IYYClient service = yyService;
        if (service == null) throw new YYServiceUnboundException("roomGameManager YYService is not bound yet");
        try {
            return service.getRoomGameModule();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The carrier bind module of CooperPromo. The service's IYYClient hands out no such module in
     * this version, so this answers null and the promo reports the bind as not sent.
     */
    public static sg.bigo.xhalolib.sdk.module.bind.IBindManager getPatchStore() throws YYServiceUnboundException {
        return null;
    }

    /** The raw protocol channel (send by uri, register uris) of the request managers: the bbst module. */
    public static sg.bigo.xhalolib.sdk.protocol.base.ProtocolService getProtocolService() throws YYServiceUnboundException {
        // The assignment compiles only because BbstManager is a ProtocolService, so this shares
        // getBbstManager's rebind, throw and null behaviour.
        return getBbstManager();
    }
}
