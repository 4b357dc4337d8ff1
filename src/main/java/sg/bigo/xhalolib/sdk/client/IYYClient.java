/*
 * Declares a Binder interface through which one side of a process boundary asks the other for
 * typed manager binders, sends byte payloads with callbacks, and toggles flags and levels. Proxy2
 * is the calling half: each method writes the interface token and its arguments into a pooled
 * Parcel, calls transact on the held binder under a fixed numeric code, and unpacks the reply when
 * the call is two-way. Stub is the serving half: onTransact picks a case by that code, checks the
 * token, reads the arguments back in the order they were written, calls the abstract method, and
 * writes any result. Each code and its argument order must match in both halves. Calls sent with
 * flag 1 are one-way: they get no reply, so no result or exception comes back from them.
 * Stub.asInterface decides whether a caller talks to a local object or through a new Proxy2.
 */
package sg.bigo.xhalolib.sdk.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.linkd.LinkdManager;
import sg.bigo.xhalolib.sdk.lbs.LbsManager;
import sg.bigo.xhalolib.sdk.config.ConfigService;
import sg.bigo.xhalolib.sdk.config.SdkConfigManager;
import sg.bigo.xhalolib.sdk.dialback.IDialbackCallManager;
import sg.bigo.xhalolib.sdk.module.floatwindow.FloatWindowManager;
import sg.bigo.xhalolib.sdk.module.ServiceBase;
import sg.bigo.xhalolib.sdk.module.buddy.AppBuddyManager;
import sg.bigo.xhalolib.sdk.module.buddy.IAppUserQuerier;
import sg.bigo.xhalolib.sdk.module.live.LiveManager;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomManager;
import sg.bigo.xhalolib.sdk.module.chatroom.emotion.EmotionManager;
import sg.bigo.xhalolib.sdk.module.chatroom.gamegift.GameAndGiftManager;
import sg.bigo.xhalolib.sdk.module.chatroom.car.CarManager;
import sg.bigo.xhalolib.sdk.module.advert.AdvertManager;
import sg.bigo.xhalolib.sdk.patch.PatchManager;
import sg.bigo.xhalolib.sdk.module.game.IRoomGameManager;
import sg.bigo.xhalolib.sdk.module.game.IGameManager;
import sg.bigo.xhalolib.sdk.module.follows.IFollowsManager;
import sg.bigo.xhalolib.sdk.module.gift.GiftManager2;
import sg.bigo.xhalolib.sdk.module.group.IGroupManager;
import sg.bigo.xhalolib.sdk.module.income.IncomeManager;
import sg.bigo.xhalolib.sdk.module.lottery.ILotteryManager;
import sg.bigo.xhalolib.sdk.module.message.MessageListener;
import sg.bigo.xhalolib.sdk.module.msg.MsgManager;
import sg.bigo.xhalolib.sdk.module.avatarframe.MicSeatDecManager;
import sg.bigo.xhalolib.sdk.module.neighborhood.INeighborhoodProtocolAnalysisManager;
import sg.bigo.xhalolib.sdk.module.verify.VerifyManager;
import sg.bigo.xhalolib.sdk.module.redpacket.IRedPacketManager;
import sg.bigo.xhalolib.sdk.module.serverconfig.IServerConfigManager;
import sg.bigo.xhalolib.sdk.module.task.ITaskManager;
import sg.bigo.xhalolib.sdk.module.unread.UnreadManager;
import sg.bigo.xhalolib.sdk.module.userinfo.IAppUserManager;
import sg.bigo.xhalolib.sdk.module.vip.IVipManager;
import sg.bigo.xhalolib.sdk.module.vote.VoteManager;
import sg.bigo.xhalolib.sdk.module.xlogsender.XLogSenderManager;
import sg.bigo.xhalolib.sdk.outlet.live.LiveSessionManager;
import sg.bigo.xhalolib.sdk.protocol.bbst.BbstManager;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.stat.IStatManager;

/**
 * The descriptor string repeated throughout this type is the token that every Proxy2 call writes
 * and every onTransact case checks, so it must be the same text in all places. asInterface also
 * passes it to queryLocalInterface.
 */
public interface IYYClient extends IInterface {
    /**
     * Fetched with code 62 and blocks until the other side answers. The reply carries a bare
     * IBinder with no typed wrapper in either Proxy2 or case 62, so the caller has to convert it
     * before use and should expect null when the other side has none.
     */
    IBinder getCallServiceBinder() throws RemoteException;

    /** The binder of the service's message module (IMessageManager), or null while it has none. */
    IBinder getMessageBinder() throws RemoteException;

    /** The service's room game module (games played in a chat room), or null while it has none. */
    IRoomGameManager getRoomGameModule() throws RemoteException;

    /** The link itself: its state, packets sent as given and per-uri push callbacks. */
    sg.bigo.xhalolib.sdk.linkd.ILinkd getLinkdModule() throws RemoteException;

    /**
     * Fetched with code 34; two-way, so an exception raised by the implementation is rethrown here
     * as it was recorded in the reply.
     */
    PatchManager getPatchModule() throws RemoteException;

    /**
     * Fetched with code 36 as a two-way call; the reply's binder is converted through
     * LiveManager.Stub before it is returned.
     */
    LiveManager getLiveManagerModule() throws RemoteException;

    /**
     * Travels as code 2, the second-lowest code in the switch. Two-way, with the reply's binder
     * wrapped as an LbsManager.
     */
    LbsManager getClientModule() throws RemoteException;

    /**
     * Code 1, the lowest method code. It is the first case of the inner switch in onTransact and
     * returns a ConfigService built from the reply's binder.
     */
    ConfigService getConfig() throws RemoteException;

    /**
     * Code 61; the caller blocks until the reply holds the exception status and then the binder.
     */
    SdkConfigManager getConfigModule() throws RemoteException;

    /**
     * Code 20; two-way, the result converted with AppBuddyManager.Stub.
     */
    AppBuddyManager getAppBuddyModule() throws RemoteException;

    /**
     * Code 3; the returned object is a LinkdManager whatever the method name says. Callers must
     * not rely on the name when choosing which module to ask for.
     */
    LinkdManager getDialogModule() throws RemoteException;

    /**
     * Code 4; two-way, returning an IDialbackCallManager built from the reply.
     */
    IDialbackCallManager getDialbackModule() throws RemoteException;

    /**
     * Code 57. This code is above 50, so onTransact reaches it only through the third, nested
     * switch.
     */
    GameAndGiftManager getGameAndGiftModule() throws RemoteException;

    /**
     * Code 37; two-way, wrapped with FloatWindowManager.Stub.
     */
    FloatWindowManager getFloatWindowModule() throws RemoteException;

    /**
     * Code 55; two-way, wrapped with AdvertManager.Stub.
     */
    AdvertManager getAdvertModule() throws RemoteException;

    /**
     * Code 21; the reply's binder becomes an IAppUserQuerier.
     */
    IAppUserQuerier getAppUserQuerierModule() throws RemoteException;

