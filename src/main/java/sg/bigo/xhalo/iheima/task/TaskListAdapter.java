/*
 * Backs an expandable list of task categories and their tasks. Groups and children are read by
 * position from a TaskCategoryList, and each child row is bound to an FgTask that shows its time,
 * title, status and a grid of contacts. The constructor and setCategories both replace a null
 * category list with a new TaskCategoryListImpl, so every count and lookup can call the provider
 * without a null check. Each bound row stores an ItemPositionTag on its invite view. onClick and
 * onLongClick read that tag back and pass the task and its positions to inviteListener or
 * longClickListener when either one is set.
 */
package sg.bigo.xhalo.iheima.task;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.fgservice.task.FgTask;
import sg.bigo.talriria.iheima.task.InviteCommonContactTaskCategory;
import sg.bigo.talriria.iheima.task.TaskCategory;
import sg.bigo.talriria.iheima.task.TaskCategoryList;
import sg.bigo.talriria.iheima.fgservice.task.InviteCommonContactTask;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.xhalo.iheima.widget.gridview.OptimizeGridView;
import sg.bigo.xhalolib.sdk.module.task.TaskManager;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;
import sg.bigo.talriria.iheima.task.TaskCategoryListImpl;
import sg.bigo.talriria.iheima.task.TaskContactAdapter;

