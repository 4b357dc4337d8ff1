/*
 * Maps LazyListEventHandler's hooks for subclasses: the row's content comes from bindView and the
 * right-hand menu from newView, gated by isSlideEnabled. The overrides are final, so subclasses
 * cannot bypass this mapping.
 */
package sg.bigo.talriria.iheima.widget.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

/**
 * A LazyListEventHandler whose right-hand menu (newView, shown where isSlideEnabled holds) reports
 * a tap as a confirmed slide-menu click; bindView makes the row's content.
 */
public abstract class BaseListAdapter extends LazyListEventHandler {

    public abstract boolean isSlideEnabled(int position);

    public abstract View newView(Context context, int position, View convertView, ViewGroup parent);

    public abstract View bindView(Context context, int position, View convertView, ViewGroup parent);

    @Override
    public final boolean isRightViewEnabled(int position) {
        return isSlideEnabled(position);
    }

    @Override
    public final View getView(Context context, int position, View convertView, ViewGroup parent) {
        return bindView(context, position, convertView, parent);
    }

    @Override
    public final View getRightView(Context context, final int position, View convertView, final ViewGroup parent) {
        View menu = newView(context, position, convertView, parent);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewGroup row = (ViewGroup) v.getParent();
                // The menu's parent is the LinearLayout row built by LazyListEventHandler.getView,
                // and that row's parent is the list; a click is reported only when both exist and
                // the list is an AdapterView, so a menu not attached to a list is ignored.
                if (onItemSlideMenuClickListener != null && row != null && row.getParent() instanceof AdapterView) {
                    onItemSlideMenuClickListener.onItemSlideMenuClick((AdapterView<?>) row.getParent(), v, true, position);
                }
            }
        });
        return menu;
    }
}
