/*
 * Passes every click to the held fragment's enterLive and ignores which view was clicked, so one
 * instance can serve several views.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomVoiceFragment;

/**
 * Starts live mode on click.
 */
class ChatRoomButtonClickListener implements View.OnClickListener {

    final ChatRoomVoiceFragment fragment;

    ChatRoomButtonClickListener(ChatRoomVoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.enterLive();
    }

}
