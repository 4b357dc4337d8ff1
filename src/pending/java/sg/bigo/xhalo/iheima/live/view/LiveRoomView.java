package sg.bigo.xhalo.iheima.live.view;

/** A live room screen that the video controller drives. */
public interface LiveRoomView {

    /** Shows the video engine's debug text (developer mode). */
    void displayDebugInfo(String info);
}
