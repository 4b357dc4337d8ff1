package sg.bigo.xhalo.iheima.widget.wheelview;

/** The start and stop of a turn, for callers that need not know which wheel turned. */
public interface WheelScrollListener {
    void onScrollingStarted();

    void onScrollingFinished();
}
