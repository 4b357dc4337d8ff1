package sg.bigo.talriria.iheima.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.image.avatar.AvatarUtil;
import sg.bigo.talriria.iheima.util.ClipboardUtil;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;

/**
 * Group list adapter. Groups with unread messages come first, then the rest, each block optionally
 * led by a header row.
 */
public final class ChatGroupAdapter extends BaseAdapter {
    private List<GroupItem> items = new ArrayList();
    Context context;
    int scrollState = 0;
    private int groupType = 0;
    private boolean showHeaders = true;

    public ChatGroupAdapter(Context context, int groupType) {
        this(context, groupType, true);
    }

    public ChatGroupAdapter(Context context, int groupType, boolean showHeaders) {
        this.context = context;
        this.groupType = groupType;
        this.showHeaders = showHeaders;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Header rows cannot be clicked.
     */
    @Override
    public boolean isEnabled(int position) {
        GroupItem item = this.items.get(position);
        if (item.isCommonHeader) {
            return false;
        }
        return !item.isMeetingHeader;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // A reused row is dropped and a new one inflated when AvatarUtil reports its avatar view
        // as recycled. The check runs while holding the avatar view's lock.
        boolean viewRecycled = false;
        if (convertView != null) {
            holder = (GroupViewHolder) convertView.getTag();
            synchronized (holder.avatar) {
                viewRecycled = AvatarUtil.isViewRecycled(holder.avatar);
            }
        }
        if (convertView == null || viewRecycled) {
            convertView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(
                R.layout.talriria_item_chat_choose_group, null);
            holder = new GroupViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.groud_avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.invitedText = (TextView) convertView.findViewById(R.id.tv_invited);
            holder.sectionText = (TextView) convertView.findViewById(R.id.tv_group_section);
            holder.contentView = convertView.findViewById(R.id.group_main_content);
            convertView.setTag(holder);
        }
        // Hidden on every bind. Only the invite branch below shows it again.
        holder.invitedText.setVisibility(View.GONE);
        GroupItem item = (GroupItem) getItem(position);
        String avatarId;
        Bitmap bitmap;
        // Header rows return early, so the name, role and invite code below runs only for group
        // rows.
        if (item.isCommonHeader) {
            holder.sectionText.setVisibility(View.VISIBLE);
            holder.contentView.setVisibility(View.GONE);
            holder.sectionText.setText("常用群(" + item.headerCount + ")");
            convertView.setBackgroundResource(R.drawable.talriria_listview_item_btn);
            return convertView;
        } else if (item.isMeetingHeader) {
            holder.sectionText.setVisibility(View.VISIBLE);
            holder.contentView.setVisibility(View.GONE);
            holder.sectionText.setText("微会群(" + item.headerCount + ")");
            convertView.setBackgroundResource(R.drawable.talriria_listview_item_btn);
            return convertView;
        } else {
            holder.sectionText.setVisibility(View.GONE);
            holder.contentView.setVisibility(View.VISIBLE);
            if (item.highlighted) {
                convertView.setBackgroundResource(R.drawable.talriria_listview_item_highlight);
            } else {
                convertView.setBackgroundResource(R.drawable.talriria_listview_item_btn);
            }
            int id = item.groupId;
            avatarId = String.valueOf(id);
            // The avatar cache key is the group id as a decimal string.
            bitmap = ImageCacheManager.getInstance().avatarCache.getBitmap(avatarId);
            if (bitmap != null) {
                holder.avatar.setImageBitmap(bitmap);
            } else {
                holder.avatar.setImageResource(R.drawable.talriria_group_avatar_background);
                // Avatars load only in scroll state 0. Otherwise the placeholder stays, and
                // setScrollState refreshes the list when the state returns to 0.
                if (this.scrollState == 0) {
                    BitmapDrawable d = (BitmapDrawable) holder.avatar.getDrawable();
                    // Size is the placeholder bitmap width minus 6 density-scaled pixels, halved.
                    // For width 120 and density 2: (120 - 12) / 2 = 54.
                    final int size = (int) ((d.getBitmap().getWidth()
                        - ClipboardUtil.getDensity(this.context) * 2.0f * 3.0f) / 2.0f);
                    ContactInfoHelper.getInstance();
                    GroupInfo groupInfo = ContactInfoHelper.getGroupInfo(id);
                    if (groupInfo != null) {
                        AvatarUtil.loadGroupAvatar(holder.avatar, this.context, groupInfo, size, size, null);
                    } else {
                        // The result may arrive after the row is rebound. The callback checks only
                        // the scroll state at that time, not which group the captured holder now
                        // shows.
                        final GroupViewHolder loadingHolder = holder;
                        ContactInfoHelper.getInstance().loadGroupInfo(id, new ContactInfoHelper.ResultCallback() {
                            @Override
                            public final void onResult(Object o, String error) {
                                GroupInfo groupInfo = (GroupInfo) o;
                                if (groupInfo != null && ChatGroupAdapter.this.scrollState == 0) {
                                    AvatarUtil.loadGroupAvatar(loadingHolder.avatar, ChatGroupAdapter.this.context,
                                        groupInfo, size, size, null);
                                }
                            }
                        });
                    }
                }
            }
        }
        // Null or empty names show the default string. Names GroupDBUtils recognises as group chat
        // names are converted for display.
        String name = item.name;
        if (name == null || name.isEmpty()) {
            holder.nameText.setText(R.string.talriria_group_chat_default_name);
        } else {
            if (GroupDBUtils.isGroupChatName(name)) {
                holder.nameText.setText(GroupDBUtils.getGroupDisplayName(this.context, name));
            } else {
                holder.nameText.setText(name);
            }
        }
        // Role 1 shows the founder badge and role 2 the manager badge. Any other role clears the
        // badge, so recycled rows keep none.
        if (item.role == 1) {
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_ic_gourp_founder, 0);
        } else if (item.role == 2) {
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.talriria_ic_group_manager, 0);
        } else {
            holder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // For a non-zero groupType, invited groups show the label and the enabled background. This
        // replaces the highlight background set above.
        if (this.groupType != 0) {
            GroupCallManager roundCallManager = GroupCallManager.getInstance(this.context.getApplicationContext());
            int i = item.groupId;
            if (roundCallManager.invitedGroupIds.contains(i)) {
                holder.invitedText.setVisibility(View.VISIBLE);
                convertView.setBackgroundResource(R.drawable.talriria_listview_item_btn_enable);
            } else {
                convertView.setBackgroundResource(R.drawable.talriria_listview_item_btn);
            }
            return convertView;
        }
        return convertView;
    }

