package sg.bigo.xhalo.iheima.widget.wheelview;

/** Told when the user starts and stops turning the wheel. */
public interface WheelScrollingListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
