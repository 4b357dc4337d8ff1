/*
 * Binds a list of FollowContactInfoStruct records to list rows, showing each record's name, its
 * follow time formatted by TimeFormatUtil, and a fixed gold icon. Callers fill the package-visible
 * items list directly and then call notifyDataSetChanged. getView reads each row through getItem,
 * so a position outside the list yields null and the row's views are left as they were.
 */
package sg.bigo.xhalo.iheima.settings.account;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;

public final class FollowDetailAdapter extends BaseAdapter {
    private Context context;
    /**
     * Package-visible and changed in place by the owning fragment. It starts empty rather than
     * null, so getCount reports its size from the start.
     */
    List<FollowContactInfoStruct> items = new ArrayList<>();

    public FollowDetailAdapter(Context context) {
        this.context = context;
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.items == null ? 0 : this.items.size();
    }

    @Override // android.widget.Adapter, android.widget.SpinnerAdapter
    public final Object getItem(int i) {
        // Negative and past-the-end positions both return null instead of throwing. For example, i
        // = 3 on a three-item list gives null.
        if (this.items == null || i < 0) {
            return null;
        }
        if (i >= this.items.size()) {
            return null;
        }
        return this.items.get(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        return 0L;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        DetailViewHolder detailViewHolder;
        Object item = getItem(i);
        // Each row is inflated once and then reused. The holder stored as the view's tag means
        // recycled rows skip the findViewById lookups.
        if (view == null) {
            view = View.inflate(this.context, R.layout.talriria_layout_account_detail_item, null);
            detailViewHolder = new DetailViewHolder();
            detailViewHolder.content = (TextView) view.findViewById(R.id.tv_detail_content);
            detailViewHolder.time = (TextView) view.findViewById(R.id.tv_detail_time);
            detailViewHolder.count = (TextView) view.findViewById(R.id.item_account_count);
            detailViewHolder.typeIcon = (ImageView) view.findViewById(R.id.iv_account_type);
            view.setTag(detailViewHolder);
        } else {
            detailViewHolder = (DetailViewHolder) view.getTag();
        }
        // The instanceof check also rejects null, so a missing item leaves the row unchanged.
        if (item instanceof FollowContactInfoStruct) {
            FollowContactInfoStruct followContactInfoStruct = (FollowContactInfoStruct) item;
            detailViewHolder.content.setText(followContactInfoStruct.name);
            detailViewHolder.time.setText(TimeFormatUtil.formatDate(followContactInfoStruct.followTime));
            detailViewHolder.typeIcon.setImageResource(R.drawable.talriria_ic_gold_s);
        }
        return view;
    }

    final class DetailViewHolder {
        TextView content;
        TextView count;
        TextView time;
        ImageView typeIcon;

        DetailViewHolder() {
        }
    }
}
