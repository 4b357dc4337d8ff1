/*
 * Keeps a fragment and a BlurredLayout from construction and reads the fragment's livePrepareView
 * only when the click arrives.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.view.View;

import sg.bigo.talriria.iheima.widget.imageview.BlurredLayout;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomVoiceFragment;

/**
 * Hides the live prepare view and the blurred layout together on one click.
 */
class HideBannerClickListener implements View.OnClickListener {
    final ChatRoomVoiceFragment fragment;
    final BlurredLayout layout;
    HideBannerClickListener(ChatRoomVoiceFragment fragment, BlurredLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }
    @Override
    public void onClick(View v) {
        // GONE rather than INVISIBLE, so neither view keeps its layout space, and this class never
        // shows them again.
        fragment.livePrepareView.setVisibility(View.GONE);
        layout.setVisibility(View.GONE);
    }
}
