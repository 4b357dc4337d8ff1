/*
 * Binds a list of family sub-groups to rows that show an avatar, a name, a member count and one
 * action chosen by a per-group status number. setGroups replaces the list. getView reads
 * statusMap, keyed by the group id cast to int, to pick the action label. The shared click
 * listener reads the group from the button's tag and, using the same status, asks FamilyGroupModel
 * to join or opens the chat screen. Statuses 0 and 1 start a join with byVerify true or false, 2
 * shows a requested label, and 3 opens the chat.
 */
package sg.bigo.talriria.iheima.family;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.sdk.module.group.SubGroupStruct;

public class FamilyGroupAdapter extends BaseAdapter {

    /**
     * The adapter owns this list: setGroups copies into it rather than keeping the caller's list,
     * so later changes to the caller's list do not alter the rows until setGroups is called again.
     */
    final List<SubGroupStruct> groups = new ArrayList<SubGroupStruct>();
    /**
     * Values 0 to 3 select the row action and are keyed by (int) groupId, which keeps the low 32
     * bits. A group with no entry shows no action, and clicks on it are ignored.
     */
    Map<Integer, Integer> statusMap = new HashMap<Integer, Integer>();
    /**
     * This is the FamilyGroupModel passed to the constructor; it receives the joinGroup calls made
     * by the click listener.
     */
    private FamilyGroupModel listener;
    private final Context context;

    /**
     * One listener is shared by every row. The clicked group comes from the tag that getView sets
     * on the operation view, not from a position.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            SubGroupStruct group = (SubGroupStruct) v.getTag();
            Integer status = statusMap.get((int) group.groupId);
            if (status == null || group == null) {
                return;
            }
            Map<String, String> pars = new HashMap<String, String>();
            // Only status values 0 to 3 have a branch; any other value does nothing.
            switch (status) {
                case 0:
                    pars.put("action", "109");
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", pars);
                    // Status 0 is the row labelled as join by verify, so byVerify is true here;
                    // the group's joinType is passed as the join mode.
                    listener.joinGroup(group.groupId, true, group.joinType);
                    break;
                case 1:
                    pars.put("action", "109");
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", pars);
                    listener.joinGroup(group.groupId, false, group.joinType);
                    break;
                case 2:
                    // 已经申请的话，不能做任何事情。
                    break;
                case 3:
                    Intent intent = new Intent(context, TimelineActivity.class);
                    // The extra carries this adapter's registered screen name, looked up by its
                    // simple class name, as the previous page.
                    intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(FamilyGroupAdapter.class.getSimpleName()));
                    intent.putExtra("extra_chat_id", group.groupId);
                    context.startActivity(intent);
                    break;
            }
        }
    };

    public FamilyGroupAdapter(Context context, FamilyGroupModel model) {
        this.context = context;
        this.listener = model;
    }

    /**
     * This notifies unless the list was empty before and is still empty. For example, going from
     * empty to an empty list skips notifyDataSetChanged, while going from three groups to none
     * still notifies so the rows disappear.
     */
    public final void setGroups(List<SubGroupStruct> groups) {
        boolean oldEmpty = this.groups.isEmpty();
        this.groups.clear();
        this.groups.addAll(groups);
        if (!oldEmpty || !this.groups.isEmpty()) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, including negative ones, return null instead of throwing.
        if (position >= 0 && groups.size() > position) {
            return groups.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows are told apart only by position.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // All rows share one layout, so a single view type with index 0 is enough.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.talriria_item_family_group, null);
            holder = new ViewHolder();
            holder.avatar = (YYAvatar) convertView.findViewById(R.id.image_item_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.memberNumber = (TextView) convertView.findViewById(R.id.tv_member_number);
            holder.operation = (TextView) convertView.findViewById(R.id.tv_operation);
            holder.hasRequested = (TextView) convertView.findViewById(R.id.tv_has_requested);
            convertView.setTag(holder);
        } else {
            // A recycled row may still hold the previous group's text and visible labels. Clearing
            // them first means a group with no status, or a null group, shows no stale action.
            holder = (ViewHolder) convertView.getTag();
            holder.name.setText("");
            holder.memberNumber.setText("");
            holder.operation.setVisibility(View.GONE);
            holder.hasRequested.setVisibility(View.GONE);
        }
        // Unlike getItem, this indexes the list directly, so it relies on position being below
        // getCount.
        SubGroupStruct group = groups.get(position);
        if (group != null) {
            holder.avatar.setImageUrl(group.extension.logo);
            holder.name.setText(group.groupName);
            holder.group = group;
            holder.operation.setOnClickListener(clickListener);
            holder.memberNumber.setText(String.valueOf(group.memberCount));
            if (statusMap != null) {
                Integer status = statusMap.get((int) group.groupId);
                // The tag lets the shared click listener recover this row's group.
                holder.operation.setTag(group);
                if (status == null) {
                    holder.operation.setVisibility(View.GONE);
                    holder.hasRequested.setVisibility(View.GONE);
                } else {
                    // Status 2 shows only the requested label and leaves the button hidden, so
                    // this row offers no way to send the request again.
                    switch (status) {
                        case 0:
                            holder.operation.setVisibility(View.VISIBLE);
                            holder.operation.setText(R.string.talriria_family_group_request_join_by_verify);
                            break;
                        case 1:
                            holder.operation.setVisibility(View.VISIBLE);
                            holder.operation.setText(R.string.talriria_family_group_request_join);
                            break;
                        case 2:
                            holder.hasRequested.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            holder.operation.setVisibility(View.VISIBLE);
                            holder.operation.setText(R.string.talriria_family_group_enter_chat);
                            break;
                    }
                }
            }
        } else {
            // A null entry clears the avatar. When the view was recycled, the name and count were
            // already blanked by the reset above.
            holder.avatar.setImageUrl(null);
        }
        return convertView;
    }

    /**
     * Caches the row's child views in the root view's tag, so findViewById runs only once per
     * inflated row.
     */
    static final class ViewHolder {
        YYAvatar avatar;
        TextView name;
        TextView memberNumber;
        TextView operation;
        TextView hasRequested;
        SubGroupStruct group;
    }
}
