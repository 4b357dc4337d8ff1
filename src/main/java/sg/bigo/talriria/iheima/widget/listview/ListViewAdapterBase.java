package sg.bigo.talriria.iheima.widget.listview;

import android.widget.BaseAdapter;

/**
 * The list adapters' base: the list tells it which rows are on screen (onDataRangeChanged) and
 * whether it is busy scrolling, so a subclass can load only what shows and redraw once it settles.
 */
public abstract class ListViewAdapterBase extends BaseAdapter {
    private boolean busy;

    public void onDataRangeChanged(int start, int end) {
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }
}
