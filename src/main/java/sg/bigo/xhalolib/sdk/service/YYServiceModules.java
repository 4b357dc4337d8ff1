package sg.bigo.xhalolib.sdk.service;

import android.content.Context;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Collections;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.call.CallManager;
import sg.bigo.sdk.push.PushManager;
import sg.bigo.svcapi.BaseService;
import sg.bigo.svcapi.linkd.ConnStatListener;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.login.ServiceContext;
import sg.bigo.svcapi.stat.NetworkClient;
import sg.bigo.xhalolib.cache.NameCacheFactory;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.config.SdkConfigModule;
import sg.bigo.xhalolib.sdk.module.advert.AdvertModule;
import sg.bigo.xhalolib.sdk.module.floatwindow.FloatWindowModule;
import sg.bigo.xhalolib.sdk.dialback.DialbackCallManager;
import sg.bigo.xhalolib.sdk.module.GeneralManager;
import sg.bigo.xhalolib.sdk.module.buddy.AppUserQuerier;
import sg.bigo.xhalolib.sdk.module.buddy.BuddyManager;
import sg.bigo.xhalolib.sdk.module.follows.FollowsManager;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserMgr;
import sg.bigo.xhalolib.sdk.module.userinfo.UserInfoKeys;
import sg.bigo.xhalolib.sdk.protocol.userinfo.AppUserInfoMap;
import sg.bigo.xhalolib.sdk.module.game.GameManager;
import sg.bigo.xhalolib.sdk.module.chatroom.car.CarModule;
import sg.bigo.xhalolib.sdk.module.chatroom.emotion.EmotionModule;
import sg.bigo.xhalolib.sdk.module.chatroom.gamegift.GameAndGiftModule;
import sg.bigo.xhalolib.sdk.module.gift.GiftManager;
import sg.bigo.xhalolib.sdk.module.group.GroupServiceModule;
import sg.bigo.xhalolib.sdk.module.income.IncomeManager;
import sg.bigo.xhalolib.sdk.module.income.RequestModule;
import sg.bigo.xhalolib.sdk.module.lottery.ILotteryManager;
import sg.bigo.xhalolib.sdk.module.lottery.LotterySwitchHandler;
import sg.bigo.xhalolib.sdk.module.message.MessageManager;
import sg.bigo.xhalolib.sdk.module.redpacket.RedPacketManager;
import sg.bigo.xhalolib.sdk.module.task.TaskManager;
import sg.bigo.xhalolib.sdk.module.verify.VerifyManager;
import sg.bigo.xhalolib.sdk.module.verify.VerifyManagerImpl;
import sg.bigo.xhalolib.sdk.module.videocommunity.VideoCommunityManager;
import sg.bigo.xhalolib.sdk.module.vip.VipManager;
import sg.bigo.xhalolib.sdk.module.vote.VoteManager;
import sg.bigo.xhalolib.sdk.module.vote.VoteManager2;
import sg.bigo.xhalolib.sdk.network.NetworkLayer;
import sg.bigo.xhalolib.sdk.module.avatarframe.MicSeatDecManagerImpl;
import sg.bigo.xhalolib.sdk.module.chatroom.ChatRoomStatusListener;
import sg.bigo.xhalolib.sdk.module.chatroom.live.LiveSessionManager;
import sg.bigo.xhalolib.sdk.module.live.LiveModule;
import sg.bigo.xhalolib.sdk.module.msg.MsgModule;
import sg.bigo.xhalolib.sdk.module.serverconfig.ServerConfigModule;
import sg.bigo.svcapi.proto.Marshallable;
import sg.bigo.xhalolib.sdk.stat.StatSender;

/**
 * The modules the service hands out. The config stands from the service's start; the modules
 * that send requests (and the push token keeper, told of the link's state) are created on the
 * link. A module not created yet is handed out as
 * null, which the app's outlets answer with code 9.
 */
