/*
 * Binds the app to the YYService Android service and hands out the remote manager objects it
 * exposes through the IYYClient binder interface. bind starts an asynchronous bindService with the
 * shared YYServiceConnection. When the connection arrives, that connection stores the binder proxy
 * in remoteService, runs initModules once and notifies the registered OnBoundListeners. Each
 * manager getter first calls ensureBound, which re-issues bind from the remembered appContext when
 * the binder is missing or dead. It then throws YYServiceUnboundException if no proxy is present,
 * or returns null if the remote call fails. A disconnect clears the proxy and runs release, which
 * re-arms initModules for the next connection.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

import sg.bigo.sdk.network.NetworkClient;
import sg.bigo.xhalolib.iheima.util.LogSender;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.client.IYYClient;
import sg.bigo.xhalolib.sdk.config.SdkConfigManager;
import sg.bigo.xhalolib.sdk.config.ConfigService;
import sg.bigo.xhalolib.sdk.dialback.DialbackCallManager;
import sg.bigo.xhalolib.sdk.lbs.LbsManager;
import sg.bigo.xhalolib.sdk.linkd.ILinkd;
import sg.bigo.xhalolib.sdk.module.GeneralManager;
import sg.bigo.xhalolib.sdk.module.advert.AdvertManager;
import sg.bigo.xhalolib.sdk.module.userinfo.IAppUserManager;
import sg.bigo.xhalolib.sdk.module.buddy.AppBuddyManager;
import sg.bigo.xhalolib.sdk.module.buddy.AppUserQuerier;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomManager;
import sg.bigo.xhalolib.sdk.module.chatroom.gamegift.GameAndGiftManager;
import sg.bigo.xhalolib.sdk.module.income.IncomeManager;
import sg.bigo.xhalolib.sdk.module.verify.VerifyManager;
import sg.bigo.xhalolib.sdk.module.floatwindow.FloatWindowManager;
import sg.bigo.xhalolib.sdk.module.follows.FollowsManager;
import sg.bigo.xhalolib.sdk.module.game.GameManager;
import sg.bigo.xhalolib.sdk.module.gift.GiftManager;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupManager;
import sg.bigo.xhalolib.sdk.module.live.LiveManager;
import sg.bigo.xhalolib.sdk.module.msg.MsgManager;
import sg.bigo.xhalolib.sdk.module.neighborhood.INeighborhoodProtocolAnalysisManager;
import sg.bigo.xhalolib.sdk.module.redpacket.RedPacketManager;
import sg.bigo.xhalolib.sdk.module.serverconfig.IServerConfigManager;
import sg.bigo.xhalolib.sdk.module.task.TaskManager;
import sg.bigo.xhalolib.sdk.module.developer.DeveloperModeManager;
import sg.bigo.xhalolib.sdk.module.unread.UnreadBroadcaster;
import sg.bigo.xhalolib.sdk.module.unread.UnreadManager;
import sg.bigo.xhalolib.sdk.module.videocommunity.IVideoCommunityManager;
import sg.bigo.xhalolib.sdk.module.vip.VipManager;
import sg.bigo.xhalolib.sdk.module.vote.VoteManager;
import sg.bigo.xhalolib.sdk.module.unread.UnreadManager2;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager2;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager;
import sg.bigo.xhalolib.sdk.outlet.live.livestat.AudienceLiveStatCollector;
import sg.bigo.xhalolib.sdk.outlet.live.livestat.LiveStatManager;
import sg.bigo.xhalolib.sdk.patch.PatchManager;
import sg.bigo.xhalolib.sdk.protocol.ProtocolConstants;
import sg.bigo.xhalolib.sdk.service.YYService;
import sg.bigo.xhalolib.sdk.stat.IStatManager;
import sg.bigo.xhalolib.sdk.util.EnvFlags;

/**
 * All state is static, so there is one binding and one set of modules per process.
 */
