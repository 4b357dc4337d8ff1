/*
 * Shows a room's contribution ranking as a list, and turns a row tap into either a profile menu or
 * a member-management menu. onResumeManually requests the ranking through GroupOutlet when loaded
 * is false or lastLoadTime is more than five seconds old. RankListAdapter keeps new rows in
 * newRankList and copies them into the displayed rankList later, through a delayed runnable on
 * mainHandler. That copy only happens once updateUi has turned pending notification on. Taps match
 * the ranked uid against the mic seat members and pick a menu from the owner uid, the admin uids
 * and the myUid set in onServiceBound.
 */
package com.yy.iheima.chatroom;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import sg.bigo.talriria.iheima.BaseFragment;
import com.yy.iheima.chatroom.manager.ChatRoomManager;
import com.yy.iheima.constants.AppConstants;
import com.yy.iheima.contact.GroupChatLauncher;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.image.avatar.AvatarUrlUtil;
import com.yy.iheima.outlets.AvatarDataProvider;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.settings.gift.RankItemViewHolder;
import com.yy.iheima.util.ContactInfoManager;
import com.yy.iheima.util.FormatUtil;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import com.yy.iheima.widget.dialog.ActionMenuDialog;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.listview.ScrollStateAdapter;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.outlet.GroupOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.RoomUserRankingInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import sg.bigo.talriria.R;

