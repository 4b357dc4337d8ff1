/*
 * ListView adapter that shows each gift as an image plus a name with a red count suffix. setGifts
 * replaces the backing list and triggers a redraw. getView reuses rows through a ViewHolder stored
 * as the view tag.
 */
package sg.bigo.xhalo.iheima.gift;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.image.SquareNetworkImageView;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfo;

public class GiftListAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<VGiftInfo> gifts = new ArrayList<VGiftInfo>();

	public GiftListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The list is copied into the adapter's own list, so later changes to src are not seen until
	 * the next call; a null src would throw on addAll.
	 */
	public void setGifts(List<VGiftInfo> src) {
		gifts.clear();
		gifts.addAll(src);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return gifts.size();
	}

	@Override
	public Object getItem(int position) {
		return gifts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids are not stable when setGifts reorders the data.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A new row is inflated only when there is no recycled view; recycled rows keep their
		// holder in the tag, which avoids repeated findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.talriria_item_vgift_info, parent, false);
			holder = new ViewHolder();
			holder.image = (SquareNetworkImageView) convertView.findViewById(R.id.img_gift);
			holder.name = (TextView) convertView.findViewById(R.id.tv_gift_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		VGiftInfo gift = gifts.get(position);

		// The default image and URL are set on every bind, so a recycled row never keeps the
		// previous gift's picture.
		holder.image.setDefaultImageResId(R.drawable.talriria_icon_gift);
		holder.image.setImageUrl(gift.url);

		SpannableStringBuilder sb = new SpannableStringBuilder();

		// TextUtils.isEmpty covers both null and "", so either case falls back to the fixed
		// placeholder name.
		if (TextUtils.isEmpty(gift.name)) {
			sb.append("神秘礼物");
		} else {
			sb.append(gift.name);
		}

		// For a count of 3 the suffix is " X3"; the span covers the whole suffix, so only the
		// count part is red and the name keeps the default color.
		SpannableString count = new SpannableString(" X" + gift.count);
		count.setSpan(new ForegroundColorSpan(Color.RED), 0, count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.append(count);

		holder.name.setText(sb);

		return convertView;
	}

	static class ViewHolder {
		SquareNetworkImageView image;
		TextView name;
	}

}
