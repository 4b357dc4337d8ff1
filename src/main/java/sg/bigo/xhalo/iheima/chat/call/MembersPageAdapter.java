/*
 * Pages a group's members for a call screen. When any members are not in the call, page 0 is a
 * grid of them, and each following page shows up to 12 in-call members. Outside delete mode, the
 * last in-call page also holds an add cell that takes one of the 12 slots, so the page count comes
 * from the in-call count plus one. getCount rebuilds mNotInCallMembers from mAllMembers and
 * mInCallMembers, and instantiateItem reads that list, so the page layout follows the current
 * lists and mode. Grid clicks go through the inner GroupMemberGridAdapter, which reads the outer
 * delete mode and own uid.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.widget.SquareLayout;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.sdk.outlet.Group.GroupMember;

public class MembersPageAdapter extends PagerAdapter {

    private static final String TAG = MembersPageAdapter.class.getSimpleName();

    /**
     * Cells per grid page; both the page count and the labels in getMembersPageAdapterItemInfo use
     * it.
     */
    private static final int PAGE_ITEM_COUNT = 12;

    private List<GroupMember> mAllMembers = new ArrayList<GroupMember>();
    private List<GroupMember> mInCallMembers = new ArrayList<GroupMember>();
    private List<GroupMember> mNotInCallMembers = new ArrayList<GroupMember>();

    /**
     * Delete mode: hides the add cell and shows delete tags on members other than mMyUid. The
     * inner grid adapters read it at draw time.
     */
    private boolean mIsDeleteBtnTrigger;

    /**
     * The own uid; its cell never gets a delete tag.
     */
    private int mMyUid = 0;
    private Context mContext;
    private MemberOptionCallBack mMemberOptionCallBack;

    public interface MemberOptionCallBack {
    }

    /**
     * The elements are copied into this adapter's list, so later changes to the caller's list are
     * not seen until setItems.
     */
    public MembersPageAdapter(Context context, List<GroupMember> allMembers) {
        mContext = context;
        mAllMembers.clear();
        mAllMembers.addAll(allMembers);
    }

    public void setMyUid(int uid){
        if(uid != mMyUid) {
            mMyUid = uid;
            // Redraws so that the own cell loses its delete tag.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and rebuild every page on
        // notifyDataSetChanged, so a change of lists or mode shows without tracking which page
        // moved.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns the grid view itself as the page key, so it can be removed
        // directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Recomputed here because the ViewPager asks for the count before building pages, and
        // instantiateItem reads this list.
        resetNotInCallMembers();

        // Worked counts outside delete mode: 11 in-call members plus the add cell make 12 and fill
        // one page, giving 2 pages with the not-in-call grid. With 12 in-call members, 13 slots
        // need a second in-call page that holds only the add cell, giving 3.
        if (mNotInCallMembers.size() > 0) {
            if (mIsDeleteBtnTrigger) {
                 if (mInCallMembers.size() % PAGE_ITEM_COUNT == 0) {
                    return mInCallMembers.size() / PAGE_ITEM_COUNT + 1;
                } else {
                    return mInCallMembers.size() / PAGE_ITEM_COUNT + 2;
                }
            } else {
                if ((mInCallMembers.size() + 1) % PAGE_ITEM_COUNT == 0) {
                    return (mInCallMembers.size() + 1) / PAGE_ITEM_COUNT + 1;
                } else {
                    return (mInCallMembers.size() + 1) / PAGE_ITEM_COUNT + 2;
                }
            }
        } else {
            // Same arithmetic without the not-in-call page. With no in-call members, delete mode
            // gives zero pages, and outside it there is one page with just the add cell.
            if (mIsDeleteBtnTrigger) {
                if (mInCallMembers.size() % PAGE_ITEM_COUNT == 0) {
                    return mInCallMembers.size() / PAGE_ITEM_COUNT;
                } else {
                    return mInCallMembers.size() / PAGE_ITEM_COUNT + 1;
                }
            } else {
                if ((mInCallMembers.size() + 1) % PAGE_ITEM_COUNT == 0) {
                    return (mInCallMembers.size() + 1) / PAGE_ITEM_COUNT;
                } else {
                    return (mInCallMembers.size() + 1) / PAGE_ITEM_COUNT + 1;
                }
            }
        }
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        GridView gridView = (GridView) View.inflate(mContext, R.layout.talriria_item_viewpager_grid, null);
        // Page 0 lists the members not in the call without an add cell. In-call pages are shifted
        // by one, so page p shows in-call slice p-1.
        if (mNotInCallMembers.size() > 0) {
            if (position == 0) {
                Log.v("TAG", "");
                GroupMemberGridAdapter adapter = new GroupMemberGridAdapter(mNotInCallMembers, GroupMemberGridAdapter.MODE_ALL_MEMBERS);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(adapter);
                container.addView(gridView);
            } else {
                Log.v("TAG", "");
                // Only the last page uses the in-call mode, so only it gets the add cell.
                GroupMemberGridAdapter adapter = new GroupMemberGridAdapter(getInCallPageMembers(position - 1),
                        position == getCount() - 1 ? GroupMemberGridAdapter.MODE_IN_CALL_MEMBERS : GroupMemberGridAdapter.MODE_ALL_MEMBERS);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(adapter);
                container.addView(gridView);
            }
        } else {
            Log.v("TAG", "");
            // Without a not-in-call page, page numbers map straight to in-call slices.
            GroupMemberGridAdapter adapter = new GroupMemberGridAdapter(getInCallPageMembers(position),
                    position == getCount() - 1 ? GroupMemberGridAdapter.MODE_IN_CALL_MEMBERS : GroupMemberGridAdapter.MODE_ALL_MEMBERS);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(adapter);
            container.addView(gridView);
        }
        return gridView;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    /**
     * Both lists are copied into this adapter's own lists. The not-in-call grid adapter holds a
     * reference to that list object, so it sees the new contents.
     */
    public void setItems(List<GroupMember> allMembers, List<GroupMember> inCallMembers) {
        mAllMembers.clear();
        mAllMembers.addAll(allMembers);
        mInCallMembers.clear();
        mInCallMembers.addAll(inCallMembers);

        resetNotInCallMembers();

        notifyDataSetChanged();
    }

    public void setMemberOptionCallBack(MemberOptionCallBack memberOptionCallBack) {
        mMemberOptionCallBack = memberOptionCallBack;
    }

    public void triggerDeleteMember(boolean isTriggered) {
        if (mIsDeleteBtnTrigger != isTriggered) {
            // Delete mode changes the page count (no add cell) and each cell's tag, so all pages
            // are rebuilt.
            mIsDeleteBtnTrigger = isTriggered;

            notifyDataSetChanged();
        }
    }

    public final class PageItemInfo {
        boolean enabled;
        String label;
    }

    /**
     * Describes a page for an indicator. The not-in-call page is disabled and has no label. Every
     * in-call page but the last is labeled 12/total, and the last shows the remainder: for
     * example, 25 in-call members give 12/25, 12/25, 1/25. A remainder of 0 becomes 12 only in
     * delete mode; outside it, that last page holds just the add cell and reads 0/total.
     */
    PageItemInfo getMembersPageAdapterItemInfo(int position) {
        PageItemInfo info = new PageItemInfo();
        if (position == 0 && mNotInCallMembers.size() > 0) {
            info.enabled = false;
        } else {
            info.enabled = true;
            if (position < getCount() - 1) {
                info.label = PAGE_ITEM_COUNT + "/" + mInCallMembers.size();
            } else {
                int lastCount = mInCallMembers.size() % PAGE_ITEM_COUNT;
                if (lastCount == 0 && mIsDeleteBtnTrigger) {
                    lastCount = PAGE_ITEM_COUNT;
                }
                info.label = lastCount + "/" + mInCallMembers.size();
            }
        }
        return info;
    }

    /**
     * Keeps mAllMembers order and matches on uid, comparing each member with every in-call member.
     * In-call uids that are missing from mAllMembers are simply not counted here.
     */
    private void resetNotInCallMembers() {
        Iterator<GroupMember> it = mAllMembers.iterator();
        mNotInCallMembers.clear();
        while (it.hasNext()) {
            GroupMember member = it.next();
            boolean inCall = false;
            for (GroupMember m : mInCallMembers) {
                if (member.uid == m.uid) {
                    inCall = true;
                    break;
                }
            }
            if (!inCall) {
                mNotInCallMembers.add(member);
            }
        }
    }

    private List<GroupMember> getInCallPageMembers(int page) {
        // Copies the slice so a later setItems does not change a grid already built. For example,
        // page 1 of 12 members is start 12, end 12: an empty list that leaves only the add cell.
        int start = page * PAGE_ITEM_COUNT;
        int end = Math.min(start + PAGE_ITEM_COUNT, mInCallMembers.size());
        return new ArrayList<GroupMember>(mInCallMembers.subList(start, end));
    }

    /**
     * Grid for one page. In the all-members mode it lists members only. In the in-call mode it
     * adds a trailing add cell at index members.size() unless delete mode is on. It reads the
     * outer delete mode and uid live, so a change shows when the grid is redrawn.
     */
    final class GroupMemberGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        static final int MODE_ALL_MEMBERS = 1;
        static final int MODE_IN_CALL_MEMBERS = 2;

        private List<GroupMember> members = new ArrayList<GroupMember>();
        private int mode = MODE_ALL_MEMBERS;

        public GroupMemberGridAdapter(List<GroupMember> members, int mode) {
            this.members = members;
            this.mode = mode;
        }

        @Override
        public final int getCount() {
            if (mode == MODE_ALL_MEMBERS) {
                return members.size();
            } else {
                if (!mIsDeleteBtnTrigger) {
                    return members.size() + 1;
                } else {
                    return members.size();
                }
            }
        }

        @Override
        public final Object getItem(int position) {
            // The add-cell index yields null. Only in-call grids outside delete mode are long
            // enough to reach it.
            if (!mIsDeleteBtnTrigger) {
                if (position == members.size()) {
                    return null;
                } else {
                    return members.get(position);
                }
            } else {
                return members.get(position);
            }
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder reuse: the view lookups run only when a cell is first inflated.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.talriria_item_group_setting_grid, null);
                holder = new ViewHolder();
                holder.avatarLayout = (SquareLayout) convertView.findViewById(R.id.avatar_layout);
                holder.avatar = (YYAvatar) convertView.findViewById(R.id.img_avatar);
                holder.deleteTag = (ImageView) convertView.findViewById(R.id.img_delete_tag);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.avatarMask = convertView.findViewById(R.id.avatar_mask);
                holder.pressView = convertView.findViewById(R.id.press);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // add button
            if (position == members.size()) {
                holder.avatar.setImageResource(R.drawable.talriria_btn_add_group_item);
                holder.avatarMask.setVisibility(View.GONE);
                holder.nameView.setVisibility(View.INVISIBLE);
                holder.pressView.setVisibility(View.GONE);
                holder.avatarLayout.setBackgroundResource(R.color.talriria_transparent);
            } else {
                // name and avatar
                holder.nameView.setText(members.get(position).name);
                holder.nameView.setVisibility(View.VISIBLE);
                holder.avatarMask.setVisibility(View.VISIBLE);
                // Without a contact record the avatar is cleared, so a reused cell does not keep
                // the previous member's picture.
                ContactInfoStruct contact = ContactInfoUtils.getContactInfo(mContext, members.get(position).uid);
                if (contact != null) {
                    holder.avatar.setAvatarImage(contact.headIconUrl, contact.gender);
                } else {
                    holder.avatar.setImageDrawable(null);
                }
            }

            if (mIsDeleteBtnTrigger) {
                // The own cell and the add-cell index get no delete tag.
                if (position < members.size() && members.get(position).uid != mMyUid) {
                    holder.deleteTag.setVisibility(View.VISIBLE);
                    holder.pressView.setVisibility(View.GONE);
                } else {
                    holder.deleteTag.setVisibility(View.GONE);
                    holder.pressView.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // Clicking the add cell leaves delete mode before adding.
            if (position == members.size()) {
                mIsDeleteBtnTrigger = false;
                performAddMember();
            } else {
                // Member clicks do nothing outside delete mode.
                if (mIsDeleteBtnTrigger) {
                    performDeleteMember(members.get(position));
                }
            }
        }

        final class ViewHolder {
            SquareLayout avatarLayout;
            YYAvatar avatar;
            ImageView deleteTag;
            TextView nameView;
            View avatarMask;
            View pressView;
        }
    }

    private void performDeleteMember(GroupMember groupMember) {
    }

    private void performAddMember() {
    }
}
