/*
 * List adapter for package gifts, laid out three to a row with the same row-reuse scheme as the
 * store adapter. It holds GiftItem values, but only PackageGiftItem entries are drawn. They show
 * the wrapped gift's image, name and cost, plus a quantity badge taken from the package count.
 * Cells with no item, or with an item of another type, are hidden but keep their space. The click
 * listener reads the clicked PackageGiftItem from the cell's tag.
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

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.SaundProgressBar;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.GiftItem;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.PackageGiftItem;

public final class PackageGiftAdapter extends BaseAdapter {
    private Context context;
    private View.OnClickListener clickListener;
    private List<GiftItem> gifts = new ArrayList();

    static final class ViewHolder {
        SimpleDraweeView image;
        View itemView;
        View limitedBar;
        TextView nameText;
        SaundProgressBar publishBar;
        TextView progressText;
        TextView costText = null;
        TextView packageNumText = null;
    }

    public PackageGiftAdapter(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        this.clickListener = onClickListener;
    }

    public final void setGifts(List<? extends GiftItem> list) {
        this.gifts.clear();
        // Copies the elements, so later changes to the caller's list are not seen until setGifts
        // runs again.
        this.gifts.addAll(list);
        notifyDataSetChanged();
    }

    // Each row holds three gifts.
    @Override
    public final int getCount() {
        // Rounds up. For 4 items: 4 / 3 = 1, plus 1 for the remainder, giving 2 rows.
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
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.talriria_package_gift_item_store, viewGroup, false);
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
                viewHolder.packageNumText = (TextView) viewHolder.itemView.findViewById(R.id.tv_gift_package_num);
                viewHolder.itemView.setOnClickListener(this.clickListener);
                viewHolderArr2[i2] = viewHolder;
            }
            view.setTag(viewHolderArr2);
            viewHolderArr = viewHolderArr2;
        } else {
            // Reuse depends on the row's tag holding this ViewHolder array, set when the row was
            // first inflated.
            viewHolderArr = (ViewHolder[]) view.getTag();
        }
        for (int i3 = 0; i3 < 3; i3++) {
            // Row 1, cell 2 maps to item index 1 * 3 + 2 = 5.
            int giftIndex = (position * 3) + i3;
            if (giftIndex >= this.gifts.size()) {
                viewHolderArr[i3].itemView.setVisibility(View.INVISIBLE);
            } else {
                viewHolderArr[i3].itemView.setVisibility(View.VISIBLE);
                ViewHolder viewHolder2 = viewHolderArr[i3];
                GiftItem giftItem = this.gifts.get(giftIndex);
                // Only package entries carry giftInfo and packageInfo. Any other GiftItem at this
                // index leaves the cell hidden.
                if (giftItem instanceof PackageGiftItem) {
                    PackageGiftItem packageGiftItem = (PackageGiftItem) giftItem;
                    viewHolder2.itemView.setTag(giftItem);
                    viewHolder2.image.setImageURI(Uri.parse(packageGiftItem.giftInfo.url));
                    viewHolder2.nameText.setText(packageGiftItem.giftInfo.name);
                    if (packageGiftItem.giftInfo.vmTypeId == 1) {
                        viewHolder2.costText.setText(String.valueOf(packageGiftItem.giftInfo.vmCount) + "金币");
                    } else {
                        viewHolder2.costText.setText(String.valueOf(packageGiftItem.giftInfo.vmCount) + "钻石");
                    }
                    // A count of 1 or less hides the badge. Larger counts show "x" plus the
                    // number.
                    if (packageGiftItem.packageInfo.count > 1) {
                        String countText = "" + packageGiftItem.packageInfo.count;
                        // Counts longer than 8 digits are cut to their first 6 digits plus "...".
                        // For example, 123456789 shows as "x123456...".
                        if (countText.length() > 8) {
                            countText = countText.substring(0, 6) + "...";
                        }
                        viewHolder2.packageNumText.setText("x".concat(String.valueOf(countText)));
                        viewHolder2.packageNumText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder2.packageNumText.setVisibility(View.GONE);
                    }
                } else {
                    // The cell was just made visible above; it is hidden again here because it has
                    // no package data to show.
                    viewHolder2.itemView.setVisibility(View.INVISIBLE);
                }
            }
        }
        return view;
    }
}
