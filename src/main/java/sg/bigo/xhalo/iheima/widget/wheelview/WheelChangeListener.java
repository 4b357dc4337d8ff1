package sg.bigo.xhalo.iheima.widget.wheelview;

/** Told when the wheel's current item changes. */
public interface WheelChangeListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
