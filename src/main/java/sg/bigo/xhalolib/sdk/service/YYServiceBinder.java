/*
 * Implements the IYYClient binder the app receives from YYService. Most methods hand back a module
 * read from the shared YYServiceModules at call time, or one this binder holds itself. The rest
 * cover sign-in, sign-out, contact sync and a few settings. Every sign-in first requires
 * service.link to be a ServiceLink, and otherwise the listener gets code 9 through notSent. Code
 * sign-ins turn the code bytes into a number, get an account from SignInService, and hand it to
 * ServiceLink.signIn, while password sign-ins go to loginWithPassword. Contact sync chains two
 * asynchronous steps: a user-field fetch, then, if allowed, a phone-book upload through the buddy
 * module.
 */
package sg.bigo.xhalolib.sdk.service;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.svcapi.conn.ILinkdManager;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.xhalolib.iheima.contacts.ContactItem;
import sg.bigo.xhalolib.iheima.contacts.phonebook.PhoneBookHelper;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.client.IYYClient;
import sg.bigo.xhalolib.sdk.config.ConfigService;
import sg.bigo.xhalolib.sdk.config.SdkConfigManager;
import sg.bigo.xhalolib.sdk.config.TokenCallback;
import sg.bigo.xhalolib.sdk.dialback.IDialbackCallManager;
import sg.bigo.xhalolib.sdk.lbs.LbsManager;
import sg.bigo.xhalolib.sdk.linkd.LinkdManager;
import sg.bigo.xhalolib.sdk.module.ServiceBase;
import sg.bigo.xhalolib.sdk.module.advert.AdvertManager;
import sg.bigo.xhalolib.sdk.module.avatarframe.MicSeatDecManager;
import sg.bigo.xhalolib.sdk.module.buddy.AppBuddyManager;
import sg.bigo.xhalolib.sdk.module.buddy.IAppUserQuerier;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomManager;
import sg.bigo.xhalolib.sdk.module.chatroom.car.CarManager;
import sg.bigo.xhalolib.sdk.module.chatroom.emotion.EmotionManager;
import sg.bigo.xhalolib.sdk.module.chatroom.gamegift.GameAndGiftManager;
import sg.bigo.xhalolib.sdk.module.floatwindow.FloatWindowManager;
import sg.bigo.xhalolib.sdk.module.follows.IFollowsManager;
import sg.bigo.xhalolib.sdk.module.game.IRoomGameManager;
import sg.bigo.xhalolib.sdk.module.game.IGameManager;
import sg.bigo.xhalolib.sdk.module.gift.GiftManager2;
import sg.bigo.xhalolib.sdk.module.group.IGroupManager;
import sg.bigo.xhalolib.sdk.module.income.IncomeManager;
import sg.bigo.xhalolib.sdk.module.live.LiveManager;
import sg.bigo.xhalolib.sdk.module.lottery.ILotteryManager;
import sg.bigo.xhalolib.sdk.module.message.MessageListener;
import sg.bigo.xhalolib.sdk.module.msg.MsgManager;
import sg.bigo.xhalolib.sdk.module.neighborhood.INeighborhoodProtocolAnalysisManager;
import sg.bigo.xhalolib.sdk.module.redpacket.IRedPacketManager;
import sg.bigo.xhalolib.sdk.module.serverconfig.IServerConfigManager;
import sg.bigo.xhalolib.sdk.module.task.ITaskManager;
import sg.bigo.xhalolib.sdk.module.unread.UnreadManager;
import sg.bigo.xhalolib.sdk.module.unread.UnreadManager2;
import sg.bigo.xhalolib.sdk.module.userinfo.IAppUserManager;
import sg.bigo.xhalolib.sdk.module.verify.VerifyManager;
import sg.bigo.xhalolib.sdk.module.vip.IVipManager;
import sg.bigo.xhalolib.sdk.module.vote.VoteManager;
import sg.bigo.xhalolib.sdk.module.xlogsender.XLogSenderManager;
import sg.bigo.xhalolib.sdk.module.xlogsender.XLogSenderModule;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.UserInfoKeys;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import standin.signin.SignInService;
import sg.bigo.xhalolib.sdk.patch.PatchManager;
import sg.bigo.xhalolib.sdk.patch.PatchModule;
import sg.bigo.xhalolib.sdk.protocol.bbst.BbstManager;
import sg.bigo.xhalolib.sdk.stat.IStatManager;

/**
 * What the app gets when it binds YYService: the binders of the service's modules, and the
 * sign-ins (password, third-party, phone code, register), which the sign-in service's stand-in
 * answers before the link connects with what it stored.
 */
