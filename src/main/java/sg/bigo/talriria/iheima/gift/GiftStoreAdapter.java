/*
 * List adapter for the gift store that lays gifts out three to a row. setGifts replaces the
 * adapter's own copy of the list and triggers a redraw. getView inflates a row once, builds one
 * holder per cell and keeps the three holders as the row's tag for reuse. Rows are disabled and
 * return no item; clicks are handled per cell by the shared click listener, which can read the
 * gift from the cell's tag. Cells past the end of the list are made invisible rather than removed,
 * so a short last row keeps its layout width.
 */
package sg.bigo.talriria.iheima.gift;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.SaundProgressBar;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV3;

public final class GiftStoreAdapter extends BaseAdapter {
    private Context context;
    private View.OnClickListener clickListener;
    private GiftManager controller;
    private List<VGiftInfoV3> gifts = new ArrayList();

    static final class ViewHolder {
        SimpleDraweeView image;
        View itemView;
        View limitedBar;
        TextView nameText;
        SaundProgressBar publishBar;
        TextView progressText;
        TextView costText = null;
    }

    public GiftStoreAdapter(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        this.clickListener = onClickListener;
        // Stored at construction but not read anywhere in this adapter.
        this.controller = GiftManager.getInstance();
    }

    public final void setGifts(List<VGiftInfoV3> list) {
        this.gifts.clear();
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list are not seen until setGifts runs again. A null list throws in addAll.
        this.gifts.addAll(list);
        notifyDataSetChanged();
    }

    // Each row holds three gifts.
    @Override
    public final int getCount() {
        // Rounds up. For 7 gifts: 7 / 3 = 2 full rows, plus 1 because 7 % 3 is 1, giving 3 rows.
        return (this.gifts.size() / 3) + (this.gifts.size() % 3 == 0 ? 0 : 1);
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final boolean isEnabled(int position) {
        return false;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder[] viewHolderArr;
        // A null view means no recycled row. Otherwise the holders saved as the row's tag are
        // reused, so the tag must always be this ViewHolder array.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.talriria_gift_item_store, viewGroup, false);
            ViewHolder[] viewHolderArr2 = new ViewHolder[3];
            for (int i2 = 0; i2 < 3; i2++) {
                ViewHolder viewHolder = new ViewHolder();
                if (i2 == 0) {
                    viewHolder.itemView = view.findViewById(R.id.child0);
                } else if (i2 == 1) {
                    viewHolder.itemView = view.findViewById(R.id.child1);
                } else {
                    viewHolder.itemView = view.findViewById(R.id.child2);
                }
                viewHolder.image = (SimpleDraweeView) viewHolder.itemView.findViewById(R.id.img_gift);
                viewHolder.nameText = (TextView) viewHolder.itemView.findViewById(R.id.tv_gift_name);
                viewHolder.limitedBar = viewHolder.itemView.findViewById(R.id.rl_limited_gift_bar);
                viewHolder.publishBar = (SaundProgressBar) viewHolder.itemView.findViewById(R.id.limited_gift_publish_bar);
                viewHolder.progressText = (TextView) viewHolder.itemView.findViewById(R.id.tv_limited_gift_progress);
                viewHolder.costText = (TextView) viewHolder.itemView.findViewById(R.id.tv_cost);
                viewHolder.itemView.setOnClickListener(this.clickListener);
                viewHolderArr2[i2] = viewHolder;
            }
            view.setTag(viewHolderArr2);
            viewHolderArr = viewHolderArr2;
        } else {
            viewHolderArr = (ViewHolder[]) view.getTag();
        }
        for (int i3 = 0; i3 < 3; i3++) {
            // Row 2, cell 1 maps to gift index 2 * 3 + 1 = 7.
            int giftIndex = (position * 3) + i3;
            if (giftIndex >= this.gifts.size()) {
                // INVISIBLE, not GONE, keeps the empty cell's space so the filled cells stay
                // aligned.
                viewHolderArr[i3].itemView.setVisibility(View.INVISIBLE);
            } else {
                viewHolderArr[i3].itemView.setVisibility(View.VISIBLE);
                ViewHolder viewHolder2 = viewHolderArr[i3];
                final VGiftInfoV3 vGiftInfoV3 = this.gifts.get(giftIndex);
                // Gifts in group 4 swap the name for a progress bar fed by reserved1 over
                // reserved2.
                if (vGiftInfoV3.groupId == 4) {
                    viewHolder2.nameText.setVisibility(View.INVISIBLE);
                    viewHolder2.limitedBar.setVisibility(View.VISIBLE);
                    // Guards the division; with reserved2 at 0 the bar is emptied and the text
                    // cleared.
                    if (vGiftInfoV3.reserved2 != 0) {
                        double d = vGiftInfoV3.reserved1;
                        double d2 = vGiftInfoV3.reserved2;
                        double d3 = d / d2;
                        // The bar is scaled by 1000. For reserved1 = 3 and reserved2 = 8, the
                        // ratio 0.375 gives progress 375 and the text "37.5%".
                        viewHolder2.publishBar.setProgress((int) (d3 * 1000.0d));
                        DecimalFormat decimalFormat = new DecimalFormat("0.0");
                        // At or past the total, the text is capped at "100%", while the bar still
                        // gets the raw ratio times 1000.
                        if (d >= d2) {
                            viewHolder2.progressText.setText("100%");
                        } else {
                            viewHolder2.progressText.setText(decimalFormat.format(d3 * 100.0d) + "%");
                        }
                    } else {
                        viewHolder2.publishBar.setProgress(0);
                        viewHolder2.progressText.setText("");
                    }
                } else {
                    viewHolder2.nameText.setVisibility(View.VISIBLE);
                    viewHolder2.limitedBar.setVisibility(View.GONE);
                }
                // The click listener finds the gift through this tag, so it is set on every
                // visible cell.
                viewHolder2.itemView.setTag(vGiftInfoV3);
                viewHolder2.image.setImageURI(Uri.parse(vGiftInfoV3.url));
                viewHolder2.nameText.setText(vGiftInfoV3.name);
                // vmTypeId 1 gets one currency label; every other value gets the second label.
                if (vGiftInfoV3.vmTypeId == 1) {
                    viewHolder2.costText.setText(String.valueOf(vGiftInfoV3.vmCount) + "金币");
                } else {
                    viewHolder2.costText.setText(String.valueOf(vGiftInfoV3.vmCount) + "钻石");
                }
            }
        }
        return view;
    }
}
