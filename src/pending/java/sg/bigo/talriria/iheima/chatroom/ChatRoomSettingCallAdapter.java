/*
 * Listens to call events for the chat room settings activity and keeps its state in step, writing
 * straight into the activity's fields. Replies and pushes for property 2 drive the room lock flag
 * and the lock button. Admin pulls and admin changes set pendingUid to the full admin count and
 * pass a trimmed prefix of the uids to delegateFetchAdmins. Mic status events are forwarded to
 * syncMicStatus.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.widget.Toast;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chat.call.CallEventAdapter;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomSettingActivity;

class ChatRoomSettingCallAdapter extends CallEventAdapter {
    final ChatRoomSettingActivity activity;

    ChatRoomSettingCallAdapter(ChatRoomSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Handles the reply to a property set. For key 2, a nonzero result toasts a lock or unlock
     * failure, chosen by the requested value, and changes nothing. A zero result applies "1" as
     * locked and "0" as unlocked. Other keys and other values are ignored.
     */
    @Override
    public void onCallPropertySet(long sid, byte result, Map<Short, String> map, long seq) {
        short sKey;
        Iterator iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            sKey = ((Short) iterator.next()).shortValue();
            switch (sKey) {
                case (short) 2:
                    if (result != 0) {
                        if ("1".equals(map.get(Short.valueOf(sKey)))) {
                            Toast.makeText(this.activity, R.string.talriria_chatroom_lock_room_fail, 0).show();
                            // This break leaves the switch only, so the loop goes on to the next
                            // key.
                            break;
                        } else if ("0".equals(map.get(Short.valueOf(sKey)))) {
                            Toast.makeText(this.activity, R.string.talriria_chatroom_unlock_room_fail, 0).show();
                            break;
                        } else {
                            break;
                        }
                    }
                    // Reached only when result is 0, so local state changes only after the server
                    // accepted the set.
                    if (!"1".equals(map.get(Short.valueOf(sKey)))) {
                        if (!"0".equals(map.get(Short.valueOf(sKey)))) {
                            break;
                        }
                        this.activity.roomInfo.isLocked = 0;
                        this.activity.setButtonChecked(this.activity.lockButton, false);
                        break;
                    }
                    this.activity.roomInfo.isLocked = 1;
                    this.activity.setButtonChecked(this.activity.lockButton, true);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCallPropertyChanged(long sid, Map<Short, String> map) {
        // Pushed changes apply the same mapping without a result code: "1" locks, "0" unlocks and
        // any other value is ignored.
        for (Map.Entry<Short, String> entry : map.entrySet()) {
            short sKey = entry.getKey().shortValue();
            if (sKey == (short) 2) {
                if ("1".equals(entry.getValue())) {
                    this.activity.roomInfo.isLocked = 1;
                    this.activity.setButtonChecked(this.activity.lockButton, true);
                } else if ("0".equals(entry.getValue())) {
                    this.activity.roomInfo.isLocked = 0;
                    this.activity.setButtonChecked(this.activity.lockButton, false);
                }
            }
        }
    }

    @Override
    public void onAdminsPulled(int seq, long sid, List<Integer> addList) {
        // seq 0 means the pull succeeded; any other value only shows the failure toast, and
        // pendingUid keeps its old value.
        if (seq == 0) {
            Logger.debug("ChatRoomSetting", "pull admins size:" + addList.size());
            // pendingUid keeps the full count even though fewer uids may be fetched below;
            // AdminCountUpdater shows it plus one.
            this.activity.pendingUid = addList.size();
            // With 7 or more uids the first 4 are kept, with 4 to 6 the first 3, and with fewer
            // than 4 all of them; for example, 5 admins fetch 3 uids and 9 admins fetch 4.
            if (addList.size() >= 7) {
                addList = addList.subList(0, 4);
            } else if (addList.size() >= 4) {
                addList = addList.subList(0, 3);
            }
            this.activity.delegateFetchAdmins(addList);
            return;
        }
        Toast.makeText(this.activity, R.string.talriria_pull_chat_room_admins_fail, 0).show();
    }

    @Override
    public void onAdminsChanged(long sid, List<Integer> uids) {
        // A null list is ignored and leaves pendingUid unchanged.
        if (uids != null) {
            this.activity.pendingUid = uids.size();
            // A non-owner whom checkAdmin no longer finds in the list gets a toast, and the screen
            // closes before anything is fetched.
            if (this.activity.myUid !=
                    this.activity.roomInfo.ownerUid && !this.activity.checkAdmin(uids)) {
                Toast.makeText(this.activity, R.string.talriria_you_have_removed_from_admins, 0).show();
                this.activity.finish();
                return;
            }
            if (this.activity.myUid == this.activity.roomInfo.ownerUid) {
                // The owner's list is trimmed the same way as a pulled list, while others get at
                // most the first 4, so 6 admins fetch 3 uids for the owner and 4 for an admin.
                if (uids.size() >= 7) {
                    uids = uids.subList(0, 4);
                } else if (uids.size() >= 4) {
                    uids = uids.subList(0, 3);
                }
            } else if (uids.size() > 4) {
                uids = uids.subList(0, 4);
            }
            this.activity.delegateFetchAdmins(uids);
        }
    }

    @Override
    public void onMicStatusChanged(long sid, byte mask, Map<Short, MicUserStatus> micUserStatus) {
        // Only the status map is forwarded; sid and mask are not used.
        this.activity.syncMicStatus(micUserStatus);
    }

    @Override
    public void onMicStatusUpdated(long sid, Map<Short, MicUserStatus> modify, Map<Short, MicUserStatus> nowMicStatus, long nowMicData, int destSeatNo) {
        // Only nowMicStatus, the full current state, is synced; the modified subset, nowMicData
        // and destSeatNo are not used.
        this.activity.syncMicStatus(nowMicStatus);
    }
}
