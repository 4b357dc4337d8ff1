package sg.bigo.talriria.iheima.widget.listview;

import android.widget.BaseAdapter;

/**
 * The list adapters' base: it is told which rows are on screen (onDataRangeChanged) and whether
 * the list is busy scrolling, so a subclass can load only what shows and redraw once it settles.
 */
public abstract class ListViewAdapterBase extends BaseAdapter {
    private int firstVisible;
    private int lastVisible = -1;
    private boolean busy;

    public void onDataRangeChanged(int start, int end) {
        firstVisible = start;
        lastVisible = end;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }

    public int getFirstVisible() {
        return firstVisible;
    }

    public int getLastVisible() {
        return lastVisible;
    }
}
