/*
 * Holds the room's RoomInfo together with roomLevel and ownerLevel, and keeps them current from
 * GroupCallManager events. After each change it calls notifyTargetsChanged so registered views
 * redraw on the main thread. Some events go straight to each target that is a RoomActivityView
 * instead: finishing it, showing lock toasts, showing room-name errors or opening the intro
 * dialog. setTempRoomName records a name and sends it as field 1; room-name errors then show
 * resolveRoomName, which prefers that pending name. The constructor registers callListener, and
 * removeListeners has to be called to detach it.
 */
package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import sg.bigo.common.ToastUtil;
import android.text.TextUtils;
import android.util.Log;

import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.chat.call.CallEventListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;
import sg.bigo.xhalo.iheima.chatroom.view.RoomActivityView;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.request.ChatRoomManager;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.group.GetChatRoomGiftAmountListener;
import sg.bigo.xhalolib.sdk.module.group.GetChatRoomUserPeakListener;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.protocol.base.BaseRequest;
import sg.bigo.xhalolib.sdk.protocol.base.PushCallback;

public class ChatRoomController extends RoomBaseController<RoomActivityView> {


    static final String TAG = ChatRoomController.class.getSimpleName();
    public RoomInfo roomInfo = new RoomInfo();
    public int roomLevel;
    public int ownerLevel;
    public String tempRoomName;
    public String pendingRoomName;

    /* 监听服务器的协议*/
    public PushCallback<BaseRequest> protocolMsgListener = new PushCallback<BaseRequest>(78473) {
        @Override
        public void onPush(BaseRequest request) {
            Logger.v("TAG","");
        }
    };

    public EmptyCallListener groupListener = new EmptyCallListener(){

        @Override
        public void onGroupIdChanged(int id, long gid) {
            Logger.v("TAG","");
            super.onGroupIdChanged(id, gid);
        }
    };

    public CallEventListenerAdapter callListener = new CallEventListenerAdapter(){
        @Override
        public void onRoomJoined(long roomId) {
            // A room-joined event tells every RoomActivityView target to finish; other targets are
            // left untouched.
            Logger.v("TAG","");
            synchronized (targetViews) {
                for (ChatRoomViewListener targetView : targetViews) {
                    if (targetView instanceof RoomActivityView){
                        ((RoomActivityView)targetView).finishRoomActivity();
                    }
                }
            }
        }

        @Override
        public void onMemberJoined(long roomId, int count) {
            Logger.v("TAG","");
            // Events for other rooms are ignored, e.g. with roomInfo.roomId 100 an event for 200
            // changes nothing; count replaces userCount as a total, not as a delta.
            if (roomId != roomInfo.roomId) {
                return;
            }
            roomInfo.userCount = count;
            notifyTargetsChanged();
        }

        @Override
        public void onRoomPropertiesChanged(long roomId, byte seqId, Map<Short, String> newProperties, long owner) {
            Logger.v("TAG","");
            // Each changed property is handled by its Short key, unboxed so == compares values;
            // keys other than 1, 2, 4 and 6 are ignored.
            for (Map.Entry<Short, String> entry : newProperties.entrySet()) {
                // 聊天房锁的情况
                boolean isOpen=false;
                if (entry.getKey() == 2) {
                    // Lock state changes only when seqId is 0: the value "0" unlocks, and anything
                    // else, null included, locks and shows a toast.
                    if (seqId == 0) {
                        if ("0".equals(entry.getValue())) {
                            roomInfo.isLocked = 0;
                        } else {
                            roomInfo.isLocked = 1;
                            ToastUtil.show(R.string
                                    .talriria_chat_room_has_locked, 0);
                        }
                        isOpen=true;
                        notifyTargetsChanged();
                    }
                    // Every key-2 entry reaches showUpdateLockStatusToast, with true only when
                    // seqId was 0 and false for any other seqId.
                    synchronized (targetViews) {
                        for (ChatRoomViewListener targetView : targetViews) {
                            if (targetView instanceof RoomActivityView){
                                ((RoomActivityView)targetView).showUpdateLockStatusToast(isOpen);
                            }
                        }
                    }
                    // 修改房间名称的情况
                } else if (entry.getKey() == 1) {
                    // seqId 0 with a value renames the room, redraws and reports the success
                    // event; 28 and 31 leave the name unchanged and show an error instead.
                    if (seqId == 0 && entry.getValue() != null) {
                        roomInfo.roomName = entry.getValue();
                        notifyTargetsChanged();
                        HiidoController.INSTANCE.reportTimesEventWithProperty(StatConstants.EVENT_ID,
                                "yy_room_EditRoomNameSuccess", null, null);
                    } else if (seqId == 28) {
                        // The error for 28 carries the pending name, or the current name when none
                        // is pending, together with owner.
                        synchronized (targetViews) {
                            for (ChatRoomViewListener targetView : targetViews) {
                                if (targetView instanceof RoomActivityView){
                                    ((RoomActivityView)targetView).showUpdateRoomNameError(
                                            resolveRoomName(ChatRoomController.this), owner);
                                }
                            }
                        }
                    } else if (seqId == 31) {
                        synchronized (targetViews) {
                            for (ChatRoomViewListener targetView : targetViews) {
                                if (targetView instanceof RoomActivityView){
                                    ((RoomActivityView)targetView).showUpdateRoomNameError(R.string
                                            .talriria_verify_tips_illegal_info);
                                }
                            }
                        }
                    }
                } else if (entry.getKey() == 6) {
                    // The logo is set only for seqId 0 with a non-null value.
                    if (seqId == 0 && entry.getValue()!= null) {
                        roomInfo.setRoomLogo(entry.getValue());
                        notifyTargetsChanged();
                        notifyTargetsChanged();
                    }
                }else if (entry.getKey()== 4&&seqId==0){
                    notifyTargetsChanged();
                }
            }
        }

        @Override
        public void onPropertiesUpdated(Map<Short, String> properties) {
            Logger.v("TAG","");
            // Unlike onRoomPropertiesChanged, these values carry no seqId and are applied as they
            // come, so a null name is stored as is.
            for (Map.Entry<Short, String> entry : properties.entrySet()) {
                Short key = entry.getKey();

                // 聊天房名更新
                if (key == 1) {
                    String roomName = entry.getValue();
                    roomInfo.roomName = roomName;
                    notifyTargetsChanged();
                    synchronized (targetViews) {
                        for (ChatRoomViewListener targetView : targetViews) {
                            if (targetView instanceof RoomActivityView){
                                ((RoomActivityView)targetView).showUpdateRoomName();
                            }
                        }
                    }
                } else if (key == 2) {
                    Log.i(TAG, "lock update notify");
                    // As above, only "0" unlocks; any other value locks and shows the toast.
                    if ("0".equals(entry.getValue())) {
                        roomInfo.isLocked = 0;
                    } else {
                        roomInfo.isLocked = 1;
                        ToastUtil.show(R.string.talriria_chat_room_has_locked, 0);
                    }
                    notifyTargetsChanged();
                } else if (key == 6) {
                    Log.i(TAG, "Logo update notify");
                    roomInfo.setRoomLogo(entry.getValue());
                    notifyTargetsChanged();
                }
            }
            // Posted once more after the loop, so even an empty map triggers a redraw.
            notifyTargetsChanged();
        }
    };

