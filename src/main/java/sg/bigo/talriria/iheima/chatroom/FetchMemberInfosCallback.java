/*
 * Turns a batch profile pull into chat room member entries. Each returned ContactInfoStruct is
 * copied into a new SimpleChatRoomMemberInfoStruct under the same uid. A non-empty result is
 * stored through the owning cache helper, and listeners are notified in every successful case,
 * including an empty result.
 */
package sg.bigo.talriria.iheima.chatroom;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;

/**
 * 批量获取 member infos 成功后的回调类
 */
class FetchMemberInfosCallback implements UserInfoPuller.UserInfoListener {
    final FetchMemberInfosTask task;

    FetchMemberInfosCallback(FetchMemberInfosTask task) {
        this.task = task;
    }

    @Override
    public void onUserInfo(HashMap<Integer, ContactInfoStruct> userInfos) {
        HashMap<Integer, SimpleChatRoomMemberInfoStruct> memberInfos = new HashMap<Integer, SimpleChatRoomMemberInfoStruct>();

        for (Map.Entry<Integer, ContactInfoStruct> entry : userInfos.entrySet()) {
            int id = entry.getKey();
            ContactInfoStruct contactInfoStruct = entry.getValue();
            SimpleChatRoomMemberInfoStruct memberInfo = new SimpleChatRoomMemberInfoStruct();
            memberInfo.updateFrom(contactInfoStruct);
            memberInfos.put(id, memberInfo);
        }

        // An empty result skips the store but still falls through to notifying the listeners with
        // the empty map.
        if (memberInfos != null && !memberInfos.isEmpty()) {
            task.owner.putMemberInfos(memberInfos);
        }
        task.owner.notifyListeners(memberInfos);
    }

    @Override
    public void onFailed() {
    }
}
