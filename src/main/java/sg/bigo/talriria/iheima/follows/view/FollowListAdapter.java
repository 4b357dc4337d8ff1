/*
 * Binds a list of followed or following contacts to reusable row views. updateData replaces the
 * rows and the last-read timestamp, then getView fills each row from its FollowContactInfoStruct.
 * The follow button and the room icon carry the contact's uid as their view tag, and the two
 * shared click listeners read that uid back to call the outside FollowUserListener or
 * RoomEnterListener. A family name is fetched through GroupInfoCache and is shown only if the row
 * still holds the same contact when the result arrives.
 */
package sg.bigo.talriria.iheima.follows.view;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.family.GroupInfoCache;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.ClipboardUtil;
import sg.bigo.talriria.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

public final class FollowListAdapter extends BaseAdapter {
    Context context;
    /**
     * Set by the owner; when it is null, follow clicks are ignored.
     */
    public FollowUserListener followListener;
    public List<FollowContactInfoStruct> items = new ArrayList<>();
    /**
     * A value of 0 turns highlighting off, so no row is marked as new until updateData passes a
     * nonzero timestamp.
     */
    private long lastReadTime;
    /**
     * Starts at 300 px but is always replaced in the constructor.
     */
    private int nameMaxWidth = 300;
    public RoomEnterListener enterRoomListener;
    /**
     * Callbacks from this loader may come after the row has been rebound, so getView checks the
     * holder's contact before writing the result.
     */
    public GroupInfoCache groupInfoLoader = new GroupInfoCache();
    /**
     * Shared by every follow button; it reads the uid that getView stored as the button's Integer
     * tag.
     */
    private View.OnClickListener followClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null && (tag instanceof Integer)) {
                int uid = ((Integer) tag).intValue();
                if (FollowListAdapter.this.followListener != null) {
                    FollowListAdapter.this.followListener.onFollowUser(uid);
                }
                Logger.v("TAG", "");
            }
        }
    };
    /**
     * Shared by every room icon; the tag is the contact uid that getView sets whenever it makes
     * the icon visible.
     */
    private View.OnClickListener enterRoomClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            Object tag = v.getTag();
            if (tag != null) {
                int uid = ((Integer) tag).intValue();
                Logger.v("TAG", "");
                if (FollowListAdapter.this.enterRoomListener != null) {
                    FollowListAdapter.this.enterRoomListener.enterRoom(uid);
                }
            }
        }
    };

    public interface FollowUserListener {
        void onFollowUser(int uid);
    }

    public interface RoomEnterListener {
        void enterRoom(int uid);
    }

    public FollowListAdapter(Context context) {
        this.context = context;
        // The room left for the name is the screen width minus the small avatar, three left
        // margins and 15 dp plus 20 dp of extra spacing. For example, with width 1080, avatar 120,
        // margin 30 and the two dp values at 45 and 60 px, the result is 1080-120-90-45-60 = 765.
        int width = context.getResources().getDisplayMetrics().widthPixels;
        this.nameMaxWidth = width - context.getResources().getDimensionPixelSize(R.dimen.talriria_avatar_small)
                - context.getResources().getDimensionPixelSize(R.dimen.talriria_list_item_margin_left) * 3 - ClipboardUtil.dpToPx(15) - ClipboardUtil.dpToPx(20);
        // Floors the result at half the screen, so on a 1080 px screen a computed 400 becomes 540.
        this.nameMaxWidth = Math.max(this.nameMaxWidth, width / 2);
    }

    /**
     * Copies the entries into the adapter's own list rather than keeping the caller's list;
     * newDatas must not be null, because ArrayList.addAll throws on null.
     */
    public final void updateData(List<FollowContactInfoStruct> newDatas, long seenTimestamp) {
        this.items.clear();
        this.items.addAll(newDatas);
        this.lastReadTime = seenTimestamp;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        if (this.items == null) {
            return null;
        }
        // Out-of-range positions return null; getView then treats the row as having no contact and
        // no family.
        if (position < 0 || position >= this.items.size()) {
            return null;
        }
        return this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and its views are cached in a ViewHolder kept as the row's
        // tag; the click listeners are attached only here.
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.talriria_item_follow_user, null);
            holder = new ViewHolder((byte) 0);
            holder.itemView = convertView;
            holder.avatar = (YYAvatar) convertView.findViewById(R.id.image_item_avatar);
            holder.avatar.setOnClickListener(new AvatarClickListener(this));
            holder.genderAgeText = (GenderAndAgeTextView) convertView.findViewById(R.id.tv_gender_age);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_personal_status);
            holder.followButton = (TextView) convertView.findViewById(R.id.tv_follow_user);
            holder.followButton.setOnClickListener(this.followClickListener);
            holder.roomIcon = (LinearLayout) convertView.findViewById(R.id.room_Icon);
            holder.roomIcon.setOnClickListener(this.enterRoomClickListener);
            holder.familyNameText = (TextView) convertView.findViewById(R.id.tv_family_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row still shows the previous contact's state, so optional views are
            // hidden first and then reshown only if this contact needs them.
            holder.nameText.setText("");
            holder.statusText.setVisibility(View.GONE);
            holder.followButton.setVisibility(View.GONE);
            holder.familyNameText.setVisibility(View.GONE);
            holder.roomIcon.setVisibility(View.GONE);
        }
        Object item = getItem(position);
        long gid;
        if (item instanceof FollowContactInfoStruct) {
            FollowContactInfoStruct struct = (FollowContactInfoStruct) item;
            // Cycles 0 to 3 through the positions, so rows 0, 4 and 8 share a color index.
            holder.avatar.colorIndex = position % 4;
            holder.avatar.setAvatarImage(struct.headIconUrl, struct.gender);
            holder.avatar.setTag(Integer.valueOf(struct.uid));
            holder.nameText.setText(struct.name);
            holder.nameText.setMaxWidth(this.nameMaxWidth);
            holder.genderAgeText.setGenderAndAge(struct.gender, struct.birthday);
            // States 1 and 3 show the room icon only when roomInfo is present; the tag is set here
            // so the room listener gets this contact's uid.
            if (struct.followState == 1 && struct.roomInfo != null) {
                holder.roomIcon.setVisibility(View.VISIBLE);
                holder.roomIcon.setTag(Integer.valueOf(struct.uid));
            }
            if (struct.followState == 3 && struct.roomInfo != null) {
                holder.roomIcon.setVisibility(View.VISIBLE);
                holder.roomIcon.setTag(Integer.valueOf(struct.uid));
            }
            // State 2 shows the follow button and hides the room icon. Every other state hides the
            // button, so the two never appear together.
            if (struct.followState == 2) {
                holder.roomIcon.setVisibility(View.GONE);
                holder.followButton.setVisibility(View.VISIBLE);
                holder.followButton.setTag(Integer.valueOf(struct.uid));
            } else {
                holder.followButton.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(struct.personalStatus)) {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(struct.personalStatus);
            } else {
                holder.statusText.setVisibility(View.GONE);
            }
            if ((DebugFlags.isDebug || Log.isLoggable("talriria", Log.VERBOSE)) && this.lastReadTime != 0L) {
                Logger.v("TAG", "");
            }
            // Entries newer than the last read time are highlighted
            if (this.lastReadTime != 0L && struct.followTime > this.lastReadTime) {
                holder.itemView.setBackgroundColor(this.context.getResources().getColor(R.color.talriria_new_item_background));
            } else {
                // -1 is the int form of opaque white; it resets a recycled row that was
                // highlighted earlier.
                holder.itemView.setBackgroundColor(-1);
            }
            // Recorded so that the asynchronous family-name callback can tell whether the row was
            // rebound in the meantime.
            holder.contact = struct;
            if (struct != null && struct.getFamilyId() != 0) {
                gid = struct.getFamilyId();
            } else {
                gid = 0L;
            }
        } else {
            gid = 0L;
        }
        // A family id of 0 means the contact has no family, so no lookup is made and the family
        // label stays hidden.
        if (gid != 0L) {
            Logger.v("TAG", "");
            final ViewHolder boundHolder = holder;
            this.groupInfoLoader.loadGroupInfo(gid, new GroupInfoCache.GroupInfoCallback() {
                @Override
                public final void onGroupInfoLoaded(long groupId, SimpleGroupInfo info) {
                    // The view may have been recycled for another contact meanwhile
                    if (boundHolder.contact != null && boundHolder.contact.getFamilyId() == groupId) {
                        Logger.i("FollowListAdapter",
                                new StringBuilder("getSimpleGroupInfoByGid# onGetGroupStruct retrun. groupName:")
                                .append(info == null ? "null" : info.groupName).toString());
                        if (info != null && !StringUtils.isEmpty(info.groupName)) {
                            boundHolder.familyNameText.setVisibility(View.VISIBLE);
                            boundHolder.familyNameText.setText(info.groupName);
                        }
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Caches the row's child views and the contact the row is currently bound to.
     */
    final class ViewHolder {
        View itemView;
        YYAvatar avatar;
        TextView nameText;
        TextView followButton;
        TextView familyNameText;
        GenderAndAgeTextView genderAgeText;
        LinearLayout roomIcon;
        TextView statusText;
        FollowContactInfoStruct contact;

        private ViewHolder() {
        }

        ViewHolder(byte b) {
            this();
        }
    }
}
