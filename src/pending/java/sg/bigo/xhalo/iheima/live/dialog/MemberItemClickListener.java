/*
 * Default row click for the member list: looks up the clicked MemberInfo through the adapter the
 * list reports and passes its uid to the chat room's member click handler; a null item is ignored.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.view.View;
import android.widget.AdapterView;

import sg.bigo.xhalo.iheima.chatroom.MemberInfo;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;

class MemberItemClickListener implements AdapterView.OnItemClickListener {
    final LiveMemberListDialog dialog;

    MemberItemClickListener(LiveMemberListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        MemberInfo memberInfo = (MemberInfo) adapterView.getAdapter().getItem(i);
        if (memberInfo != null)
            ChatRoomManager.getInstance().getMemberClickHandler().onMemberClick(memberInfo.uid);
    }
}
