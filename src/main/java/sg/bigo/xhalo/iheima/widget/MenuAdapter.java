/*
 * List adapter for a menu dialog. It holds the item strings, with an optional cancel entry
 * appended last, and keeps a parallel array of row types that picks the layout each row inflates.
 * Rows are recycled through a ViewHolder tag that records its type, so a recycled view is reused
 * only for a row of the same type.
 */
package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;

class MenuAdapter extends BaseAdapter {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CANCEL = 3;
    
    private Context context;
    
    private List<String> items;
    private int[] itemTypes;
    private boolean firstItemDisabled = false;
    
    public MenuAdapter(Context context, String title, String[] items, String footer, String cancel) {
        if(items != null && items.length != 0) {
            this.items = toList(items);
        } else {
            this.items = new ArrayList<String>();
        }
        // One slot per item plus one for a possible cancel entry. Slots default to TYPE_NORMAL
        // (0), and only the cancel slot is set explicitly. Example: three items and a cancel label
        // give [0,0,0,3], with items holding four strings.
        itemTypes = new int[this.items.size() + 1];
        this.context = context;
        
        // A null or empty cancel label adds no row, so getCount equals the item count.
        if (cancel != null && !cancel.equals("")) {
            itemTypes[this.items.size()] = TYPE_CANCEL;
            this.items.add(cancel);
        }
    }
    
    private ArrayList<String> toList(String[] items) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < items.length; i++) {
            list.add(items[i]);
        }
        return list;
    }
    
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public boolean isEnabled(int position) {
        // When firstItemDisabled is set, the first row cannot be clicked. Otherwise BaseAdapter's
        // default applies.
        if (position == 0 && firstItemDisabled) {
            return false;
        }
        return super.isEnabled(position);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = (String) getItem(position);
        int type = itemTypes[position];
        View itemView;
        ViewHolder holder;
        // A new view is built when there is nothing to recycle or the recycled view was made for
        // another row type. This keeps a cancel layout from showing a normal item.
        if (convertView == null || ((ViewHolder) convertView.getTag()).type != type) {
            holder = new ViewHolder();
            itemView = convertView;
            // The row type picks the layout. The holder caches popup_text from it.
            if (type == TYPE_CANCEL) {
                itemView = View.inflate(context, R.layout.talriria_alert_dialog_menu_list_layout_cancel, null);
            } else if (type == TYPE_NORMAL) {
                itemView = View.inflate(context, R.layout.talriria_alert_dialog_menu_list_layout, null);
            }
            holder.text = (TextView) itemView.findViewById(R.id.popup_text);
            holder.type = type;
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every call because a recycled view still shows its previous row's
        // text.
        holder.text.setText(item);
        return itemView;
    }
    
    static class ViewHolder {
        TextView text;
        int type;
    }
}