final class YYServiceModules {
    AppConfig config;
    VoteManager vote;
    IncomeManager income;
    VerifyManager verify;
    volatile GroupServiceModule group;
    /** The chat-room search, the rooms of users, the receptionists and their rewards. */
    volatile GeneralManager general;
    volatile ILotteryManager lottery;
    volatile GiftManager gift;
    /** The message module's binder (an IMessageManager), once the module that keeps the chats is up. */
    volatile IBinder message;
    volatile DialbackCallManager dialback;
    volatile BuddyManager buddy;
    /** The user-info module (IAppUserManager), on a link that can reach the login server's salt request. */
    volatile AppUserMgr users;
    volatile FollowsManager follows;
    /** The recharge (VIP) page's orders and product list. */
    volatile VipManager vip;
    volatile RedPacketManager redPacket;
    volatile TaskManager tasks;
    volatile AppUserQuerier userQuerier;
    /** The video community's lists, posts, comments, likes and publishing. */
    volatile VideoCommunityManager videoCommunity;
    /** The chat rooms' games, on a link that is a BaseService. */
    volatile GameManager game;
    /** The one-to-one call service (an ICallProcessor that also serves the app's ICallService). */
    volatile CallManager call;
    /** The stat module the app reports its group calls to; its stats go out on the link's stat channel. */
    volatile StatSender stat;
    /** The rooms' gift rankings and users' received gifts. */
    volatile GameAndGiftModule gameGift;
    /** Users' garages. */
    volatile CarModule cars;
    /** The rooms' emotions and slot machine. */
    volatile EmotionModule emotions;
    /** The adverts of the rooms list's banner and the Me tab. */
    volatile AdvertModule adverts;
    /** The phone model's voice modes (voice test) and the mic test's report. */
    volatile FloatWindowModule floatWindow;
    /** The call settings of this phone's model. */
    volatile SdkConfigModule sdkConfig;
    /** The rooms' modules: the mic-seat notice switch, the chats' open chat and sync, the avatar frames,
     * the server's common configs, the live sessions and the live screens' listeners. */
    volatile ChatRoomStatusListener chatRoomStatus;
    volatile MsgModule roomMsg;
    volatile MicSeatDecManagerImpl micSeatDec;
    volatile ServerConfigModule serverConfig;
    volatile LiveSessionManager liveSession;
    volatile LiveModule liveManager;
    /** The link itself, as the app's ILinkd and protocol module. */
    volatile LinkChannel channel;

    private LinkdCallback link;