    /**
     * Code 49, the last getter code handled in the second switch of onTransact.
     */
    GiftManager2 getGiftModule() throws RemoteException;

    /**
     * Code 53; the proxy converts the reply with VoteManager.VoteManagerStub rather than a class
     * named Stub.
     */
    VoteManager getVoteModule() throws RemoteException;

    /**
     * Code 5; the result is typed IGroupManager whatever the method name suggests.
     */
    IGroupManager getServiceModule() throws RemoteException;

    /**
     * Code 60; the returned LiveSessionManager comes from the outlet package and is a different
     * type from the LiveManager returned by code 36.
     */
    LiveSessionManager getLiveModule() throws RemoteException;

    /**
     * Code 50, the highest code in the second switch of onTransact; returns a BbstManager.
     */
    BbstManager getProtocolModule() throws RemoteException;

    /**
     * Code 51, the first case of the third switch; the proxy converts through
     * IRedPacketManager.BinderStub.
     */
    IRedPacketManager getRedPacketModule() throws RemoteException;

    /**
     * Code 52; two-way, wrapped with IServerConfigManager.Stub.
     */
    IServerConfigManager getServerConfigModule() throws RemoteException;

    /**
     * Code 63; two-way, wrapped with ILotteryManager.Stub.
     */
    ILotteryManager getLotteryModule() throws RemoteException;

    /**
     * Code 39; two-way, wrapped with ChatRoomManager.Stub.
     */
    ChatRoomManager getChatRoomModule() throws RemoteException;

    /**
     * Code 64; two-way, wrapped with MicSeatDecManager.Stub.
     */
    MicSeatDecManager getMicSeatDecModule() throws RemoteException;

    /**
     * Code 56; two-way, wrapped with EmotionManager.Stub.
     */
    EmotionManager getEmotionModule() throws RemoteException;

    /**
     * Code 59; two-way, wrapped with VerifyManager.Stub.
     */
    VerifyManager getVerifyModule() throws RemoteException;

    /**
     * Code 13; the result is a MsgManager, whatever the method name says.
     */
    MsgManager getRoomModule() throws RemoteException;

    /**
     * Code 58; the result is an IncomeManager, whatever the method name says.
     */
    IncomeManager getFeedModule() throws RemoteException;

    /**
     * Code 14; the proxy converts through IStatManager.StatManagerStub.
     */
    IStatManager getStatModule() throws RemoteException;

    /**
     * Code 19; the result is an IAppUserManager.
     */
    IAppUserManager getSessionModule() throws RemoteException;

    /**
     * Code 38; the proxy converts through ITaskManager.TaskManagerStub.
     */
    ITaskManager getTaskModule() throws RemoteException;

    /**
     * Code 35; the proxy converts through UnreadManager.UnreadManagerStub.
     */
    UnreadManager getUnreadModule() throws RemoteException;

    /**
     * Code 54; the result is an IGameManager, separate from the IRoomGameManager fetched with code
     * 68.
     */
    IGameManager getChatModule() throws RemoteException;

    /**
     * Code 44; two-way, wrapped with CarManager.Stub.
     */
    CarManager getCarModule() throws RemoteException;

    /**
     * Code 45; two-way, wrapped with IVipManager.Stub.
     */
    IVipManager getVipModule() throws RemoteException;

    /**
     * Code 46; two-way, wrapped with IFollowsManager.Stub.
     */
    IFollowsManager getFollowsModule() throws RemoteException;

    /**
     * Code 48; the proxy converts through ServiceBase.ServiceStub.
     */
    ServiceBase getGeneralModule() throws RemoteException;

    /**
     * Code 47; the proxy converts through
     * INeighborhoodProtocolAnalysisManager.NeighborhoodManagerStub.
     */
    INeighborhoodProtocolAnalysisManager getNeighborhoodModule() throws RemoteException;

    /**
     * Code 65, the last of the contiguous getter codes that run up to 65.
     */
    XLogSenderManager getXLogSenderModule() throws RemoteException;

    /**
     * Code 80, far above the other codes. Codes 70 to 79 have no case and fall to the default
     * branch of onTransact.
     */
    sg.bigo.xhalolib.sdk.module.videocommunity.IVideoCommunityManager getVideoCommunityModule() throws RemoteException;

    /**
     * One-way call, code 24: the listener's binder is queued and the method returns without
     * waiting, so it may come back before the other side has stored the listener. A null listener
     * goes over as a null binder.
     */
    void addListener(MessageListener messageListener) throws RemoteException;

    /**
     * Two-way, code 43, carrying one long. The caller blocks until the other side's cancel has
     * returned.
     */
    void cancel(long transactionId) throws RemoteException;

    /**
     * One-way, code 11, with no arguments beyond the token. Nothing comes back, not even an
     * exception.
     */
    void clearCache() throws RemoteException;

    /**
     * Two-way, code 27: sends one long and gets back a boolean that travels as an int.
     */
    boolean isHandled(long transactionId) throws RemoteException;

    /**
     * Two-way, code 16, with no arguments; the answer comes back as an int that is nonzero for
     * true.
     */
    boolean isReady() throws RemoteException;

    /**
     * Two-way, code 30; the reply holds one long after the exception status.
     */
    long getLongValue() throws RemoteException;

    /**
     * One-way, code 66. Case 66 calls release and writes nothing to the reply.
     */
    void release() throws RemoteException;

    /**
     * One-way, code 25, encoded exactly like addListener.
     */
    void removeListener(MessageListener messageListener) throws RemoteException;

    /**
     * Two-way, code 29; blocks until the implementation's reset returns.
     */
    void reset() throws RemoteException;

    /**
     * Two-way, code 26, the only call here that both sends an int, a String and a boolean and gets
     * an int back.
     */
    int registerSession(int productId, String areaCode, boolean isSilent) throws RemoteException;

    /**
     * One-way, code 32: a long, the byte array and a callback binder. Any outcome has to come back
     * through the callback because there is no reply.
     */
    void sendBytes(long uid, byte[] body, LoginResultListener cb) throws RemoteException;

    /**
     * One-way, code 7; like sendBytes but with the boolean written between the bytes and the
     * callback.
     */
    void sendBytesFlagged(long uid, byte[] body, boolean isTlv, LoginResultListener cb) throws RemoteException;

    /**
     * One-way, code 10; the String goes between the bytes and the callback binder.
     */
    void sendPayload(long uid, byte[] payload, String areaCode, LoginResultListener cb) throws RemoteException;

    /**
     * One-way, code 6, with seven values. The callback binder is written in the middle, before the
     * two string arrays and the final string.
     */
    void sendPayloadFull(long uid, byte[] payload, boolean isTlv, LoginResultListener cb, String[] tlvKeys, String[] tlvValues, String areaCode) throws RemoteException;

    /**
     * One-way, code 40; the boolean travels as 1 or 0.
     */
    void setActive(boolean isActive) throws RemoteException;

