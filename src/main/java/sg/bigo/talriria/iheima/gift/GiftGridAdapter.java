/*
 * Lays out a flat gift list as rows of three cells for an Android list view. setGifts copies the
 * given gifts into the adapter's own list and asks the view to redraw, getCount rounds the gift
 * count up to whole rows, and getView fills row r with the gifts at r*3, r*3+1 and r*3+2. Each
 * shown cell carries its gift as its view tag and uses the one shared click listener, so a click
 * handler reads the tapped gift from the view it receives. Rows themselves are disabled, so taps
 * reach only the cells.
 */
package sg.bigo.talriria.iheima.gift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.SaundProgressBar;
import sg.bigo.xhalolib.iheima.image.SquareNetworkImageView;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV2;

public class GiftGridAdapter extends BaseAdapter  {

    private Context context;
    private GiftManager displayHelper;
    /**
     * The adapter owns this list; setGifts refills it instead of keeping the caller's reference,
     * so later edits to the caller's list do not show until setGifts is called again.
     */
    private List<VGiftInfoV2> gifts = new ArrayList<VGiftInfoV2>();
    private View.OnClickListener clickListener;

    public GiftGridAdapter(Context context, View.OnClickListener clickListener){
        this.context = context;
        this.clickListener = clickListener;
        this.displayHelper = GiftManager.getInstance();
        
    }

    /**
     * The argument must not be null, since ArrayList.addAll throws on a null collection.
     */
    public void setGifts(List<VGiftInfoV2> gifts) {
        this.gifts.clear();
        this.gifts.addAll(gifts);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
    	// Ceiling division into rows of three: 7 gifts give 7/3 = 2 plus 1 for the remainder, so 3
    	// rows; 6 gives exactly 2; an empty list gives 0.
    	return ( gifts.size()/3 + (gifts.size() % 3 == 0 ? 0 : 1));
    }

    @Override
    public Object getItem(int position) {
        // A row stands for up to three gifts, so no single item or id is returned; the gift lives
        // in each cell's tag instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEnabled(int positon){
        // Returning false for every row keeps the list from treating a row as one clickable item,
        // leaving clicks to the cell listeners.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder[] holders;

        // Only a fresh row is inflated; a recycled row reuses the array of three holders stored in
        // its tag.
        if(convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.talriria_gift_item_store, parent, false);
            holders = new GiftViewHolder[3];
            for( int i = 0; i < 3; i++ ) {
                holders[i] = new GiftViewHolder();
                View itemView;
                // Cell index 0, 1 and 2 map to child0, child1 and child2 in the row layout.
                if( i == 0 ) itemView = convertView.findViewById(R.id.child0);
                else if( i == 1 ) itemView = convertView.findViewById(R.id.child1);
                else itemView = convertView.findViewById(R.id.child2);
                holders[i].itemView = itemView;

                holders[i].image = (SquareNetworkImageView) itemView.findViewById(R.id.img_gift);
                holders[i].nameText = (TextView) itemView.findViewById(R.id.tv_gift_name);
                holders[i].limitedBar = itemView.findViewById(R.id.rl_limited_gift_bar);
                holders[i].progressBar = (SaundProgressBar) itemView.findViewById(R.id.limited_gift_publish_bar);
                holders[i].progressText = (TextView) itemView.findViewById(R.id.tv_limited_gift_progress);
                holders[i].costText = (TextView) itemView.findViewById(R.id.tv_cost);
                itemView.setOnClickListener(clickListener);
            }
            convertView.setTag(holders);
        } else {
            // The cast holds only because every row view is built by the branch above, which
            // stores a GiftViewHolder array as the tag.
            holders = (GiftViewHolder[])convertView.getTag();
        }

        for( int i = 0; i < 3; i++ ) {
            // Cell i of a row shows gift position * 3 + i, so row 2 covers gifts 6 to 8. A short
            // last row hides the cells past the end of the list.
            int currentPos = position * 3 + i;
            if (currentPos >= gifts.size()) {
                // INVISIBLE still takes layout space, so the remaining cells of a short row keep
                // their columns; clearing the tag stops a recycled cell from reporting the gift it
                // showed before.
                holders[i].itemView.setVisibility(View.INVISIBLE);
                holders[i].itemView.setTag(null);
                continue;
            }
            GiftViewHolder holder = holders[i];
            holder.itemView.setVisibility(View.VISIBLE);

            // Gifts of type 4 swap the name for a progress bar with percentage text.
            if( gifts.get(currentPos).giftType == 4 ){
                holder.nameText.setVisibility(View.INVISIBLE);
                holder.limitedBar.setVisibility(View.VISIBLE);
                // A limit of 0 shows an empty bar and no text.
                if( gifts.get(currentPos).limit != 0 ) {
                    double progress = gifts.get(currentPos).progress;
                    double limit = gifts.get(currentPos).limit;
                    // The bar runs in thousandths: progress 3 of limit 8 sets 375 and, through the
                    // else branch, the text "37.5%"; progress at or past the limit shows "100%"
                    // rather than a figure such as "125.0%".
                    holder.progressBar.setProgress((int)((progress/limit)*1000));
                    if (progress >= limit) holder.progressText.setText("100%");
                    else
                        holder.progressText.setText((new DecimalFormat("0.0")).format((progress / limit) * 100) + "%");
                } else {
                    // The reset matters because a recycled cell may still show another gift's
                    // progress.
                    holder.progressBar.setProgress(0);
                    holder.progressText.setText("");
                }
            } else {
                // Both views are set back here because a recycled cell may last have shown a type
                // 4 gift.
                holder.nameText.setVisibility(View.VISIBLE);
                holder.limitedBar.setVisibility(View.GONE);
            }

            // The click listener reads this tag to learn which gift was tapped.
            holder.itemView.setTag(gifts.get(currentPos));
            holder.image.setDefaultImageResId(R.drawable.talriria_icon_gift);
            holder.image.setImageUrl(gifts.get(currentPos).imgUrl);
            holder.nameText.setText(gifts.get(currentPos).name);
            // A moneyType of 1 labels the price in gold coins, and any other value labels it in
            // diamonds.
            if( gifts.get(currentPos).moneyType == 1 ){
                holder.costText.setText(String.valueOf(gifts.get(currentPos).price) + "金币");
            }else{
                holder.costText.setText(String.valueOf(gifts.get(currentPos).price) + "钻石");
            }
        }
        return convertView;
    }

    /**
     * Views of one cell; each row keeps three of these in an array in its tag.
     */
    static class GiftViewHolder{

        View itemView;

        SquareNetworkImageView image;

        TextView nameText;

        TextView costText;

        View limitedBar;

        SaundProgressBar progressBar;

        TextView progressText;
    }

}
