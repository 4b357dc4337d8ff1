/*
 * Builds and shows the popup menu for a tap on a chat-room member or mic seat. It picks the menu
 * from the viewer's role (room owner, admin in the admin list, or anyone else) and from who sits
 * on the seat. onMemberClick and onMicSeatClick make that choice and call one of the show*
 * builders. Each builder dismisses the dialog if it is showing, adds buttons, installs a callback
 * that maps the clicked button index to an action, and calls show(). Room data, the admin list and
 * seat states are read fresh from the RoomManager singleton on each call. The static giftType is
 * shared by all instances and set by the fragment constructor.
 */
package sg.bigo.xhalo.iheima.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.yy.hiidostatis.defs.obj.Property;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomActivity;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomChooseMemberOnMicActivity;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomMemberPresenter;
import sg.bigo.xhalo.iheima.chatroom.data.ChatRoomModel;
import sg.bigo.talriria.iheima.gift.GiftManager;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.talriria.iheima.util.ClipboardUtil;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.stats.StatsCollector;
import sg.bigo.xhalolib.iheima.stats.UserStatus;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.module.follows.NewRelationListener;
import sg.bigo.xhalolib.sdk.outlet.FollowsHelper;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.talriria.iheima.widget.dialog.CommonPopupDialog;

public final class MicSeatMenuDialog extends CommonPopupDialog {
    private View contentView;
    /**
     * Application context, used for string resources and for GroupCallManager lookups. It stays
     * valid after the hosting activity is gone.
     */
    private Context context = MyApplication.getAppContext();
    /**
     * Weak reference to the host context, used to open profile pages and start activities. Every
     * use checks get() for null because the host may already be collected.
     */
    private WeakReference<Context> contextRef;
    /**
     * Set by the fragment constructor only. When it is null, onMemberClick and onMicSeatClick
     * return at once and the gift buttons do nothing.
     */
    private WeakReference<BaseFragment> fragmentRef;
    private Button mFollowButton;
    /**
     * uid of the user behind the follow item. addFollowItem sets it, and the follow click handler
     * reads it when the button is clicked.
     */
    private int mTargetUid;

    /**
     * Leaves fragmentRef null. An instance built here ignores member and seat clicks and cannot
     * open the gift store.
     */
    public MicSeatMenuDialog(Context context2) {
        super(context2);
        this.contextRef = new WeakReference<>(context2);
    }

    /**
     * Besides storing the references, this sets the static giftType for every instance. Lifecycle
     * mode 1 gives 12 and mode 3 gives 14. Any other mode, or a host that is not a
     * ChatRoomActivity, keeps the previous value, which starts at 12.
     */
    public MicSeatMenuDialog(BaseFragment fragment) {
        super(fragment.getActivity());
        this.fragmentRef = new WeakReference<>(fragment);
        FragmentActivity activity = fragment.getActivity();
        this.contextRef = new WeakReference<>(fragment.getActivity());
        if (activity instanceof ChatRoomActivity) {
            int roomMode = RoomManager.getInstance().lifecycle.lifeMode;
            if (roomMode == 1) {
                giftType = 12;
            } else if (roomMode == 3) {
                giftType = 14;
            }
        }
    }

    /**
     * Reads the current room info from the RoomManager singleton without caching, so owner checks
     * see the latest owner.
     */
    private static RoomInfo getRoomInfo() {
        return RoomManager.getInstance().roomInfoHolder.roomInfo;
    }

    /**
     * Admin uids of the current room. May be null, and callers treat null as a room with no
     * admins.
     */
    private static List<Integer> getAdminList() {
        return RoomManager.getInstance().memberPresenter.adminUids;
    }

    private static int getMyUid() {
        return RoomManager.getInstance().memberPresenter.getSelfUid();
    }

    /**
     * Maps seat number to that seat's MicUserStatus. A uid of 0 in a status marks an empty seat.
     */
    private static Map<Short, MicUserStatus> getMicSeatMap() {
        return RoomManager.getInstance().micSeatPresenter.getSeatStatuses();
    }

    /**
     * onMemberClick treats any result outside 0..7 as the user not being on a seat.
     */
    private static short findSeatIndex(int uid) {
        return RoomManager.getInstance().micSeatPresenter.getSeatNumByUid(uid);
    }

