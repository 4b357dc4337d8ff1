/*
 * Turns gift notifications for the current room into display work along two paths. Each
 * notification becomes one ChatRoomGiftEvent per recipient, and the batch is queued for
 * dispatchRunnable, which hands batches one by one to ChatRoomSubMenuListener targets through
 * showGiftEvents. In the same call, a ready room gets the first event as a chat line through
 * messagePresenter.buildIncomeMsg. When the room is not ready and not in voice mode, the events
 * instead gather in pendingEvents and are flushed into gifts and to giftViews 400 ms after the
 * last arrival. queueLock guards the batch queue and the dispatching flag, and pendingEvents is
 * guarded by its own monitor.
 */
package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.iheima.chat.call.CallEventListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomSubMenuListener;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;
import sg.bigo.xhalo.iheima.chatroom.view.GiftUpdateListener;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomGiftEvent;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiveGiftNotificationV3;
import sg.bigo.xhalolib.sdk.util.MainHandler;

public class GiftPresenter extends RoomBaseController<ChatRoomSubMenuListener> {
    private static final String TAG = GiftPresenter.class.getSimpleName();
    /**
     * Batches waiting for dispatchRunnable, one list per notification; read and written under
     * queueLock.
     */
    private Queue<List<ChatRoomGiftEvent>> pendingGifts = new LinkedList();
    private Object queueLock = new Object();
    /**
     * Set while a dispatch chain is scheduled or running, so a second chain is not started.
     */
    private boolean dispatching = false;
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Every flushed gift event accumulates here until clearTargets.
     */
    public List<ChatRoomGiftEvent> gifts = new LinkedList();
    /**
     * Events waiting for flushRunnable; guarded by its own monitor.
     */
    List<ChatRoomGiftEvent> pendingEvents = new LinkedList();
    /**
     * Receivers of each flushed snapshot.
     */
    public List<GiftUpdateListener> giftViews = new LinkedList();
    /**
     * Removed from GroupCallManager by unregisterGiftListener.
     */
    public CallEventListenerAdapter giftListener = new CallEventListenerAdapter() {
        @Override
        @Deprecated
        public final void onDisconnected() {
            Logger.v("TAG", "");
        }

        @Override
        public final void onGiftNotified(GiveGiftNotificationV3 giveGiftNotificationV3) {
            super.onGiftNotified(giveGiftNotificationV3);
            Logger.v("TAG", "");
            // Notifications for any other room are dropped; room info must be set.
            if (giveGiftNotificationV3.roomId != RoomManager.getInstance().roomInfoHolder.roomInfo.roomId) {
                return;
            }
            // Outside the room, every gift for this room passes; inside it, only gifts whose
            // recipients include the owner.
            if (!RoomManager.getInstance().lifecycle.isInRoom() || giveGiftNotificationV3.toUids.contains(Integer.valueOf(RoomManager.getInstance().roomInfoHolder.roomInfo.ownerUid))) {
                ArrayList arrayList = new ArrayList();
                for (Integer num : giveGiftNotificationV3.toUids) {
                    // One event per recipient with the same gift fields, so three recipients give
                    // three events.
                    arrayList.add(new ChatRoomGiftEvent(giveGiftNotificationV3.fromUid, num.intValue(), giveGiftNotificationV3.giftTypeId, giveGiftNotificationV3.giftCount, giveGiftNotificationV3.giftName, giveGiftNotificationV3.giftIconUrl, giveGiftNotificationV3.giftPrice, giveGiftNotificationV3.comboCount, giveGiftNotificationV3.extraInfo, giveGiftNotificationV3.timestamp));
                }
                synchronized (GiftPresenter.this.queueLock) {
                    GiftPresenter.this.pendingGifts.add(arrayList);
                    // A dispatch chain is started only when idle; a running chain picks up the new
                    // batch on its next poll.
                    if (!GiftPresenter.this.dispatching) {
                        GiftPresenter.this.dispatching = true;
                        MainHandler.get().post(GiftPresenter.this.dispatchRunnable);
                    }
                }
                // An empty recipient list still queues an empty batch, but skips both display
                // paths below.
                if (arrayList != null && arrayList.size() > 0) {
                    Logger.v("TAG", "");
                    RoomManager.getInstance();
                    if (RoomManager.getInstance().lifecycle.isInRoomReady()) {
                        // Only the first event becomes a chat line, so a multi-recipient gift
                        // gives one line. That batch has already been queued before any early
                        // return here.
                        final SpannableStringBuilder msgBuilder = EventMsgConverter.toMsg((ChatRoomEvent) arrayList.get(0));
                        if (msgBuilder == null || msgBuilder.length() <= 0) {
                            Logger.e(GiftPresenter.TAG, "event convert to msg error!");
                            return;
                        }
                        Logger.v("TAG", "");
                        // The chat line is added only after the sender's info arrives, using the
                        // fetched uid and name; a null result adds nothing.
                        UserInfoLoader.getInstance().fetchUserInfo(((ChatRoomGiftEvent) arrayList.get(0)).getSenderUid(), new UserInfoLoader.UserInfoCallback() {
                            @Override
                            public final void onGetUserInfo(ContactInfoStruct contactInfoStruct) {
                                if (contactInfoStruct != null) {
                                    RoomManager.getInstance().messagePresenter.buildIncomeMsg(msgBuilder, contactInfoStruct.uid, contactInfoStruct.name);
                                }
                            }
                        });
                        return;
                    } else if (!RoomManager.getInstance().lifecycle.isVoiceMode()) {
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            ChatRoomEvent chatRoomEvent = (ChatRoomEvent) it.next();
                            if (chatRoomEvent instanceof ChatRoomGiftEvent) {
                                final ChatRoomGiftEvent chatRoomGiftEvent = (ChatRoomGiftEvent) chatRoomEvent;
                                MainHandler.get().post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        synchronized (GiftPresenter.this.pendingEvents) {
                                            Logger.v("TAG", "");
                                            GiftPresenter.this.pendingEvents.add(chatRoomGiftEvent);
                                        }
                                        // Collect events arriving close together into one update
                                        GiftPresenter.this.handler.removeCallbacks(GiftPresenter.this.flushRunnable);
                                        GiftPresenter.this.handler.postDelayed(GiftPresenter.this.flushRunnable, 400L);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Appends pending events to gifts and to a snapshot, then clears them under the pendingEvents
     * lock. The snapshot goes to giftViews outside the lock, so each listener gets only the events
     * since the last flush.
     */
    Runnable flushRunnable = new Runnable() {
        @Override
        public final void run() {
            List<ChatRoomGiftEvent> linkedList = new LinkedList<>();
            synchronized (GiftPresenter.this.pendingEvents) {
                Logger.v("TAG", "");
                GiftPresenter.this.gifts.addAll(GiftPresenter.this.pendingEvents);
                linkedList.addAll(GiftPresenter.this.pendingEvents);
                GiftPresenter.this.pendingEvents.clear();
            }
            for (GiftUpdateListener giftUpdateListener : GiftPresenter.this.giftViews) {
                giftUpdateListener.onNewGiftUpdate(linkedList);
            }
        }
    };
    // Shows queued gift batches one after another until the queue is empty
    private Runnable dispatchRunnable = new Runnable() {
        @Override
        public final void run() {
            RoomLifecycleController roomLifecycleController = RoomManager.getInstance().lifecycle;
            synchronized (GiftPresenter.this.queueLock) {
                Logger.v("TAG", "");
                // Takes one batch per run.
                final List list = (List) GiftPresenter.this.pendingGifts.poll();
                if (list != null) {
                    GiftPresenter.this.dispatching = true;
                    // Delay before the next poll. A non-empty batch gives 0. An empty batch gives
                    // 2000 ms when the lifecycle is missing or the user is outside the room, and 0
                    // otherwise.
                    long defaultDelay = (roomLifecycleController == null || !roomLifecycleController.isInRoom()) ? 2000L : 0L;
                    final long delay = (list == null || list.size() <= 0) ? defaultDelay : 0L;
                    // Display is posted to the main-looper handler, with the computed delay passed
                    // on to the listeners.
                    GiftPresenter.this.handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            GiftPresenter.this.showGiftEvents(list, delay);
                        }
                    });
                    // The chain re-posts itself until poll returns null. Clearing dispatching then
                    // lets the next notification start a new chain.
                    MainHandler.get().postDelayed(this, delay);
                } else {
                    GiftPresenter.this.dispatching = false;
                }
            }
        }
    };

    @Override
    public final void clearTargets() {
        super.clearTargets();
        // Stored and pending gift events are dropped together with the views.
        this.gifts.clear();
        this.pendingEvents.clear();
    }

    public final void unregisterGiftListener() {
        GroupCallManager.getInstance(this.appContext).removeCallback(this.giftListener);
    }

    /**
     * Calls DialbackHelper.unregisterDialbackListener with null; a YYServiceUnboundException is
     * only printed.
     */
    public static void initOutlet() {
        try {
            DialbackHelper.unregisterDialbackListener(null);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public final void showGiftEvents(List<ChatRoomGiftEvent> list, long delay) {
        // Does nothing for a null or empty batch, or when the first event's type is not 4; that
        // first event decides for the whole batch.
        if (list != null && list.size() > 0) {
            Logger.v("TAG", "");
            if (list.get(0).type != 4) {
                return;
            }
            synchronized (this.targetViews) {
                for (ChatRoomViewListener chatRoomViewListener : this.targetViews) {
                    if (chatRoomViewListener instanceof ChatRoomSubMenuListener) {
                        ((ChatRoomSubMenuListener) chatRoomViewListener).showNewGift(list, delay);
                    }
                }
            }
        }
    }
}
