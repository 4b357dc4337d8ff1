/*
 * Lists the members of a chat room, one recycled row each. getView fills a MemberViewHolder from
 * the member at a position and, when that member has a nonzero familyId, asks the adapter's
 * GroupInfoCache for the family name. MemberGroupInfoCallback writes that name back later if the
 * row still shows that family, and release clears the cache.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chatroom.MemberInfo;
import sg.bigo.talriria.iheima.family.GroupInfoCache;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.widget.listview.DataRangeAdapter;
import sg.bigo.talriria.iheima.widget.textview.GenderAndAgeTextView;

public class RoomMemberAdapter extends DataRangeAdapter {

    private Context context;
    private List<MemberInfo> b = new ArrayList();
	private GroupInfoCache groupInfoCache = new GroupInfoCache();


    public RoomMemberAdapter(Context context) {
        this.context = context;
    }


	/**
	 * Copies into a fresh list, so later changes to the caller's list do not reach the adapter;
	 * null gives an empty list. No notification is sent here.
	 */
	public void setMembers(List<MemberInfo> members) {
		List<MemberInfo> list = new ArrayList<MemberInfo>();
		if (members != null) {
			list.addAll(members);
		}
		this.b = list;
	}

	public void release() {
		groupInfoCache.clearCache();
	}


    @Override
    public int getCount() {
        return b.size();
    }

	@Override
	public Object getItem(int position) {
		// Out-of-range positions, including every position on an empty list, yield null.
		if (position < 0 || position >= b.size()) {
			return null;
		}

		return b.get(position);
	}

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View convertView, ViewGroup viewgroup) {
		MemberViewHolder holder;
		if (convertView != null) {
			holder = (MemberViewHolder) convertView.getTag();
			// A recycled row may still show the previous member's family name; it stays hidden
			// unless the new lookup delivers a match.
			holder.familyNameView.setVisibility(View.GONE);
		} else {
			convertView = View.inflate(context, R.layout.talriria_item_chat_room_member_list, null);
			holder = new MemberViewHolder();
			holder.bindViews(convertView);
			convertView.setTag(holder);
		}

		// Odd positions get the tinted background and even ones transparent, so rows alternate,
		// e.g. position 3 tinted and 4 clear.
		if(i % 2 == 1){
            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.color14000000));
        } else {
            holder.rootView.setBackgroundColor(context.getResources().getColor(R.color.talriria_transparent));
        }

		MemberInfo memberInfo = (MemberInfo) getItem(i);
		holder.member = memberInfo;
		// The result of shouldLoadImage(i) arrives as manageMode in updateContent, which sets the
		// avatar only when it is true.
		holder.updateContent(shouldLoadImage(i));
		if (memberInfo.familyId != 0) {
			// A fresh callback per bind holds this holder; its familyId check drops answers for a
			// member the row no longer shows.
			groupInfoCache.loadGroupInfo(memberInfo.familyId, new MemberGroupInfoCallback(this, holder));
		}

		return convertView;
    }

	static class MemberViewHolder {
        RelativeLayout rootView;
		YYAvatar avatar;
		TextView nameView;
		GenderAndAgeTextView genderAgeView;
		TextView signupView;
		CheckBox checkBox;
        MemberInfo member;
		ImageView onMicIcon;
		TextView familyNameView;

		public void bindViews(View view) {
            rootView = (RelativeLayout) view.findViewById(R.id.rl_root_view);
			avatar = (YYAvatar) view.findViewById(R.id.img_avatar);
			nameView = (TextView) view.findViewById(R.id.txt_name);
			onMicIcon = (ImageView) view.findViewById(R.id.img_on_mic);
			checkBox = (CheckBox) view.findViewById(R.id.item_cb);
			signupView = (TextView) view.findViewById(R.id.tv_signup);
			genderAgeView = (GenderAndAgeTextView) view.findViewById(R.id.tv_gender_age);
			familyNameView = (TextView) view.findViewById(R.id.tv_family_name);
		}

		/**
		 * With a member, the text fields are refreshed and the avatar is set only when manageMode
		 * is true; a null member clears the avatar. The checkbox is hidden in every case.
		 */
		public void updateContent(boolean manageMode) {
			checkBox.setVisibility(View.GONE);
			if (member == null) {
				avatar.setImageUrl(null);
			} else {
				genderAgeView.setGenderAndAge(member.gender, member.age);
				signupView.setText(member.signup);
				nameView.setText(member.name);

				if (manageMode) {
					avatar.setAvatarImage(member.headIconUrl, member.gender);
				}
			}

			// role 2: room owner
			if (member != null) {
				// Role 2 wins over the seat: an owner on seat 3 shows the owner icon. Seat 0, a
				// negative seat or one above 8 hides the icon.
				if( member.role == 2 ){
					onMicIcon.setVisibility(View.VISIBLE);
					onMicIcon.setImageResource(R.drawable.talriria_ic_item_room_list_owner);
				} else if ( member.micSeat <= 8 && member.micSeat > 0) { // seats 1-8 are on the mic
					onMicIcon.setVisibility(View.VISIBLE);
					onMicIcon.setImageResource(R.drawable.talriria_ic_item_room_list_on_mic);
				} else {
					onMicIcon.setVisibility(View.GONE);
				}
			} else {
				onMicIcon.setVisibility(View.GONE);
			}
		}
	}
}
