package sg.bigo.xhalo.iheima.chatroom;

/**
 * Ends a room event message's time on the topic switcher: the saved event text comes back.
 */
class HideTopicRunnable implements Runnable {
    final ChatRoomMainPageFragment fragment;

    HideTopicRunnable(ChatRoomMainPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.topicSwitcher.setText(fragment.eventText);
    }
}