    /**
     * Copies the given groups into items and regroups. buildGroupedItems then swaps in a fresh
     * list, so the caller's list is never held.
     */
    public void setData(List<GroupItem> groups) {
        this.items.clear();
        this.items.addAll(groups);
        buildGroupedItems();
        notifyDataSetChanged();
    }

    public GroupItem getItemAt(int position) {
        return this.items.get(position);
    }

    /**
     * An empty list is left as is. For 2 unread and 3 read groups with headers, the rows are
     * header(2), the 2 unread, header(3), the 3 read: 7 in all. headerCount excludes the header
     * itself.
     */
    private void buildGroupedItems() {
        if (!this.items.isEmpty()) {
            List<GroupItem> commonGroups = new ArrayList();
            List<GroupItem> chatGroups = new ArrayList();
            for (GroupItem item : this.items) {
                if (item.unreadCount > 0) {
                    commonGroups.add(item);
                } else {
                    chatGroups.add(item);
                }
            }
            if (commonGroups.size() > 0 && this.showHeaders) {
                GroupItem header = new GroupItem();
                header.isCommonHeader = true;
                header.headerCount = commonGroups.size();
                commonGroups.add(0, header);
            }
            if (chatGroups.size() > 0 && this.showHeaders) {
                GroupItem header = new GroupItem();
                header.isMeetingHeader = true;
                header.headerCount = chatGroups.size();
                chatGroups.add(0, header);
            }
            commonGroups.addAll(chatGroups);
            this.items = commonGroups;
        }
    }

    /**
     * Only a change to state 0 refreshes, so avatars skipped during scrolling get loaded.
     */
    public void setScrollState(int newState) {
        if (this.scrollState != newState) {
            this.scrollState = newState;
            if (this.scrollState == 0) {
                notifyDataSetChanged();
            }
        }
    }

    static final class GroupViewHolder {
        ImageView avatar;
        TextView nameText;
        TextView invitedText;
        TextView sectionText;
        View contentView;
    }

    public static final class GroupItem {
        public int groupId;
        public List<Integer> memberIds = new ArrayList();
        public String name;
        public int ownerId;
        public int role;
        public int unreadCount;
        /**
         * Header flags and headerCount are used only on rows that buildGroupedItems inserts.
         */
        boolean isCommonHeader = false;
        boolean isMeetingHeader = false;
        int headerCount;
        public boolean highlighted = false;


    }
}
