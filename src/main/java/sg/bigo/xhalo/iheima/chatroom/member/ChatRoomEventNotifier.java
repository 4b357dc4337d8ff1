/*
 * Turns gift and face events into two outputs: a text notice that is added to the room message
 * list at once, and a paced display call to observers. enqueueEvent puts each event into
 * pendingEvents under queueLock and, when no drain is running, posts GiftQueueRunnable to the
 * background handler. That runnable takes one event per run, hands it to the main thread through
 * GiftDispatchRunnable and reschedules itself, so notifyGiftEvent reaches ChatRoomGiftObserver
 * listeners in arrival order. pendingEvents and isDispatching are shared with GiftQueueRunnable
 * and are read or written only while queueLock is held.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;

import java.util.LinkedList;
import java.util.Queue;

import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.listener.ChatRoomFragmentListener;
import sg.bigo.xhalo.iheima.chatroom.listener.ChatRoomGiftObserver;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomFaceEvent;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomGiftEvent;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.outlet.SdkOutlet;
import sg.bigo.xhalolib.sdk.util.HandlerHolder;

/**
 * 房间礼物通知器
 */
public class ChatRoomEventNotifier extends BaseController<ChatRoomGiftObserver> {
    // ////////////////////////////////////////////////////////
    // 静态变量
    // ////////////////////////////////////////////////////////
    private static final long GIFT_DISPLAY_DELAY_MS = 2 * 1000;

    // ////////////////////////////////////////////////////////
    // 对象变量
    // ////////////////////////////////////////////////////////
    final String TAG = ChatRoomEventNotifier.class.getSimpleName();

    Queue<ChatRoomEvent> pendingEvents = new LinkedList<ChatRoomEvent>();
    Object queueLock = new Object();
    /**
     * True while GiftQueueRunnable keeps rescheduling itself: it is set when a poll returns an
     * event and cleared when the queue is found empty, so enqueueEvent posts a new drain only
     * after the previous one has stopped.
     */
    boolean isDispatching = false;

    /**
     * Main-looper handler that GiftQueueRunnable uses so observers are called on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    // ////////////////////////////////////////////////////////
    // 生命周期
    // ////////////////////////////////////////////////////////
    private CallEventAdapter giftListener = new ChatRoomGiftListener(this);

    @Override
    public void clear() {
        super.clear();
    }

    public void register() {
        GroupCallManager.getInstance(context).removeCallback(giftListener);
    }

    public void unregister() {
        GroupCallManager.getInstance(context).addCallback(giftListener);
    }

    // ////////////////////////////////////////////////////////
    // 发送房间事件
    // ////////////////////////////////////////////////////////

    private Runnable queueRunnable = new GiftQueueRunnable(this);
    /**
     * 使用队列+延迟线程来发送礼物
     * 
     * @param event
     *            礼物事件
     */
    void enqueueEvent(ChatRoomEvent event) {
        synchronized (queueLock) {
            pendingEvents.add(event);
            // With several events added back to back, the first post starts a drain; once that
            // drain has polled, later enqueues see isDispatching true and rely on its
            // rescheduling.
            if (!isDispatching) {
                HandlerHolder.getBackgroundHandler().post(queueRunnable);
            }
        }
        // The notice is built and posted immediately and outside the lock, so the text line
        // appears before the paced display reaches observers.
        notifyRoomNotice(event);
    }
    /**
     * 把礼物事件派送给监听者
     * 
     * @param event
     *            礼物事件
     * @param minTimeInstervals
     *            时间间隔
     */
    public void notifyGiftEvent(ChatRoomEvent event, long minTimeInstervals) {
        if (event != null) {
            LogUtil.info(TAG, "notifyRoomGiftEvent#  event:" + event);
            // Only type 4 events that are gift or face events are displayed; every other type, and
            // a null event, is ignored here.
            switch (event.type) {
            case 4:
                if (event instanceof ChatRoomGiftEvent
                        || event instanceof ChatRoomFaceEvent) {
                    dispatchGiftEvent(event, minTimeInstervals);
                }
                break;
            }
        }
    }

    /**
     * 通知房间Notice
     * 
     * @param event
     *            房间事件
     */
    public void notifyRoomNotice(ChatRoomEvent event) {
        if (event != null) {
            SpannableStringBuilder msg = ChatRoomManager.getInstance().getNoticeFormatter()
                    .buildNotice(event);
            if (msg != null && msg.length() > 0) {
                LogUtil.info(TAG, "notifyRoomNotice#  msg:" + msg + ", event:"
                        + event);
                // In video mode the notice goes in as a chat line credited to the first uid of the
                // event once its user info arrives (see NoticeUserInfoCallback); otherwise it is
                // added at once as a local message of type 2.
                if (isAdminMode()) {
                    UserInfoCache
                            .getInstance()
                            .getUserInfoByUid(event.getUids().get(0),
                                    new NoticeUserInfoCallback(this, msg));
                } else {
                    ChatRoomManager.getInstance().getMessageList().addLocalMessage(msg);
                }
            } else {
                LogUtil.info(TAG, "notifyRoomNotice# getmessage return null:"
                        + event);
            }
        }
    }

    private void dispatchGiftEvent(ChatRoomEvent event, long minTimeInstervals) {
        // listeners comes from BaseController; each entry that is a ChatRoomGiftObserver receives
        // the event and the minimum interval.
        for (ChatRoomFragmentListener listener : listeners) {
            if (listener instanceof ChatRoomGiftObserver) {
                ((ChatRoomGiftObserver) listener).showNewGift(event, minTimeInstervals);
            }
        }
    }

    // ////////////////////////////////////////////////////////
    // 工具方法
    // ////////////////////////////////////////////////////////

    private MemberController getChatRoomManager() {
        return ChatRoomManager.getInstance().getMemberController();
    }

    public void unbindService() {
        try {
            // YYServiceUnboundException is caught and only printed.
            SdkOutlet.unbindService(null);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Admin mode here means the current room session reports video; ChatRoomGiftListener and
     * notifyRoomNotice both branch on it.
     */
    final boolean isAdminMode() {
        ChatRoomSession roomSession = ChatRoomManager.getInstance().getRoomSession();
        return roomSession.isVideo();
    }

    final int getOwnerUid() {
        return ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo().ownerUid;
    }

    final long getRoomId() {
        return ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo().roomId;
    }
}