    /**
     * One-way, code 12; passes a ResultListener binder, null allowed.
     */
    void setCallback(ResultListener resultListener) throws RemoteException;

    /**
     * One-way, code 18; returns before the implementation has applied the value.
     */
    void setEnabled(boolean isEnabled) throws RemoteException;

    /**
     * Two-way, code 31. Unlike setCallback it waits for the implementation to return, and rethrows
     * its exception.
     */
    void setEnabledCallback(boolean isEnabled, ResultListener resultListener) throws RemoteException;

    /**
     * Two-way, code 15: a boolean then a String.
     */
    void setEnabledWithTag(boolean isEnabled, String areaCode) throws RemoteException;

    /**
     * One-way, code 42. Although it takes the same first two values as setEnabledWithTag, it does
     * not wait for a reply.
     */
    void setEnabledWithTagLevel(boolean isEnabled, String areaCode, int roommode) throws RemoteException;

    /**
     * Two-way, code 28, one int.
     */
    void setLevel(int level) throws RemoteException;

    /**
     * One-way, code 17, one int.
     */
    void setMode(int roomMode) throws RemoteException;

    /**
     * One-way, code 23.
     */
    void setMuted(boolean isMuted) throws RemoteException;

    /**
     * One-way, code 41.
     */
    void setSilent(boolean isSilent) throws RemoteException;

    /**
     * One-way, code 22.
     */
    void setVisible(boolean isVisible) throws RemoteException;

    /**
     * Two-way, code 33, with no arguments; the caller blocks until stop returns.
     */
    void stop() throws RemoteException;

    /**
     * One-way, code 8: two Strings then a callback binder.
     */
    void subscribe(String key, String extra, LoginResultListener cb) throws RemoteException;

    /**
     * One-way, code 9, laid out exactly like subscribe so that both cases read the same shape.
     */
    void unsubscribe(String key, String extra, LoginResultListener cb) throws RemoteException;

    /**
     * Server-side base: an implementation extends it and supplies the abstract methods, and
     * incoming transactions reach them through onTransact. Because it is a Binder, the object
     * itself can be handed across a process boundary.
     */
    abstract class Stub extends Binder implements IYYClient {
        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface return it, so
            // asInterface gives in-process callers the object itself instead of a proxy.
            attachInterface(this, "sg.bigo.xhalolib.sdk.client.IYYClient");
        }

        /**
         * Client-side half, built only by asInterface when the binder is not a local IYYClient.
         * Every method obtains its Parcels from the pool and recycles them in a finally block, so
         * a RemoteException from transact or readException cannot leak them.
         */
        static final class Proxy2 implements IYYClient {
            /**
             * Set once in the constructor and used as the target of every transact call.
             */
            private IBinder remote;

            Proxy2(IBinder remote2) {
                this.remote = remote2;
            }

            @Override
            public final IBinder asBinder() {
                // Returning the held remote binder, not this proxy, means passing the proxy on to
                // another call sends the original binder.
                return this.remote;
            }

