package sg.bigo.xhalo.iheima.chatroom.view;

import android.content.Context;
import android.util.AttributeSet;

import sg.bigo.xhalo.iheima.live.view.LiveVideoView;

/**
 * The small floating window of a voice (or game-live) room on the room list: the owner's avatar,
 * dragged around like the live video window (setDrag) and tapped to go back into the room.
 */
public class VoiceMinView extends LiveVideoView {
    public VoiceMinView(Context context) {
        super(context);
    }

    public VoiceMinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