final class YYServiceBinder extends IYYClient.Stub {
    private final YYService service;
    private final YYServiceModules modules;
    /**
     * addIfAbsent and remove on a CopyOnWriteArrayList need no lock when binder threads call them
     * at once.
     */
    private final CopyOnWriteArrayList<MessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final INeighborhoodProtocolAnalysisManager neighborhood = new INeighborhoodProtocolAnalysisManager.NeighborhoodManagerStub() { };
    private final ServiceLbs lbs = new ServiceLbs();
    private final PatchModule patches;
    private final XLogSenderModule logSender = new XLogSenderModule();

    YYServiceBinder(YYService service) {
        this.service = service;
        // This is the service's own instance, not a copy, so the getters see modules that
        // attachLink creates on it later.
        this.modules = service.modules;
        this.patches = new PatchModule(service);
    }

    /** A sign-in when the service has no link of its own: the listener hears code 9 ("not sent") through
     *  onSuccess(code, ...), the call the app's sign-in screens and outlets read as a failed request
     *  (onFailure(String) is their success). */
    private void notSent(LoginResultListener cb) throws RemoteException {
        if (cb != null) {
            cb.onSuccess(9, null, 0, 0);
        }
    }

    /** The sign-ins with a phone's code (pin, device check, register): the login server's answer, from its
     *  stand-in, signs the phone's account in (or refuses the code, 524) and the link connects. */
    private void signInByCode(long phone, byte[] code, String password, java.util.Map<String, String> register,
            LoginResultListener cb) throws RemoteException {
        // This checks the concrete type, not just null, so a link attached through attachLink that
        // is not a ServiceLink also ends in notSent.
        if (!(service.link instanceof ServiceLink)) {
            notSent(cb);
            return;
        }
        int pin;
        try {
            // The bytes are decoded with the default charset and trimmed before parsing. For
            // example, the bytes of " 4821\n" give pin 4821.
            pin = Integer.parseInt(new String(code).trim());
        } catch (NumberFormatException e) {
            // A code that is not a number becomes -1 and is still sent on, so SignInService
            // decides the answer rather than this method.
            pin = -1;
        }
        // A null register map selects signIn, and a map selects register with those fields. Only
        // sendPayloadFull passes a map.
        SignInService.Account account = register == null ? SignInService.signIn(phone, pin) : SignInService.register(phone, pin, register);
        ((ServiceLink) service.link).signIn(phone, account, password, ServiceLink.answer(cb));
    }

    /**
     * Each getter reads its field on every call, so it returns whatever YYServiceModules holds at
     * that moment.
     */
    @Override public IBinder getCallServiceBinder() { return modules.call; }
    @Override public IBinder getMessageBinder() { return modules.message; }
    @Override public IRoomGameManager getRoomGameModule() { return modules.game; }
    @Override public ConfigService getConfig() { return modules.config; }
    @Override public VoteManager getVoteModule() { return modules.vote; }
    @Override public IncomeManager getFeedModule() { return modules.income; }
    @Override public VerifyManager getVerifyModule() { return modules.verify; }
    @Override public PatchManager getPatchModule() { return patches; }
    @Override public LiveManager getLiveManagerModule() { return modules.liveManager; }
    @Override public LbsManager getClientModule() { return lbs; }
    @Override public SdkConfigManager getConfigModule() { return modules.sdkConfig; }
    @Override public AppBuddyManager getAppBuddyModule() { return modules.buddy; }
    /**
     * The link's binder is offered only when the link is a ServiceLink, and null otherwise.
     */
    @Override public LinkdManager getDialogModule() { return service.link instanceof ServiceLink ? ((ServiceLink) service.link).binder : null; }
    @Override public IDialbackCallManager getDialbackModule() { return modules.dialback; }
    @Override public GameAndGiftManager getGameAndGiftModule() { return modules.gameGift; }
    @Override public FloatWindowManager getFloatWindowModule() { return modules.floatWindow; }
    @Override public AdvertManager getAdvertModule() { return modules.adverts; }
    @Override public IAppUserQuerier getAppUserQuerierModule() { return modules.userQuerier; }
    @Override public GiftManager2 getGiftModule() { return modules.gift; }
    @Override public IGroupManager getServiceModule() { return modules.group; }
    @Override public LiveSessionManager getLiveModule() { return modules.liveSession; }
    /**
     * Both channel getters check channel first and return null rather than throwing while it is
     * unset.
     */
    @Override public BbstManager getProtocolModule() { return modules.channel != null ? modules.channel.protocol : null; }
    @Override public sg.bigo.xhalolib.sdk.linkd.ILinkd getLinkdModule() { return modules.channel != null ? modules.channel.linkd : null; }
    @Override public IRedPacketManager getRedPacketModule() { return modules.redPacket; }
    @Override public IServerConfigManager getServerConfigModule() { return modules.serverConfig; }
    @Override public ILotteryManager getLotteryModule() { return modules.lottery; }
    @Override public ChatRoomManager getChatRoomModule() { return modules.chatRoomStatus; }
    @Override public MicSeatDecManager getMicSeatDecModule() { return modules.micSeatDec; }
    @Override public EmotionManager getEmotionModule() { return modules.emotions; }
    @Override public MsgManager getRoomModule() { return modules.roomMsg; }
    @Override public IStatManager getStatModule() { return modules.stat; }
    @Override public IAppUserManager getSessionModule() { return modules.users; }
    @Override public ITaskManager getTaskModule() { return modules.tasks; }
    /**
     * The unread module is UnreadManager2's shared instance, not a field of modules.
     */
    @Override public UnreadManager getUnreadModule() { return UnreadManager2.getInstance(); }
    @Override public IGameManager getChatModule() { return null; }
    @Override public CarManager getCarModule() { return modules.cars; }
    @Override public IVipManager getVipModule() { return modules.vip; }
    @Override public IFollowsManager getFollowsModule() { return modules.follows; }
    @Override public ServiceBase getGeneralModule() { return modules.general; }
    /** The neighbourhood module carries no request of its own (the near tab searches through the buddy module). */
    @Override public INeighborhoodProtocolAnalysisManager getNeighborhoodModule() { return neighborhood; }
    @Override public XLogSenderManager getXLogSenderModule() { return logSender; }
    @Override public sg.bigo.xhalolib.sdk.module.videocommunity.IVideoCommunityManager getVideoCommunityModule() { return modules.videoCommunity; }