public class ServiceLocator {
    public static final int APP_ID = 35;
    /**
     * One shared connection object: bind and unbindAndStop must pass this same instance, because
     * Android matches an unbind to the connection used to bind; its callbacks are what set and
     * clear remoteService.
     */
    public static final ServiceConnection serviceConnection = new YYServiceConnection();
    public static final String EMPTY_TEXT_B = "";
    public static final String EMPTY_TEXT_C = "";
    public static final String EMPTY_TEXT_D = "";
    /**
     * Binder proxy to YYService, package-private so YYServiceConnection can set it on connect and
     * null it on disconnect. It is null before the first connection and after a disconnect, and it
     * can be non-null but dead, which isBound detects.
     */
    static IYYClient remoteService;
    /**
     * Guards initModules so it runs once per connection; release sets it back to false.
     */
    private static boolean initialized;
    /**
     * Callbacks notified by notifyBound; addListener keeps the list free of duplicates.
     */
    private static ArrayList<OnBoundListener> listeners = new ArrayList<OnBoundListener>();
    private static LinkdClient helper = new LinkdClient();
    private static DialbackCallbackRegistry taskRunner = new DialbackCallbackRegistry();
    /**
     * Context from the most recent bind call. ensureBound needs it to rebind, and initModules and
     * release use it, so bind must have run before the service connects.
     */
    private static Context appContext;
    /**
     * Registered as the UnreadManager2 callback and initialized in initModules.
     */
    public static final UnreadBroadcaster outletHelper = new UnreadBroadcaster();
    /**
     * Test port used when nothing is read from DeveloperModeManager, which is the case in release
     * builds.
     */
    public static final int DEFAULT_TEST_PORT = 120;

    /**
     * Dispatches the bind result to each registered listener. Iterating over a copy lets a
     * listener call addListener or removeListener from its callback without a
     * ConcurrentModificationException. The contains check skips a listener removed earlier in the
     * same pass, while a listener added during the pass is not called until the next notification.
     */
    static void notifyBound(boolean succeed) {
        ArrayList<OnBoundListener> listenersCopy = new ArrayList<OnBoundListener>();
        listenersCopy.addAll(listeners);
        for (OnBoundListener listener : listenersCopy) {
            // protect from listener removed while in for loop
            if (listeners.contains(listener)) {
                listener.onYYServiceBound(succeed);
            }
        }
    }

    /**
     * Pushes the network configuration to NetworkClient. Release builds send useTestEnv=false, an
     * empty IP and DEFAULT_TEST_PORT. Other builds read the three values from DeveloperModeManager
     * for the given context, so a stored port of 8080 with test env on reaches NetworkClient as
     * true and 8080.
     */
    public static void setAppConfig(Context context) {
        boolean useTestEnv = false;
        String testEnvIp = "";
        int testEnvport = DEFAULT_TEST_PORT;
        if (!EnvFlags.IS_RELEASE) {
            useTestEnv = DeveloperModeManager.getInstance(context).isUseTestEnv();
            testEnvIp = DeveloperModeManager.getInstance(context).getTestEnvIp();
            testEnvport = DeveloperModeManager.getInstance(context).getTestEnvPort();
            LogUtil.debug("talriria-app", "setAppConfig useTestEnv=" + useTestEnv + ", testEnvIp=" + testEnvIp
                    + ", testEnvPort=" + testEnvport);
        }
        // Only the three test-environment arguments differ between builds; every other argument is
        // a constant.
        NetworkClient.setAppConfig(EMPTY_TEXT_B, EMPTY_TEXT_C, APP_ID, ProtocolConstants.CLIENT_VERSION,
                (short) 4631, null, useTestEnv, testEnvIp, testEnvport, true, true);
    }

