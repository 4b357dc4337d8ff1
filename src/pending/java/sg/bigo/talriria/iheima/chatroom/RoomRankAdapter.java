/*
 * List adapter for a room gift ranking. Each row shows the rank (a medal icon for the top three, a
 * number otherwise), the diamond count, a role label, an avatar and a name. Rows come from
 * setUsers, which copies the list. Contact data comes from UserInfoCache, or is fetched with
 * RoomRankUserCallback. Avatars that are not cached load only when scrolling allows it and the row
 * is visible. onDataRangeChanged redraws after a range change unless the list is busy.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.talriria.iheima.image.avatar.AvatarSaver;
import sg.bigo.talriria.iheima.settings.gift.RankItemHolder;
import sg.bigo.talriria.iheima.util.NumberFormatUtil;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.talriria.iheima.widget.listview.DataRangeAdapter;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;

public class RoomRankAdapter extends DataRangeAdapter {
    public static enum RoomType {
        CHAT,
        LIVE
    }
    
    public static enum RankType {
        DAY,
        WEEK
    }
    
	/**
	 * Owned list; setUsers clears it and copies the given entries in.
	 */
	private ArrayList<RoomUserRankingInfo> rankUsers = new ArrayList<RoomUserRankingInfo>();
	private RoomType roomType = RoomType.CHAT;
	private RankType rankType = RankType.DAY;
	
	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	public void setUsers(List<RoomUserRankingInfo> list) {
		rankUsers.clear();
		rankUsers.addAll(list);
		notifyDataSetChanged();
	}
	
	@Override
	public void onDataRangeChanged(int firstVisablePos, int lastVisablePos) {
		super.onDataRangeChanged(firstVisablePos, lastVisablePos);
		// Skips the redraw while DataRangeAdapter reports busy.
		if (!isBusy()) {
			notifyDataSetChanged();
		}
	}
	
	@Override
	public int getCount() {
		return rankUsers.size();
	}
	
	public RoomUserRankingInfo getUser(int position) {
		// A position past the end gives null, and getView then leaves the row unbound.
		if (rankUsers.size() > position) {
			return rankUsers.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final RankItemHolder holder;
		// A new row gets its holder set up with a gold count color. A recycled row is reset before
		// it is rebound.
		if (convertView == null) {
			convertView = View.inflate(parent.getContext(), R.layout.talriria_item_rank, null);
			holder = new RankItemHolder(convertView, true);
			holder.setup();
			holder.countText.setTextColor(Color.parseColor("#FFFCC122"));
			convertView.setTag(holder);
		} else {
			holder = (RankItemHolder) convertView.getTag();
			holder.reset();
		}
		
		// The name defaults to white. Positions 0 to 2 get a medal icon and their own name color.
		// Other positions show position + 1, for example position 4 → 5.
		int rankTextColor = Color.parseColor("#FFFFFFFF");
		if (position < 3 && position >= 0) {
			holder.rankIcon.setVisibility(View.VISIBLE);
			holder.rankNumberView.setVisibility(View.GONE);

			holder.rankIcon.setImageResource(position == 0 
					? R.drawable.talriria_rank_first_icon : (position == 1 ? R.drawable.talriria_rank_second_icon : R.drawable.talriria_rank_third_icon));
			
			rankTextColor = position == 0 
					? Color.parseColor("#FFF18126") : (position == 1 ? Color.parseColor("#FFF2A142") : Color.parseColor("#FFFAC56A"));
		} else {
			holder.rankIcon.setVisibility(View.GONE);
			holder.rankNumberView.setVisibility(View.VISIBLE);
			holder.setRankNumber(position + 1);
		}
		holder.nameText.setTextColor(rankTextColor);
		
		// Even rows are transparent and odd rows are tinted, giving alternating stripes.
		if (position % 2 == 0) {
			convertView.setBackgroundResource(R.color.talriria_transparent);
		} else {
			convertView.setBackgroundResource(R.color.color14000000);
		}
		
		RoomUserRankingInfo user = getUser(position);
		if (user != null) {
			bindUserInfo(holder, user, position);
		}
		
		return convertView;
	}
	
	private void bindUserInfo(final RankItemHolder holder, final RoomUserRankingInfo user, final int position) {
		// Clears the description, role and name before any asynchronous fill, so a recycled row
		// shows no earlier user.
		holder.setDescription("");
		holder.setCountIcon(R.drawable.talriria_diamond_38_38);
		holder.countText.setText(NumberFormatUtil.formatCount(user.count));
		
		// Zeroes the margins of the count's parent layout on every bind.
		LinearLayout.LayoutParams arrowLp = (LinearLayout.LayoutParams) ((LinearLayout)holder.countText.getParent()).getLayoutParams();
		arrowLp.setMargins(0, 0, 0, 0);
		((LinearLayout) holder.countText.getParent()).setLayoutParams(arrowLp);
		
		holder.roleText.setText("");
		holder.nameText.setText("");
		
		// Only type 1 turns the badge on; other types leave it unchanged here.
		if (user.type == 1) {
			holder.badgeView.setVisibility(View.VISIBLE);
		}
		
		holder.uid = user.uid;
		LogUtil.debug("RoomRankAdapter", "get user info at position:" + position);
		// On a cache hit, the row binds now. On a miss, the avatar is cleared and a request is
		// made with a callback that gets the adapter, holder and position.
		ContactInfoStruct contact = UserInfoCache.getInstance().getUserInfoFromCache(user.uid);
		if (contact != null) {
			bindContactInfo(holder, contact, position);
		} else {
			holder.avatar.setImageURI(null);
			UserInfoCache.getInstance().getUserInfoMultiple(user.uid, new RoomRankUserCallback(this, holder, position));
		}
	}
	
	private void bindContactInfo(final RankItemHolder holder, final ContactInfoStruct contact, final int position) {
		if (contact != null) {
			String msg = "";
			// For DAY, the default label names the audience, with different text for CHAT and
			// LIVE; for WEEK it starts empty. For DAY, seats 1 to 254 give a seat label in red,
			// for example seat 3 → "3号麦". Otherwise the room owner gets an owner label in red, for
			// either rank type. Everyone else is shown in grey.
			if (rankType == RankType.DAY) {
				msg = roomType == RoomType.CHAT ? "听众" : "观众";
			}
			short grabNumber = ChatRoomManager.getInstance().getMicSeatManager().getSeatNumByUid(contact.uid);
			if (grabNumber > 0 && grabNumber < 255 && rankType == RankType.DAY) {
				msg = String.valueOf(grabNumber) + "号麦";
				holder.roleText.setTextColor(Color.parseColor("#FFF53A67"));
			} else if (ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo().ownerUid == contact.uid) {
				msg = "房主";
				holder.roleText.setTextColor(Color.parseColor("#FFF53A67"));
			} else {
				holder.roleText.setTextColor(Color.parseColor("#FF838383"));
			}
			holder.roleText.setText(msg);
			
			// Cached avatars are always shown, whatever the scroll state.
			if (AvatarSaver.isCached(contact.headIconUrl)) {
				holder.avatar.setAvatarImage(contact.headIconUrl, contact.gender);
			} else {
				LogUtil.debug("RankingAdapter", "position:" + position + ", isScrollStop:" + isScrollStop() + ", isTouchScroll:" + isTouchScroll() + ", isItemVisiable:" + isItemVisible(position));
				
				// Only load a non-cached avatar once scrolling has settled and the row is visible
				if (isScrollStop() || isTouchScroll()) {
					if (isItemVisible(position)) {
						holder.avatar.setAvatarImage(contact.headIconUrl, contact.gender);
					} else {
						// Rows that are off-screen, or any row while scrolling is unsettled, get
						// only the gender default image.
						holder.avatar.setAvatarImage(null, contact.gender);
					}
				} else {
					holder.avatar.setAvatarImage(null, contact.gender);
				}
			}
			
			holder.nameText.setText(contact.name);
		}
	}
	
	/**
	 * Does not redraw; the label changes on the next getView.
	 */
	public void setRoomType(RoomType type) {
		roomType = type;
	}
	
	/**
	 * Does not redraw; WEEK drops the audience default and seat labels from later binds.
	 */
	public void setRankType(RankType type) {
		rankType = type;
	}
}
