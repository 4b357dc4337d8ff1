/*
 * Draws a vertical column of section labels and turns touches on it into section picks. The labels
 * come from the list adapter's SectionIndexer, found behind a HeaderViewListAdapter wrapper if
 * there is one. When there is no indexer, or it has no sections, the labels fall back to # and A
 * to Z. Each move to a new section scrolls the list there when jumping is on and calls the
 * listener; lifting or cancelling the touch resets the current section and reports the release.
 */
package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The index bar beside a list: the sections' letters top to bottom. Touching a letter reports its
 * section and, when jumping is on, scrolls the list to it; lifting the finger reports the release.
 */
public class AlphabetBar extends View {

    public interface OnSectionChangedListener {
        void onSectionChanged(int section);

        void onSectionReleased();
    }

    /**
     * The 27 fallback labels, used when no indexer supplies sections.
     */
    static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;
    private boolean shouldJump = true;
    private OnSectionChangedListener listener;
    /**
     * The section last reported. It is -1 between touches, so the first section touched is always
     * reported.
     */
    private int current = -1;

    public AlphabetBar(Context context) {
        this(context, null);
    }

    public AlphabetBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    public void setShouldJump(boolean shouldJump) {
        this.shouldJump = shouldJump;
    }

    public void setOnSectionChangedListener(OnSectionChangedListener listener) {
        this.listener = listener;
    }

    Object[] sections() {
        SectionIndexer indexer = indexer();
        Object[] s = indexer == null ? null : indexer.getSections();
        // A null or empty array also falls back, so callers can divide by the length without
        // meeting zero.
        return s != null && s.length > 0 ? s : LETTERS;
    }

    SectionIndexer indexer() {
        if (listView == null) {
            return null;
        }
        Adapter adapter = listView.getAdapter();
        // A list with headers or footers wraps its adapter, so the indexer is looked for on the
        // wrapped adapter.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Object[] s = sections();
        // Each label gets an equal slice h of the height, with its baseline a quarter slice above
        // the slice bottom. For example, 27 labels on 540 px give h = 20, and the first baseline
        // sits at 15.
        float h = (float) getHeight() / s.length;
        for (int i = 0; i < s.length; i++) {
            canvas.drawText(String.valueOf(s[i]), getWidth() / 2f, h * (i + 1) - h / 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            current = -1;
            if (listener != null) {
                listener.onSectionReleased();
            }
            return true;
        }
        int count = sections().length;
        // Maps the touch y to a slice and clamps it, so dragging above or below the bar still
        // picks the first or last section. For example, y = 300 on 540 px with 27 labels gives 300
        // / 540 * 27 = 15, which is section 15.
        int section = Math.max(0, Math.min(count - 1, (int) (event.getY() / getHeight() * count)));
        // Only a change of section acts, so moving within one slice neither scrolls again nor
        // repeats the callback.
        if (section != current) {
            current = section;
            SectionIndexer indexer = indexer();
            if (shouldJump && indexer != null) {
                // Section positions count adapter rows only, so the list's header count is added
                // to land on the right row.
                listView.setSelection(indexer.getPositionForSection(section) + listView.getHeaderViewsCount());
            }
            if (listener != null) {
                listener.onSectionChanged(section);
            }
        }
        return true;
    }
}