    /** The room's events (its name, lock and logo changed, its members) reach this holder through the call manager, as the mic seats reach MicSeatPresenter. */
    public ChatRoomController() {
        GroupCallManager.getInstance(MyApplication.getAppContext()).addCallback(callListener);
    }

    public final RoomInfo getRoomInfo() {
        return roomInfo;
    }

    public final void updateRoomField(int type, String value) {
        // Sends the field to the room whose id is in roomInfo, so roomInfo.roomId must already
        // hold the current room.
        GroupCallManager.getInstance(MyApplication.getAppContext()).sendRoomMessage(roomInfo.roomId,type,value);
    }

    public final void setTempRoomName(String name) {
        this.tempRoomName=name;
        // Recording the name before sending lets an error reply for the rename show the pending
        // name through resolveRoomName.
        updateRoomField(1, name);
    }

    public final void removeListeners() {
        // Undoes the constructor's registration; the group listener is removed only when a group
        // exists for the current room id.
        GroupCallManager.getInstance(MyApplication.getAppContext()).removeCallback(callListener);
        if (getGroup()!=null)
            getGroup().removeListener(groupListener);
        ChatRoomManager.registerWithService().removeListener(protocolMsgListener);

    }

    public final Group getGroup(){
        // Looked up anew on each call by roomInfo.roomId; the result may be null, which
        // removeListeners checks.
        return GroupController.getInstance(appContext).getGroup(roomInfo.roomId);
    }

    public final void showRoomIntroDialog(){
        synchronized (targetViews) {
            for (ChatRoomViewListener targetView : targetViews) {
                if (targetView instanceof RoomActivityView){
                    ((RoomActivityView)targetView).showEditRoomIntroDialog();
                }
            }
        }
    }

    /* 正在修改的房名，没有时用当前房名 */
    static String resolveRoomName(ChatRoomController controller) {
        // TextUtils.isEmpty treats null and "" alike, so a tempRoomName of "Lounge" wins, while
        // null falls back to roomInfo.roomName.
        if (!TextUtils.isEmpty(controller.tempRoomName)) {
            return controller.tempRoomName;
        }
        return controller.roomInfo.roomName;
    }

    public static final class OwnerLevelListener extends GetChatRoomUserPeakListener.Stub {
        final ChatRoomController controller;
        public OwnerLevelListener(ChatRoomController controller) {
            this.controller = controller;
        }
        @Override
        public void onResult(long roomId, int level) {
            Logger.v("TAG","");
            // Stores the level without checking roomId against the current room, then redraws.
            controller.ownerLevel=level;
            controller.notifyTargetsChanged();
        }
        @Override
        public void onError(int errCode) {
            // Errors are only logged, so the previous ownerLevel stays.
            Logger.v("TAG","");
        }
    }

    public static final class RoomGiftAmountListener extends GetChatRoomGiftAmountListener.Stub {
        final ChatRoomController controller;
        public RoomGiftAmountListener(ChatRoomController controller) {
            this.controller = controller;
        }

        @Override
        public void onResult(long roomId, int amount) {
            Logger.v("TAG","");
            // roomLevel is set from the gift amount returned for the room, again without a roomId
            // check.
            controller.roomLevel=amount;
            controller.notifyTargetsChanged();
        }
        @Override
        public void onError(int errors) {
            // Errors are only logged, so the previous roomLevel stays.
            Logger.v("TAG","");
        }
    }
}
