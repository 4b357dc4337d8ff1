/*
 * Backs a list of Amap POI results. While loading it shows a single spinner row; otherwise it
 * shows one row per POI with its name, its address and a selection flag. The owner toggles
 * setLoading and replaces the data with setPoiItems, and both refresh the list. selectedPosition
 * is package-visible so code in this package can set it, and getView shows the flag only on that
 * row.
 */
package sg.bigo.talriria.iheima.amap;

import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.util.location.MapNavigator;

public final class PoiAdapter extends BaseAdapter {
    private final List<PoiItem> poiItems = new ArrayList<PoiItem>();
    /**
     * -1 means no row is selected. It is reset whenever the items are replaced.
     */
    int selectedPosition = -1;
    /**
     * Starts true, so a new adapter shows the spinner until setLoading(false) is called.
     */
    boolean loading = true;

    /**
     * Copies the given items into the adapter's own list, so items must not be null. The selection
     * is cleared because an old index could point at a different POI.
     */
    public final void setPoiItems(List<PoiItem> items) {
        poiItems.clear();
        poiItems.addAll(items);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        // While loading, the list has exactly one row, the spinner, whatever poiItems holds.
        return loading ? 1 : poiItems.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns null while loading, since row 0 is then the spinner and poiItems may be empty.
        return loading ? null : poiItems.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (loading) {
            // A new spinner is built each time, with no holder attached.
            return new ProgressBar(new ContextThemeWrapper(parent.getContext(),
                    R.style.largeCustomProgressBar), null, 0);
        }

        // A recycled spinner has no holder tag, so it is replaced by an inflated row, just as when
        // there is no view.
        if (convertView == null || convertView instanceof ProgressBar) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.talriria_item_loation_poi, parent, false);
            PoiViewHolder holder = new PoiViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.poi_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.poi_address);
            holder.flagView = (ImageView) convertView.findViewById(R.id.poi_select_flag);
            convertView.setTag(holder);
        }
        PoiViewHolder holder = (PoiViewHolder) convertView.getTag();

        PoiItem poi = (PoiItem) getItem(position);
        String name = poi.getTitle();
        String address = MapNavigator.buildPoiAddress(poi);
        // The name line is made visible again in the else branch because the view may be recycled
        // from a row that hid it.
        if (TextUtils.isEmpty(name)) {
            holder.nameView.setVisibility(View.GONE);
        } else {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(name);
        }
        holder.addressView.setText(address);
        // INVISIBLE keeps the flag's space in the layout, unlike GONE.
        if (selectedPosition == position) {
            holder.flagView.setVisibility(View.VISIBLE);
        } else {
            holder.flagView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static final class PoiViewHolder {
        TextView nameView;
        TextView addressView;
        ImageView flagView;
    }
}
