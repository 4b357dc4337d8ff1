/*
 * Backs a list of recommended users, each row with an avatar, a name and a checkbox, and keeps
 * track of which users are ticked. replaceItems and appendItems fill the adapter's own list.
 * getView binds each row and falls back to the user info cache when an item lacks a name or
 * avatar. The checkbox listener writes each row's state into its item's visible flag, and
 * getCheckedItems collects the items with that flag set.
 */
package sg.bigo.talriria.iheima.community.mediashare;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.xhalo.iheima.community.mediashare.util.UserInfoCache;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.common.DensityUtil;
import sg.bigo.xhalolib.iheima.util.LogUtil;

/**
 * An adapter to show recomended focus list.
 * 
 */
public class ChooseFollowUserAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
	private static final String TAG = "ChooseFollowUserAdapter";
	/**
	 * Owned by the adapter: callers' lists are copied in, never kept. Each item's visible flag
	 * also serves as its checkbox state.
	 */
	List<MSRecomItemInfo> items = new ArrayList<MSRecomItemInfo>();
	Context context;
	// 适配器的holder
	ViewHolder holder;
	private long timestamp;
	// max width for TextView nameView
	private int maxTextWidth = 300;


	/**
	 * Same width rule as VideoLikeAdapter: on a 1080 px screen the name is never narrower than
	 * 540 px.
	 */
	public ChooseFollowUserAdapter(Context context) {
		this.context = context;
		
		// Screen width minus the small avatar, three left margins and 35 dp of fixed spacing; the
		// next lines raise the result to at least half the screen width.
		maxTextWidth = context.getResources().getDisplayMetrics().widthPixels
				- context.getResources().getDimensionPixelSize(R.dimen.talriria_avatar_small)
				- context.getResources().getDimensionPixelSize(R.dimen.talriria_list_item_margin_left) * 3
				- DensityUtil.dpToPx(15)
				- DensityUtil.dpToPx(20);
		int minWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
		maxTextWidth = Math.max(maxTextWidth, minWidth);
	}
	
	/**
	 * replace all items
	 * @param items
	 * @param timestamp 
	 */
	public void replaceItems(List<MSRecomItemInfo> items, long timestamp) {
		// Clears and refills instead of adopting the caller's list, so later changes to that list
		// don't reach the adapter. An empty list leaves no rows.
		this.items.clear();
		this.items.addAll(items);
		this.timestamp = timestamp;
		notifyDataSetChanged();
	}

	/**
	 * append items
	 * 
	 * @param items
	 */
	public void appendItems(List<MSRecomItemInfo> items) {
		// Items are added as given, so an item that is already present shows up twice.
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated row gets a holder and a checkbox listener; recycled rows reuse
		// both through the view's tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.talriria_item_community_mediashare_focus_recom, null);

			holder = new ViewHolder();
			holder.avatar = (YYAvatar) convertView
					.findViewById(R.id.avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_add_focus);
			holder.checkBox.setTag(Integer.valueOf(position));
			holder.checkBox.setOnCheckedChangeListener(this);
			convertView.setTag(holder);

		}
		
		// The shared holder field is reset from the row's tag on every call, so it only refers to
		// the row currently being bound.
		holder = (ViewHolder) convertView.getTag();
		//每次之前把tag重置会原先的position, 这样就可以解决回收的时候的问题
		holder.checkBox.setTag(Integer.valueOf(position));

		MSRecomItemInfo item = (MSRecomItemInfo) getItem(position);
		
		if (item != null) {
			// Masking prints the uid as unsigned 32-bit, so -1 is logged as 4294967295.
			LogUtil.info(TAG, "item uid :" + (item.getType() & 0xffffffffL));
			
			// Title and url carry the avatar and name here. When either is empty, the uid from
			// getType is looked up in the user cache, whose info then replaces the item fields.
			holder.avatar.setAvatarImage(item.getTitle(), item.getCover());
			holder.nameView.setText(item.getUrl());
			if (TextUtils.isEmpty(item.getTitle()) || TextUtils.isEmpty(item.getUrl())) {
				// A null answer leaves the item's own fields on screen. The callback then rebinds
				// the list once the info for this uid arrives, and this branch picks it up.
				UserInfoCache.UserInfo userInfo = UserInfoCache.getInstance().getUserInfo(item.getType(), new RecomUserInfoCallback(this, item));
				if (userInfo != null) {
					holder.avatar.setAvatarImage(userInfo.avatarUrl, userInfo.signature);
					holder.nameView.setText(userInfo.nickName);
				}
			}
			
			//设置checkBox默认设置值
			holder.checkBox.setChecked(item.isVisible());
			// A new listener on every bind ties a recycled row's avatar to the item it now shows.
			holder.avatar.setOnClickListener(new UserAvatarClickListener(this, item));
		}
		
		return convertView;
	}

	class ViewHolder {
		YYAvatar avatar;
		TextView nameView;
		CheckBox checkBox;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The position comes from the tag that getView rewrites on each bind, so the flag lands on
		// the item currently shown in that row.
		int position = Integer.parseInt(buttonView.getTag().toString());
		if(!isChecked){
			items.get(position).setVisible(false);
		}else{
			items.get(position).setVisible(true);
		}
	}
	
	/**
	 * 获得所有当前checkbox被选中的MSRecomItemInfo数组
	 */
	public ArrayList<MSRecomItemInfo> getCheckedItems(){
		// Returns a new list of the same item objects whose flag is set, in list order. It is
		// empty when none are ticked.
		ArrayList<MSRecomItemInfo> itemInfos = new ArrayList<MSRecomItemInfo>();
		for(int i = 0; i < items.size(); i++){
			if(items.get(i).isVisible()){
				itemInfos.add(items.get(i));
			}
		}
		return itemInfos;
	}

}
