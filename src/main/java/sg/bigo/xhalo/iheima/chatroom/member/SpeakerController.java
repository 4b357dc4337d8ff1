package sg.bigo.xhalo.iheima.chatroom.member;

import android.content.Context;
import android.media.AudioManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.xhalo.iheima.chatroom.listener.SpeakerListener;
import sg.bigo.xhalo.iheima.widget.ChatRoomBottomFucView;

/**
 * Loudspeaker of the room: state 0 speaker on, 1 speaker off (earpiece), 2 speaker on by the
 * route. The bottom bars that show the switch are kept here and redrawn on a change; the
 * SpeakerListener screens are told whether the earpiece is in use.
 */
public class SpeakerController extends BaseController<SpeakerListener> {
    private int speakerState = 0;
    private final List<ChatRoomBottomFucView> speakerViews = new CopyOnWriteArrayList<>();

    public int getSpeakerState() {
        return speakerState;
    }

    public void setSpeakerState(int state) {
        if (state == 1) {
            disableSpeaker();
        } else {
            enableSpeaker();
        }
        speakerState = state;
        updateViews();
    }

    public void addSpeakerView(ChatRoomBottomFucView view) {
        if (view != null && !speakerViews.contains(view)) {
            speakerViews.add(view);
            view.setSpeakerState(speakerState);
        }
    }

    public void removeSpeakerView(ChatRoomBottomFucView view) {
        speakerViews.remove(view);
    }

    /** Applies the current state when the room's audio starts. */
    public void start() {
        setSpeakerState(speakerState);
    }

    public void enableSpeaker() {
        route(true);
        speakerState = 0;
        updateViews();
    }

    public void disableSpeaker() {
        route(false);
        speakerState = 1;
        updateViews();
    }

    private void route(boolean speakerOn) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio != null) {
            audio.setSpeakerphoneOn(speakerOn);
        }
    }

    private void updateViews() {
        for (ChatRoomBottomFucView view : speakerViews) {
            view.setSpeakerState(speakerState);
        }
        for (SpeakerListener listener : listeners) {
            listener.onEarpieceModeChanged(speakerState == 1);
        }
    }

    @Override
    public void clear() {
        super.clear();
        speakerViews.clear();
    }
}
