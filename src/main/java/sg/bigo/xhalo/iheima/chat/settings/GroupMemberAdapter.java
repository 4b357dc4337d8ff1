/*
 * Feeds the grid one cell per member, then the zero to two action cells that actionCount allows,
 * and also sorts members by rank. members, group, isGroupNormal and isDeleteMode are read on each
 * getCount and getView. myUid must be set first, or rights and masks are checked against uid 0.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo;

/**
 * The member grid of the group settings: at most getMaxCount() members (avatar and name), then
 * for a private group in use an add cell, and for its owner or admins (more than one member) a
 * remove cell. In delete mode the other members are masked and the action cells go. As a
 * comparator it puts the owner first, then the admins, the others keeping their order.
 */
public class GroupMemberAdapter extends BaseAdapter implements Comparator<GroupUserInfo> {
    private static final int MAX_COUNT = 20;

    private final Context context;
    public GroupInfo group;
    public List<GroupUserInfo> members = new ArrayList<GroupUserInfo>();
    public boolean isGroupNormal = true;
    public boolean isDeleteMode;
    private int myUid;

    public GroupMemberAdapter(Context context, GroupInfo group) {
        this.context = context;
        this.group = group;
    }

    public static int getMaxCount() {
        return MAX_COUNT;
    }

    public void setGroup(GroupInfo group) {
        this.group = group;
        notifyDataSetChanged();
    }

    /**
     * This does not refresh the grid, so the new uid shows in action cells and masks only from the
     * next redraw on.
     */
    public void setMyUid(int myUid) {
        this.myUid = myUid;
    }

    /**
     * This returns zero in delete mode, with no group, for a group that isn't private, or when
     * isGroupNormal is false. Otherwise it returns the add cell, plus a remove cell for a manager
     * while more than one member is listed. Example: an owner with 5 members gets 2, so getCount
     * is 7.
     */
    private int actionCount() {
        if (isDeleteMode || group == null || !group.isPrivate || !isGroupNormal) {
            return 0;
        }
        boolean manager = group.hasUserRight(myUid) || group.hasUserAdminRight(myUid);
        return manager && members.size() > 1 ? 2 : 1;
    }

    @Override
    public int getCount() {
        return members.size() + actionCount();
    }

    @Override
    public Object getItem(int position) {
        // Action cells have no member, so positions at or past members.size() give null.
        return position < members.size() ? members.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A reused cell keeps its old image, label and mask, so each branch below sets all three
        // again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.talriria_item_group_info_grid, null);
        }
        YYAvatar avatar = (YYAvatar) convertView.findViewById(R.id.img_avatar);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);
        View mask = convertView.findViewById(R.id.avatar_mask);
        if (position < members.size()) {
            GroupUserInfo info = members.get(position);
            avatar.setImageUrl(info.company);
            name.setText(!TextUtils.isEmpty(info.remark) ? info.remark
                    : !TextUtils.isEmpty(info.avatarUrl) ? info.avatarUrl : info.userName);
            // While delete mode is on, every member whose level differs from myUid is masked.
            mask.setVisibility(isDeleteMode && info.level != myUid ? View.VISIBLE : View.INVISIBLE);
        } else {
            // Position members.size() is the add cell, and the next one, present only when
            // actionCount is 2, is the remove cell.
            avatar.setImageResource(position == members.size()
                    ? R.drawable.talriria_btn_add_group_item : R.drawable.talriria_vote_option_remove);
            name.setText("");
            mask.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public int compare(GroupUserInfo a, GroupUserInfo b) {
        return rank(a) - rank(b);
    }

    private int rank(GroupUserInfo info) {
        if (group == null) {
            return 2;
        }
        // Owner ranks 0, admin 1, others 2, so compare returns -2 to 2 and a missing group makes
        // all pairs equal.
        return group.hasUserRight(info.level) ? 0 : group.hasUserAdminRight(info.level) ? 1 : 2;
    }
}