public class TaskListAdapter extends BaseExpandableListAdapter implements View.OnClickListener, View.OnLongClickListener,
        OptimizeGridView.OnTouchInvalidPositionListener, OptimizeGridView.OnTouchItemListener {
    private static final String TAG = TaskListAdapter.class.getSimpleName();
    private Context context;
    /**
     * Receives invite-button clicks from onClick; while it is null, those clicks do nothing.
     */
    InviteClickListener inviteListener;
    private LayoutInflater inflater;
    /**
     * Never null after construction or setCategories; a group position is mapped to a category key
     * through getKeyAt.
     */
    TaskCategoryList taskProvider;
    /**
     * Receives row long clicks; while it is null, onLongClick still consumes the event by
     * returning true.
     */
    TaskItemLongClickListener longClickListener;
    /**
     * Formatted once in the constructor and copied into the tips view of every newly inflated row.
     */
    private String tipsText;

    public interface InviteClickListener {
        void onInviteClick(View view, FgTask fgTask, int group, int child);
    }

    public interface TaskItemLongClickListener {
        void onTaskItemLongClick(View view, FgTask fgTask, int group, int child);
    }

    /**
     * Stored as the invite view's tag so the click handlers can tell which task the tapped row
     * shows; each row view keeps one instance and reuses it across rebinds.
     */
    static class ItemPositionTag {
        int childPosition;
        int groupPosition;
        FgTask task;

        private ItemPositionTag() {
        }
    }

    /**
     * Stored as the row view's tag so that rebinding a recycled row skips the findViewById
     * lookups.
     */
    static final class ChildViewHolder {
        OptimizeGridView contactGrid;
        View dividerView;
        TextView inviteView;
        ImageView statusImage;
        View shadeView;
        TextView timeView;
        ViewGroup tipsContainer;
        TextView tipsView;
        TextView titleView;

        private ChildViewHolder() {
        }
    }

    public TaskListAdapter(Context context, TaskCategoryList hostTaskProvider) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.taskProvider = hostTaskProvider;
        if (this.taskProvider == null) {
            this.taskProvider = new TaskCategoryListImpl();
        }
        // The minute count comes from remote text config, with "20" as its default. A value that
        // is not all digits, such as "20m", falls back to "20" before it fills the tips string.
        String tipsMinuteText = sg.bigo.xhalo.iheima.util.http.TextConfigManager.getInstance().getText("contentinvite_minute", "20");
        if (!TextUtils.isDigitsOnly(tipsMinuteText)) {
            tipsMinuteText = "20";
        }
        this.tipsText = StringFormatter.format(R.string.talriria_task_item_tips2, tipsMinuteText);
    }

    /** Shows these categories; null shows none, as in the constructor. */
    public void setCategories(TaskCategoryList categories) {
        this.taskProvider = categories != null ? categories : new TaskCategoryListImpl();
    }

    public int getGroupCount() {
        return this.taskProvider.getCount();
    }

    public int getChildrenCount(int groupPosition) {
        // Looks up the category by index, while getGroup and getGroupView look it up by the key
        // found at the same index.
        return this.taskProvider.getCategoryAt(groupPosition).getTaskCount();
    }

    public Object getGroup(int groupPosition) {
        return this.taskProvider.getCategory(this.taskProvider.getKeyAt(groupPosition));
    }

    public Object getChild(int groupPosition, int childPosition) {
        return this.taskProvider.getTask(this.taskProvider.getKeyAt(groupPosition), childPosition);
    }

    /**
     * Ids are the positions themselves, so a child's id is only its index within its group.
     */
    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    public boolean hasStableIds() {
        return true;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TaskCategory category;
        CharSequence categoryName;
        boolean showHeader = false;
        // A header view is inflated only when no recycled view is given; everything after this is
        // rebound on every call.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.talriria_layout_task_category, parent, false);
            convertView.setClickable(false);
        }
        if (convertView != null) {
            category = this.taskProvider.getCategory(this.taskProvider.getKeyAt(groupPosition));
            // the header is collapsed for non-valid invite categories or when there is only one group
            showHeader = !(category instanceof InviteCommonContactTaskCategory)
                    || ((InviteCommonContactTaskCategory) category).key == InviteCommonContactTaskCategory.InviteCommonContactCategoryKey.VALID;
            if (getGroupCount() <= 1) {
                showHeader = false;
            }
            // A hidden header keeps its view but shrinks to width 0 and height 1 instead of
            // becoming GONE; -1 and -2 are MATCH_PARENT and WRAP_CONTENT. Params are created when
            // missing, so the size assignments below always have an object to write to.
            ViewGroup.LayoutParams params = convertView.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(-1, -2);
                convertView.setLayoutParams(params);
            }
            if (showHeader) {
                params.width = -1;
                params.height = -2;
            } else {
                params.width = 0;
                params.height = 1;
            }
            TextView headText = (TextView) convertView.findViewById(R.id.task_category_title);
            if (category != null) {
                categoryName = category.getName();
            } else {
                categoryName = null;
            }
            // The title is GONE when the category is null or has an empty name, and VISIBLE
            // otherwise.
            if (TextUtils.isEmpty(categoryName)) {
                headText.setVisibility(View.GONE);
            } else {
                headText.setVisibility(View.VISIBLE);
                headText.setText(categoryName);
            }
        }
        return convertView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Only a newly inflated row gets a holder, tips text and listeners; a recycled row already
        // carries them through its tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.talriria_layout_task_item, parent, false);
            ChildViewHolder viewHolder = new ChildViewHolder();
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.task_item_time);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.task_item_title);
            viewHolder.inviteView = (TextView) convertView.findViewById(R.id.task_item_invite);
            viewHolder.tipsContainer = (ViewGroup) convertView.findViewById(R.id.task_item_tips);
            viewHolder.tipsView = (TextView) convertView.findViewById(R.id.task_item_tips_second);
            viewHolder.contactGrid = (OptimizeGridView) convertView.findViewById(R.id.task_item_contact);
            viewHolder.statusImage = (ImageView) convertView.findViewById(R.id.task_item_status);
            viewHolder.dividerView = convertView.findViewById(R.id.task_item_second_divider);
            viewHolder.shadeView = convertView.findViewById(R.id.task_item_shade);
            viewHolder.tipsView.setText(this.tipsText);
            viewHolder.contactGrid.setOnTouchInvalidPositionListener(this);
            viewHolder.contactGrid.setOnTouchItemListener(this);
            viewHolder.inviteView.setOnClickListener(this);
            // The long-click handler is set on the whole row, and the click handler only on the
            // invite view; onLongClick relies on the row's tag being this holder.
            convertView.setOnLongClickListener(this);
            convertView.setTag(viewHolder);
        }
        if (convertView != null) {
            ChildViewHolder viewHolder2 = (ChildViewHolder) convertView.getTag();
            // getChild resolves the task through the same key lookup as getGroup, and the result
            // is checked with assertTrue before its fields are read.
            FgTask task = NetworkUtil.safeCast(getChild(groupPosition, childPosition), FgTask.class);
            NetworkUtil.assertTrue(task != null);
            long createTime = task.getStartTime();
            viewHolder2.timeView.setText(TimeFormatUtil.formatChatTime(createTime));
            // The title embeds the date from formatShortDate, which is only the month when the
            // task started in the current year.
            viewHolder2.titleView.setText(StringFormatter.format(R.string.talriria_task_item_title, TimeFormatUtil.formatShortDate(createTime)));
            viewHolder2.inviteView.setText(AppContext.getContext().getString(R.string.talriria_task_item_invite));
            TaskManager.TaskStatus curStatus = task.getStatus();
            // Any status other than VALID shows the row as closed: the invite, tips and divider
            // are hidden, and the status image and shade are shown over it.
            if (curStatus != TaskManager.TaskStatus.VALID) {
                viewHolder2.tipsContainer.setVisibility(View.GONE);
                viewHolder2.inviteView.setVisibility(View.GONE);
                viewHolder2.dividerView.setVisibility(View.GONE);
                viewHolder2.statusImage.setVisibility(View.VISIBLE);
                viewHolder2.shadeView.setVisibility(View.VISIBLE);
                // Expiry is checked before status, so an expired task shows the expired image even
                // when its status is FINISH.
                if (task.isExpired()) {
                    viewHolder2.statusImage.setImageResource(R.drawable.talriria_task_expired);
                } else if (curStatus == TaskManager.TaskStatus.FINISH) {
                    viewHolder2.statusImage.setImageResource(R.drawable.talriria_task_finished);
                } else if (curStatus == TaskManager.TaskStatus.DELETED) {
                    // deleted tasks get no status image
                    viewHolder2.statusImage.setImageDrawable(null);
                }
            } else {
                // Every view toggled in the closed branch is reset here, because a recycled row
                // may arrive in the closed state.
                viewHolder2.tipsContainer.setVisibility(View.VISIBLE);
                viewHolder2.inviteView.setVisibility(View.VISIBLE);
                viewHolder2.dividerView.setVisibility(View.VISIBLE);
                viewHolder2.statusImage.setVisibility(View.GONE);
                viewHolder2.shadeView.setVisibility(View.GONE);
            }
            // The contact grid's adapter is reused across rebinds: only its item list is swapped,
            // a null list becomes an empty one, and notifyDataSetChanged then redraws the grid.
            InviteCommonContactTask inviteTask = NetworkUtil.safeCast((Object) task, InviteCommonContactTask.class);
            TaskContactAdapter contactAdapter = NetworkUtil.safeCast(viewHolder2.contactGrid.getAdapter(), TaskContactAdapter.class);
            if (contactAdapter == null) {
                contactAdapter = new TaskContactAdapter(this.context, inviteTask.contacts);
            } else {
                contactAdapter.mItems = inviteTask.contacts;
                if (contactAdapter.mItems == null) {
                    contactAdapter.mItems = new ArrayList();
                }
            }
            viewHolder2.contactGrid.setAdapter(contactAdapter);
            contactAdapter.notifyDataSetChanged();
            // The existing tag object is reused when present and its positions and task are
            // overwritten, so a click reports the row's latest binding.
            ItemPositionTag positionTag = NetworkUtil.safeCast(viewHolder2.inviteView.getTag(), ItemPositionTag.class);
            if (positionTag == null) {
                positionTag = new ItemPositionTag();
            }
            positionTag.groupPosition = groupPosition;
            positionTag.childPosition = childPosition;
            positionTag.task = task;
            viewHolder2.inviteView.setTag(positionTag);
        }
        return convertView;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void onClick(View v) {
        // v is the invite view, the only view this handler is set on, so its tag is the
        // ItemPositionTag written in getChildView.
        ItemPositionTag positionTag = (ItemPositionTag) v.getTag();
        if (this.inviteListener != null) {
            this.inviteListener.onInviteClick(v, positionTag.task, positionTag.groupPosition, positionTag.childPosition);
        }
    }

    public boolean onLongClick(View v) {
        // v is the row view; its tag is the ChildViewHolder, and the position tag is read from
        // that holder's invite view.
        ItemPositionTag positionTag = NetworkUtil.safeCast(((ChildViewHolder) v.getTag()).inviteView.getTag(), ItemPositionTag.class);
        if (this.longClickListener != null) {
            this.longClickListener.onTaskItemLongClick(v, positionTag.task, positionTag.groupPosition, positionTag.childPosition);
        }
        // Returns true even with no listener set, so the long press is always consumed.
        return true;
    }

    /**
     * Both grid touch callbacks do nothing and return false.
     */
    @Override
    public final boolean onTouchInvalidPosition() {
        return false;
    }

    @Override
    public final boolean onTouchItem(int position) {
        return false;
    }
}
