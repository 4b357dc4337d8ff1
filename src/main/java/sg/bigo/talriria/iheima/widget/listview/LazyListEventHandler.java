/*
 * Wraps each row in a horizontal LinearLayout: getView(int, View, ViewGroup) reuses or builds that
 * layout, asks the subclass's context-taking getView for the content and, where isRightViewEnabled
 * holds, getRightView for a menu beside it. It then attaches click and long-click listeners that
 * forward to the listeners set here.
 */
package sg.bigo.talriria.iheima.widget.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * A list adapter whose rows are a content view (getView with a context) and, for rows where
 * isRightViewEnabled holds, a menu view on the right (getRightView). The adapter, not the list,
 * holds the row click and long-click listeners and reports them with the list as parent.
 */
public abstract class LazyListEventHandler extends BaseAdapter {

    public interface LazyListEventListener {
        void onItemSlideMenuClick(AdapterView<?> parent, View slideMenu, boolean menuConfirmed, int position);
    }

    protected AdapterView.OnItemClickListener onItemClickListener;
    protected AdapterView.OnItemLongClickListener onItemLongClickListener;
    protected LazyListEventListener onItemSlideMenuClickListener;

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        onItemClickListener = l;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener l) {
        onItemLongClickListener = l;
    }

    public void setOnItemSlideMenuClickListener(LazyListEventListener l) {
        onItemSlideMenuClickListener = l;
    }

    public abstract View getView(Context context, int position, View convertView, ViewGroup parent);

    public View getRightView(Context context, int position, View convertView, ViewGroup parent) {
        return null;
    }

    public boolean isRightViewEnabled(int position) {
        return false;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        Context context = parent.getContext();
        // The cast relies on convertView being a row this method built, since the list only hands
        // back views this adapter returned.
        LinearLayout row = (LinearLayout) convertView;
        View oldContent = null;
        View oldRight = null;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            // The old content and right view go back to the subclass as its convertView so they
            // can be reused; a right view exists only when the row had two children.
            oldContent = row.getChildAt(0);
            oldRight = row.getChildCount() > 1 ? row.getChildAt(1) : null;
            row.removeAllViews();
        }
        View content = getView(context, position, oldContent, row);
        // Width 0 with weight 1 lets the content take whatever width the right view leaves.
        row.addView(content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        if (isRightViewEnabled(position)) {
            View right = getRightView(context, position, oldRight, row);
            if (right != null) {
                row.addView(right);
            }
        }
        // Position and id are captured at bind time; a recycled row passes through here again, so
        // its listeners are replaced with ones for its new position.
        final long id = getItemId(position);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null && parent instanceof AdapterView) {
                    onItemClickListener.onItemClick((AdapterView<?>) parent, v, position, id);
                }
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener, or a parent that is not an AdapterView, the long click returns
                // false and is not consumed.
                return onItemLongClickListener != null && parent instanceof AdapterView
                        && onItemLongClickListener.onItemLongClick((AdapterView<?>) parent, v, position, id);
            }
        });
        return row;
    }
}
