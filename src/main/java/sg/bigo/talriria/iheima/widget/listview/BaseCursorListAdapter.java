package sg.bigo.talriria.iheima.widget.listview;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;

/**
 * A cursor adapter that knows the list's scroll state (setState, isIdle) and the visible range
 * (onRangeChanged), so subclasses redraw what a pull brought in only once the list is still.
 * Rows are made by createItemView and filled by bindView(View, Cursor).
 */
public abstract class BaseCursorListAdapter extends CursorAdapter implements ListContext {
    protected Context context;
    private int state = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    protected int firstVisibleItem;
    protected int visibleItemCount;
    /** The cursor shown, for a row that looks at the next one while it binds. */
    protected Cursor dataCursor;

    public BaseCursorListAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        this.context = context;
        this.dataCursor = cursor;
    }

    @Override
    public Cursor swapCursor(Cursor cursor) {
        dataCursor = cursor;
        return super.swapCursor(cursor);
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    public void setScrollState(int state) {
        setState(state);
    }

    /** Shows the rows of cursor (none for null), closing the cursor shown before. */
    public void updateCursor(Cursor cursor) {
        changeCursor(cursor);
    }

    @Override
    public boolean isIdle() {
        return state == AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    }

    @Override
    public void onRangeChanged(int firstVisibleItem, int visibleItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
    }

    @Override
    public void onLoadingChanged(boolean loading) {
    }

    /** A cursor holds every row at once: there is no further page. */
    @Override
    public boolean hasMore() {
        return false;
    }

    public abstract View createItemView(Context context, Cursor cursor, ViewGroup parent);

    public abstract void bindView(View view, Cursor cursor);

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        return createItemView(context, cursor, parent);
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        bindView(view, cursor);
    }
}
