package sg.bigo.xhalo.iheima.widget;

/**
 * Callback that receives a newly selected index.
 */
public interface OnIndexChangedListener {
    public void onIndexChanged(int index);
}
