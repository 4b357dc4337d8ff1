package sg.bigo.xhalolib.sdk.service;

import android.content.Context;
import android.os.IBinder;

import sg.bigo.chunk.Logger;
import sg.bigo.sdk.call.CallManager;
import sg.bigo.sdk.push.PushManager;
import sg.bigo.svcapi.linkd.ConnStatListener;
import sg.bigo.svcapi.linkd.LinkdCallback;
import sg.bigo.svcapi.login.ServiceContext;
import sg.bigo.svcapi.stat.NetworkClient;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.dialback.DialbackCallManager;
import sg.bigo.xhalolib.sdk.module.buddy.BuddyManager;
import sg.bigo.xhalolib.sdk.module.follows.FollowsManager;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserMgr;
import sg.bigo.xhalolib.sdk.module.gift.GiftManager;
import sg.bigo.xhalolib.sdk.module.group.GroupServiceModule;
import sg.bigo.xhalolib.sdk.module.income.IncomeManager;
import sg.bigo.xhalolib.sdk.module.income.RequestModule;
import sg.bigo.xhalolib.sdk.module.lottery.ILotteryManager;
import sg.bigo.xhalolib.sdk.module.lottery.LotterySwitchHandler;
import sg.bigo.xhalolib.sdk.module.message.MessageManager;
import sg.bigo.xhalolib.sdk.module.verify.VerifyManager;
import sg.bigo.xhalolib.sdk.module.verify.VerifyManagerImpl;
import sg.bigo.xhalolib.sdk.module.vote.VoteManager;
import sg.bigo.xhalolib.sdk.module.vote.VoteManager2;
import sg.bigo.xhalolib.sdk.network.NetworkLayer;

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
    volatile ILotteryManager lottery;
    volatile GiftManager gift;
    /** The message module's binder (an IMessageManager), once the module that keeps the chats is up. */
    volatile IBinder message;
    volatile DialbackCallManager dialback;
    volatile BuddyManager buddy;
    /** The user-info module (IAppUserManager), on a link that can reach the login server's salt request. */
    volatile AppUserMgr users;
    volatile FollowsManager follows;
    /** The one-to-one call service (an ICallProcessor that also serves the app's ICallService). */
    volatile CallManager call;

    private LinkdCallback link;

    /** Creates the modules on the link; a link handed in again keeps them, another link gets its own. */
    synchronized void createOn(Context context, AppConfig config, LinkdCallback link) {
        if (this.link == link) {
            return;
        }
        this.link = link;
        vote = new VoteManager2(context, config, link);
        income = new RequestModule(context, config, link);
        verify = new VerifyManagerImpl(context, config, link);
        group = new GroupServiceModule(context, config, link);
        lottery = new LotterySwitchHandler(context, config, link);
        gift = new GiftManager(context, config, link);
        // The link reports no stats (isStatEnabled false): the message and dialback modules' stat events are logged.
        NetworkClient stats = event -> Logger.d("YYServiceModules", "stat " + event);
        users = link instanceof ServiceContext ? new AppUserMgr(context, config, (ServiceContext) link, link, stats) : null;
        MessageManager messages = new MessageManager(context, link,
                link instanceof NetworkLayer ? (NetworkLayer) link : null, config, group.groups, users, stats);
        message = messages;
        follows = link instanceof ServiceContext
                ? new FollowsManager(context, config, (ServiceContext) link, link, stats, messages.seqAllocator) : null;
        dialback = new DialbackCallManager(context, link, config, stats);
        buddy = new BuddyManager(context, config, link, users, stats);
        if (link instanceof NetworkLayer) {
            // the messages kept while offline go to the chats and to the buddy requests
            ((NetworkLayer) link).addOfflineDataListener(messages.offlineListener);
            ((NetworkLayer) link).addOfflineDataListener(buddy);
        }
        // The call stats go to the log as the other modules' stat events do.
        call = new CallManager(context, new ConfigAccount(config), link,
                (msg, uri, seq) -> Logger.d("YYServiceModules", "call stat uri " + uri + " seq " + seq));
        final PushManager push = new PushManager(context, link, new ConfigAccount(config));
        link.register(new ConnStatListener() {
            @Override
            public void onLinkdStateChanged(int state) {
                push.onConnStatChanged(state);
            }

            @Override
            public void onLinkdNoop(int interval) {
            }
        });
        YYService.pushManager = push;
    }
}
