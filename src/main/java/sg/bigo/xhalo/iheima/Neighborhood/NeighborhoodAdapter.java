/*
 * Feeds the neighborhood list: it holds the contacts to show and renders each row through a
 * recycled ViewHolder. A contact's family name comes either from a per-gid cache or from an
 * asynchronous lookup whose callback rechecks the holder. updateData, replaceData and clearData
 * reset the rows and the uid set, appendData adds only unseen uids, and applyRoomInfo flags
 * contacts found in a room map; each of these ends with notifyDataSetChanged so the list redraws.
 * The maximum name width is computed once, at construction, from the screen and dimension sizes.
 */
package sg.bigo.xhalo.iheima.Neighborhood;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.family.GroupInfoCache;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.CoordinateFormatter;
import sg.bigo.common.DensityUtil;
import sg.bigo.talriria.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.xhalolib.iheima.contacts.NeighborhoodContactInfoStruct;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;

public class NeighborhoodAdapter extends BaseAdapter {

	/**
	 * Rows in display order; getItem indexes this list directly, so callers must pass positions
	 * that already exclude list headers.
	 */
	List<NeighborhoodContactInfoStruct> items = new ArrayList<NeighborhoodContactInfoStruct>();
	final static String TAG = NeighborhoodAdapter.class.getSimpleName();
	Context context;

	/**
	 * Always recomputed by the constructor; bind applies it to every name view.
	 */
	private int nameMaxWidth = 300; // just a default value

	/**
	 * Uids currently in items, which appendData uses to drop duplicates from later pages; every
	 * method that changes items keeps this set in step.
	 */
	private Set<Integer> uidSet = new HashSet<Integer>();
	/**
	 * Family group info cached per gid; getView reads groupInfos directly and calls loadGroupInfo
	 * only on a miss, and replaceData empties the cache.
	 */
	private GroupInfoCache familyInfoCache = new GroupInfoCache();

	public NeighborhoodAdapter(Context ctx) {
		context = ctx;
		int windowWidth = ctx.getResources().getDisplayMetrics().widthPixels;
		// Width left for the name after the avatar, three left margins and 35dp of fixed extras.
		// Example: a 1080px window, 120px avatar, 30px margin, with 15dp=45px and 20dp=60px, gives
		// 1080-120-90-45-60=765.
		nameMaxWidth = windowWidth
				- ctx.getResources().getDimensionPixelSize(
						R.dimen.talriria_avatar_small)
				- 3
				* ctx.getResources().getDimensionPixelSize(
						R.dimen.talriria_list_item_margin_left)
				- DensityUtil.dpToPx(15)
				- DensityUtil.dpToPx(20);
		// Floors the width at half the window so narrow screens keep a usable name; e.g.
		// 480-200-120-45-60=55 becomes 240.
		nameMaxWidth = Math.max(nameMaxWidth, windowWidth / 2);
	}

	/**
	 * Replaces the rows and the uid set but keeps the family cache, unlike replaceData; duplicates
	 * inside data itself stay in items, while the set records each uid once.
	 */
	public void updateData(List<NeighborhoodContactInfoStruct> data) {
		items.clear();
		items.addAll(data);
		uidSet.clear();
		recordUids(data);
		notifyDataSetChanged();
	}

	private void recordUids(List<NeighborhoodContactInfoStruct> data) {
		for (NeighborhoodContactInfoStruct temp : data) {
			uidSet.add(temp.uid);
		}
	}

	/**
	 * Adds each uid to the set as it is appended, so repeats within one batch are dropped too.
	 * Example: with {1,2} shown, the batch [2,3,3] appends a single 3.
	 */
	public void appendData(List<NeighborhoodContactInfoStruct> data) {
		for (NeighborhoodContactInfoStruct temp : data) {
			if (!uidSet.contains(temp.uid)) {
				items.add(temp);
				uidSet.add(temp.uid);
			} else {
				LogUtil.info(TAG, "addData has contain repeat uid:" + temp.uid);
			}

		}
		notifyDataSetChanged();
	}

	public void clearData() {
		items.clear();
		uidSet.clear();
		notifyDataSetChanged();
	}

