/*
 * Holds a room's info and a pending room name, and pushes edits through the group call manager.
 * Every call takes the room id and owner uid from the editor's own RoomInfo, which setRoomInfo
 * fills with copyFrom. setName stores the name and sends a lock update of type 1 at once, and
 * getDisplayName prefers that stored name over the room's. The call listener is added by register
 * only while the service is bound; unregister removes it.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import android.content.Intent;
import android.os.Parcelable;
import sg.bigo.talriria.iheima.chatroom.ChatRoomAdminsSettingActivity;
import android.text.TextUtils;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.listener.CountdownListener;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;

public class RoomNameEditor extends BaseController<CountdownListener> {
    static final String TAG = RoomNameEditor.class.getSimpleName();

    public String roomName;
    RoomInfo roomInfo = new RoomInfo();

    private CallEventAdapter callListener = new RoomNameCallListener(this);

    public RoomInfo getRoomInfo() {
        return this.roomInfo;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo.copyFrom(roomInfo);
    }

    public void updateRoomLock(final int roomType, final String roomName) {
        GroupCallManager.getInstance(MyApplication.getAppContext()).updateRoomLock(roomInfo.roomId, roomType, roomName);
    }

    public void setName(String roomName) {
        this.roomName = roomName;
        // Type 1 is always sent with a new name here; other types go through updateRoomLock
        // directly.
        updateRoomLock(1, roomName);
    }

    public void register() {
        if (YYGlobals.isBound()) {
            GroupCallManager.getInstance(MyApplication.getAppContext()).addCallback(callListener);
        }
    }

    public void unregister() {
        GroupCallManager.getInstance(MyApplication.getAppContext()).removeCallback(callListener);
    }

    /** The room menu's admins item: opens this room's admin settings. */
    public void manageAdmins() {
        Intent intent = new Intent(MyApplication.getAppContext(), ChatRoomAdminsSettingActivity.class);
        // The cast selects the Parcelable putExtra overload, and the editor's own RoomInfo is
        // passed.
        intent.putExtra(ChatRoomAdminsSettingActivity.CURRENT_ROOM_INFO, (Parcelable) roomInfo);
        // Started from the application context, which needs a new task for the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getAppContext().startActivity(intent);
    }

    public void submit() {
        // Only notifies the CountdownListener observers; nothing is sent to the server here.
        notifyListeners();
    }

    final String getDisplayName() {
        // An empty or null stored name falls back to the room info's name.
        return !TextUtils.isEmpty(roomName) ? roomName : roomInfo.roomName;
    }

    public void submitRoomName() {
        try {
            // An unbound service only prints the trace; the usage event below is reported either
            // way.
            GroupOutlet.registerRoomMessageListener(roomInfo.ownerUid, roomInfo.roomId,
                2, new RoomCountdownCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_room_EditRoomName",
            (String) null, (Property) null);
    }

}
