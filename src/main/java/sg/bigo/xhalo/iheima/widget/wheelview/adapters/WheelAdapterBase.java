/*
 * Renames the text adapter's hooks. getItemsCount forwards to getItemCount, and getItem forwards
 * to getItemView, whose default is the text adapter's own getItem, so a subclass overrides only
 * the per-position names.
 */
package sg.bigo.xhalo.iheima.widget.wheelview.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** The text adapter in the form with item views and counts named per position. */
public abstract class WheelAdapterBase extends TextWheelAdapter {

    protected WheelAdapterBase(Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
    }

    public abstract int getItemCount();

    @Override
    public int getItemsCount() {
        return getItemCount();
    }

    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Calls super.getItem rather than getItem, because getItem here leads back to getItemView
        // and would recurse without end.
        return super.getItem(position, convertView, parent);
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        return getItemView(index, convertView, parent);
    }

    public void notifyDataChanged() {
        notifyDataChangedEvent();
    }
}
