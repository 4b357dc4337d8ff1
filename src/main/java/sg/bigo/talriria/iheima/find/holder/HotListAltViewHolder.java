/*
 * Looks up a title, an icon and a nested RecyclerView in an inflated row and sets the nested list
 * up once, when the holder is created, so rebinding the row never stacks extra decorations on it.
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

public final class HotListAltViewHolder extends RecyclerView.ViewHolder {
    public RecyclerView hotList;
    public TextView titleView;
    public ImageView iconView;

    public HotListAltViewHolder(View view) {
        super(view);
        titleView = (TextView) view.findViewById(R.id.tv_hot_title);
        hotList = (RecyclerView) view.findViewById(R.id.rv_hot_list);
        iconView = (ImageView) view.findViewById(R.id.icon);

        hotList.setHasFixedSize(true);
        ViewCompat.setNestedScrollingEnabled(hotList, false);
        // 8 dp converted for the screen density; at density 2 this is 16 px, so the decoration
        // gets 0, 16, 32 and 32.
        int spacing = DensityUtil.dpToPx(8f);
        hotList.addItemDecoration(new SpacingItemDecoration(0, spacing, spacing * 2, spacing * 2));
        RecyclerViewAnimationsKt.disableItemAnimation(hotList);
    }
}
