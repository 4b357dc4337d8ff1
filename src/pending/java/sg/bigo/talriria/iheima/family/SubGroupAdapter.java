/*
 * List adapter for a family's sub-groups. Each row shows an avatar, name and member count, plus an
 * action label chosen from a join-state map keyed by each group's local index. The setters replace
 * the group list and the state map as a whole, and each triggers a redraw. The shared
 * SubGroupClickListener reads the map and actionHandler when a label is tapped. Rows are recycled
 * through a tagged view holder, which is reset before it is bound again.
 */
package sg.bigo.talriria.iheima.family;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalolib.sdk.module.group.SubGroupStruct;

public class SubGroupAdapter extends BaseAdapter {
    final Context context;
    FamilyGroupModel actionHandler;
    private List<SubGroupStruct> groups;
    /**
     * Keys are local group indexes. Values 0 and 1 show the two join labels, 2 shows the requested
     * marker and 3 shows enter chat. Starts as an empty map, but setJoinStates can replace it with
     * any map, including null.
     */
    Map<Integer, Integer> joinStates;
    /**
     * One listener is shared by every row; it finds the group through the tag set on the tapped
     * view.
     */
    private View.OnClickListener clickListener;

    private class SubGroupViewHolder {
        YYAvatar avatar;
        SubGroupStruct group;
        TextView memberCountView;
        TextView nameView;
        TextView operationView;
        TextView requestedView;

        private SubGroupViewHolder() {
        }

        public void bindViews(View convertView) {
            this.avatar = (YYAvatar) convertView.findViewById(R.id.image_item_avatar);
            this.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            this.memberCountView = (TextView) convertView.findViewById(R.id.tv_member_number);
            this.operationView = (TextView) convertView.findViewById(R.id.tv_operation);
            this.requestedView = (TextView) convertView.findViewById(R.id.tv_has_requested);
        }

        /**
         * Hiding both labels matters because bindView only turns on the one a state needs. Without
         * this, a recycled row could keep its previous group's label. 8 is View.GONE.
         */
        public void reset() {
            this.nameView.setText("");
            this.memberCountView.setText("");
            this.operationView.setVisibility(8);
            this.requestedView.setVisibility(8);
        }
    }

    public SubGroupAdapter(Context context, FamilyGroupModel actionHandler) {
        this.joinStates = new HashMap<>();
        this.clickListener = new SubGroupClickListener(this);
        this.context = context;
        this.actionHandler = actionHandler;
    }

    public void setGroups(List<SubGroupStruct> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    public void setJoinStates(Map<Integer, Integer> joinStates) {
        this.joinStates = joinStates;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.groups == null ? 0 : this.groups.size();
    }

    @Override
    public Object getItem(int position) {
        return this.groups != null && this.groups.size() > position ? this.groups.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0 and the single view type 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubGroupViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.talriria_item_family_group, null);
            holder = new SubGroupViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SubGroupViewHolder) convertView.getTag();
            holder.reset();
        }
        bindView(holder, (SubGroupStruct) this.groups.get(position));
        return convertView;
    }

    private void bindView(SubGroupViewHolder holder, SubGroupStruct item) {
        if (item != null) {
            holder.avatar.setImageUrl(item.extension.iconUrl);
            holder.nameView.setText(item.groupName);
            holder.group = item;
            holder.operationView.setOnClickListener(this.clickListener);
            holder.memberCountView.setText(String.valueOf(item.memberCount));
            if (this.joinStates != null) {
                Integer state = (Integer) this.joinStates.get(Integer.valueOf(item.getLocalGroupIndex()));
                holder.operationView.setTag(item);
                // With no entry for this group both labels are hidden; 8 and 0 here are View.GONE
                // and View.VISIBLE.
                if (state == null) {
                    holder.operationView.setVisibility(8);
                    holder.requestedView.setVisibility(8);
                    return;
                }
                // Example: state 2 makes only the requested marker visible; values outside 0 to 3
                // change neither label.
                switch (state.intValue()) {
                    case 0:
                        holder.operationView.setVisibility(0);
                        holder.operationView.setText(R.string.talriria_family_group_request_join_by_verify);
                        break;
                    case 1:
                        holder.operationView.setVisibility(0);
                        holder.operationView.setText(R.string.talriria_family_group_request_join);
                        break;
                    case 2:
                        holder.requestedView.setVisibility(0);
                        break;
                    case 3:
                        holder.operationView.setVisibility(0);
                        holder.operationView.setText(R.string.talriria_family_group_enter_chat);
                        break;
                    default:
                        break;
                }
            }
        } else {
            // A null item clears only the avatar image.
            holder.avatar.setImageUrl(null);
        }
    }
}
