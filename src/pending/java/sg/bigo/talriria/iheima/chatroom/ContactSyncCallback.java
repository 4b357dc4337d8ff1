package sg.bigo.talriria.iheima.chatroom;

import java.util.HashMap;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;
import sg.bigo.xhalolib.iheima.util.LogUtil;

/**
 * 拉取联系人信息后，更新等待中的成员。
 */
class ContactSyncCallback implements UserInfoPuller.UserInfoListener {

    final ChatRoomChooseMemberOnMicActivity.ChatRoomMemberManager.UpdateContactTask parent;

    ContactSyncCallback(ChatRoomChooseMemberOnMicActivity.ChatRoomMemberManager.UpdateContactTask task) {

        this.parent = task;
    }

    @Override
    public void onUserInfo(HashMap<Integer, ContactInfoStruct> datas) {

        LogUtil.info(ChatRoomChooseMemberOnMicActivity.TAG, "UpdateContactAsynTask : onPullDone");
        // The in-flight flag is cleared first, on success and failure alike, before the queued
        // members are replayed.
        this.parent.manager.pulling.set(false);
        this.parent.manager.applyContactInfo(datas);
        // The pendingMembers lock is held while replaying the members that were queued during the
        // pull.
        synchronized(this.parent.manager.pendingMembers) {
            if(this.parent.manager.pendingMembers != null && this.parent.manager.pendingMembers.size() > 0) {
                this.parent.manager.updateMembers(this.parent.manager.pendingMembers, true);
            }
        }
    }
    @Override
    public void onFailed() {

        LogUtil.info(ChatRoomChooseMemberOnMicActivity.TAG, "UpdateContactAsynTask : onPullFailed");
        // A failed pull applies no contact info, but the queued members are still replayed, as on
        // success.
        this.parent.manager.pulling.set(false);
        synchronized(this.parent.manager.pendingMembers) {
            if(this.parent.manager.pendingMembers != null && this.parent.manager.pendingMembers.size() > 0) {
                this.parent.manager.updateMembers(this.parent.manager.pendingMembers, true);
            }
        }
    }
}