    /**
     * Registering the same listener twice keeps a single entry, and removing one that is absent
     * changes nothing.
     */
    @Override public void addListener(MessageListener l) { messageListeners.addIfAbsent(l); }
    @Override public void removeListener(MessageListener l) { messageListeners.remove(l); }

    @Override
    public boolean isReady() {
        // The volatile field is read once, so the null check and isConnected act on the same link
        // even if attachLink swaps it in between.
        LinkdCallback link = service.link;
        return link != null && link.isConnected();
    }

    @Override
    public void sendBytes(long phone, byte[] code, LoginResultListener cb) throws RemoteException {
        signInByCode(phone, code, null, null, cb);
    }

    @Override
    public void sendBytesFlagged(long phone, byte[] code, boolean force, LoginResultListener cb) throws RemoteException {
        signInByCode(phone, code, null, null, cb);
    }

    @Override
    public void sendPayload(long phone, byte[] code, String password, LoginResultListener cb) throws RemoteException {
        signInByCode(phone, code, password, null, cb);
    }

    @Override
    public void sendPayloadFull(long phone, byte[] code, boolean force, LoginResultListener cb, String[] keys, String[] values, String extra) throws RemoteException {
        // A phone already registered, without force, gets ServiceLbs.REGISTERED through onSuccess,
        // and nothing is sent.
        if (SignInService.isRegistered(phone) && !force) {
            cb.onSuccess(ServiceLbs.REGISTERED, null, 0, 0);
            return;
        }
        java.util.Map<String, String> fields = new java.util.HashMap<>();
        // Keys and values pair up by index, and null keys give an empty map. For example, keys
        // {"user_password", "nick"} with values {"p1", "n1"} yield password "p1".
        for (int i = 0; keys != null && i < keys.length; i++) {
            fields.put(keys[i], values[i]);
        }
        // The password is the "user_password" field, or null when no such key came. The whole map
        // also goes on as the register fields.
        signInByCode(phone, code, fields.get("user_password"), fields, cb);
    }

    /** Password sign-in (ContactSyncOutlet.loginWithPassword): the account and its encrypted password. */
    @Override
    public void subscribe(String account, String password, LoginResultListener cb) throws RemoteException {
        // The same ServiceLink check as the code sign-ins applies, with code 9 through notSent
        // when it fails.
        if (!(service.link instanceof ServiceLink)) {
            notSent(cb);
            return;
        }
        ((ServiceLink) service.link).loginWithPassword(account, password, ServiceLink.answer(cb));
    }

    @Override
    public void unsubscribe(String account, String token, LoginResultListener cb) throws RemoteException {
        subscribe(account, token, cb);
    }

