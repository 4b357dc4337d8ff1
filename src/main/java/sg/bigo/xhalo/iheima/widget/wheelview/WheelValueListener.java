package sg.bigo.xhalo.iheima.widget.wheelview;

/** Told the index of the new current item. */
public interface WheelValueListener {
    void onValueChanged(int index);
}
