/*
 * Backs a list of VIP recharge products, with one row per VRechargeInfo and one row marked as
 * selected. Rows are recycled through a ViewHolder kept in the view's tag. Each row shows the
 * diamond count, an optional bracketed description, a network or bundled icon and the price
 * converted from cents. The selection is a plain index read by getSelectedItem, and setItems swaps
 * the whole list and redraws.
 */
package sg.bigo.talriria.iheima.settings.vip;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalolib.iheima.image.ImageManager;
import sg.bigo.xhalolib.sdk.module.vip.VRechargeInfo;

import com.android.volley.toolbox.NetworkImageView;

public class VipProductAdapter extends BaseAdapter {
	/**
	 * Divisor for the price: 1999 becomes 19.99 before it is passed to the currency format string.
	 */
	public static final float CENT_PER_UNIT = 100;

	private Context context;
	private LayoutInflater inflater; 
	private List<VRechargeInfo> items;
	/**
	 * Index of the marked row, starting at the first; setItems does not reset it when the list is
	 * replaced.
	 */
	private int selectedIndex = 0;

	class ViewHolder {
		public TextView diamondCount;
		public TextView description;
		public TextView amount;
		public ImageView selectIcon;
		public NetworkImageView icon;
		
		public void bindViews(View view) {
			diamondCount = (TextView) view.findViewById(R.id.tv_diamond_count);
			description = (TextView) view.findViewById(R.id.tv_description);
			amount = (TextView) view.findViewById(R.id.tv_item_amount);
			selectIcon = (ImageView) view.findViewById(R.id.rb_item_select);
			icon = (NetworkImageView) view.findViewById(R.id.iv_diamond_type);
		}
	}
	
	public VipProductAdapter(Context ctx, List<VRechargeInfo> data) {
		this.context = ctx;
		this.items = data;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setItems(List<VRechargeInfo> data) {
		this.items = data;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A null list or a position past the end gives null instead of throwing.
		return items != null && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A fresh row inflates the layout and stores its holder in the tag; a recycled row reuses
		// that holder and skips the findViewById lookups.
		if (convertView == null) {
			convertView = createItemView();
			
			holder = new ViewHolder();
			holder.bindViews(convertView);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		VRechargeInfo info = items.get(position);
		if (!TextUtils.isEmpty(info.diamondCount)) {
			holder.diamondCount.setText(info.diamondCount);
		}
		
		// Only a non-empty, valid URL is loaded over the network, through the no-cache loader;
		// otherwise the bundled diamond drawable is shown.
		if (!TextUtils.isEmpty(info.iconUrl) && URLUtil.isValidUrl(info.iconUrl)) {
			holder.icon.setImageUrl(info.iconUrl, ImageManager.getInstance().getNoCacheImageLoader());
		} else {
			holder.icon.setImageResource(R.drawable.talriria_diamond_1);
		}
		
		// The description is wrapped by the bracket format string and then made visible.
		if (!TextUtils.isEmpty(info.description)) {
			holder.description.setText(context.getString(R.string.talriria_vip_bracket, info.description));
			holder.description.setVisibility(View.VISIBLE);
		}
		// price is stored in cents
		holder.amount.setText(context.getString(R.string.talriria_vip_currency_cny, (float)info.price / CENT_PER_UNIT));

		// Resource id 0 clears the check mark on unselected rows.
		if (position == selectedIndex) {
			holder.selectIcon.setImageResource(R.drawable.talriria_check_hock_mormal);
		} else {
			holder.selectIcon.setImageResource(0);
		}
		
		return convertView;
	}
	
	/**
	 * Only stores the index; the rows change their mark after the list redraws, for example
	 * through notifyDataSetChanged or setItems.
	 */
	public void setSelectedIndex(int index) {
		this.selectedIndex = index;
	}
	
	/**
	 * Null when no list is set or when the stored index is past the end of the list.
	 */
	public VRechargeInfo getSelectedItem() {
		return items != null && selectedIndex < items.size() ? items.get(selectedIndex) : null;
	}

	private View createItemView() {
		return inflater.inflate(R.layout.talriria_layout_vip_product_item, null);
	}
}
