/*
 * Shows the current chat room's members in a pull-to-refresh list and opens an action menu when a
 * member is tapped. The fragment registers with the room member model only between resume and
 * pause. Its model callbacks post tasks to uiHandler, so list work happens on that handler's
 * thread and not on the caller's. loadMembers is the single gate for loading: it does nothing
 * while the fragment is not visible, and it sets pendingLoad instead of loading while loadingCount
 * is nonzero or the list is still scrolling. initData fills myUid and the room's owner, id and
 * type, which the click and menu logic compares against. MemberListAdapter keeps its own copy of
 * the member list and binds each row through a MemberViewHolder.
 */
package com.yy.iheima.chatroom;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.MyApplication;
import com.yy.iheima.chat.call.CallManager;
import com.yy.iheima.chatroom.core.ChatRoomManager;
import com.yy.iheima.chatroom.member.RoomMemberListener;
import com.yy.iheima.config.AppConstants;
import com.yy.iheima.contact.GroupChatLauncher;
import com.yy.iheima.family.FamilyMemberHelper;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.AvatarDataProvider;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import com.yy.iheima.widget.dialog.ActionMenuDialog;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.listview.BaseScrollAdapter;
import sg.bigo.talriria.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;

public class ChatRoomMemberFragmentInMoreFragment extends BaseFragment implements RoomMemberListener {
    private static final String TAG = ChatRoomMemberFragmentInMoreFragment.class.getSimpleName();
    PullToRefreshListView listView;
    MemberListAdapter memberAdapter;
    RelativeLayout loadingView;
    MicSeatInfo currentMember;
    ActionSheetDialog.DialogListener kickListener;
    ActionSheetDialog.DialogListener inviteListener;
    /**
     * Gate for loadMembers; while false, every load request returns without effect.
     */
    boolean userVisible;
    /**
     * Set when a load request was skipped because a load was in progress or the list was not
     * scroll-idle, and cleared just before a real load.
     */
    boolean pendingLoad;
    long roomId;
    int ownerUid;
    int myUid;
    private byte roomType;
    private ActionMenuDialog menuDialog;
    private View rootView;

    public ChatRoomMemberFragmentInMoreFragment() {
        super();
    }