            @Override
            public final IRoomGameManager getRoomGameModule() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token has to come first: every onTransact case begins with
                    // enforceInterface, which reads it and rejects a mismatch before any argument
                    // is read.
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Two-way call on code 68, paired with case 68.
                    this.remote.transact(68, data, reply, 0);
                    // Reading the exception status first matches the server, which writes
                    // writeNoException before the binder. If the other side recorded an exception,
                    // it is rethrown here and the binder is never read.
                    reply.readException();
                    // The binder may be null when the other side has no room game module; case 68
                    // writes null in that case.
                    return IRoomGameManager.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    // Both Parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final sg.bigo.xhalolib.sdk.linkd.ILinkd getLinkdModule() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    this.remote.transact(69, data, reply, 0);
                    reply.readException();
                    // Code 69 mirrors case 69, which writes null when the implementation returns
                    // null.
                    return sg.bigo.xhalolib.sdk.linkd.ILinkd.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IBinder getMessageBinder() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Two-way call on code 67, paired with case 67.
                    this.remote.transact(67, data, reply, 0);
                    reply.readException();
                    // The raw binder is returned without conversion, matching case 67, which
                    // writes the IBinder as it got it.
                    return reply.readStrongBinder();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IBinder getCallServiceBinder() throws RemoteException {
                IBinder iBinder;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 62 pairs with case 62, which writes the binder unwrapped, so no typed
                    // conversion happens on this side either.
                    this.remote.transact(62, data, reply, 0);
                    reply.readException();
                    iBinder = reply.readStrongBinder();
                    return iBinder;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final PatchManager getPatchModule() throws RemoteException {
                PatchManager deviceManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    this.remote.transact(34, data, reply, 0);
                    reply.readException();
                    // The reply's binder is turned into a typed interface by PatchManager's own
                    // stub conversion.
                    deviceManagerAsInterface = PatchManager.Stub.asInterface(reply.readStrongBinder());
                    return deviceManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final LiveManager getLiveManagerModule() throws RemoteException {
                LiveManager callManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    this.remote.transact(36, data, reply, 0);
                    reply.readException();
                    callManagerAsInterface = LiveManager.Stub.asInterface(reply.readStrongBinder());
                    return callManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final LbsManager getClientModule() throws RemoteException {
                LbsManager clientInfoManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 2 pairs with case 2; keeping that pairing is what makes the reply a
                    // binder for an LbsManager.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    clientInfoManagerAsInterface = LbsManager.Stub.asInterface(reply.readStrongBinder());
                    return clientInfoManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final ConfigService getConfig() throws RemoteException {
                ConfigService configServiceAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 1 pairs with case 1, the first case of the inner switch.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    configServiceAsInterface = ConfigService.Stub.asInterface(reply.readStrongBinder());
                    return configServiceAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final SdkConfigManager getConfigModule() throws RemoteException {
                SdkConfigManager configStoreAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 61 pairs with case 61 in the third switch.
                    this.remote.transact(61, data, reply, 0);
                    reply.readException();
                    configStoreAsInterface = SdkConfigManager.Stub.asInterface(reply.readStrongBinder());
                    return configStoreAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final AppBuddyManager getAppBuddyModule() throws RemoteException {
                AppBuddyManager appBuddyManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 20 pairs with case 20; the reply holds the exception status followed by
                    // one binder.
                    this.remote.transact(20, data, reply, 0);
                    reply.readException();
                    appBuddyManagerAsInterface = AppBuddyManager.Stub.asInterface(reply.readStrongBinder());
                    return appBuddyManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final LinkdManager getDialogModule() throws RemoteException {
                LinkdManager accountManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 3 returns an LinkdManager binder, whatever the method name suggests,
                    // and case 3 calls getDialogModule.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    accountManagerAsInterface = LinkdManager.Stub.asInterface(reply.readStrongBinder());
                    return accountManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IDialbackCallManager getDialbackModule() throws RemoteException {
                IDialbackCallManager dialbackCallAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 4 pairs with case 4.
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    dialbackCallAsInterface = IDialbackCallManager.Stub.asInterface(reply.readStrongBinder());
                    return dialbackCallAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final GameAndGiftManager getGameAndGiftModule() throws RemoteException {
                GameAndGiftManager chatRoomCoreManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 57 pairs with case 57, which sits in the third switch because the code
                    // is above 50.
                    this.remote.transact(57, data, reply, 0);
                    reply.readException();
                    chatRoomCoreManagerAsInterface = GameAndGiftManager.Stub.asInterface(reply.readStrongBinder());
                    return chatRoomCoreManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final FloatWindowManager getFloatWindowModule() throws RemoteException {
                FloatWindowManager featureManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 37 pairs with case 37.
                    this.remote.transact(37, data, reply, 0);
                    reply.readException();
                    featureManagerAsInterface = FloatWindowManager.Stub.asInterface(reply.readStrongBinder());
                    return featureManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final AdvertManager getAdvertModule() throws RemoteException {
                AdvertManager contentManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 55 pairs with case 55.
                    this.remote.transact(55, data, reply, 0);
                    reply.readException();
                    contentManagerAsInterface = AdvertManager.Stub.asInterface(reply.readStrongBinder());
                    return contentManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IAppUserQuerier getAppUserQuerierModule() throws RemoteException {
                IAppUserQuerier appUserQuerierAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 21 pairs with case 21.
                    this.remote.transact(21, data, reply, 0);
                    reply.readException();
                    appUserQuerierAsInterface = IAppUserQuerier.Stub.asInterface(reply.readStrongBinder());
                    return appUserQuerierAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final GiftManager2 getGiftModule() throws RemoteException {
                GiftManager2 giftManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 49 pairs with case 49.
                    this.remote.transact(49, data, reply, 0);
                    reply.readException();
                    giftManagerAsInterface = GiftManager2.Stub.asInterface(reply.readStrongBinder());
                    return giftManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final VoteManager getVoteModule() throws RemoteException {
                VoteManager voteManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    this.remote.transact(53, data, reply, 0);
                    reply.readException();
                    // VoteManager exposes its converter as VoteManagerStub; this call has to name
                    // that class rather than a Stub.
                    voteManagerAsInterface = VoteManager.VoteManagerStub.asInterface(reply.readStrongBinder());
                    return voteManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IGroupManager getServiceModule() throws RemoteException {
                IGroupManager groupManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 5 returns an IGroupManager binder, and case 5 calls getServiceModule.
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    groupManagerAsInterface = IGroupManager.Stub.asInterface(reply.readStrongBinder());
                    return groupManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final LiveSessionManager getLiveModule() throws RemoteException {
                LiveSessionManager liveSessionManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 60 pairs with case 60.
                    this.remote.transact(60, data, reply, 0);
                    reply.readException();
                    liveSessionManagerAsInterface = LiveSessionManager.Stub.asInterface(reply.readStrongBinder());
                    return liveSessionManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final BbstManager getProtocolModule() throws RemoteException {
                BbstManager protocolManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 50 pairs with case 50.
                    this.remote.transact(50, data, reply, 0);
                    reply.readException();
                    protocolManagerAsInterface = BbstManager.Stub.asInterface(reply.readStrongBinder());
                    return protocolManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IRedPacketManager getRedPacketModule() throws RemoteException {
                IRedPacketManager redPacketManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    this.remote.transact(51, data, reply, 0);
                    reply.readException();
                    // IRedPacketManager's converter is named BinderStub.
                    redPacketManagerAsInterface = IRedPacketManager.BinderStub.asInterface(reply.readStrongBinder());
                    return redPacketManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IServerConfigManager getServerConfigModule() throws RemoteException {
                IServerConfigManager iServerConfigManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 52 pairs with case 52.
                    this.remote.transact(52, data, reply, 0);
                    reply.readException();
                    iServerConfigManagerAsInterface = IServerConfigManager.Stub.asInterface(reply.readStrongBinder());
                    return iServerConfigManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final ILotteryManager getLotteryModule() throws RemoteException {
                ILotteryManager lotteryManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 63 pairs with case 63.
                    this.remote.transact(63, data, reply, 0);
                    reply.readException();
                    lotteryManagerAsInterface = ILotteryManager.Stub.asInterface(reply.readStrongBinder());
                    return lotteryManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final ChatRoomManager getChatRoomModule() throws RemoteException {
                ChatRoomManager chatRoomManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 39 pairs with case 39.
                    this.remote.transact(39, data, reply, 0);
                    reply.readException();
                    chatRoomManagerAsInterface = ChatRoomManager.Stub.asInterface(reply.readStrongBinder());
                    return chatRoomManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final MicSeatDecManager getMicSeatDecModule() throws RemoteException {
                MicSeatDecManager micSeatDecManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 64 pairs with case 64.
                    this.remote.transact(64, data, reply, 0);
                    reply.readException();
                    micSeatDecManagerAsInterface = MicSeatDecManager.Stub.asInterface(reply.readStrongBinder());
                    return micSeatDecManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final EmotionManager getEmotionModule() throws RemoteException {
                EmotionManager chatRoomAuxManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 56 pairs with case 56.
                    this.remote.transact(56, data, reply, 0);
                    reply.readException();
                    chatRoomAuxManagerAsInterface = EmotionManager.Stub.asInterface(reply.readStrongBinder());
                    return chatRoomAuxManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final VerifyManager getVerifyModule() throws RemoteException {
                VerifyManager questionToYYManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 59 pairs with case 59.
                    this.remote.transact(59, data, reply, 0);
                    reply.readException();
                    questionToYYManagerAsInterface = VerifyManager.Stub.asInterface(reply.readStrongBinder());
                    return questionToYYManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final MsgManager getRoomModule() throws RemoteException {
                MsgManager messageQueryManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 13 returns a MsgManager binder, and case 13 calls
                    // getRoomModule.
                    this.remote.transact(13, data, reply, 0);
                    reply.readException();
                    messageQueryManagerAsInterface = MsgManager.Stub.asInterface(reply.readStrongBinder());
                    return messageQueryManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IncomeManager getFeedModule() throws RemoteException {
                IncomeManager incomeManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 58 pairs with case 58, which calls getFeedModule and returns an
                    // IncomeManager.
                    this.remote.transact(58, data, reply, 0);
                    reply.readException();
                    incomeManagerAsInterface = IncomeManager.Stub.asInterface(reply.readStrongBinder());
                    return incomeManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IStatManager getStatModule() throws RemoteException {
                IStatManager statManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    this.remote.transact(14, data, reply, 0);
                    reply.readException();
                    // IStatManager's converter is named StatManagerStub.
                    statManagerAsInterface = IStatManager.StatManagerStub.asInterface(reply.readStrongBinder());
                    return statManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IAppUserManager getSessionModule() throws RemoteException {
                IAppUserManager iAppUserManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 19 pairs with case 19.
                    this.remote.transact(19, data, reply, 0);
                    reply.readException();
                    iAppUserManagerAsInterface = IAppUserManager.Stub.asInterface(reply.readStrongBinder());
                    return iAppUserManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final ITaskManager getTaskModule() throws RemoteException {
                ITaskManager taskManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    this.remote.transact(38, data, reply, 0);
                    reply.readException();
                    // ITaskManager's converter is named TaskManagerStub.
                    taskManagerAsInterface = ITaskManager.TaskManagerStub.asInterface(reply.readStrongBinder());
                    return taskManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final UnreadManager getUnreadModule() throws RemoteException {
                UnreadManager unreadManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    this.remote.transact(35, data, reply, 0);
                    reply.readException();
                    // UnreadManager's converter is named UnreadManagerStub.
                    unreadManagerAsInterface = UnreadManager.UnreadManagerStub.asInterface(reply.readStrongBinder());
                    return unreadManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IGameManager getChatModule() throws RemoteException {
                IGameManager extensionManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 54 returns an IGameManager binder, and case 54 calls getChatModule.
                    this.remote.transact(54, data, reply, 0);
                    reply.readException();
                    extensionManagerAsInterface = IGameManager.Stub.asInterface(reply.readStrongBinder());
                    return extensionManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final CarManager getCarModule() throws RemoteException {
                CarManager roomExtraManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 44 pairs with case 44.
                    this.remote.transact(44, data, reply, 0);
                    reply.readException();
                    roomExtraManagerAsInterface = CarManager.Stub.asInterface(reply.readStrongBinder());
                    return roomExtraManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IVipManager getVipModule() throws RemoteException {
                IVipManager vipManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 45 pairs with case 45.
                    this.remote.transact(45, data, reply, 0);
                    reply.readException();
                    vipManagerAsInterface = IVipManager.Stub.asInterface(reply.readStrongBinder());
                    return vipManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IFollowsManager getFollowsModule() throws RemoteException {
                IFollowsManager followsManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 46 pairs with case 46.
                    this.remote.transact(46, data, reply, 0);
                    reply.readException();
                    followsManagerAsInterface = IFollowsManager.Stub.asInterface(reply.readStrongBinder());
                    return followsManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final ServiceBase getGeneralModule() throws RemoteException {
                ServiceBase serviceBaseAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    this.remote.transact(48, data, reply, 0);
                    reply.readException();
                    // ServiceBase's converter is named ServiceStub.
                    serviceBaseAsInterface = ServiceBase.ServiceStub.asInterface(reply.readStrongBinder());
                    return serviceBaseAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final INeighborhoodProtocolAnalysisManager getNeighborhoodModule() throws RemoteException {
                INeighborhoodProtocolAnalysisManager neighborhoodManagerStubAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    this.remote.transact(47, data, reply, 0);
                    reply.readException();
                    // INeighborhoodProtocolAnalysisManager's converter is named
                    // NeighborhoodManagerStub.
                    neighborhoodManagerStubAsInterface = INeighborhoodProtocolAnalysisManager.NeighborhoodManagerStub.asInterface(reply.readStrongBinder());
                    return neighborhoodManagerStubAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final XLogSenderManager getXLogSenderModule() throws RemoteException {
                XLogSenderManager xLogSenderManagerAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 65 pairs with case 65.
                    this.remote.transact(65, data, reply, 0);
                    reply.readException();
                    xLogSenderManagerAsInterface = XLogSenderManager.Stub.asInterface(reply.readStrongBinder());
                    return xLogSenderManagerAsInterface;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final sg.bigo.xhalolib.sdk.module.videocommunity.IVideoCommunityManager getVideoCommunityModule() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Two-way call on code 80, paired with case 80.
                    this.remote.transact(80, data, reply, 0);
                    reply.readException();
                    // Case 80 writes null when the implementation has no module.
                    return sg.bigo.xhalolib.sdk.module.videocommunity.IVideoCommunityManager.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void addListener(MessageListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // A null listener is sent as a null binder rather than dereferenced. Case 24
                    // then hands that null binder to MessageListener.Stub.asInterface.
                    IBinder iBinder = null;
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    // Flag 1 is the platform's one-way flag, so no reply Parcel is passed and
                    // transact returns as soon as the call is queued.
                    this.remote.transact(24, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void cancel(long transactionId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // The id is the only argument; case 43 reads it back with readLong.
                    data.writeLong(transactionId);
                    this.remote.transact(43, data, reply, 0);
                    // Because the call is two-way, an exception thrown by the implementation's
                    // cancel comes back here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void clearCache() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // One-way with no arguments, so only the token is sent.
                    this.remote.transact(11, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final boolean isHandled(long transactionId) throws RemoteException {
                // Defaults to false and is only flipped when the reply int is nonzero. For
                // example, a reply of 1 gives true and 0 gives false; any other nonzero value also
                // gives true.
                boolean _result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    data.writeLong(transactionId);
                    this.remote.transact(27, data, reply, 0);
                    reply.readException();
                    // Case 27 writes 1 for true and 0 for false.
                    if (reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final boolean isReady() throws RemoteException {
                boolean _result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Code 16 pairs with case 16, which writes the boolean as 1 or 0.
                    this.remote.transact(16, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final long getLongValue() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    this.remote.transact(30, data, reply, 0);
                    reply.readException();
                    // The long follows the exception status, matching case 30's writeNoException
                    // and then writeLong.
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void release() throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // One-way, so release returns without knowing whether the other side has run
                    // it.
                    this.remote.transact(66, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void removeListener(MessageListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // The same null guard as addListener, so a null listener is sent as a null
                    // binder.
                    IBinder iBinder = null;
                    if (listener != null) {
                        iBinder = listener.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    this.remote.transact(25, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Two-way: the caller waits until case 29 has called reset and written its
                    // status.
                    this.remote.transact(29, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final int registerSession(int productId, String areaCode, boolean isSilent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // The write order here (int, String, boolean as 1 or 0) is the read order in
                    // case 26; changing one without the other would hand the wrong values to the
                    // implementation.
                    data.writeInt(productId);
                    data.writeString(areaCode);
                    data.writeInt(isSilent ? 1 : 0);
                    this.remote.transact(26, data, reply, 0);
                    reply.readException();
                    // The int follows the exception status in the reply.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void sendBytes(long transactionId, byte[] payload, LoginResultListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    data.writeLong(transactionId);
                    // writeByteArray records the length before the bytes and accepts null, which
                    // createByteArray on the other side reads back as null. A 3-byte payload, for
                    // example, goes over as length 3 followed by the three bytes.
                    data.writeByteArray(payload);
                    IBinder iBinder = null;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    // The callback goes last; case 32 reads long, bytes and binder in that order.
                    data.writeStrongBinder(iBinder);
                    this.remote.transact(32, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void sendBytesFlagged(long transactionId, byte[] payload, boolean flag, LoginResultListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    data.writeLong(transactionId);
                    data.writeByteArray(payload);
                    // The boolean sits between the payload and the callback; case 7 reads it there
                    // with readInt() != 0.
                    data.writeInt(flag ? 1 : 0);
                    IBinder iBinder = null;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    this.remote.transact(7, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void sendPayload(long transactionId, byte[] payload, String extra, LoginResultListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    data.writeLong(transactionId);
                    data.writeByteArray(payload);
                    // Here the String comes before the callback, the reverse of where
                    // sendBytesFlagged puts its extra value, and case 10 reads in this same order.
                    data.writeString(extra);
                    IBinder iBinder = null;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    this.remote.transact(10, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void sendPayloadFull(long transactionId, byte[] payload, boolean flag, LoginResultListener callback, String[] tags, String[] values, String extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Seven values are written in the order case 6 reads them: long, bytes, flag,
                    // callback, two string arrays, string. Nothing here checks that tags and
                    // values have equal length; each array carries its own length.
                    data.writeLong(transactionId);
                    data.writeByteArray(payload);
                    data.writeInt(flag ? 1 : 0);
                    IBinder iBinder = null;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    data.writeStringArray(tags);
                    data.writeStringArray(values);
                    data.writeString(extra);
                    // Code 6 pairs with case 6, which does not write a reply because the call is
                    // one-way.
                    this.remote.transact(6, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void setActive(boolean isActive) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    data.writeInt(isActive ? 1 : 0);
                    // Code 40 pairs with case 40, one-way.
                    this.remote.transact(40, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void setCallback(ResultListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    IBinder iBinder = null;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    // A null callback is sent as a null binder; case 12 converts it with
                    // ResultListener.Stub.
                    data.writeStrongBinder(iBinder);
                    this.remote.transact(12, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void setEnabled(boolean isEnabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    data.writeInt(isEnabled ? 1 : 0);
                    // Code 18 pairs with case 18, one-way.
                    this.remote.transact(18, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void setEnabledCallback(boolean isEnabled, ResultListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    data.writeInt(isEnabled ? 1 : 0);
                    IBinder iBinder = null;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    // Even though a callback is passed, this call is two-way and waits for case 31
                    // to return and write its status.
                    data.writeStrongBinder(iBinder);
                    this.remote.transact(31, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setEnabledWithTag(boolean isEnabled, String tag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    data.writeInt(isEnabled ? 1 : 0);
                    data.writeString(tag);
                    // Two-way: case 15 reads the boolean and the String, then writes the exception
                    // status.
                    this.remote.transact(15, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setEnabledWithTagLevel(boolean isEnabled, String tag, int extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    data.writeInt(isEnabled ? 1 : 0);
                    data.writeString(tag);
                    data.writeInt(extra);
                    // One-way, unlike setEnabledWithTag; case 42 reads boolean, String and int and
                    // writes no reply.
                    this.remote.transact(42, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void setLevel(int level) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    data.writeInt(level);
                    // Two-way: case 28 writes the exception status after setLevel returns.
                    this.remote.transact(28, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setMode(int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    data.writeInt(mode);
                    // One-way; case 17 reads the single int.
                    this.remote.transact(17, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void setMuted(boolean isMuted) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    data.writeInt(isMuted ? 1 : 0);
                    // One-way; case 23 decodes the int as nonzero for true.
                    this.remote.transact(23, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void setSilent(boolean isSilent) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    data.writeInt(isSilent ? 1 : 0);
                    // One-way; case 41 decodes the int as nonzero for true.
                    this.remote.transact(41, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void setVisible(boolean isVisible) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    data.writeInt(isVisible ? 1 : 0);
                    // One-way; case 22 decodes the int as nonzero for true.
                    this.remote.transact(22, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Two-way with no arguments; the caller waits for case 33 to call stop.
                    this.remote.transact(33, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void subscribe(String url, String tag, LoginResultListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    // Both Strings go before the callback binder, and case 8 reads them back in
                    // that order.
                    data.writeString(url);
                    data.writeString(tag);
                    IBinder iBinder = null;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    this.remote.transact(8, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public final void unsubscribe(String url, String tag, LoginResultListener callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("sg.bigo.xhalolib.sdk.client.IYYClient");
                    data.writeString(url);
                    data.writeString(tag);
                    IBinder iBinder = null;
                    if (callback != null) {
                        iBinder = callback.asBinder();
                    }
                    data.writeStrongBinder(iBinder);
                    // Code 9 differs from subscribe's code 8, while the Parcel layout is the same.
                    this.remote.transact(9, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }

        /**
         * Returns null for a null binder. If the binder lives in this process and was registered
         * by Stub's constructor, the object itself comes back and calls skip parceling. Otherwise
         * each call builds a new Proxy2 and nothing is cached.
         */
        public static IYYClient asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns the object attached under this descriptor, or null when
            // the binder is remote.
            IInterface iin = binder.queryLocalInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
            // The instanceof test guards against an object registered under this descriptor that
            // does not implement IYYClient; such a binder is also wrapped in a proxy.
            if (iin == null || !(iin instanceof IYYClient)) {
                return new Proxy2(binder);
            }
            return (IYYClient) iin;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is itself the binder, so it is what gets written into a Parcel when this
            // object is sent.
            return this;
        }

        /**
         * Dispatch runs through nested switches. The outer one answers the platform's interface
         * query. The second handles codes 1 to 50. The third handles 51 to 69 and 80, and hands
         * anything else to Binder.onTransact. For example, code 57 misses every case of the second
         * switch, so its default leads into the third switch, where case 57 calls
         * getGameAndGiftModule.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The platform's interface query is answered with the descriptor and no token
                // check.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("sg.bigo.xhalolib.sdk.client.IYYClient");
                    return true;
                default:
                    // Declared once and left null, so any getter case whose result is null writes
                    // a null binder.
                    IBinder iBinder = null;
                    switch (code) {
                        case 1:
                            // Checks and consumes the token the proxy wrote first, so the reads
                            // that follow line up with the arguments.
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            ConfigService _result = getConfig();
                            // The exception status has to precede the binder because the proxy
                            // calls readException before readStrongBinder.
                            reply.writeNoException();
                            if (_result != null) {
                                iBinder = _result.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        case 2:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            LbsManager _result2 = getClientModule();
                            reply.writeNoException();
                            if (_result2 != null) {
                                iBinder = _result2.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        case 3:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            LinkdManager _result3 = getDialogModule();
                            reply.writeNoException();
                            if (_result3 != null) {
                                iBinder = _result3.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        case 4:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            IDialbackCallManager _result4 = getDialbackModule();
                            reply.writeNoException();
                            if (_result4 != null) {
                                iBinder = _result4.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        case 5:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            IGroupManager _result5 = getServiceModule();
                            reply.writeNoException();
                            if (_result5 != null) {
                                iBinder = _result5.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        case 6:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            // Arguments are read inline, and Java evaluates them left to right,
                            // which makes the read order the proxy's write order. No reply is
                            // written because the call is one-way.
                            sendPayloadFull(data.readLong(), data.createByteArray(), data.readInt() != 0, LoginResultListener.Stub.asInterface(data.readStrongBinder()), data.createStringArray(), data.createStringArray(), data.readString());
                            return true;
                        case 7:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            // The read order is long, bytes, flag, callback, matching
                            // sendBytesFlagged in Proxy2.
                            sendBytesFlagged(data.readLong(), data.createByteArray(), data.readInt() != 0, LoginResultListener.Stub.asInterface(data.readStrongBinder()));
                            return true;
                        case 8:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            // Both Strings are read before the callback, as subscribe wrote them.
                            subscribe(data.readString(), data.readString(), LoginResultListener.Stub.asInterface(data.readStrongBinder()));
                            return true;
                        case 9:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            unsubscribe(data.readString(), data.readString(), LoginResultListener.Stub.asInterface(data.readStrongBinder()));
                            return true;
                        case 10:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            // The String is read before the callback binder, matching
                            // sendPayload's writes.
                            sendPayload(data.readLong(), data.createByteArray(), data.readString(), LoginResultListener.Stub.asInterface(data.readStrongBinder()));
                            return true;
                        case 11:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            // There is nothing to read after the token and nothing to write back.
                            clearCache();
                            return true;
                        case 12:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            // A null binder from the proxy reaches ResultListener.Stub.asInterface
                            // as null.
                            setCallback(ResultListener.Stub.asInterface(data.readStrongBinder()));
                            return true;
                        case 13:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            MsgManager _result6 = getRoomModule();
                            reply.writeNoException();
                            if (_result6 != null) {
                                iBinder = _result6.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        case 14:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            IStatManager _result7 = getStatModule();
                            reply.writeNoException();
                            if (_result7 != null) {
                                iBinder = _result7.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        case 15:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            setEnabledWithTag(data.readInt() != 0, data.readString());
                            // Code 15 is two-way, so the status is written even though there is no
                            // return value.
                            reply.writeNoException();
                            return true;
                        case 16:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            boolean _result8 = isReady();
                            reply.writeNoException();
                            // The boolean goes out as 1 or 0, which isReady in Proxy2 decodes as
                            // nonzero for true.
                            reply.writeInt(_result8 ? 1 : 0);
                            return true;
                        case 17:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            setMode(data.readInt());
                            return true;
                        case 18:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            setEnabled(data.readInt() != 0);
                            return true;
                        case 19:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            IAppUserManager _result9 = getSessionModule();
                            reply.writeNoException();
                            if (_result9 != null) {
                                iBinder = _result9.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        case 20:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            AppBuddyManager _result10 = getAppBuddyModule();
                            reply.writeNoException();
                            if (_result10 != null) {
                                iBinder = _result10.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        case 21:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            IAppUserQuerier _result11 = getAppUserQuerierModule();
                            reply.writeNoException();
                            if (_result11 != null) {
                                iBinder = _result11.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        case 22:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            setVisible(data.readInt() != 0);
                            return true;
                        case 23:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            setMuted(data.readInt() != 0);
                            return true;
                        case 24:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            addListener(MessageListener.Stub.asInterface(data.readStrongBinder()));
                            return true;
                        case 25:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            removeListener(MessageListener.Stub.asInterface(data.readStrongBinder()));
                            return true;
                        case 26:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            // Reads int, String, then an int turned into a boolean, the order
                            // registerSession wrote them; the int result follows the status.
                            int _result12 = registerSession(data.readInt(), data.readString(), data.readInt() != 0);
                            reply.writeNoException();
                            reply.writeInt(_result12);
                            return true;
                        case 27:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            boolean _result13 = isHandled(data.readLong());
                            reply.writeNoException();
                            // Encoded the same way as isReady's answer.
                            reply.writeInt(_result13 ? 1 : 0);
                            return true;
                        case 28:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            setLevel(data.readInt());
                            // The status write is what lets setLevel in Proxy2 return or rethrow.
                            reply.writeNoException();
                            return true;
                        case 29:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            reset();
                            reply.writeNoException();
                            return true;
                        case 30:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            long _result14 = getLongValue();
                            reply.writeNoException();
                            // The long follows the status, where getLongValue in Proxy2 reads it.
                            reply.writeLong(_result14);
                            return true;
                        case 31:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            // Two-way despite carrying a callback, so the status is written.
                            setEnabledCallback(data.readInt() != 0, ResultListener.Stub.asInterface(data.readStrongBinder()));
                            reply.writeNoException();
                            return true;
                        case 32:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            // One-way: long, bytes and callback are read and no reply is written.
                            sendBytes(data.readLong(), data.createByteArray(), LoginResultListener.Stub.asInterface(data.readStrongBinder()));
                            return true;
                        case 33:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            stop();
                            // Two-way: stop's completion is reported through the status.
                            reply.writeNoException();
                            return true;
                        case 34:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            PatchManager _result15 = getPatchModule();
                            reply.writeNoException();
                            if (_result15 != null) {
                                iBinder = _result15.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        case 35:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            UnreadManager _result16 = getUnreadModule();
                            reply.writeNoException();
                            if (_result16 != null) {
                                iBinder = _result16.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        case 36:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            LiveManager _result17 = getLiveManagerModule();
                            reply.writeNoException();
                            if (_result17 != null) {
                                iBinder = _result17.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        case 37:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            FloatWindowManager _result18 = getFloatWindowModule();
                            reply.writeNoException();
                            if (_result18 != null) {
                                iBinder = _result18.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        case 38:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            ITaskManager _result19 = getTaskModule();
                            reply.writeNoException();
                            if (_result19 != null) {
                                iBinder = _result19.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        case 39:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            ChatRoomManager _result20 = getChatRoomModule();
                            reply.writeNoException();
                            if (_result20 != null) {
                                iBinder = _result20.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        case 40:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            setActive(data.readInt() != 0);
                            return true;
                        case 41:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            setSilent(data.readInt() != 0);
                            return true;
                        case 42:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            // Reads boolean, String and int in the order setEnabledWithTagLevel
                            // wrote them; one-way, so nothing is written back.
                            setEnabledWithTagLevel(data.readInt() != 0, data.readString(), data.readInt());
                            return true;
                        case 43:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            cancel(data.readLong());
                            // Two-way: cancel's status goes back to the caller.
                            reply.writeNoException();
                            return true;
                        case 44:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            CarManager _result21 = getCarModule();
                            reply.writeNoException();
                            if (_result21 != null) {
                                iBinder = _result21.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        case 45:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            IVipManager _result22 = getVipModule();
                            reply.writeNoException();
                            if (_result22 != null) {
                                iBinder = _result22.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        case 46:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            IFollowsManager _result23 = getFollowsModule();
                            reply.writeNoException();
                            if (_result23 != null) {
                                iBinder = _result23.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        case 47:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            INeighborhoodProtocolAnalysisManager _result24 = getNeighborhoodModule();
                            reply.writeNoException();
                            if (_result24 != null) {
                                iBinder = _result24.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        case 48:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            ServiceBase _result25 = getGeneralModule();
                            reply.writeNoException();
                            if (_result25 != null) {
                                iBinder = _result25.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        case 49:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            GiftManager2 _result26 = getGiftModule();
                            reply.writeNoException();
                            if (_result26 != null) {
                                iBinder = _result26.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        case 50:
                            data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                            BbstManager _result27 = getProtocolModule();
                            reply.writeNoException();
                            if (_result27 != null) {
                                iBinder = _result27.asBinder();
                            }
                            reply.writeStrongBinder(iBinder);
                            return true;
                        // Any code not matched above, including every code over 50, continues into
                        // the third switch.
                        default:
                            switch (code) {
                                case 51:
                                    data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                                    IRedPacketManager _result42 = getRedPacketModule();
                                    reply.writeNoException();
                                    if (_result42 != null) {
                                        iBinder = _result42.asBinder();
                                    }
                                    reply.writeStrongBinder(iBinder);
                                    return true;
                                case 52:
                                    data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                                    IServerConfigManager _result28 = getServerConfigModule();
                                    reply.writeNoException();
                                    if (_result28 != null) {
                                        iBinder = _result28.asBinder();
                                    }
                                    reply.writeStrongBinder(iBinder);
                                    return true;
                                case 53:
                                    data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                                    VoteManager _result29 = getVoteModule();
                                    reply.writeNoException();
                                    if (_result29 != null) {
                                        iBinder = _result29.asBinder();
                                    }
                                    reply.writeStrongBinder(iBinder);
                                    return true;
                                case 54:
                                    data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                                    IGameManager _result30 = getChatModule();
                                    reply.writeNoException();
                                    if (_result30 != null) {
                                        iBinder = _result30.asBinder();
                                    }
                                    reply.writeStrongBinder(iBinder);
                                    return true;
                                case 55:
                                    data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                                    AdvertManager _result31 = getAdvertModule();
                                    reply.writeNoException();
                                    if (_result31 != null) {
                                        iBinder = _result31.asBinder();
                                    }
                                    reply.writeStrongBinder(iBinder);
                                    return true;
                                case 56:
                                    data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                                    EmotionManager _result32 = getEmotionModule();
                                    reply.writeNoException();
                                    if (_result32 != null) {
                                        iBinder = _result32.asBinder();
                                    }
                                    reply.writeStrongBinder(iBinder);
                                    return true;
                                case 57:
                                    data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                                    GameAndGiftManager _result33 = getGameAndGiftModule();
                                    reply.writeNoException();
                                    if (_result33 != null) {
                                        iBinder = _result33.asBinder();
                                    }
                                    reply.writeStrongBinder(iBinder);
                                    return true;
                                case 58:
                                    data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                                    IncomeManager _result34 = getFeedModule();
                                    reply.writeNoException();
                                    if (_result34 != null) {
                                        iBinder = _result34.asBinder();
                                    }
                                    reply.writeStrongBinder(iBinder);
                                    return true;
                                case 59:
                                    data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                                    VerifyManager _result35 = getVerifyModule();
                                    reply.writeNoException();
                                    if (_result35 != null) {
                                        iBinder = _result35.asBinder();
                                    }
                                    reply.writeStrongBinder(iBinder);
                                    return true;
                                case 60:
                                    data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                                    LiveSessionManager _result36 = getLiveModule();
                                    reply.writeNoException();
                                    if (_result36 != null) {
                                        iBinder = _result36.asBinder();
                                    }
                                    reply.writeStrongBinder(iBinder);
                                    return true;
                                case 61:
                                    data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                                    SdkConfigManager _result37 = getConfigModule();
                                    reply.writeNoException();
                                    if (_result37 != null) {
                                        iBinder = _result37.asBinder();
                                    }
                                    reply.writeStrongBinder(iBinder);
                                    return true;
                                case 62:
                                    data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                                    IBinder _result38 = getCallServiceBinder();
                                    reply.writeNoException();
                                    // The raw binder is written as is, with no asBinder call,
                                    // matching getCallServiceBinder in Proxy2, which also does no
                                    // conversion.
                                    reply.writeStrongBinder(_result38);
                                    return true;
                                case 63:
                                    data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                                    ILotteryManager _result39 = getLotteryModule();
                                    reply.writeNoException();
                                    if (_result39 != null) {
                                        iBinder = _result39.asBinder();
                                    }
                                    reply.writeStrongBinder(iBinder);
                                    return true;
                                case 64:
                                    data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                                    MicSeatDecManager _result40 = getMicSeatDecModule();
                                    reply.writeNoException();
                                    if (_result40 != null) {
                                        iBinder = _result40.asBinder();
                                    }
                                    reply.writeStrongBinder(iBinder);
                                    return true;
                                case 65:
                                    data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                                    XLogSenderManager _result41 = getXLogSenderModule();
                                    reply.writeNoException();
                                    if (_result41 != null) {
                                        iBinder = _result41.asBinder();
                                    }
                                    reply.writeStrongBinder(iBinder);
                                    return true;
                                // Code 80 is the highest in use.
                                case 80:
                                    data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                                    sg.bigo.xhalolib.sdk.module.videocommunity.IVideoCommunityManager _result80 = getVideoCommunityModule();
                                    reply.writeNoException();
                                    // The null check folded inline does the job the shared iBinder
                                    // local does in the earlier cases.
                                    reply.writeStrongBinder(_result80 == null ? null : _result80.asBinder());
                                    return true;
                                // A new method needs a fresh code here and the same code in Proxy2.
                                case 69:
                                    data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                                    sg.bigo.xhalolib.sdk.linkd.ILinkd _result69 = getLinkdModule();
                                    reply.writeNoException();
                                    // A null module is written as a null binder.
                                    reply.writeStrongBinder(_result69 == null ? null : _result69.asBinder());
                                    return true;
                                case 68:
                                    data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                                    IRoomGameManager _result68 = getRoomGameModule();
                                    reply.writeNoException();
                                    // A null module is written as a null binder.
                                    reply.writeStrongBinder(_result68 == null ? null : _result68.asBinder());
                                    return true;
                                case 67:
                                    data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                                    IBinder _result67 = getMessageBinder();
                                    reply.writeNoException();
                                    // Like case 62, the binder is passed through without
                                    // conversion.
                                    reply.writeStrongBinder(_result67);
                                    return true;
                                case 66:
                                    data.enforceInterface("sg.bigo.xhalolib.sdk.client.IYYClient");
                                    // One-way, so no status is written after release returns.
                                    release();
                                    return true;
                                default:
                                    // Codes with no case here, such as 70 to 79 or anything above
                                    // 80, go to Binder's default handling.
                                    return super.onTransact(code, data, reply, flags);
                            }
                    }
            }
        }
    }
}
