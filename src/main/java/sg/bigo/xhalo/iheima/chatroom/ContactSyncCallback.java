/*
 * Ends one contact fetch run for the member manager. It clears the running flag, hands successful
 * results to the manager, and starts another fetch if uids were queued in the meantime. On failure
 * the results step is skipped, but the flag is still cleared and the queue is still drained.
 */
package sg.bigo.xhalo.iheima.chatroom;

import java.util.HashMap;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;
import sg.bigo.xhalolib.iheima.util.LogUtil;

/**
 * 拉取联系人信息后，更新等待中的成员。
 */
class ContactSyncCallback implements UserInfoPuller.UserInfoListener {

    final ChatRoomChooseMemberOnMicActivity.ChatRoomMemberManager.ContactFetchTask parent;

    ContactSyncCallback(ChatRoomChooseMemberOnMicActivity.ChatRoomMemberManager.ContactFetchTask task) {

        this.parent = task;
    }

    @Override
    public void onUserInfo(HashMap<Integer, ContactInfoStruct> datas) {

        LogUtil.info(ChatRoomChooseMemberOnMicActivity.TAG, "UpdateContactAsynTask : onPullDone");
        // The flag is cleared before the queue is checked, so the follow-up fetch below is issued
        // after this run is marked finished.
        this.parent.manager.fetchRunning.set(false);
        this.parent.manager.onContactInfoReturn(datas);
        // The pending uids are checked under their own lock, so uids added during the run are sent
        // in one follow-up call.
        synchronized(this.parent.manager.pendingUids) {
            if(this.parent.manager.pendingUids != null && this.parent.manager.pendingUids.size() > 0) {
                this.parent.manager.fetchContactInfo(this.parent.manager.pendingUids, true);
            }
        }
    }
    @Override
    public void onFailed() {

        LogUtil.info(ChatRoomChooseMemberOnMicActivity.TAG, "UpdateContactAsynTask : onPullFailed");
        this.parent.manager.fetchRunning.set(false);
        synchronized(this.parent.manager.pendingUids) {
            if(this.parent.manager.pendingUids != null && this.parent.manager.pendingUids.size() > 0) {
                this.parent.manager.fetchContactInfo(this.parent.manager.pendingUids, true);
            }
        }
    }
}