    /**
     * While nonzero, loadMembers defers by setting pendingLoad instead of loading.
     */
    int loadingCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(getActivity(), R.layout.fragment_chat_room_member_in_more_fragment, null);
        loadingView = (RelativeLayout) rootView.findViewById(R.id.chat_room_member_loading_view);
        initListView();
        // This triggers the first loadMembers, so it has to come after initListView, which creates
        // the memberAdapter that loadMembers checks for scroll state.
        setUserVisible(true);
        return rootView;
    }

    void setUserVisible(boolean visible) {
        userVisible = visible;
        if (userVisible) {
            loadMembers();
        }
    }

    @Override
    public void onResumeManually() {
        super.onResumeManually();
        // Registering here and removing in onPauseManually means member-model callbacks only
        // arrive while the fragment is resumed.
        ChatRoomManager.getInstance().getMemberModel().addListener(this);
    }

    @Override
    public void onPauseManually() {
        super.onPauseManually();
        ChatRoomManager.getInstance().getMemberModel().removeListener(this);
    }

    final List<Integer> getRoomMemberUids() {
        return ChatRoomManager.getInstance().getMemberModel().getMemberUids();
    }

    private void initListView() {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.pull_to_refresh_room_member_view);
        memberAdapter = new MemberListAdapter();
        listView.setAdapter(memberAdapter);
        listView.setOnItemClickListener(new MemberItemClickListener(this));
        // BOTH enables pulling from either end of the list, and both gestures reach
        // MemberRefreshListener.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.setOnRefreshListener(new MemberRefreshListener(this));
    }

    /**
     * Picks the menu from the member's seat (1 to 8) and from the two roles compared as numbers.
     * Seated with myRole higher gives kick and profile via kickListener; seated with myRole not
     * higher shows nothing; unseated with myRole not higher gives invite and profile via
     * inviteListener; unseated with myRole higher gives invite, profile and kick via a new
     * ProfileMenuListener. Example: myRole 2, member role 0 on seat 3 gets the kick menu.
     */
    private synchronized void showMemberMenu(final MicSeatInfo member) {
        ChatRoomManager roomManager = ChatRoomManager.getInstance();
        int myRole = roomManager.getMemberModel().getRole(myUid);

        // Saved before any dialog opens, since the listeners are built with only this fragment and
        // not with the member.
        currentMember = member;

        // The invite and kick listeners are created once and reused on later taps.
        if (inviteListener == null) {
            inviteListener = new InviteMenuListener(this);
        }

        if (kickListener == null) {
            kickListener = new KickMenuListener(this);
        }

        menuDialog = new ActionMenuDialog(getActivity());
        // mic seats are numbered from 1 to 8
        if (currentMember.micSeatIndex >= 1 && currentMember.micSeatIndex <= 8 ||
                myRole <= currentMember.role) {
            if (currentMember.micSeatIndex >= 1 &&
                    currentMember.micSeatIndex <= 8) {
                if (myRole > currentMember.role) {
                    menuDialog.addItem(getResources().getString(R.string.room_micseat_menu_kick));
                    menuDialog.addItem(getResources().getString(R.string.room_micseat_menu_profile));

                    menuDialog.setUser(currentMember.uid, 0);
                    menuDialog.setCancelText(getResources().getString(R.string.cancel));

                    menuDialog.setListener(kickListener);
                    menuDialog.show();
                }
            } else {
                menuDialog.addItem(getResources().getString(R.string.room_micseat_invite_on_mic));
                menuDialog.addItem(getResources().getString(R.string.room_micseat_menu_profile));

                menuDialog.setUser(currentMember.uid, 0);
                menuDialog.setCancelText(getResources().getString(R.string.cancel));

                menuDialog.setListener(inviteListener);
                menuDialog.show();
            }
        } else {
            menuDialog.addItem(getResources().getString(R.string.room_micseat_invite_on_mic));
            menuDialog.addItem(getResources().getString(R.string.room_micseat_menu_profile));
            menuDialog.addItem(getResources().getString(R.string.room_micseat_menu_kick));
            menuDialog.setUser(currentMember.uid, 0);
            menuDialog.setCancelText(getResources().getString(R.string.cancel));
            menuDialog.setListener(new ProfileMenuListener(this));
            menuDialog.show();
        }
    }


    private void onMemberChanged(final List<MicSeatInfo> members) {
        // The size is logged null-safely as 0 for a null list, together with the calling thread's
        // id.
        LogUtil.info(TAG, "handleGroupMemberChange() : members.size = " + (members == null ? 0 : members.size()) + ", thread id = " + Thread.currentThread().getId());
        // The list reaches the adapter only through MemberChangeTask on uiHandler, whatever thread
        // called this.
        uiHandler.post(new MemberChangeTask(this, members));
    }

    private void loadRoomInfo() {
        RoomInfo rm = CallManager.getInstance(MyApplication.getAppContext()).getRoomInfo();
        // With no room info available, the owner, id and type keep their previous values, which
        // start at 0.
        if (rm != null) {
            String roomName = rm.roomName;
            ownerUid = rm.ownerUid;
            roomId = rm.roomId;
            roomType = rm.type;
        }
    }

    @Override
    protected void initData() {
        try {
            // If the service is unbound, the exception is printed and myUid keeps its previous
            // value; loadRoomInfo still runs.
            myUid = AvatarDataProvider.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        loadRoomInfo();
    }

    @Override
    public void onDestroy() {
        // The family helper is released before the adapter is detached from the list.
        memberAdapter.release();
        listView.setAdapter(null);
        super.onDestroy();
    }

    @Override
    public void onMemberReload() {
        // Callbacks that arrive after the fragment is destroyed are ignored instead of posting
        // work.
        if (!isFragmentDestroyed()) {
            uiHandler.post(new MemberReloadTask(this));
        }
    }

    public void loadMembers() {
        if (!userVisible) {
            return;
        }

        // The request is only deferred, through pendingLoad, not dropped.
        if (loadingCount != 0) {
            pendingLoad = true;
            return;
        }
        // The list is not rebuilt while it is still scrolling; the request is remembered the same
        // way.
        if (!memberAdapter.isScrollIdle()) {
            pendingLoad = true;
            return;
        }
        // The flag is cleared before loading, so only a later skip sets it again.
        pendingLoad = false;
        onMemberChanged(ChatRoomManager.getInstance().getMemberModel().getMembers());
    }

    @Override
    public void onMemberCountChanged(final int count) {
        if (!isFragmentDestroyed()) {
            uiHandler.post(new MemberCountTask(this, count));
        }
    }

    @Override
    public void onMemberNameChanged(final String name) {
        if (!isFragmentDestroyed()) {
            uiHandler.post(new MemberNameTask(this, name));
        }
    }

    @Override
    public void refreshMembers() {
        if (isFragmentDestroyed()) {
            return;
        }

        loadMembers();
    }

    /**
     * Tapping yourself opens your profile directly and logs a stats event; any other uid gets a
     * one-item profile menu.
     */
    final void onMemberClick(int uid) {
        if (uid == myUid) {
            Property property = new Property();
            // The uid is reported as an unsigned 32-bit value, so a uid of -1 is sent as
            // "4294967295".
            property.putString("uid", String.valueOf(0xFFFFFFFFl & uid));
            HiidoSDK.instance().reportTimesEvent(AppConstants.statsKey, "yy_room_ShowProfile", null, property);
            GroupChatLauncher.showProfile(getActivity(), uid);
            return;
        }

        ActionMenuDialog menu = new ActionMenuDialog(getActivity());
        menu.addItem(getResources().getString(R.string.room_micseat_menu_profile));
        menu.setUser(uid, 0);
        menu.setCancelText(getResources().getString(R.string.cancel));
        menu.setListener(new MemberMenuListener(this, uid));
        menu.show();
    }

    class MemberListAdapter extends BaseScrollAdapter {
        private List<MicSeatInfo> members = new ArrayList<MicSeatInfo>();
        private FamilyMemberHelper familyHelper = new FamilyMemberHelper();

        /**
         * The list is copied into a new list, so later changes to the caller's list do not reach
         * the adapter; null becomes an empty list.
         */
        public void setMembers(List<MicSeatInfo> memberList) {
            List<MicSeatInfo> newMembers = new ArrayList<MicSeatInfo>();
            if (memberList != null) {
                newMembers.addAll(memberList);
            }
            members = newMembers;
        }

        public void release() {
            familyHelper.release();
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions return null instead of throwing.
            if (position < 0 || position >= members.size()) {
                return null;
            }
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the row position, so ids are not stable across list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View retView = null;
            MemberViewHolder holder;
            // A recycled row starts with the family name hidden; a newly inflated row keeps the
            // layout's own visibility.
            if (convertView != null) {
                retView = convertView;
                holder = (MemberViewHolder)convertView.getTag();
                holder.familyNameView.setVisibility(View.GONE);
            } else {
                retView = View.inflate(getActivity(), R.layout.item_chat_room_member_list, null);
                holder = new MemberViewHolder();
                holder.bindViews(retView);
                retView.setTag(holder);
            }

            // Odd rows get a tinted background and even rows stay transparent, giving alternating
            // stripes.
            if (position % 2 == 1) {
                holder.rootLayout.setBackgroundColor(getResources().getColor(R.color.color14000000));
            } else {
                holder.rootLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            MicSeatInfo member = (MicSeatInfo)getItem(position);
            holder.member = member;
            // Avatars load only when the list is scroll-idle.
            holder.bindData(getActivity(), isScrollIdle());

            // A familyId of 0 skips the family lookup entirely.
            if (member.familyId != 0) {
                familyHelper.loadFamily(member.familyId, new AvatarCallback(this, holder));
            }

            return retView;
        }

    }

    static class MemberViewHolder {
        RelativeLayout rootLayout;
        YYAvatar avatar;
        ImageView onMicIcon;
        TextView nameView;
        TextView signupView;
        GenderAndAgeTextView genderAgeView;
        CheckBox checkBox;
        TextView familyNameView;
        MicSeatInfo member;

        public void bindViews(View base) {
            rootLayout = (RelativeLayout)base.findViewById(R.id.rl_root_view);;
            avatar = (YYAvatar) base.findViewById(R.id.img_avatar);
            nameView = (TextView) base.findViewById(R.id.txt_name);
            onMicIcon = (ImageView) base.findViewById(R.id.img_on_mic);
            checkBox = (CheckBox) base.findViewById(R.id.item_cb);
            signupView = (TextView)base.findViewById(R.id.tv_signup);
            genderAgeView = (GenderAndAgeTextView) base.findViewById(R.id.tv_gender_age);
            familyNameView = (TextView)base.findViewById(R.id.tv_family_name);
        }

        public void bindData(Context context, boolean loadImage) {
            // The checkbox is hidden for every row.
            checkBox.setVisibility(View.GONE);
            if (member == null) {
                avatar.setImageUrl(null);
            } else {
                genderAgeView.setGenderAndAge(member.gender, member.age);
                signupView.setText(member.signature);
                nameView.setText(member.name);
                // When loadImage is false, the avatar keeps whatever image the row already showed.
                if (loadImage) {
                    avatar.setAvatar(member.avatarUrl, member.gender);
                }
            }
            // The owner icon takes precedence over the on-mic icon, so a seated member with role 2
            // shows the owner icon. Other members get the on-mic icon only for seats 1 to 8, the
            // same range the menus use.
            if (member != null) {
                // role 2 is shown with the owner icon
                if (member.role == 2) {
                    onMicIcon.setVisibility(View.VISIBLE);
                    onMicIcon.setImageResource(R.drawable.ic_item_room_list_owner);
                } else if (member.micSeatIndex <= 8 &&
                        member.micSeatIndex > 0) {
                    onMicIcon.setVisibility(View.VISIBLE);
                    onMicIcon.setImageResource(R.drawable.ic_item_room_list_on_mic);
                } else {
                    onMicIcon.setVisibility(View.GONE);
                }
            } else {
                onMicIcon.setVisibility(View.GONE);
            }
        }
    }

}
