/*
 * Binds recharge options (VRechargeInfo) to list rows. Each row shows the option's name, an
 * optional bracketed description, an image from a URL or a default drawable, and the price as
 * amount divided by 100. The selection is kept as an index in the public selectedIndex field:
 * getView puts a check image on the row at that index, and getSelectedProduct returns the product
 * at it. Callers that change selectedIndex or products must call notifyDataSetChanged so the rows
 * are redrawn.
 */
package sg.bigo.xhalo.iheima.settings.adapter;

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

import sg.bigo.common.StringFormatter;
import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.sdk.module.vip.VRechargeInfo;

import com.android.volley.toolbox.NetworkImageView;

public final class VipProductAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Public and holds the caller's list reference as given. It may be null, which getCount and
     * getItem treat as empty.
     */
    public List<VRechargeInfo> products;
    /**
     * Defaults to 0, so the first product is selected until a caller changes it.
     */
    public int selectedIndex = 0;

    final class ViewHolder {
        public TextView amount;
        public TextView description;
        public TextView diamondCount;
        public ImageView selectIcon;
        public NetworkImageView typeIcon;

        ViewHolder() {
        }
    }

    public VipProductAdapter(Context context, List<VRechargeInfo> data) {
        this.context = context;
        this.products = data;
        // The literal "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        return this.products != null ? this.products.size() : 0;
    }

    @Override // android.widget.Adapter, android.widget.SpinnerAdapter
    public final Object getItem(int i) {
        // Past-the-end positions return null instead of throwing.
        if (this.products == null || i >= this.products.size()) {
            return null;
        }
        return this.products.get(i);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.talriria_layout_vip_product_item, (ViewGroup) null);
            viewHolder = new ViewHolder();
            viewHolder.diamondCount = (TextView) view.findViewById(R.id.tv_diamond_count);
            viewHolder.description = (TextView) view.findViewById(R.id.tv_description);
            viewHolder.amount = (TextView) view.findViewById(R.id.tv_item_amount);
            viewHolder.selectIcon = (ImageView) view.findViewById(R.id.rb_item_select);
            viewHolder.typeIcon = (NetworkImageView) view.findViewById(R.id.iv_diamond_type);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Reads the list directly, so products must be non-null here. ListView only asks for
        // positions below getCount.
        VRechargeInfo vRechargeInfo = this.products.get(i);
        if (!TextUtils.isEmpty(vRechargeInfo.rechargeName)) {
            viewHolder.diamondCount.setText(vRechargeInfo.rechargeName);
        }
        // The URL must be non-empty and pass URLUtil.isValidUrl to be loaded through the no-cache
        // loader. Otherwise the row shows the bundled talriria_diamond_1 drawable.
        if (!TextUtils.isEmpty(vRechargeInfo.imageUrl) && URLUtil.isValidUrl(vRechargeInfo.imageUrl)) {
            viewHolder.typeIcon.setImageUrl(vRechargeInfo.imageUrl, ImageCacheManager.getInstance().noCacheLoader);
        } else {
            viewHolder.typeIcon.setImageResource(R.drawable.talriria_diamond_1);
        }
        if (!TextUtils.isEmpty(vRechargeInfo.description)) {
            viewHolder.description.setText(StringFormatter.format(R.string.talriria_vip_bracket, vRechargeInfo.description));
            viewHolder.description.setVisibility(0);
        }
        // amount is divided by 100.0f before formatting. For example, 600 becomes 6.0, which is
        // passed to the talriria_vip_currency_cny string.
        viewHolder.amount.setText(StringFormatter.format(R.string.talriria_vip_currency_cny, Float.valueOf(vRechargeInfo.amount / 100.0f)));
        // Only the row at selectedIndex gets the check drawable. Resource id 0 clears the image on
        // every other row, including recycled ones.
        if (i == this.selectedIndex) {
            viewHolder.selectIcon.setImageResource(R.drawable.talriria_check_hock_mormal);
        } else {
            viewHolder.selectIcon.setImageResource(0);
        }
        return view;
    }

    public final VRechargeInfo getSelectedProduct() {
        // Returns null for a null list or an index at or past its size. For example, selectedIndex
        // 3 with three products gives null.
        if (this.products == null || this.selectedIndex >= this.products.size()) {
            return null;
        }
        return this.products.get(this.selectedIndex);
    }
}
