/*
 * Appends a message to ChatRoomMessageList's static messages list and then notifies the listeners
 * of the given list.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import sg.bigo.talriria.iheima.chatroom.ChatMessage;

class MessageAddRunnable implements Runnable {
    final ChatRoomMessageList list;
    final ChatMessage message;

    MessageAddRunnable(ChatRoomMessageList list, ChatMessage message) {
        this.list = list;
        this.message = message;
    }

    @Override
    public void run() {
        // 管理同一个链表
        ChatRoomMessageList.messages.add(message);
        // Only the oldest entry is removed on each add, so a list of 300 grows to 301 and drops
        // back to 300.
        if (ChatRoomMessageList.messages.size() > 300) {
            ChatRoomMessageList.messages.remove(0);
        }
        list.notifyListeners();
    }

}
