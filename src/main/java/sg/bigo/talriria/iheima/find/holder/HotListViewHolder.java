/*
 * Holds the same title, icon and nested RecyclerView as the alternate hot-list holder and
 * configures the nested list identically at construction.
 */
package sg.bigo.talriria.iheima.find.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import sg.bigo.common.DensityUtil;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.decoration.RecyclerViewAnimationsKt;
import sg.bigo.xhalo.iheima.widget.decoration.SpacingItemDecoration;

public final class HotListViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView hotList;
    public TextView titleView;
    public ImageView iconView;

    public HotListViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.tv_hot_title);
        hotList = (RecyclerView) view.findViewById(R.id.rv_hot_list);
        iconView = (ImageView) view.findViewById(R.id.icon);
        // Fixed size lets the list skip re-measuring itself when adapter content changes, and
        // turning off nested scrolling keeps it from joining the scrolling of an outer scrolling
        // parent.
        hotList.setHasFixedSize(true);
        ViewCompat.setNestedScrollingEnabled(hotList, false);
        int spacing = DensityUtil.dpToPx(8f);
        hotList.addItemDecoration(new SpacingItemDecoration(0, spacing, spacing * 2, spacing * 2));
        RecyclerViewAnimationsKt.disableItemAnimation(hotList);
    }
}
