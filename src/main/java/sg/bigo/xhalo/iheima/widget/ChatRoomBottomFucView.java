package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import sg.bigo.xhalo.R;

/**
 * Bottom function bar of the room screen. Its children (change-room button, speaker switch,
 * unread badge) come from the layout; the bar shows the room kind, the game mode and the speaker
 * state (the switch carries the state as its tag).
 */
public class ChatRoomBottomFucView extends LinearLayout {
    private boolean randomRoom;
    private boolean gameMode;

    public ChatRoomBottomFucView(Context context) {
        super(context);
    }

    public ChatRoomBottomFucView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A random room shows the change-room button. */
    public void setRoomMode(boolean randomRoom) {
        this.randomRoom = randomRoom;
        updateChangeButton();
    }

    public void enterGameMode() {
        gameMode = true;
        updateChangeButton();
    }

    public void exitGameMode() {
        gameMode = false;
        updateChangeButton();
    }

    public void setSpeakerState(int state) {
        View speaker = findViewById(R.id.tv_random_room_speaker);
        if (speaker != null) {
            speaker.setTag(state);
            speaker.setBackgroundResource(state == 1 ? R.drawable.talriria_room_speaker_off
                    : R.drawable.talriria_room_speaker_on);
        }
    }

    private void updateChangeButton() {
        View change = findViewById(R.id.tv_random_room_change);
        if (change != null) {
            change.setVisibility(randomRoom && !gameMode ? View.VISIBLE : View.GONE);
        }
    }
}
