/*
 * When cached chat room member infos load, it redraws the search result list if the adapter exists
 * yet. The loaded map itself is not used here.
 */
package sg.bigo.xhalo.iheima;

import java.util.HashMap;

import sg.bigo.talriria.iheima.chatroom.ChatRoomMemberInfosCacheHelper;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;

class MemberListListener implements ChatRoomMemberInfosCacheHelper.MemberInfosCallback {

    final SearchActivity.SearchFragment fragment;

    MemberListListener(SearchActivity.SearchFragment searchFragment) {
        fragment = searchFragment;
    }

    @Override
    public void onMemberInfosLoaded(HashMap<Integer, SimpleChatRoomMemberInfoStruct> linstnerData) {
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

}