    /**
     * Adding the same listener twice has no effect, so it is called once per notification. A
     * listener added after the service has already connected is not told about that earlier
     * connection; check isBound for that.
     */
    public static void addListener(OnBoundListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * A listener not in the list is ignored. Calling this from inside onYYServiceBound is allowed
     * because notifyBound iterates over a copy.
     */
    public static void removeListener(OnBoundListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts an asynchronous bind and returns without waiting: remoteService is set later, when
     * Android delivers onServiceConnected on the main thread. Synchronized with unbindAndStop so
     * the two do not interleave.
     */
    public static synchronized void bind(Context context) {
        if (isBound()) {
            LogUtil.warn("talriria-biz", "YYGlobals.bound but already bound");
            return;
        }
        LogUtil.debug("mark", "YYGlobals.bind YYService...");
        // Stored before binding because ensureBound, initModules and release read it. A null
        // context is still stored, skips bindService and is logged as a failed bind below.
        appContext = context;
        Intent i = new Intent(appContext, YYService.class);
        // BIND_IMPORTANT exists from API level 14 and raises the service's importance to match the
        // caller; BIND_AUTO_CREATE creates the service if it is not running.
        int flags = Build.VERSION.SDK_INT >= 14 ? (Context.BIND_IMPORTANT | Context.BIND_AUTO_CREATE)
                : Context.BIND_AUTO_CREATE;
        boolean ret = false;
        try {
            if (appContext != null)
                ret = appContext.bindService(i, serviceConnection, flags);
        } catch (SecurityException e) {
            LogUtil.error("mark", "YYGlobals.bind YYService caught SecurityException", e);
        }
        // The failure is only logged: no listener is told, and the next getter tries bind again
        // through ensureBound, since appContext is now set.
        if (!ret) {
            LogUtil.error("mark", "YYGlobals.bind YYService return false!");
        }
    }

    /**
     * Drops the binding and then stops the service so it does not keep running after the unbind.
     * Android throws IllegalArgumentException if serviceConnection is not currently bound through
     * this context. An explicit unbind does not trigger onServiceDisconnected, so remoteService
     * and initialized keep their values here, and isBound turns false only once the binder dies.
     */
    public static synchronized void unbindAndStop(Context context) {
        Log.e("mark", "YYGlobals.unbindAndStop YYService...");
        context.unbindService(serviceConnection);
        Intent i = new Intent(context, YYService.class);
        context.stopService(i);
    }

    /**
     * Called once the service is connected.
     */
    static void initModules() {
        // A repeated onServiceConnected without a release in between does nothing. appContext must
        // already be set by bind, or the getApplicationContext call below throws.
        if (!initialized) {
            initialized = true;

            // remoteService is already set by YYServiceConnection before this method is called, so
            // the steps below can reach the service.
            helper.init(appContext);
            taskRunner.init();
            UnreadManager2.setCallback(outletHelper);
            outletHelper.init();
            LiveSessionManager2.getInstance().init(appContext.getApplicationContext());
            LiveStatManager.getInstance().init(appContext);
            AudienceLiveStatCollector.getInstance().init(appContext);
            // If YYServiceHelper reports the service unbound, the exception is only printed. The
            // modules above stay initialized and the flag stays true, so user info and the cookie
            // are not retried until a release and a reconnect.
            try {
                LogSender.setUserInfo(YYServiceHelper.getUid(),
                        YYServiceHelper.getUserName());
                byte[] data = YYServiceHelper.getCookie();
                // LogSender gets the cookie and is asked to send pending logs only when the cookie
                // is valid and non-null; otherwise sendPending is not called here.
                if (YYServiceHelper.isCookieValid() && data != null) {
                    LogSender.setCookie(data);
                    LogSender.sendPending();
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * call it in serviceConnection's disconnect call
     */
    static void release() {
        // Runs after onServiceDisconnected has already nulled remoteService. Only the LinkdClient
        // and the GroupController for appContext are released; resetting initialized lets the next
        // onServiceConnected run initModules again.
        helper.release();
        GroupController.getInstance(appContext).release();

        initialized = false;
    }

    /**
     * True only when a proxy exists and its binder is still alive. A proxy left over from a dead
     * service process reports false even though remoteService is non-null.
     */
    public static boolean isBound() {
        return remoteService != null ? remoteService.asBinder().isBinderAlive() : false;
    }

    /**
     * Issues a new bind when the service is not usable and a context is known. The bind completes
     * asynchronously, so right after it remoteService is still whatever it was before: null leads
     * the caller to throw, and a dead proxy leads to a failing remote call. Before any bind call
     * appContext is null and nothing is attempted.
     */
    private static void ensureBound() {
        if (!isBound() && appContext != null) {
            bind(appContext);
        }
    }

    /**
     * Returns the proxy as it is, possibly null or dead, without throwing, so callers must check
     * the result themselves.
     */
    public static IYYClient getYYService() {
        ensureBound();
        return remoteService;
    }

    /**
     * Pattern shared by the manager getters below: trigger a rebind if needed, throw
     * YYServiceUnboundException when there is no proxy, and otherwise forward to the matching
     * IYYClient method. A RemoteException, which includes DeadObjectException from a dead proxy,
     * is printed and turned into a null return, so callers must handle both the exception and
     * null.
     */
    public static ConfigService getConfig() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("config YYService is not bound yet");
        }
        try {
            return remoteService.getConfig();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ILinkd getLinkd() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("linkd YYService is not bound yet");
        }
        try {
            return remoteService.getLinkd();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the local LinkdClient without any bind check; initModules sets it up and release
     * releases it, so its state follows the connection.
     */
    public static LinkdClient getLinkdClient() {
        return helper;
    }

    /**
     * Local registry returned without any bind check; initModules calls its init on each new
     * connection.
     */
    public static DialbackCallbackRegistry getDialbackCallbackRegistry() {
        return taskRunner;
    }

    public static LbsManager getLbs() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("lbs YYService is not bound yet");
        }
        try {
            return remoteService.getLbs();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static GroupManager getGroupManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("groupManager YYService is not bound yet");
        }
        try {
            return remoteService.getGroupManager();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static MsgManager getMsgManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("msgManager YYService is not bound yet");
        }
        try {
            return remoteService.getMsgManager();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static DialbackCallManager getDialbackCallManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("dialbackcallmanager YYService is not bound!");
        }
        try {
            return remoteService.getDialbackCallManager();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static IAppUserManager getAppUserManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("appUserManager YYService is not bound!");
        }
        try {
            return remoteService.getAppUserManager();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static AppBuddyManager getAppBuddyManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("appBuddyManager YYService is not bound!");
        }
        try {
            return remoteService.getAppBuddyManager();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

	public static AppUserQuerier getAppUserQuerier() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("appUserQuerier YYService is not bound!");
        }
        try {
            return remoteService.getAppUserQuerier();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static AdvertManager getAdvertManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("advertManager YYService is not bound!");
        }
        try {
            return remoteService.getAdvertManager();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }


    public static FloatWindowManager getFloatWindowManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("floatWindowManager YYService is not bound!");
        }
        try {
            return remoteService.getFloatWindowManager();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static ChatRoomManager getChatRoomManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("floatWindowManager YYService is not bound!");
        }
        try {
            return remoteService.getChatRoomManager();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static PatchManager getPatchManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("patchManager YYService is not bound!");
        }
        try {
            return remoteService.getPatchManager();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static TaskManager getTaskManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("patchManager YYService is not bound!");
        }
        try {
            return remoteService.getTaskManager();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Forwards to IYYClient.getCommonManager, whose result type is IncomeManager; the bind, throw
     * and null rules are those of getConfig.
     */
    public static IncomeManager getCommonManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("patchManager YYService is not bound!");
        }
        try {
            return remoteService.getCommonManager();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Forwards to IYYClient.getExtensionManager, whose result type is VerifyManager; same rules as
     * getConfig.
     */
    public static VerifyManager getExtensionManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("floatWindowManager YYService is not bound!");
        }
        try {
            return remoteService.getExtensionManager();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static UnreadManager getUnreadManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("unreadManager YYService is not bound!");
        }
        try {
            return remoteService.getUnreadManager();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Forwards to IYYClient.getSnsManager, whose result type is IStatManager; same rules as
     * getConfig.
     */
    public static IStatManager getSnsManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("snsManager YYService is not bound yet");
        }
        try {
            return remoteService.getSnsManager();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static GameAndGiftManager getGameAndGiftManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("gameAndGiftManager YYService is not bound yet");
        }
        try {
            return remoteService.getGameAndGiftManager();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static VipManager getVipManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("vipManager YYService is not bound yet");
        }
        try {
            return remoteService.getVipManager();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static FollowsManager getFollowsManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("followsManager YYService is not bound yet");
        }
        try {
            return remoteService.getFollowsManager();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static INeighborhoodProtocolAnalysisManager getNeighborhoodManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("followsManager YYService is not bound yet");
        }
        try {
            return remoteService.getNeighborhoodManager();
        } catch (RemoteException _e) {
            _e.printStackTrace();
            return null;
        }
    }

    public static GeneralManager getGeneralManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("generalManager YYService is not bound yet");
        }
        try {
            return remoteService.getGeneralManager();
        } catch (RemoteException _e) {
            _e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the other getters, this one declares no checked exception and throws the unchecked
     * IllegalStateException when there is no proxy. Callers need no YYServiceUnboundException
     * handler but can still get null after a RemoteException.
     */
    public static GiftManager getGiftManager() {
        ensureBound();
        if (remoteService == null) {
            throw new IllegalStateException("giftManager YYService is not bound!");
        }
        try {
            return remoteService.getGiftManager();
        } catch (RemoteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static RedPacketManager getRedPacketManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("redPacketManager YYService is not bound yet");
        }
        try {
            return remoteService.getRedPacketManager();
        } catch (RemoteException _e) {
            _e.printStackTrace();
            return null;
        }
    }

    public static IServerConfigManager getServerConfigManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("serverConfigManager YYService is not bound yet");
        }
        try {
            return remoteService.getServerConfigManager();
        } catch (RemoteException _e) {
            _e.printStackTrace();
            return null;
        }
    }

    public static IVideoCommunityManager getVideoCommunityManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("videoCommunityManager YYService is not bound yet");
        }
        try {
            return remoteService.getVideoCommunityManager();
        } catch (RemoteException _e) {
            _e.printStackTrace();
            return null;
        }
    }

    public static VoteManager getVoteManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("voteManager YYService is not bound yet");
        }
        try {
            return remoteService.getVoteManager();
        } catch (RemoteException _e) {
            _e.printStackTrace();
            return null;
        }
    }

    public static GameManager getGameManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("gameManager YYService is not bound yet");
        }
        try {
            return remoteService.getGameManager();
        } catch (RemoteException _e) {
            _e.printStackTrace();
            return null;
        }
    }

    public static LiveManager getLiveManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("getLiveManager YYService is not bound yet");
        }
        try {
            return remoteService.getLiveManager();
        } catch (RemoteException _e) {
            _e.printStackTrace();
            return null;
        }
    }

    public static LiveSessionManager getLiveSessionManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("getLiveSessionManager YYService is not bound yet");
        }
        try {
            return remoteService.getLiveSessionManager();
        } catch (RemoteException _e) {
            _e.printStackTrace();
            return null;
        }
    }

    /**
     * Get the manager for SDK config.
     *
     * @return sdk config management instance.
     * @throws YYServiceUnboundException if the service is not bound
     */
    public static SdkConfigManager getSdkConfigManager() throws YYServiceUnboundException {
        ensureBound();
        if (remoteService == null) {
            throw new YYServiceUnboundException("getSdkConfigManager YYService is not bound yet");
        }
        try {
            // As in the other getters, a failing remote call returns null instead of throwing.
            return remoteService.getSdkConfigManager();
        } catch (RemoteException _e) {
			_e.printStackTrace();
            return null;
        }
    }

    /**
     * YYServiceConnection calls this with true after initModules has run, so a listener can fetch
     * managers from inside the callback.
     */
    public interface OnBoundListener {
        public void onYYServiceBound(boolean succeeded);
    }

}