    /**
     * Adds a "follow" row that has its own click listener. It is not part of the indexed buttons,
     * so the menu callbacks never see it. The row starts hidden. A status subscription shows it
     * once the target's state reports 0 while the dialog is visible. A second call on the same
     * instance throws, because contentView is already set. This means one instance can build one
     * menu that has a follow item.
     */
    public final CommonPopupDialog addFollowItem(int uid, int color) {
        final int uid2 = uid;
        if (this.contentView == null) {
            this.contentView = LayoutInflater.from(getContext()).inflate(R.layout.talriria_layout_common_popup_dialog_button, rootView, false);
            this.mFollowButton = (Button) this.contentView.findViewById(R.id.btn_dialog_normal);
            // When this row is the first one added, it gets the first-item background and a 70dp
            // height, so it looks like the top entry.
            if (this.buttonCount == 0) {
                ViewGroup.LayoutParams followLp = this.contentView.getLayoutParams();
                followLp.height = ClipboardUtil.dpToPx(70);
                this.mFollowButton.setLayoutParams(followLp);
                this.mFollowButton.setBackgroundResource(R.drawable.talriria_popup_dialog_first_item_bg);
                this.contentView.requestLayout();
            }
            // A color of 0 keeps the text color from the layout.
            if (color != 0) {
                this.mFollowButton.setTextColor(color);
            }
            // Reports action 13, then sends a follow request. dismiss() follows the request inside
            // the try block. If the service is unbound, the exception is printed and the menu
            // stays open. On success a toast is shown, and errors are ignored.
            this.mFollowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    Map<String, String> params = new HashMap<>();
                    params.put("action", "13");
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", params);
                    try {
                        FollowsHelper.subscribeFollowStatus(MicSeatMenuDialog.this.mTargetUid, (byte) 1, new NewRelationListener() {
                            @Override
                            public final void onNewRelation(int target, byte followStatus) {
                                ToastUtil.showToast(R.string.talriria_follow_success, 0);
                            }

                            @Override
                            public final void onError(int errorChar) {
                            }

                            @Override
                            public final IBinder asBinder() {
                                return null;
                            }
                        });
                        MicSeatMenuDialog.this.dismiss();
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The click listener reads mTargetUid when the button is clicked, not when the
            // listener is created, so setting it here, after the listener, still works.
            this.mTargetUid = uid2;
            this.mFollowButton.setText(R.string.talriria_follow_ta);
            StatsCollector statsCollector = StatsCollector.getInstance();
            getContext();
            // The follow item stays hidden until the user turns out not to be followed yet
            statsCollector.subscribeUserStatus(this.mTargetUid, new StatsCollector.UserStatusCallback() {
                @Override
                public final void onUserStatus(UserStatus change, int version) {
                    if (MicSeatMenuDialog.this.isShowing() && change.state == 0) {
                        MicSeatMenuDialog.this.contentView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public final void onFailed() {
                }
            });
            this.contentView.setVisibility(View.GONE);
            // Inserted just before the root's last child, so it comes after the buttons added so
            // far.
            rootView.addView(this.contentView, rootView.getChildCount() - 1);
            return this;
        }
        throw new RuntimeException("addRelationItem has init");
    }

    /**
     * Menu for the viewer's own seat. Index 0 leaves the mic. Index 1 toggles the microphone, and
     * its label follows the mute state when the menu is built. Index 2 opens the viewer's own
     * profile.
     */
    private void showSelfMicMenu(final MicUserStatus user) {
        if (isShowing()) {
            dismiss();
        }
        addButtonRes(R.string.talriria_chat_room_text_btn_outmic);
        if (GroupCallManager.getInstance(this.context).isRecorderMuted()) {
            addButtonRes(R.string.talriria_room_micseat_open_mic);
        } else {
            addButtonRes(R.string.talriria_room_micseat_close_mic);
        }
        addButtonRes(R.string.talriria_room_micseat_menu_my_profile);
        setCancelTextRes(R.string.talriria_cancel);
        this.callback = new CommonPopupDialog.Callback() {
            @Override
            public final void onButtonClick(int which) {
                // Ends up as the is_recommend flag. It is cleared below when room_flag bit 2 is
                // not set.
                boolean z = true;
                Map<String, String> params = new HashMap<>();
                if (which == 0) {
                    params.put("action", "4");
                    Map<String, String> emap = new HashMap<>();
                    AppContext.getContext();
                    // Builds a room_info JSON for the leave-mic report. room_type is 4 when flag
                    // bit 32 is set, otherwise 2 when bit 16 is set, otherwise 1 plus the
                    // category. Example: room_flag 48 has bit 32 set, so it gives "4". room_flag
                    // 18 has bit 32 clear and bit 16 set, so it gives "2", and its bit 2 makes
                    // is_recommend "1".
                    emap.put("room_id", new StringBuilder().append(ChatRoomModel.getInstance().roomInfo.roomId).toString());
                    AppContext.getContext();
                    if ((ChatRoomModel.getInstance().roomInfo.room_flag & 32) != 0) {
                        emap.put("room_type", "4");
                    } else {
                        AppContext.getContext();
                        if ((ChatRoomModel.getInstance().roomInfo.room_flag & 16) != 0) {
                            emap.put("room_type", "2");
                        } else {
                            emap.put("room_type", "1");
                            AppContext.getContext();
                            emap.put("voice_room_type", String.valueOf(ChatRoomModel.getInstance().roomInfo.getCategoryId()));
                        }
                    }
                    AppContext.getContext();
                    emap.put("audience_cnt", new StringBuilder().append(ChatRoomModel.getInstance().roomInfo.userCount).toString());
                    String str = "is_recommend";
                    AppContext.getContext();
                    if ((ChatRoomModel.getInstance().roomInfo.room_flag & 2) == 0) {
                        z = false;
                    }
                    emap.put(str, z ? "1" : "0");
                    AppContext.getContext();
                    emap.put("owner", new StringBuilder().append((long) ChatRoomModel.getInstance().roomInfo.ownerUid).toString());
                    params.put("room_info", new Gson().toJson(emap));
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", params);
                    HiidoController.INSTANCE.reportReg(StatConstants.ROOM_PAGE, "yy_room_GetOffMic", null, null);
                    // The free-seat request is sent after both reports, so it runs even though
                    // reporting happens first.
                    ChatRoomManager.getInstance().getMicSeatManager().requestFreeSeat();
                } else if (which == 1) {
                    // The action code reflects the state before the toggle: 6 when currently muted
                    // (unmuting), 5 when currently unmuted. The next line flips the mute state.
                    if (GroupCallManager.getInstance(MicSeatMenuDialog.this.context).isRecorderMuted()) {
                        params.put("action", "6");
                        BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", params);
                    } else {
                        params.put("action", "5");
                        BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", params);
                    }
                    GroupCallManager.getInstance(MicSeatMenuDialog.this.context).muteAudio(!GroupCallManager.getInstance(MicSeatMenuDialog.this.context).isRecorderMuted());
                } else if (which == 2 && MicSeatMenuDialog.this.contextRef != null && MicSeatMenuDialog.this.contextRef.get() != null) {
                    ContactNavigator.openContact(MicSeatMenuDialog.this.contextRef.get(), user.uid);
                }
            }

            @Override
            public final void onCancel() {
            }
        };
        show();
    }

    /**
     * Light menu for a member the viewer cannot manage. Index 0 opens the gift store and index 1
     * opens the profile. The follow row sits outside these indices.
     */
    private void showMemberMenu(final int uid) {
        if (isShowing()) {
            dismiss();
        }
        addIconButton(this.context.getString(R.string.talriria_contact_send_gift), this.context.getResources().getDrawable(R.drawable.talriria_ic_popup_gift), -705946);
        addButtonRes(R.string.talriria_room_micseat_menu_profile);
        addFollowItem(uid, 0);
        setCancelTextRes(R.string.talriria_cancel);
        this.callback = new CommonPopupDialog.Callback() {
            @Override
            public final void onButtonClick(int which) {
                Map<String, String> params = new HashMap<>();
                if (which == 0) {
                    if (MicSeatMenuDialog.this.fragmentRef != null && MicSeatMenuDialog.this.fragmentRef.get() != null) {
                        FragmentActivity activity = MicSeatMenuDialog.this.fragmentRef.get().getActivity();
                        if (activity != null) {
                            // The gift store opens when the dialog came from a fragment that is
                            // still attached to an activity. Otherwise the click does nothing.
                            GiftManager.openGiftStore(activity, uid, null, null, null, MicSeatMenuDialog.giftType, 0);
                        }
                    }
                } else if (which == 1 && MicSeatMenuDialog.this.contextRef != null && MicSeatMenuDialog.this.contextRef.get() != null) {
                    Property property = new Property();
                    // Masking the int uid as a long gives its unsigned 32-bit value, so a uid of
                    // -1 is reported as 4294967295.
                    property.putString("uid", String.valueOf(uid & 4294967295L));
                    HiidoController.reportEvent(StatConstants.ROOM_PAGE, "yy_room_ShowProfile", null, property);
                    params.put("action", "12");
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", params);
                    ContactNavigator.openContact(MicSeatMenuDialog.this.contextRef.get(), uid);
                }
            }

            @Override
            public final void onCancel() {
            }
        };
        show();
    }

    /**
     * Static, so a value written by one fragment-built dialog is seen by every later instance.
     */
    private static int giftType = 12;

    /**
     * Handles a tap on a member. A non-member or the viewer themself goes straight to the profile
     * page. A member on seat 0..7 is handled as a tap on that seat. For a member not on a seat,
     * the owner gets the management menu (gift, profile, invite, kick). A viewer who is not an
     * admin gets the light menu. An admin gets the light menu for another admin or the owner, and
     * the management menu for anyone else.
     */
    public final void onMemberClick(int uid) {
        if (this.fragmentRef != null && this.fragmentRef.get() != null) {
            int myUid = getMyUid();
            if (!RoomManager.getInstance().memberPresenter.isMember(uid) || uid == myUid) {
                showUserProfile(uid);
                return;
            }
            short seat = findSeatIndex(uid);
            if (seat >= 8 || seat < 0) {
                if (getRoomInfo().ownerUid == myUid) {
                    showEmptySeatMenu(uid);
                } else if (getAdminList() == null || !getAdminList().contains(Integer.valueOf(myUid))) {
                    showMemberMenu(uid);
                } else if (getAdminList().contains(Integer.valueOf(uid)) || uid == getRoomInfo().ownerUid) {
                    showMemberMenu(uid);
                } else {
                    showEmptySeatMenu(uid);
                }
            } else {
                onMicSeatClick(seat);
            }
        }
    }

    /**
     * Handles a tap on seat onClickSeatNumber, and does nothing if the fragment is gone or the
     * seat has no status entry. The branches check the viewer's role first (owner, non-admin,
     * admin) and then whether the seat is empty, the viewer's own seat, or someone else's.
     */
    public final void onMicSeatClick(final short onClickSeatNumber) {
        if (this.fragmentRef != null && this.fragmentRef.get() != null) {
            int myUid = getMyUid();
            final MicUserStatus user = getMicSeatMap().get(Short.valueOf(onClickSeatNumber));
            if (user == null) {
                return;
            }
            final Map<String, String> params = new HashMap<>();
            // The owner can manage any other occupant and gets the self menu on their own seat.
            // An empty seat gets the seat menu without the take-mic item.
            if (getRoomInfo().ownerUid == myUid) {
                if (user.uid == myUid) {
                    showSelfMicMenu(user);
                } else if (user.uid != 0) {
                    showSeatUserMenu(user, onClickSeatNumber);
                } else {
                    showOccupiedSeatMenu(user, onClickSeatNumber, false);
                }
            } else if (getAdminList() == null || !getAdminList().contains(Integer.valueOf(myUid))) {
                // For a viewer who is not an admin, the own seat opens the self menu. An empty
                // seat is requested at once, with no menu. Any other occupant gets the light menu
                // with action 9.
                if (user.uid == 0 || user.uid == myUid) {
                    if (user.uid != 0) {
                        showSelfMicMenu(user);
                    } else {
                        // The on-mic request is sent first, then action 3 is reported with the
                        // same room_info fields as the leave-mic report.
                        ChatRoomManager.getInstance().getMicSeatManager().requestOnMic(onClickSeatNumber);
                        params.put("action", "3");
                        HashMap<String, String> emap = new HashMap<>();
                        AppContext.getContext();
                        emap.put("room_id", new StringBuilder().append(ChatRoomModel.getInstance().roomInfo.roomId).toString());
                        AppContext.getContext();
                        if ((ChatRoomModel.getInstance().roomInfo.room_flag & 32) != 0) {
                            emap.put("room_type", "4");
                        } else {
                            AppContext.getContext();
                            if ((ChatRoomModel.getInstance().roomInfo.room_flag & 16) != 0) {
                                emap.put("room_type", "2");
                            } else {
                                emap.put("room_type", "1");
                                AppContext.getContext();
                                emap.put("voice_room_type", String.valueOf(ChatRoomModel.getInstance().roomInfo.getCategoryId()));
                            }
                        }
                        AppContext.getContext();
                        emap.put("audience_cnt", new StringBuilder().append(ChatRoomModel.getInstance().roomInfo.userCount).toString());
                        String str = "is_recommend";
                        AppContext.getContext();
                        // is_recommend is "1" when room_flag bit 2 is set. For example, flag 6
                        // gives "1" and flag 4 gives "0".
                        emap.put(str, (ChatRoomModel.getInstance().roomInfo.room_flag & 2) != 0 ? "1" : "0");
                        AppContext.getContext();
                        emap.put("owner", new StringBuilder().append((long) ChatRoomModel.getInstance().roomInfo.ownerUid).toString());
                        params.put("room_info", new Gson().toJson(emap));
                        BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", params);
                    }
                } else {
                    showMemberMenu(user.uid);
                    params.put("action", "9");
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", params);
                }
            } else if (user.uid == 0) {
                showOccupiedSeatMenu(user, onClickSeatNumber, true);
            } else if (user.uid == myUid) {
                showSelfMicMenu(user);
            } else {
                params.put("action", "9");
                BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", params);
                // Admins can manage occupants who are neither admins nor the owner. Another admin
                // or the owner only gets the light menu.
                if ((getAdminList() == null || !getAdminList().contains(Integer.valueOf(user.uid))) && user.uid != getRoomInfo().ownerUid) {
                    showSeatUserMenu(user, onClickSeatNumber);
                } else {
                    showMemberMenu(user.uid);
                }
            }
        }
    }

    /**
     * The profile event is reported before the context check, so it is recorded even when no page
     * can be opened.
     */
    private void showUserProfile(final int uid) {
        Property property = new Property();
        property.putString("uid", String.valueOf(uid & 4294967295L));
        HiidoController.reportEvent(StatConstants.ROOM_PAGE, "yy_room_ShowProfile", null, property);
        if (this.contextRef != null && this.contextRef.get() != null) {
            ContactNavigator.openContact(this.contextRef.get(), uid);
        }
    }

    /**
     * Management menu for a member who is not on a seat. Index 0 is gift, 1 is profile, 2 is
     * invite to mic and 3 is kick from the room. The follow row is handled separately.
     */
    private void showEmptySeatMenu(final int uid) {
        if (isShowing()) {
            dismiss();
        }
        addIconButton(AppContext.getContext().getString(R.string.talriria_contact_send_gift), StringFormatter.getDrawable(R.drawable.talriria_ic_popup_gift), -705946);
        addButtonRes(R.string.talriria_room_micseat_menu_profile);
        addButtonRes(R.string.talriria_room_micseat_invite_on_mic);
        addButtonRes(R.string.talriria_room_micseat_menu_kick);
        addFollowItem(uid, 0);
        setCancelTextRes(R.string.talriria_cancel);
        this.callback = new CommonPopupDialog.Callback() {
            @Override
            public final void onButtonClick(int which) {
                if (which == 0) {
                    if (MicSeatMenuDialog.this.fragmentRef != null && MicSeatMenuDialog.this.fragmentRef.get() != null) {
                        FragmentActivity activity = MicSeatMenuDialog.this.fragmentRef.get().getActivity();
                        if (activity != null) {
                            GiftManager.openGiftStore(activity, uid, null, null, null, MicSeatMenuDialog.giftType, 0);
                        }
                    }
                } else if (which == 1) {
                    if (MicSeatMenuDialog.this.contextRef != null && MicSeatMenuDialog.this.contextRef.get() != null) {
                        Property property = new Property();
                        property.putString("uid", String.valueOf(uid & 4294967295L));
                        HiidoController.reportEvent(StatConstants.ROOM_PAGE, "yy_room_ShowProfile", null, property);
                        ContactNavigator.openContact(MicSeatMenuDialog.this.contextRef.get(), uid);
                    }
                } else if (which == 2) {
                    // The invite is sent when the link connection is up. Otherwise a no-network
                    // toast is shown and nothing is sent.
                    if (LinkdOutlet.isLinkdConnected()) {
                        ChatRoomManager.getInstance().getMicSeatManager().inviteUser(uid);
                    } else {
                        ToastUtil.showToast(R.string.talriria_chat_room_no_network_tips, 0);
                    }
                } else if (which == 3 && MicSeatMenuDialog.this.contextRef != null && MicSeatMenuDialog.this.contextRef.get() != null) {
                    RoomManager.getInstance();
                    // The confirmation text uses the member's name, or an empty string when the
                    // member is not found. The kick is sent when the positive button is pressed,
                    // after that confirmation dialog closes.
                    SimpleChatRoomMemberInfoStruct kickUser = RoomMemberPresenter.getMemberInfo(uid);
                    final ConfirmDialog dialog = new ConfirmDialog(MicSeatMenuDialog.this.contextRef.get());
                    if (kickUser != null) {
                        dialog.setMessage(MicSeatMenuDialog.this.context.getString(R.string.talriria_chatroom_kick_content, new Object[]{kickUser.name}));
                    } else {
                        dialog.setMessage(MicSeatMenuDialog.this.context.getString(R.string.talriria_chatroom_kick_content, new Object[]{""}));
                    }
                    dialog.setNegativeButton(MicSeatMenuDialog.this.context.getString(R.string.talriria_chatroom_kick_nagative_btn), null);
                    dialog.setPositiveButton(MicSeatMenuDialog.this.context.getString(R.string.talriria_chatroom_kick_postitive_btn), new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            dialog.dismiss();
                            RoomManager.getInstance();
                            RoomMemberPresenter.removeFromGroup(uid);
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public final void onCancel() {
            }
        };
        show();
    }

    /**
     * Menu for another user on a seat the viewer can manage. With status 1 the buttons are gift,
     * profile, disable mic, kick off mic and kick from room. With status 2, enable mic takes the
     * third place.
     */
    private void showSeatUserMenu(final MicUserStatus user, final short seatIndex) {
        if (isShowing()) {
            dismiss();
        }
        addIconButton(this.context.getString(R.string.talriria_contact_send_gift), this.context.getResources().getDrawable(R.drawable.talriria_ic_popup_gift), -705946);
        addButtonRes(R.string.talriria_room_micseat_menu_profile);
        if (user.status == 1) {
            addButtonRes(R.string.talriria_room_micseat_menu_disable_mic);
        } else if (user.status == 2) {
            addButtonRes(R.string.talriria_room_micseat_menu_enable_mic);
        }
        addButtonRes(R.string.talriria_room_micseat_menu_kick_mic);
        addButtonRes(R.string.talriria_room_micseat_menu_kick);
        addFollowItem(user.uid, 0);
        setCancelTextRes(R.string.talriria_cancel);
        this.callback = new CommonPopupDialog.Callback() {
            @Override
            public final void onButtonClick(int which) {
                Map<String, String> params = new HashMap<>();
                if (which == 0) {
                    if (MicSeatMenuDialog.this.fragmentRef != null && MicSeatMenuDialog.this.fragmentRef.get() != null) {
                        FragmentActivity activity = MicSeatMenuDialog.this.fragmentRef.get().getActivity();
                        if (activity != null) {
                            GiftManager.openGiftStore(activity, user.uid, null, null, null, MicSeatMenuDialog.giftType, 0);
                        }
                    }
                } else if (which == 1) {
                    Property property = new Property();
                    property.putString("uid", String.valueOf(((long) user.uid) & 4294967295L));
                    HiidoController.reportEvent(StatConstants.ROOM_PAGE, "yy_room_ShowProfile", null, property);
                    params.put("action", "12");
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", params);
                    if (MicSeatMenuDialog.this.contextRef != null && MicSeatMenuDialog.this.contextRef.get() != null) {
                        ContactNavigator.openContact(MicSeatMenuDialog.this.contextRef.get(), user.uid);
                    }
                } else if (which == 2) {
                    // The request depends on the seat status when the menu was built: status 1
                    // (mic on) sends 5 and status 2 sends 6.
                    byte tarStatus = 0;
                    if (user.status == 1) {
                        tarStatus = 5;
                    } else if (user.status == 2) {
                        tarStatus = 6;
                    }
                    ChatRoomManager.getInstance().getMicSeatManager().requestSeat(seatIndex, (short) tarStatus);
                } else if (which == 3) {
                    // Request code 7 takes the user off seat seatIndex.
                    ChatRoomManager.getInstance().getMicSeatManager().requestSeat(seatIndex, (short) 7);
                } else if (which == 4 && MicSeatMenuDialog.this.contextRef != null && MicSeatMenuDialog.this.contextRef.get() != null) {
                    RoomManager.getInstance();
                    // The kick confirmation works as in showEmptySeatMenu: the name comes from
                    // member info, or an empty string if none is found. The room kick is sent from
                    // the positive button.
                    SimpleChatRoomMemberInfoStruct kickUser = RoomMemberPresenter.getMemberInfo(user.uid);
                    final ConfirmDialog dialog = new ConfirmDialog(MicSeatMenuDialog.this.contextRef.get());
                    if (kickUser != null) {
                        dialog.setMessage(MicSeatMenuDialog.this.context.getString(R.string.talriria_chatroom_kick_content, new Object[]{kickUser.name}));
                    } else {
                        dialog.setMessage(MicSeatMenuDialog.this.context.getString(R.string.talriria_chatroom_kick_content, new Object[]{""}));
                    }
                    dialog.setNegativeButton(MicSeatMenuDialog.this.context.getString(R.string.talriria_chatroom_kick_nagative_btn), null);
                    dialog.setPositiveButton(MicSeatMenuDialog.this.context.getString(R.string.talriria_chatroom_kick_postitive_btn), new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            dialog.dismiss();
                            RoomManager.getInstance();
                            RoomMemberPresenter.removeFromGroup(user.uid);
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public final void onCancel() {
            }
        };
        show();
    }

    /**
     * Menu for an empty seat. When occupied is true, a take-mic item comes first. Then comes a
     * lock or unlock item, chosen by seat status 4 or 3, and then an invite item. Example: with
     * occupied false and status 3, button 0 (unlock) maps to index 1 and button 1 (invite) maps to
     * index 2.
     */
    private void showOccupiedSeatMenu(final MicUserStatus user, final short seatIndex, final boolean occupied) {
        if (isShowing()) {
            dismiss();
        }
        if (occupied) {
            addButtonRes(R.string.talriria_chat_room_text_btn_inmic);
        }
        if (user.status == 3) {
            addButtonRes(R.string.talriria_room_freeseat_menu_unlock);
        } else if (user.status == 4) {
            addButtonRes(R.string.talriria_room_freeseat_menu_lock);
        }
        addButtonRes(R.string.talriria_chatroom_invite_member_on_mic);
        setCancelTextRes(R.string.talriria_cancel);
        this.callback = new CommonPopupDialog.Callback() {
            @Override
            public final void onButtonClick(int which) {
                int index = which;
                // Without the first button the indices are shifted by one
                if (!occupied) {
                    index++;
                }
                if (index == 0) {
                    // Request code 1 puts the viewer on seat seatIndex.
                    ChatRoomManager.getInstance().getMicSeatManager().requestSeat(seatIndex, (short) 1);
                } else if (index == 1) {
                    // Reads the seat again at click time, because someone may have taken it since
                    // the menu was built. If it is now occupied, a toast is shown and nothing is
                    // sent.
                    MicUserStatus seat = RoomManager.getInstance().micSeatPresenter.getSeatStatuses().get(Short.valueOf(seatIndex));
                    if (seat == null || seat.uid == 0) {
                        // Toggles from the status captured when the menu was built: 3 requests 4
                        // and 4 requests 3. Any other status sends 0.
                        byte state = 0;
                        if (user.status == 3) {
                            state = 4;
                        } else if (user.status == 4) {
                            state = 3;
                        }
                        ChatRoomManager.getInstance().getMicSeatManager().requestSeat(seatIndex, (short) state);
                        return;
                    }
                    ToastUtil.showToast("该座位上已有用户，无法锁定位置", 0);
                } else if (index == 2 && MicSeatMenuDialog.this.contextRef != null && MicSeatMenuDialog.this.contextRef.get() != null) {
                    // Opens the member picker for this seat. It passes the seat number as an int
                    // extra and intent_type 1.
                    Intent intent = new Intent();
                    intent.setClass(MicSeatMenuDialog.this.contextRef.get(), ChatRoomChooseMemberOnMicActivity.class);
                    intent.putExtra("on_click_seat_number", (int) seatIndex);
                    intent.putExtra("intent_type", 1);
                    MicSeatMenuDialog.this.contextRef.get().startActivity(intent);
                }
            }

            @Override
            public final void onCancel() {
            }
        };
        show();
    }
}
