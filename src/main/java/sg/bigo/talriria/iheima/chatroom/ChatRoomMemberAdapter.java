/*
 * Draws a chat room's member list, one row per member, from a private copy of the members and a
 * map of level info keyed by uid. getView binds gender, age, signature, name, avatar, role mark,
 * mic slot and noble badge at once. It then starts an async family group lookup whose callback
 * writes the family name only if the holder still shows a member of that family. setLevelInfo
 * stores its map and then notifies the view.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.family.GroupInfoCache;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.UserLevelUtil;
import sg.bigo.talriria.iheima.widget.listview.ListViewAdapterBase;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserLevelInfo;

public final class ChatRoomMemberAdapter extends ListViewAdapterBase {
    private List<SimpleChatRoomMemberInfoStruct> members = new ArrayList<SimpleChatRoomMemberInfoStruct>();
    /**
     * Level info keyed by member uid. Each row looks it up to decide whether to show the noble
     * badge.
     */
    private Map<Integer, UserLevelInfo> levelMap = new HashMap<Integer, UserLevelInfo>();
    /**
     * Family name lookup shared by all rows.
     */
    public GroupInfoCache familyLoader = new GroupInfoCache();
    private Context context;

    static final class ViewHolder {
        TextView ageView;
        TextView familyView;
        TextView nameView;
        TextView micView;
        TextView signupView;
        ImageView adminMark;
        ImageView genderIcon;
        LinearLayout genderAgeLayout;
        RelativeLayout root;
        YYAvatar avatar;
        /**
         * The member currently bound to this row. The family callback reads it to detect that the
         * row was rebound.
         */
        SimpleChatRoomMemberInfoStruct member;
        SimpleDraweeView nobleImage;

        ViewHolder() {
        }
    }

    public ChatRoomMemberAdapter(Context context) {
        this.context = context;
    }

    public void setMembers(List<SimpleChatRoomMemberInfoStruct> members) {
        // Copies into a fresh list, so later changes to the caller's list do not reach the
        // adapter. A null argument gives an empty list.
        List<SimpleChatRoomMemberInfoStruct> list = new ArrayList<SimpleChatRoomMemberInfoStruct>();
        if (members != null) {
            list.addAll(members);
        }
        this.members = list;
    }

    public void setLevelInfo(HashMap<Integer, UserLevelInfo> hashMap) {
        // The map is kept by reference. It must be non-null, since getView calls get on it for
        // every non-null member.
        this.levelMap = hashMap;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.members.size();
    }

    public Object getItem(int position) {
        // Out-of-range positions return null instead of throwing. getView handles a null member by
        // clearing the avatar and hiding the role and mic views.
        if (position < 0 || position >= this.members.size()) {
            return null;
        }
        return this.members.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
            // Recycled rows hide the family name first, since it is shown again only if this
            // member's family lookup succeeds.
            holder.familyView.setVisibility(View.GONE);
        } else {
            convertView = View.inflate(this.context, R.layout.talriria_item_chat_room_member_list_v2, null);
            holder = new ViewHolder();
            holder.root = (RelativeLayout) convertView.findViewById(R.id.rl_root_view);
            holder.avatar = (YYAvatar) convertView.findViewById(R.id.img_avatar);
            holder.adminMark = (ImageView) convertView.findViewById(R.id.iv_admin_mark);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
            holder.micView = (TextView) convertView.findViewById(R.id.img_on_mic);
            holder.signupView = (TextView) convertView.findViewById(R.id.tv_signup);
            holder.genderAgeLayout = (LinearLayout) convertView.findViewById(R.id.genderandagelayout);
            holder.genderIcon = (ImageView) convertView.findViewById(R.id.gender);
            holder.ageView = (TextView) convertView.findViewById(R.id.age);
            holder.familyView = (TextView) convertView.findViewById(R.id.tv_family_name);
            holder.nobleImage = (SimpleDraweeView) convertView.findViewById(R.id.noble_img);
            convertView.setTag(holder);
        }
        SimpleChatRoomMemberInfoStruct item = (SimpleChatRoomMemberInfoStruct) getItem(position);
        holder.member = item;
        // The avatar image is set only when the base class allows loading for this position.
        // Otherwise the avatar keeps whatever it already showed.
        boolean avatarLoaded = shouldLoadImage(position);
        UserLevelInfo levelInfo = item == null ? null : this.levelMap.get(Integer.valueOf(item.uid));
        // The noble badge is hidden on every bind and shown again below only when all its
        // conditions hold.
        holder.nobleImage.setVisibility(View.GONE);
        if (holder.member != null) {
            String gender = String.valueOf(holder.member.gender);
            // Gender is compared as text. 1 picks the female icon and background, 0 picks the male
            // pair, and any other value picks the third pair.
            if ("1".equals(gender)) {
                holder.genderIcon.setImageResource(R.drawable.talriria_ic_female_v2);
                holder.genderAgeLayout.setBackgroundResource(R.drawable.talriria_ic_room_contact_info_gender_age_female);
            } else if ("0".equals(gender)) {
                holder.genderIcon.setImageResource(R.drawable.talriria_ic_male_v2);
                holder.genderAgeLayout.setBackgroundResource(R.drawable.talriria_ic_room_contact_info_gender_age_male);
            } else {
                holder.genderIcon.setImageResource(R.drawable.talriria_ic_gender_x_v2);
                holder.genderAgeLayout.setBackgroundResource(R.drawable.talriria_ic_room_contact_info_gender_age_gender_x);
            }
            String birthday = holder.member.birthday;
            // Age is computed from the birthday string. An empty birthday, or one that getAge
            // rejects with NumberFormatException, leaves the age blank.
            if (TextUtils.isEmpty(birthday)) {
                holder.ageView.setText("");
            } else {
                try {
                    holder.ageView.setText(String.valueOf(ContactInfoStruct.getAge(birthday)));
                } catch (NumberFormatException e) {
                    holder.ageView.setText("");
                }
            }
            holder.signupView.setText(holder.member.signature);
            holder.nameView.setText(holder.member.name);
            if (avatarLoaded) {
                holder.avatar.setAvatarImage(holder.member.headUrl, gender);
            }
        } else {
            holder.avatar.setImageUrl(null);
        }
        // The badge needs flag 1, a noble type and level according to UserLevelUtil, and a
        // non-empty url to load.
        if (levelInfo != null && levelInfo.flag == 1 && UserLevelUtil.isNoble(levelInfo.userType, levelInfo.userLevel) && !TextUtils.isEmpty(levelInfo.url)) {
            holder.nobleImage.setImageURI(Uri.parse(levelInfo.url));
            holder.nobleImage.setVisibility(View.VISIBLE);
        }
        if (holder.member != null) {
            // Role 1 is an admin, role 2 the room owner
            if (holder.member.role == 1) {
                holder.adminMark.setVisibility(View.VISIBLE);
                holder.adminMark.setImageResource(R.drawable.talriria_icon_group_admin3);
            } else if (holder.member.role == 2) {
                holder.adminMark.setVisibility(View.VISIBLE);
                holder.adminMark.setImageResource(R.drawable.talriria_ic_item_room_list_owner_v2);
            } else {
                holder.adminMark.setVisibility(View.GONE);
            }
            // Only mic slots 1 to 8 show a label. Example: micIndex 3 shows 3麦, while 0 or 9 hides
            // the view.
            if (holder.member.micIndex <= 8 && holder.member.micIndex > 0) {
                holder.micView.setVisibility(View.VISIBLE);
                holder.micView.setText(holder.member.micIndex + "麦");
            } else {
                holder.micView.setVisibility(View.GONE);
            }
        } else {
            holder.micView.setVisibility(View.GONE);
            holder.adminMark.setVisibility(View.GONE);
        }
        // A family id of 0 starts no lookup, so a recycled row keeps its family view hidden by the
        // reset above.
        if (!(item == null || item.familyId == 0)) {
            final ViewHolder capturedHolder = holder;
            // The callback compares the holder's current member family with the result's groupId.
            // Example: if a row is rebound from family 10 to family 20 before the lookup for 10
            // returns, that result is dropped.
            this.familyLoader.loadGroupInfo(item.familyId, new GroupInfoCache.GroupInfoCallback() {
                @Override
                public final void onGroupInfoLoaded(long groupId, SimpleGroupInfo groupInfo) {
                    // Skip results for a row that now shows a different member
                    if (capturedHolder.member == null || capturedHolder.member.familyId != groupId || groupInfo == null || StringUtils.isEmpty(groupInfo.groupName)) {
                        return;
                    }
                    capturedHolder.familyView.setVisibility(View.VISIBLE);
                    capturedHolder.familyView.setText(groupInfo.groupName);
                }
            });
        }
        return convertView;
    }
}