	/**
	 * Only ever sets inRoom to true; contacts missing from the map keep their earlier flag. A null
	 * map still triggers a redraw.
	 */
	public void applyRoomInfo(Map<Integer, RoomInfo> roomInfos) {
		if (roomInfos != null) {
			for (NeighborhoodContactInfoStruct contact : items) {
				RoomInfo roomInfo = roomInfos.get(contact.uid);
				if (roomInfo != null) {
					contact.inRoom = true;
				}
			}
		}
		notifyDataSetChanged();
	}

	public void replaceData(List<NeighborhoodContactInfoStruct> data) {
		items.clear();
		items.addAll(data);
		uidSet.clear();
		familyInfoCache.clearCache();
		recordUids(data);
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
		// Every row reports id 0, so rows must be told apart by position, not id.
		return 0;
	}

	/**
	 * Per-row view cache stored as the row view's tag; contact records what the row currently
	 * shows, so a late FamilyNameCallback can tell whether the row was reused.
	 */
	class ViewHolder {
		YYAvatar avatar;
		GenderAndAgeTextView genderAgeView;
		TextView nameView;
		TextView statusView;
		TextView distanceView;
		ImageView inRoomIcon;
		TextView familyNameView;
		View itemView;
		NeighborhoodContactInfoStruct contact;

		private ViewHolder() {
		}

		public void hideFamilyName(){
			familyNameView.setVisibility(View.GONE);
		}
		
		public void bind(int position, NeighborhoodContactInfoStruct contact) {
			// Cycles through four avatar colour slots by position: rows 0, 4 and 8 share slot 0.
			avatar.colorIndex = position % 4;
			avatar.setAvatarImage(contact.avatarUrl, String.valueOf(contact.gender));
			nameView.setText(contact.name);
			nameView.setMaxWidth(nameMaxWidth);
			genderAgeView.setGenderAndAge(String.valueOf(contact.gender), contact.birthday);
			statusView.setText(contact.personalStatus);
			distanceView
					.setText(CoordinateFormatter.formatDistance(contact.distance));
			if (contact.inRoom) {
				inRoomIcon.setVisibility(View.VISIBLE);
			} else {
				inRoomIcon.setVisibility(View.INVISIBLE);
			}
			this.contact = contact;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.talriria_item_neighborhood_person, null);
			holder = new ViewHolder();
			holder.itemView = convertView;
			holder.avatar = (YYAvatar) convertView
					.findViewById(R.id.image_item_avatar);
			holder.genderAgeView = (GenderAndAgeTextView) convertView
					.findViewById(R.id.tv_gender_age);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.tv_personal_status);
			holder.distanceView = (TextView) convertView
					.findViewById(R.id.tv_distance);
			holder.inRoomIcon = (ImageView) convertView
					.findViewById(R.id.iv_in_room);
			holder.familyNameView = (TextView)convertView
					.findViewById(R.id.tv_family_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// A recycled row may still show the family label of its previous contact, so the label
			// is hidden before rebinding; fresh rows use the layout's default.
			holder.hideFamilyName();
		}

		// Zero means no family lookup; it stays zero when the item is not a neighborhood contact
		// or has no contactStatus.
		long myFamilyGId = 0;
		Object originItem = getItem(position);
		if (originItem instanceof NeighborhoodContactInfoStruct) {
			NeighborhoodContactInfoStruct contact = (NeighborhoodContactInfoStruct) originItem;
			holder.bind(position, contact);
			if (contact.contactStatus != null) {
				myFamilyGId = contact.contactStatus.familyGid;
			}
		}

		if (myFamilyGId != 0) {
			LogUtil.info(TAG, "contact family gid:" + myFamilyGId);
			// A cache hit with a non-empty name is shown at once; otherwise loadGroupInfo fetches
			// it and FamilyNameCallback fills this holder later, provided the holder still shows
			// the same gid.
			SimpleGroupInfo info = familyInfoCache.groupInfos.get(myFamilyGId);
			if (info != null && !TextUtils.isEmpty(info.groupName)) {
				holder.familyNameView.setVisibility(View.VISIBLE);
				holder.familyNameView.setText(info.groupName);
			} else {
				familyInfoCache.loadGroupInfo(myFamilyGId, new FamilyNameCallback(this, holder));
			}
		}

		return convertView;
	}
}
