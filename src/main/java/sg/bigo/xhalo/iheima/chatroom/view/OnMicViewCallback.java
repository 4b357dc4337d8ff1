package sg.bigo.xhalo.iheima.chatroom.view;

import java.util.List;

/**
 * The mic seat view as the call side drives it: toasts and the speaking ripples.
 */
public interface OnMicViewCallback {
    void makeToast(int stringRes);

    void showImSpeaking(int delayTime);

    void showOnMicSpeaking(List<Integer> speakingUids);
}