    @Override public void cancel(long transactionId) { }
    @Override public void clearCache() { }
    @Override public boolean isHandled(long transactionId) { return false; }
    @Override public long getLongValue() { return modules.config.getLongA(); }
    /**
     * stopSelf only ends the started state. While clients stay bound, Android keeps the service
     * alive until they unbind.
     */
    @Override public void release() { service.stopSelf(); }
    @Override public void stop() { service.stopSelf(); }
    /** Drops the signed-in account (ContactSyncOutlet.reset, on sign-out and kick-off): its uid and cookie. */
    @Override public void reset() { modules.config.setLogin(0, null, 0); }
    @Override public int registerSession(int productId, String areaCode, boolean isSilent) { return 9; }
    @Override public void setActive(boolean isActive) { }
    /** Signs the account out of linkd (ContactSyncOutlet.logout): result 0 is onSuccess, any other code onFailure. */
    @Override
    public void setCallback(final ResultListener resultListener) {
        // Without an ILinkdManager link, failure 9 is delivered at once. A RemoteException is
        // printed because this method does not declare it.
        if (!(service.link instanceof ILinkdManager)) {
            try {
                resultListener.onFailure(9);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }
        ((ILinkdManager) service.link).logout(result -> {
            // An answer without "result_code" reads as 12 and so reports onFailure(12). Only a
            // result of 0 counts as success.
            int code = result.getInt("result_code", 12);
            try {
                if (code == 0) {
                    resultListener.onSuccess();
                } else {
                    resultListener.onFailure(code);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        });
    }
    /** The user's choice on the contact sync (ContactSyncOutlet.setContactSyncEnabled): flag E, which the privacy screen reads. */
    @Override public void setEnabled(boolean isEnabled) { modules.config.setFlagE(isEnabled); }
    /** After a sign-in (ContactSyncOutlet.fetchOfficialUsers): fetches the official accounts, then, when sync is true and
     *  the user allowed it, syncs the contacts; the listener hears whether that was answered. */
    @Override
    public void setEnabledCallback(boolean sync, final ResultListener l) throws RemoteException {
        // Without the user module nothing is fetched, and the listener gets failure 9.
        if (modules.users == null) {
            if (l != null) {
                l.onFailure(9);
            }
            return;
        }
        // All known user fields are requested, turned into an array from UserInfoKeys.allFields.
        modules.users.fetchByNames(UserInfoKeys.allFields.toArray(new String[0]), new AppUserInfoListener.AppUserInfoListenerStub() {
            @Override
            public void onFetchSucceed(int[] uids, AppUserInfoMap[] infos) throws RemoteException {
                // isFlagE is read when the fetch answers, so a setEnabled call made after the
                // request still decides whether contacts are synced.
                if (sync && modules.config.isFlagE()) {
                    syncContacts(l);
                } else if (l != null) {
                    l.onSuccess();
                }
            }

            @Override
            public void onFetchFailed(int code) throws RemoteException {
                if (l != null) {
                    // A failed fetch passes its own code on, and the contact sync is skipped.
                    l.onFailure(code);
                }
            }
        });
    }
    /** The address book's numbers (in the user's country) and names go to the server, which answers those that
     *  have accounts (BuddyManager's contact relations); an empty book sends nothing. */
    private void syncContacts(ResultListener l) throws RemoteException {
        // Keyed by number, so a number that appears twice in the book keeps the last name seen.
        HashMap<Long, String> contacts = new HashMap<>();
        List<ContactItem> book = PhoneBookHelper.getAllContacts(service);
        if (book != null) {
            for (ContactItem c : book) {
                // Each number is formatted with the service's context and then converted. Numbers
                // that convert to 0 are left out.
                long phone = PhoneNumUtil.toNumber(PhoneNumUtil.formatPhone(service, c.phone));
                if (phone != 0) {
                    // A contact without a name is sent with an empty string, not null.
                    contacts.put(phone, c.name != null ? c.name : "");
                }
            }
        }
        if (!contacts.isEmpty()) {
            // The listener goes along to the buddy module, which answers it. This method does not
            // call it again.
            modules.buddy.queryContactRelations(contacts, modules.config.getPhoneNo(), l, true);
        } else if (l != null) {
            // With no usable numbers, success is reported at once and no request is made.
            l.onSuccess();
        }
    }
    @Override public void setEnabledWithTag(boolean isEnabled, String areaCode) { }
    @Override public void setEnabledWithTagLevel(boolean isEnabled, String areaCode, int roomMode) { }
    @Override public void setLevel(int level) { }
    /**
     * Only room mode 1 marks the app as in the foreground for notifications. Any other value
     * clears that mark.
     */
    @Override public void setMode(int roomMode) { NotifyUtil.setInForeground(roomMode == 1); }
    @Override public void setMuted(boolean isMuted) { }
    /**
     * The silent flag is passed on as the in-call state that TokenCallback keeps.
     */
    @Override public void setSilent(boolean isSilent) { TokenCallback.setInCall(isSilent); }
    @Override public void setVisible(boolean isVisible) { }
}