    /** Creates the modules on the link; a link handed in again keeps them, another link gets its own. */
    synchronized void createOn(Context context, AppConfig config, LinkdCallback link) {
        if (this.link == link) {
            return;
        }
        this.link = link;
        VoteManager2 votes = new VoteManager2(context, config, link);
        vote = votes;
        channel = new LinkChannel(link);
        income = new RequestModule(context, config, link);
        verify = new VerifyManagerImpl(context, config, link);
        group = new GroupServiceModule(context, config, link);
        votes.roomEvents = group.events;
        lottery = new LotterySwitchHandler(context, config, link);
        gift = new GiftManager(context, config, link);
        gameGift = new GameAndGiftModule(config, link);
        cars = new CarModule(config, link);
        emotions = new EmotionModule(context, config, link);
        adverts = new AdvertModule(config, link);
        floatWindow = new FloatWindowModule(config, link);
        final SdkConfigModule callSettings = new SdkConfigModule(floatWindow);
        sdkConfig = callSettings;
        // The link reports no stats (isStatEnabled false): the message and dialback modules' stat events are logged.
        NetworkClient stats = event -> Logger.d("YYServiceModules", "stat " + event);
        users = link instanceof ServiceContext ? new AppUserMgr(context, config, (ServiceContext) link, link, stats) : null;
        // the name cache, which tells the app's processes of each user whose data it learns changed
        NameCacheFactory.getCache().init(context, users, config);
        MessageManager messages = new MessageManager(context, link,
                link instanceof NetworkLayer ? (NetworkLayer) link : null, config, group.groups, users, stats);
        message = messages;
        chatRoomStatus = new ChatRoomStatusListener();
        roomMsg = new MsgModule(messages);
        micSeatDec = new MicSeatDecManagerImpl(context, config, link);
        serverConfig = new ServerConfigModule(link);
        liveSession = new LiveSessionManager(config, link, stats);
        liveManager = new LiveModule(link);
        // the group database keeper writes its notices into the chats and asks for members' names
        group.db.messageSender = messages;
        group.db.groupRequester = users;
        general = new GeneralManager(context, link, config, stats);
        follows = link instanceof ServiceContext
                ? new FollowsManager(context, config, (ServiceContext) link, link, stats, messages.seqAllocator) : null;
        dialback = new DialbackCallManager(context, link, config, stats);
        buddy = new BuddyManager(context, config, link, users, stats);
        redPacket = new RedPacketManager(context, config, link);
        // the room's news of red packets (sent, taken) comes in the room's broadcast push, as the coin game's does
        group.groups.addChatRoomListener(redPacket);
        vip = new VipManager(context, config, link, stats);
        tasks = new TaskManager(config, link, context);
        userQuerier = new AppUserQuerier(link, config, stats);
        videoCommunity = new VideoCommunityManager(config, link);
        game = link instanceof BaseService ? new GameManager(context, config, (BaseService) link, group.groups) : null;
        if (link instanceof NetworkLayer) {
            // the messages kept while offline go to the chats and to the buddy requests
            ((NetworkLayer) link).addOfflineDataListener(messages.offlineListener);
            ((NetworkLayer) link).addOfflineDataListener(buddy);
        }
        // The call stats go to the log as the other modules' stat events do.
        call = new CallManager(context, new ConfigAccount(config), link,
                (msg, uri, seq) -> Logger.d("YYServiceModules", "call stat uri " + uri + " seq " + seq));
        final AppUserMgr callUsers = users;
        call.callManager.sessionListener = new sg.bigo.sdk.call.media.CallManager.CallManagerListener() {
            public int getSessionId() { return config.getLoginInfo().loginTS; }
            public boolean isReady() { return link.isConnected() && config.getUid() != 0; }
            public void onCallEvent(int uid, int peerUid, int ssrcId, int initCallType) {
                Logger.i("YYServiceModules", "missed call from " + (peerUid & 0xffffffffL) + " ssrc " + ssrcId);
            }
            public void onCallLog(int type, sg.bigo.sdk.call.media.CallManager.StringCallback callback) {
                callback.onResult("");
            }
            // An incoming call while one is up is refused by the media manager itself (isExistCall).
            public boolean isIncomingCallForbidden() { return false; }
            public void fetchUserInfo(int uid, final sg.bigo.sdk.call.media.CallManager.StringCallback callback) {
                if (callUsers == null) {
                    callback.onResult("");
                    return;
                }
                ArrayList<String> fields = new ArrayList<>();
                fields.add(UserInfoKeys.KEY_TELPHONE);
                callUsers.fetchUsers(Collections.singletonList(uid), fields, new AppUserInfoListener.AppUserInfoListenerStub() {
                    public void onFetchSucceed(int[] uids, AppUserInfoMap[] infos) {
                        String phone = infos != null && infos.length > 0 ? infos[0].infos.get(UserInfoKeys.KEY_TELPHONE) : null;
                        callback.onResult(phone != null ? phone : "");
                    }
                    public void onFetchFailed(int resCode) { callback.onResult(""); }
                }, false);
            }
            public short getRtt() { return 0; }
        };
        // the stat channel's sender (sg.bigo.sdk.stat.StatManager) under the names StatSender calls
        final sg.bigo.sdk.stat.StatManager statChannel = new sg.bigo.sdk.stat.StatManager(context, link);
        stat = new StatSender(context, new ConfigAccount(config), new sg.bigo.svcapi.network.ProtoSender() {
            public void send(Marshallable msg, int channel, int seqId) { statChannel.onSend(msg, channel, seqId); }
            public void sendRequest(Marshallable msg, int uri, int resUri, int seqId) { statChannel.sendSpecific(msg, uri, resUri, seqId); }
        });
        final PushManager push = new PushManager(context, link, new ConfigAccount(config));
        link.register(new ConnStatListener() {
            @Override
            public void onLinkdStateChanged(int state) {
                push.onConnStatChanged(state);
                if (link.isConnected()) {
                    callSettings.fetch();
                    // the signed-in user's own profile (AppUserMgr's own-info sync): its name is kept where the Me tab and the rooms read it
                    if (callUsers != null) {
                        callUsers.registerCallback(null);
                    }
                }
                // the app's screens read the new state when told (YYGlobals registers the receiver)
                context.sendBroadcast(new android.content.Intent("sg.bigo.talriria.action.LINKD_CONN_CHANGE"));
            }

            @Override
            public void onLinkdNoop(int interval) {
            }
        });
        YYService.pushManager = push;
    }
}