public class ChatRoomRanklistFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = ChatRoomRanklistFragment.class.getSimpleName();

    private View rootView;

    ListView listView;
    TextView emptyView;
    ProgressBar progressBar;

    RankListAdapter adapter;

    private ActionMenuDialog menuDialog;
    /**
     * Set by showMemberMenu before its dialog opens and not cleared afterwards, so it still points
     * at the last member a menu was built for.
     */
    MicSeatInfo selectedMember;

    /**
     * Bound to the main looper, so notifyRunnable always swaps rankList and notifies on the UI
     * thread.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Both listeners are built on the first showMemberMenu call and reused by every later menu;
     * MemberMenuListener is instead created fresh for each menu.
     */
    ActionSheetDialog.DialogListener inviteMenuListener;
    ActionSheetDialog.DialogListener kickMenuListener;

    /**
     * Stays 0 until onServiceBound reads it successfully, so owner and self checks compare against
     * 0 before that.
     */
    private int myUid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        LogUtil.info(TAG, "onCreateView");
        rootView = View.inflate(getActivity(), R.layout.fragment_chat_room_rank_list, null);
        listView = (ListView) rootView.findViewById(R.id.list);
        emptyView = (TextView) rootView.findViewById(R.id.tv_empty);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

        adapter = new RankListAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);

        return rootView;
    }

    @Override
    protected void onServiceBound() {
        try {
            // If the service is unbound, the exception is only printed and myUid keeps its
            // previous value.
            myUid = AvatarDataProvider.getMyUid();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        LogUtil.info(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LogUtil.info(TAG, "onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        List<MicSeatInfo> members = ChatRoomManager.getInstance().getMemberManager().getMicSeatList();

        RoomUserRankingInfo rankInfo = (RoomUserRankingInfo) adapter.getItem(position);
        if (rankInfo == null || members == null) {
            return;
        }

        MicSeatInfo member = null;
        // Linear scan for the ranked uid; ranked users who are not in the mic seat list always go
        // to showProfile.
        for (MicSeatInfo temp : members) {
            if (rankInfo.uid == temp.uid) {
                member = temp;
                break;
            }
        }

        if (member != null) {
            int owner = getRoomInfo().ownerUid;
            // Example: owner 100, myUid 100, tapped member 200 opens the member menu. Tapping 100
            // yourself, or an admin tapping the owner, falls through to showProfile.
            if ((owner == myUid || getManagerUids().contains(myUid)) &&
                    member.uid != owner && member.uid != myUid) {
                showMemberMenu(member);
                return;
            }
        }
        showProfile(rankInfo.uid);
    }

    public class RankListAdapter extends ScrollStateAdapter {
        /**
         * getCount, getItem and getView read only this list, and only notifyRunnable replaces its
         * contents, so it trails newRankList until a post runs.
         */
        private ArrayList<RoomUserRankingInfo> rankList = new ArrayList<RoomUserRankingInfo>(16);

        public void setRankList(List<RoomUserRankingInfo> list) {
            // A list already showing rows waits 600 ms before the swap, an empty one 200 ms; the
            // value is read when notifyDataSetChanged posts the runnable.
            notifyDelay = (rankList.size() > 0) ? 600 : 200;
            newRankList.clear();
            // The elements are copied, so later adds or removes on the caller's list do not change
            // the staged rows.
            newRankList.addAll(list);
            // This goes through the override below, so nothing is scheduled while pendingNotify is
            // false, and the staged rows wait for setPendingNotify(true).
            notifyDataSetChanged();
        }

        private final ArrayList<RoomUserRankingInfo> newRankList = new ArrayList<RoomUserRankingInfo>(16);

        /**
         * While false, notify calls are dropped rather than queued; setPendingNotify(true) is what
         * finally shows rows staged earlier.
         */
        boolean pendingNotify = false;

        public void setPendingNotify(boolean pending) {
            // Turning pending on from off schedules a redraw, so rows set earlier get
            // shown.
            if (!pendingNotify && pending) {
                pendingNotify = true;
                // This is the fragment's adapter field, which is this same instance once
                // onCreateView has run.
                adapter.notifyDataSetChanged();
            }
            pendingNotify = pending;
        }

        /**
         * Overwritten by every setRankList call; 200 ms applies until the first one.
         */
        private long notifyDelay = 200L;

        /**
         * Applies the latest rows and calls the base notify directly, skipping the debounce below.
         */
        private Runnable notifyRunnable = new Runnable() {
            @Override
            public void run() {
                rankList.clear();
                rankList.addAll(newRankList);
                RankListAdapter.super.notifyDataSetChanged();
            }
        };

        @Override
        public void notifyDataSetChanged() {
            if (pendingNotify) {
                // Removing the queued runnable first debounces bursts. Example: calls at 0 ms and
                // 150 ms with a 200 ms delay give one swap, at 350 ms.
                mainHandler.removeCallbacks(notifyRunnable);
                mainHandler.postDelayed(notifyRunnable, notifyDelay);
            }
        }

        @Override
        public void onScrollStateChanged(int state, int source) {
            super.onScrollStateChanged(state, source);
            // When scrolling stops, the rows are rebound, so rows bound mid-scroll without an
            // avatar get another chance to load it.
            if (!isScrolling()) {
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return rankList.size();
        }

        @Override
        public Object getItem(int position) {
            return rankList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they do not follow a user across list swaps.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            RankItemViewHolder viewHolder;

            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_rank, null);
                // The holder is built once per inflated view and cached in its tag; the name and
                // value text colors are set only here, and recycled views keep them.
                viewHolder = new RankItemViewHolder(convertView, true);
                viewHolder.initViews();
                viewHolder.nameView.setTextColor(Color.parseColor("#FFFFFFFF"));
                viewHolder.valueView.setTextColor(Color.parseColor("#FFFCC122"));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (RankItemViewHolder) convertView.getTag();
                viewHolder.reset();
            }

            // Ranks shown are one-based: position 0 shows 1.
            viewHolder.setRank(position + 1);

            // Only positions 0, 1 and 2 get the highlighted badge.
            if (position < 3 && position >= 0) {
                viewHolder.rankBadge.setHighlight(Color.parseColor("#FFF53A67"), 17);
            }

            // Rows alternate backgrounds: even positions are transparent.
            if (position % 2 == 0) {
                convertView.setBackgroundResource(R.color.transparent);
            } else {
                convertView.setBackgroundResource(R.color.color14000000);
            }

            RoomUserRankingInfo rankInfo = (RoomUserRankingInfo) getItem(position);
            if (rankInfo != null) {
                bindRankItem(viewHolder, rankInfo, position);
            }

            return convertView;
        }

        private void bindRankItem(RankItemViewHolder vh, RoomUserRankingInfo rankInfo, int position) {
            // Name and label are blanked first, so a recycled view does not show the previous
            // user's text while contact info loads.
            vh.setName("");
            vh.setValueIcon(R.drawable.diamond_38_38);
            vh.valueView.setText(FormatUtil.formatCount(rankInfo.contribution));

            // Both casts assume the value view's parent is a LinearLayout inside another
            // LinearLayout; any other layout throws ClassCastException. The margins are zeroed on
            // every bind.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((LinearLayout)vh.valueView.getParent()).getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            ((LinearLayout)vh.valueView.getParent()).setLayoutParams(lp);
            vh.labelView.setText("");
            vh.nameView.setText("");
            // The crown is only ever made visible here, and only when crownFlag is exactly 1.
            if (rankInfo.crownFlag == 1) {
                vh.crownView.setVisibility(View.VISIBLE);
            }

            // This records which user the row now shows, so the async contact callback below can
            // tell whether the row was recycled.
            vh.uid = rankInfo.uid;

            LogUtil.info("ChatRoomRankListAdapter", "get user info at position:" + position);
            ContactInfoStruct contactInfo = ContactInfoManager.getInstance().getContactInfo(rankInfo.uid);
            if (contactInfo != null) {
                bindContactInfo(vh, contactInfo, position);
            } else {
                // The avatar is cleared while the contact request is pending, so no stale picture
                // shows.
                vh.avatarView.setImageURI(null);
                ContactInfoManager.getInstance().requestContactInfo(rankInfo.uid, new ContactInfoManager.OnContactInfoLoadedListener() {

                    @Override
                    public void onContactInfoLoadded(int puid, ContactInfoStruct contactInfo) {
                        // The view may have been recycled before the reply arrives. Example: the
                        // row requests uid 5, is rebound to uid 7, and the later reply for 5 is
                        // ignored.
                        if (puid == vh.uid) {
                            bindContactInfo(vh, contactInfo, position);
                        }
                    }
                });
            }
        }

        private void bindContactInfo(RankItemViewHolder vh, ContactInfoStruct contactInfo, int position) {
            if (contactInfo != null) {
                String label = "听众";
                short chairNumber = ChatRoomManager.getInstance().getSeatManager().getSeatNumber(contactInfo.uid);

                // Only seat numbers 1 to 254 count as a seat; the seat check wins over the owner
                // check. Example: seat 3 gives a label starting with 3, and 0 or 255 fall through
                // to the owner test and then to the default label.
                if (chairNumber > 0 && chairNumber < 255) {
                    label = chairNumber + "号麦";
                    vh.labelView.setTextColor(Color.parseColor("#FFF53A67"));
                } else if (getRoomInfo().ownerUid == contactInfo.uid) {
                    label = "房主";
                    vh.labelView.setTextColor(Color.parseColor("#FFF53A67"));
                } else {
                    vh.labelView.setTextColor(Color.parseColor("#FF838383"));
                }
                vh.labelView.setText(label);

                // Cached avatars are always shown. An uncached one loads only if the list is
                // stopped or touch-scrolling and the row is visible; otherwise it is set with a
                // null URL and the gender.
                if (AvatarUrlUtil.isCached(contactInfo.headIconUrl)) {
                    vh.avatarView.setAvatar(contactInfo.headIconUrl, contactInfo.gender);
                } else {
                    LogUtil.info("RankingAdapter", "position:" + position  + ", " +
                            "isScrollStop:" + isScrollStop() + ", " +
                            "isTouchScroll:" + isTouchScroll() + ", " +
                            "isItemVisiable:" + isItemVisible(position));

                    if ((isScrollStop() || isTouchScroll()) && isItemVisible(position)) {
                        vh.avatarView.setAvatar(contactInfo.headIconUrl, contactInfo.gender);
                    } else { //donot load
                        vh.avatarView.setAvatar((String)null, contactInfo.gender);
                    }
                }
                // The name is set last, after the label and avatar, whether the info came from the
                // cache or the callback.
                vh.nameView.setText(contactInfo.name);
            }
        }
    }

    /**
     * The first call turns pending on and schedules a redraw; later calls do nothing while it stays
     * on.
     */
    public void updateUi() {
        LogUtil.debug(TAG, "updateUi");
        // This only arms the adapter's debounced notify; the rows themselves come from
        // setRankList.
        adapter.setPendingNotify(true);
    }
    
    /**
     * Set only through setLoaded; while false, every manual resume reloads.
     */
    private boolean loaded = false;


    @Override
    public void onResumeManually() {
        LogUtil.debug(TAG, "onResumeManually");
        super.onResumeManually();

        long now = System.currentTimeMillis();
        // Example: loaded is true and the last load was 3000 ms ago, so it is skipped; at 6000 ms
        // it reloads. Neither loaded nor lastLoadTime is updated in this class's load path.
        if (!loaded || now - lastLoadTime > 5 * 1000) {
            loadRankList();
        }
    }
    
    long lastLoadTime;

    @Override
    public void onPauseManually() {
        LogUtil.debug(TAG, "onPauseManually");
        super.onPauseManually();
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
    
    private void loadRankList() {
        try {
            // A RankListCallback holding this fragment is passed; if the service is unbound, the
            // exception is printed and the list keeps its current rows.
            GroupOutlet.getRoomUserRanking(2, getRoomInfo().roomId, new RankListCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A new dialog replaces menuDialog on every call, even when the branch below shows nothing.
     */
    private synchronized void showMemberMenu(MicSeatInfo seatInfo) {
        int role = ChatRoomManager.getInstance().getMemberManager().getRole(myUid);

        selectedMember = seatInfo;

        if (inviteMenuListener == null) {
            inviteMenuListener = new InviteMenuListener(ChatRoomRanklistFragment.this);
        }

        if (kickMenuListener == null) {
            kickMenuListener = new KickMenuListener(ChatRoomRanklistFragment.this);
        }

        menuDialog = new ActionMenuDialog(getActivity());

        // The branch depends on whether the member sits on seats 1 to 8, and on how the roles
        // compare. A seated member whose role is greater than or equal to mine gets no menu at
        // all. An unseated member with an equal or higher role gets invite and profile. An
        // unseated member with a lower role gets invite, profile and kick. Example: my role 2,
        // member role 1 on seat 3 gives the kick menu; with my role 1 nothing shows.
        if ((selectedMember.micSeat >= 1 && selectedMember.micSeat <= 8) || (role <= selectedMember.role)) {
            if (selectedMember.micSeat >= 1 && selectedMember.micSeat <= 8) {                   // 1-8
                if (role > selectedMember.role) {
                    menuDialog.addMenuItem(getResources().getString(R.string.room_micseat_menu_kick));
                    menuDialog.addMenuItem(getResources().getString(R.string.room_micseat_menu_profile));
                    menuDialog.setTitleUser(seatInfo.uid, 0);
                    menuDialog.setCancelText(getResources().getString(R.string.cancel));
                    menuDialog.setMenuListener(kickMenuListener);
                    menuDialog.show();
                }
            } else {
                menuDialog.addMenuItem(getResources().getString(R.string.room_micseat_invite_on_mic));
                menuDialog.addMenuItem(getResources().getString(R.string.room_micseat_menu_profile));
                menuDialog.setTitleUser(seatInfo.uid, 0);
                menuDialog.setCancelText(getResources().getString(R.string.cancel));
                menuDialog.setMenuListener(inviteMenuListener);
                menuDialog.show();
            }
        } else {
            menuDialog.addMenuItem(getResources().getString(R.string.room_micseat_invite_on_mic));
            menuDialog.addMenuItem(getResources().getString(R.string.room_micseat_menu_profile));
            menuDialog.addMenuItem(getResources().getString(R.string.room_micseat_menu_kick));
            menuDialog.setTitleUser(seatInfo.uid, 0);
            menuDialog.setCancelText(getResources().getString(R.string.cancel));
            menuDialog.setMenuListener(new MemberMenuListener(ChatRoomRanklistFragment.this));
            menuDialog.show();
        }

    }

    private void showProfile(int puid) {
        // show profile
        if (puid == myUid) {
            Property prop = new Property();
            // Masking formats the uid as unsigned, so -1 is reported as 4294967295.
            prop.putString("uid", String.valueOf(puid & 0xFFFFFFFFL));
            HiidoSDK.instance().reportTimesEvent(
                    AppConstants.HIIDO_APP_KEY,
                    "yy_room_ShowProfile",
                    null, prop);

            GroupChatLauncher.launchProfile(getActivity(), puid);
        } else {
            ActionMenuDialog menuDialog = new ActionMenuDialog(getActivity());
            menuDialog
                    .addMenuItem(getResources().getString(R.string.room_micseat_menu_profile));
            menuDialog.setTitleUser(puid, 0);
            menuDialog.setCancelText(getResources().getString(R.string.cancel));

            menuDialog.setMenuListener(new ProfileMenuListener(ChatRoomRanklistFragment.this, puid));
            menuDialog.show();
        }
    }

    public RoomInfo getRoomInfo() {
        // Read fresh from the manager each call, so ownerUid always reflects the current room.
        return ChatRoomManager.getInstance().getRoomManager().getRoomInfo();
    }

    private List<Integer> getManagerUids() {
        return ChatRoomManager.getInstance().getMemberManager().getAdminUids();
    }

}
