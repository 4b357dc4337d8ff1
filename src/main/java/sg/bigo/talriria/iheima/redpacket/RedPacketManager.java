/*
 * Relays red-packet events from the service layer to UI listeners and posts matching local chat
 * messages for the current room. getInstance creates the single instance and registers it with
 * RedPacketOutlet, retrying on later calls until that succeeds. The three onNotify overloads
 * handle snatch, creation and money-return events; each first checks that the red-packet module is
 * enabled, then fans out to the RedPacketListener set. fetchRedPacketList asks the service for a
 * room's current packets and hands the list to the same listeners.
 */
package sg.bigo.talriria.iheima.redpacket;

import android.os.IBinder;
import android.text.SpannableStringBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.chunk.Logger;
import sg.bigo.common.StringFormatter;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.redpacket.RedPacketNotifyListener;
import sg.bigo.xhalolib.sdk.module.redpacket.RoomRedPacketInfoCallback;
import sg.bigo.xhalolib.sdk.outlet.DialbackHelper;
import sg.bigo.xhalolib.sdk.outlet.RedPacketOutlet;
import sg.bigo.xhalolib.sdk.protocol.redpacket.RedPacketNotification;

public class RedPacketManager implements RedPacketNotifyListener {
    private static final String TAG = RedPacketManager.class.getSimpleName();
    private static RedPacketManager instance;
    /**
     * Backed by a ConcurrentHashMap so listeners can be added or removed from other threads while
     * a notify loop iterates, without ConcurrentModificationException.
     */
    public Set<RedPacketListener> listeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Set only after registration succeeds; it stays false while the service is unbound, so the
     * next getInstance call tries again.
     */
    private boolean registered;

    public interface RedPacketListener {
        void onRedPacketAdded(long roomId, RedPacketNotification notification);

        void onRedPacketDeleted(int fromUid, int toUid, long roomId, String packetId);

        void onRedPacketListFetched(long roomId, List<RedPacketNotification> list);

        void onRedPacketSnatched(int fromUid, int toUid, long roomId, String packetId, double money);
    }

