/*
 * An ArrayList that is filled at construction with the three column names nick_name, data1 and
 * data2, and that keeps a reference to the helper passed in.
 */
package com.yy.iheima.chatroom;

import java.util.ArrayList;
import sg.bigo.talriria.iheima.chatroom.ChatRoomMemberInfosCacheHelper;

class ChatRoomMemberInfosCacheHelper$1 extends ArrayList<String> {
    final ChatRoomMemberInfosCacheHelper helper;

    ChatRoomMemberInfosCacheHelper$1(ChatRoomMemberInfosCacheHelper helper) {
        this.helper = helper;
        this.add("nick_name");
        this.add("data1");
        this.add("data2");
    }
}