    /**
     * Synchronized so concurrent callers cannot create two instances or register twice. Passing
     * null first clears any listener the outlet already holds; a failure there is only printed and
     * the real registration is still tried.
     */
    public static synchronized RedPacketManager getInstance() {
        if (instance == null) {
            instance = new RedPacketManager();
        }
        if (!instance.registered) {
            try {
                RedPacketOutlet.registerRedPacketListener(null);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
            try {
                RedPacketOutlet.registerRedPacketListener(instance);
                instance.registered = true;
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                instance.registered = false;
            }
        }
        return instance;
    }

    private static int getLocalUid() {
        return ChatRoomManager.getInstance().getMemberController().getMyUid();
    }

    private static RoomInfo getCurrentRoomInfo() {
        return RoomManager.getInstance().roomInfoHolder.roomInfo;
    }

    @Override
    public final void onNotify(final int fromUid, int notificationType, final long roomId, String packetId, final int state, final int amount) {
        double moneyToYuan;
        if (AppPreferences.isModuleEnableRedPacket(MyApplication.getAppContext())) {
            if (state == 1) {
                notifyRedPacketDeleted(fromUid, notificationType, roomId, packetId);
            }
            // Chat messages are posted only for the room currently open; the listener calls below
            // run for any room.
            if (roomId == getCurrentRoomInfo().roomId) {
                // The local user snatched: fetch fromUid's contact and post its name with the
                // amount.
                if (notificationType == getLocalUid()) {
                    UserInfoLoader.getInstance().fetchUserInfo(fromUid, new UserInfoLoader.UserInfoCallback() {
                        @Override
                        public final void onGetUserInfo(ContactInfoStruct contact) {
                            if (contact != null) {
                                String message = StringFormatter.format(R.string.talriria_you_has_snatched_red_packet, contact.name, (double) amount / 100.0);
                                ChatRoomManager.getInstance().getMessageList().addLocalMessage(new SpannableStringBuilder(message));
                            }
                        }
                    });
                } else if (fromUid == getLocalUid()) {
                    UserInfoLoader.getInstance().fetchUserInfo(notificationType, new UserInfoLoader.UserInfoCallback() {
                        @Override
                        public final void onGetUserInfo(ContactInfoStruct contact) {
                            if (contact != null) {
                                String message;
                                if (state == 1) {
                                    message = StringFormatter.format(R.string.talriria_red_packet_become_empty, contact.name);
                                } else {
                                    message = StringFormatter.format(R.string.talriria_red_packet_has_been_snatched, contact.name);
                                }
                                if (!RoomManager.getInstance().roomStatusManager.isSilent()) {
                                    ChatRoomManager.getInstance().getMessageList().addLocalMessage(new SpannableStringBuilder(message));
                                }
                            }
                        }
                    });
                }
            }
            moneyToYuan = (double) amount / 100.0;
            for (RedPacketListener listener : this.listeners) {
                listener.onRedPacketSnatched(fromUid, notificationType, roomId, packetId, moneyToYuan);
            }
            try {
                // When fromUid equals ConfigServiceWrapper.getStatus() the dialback listener is
                // cleared; an unbound service only prints the error.
                if (fromUid == ConfigServiceWrapper.getStatus()) {
                    DialbackHelper.unregisterDialbackListener(null);
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onNotify(int fromUid, long roomId, int type, int timestamp, String packetMsg, String packetId) {
        if (AppPreferences.isModuleEnableRedPacket(MyApplication.getAppContext()) && roomId == getCurrentRoomInfo().roomId) {
            Logger.d(TAG, "onGenerateRedPacketNotification uid:" + fromUid + " roomId:" + roomId + " type:" + type + " timestamp:" + timestamp + " packetMsg:" + packetMsg + " packetId:" + packetId);
            RedPacketNotification info = new RedPacketNotification();
            info.uid = fromUid;
            info.type = type;
            info.timestamp = timestamp;
            info.packetMsg = packetMsg;
            info.packetId = packetId;
            notifyRedPacketAdded(roomId, info);
        }
    }

    @Override
    public final void onNotify(int fromUid, long roomId, String packetId, int type, int packetMoney, int state) {
        if (AppPreferences.isModuleEnableRedPacket(MyApplication.getAppContext())) {
            Logger.d(TAG, "onRedPacketReturnMoneyNotification fromUid:" + fromUid + " roomId:" + roomId + " typacketIdpe:" + packetId + " src_vm_typeid:" + type + " packetMoney:" + packetMoney + " packetId:" + packetId + " status:" + state);
            if (state == 0) {
                notifyRedPacketDeleted(fromUid, 0, roomId, packetId);
                try {
                    if (fromUid == ConfigServiceWrapper.getStatus()) {
                        DialbackHelper.unregisterDialbackListener(null);
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Calls each listener on the calling thread, in the set's order, which is not defined.
     */
    private void notifyRedPacketAdded(long roomId, RedPacketNotification notification) {
        for (RedPacketListener listener : this.listeners) {
            listener.onRedPacketAdded(roomId, notification);
        }
    }

    private void notifyRedPacketDeleted(int sender, int receiver, long roomId, String packetId) {
        for (RedPacketListener listener : this.listeners) {
            listener.onRedPacketDeleted(sender, receiver, roomId, packetId);
        }
    }

    /**
     * The list arrives later in onNotifications, tagged with the requested roomId; nothing is
     * fetched when the module is disabled or the service is unbound.
     */
    public final void fetchRedPacketList(long roomId) {
        if (AppPreferences.isModuleEnableRedPacket(MyApplication.getAppContext())) {
            try {
                RedPacketOutlet.fetchRedPacketNotifications(roomId, new RoomRedPacketInfoCallback() {
                    @Override
                    public final void onNotifications(List<RedPacketNotification> list) {
                        for (RedPacketListener listener : RedPacketManager.this.listeners) {
                            listener.onRedPacketListFetched(roomId, list);
                        }
                    }

                    @Override
                    public final void onError(int errCode, String reason) {
                    }

                    @Override
                    public final IBinder asBinder() {
                        return null;
                    }
                });
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
