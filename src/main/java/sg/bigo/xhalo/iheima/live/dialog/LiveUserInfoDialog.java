/*
 * Shows a profile card for one chat-room user and, depending on the viewer's role, the room
 * actions that can be taken on that user. The constructor binds the views and hooks a follow-state
 * listener into one of two places: a shared host's listener list, or a private FollowsModel that
 * it switches on. It then shows the starting fan count and calls loadUserInfo. loadUserInfo hides
 * every management control and then starts separate asynchronous loads for the profile, the level
 * badge and the follow status. fillUserInfo shows the management controls again according to the
 * viewer's owner or admin rights and the target's membership and mic seat. show and onDismiss
 * register the dialog with the room's member and mic-seat presenters and later remove it, so
 * presenter callbacks can refresh the card while it is visible.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.MicSeatPresenter;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomMemberPresenter;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomMemberView;
import sg.bigo.xhalo.iheima.chatroom.view.ChatRoomViewListener;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.xhalo.iheima.follows.counts.FollowsCountStruct;
import sg.bigo.xhalo.iheima.follows.model.FollowsModel;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.live.view.LiveOwnerInfoFragment;
import sg.bigo.xhalo.iheima.util.OrientationUtil;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.talriria.iheima.util.UserLevelUtil;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.stats.StatsCollector;
import sg.bigo.xhalolib.iheima.stats.UserStatus;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.module.follows.NewRelationListener;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.userinfo.AppUserInfoListener;
import sg.bigo.xhalolib.sdk.outlet.FollowsHelper;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserLevelInfo;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

/**
 * Implements the presenter view interfaces so the member and mic-seat presenters can call
 * updateTargetView, onPullUserBanInfo and makeToast while the dialog is registered.
 */
public class LiveUserInfoDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, ChatRoomViewListener, ChatRoomMemberView {
    /**
     * When set, followListener lives in this host's listener list rather than on a private model,
     * and onDismiss takes it out again.
     */
    private LiveOwnerInfoFragment.FollowsListenerHub ownerFollowHost;
    private YYAvatar ownerAvatar;
    private TextView ownerNameView;
    private SimpleDraweeView nobleImage;
    private TextView impeachView;
    /**
     * Layout text captured once so that each loadUserInfo run can restore it before fillUserInfo
     * may replace it with the manage label.
     */
    private CharSequence impeachDefaultText;

    /**
     * Remaining ID fetch attempts, shared with UserInfoFetchHandler. loadUserInfo sets it to 2 and
     * requestHelloId decrements before each request, so at most three requests are made (2→1, 1→0,
     * 0→-1) before the unknown label appears.
     */
    byte helloIdRetries;
    TextView idView;
    /**
     * Keeps the avatar from being set again when fillUserInfo runs on later reloads.
     */
    private boolean avatarLoaded;
    private ImageView closeButton;
    private TextView fansView;

    private Button followButton;
    private FollowsModel.FollowStateListener followListener;
    private FollowsModel followManager;

    private View divider;
    private LinearLayout operationContainer;
    private TextView dragMicView;
    private TextView banMicView;
    private TextView banTimelineView;
    /**
     * Target's timeline-ban state as last reported by onPullUserBanInfo; the ban-timeline click
     * sends its opposite.
     */
    private boolean banned;
    private TextView kickOffView;
    private TextView imView;
    int targetUid;
    /**
     * Three-state cache: null until updateOwnership fills it, then it is never recomputed. Every
     * `if (owner)` unboxes it, so updateOwnership must run first.
     */
    Boolean owner;
    private View operationDivider1;
    private View operationDivider2;
    private View operationDivider3;
    private ImageView adminMark;

    /**
     * Callback for the manage action.
     */
    public ActionListener listener;

    /**
     * topFansCount is shown right away. followMgr and ownerInfoFragment are only used when both
     * are non-null. Otherwise a private FollowsModel is created for uid.
     */
    public LiveUserInfoDialog(Context context, int uid, int topFansCount, FollowsModel followMgr, LiveOwnerInfoFragment.FollowsListenerHub ownerInfoFragment) {
        super(context, R.style.dialog_translucent_no_full_screen);
        this.targetUid = uid;
        // Window flags are set before the content view so that landscape devices get a full-screen
        // card.
        if (OrientationUtil.isDeviceLandscape()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.talriria_dialog_live_user_info);

        ownerAvatar = (YYAvatar) findViewById(R.id.talriria_avatar_room_info_owner_avatar);
        adminMark = (ImageView) findViewById(R.id.iv_admin_mark);
        RelativeLayout container = (RelativeLayout) findViewById(R.id.talriria_rl_user_info_container);
        impeachView = (TextView) container.findViewById(R.id.talriria_tv_user_info_impeach);
        impeachView.setOnClickListener(this);
        impeachDefaultText = impeachView.getText();
        // Stays unclickable until fillUserInfo decides whether this viewer may use it.
        impeachView.setClickable(false);
        ownerNameView = (TextView) container.findViewById(R.id.talriria_tv_user_info_owner_name);
        nobleImage = (SimpleDraweeView) container.findViewById(R.id.noble_img);
        idView = (TextView) container.findViewById(R.id.talriria_tv_user_info_id);
        closeButton = (ImageView) container.findViewById(R.id.talriria_iv_user_info_close);
        closeButton.setOnClickListener(this);
        fansView = (TextView) container.findViewById(R.id.talriria_tv_user_info_fans);
        followButton = (Button) container.findViewById(R.id.talriria_btn_room_info_follow);
        followButton.setOnClickListener(this);
        // Stays disabled until updateFollowButton learns a relation of 0 or 2.
        followButton.setEnabled(false);

        divider = container.findViewById(R.id.talriria_user_info_divider);
        operationContainer = (LinearLayout) container.findViewById(R.id.talriria_ll_user_info_operation_container);
        dragMicView = (TextView) operationContainer.findViewById(R.id.talriria_tv_user_info_drag_mic);
        dragMicView.setOnClickListener(this);
        banMicView = (TextView) operationContainer.findViewById(R.id.talriria_tv_user_info_ban_mic);
        banMicView.setOnClickListener(this);
        banTimelineView = (TextView) operationContainer.findViewById(R.id.talriria_tv_user_info_ban_timeline);
        banTimelineView.setOnClickListener(this);
        banned = false;
        // Timeline banning stays grey and disabled until a successful onPullUserBanInfo for this
        // target enables it.
        banTimelineView.setEnabled(false);
        banTimelineView.setTextColor(Color.GRAY);
        kickOffView = (TextView) operationContainer.findViewById(R.id.talriria_tv_user_info_kick_off);
        kickOffView.setOnClickListener(this);
        imView = (TextView) container.findViewById(R.id.talriria_tv_user_info_im);
        // The IM entry is always hidden, and its click branch does nothing.
        imView.setVisibility(View.GONE);

        operationDivider1 = operationContainer.findViewById(R.id.talriria_user_info_op_divider1);
        operationDivider2 = operationContainer.findViewById(R.id.talriria_user_info_op_divider2);
        operationDivider3 = operationContainer.findViewById(R.id.talriria_user_info_op_divider3);


        // Both callbacks return early once the dialog is hidden, so updates from the model or host
        // after dismissal do not touch the views.
        if (followListener == null)
            followListener = new FollowsModel.FollowCallback() {
                @Override
                public void onFollowStateChange(int uid, byte status) {
                    if (!isShowing()) return;

                    updateFollowButton();
                }

                @Override
                public void onCountsChanged(FollowsCountStruct counts) {
                    if (!isShowing()) return;

                    showFans(counts.fansCount);
                }
            };


        // Shared path: the caller's model supplies the relation, and follow events reach this
        // dialog through the host's listener list.
        if (followMgr != null && ownerInfoFragment != null) {
            this.followManager = followMgr;
            ownerFollowHost = ownerInfoFragment;
            ownerFollowHost.addListener(followListener);
        }

        // Fallback path: this dialog owns the model, points it at the target, attaches the
        // listener and switches it on. onDismiss switches it off.
        if (this.followManager == null) {
            this.followManager = new FollowsModel(getContext());
            followManager.uid = targetUid;
            followManager.listener = followListener;
            followManager.setActive(true);
        }

        // Shows the caller's count first; onCountsChanged replaces it when the model reports fresh
        // counts.
        showFans(topFansCount);
        loadUserInfo();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered here so that every dismissal runs onDismiss, including the dismiss() calls
        // inside the click handlers.
        setOnDismissListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only reachable after fillUserInfo attaches these listeners, which happens when the
        // viewer cannot manage the target or is an admin viewing a member.
        if (id == R.id.talriria_avatar_room_info_owner_avatar || id == R.id.talriria_tv_user_info_owner_name) {
            Intent intent = new Intent(getContext(), ContactActivity.class);
            intent.putExtra("uid", targetUid);
            intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(LiveUserInfoDialog.class.getSimpleName()));
            getContext().startActivity(intent);
            dismiss();
        } else if (id == R.id.talriria_tv_user_info_impeach) {
            // Each room action checks the link first and returns without dismissing, so the user
            // can try again once connected.
            if (!LinkdOutlet.isLinkdConnected()) {
                ToastUtil.show(R.string.talriria_chat_room_no_network_tips, Toast.LENGTH_SHORT);
                return;
            }
            // The current label picks the request. The literal set by fillUserInfo sends impeach
            // with the shown name and notifies listener; any other label, including the restored
            // default, sends cancelImpeach.
            if (TextUtils.equals(impeachView.getText().toString(), "管理")) {
                RoomManager.getInstance().roomActions.impeach(targetUid, ownerNameView.getText().toString());
                if (this.listener != null) this.listener.onAction();
            } else {
                RoomManager.getInstance().roomActions.cancelImpeach(targetUid);
            }
            dismiss();
        } else if (id == R.id.talriria_btn_room_info_follow) {
            Map<String, String> extraMap = new HashMap();
            // Reports a general stats event tagged with action 13 before the follow request is
            // sent.
            extraMap.put("action", String.valueOf(13));
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010006", extraMap);
            try {
                // Disabled while the request is pending. Only the error paths turn it back on; on
                // success the button is redrawn by updateFollowButton.
                v.setEnabled(false);
                // Relations 0 and 2 are the ones updateFollowButton labels as "follow", so they
                // send 1; any other relation sends 0. For example, relation 2 gives subscribe 1.
                final int subscribe = (followManager.relation == 0
                        || followManager.relation == 2) ? 1 : 0;
                // With a shared host, the wrapper passes the result to the shared model, and this
                // listener's onNewRelation stays empty, so the button refreshes through
                // followListener.
                if (ownerFollowHost != null) {
                    NewRelationListener listener = new NewRelationListener() {

                        @Override
                        public void onNewRelation(int uid, byte state) {

                            // do nothing
                        }

                        @Override
                        public IBinder asBinder() {
                            return null;
                        }

                        @Override
                        public void onError(int error) {
                            ToastUtil.show(R.string.talriria_error_failed, Toast.LENGTH_SHORT);
                            v.setEnabled(true);
                        }
                    };
                    FollowsModel model = followManager;
                    if (DebugFlags.DEBUG || Log.isLoggable("talriria", Log.VERBOSE)) {
                        Logger.v("TAG", "");
                    }
                    // This inner catch covers the shared path; the outer catch covers the private
                    // path below.
                    try {
                        FollowsHelper.subscribeFollowStatus(targetUid, (byte) subscribe, new FollowsModel.RelationCallbackWrapper(model, listener));
                    } catch (YYServiceUnboundException e) {
                        Logger.w(FollowsModel.TAG, "followUser# YYServiceUnboundException");
                        ToastUtil.show(R.string.talriria_error_failed, Toast.LENGTH_SHORT);
                        v.setEnabled(true);
                    }
                } else {
                    // Private path: the callback stores the new relation itself, redraws the
                    // button and asks the model to refresh.
                    FollowsHelper.subscribeFollowStatus(targetUid, (byte) subscribe, new NewRelationListener() {

                        @Override
                        public void onNewRelation(int uid, byte state) {
                            // Following the room owner also posts a system message in the room.
                            if (subscribe == 1 && uid == RoomManager.getInstance().roomInfoHolder.roomInfo.ownerUid) {
                                RoomManager.getInstance().messagePresenter.addSystemMsg(AppContext.getContext().getString(R.string.talriria_live_follow_room_owner_success_msg), (byte) 2);
                            }
                            followManager.relation = state;
                            updateFollowButton();
                            followManager.refreshFollowState(followManager.uid);
                        }

                        @Override
                        public void onError(int error) {
                            ToastUtil.show(R.string.talriria_error_failed, Toast.LENGTH_SHORT);
                            v.setEnabled(true);
                        }

                        @Override
                        public IBinder asBinder() {
                            return null;
                        }
                    });
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                ToastUtil.show(R.string.talriria_error_failed, Toast.LENGTH_SHORT);
                v.setEnabled(true);
            }
        } else if (id == R.id.talriria_tv_user_info_drag_mic) {
            if (!LinkdOutlet.isLinkdConnected()) {
                ToastUtil.show(R.string.talriria_chat_room_no_network_tips, Toast.LENGTH_SHORT);
                return;
            }
            final MicSeatPresenter micSeatPresenter = RoomManager.getInstance().micSeatPresenter;
            if (micSeatPresenter != null) {
                // The label decides the action: the invite label invites the user, and any other
                // label asks for a seat change with code 7.
                if (TextUtils.equals(AppContext.getContext().getString(R.string.talriria_live_room_invite_up_mic), dragMicView.getText())) {
                    ChatRoomManager.getInstance().getMicSeatManager().inviteUser(targetUid);
                } else {
                    final short seat = micSeatPresenter.getSeatNumByUid(targetUid);
                    // Only seats 1 to 254 produce a request. The dialog is dismissed either way.
                    if (seat > 0 && seat < 255) {
                        ChatRoomManager.getInstance().getMicSeatManager().requestSeat(seat, (short) 7);
                    }
                }
            }
            dismiss();
        } else if (id == R.id.talriria_tv_user_info_ban_mic) {
            if (!LinkdOutlet.isLinkdConnected()) {
                ToastUtil.show(R.string.talriria_chat_room_no_network_tips, Toast.LENGTH_SHORT);
                return;
            }
            final short seat = RoomManager.getInstance().micSeatPresenter.getSeatNumByUid(targetUid);
            if (seat > 0 && seat < 255) {
                // The disable label sends code 5 and any other label sends code 6, for a seat in 1
                // to 254. Both branches dismiss.
                if (TextUtils.equals(AppContext.getContext().getString(R.string.talriria_live_room_disable_mic), banMicView.getText())) {
                    ChatRoomManager.getInstance().getMicSeatManager().requestSeat(seat, (short) 5);
                } else {
                    ChatRoomManager.getInstance().getMicSeatManager().requestSeat(seat, (short) 6);
                }
                dismiss();
            } else {
                Logger.v("TAG", "");
                dismiss();
            }
        } else if (id == R.id.talriria_tv_user_info_ban_timeline) {
            if (!LinkdOutlet.isLinkdConnected()) {
                ToastUtil.show(R.string.talriria_chat_room_no_network_tips, Toast.LENGTH_SHORT);
                return;
            }
            RoomMemberPresenter memberPresenter = RoomManager.getInstance().memberPresenter;
            int uid = targetUid;
            // Toggles the reported state: ban is 1 when not banned and 0 when banned.
            int ban = !banned ? 1 : 0;
            GroupCallManager callManager = GroupCallManager.getInstance(memberPresenter.appContext);
            long roomId = RoomMemberPresenter.getRoomId();
            GroupController.getInstance(callManager.appContext);
            GroupController.banUserWords(uid, roomId, ban);
            dismiss();
        } else if (id == R.id.talriria_tv_user_info_kick_off) {
            if (!LinkdOutlet.isLinkdConnected()) {
                ToastUtil.show(R.string.talriria_chat_room_no_network_tips, Toast.LENGTH_SHORT);
                return;
            }
            RoomManager.getInstance();
            RoomMemberPresenter.removeFromGroup(targetUid);
            dismiss();
        } else if (id == R.id.talriria_tv_user_info_im) {

        } else if (id == R.id.talriria_iv_user_info_close) {
            dismiss();
        }
    }

    /**
     * Builds "<label> <count>" and colours and bolds the count's characters, which are counted
     * from the end. For example, 42 spans the last 2 characters, and -5 also spans 2 because the
     * sign is included.
     */
    private void showFans(int fansCount) {
        // Resets the typeface and colour on every call, so the spans are the only styling on the
        // count.
        fansView.setTypeface(null, Typeface.NORMAL);
        fansView.setTextColor(getContext().getResources().getColor(R.color.color666666));

        String numFans = String.valueOf(fansCount);
        SpannableString ssFans = new SpannableString(AppContext.getContext().getString(R.string.talriria_my_fens) + " " + numFans);
        ssFans.setSpan(new ForegroundColorSpan(0xfff2476d), ssFans.length() - numFans.length(), ssFans.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssFans.setSpan(new StyleSpan(Typeface.BOLD), ssFans.length() - numFans.length(), ssFans.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fansView.setText(ssFans);
    }


    @Override
    public void show() {
        // The dialog is shown before it is registered with the presenters. The ban-info answer
        // comes back through onPullUserBanInfo.
        super.show();
        RoomManager.getInstance().memberPresenter.addTargetView(this);
        RoomManager.getInstance().micSeatPresenter.addTargetView(this);
        RoomMemberPresenter memberPresenter = RoomManager.getInstance().memberPresenter;
        int uid = targetUid;
        GroupCallManager callManager = GroupCallManager.getInstance(memberPresenter.appContext);
        long roomId = RoomMemberPresenter.getRoomId();
        GroupController.getInstance(callManager.appContext);
        GroupController.pullUserBanInfo(uid, roomId);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Undoes the constructor's choice: it removes the listener from the shared host, or it
        // switches off the private model. After that it unregisters from both presenters.
        if (ownerFollowHost != null) {
            if (ownerFollowHost.listeners.contains(followListener)) {
                ownerFollowHost.listeners.remove(followListener);
            }
        } else if (followManager != null) {
            followManager.setActive(false);
        }
        RoomManager.getInstance().memberPresenter.removeTargetView(this);
        RoomManager.getInstance().micSeatPresenter.removeTargetView(this);
    }



    /**
     * Can run many times, because updateTargetView calls it again. Each run starts from an
     * all-hidden state, so fillUserInfo only has to show what applies.
     */
    private void loadUserInfo() {
        divider.setVisibility(View.INVISIBLE);
        operationContainer.setVisibility(View.GONE);
        dragMicView.setVisibility(View.GONE);
        banMicView.setVisibility(View.GONE);
        banTimelineView.setVisibility(View.GONE);
        kickOffView.setVisibility(View.GONE);
        operationDivider1.setVisibility(View.GONE);
        operationDivider2.setVisibility(View.GONE);
        operationDivider3.setVisibility(View.GONE);
        ownerAvatar.setOnClickListener(null);
        ownerNameView.setOnClickListener(null);
        followButton.setEnabled(false);
        impeachView.setText(impeachDefaultText);
        impeachView.setClickable(false);

        RoomManager.getInstance().memberPresenter.getSelfUid();
        // A null profile shows a toast and closes the dialog. Otherwise fillUserInfo runs first,
        // which also fills owner before it is read below.
        UserInfoLoader.getInstance().fetchUserInfo(targetUid, new UserInfoLoader.UserInfoCallback() {
            @Override
            public void onGetUserInfo(ContactInfoStruct userInfo) {
                if (userInfo != null) {
                    final SimpleChatRoomMemberInfoStruct memberInfoStruct = new SimpleChatRoomMemberInfoStruct();
                    memberInfoStruct.updateFrom(userInfo);
                    fillUserInfo(memberInfoStruct);
                    // A helloId of 0 triggers a fallback. For the owner case the value comes from
                    // ConfigServiceWrapper.getUserLevel(). If that is also 0, the ID is fetched
                    // remotely with the retry budget reset.
                    if (userInfo.helloId == 0) {
                        int helloId = 0;
                        if (owner) {
                            try {
                                helloId = ConfigServiceWrapper.getUserLevel();
                            } catch (YYServiceUnboundException e) {
                                Logger.w(LiveUserInfoDialog.class.getSimpleName(),
                                        "myHelloId:" + e.getMessage());
                            }
                        }
                        if (helloId != 0) {
                            idView.setText(StringFormatter.format(R.string.talriria_live_user_id, String.valueOf(helloId)));
                        } else {
                            helloIdRetries = 2;
                            requestHelloId();
                        }
                    } else {
                        idView.setText(StringFormatter.format(R.string.talriria_live_user_id, String.valueOf(userInfo.helloId)));
                    }
                } else {
                    ToastUtil.show(R.string.talriria_str_cannot_find_userinfo_detail, Toast.LENGTH_LONG);
                    dismiss();
                }
            }
        });

        UserLevelUtil.loadUserLevel(targetUid, new UserLevelUtil.UserLevelCallback() {
            @Override
            public void onLevelLoaded(UserLevelInfo info) {
                // Only flag 1 changes the badge. It shows for a noble user type with a non-empty
                // URL and is hidden otherwise. Other flags leave it as it was.
                if (info != null && info.flag == 1) {
                    if (!TextUtils.isEmpty(info.url) && UserLevelUtil.isNobleTitle(info.userType)) {
                        nobleImage.setImageURI(Uri.parse(info.url));
                        nobleImage.setVisibility(View.VISIBLE);
                    } else {
                        nobleImage.setVisibility(View.GONE);
                    }
                }
            }
        });

        // When the service is unbound, follow state and ownership are not refreshed here, so the
        // follow button stays disabled.
        if (YYGlobals.isBound()) {
            followManager.refreshFollowState(followManager.uid);
            updateOwnership();
            // The owner target gets neither a follow button nor the manage or impeach entry.
            if (owner) {
                followButton.setOnClickListener(null);
                followButton.setVisibility(View.GONE);
                impeachView.setOnClickListener(null);
                impeachView.setVisibility(View.GONE);
            } else {
                StatsCollector.getInstance().fetchUserStatus(getContext(), targetUid, new StatsCollector.UserStatusCallback() {
                    @Override
                    public void onUserStatus(final UserStatus status, int reqId) {
                        Context context = getContext();
                        // The status callback may not arrive on the main thread. The relation is
                        // applied through a main-looper post and is skipped if the activity is
                        // finishing, the dialog is hidden or the status is null.
                        if (context instanceof Activity && ((Activity) context).isFinishing()) return;

                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!isShowing() || status == null) return;
                                followManager.relation = status.getStatus();
                                updateFollowButton();
                            }
                        });
                    }

                    @Override
                    public void onFailed() {
                    }
                });
            }
        }
    }

    /**
     * Computes owner only once. If the viewer owns the room, the target is compared with the
     * room's ownerUid; otherwise it is compared with ConfigServiceWrapper.getStatus().
     */
    private void updateOwnership() {
        if (owner == null) {
            if (RoomManager.getInstance().memberPresenter.isOwner()) {
                RoomInfo roomInfo = RoomManager.getInstance().roomInfoHolder.roomInfo;
                owner = targetUid == roomInfo.ownerUid;
            } else {
                owner = targetUid == ConfigServiceWrapper.getStatus();
            }
        }
    }

    /**
     * The presenters call this while the dialog is registered. The reload is skipped when the
     * dialog is hidden, and is otherwise posted to the view's queue so it runs on the UI thread.
     */
    @Override
    public void updateTargetView() {
        if (!isShowing()) {
            return;
        }
        operationContainer.post(new Runnable() {
            @Override
            public void run() {
                loadUserInfo();
            }
        });
    }

    @Override
    public void onLoadComplete() {
    }

    @Override
    public void makeToast(String msg) {
        // Toasts from the presenters appear only while the card is visible; the int overload below
        // shows nothing.
        Logger.v("TAG", "");
        if (!isShowing()) {
            return;
        }
        ToastUtil.show(msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void makeToast(int strId) {
    }

    @Override
    public void onPullUserBanInfo(int uid, int banType, int resCode) {
        Logger.v("TAG", "");
        if (resCode == 0 && uid == targetUid) {
            banTimelineView.setEnabled(true);
            banTimelineView.setTextColor(0xfff2476d);
            if (banType == 0) {
                banned = false;
                banTimelineView.setText("公屏禁言");
            } else if (banType == 1) {
                banned = true;
                banTimelineView.setText("解除禁言");
            }
        }

    }

    /**
     * mainly used to enable/disable follow button
     */
    private void updateFollowButton() {
        // Relations 1 and 3 show a grey, disabled "followed" state. Relations 0 and 2 show an
        // active "follow" button unless the target is the owner. Any other value only disables it.
        updateOwnership();
        switch (followManager.relation) {
            case 1:
            case 3:
                followButton.setEnabled(false);
                followButton.setBackgroundResource(R.drawable.talriria_btn_gray_bg);
                followButton.setText(R.string.talriria_follow_success);
                followButton.setTextColor(getContext().getResources().getColor(R.color.color999999));

                break;
            case 0:
            case 2:
                followButton.setEnabled(!owner);
                followButton.setBackgroundResource(R.drawable.talriria_item_room_in);
                followButton.setText(R.string.talriria_live_room_follow);
                followButton.setTextColor(getContext().getResources().getColor(R.color.talriria_white));
                break;

            default:
                followButton.setEnabled(false);

                break;
        }
    }

    /**
     * Stops once the counter is below zero and decrements before each request. Only the "yyuid"
     * field is requested, without the local database, and UserInfoFetchHandler receives the reply
     * and may call this again.
     */
    void requestHelloId() {
        try {
            if (helloIdRetries < 0) return;
            --helloIdRetries;
            AppUserInfoListener listener = new UserInfoFetchHandler(this);
            List<String> fields = new ArrayList<>(1);
            fields.add("yyuid");
            UserOutlet.fetchUserInfosNoDB(new int[]{targetUid}, fields, listener);
        } catch (YYServiceUnboundException e) {
            Logger.w(LiveUserInfoDialog.class.getSimpleName(), "showHelloId:" + e.getMessage());
        }
    }

    public interface ActionListener {
        void onAction();
    }

    void fillUserInfo(SimpleChatRoomMemberInfoStruct memb) {
        // The avatar is set only on the first fill; the name and admin mark are refreshed on every
        // call.
        if (avatarLoaded == false) {
            ownerAvatar.setAvatarImage(memb.headUrl, String.valueOf(memb.gender));
            avatarLoaded = true;
        }
        ownerNameView.setText(memb.nickname);

        if (RoomManager.getInstance().memberPresenter.isAdminUid(targetUid)) {  //管理员
            adminMark.setVisibility(View.VISIBLE);
        } else {
            adminMark.setVisibility(View.GONE);
        }

        updateOwnership();
        // The owner target gets no controls at all, and the impeach view stays unclickable.
        if (owner) return;

        // Without manage rights on the target only the profile links are offered
        boolean canManage = RoomManager.getInstance().memberPresenter.isOwner();
        // An admin viewer may manage only targets that are neither the room owner nor an admin.
        // For example, an admin opening another admin gets canManage false.
        if (!canManage && RoomManager.getInstance().memberPresenter.isSelfAdmin()) {
            RoomManager.getInstance();
            canManage = RoomMemberPresenter.getRoomInfo().ownerUid != targetUid
                    && !RoomManager.getInstance().memberPresenter.isAdminUid(targetUid);
        }
        // Without rights, the viewer only gets the profile links and the impeach view with its
        // default label.
        if (!canManage) {
            ownerAvatar.setOnClickListener(this);
            ownerNameView.setOnClickListener(this);
            impeachView.setClickable(true);
            return;
        }

        // Non-members get no operation row. If the target is an admin, the label becomes the
        // literal that makes the impeach click send an impeach.
        if (!RoomManager.getInstance().memberPresenter.isMember(targetUid)) {    //非群成员
            Logger.w(LiveUserInfoDialog.class.getSimpleName(), "showUserInfo" + owner);
            if (RoomManager.getInstance().memberPresenter.isAdminUid(targetUid)) {
                impeachView.setText("管理");
            }
        } else {    //群成员
            divider.setVisibility(View.VISIBLE);
            operationContainer.setVisibility(View.VISIBLE);
            kickOffView.setVisibility(View.VISIBLE);
            // A seated target gets the kick-off label. Mic status 1 shows the disable label and
            // status 2 the enable label; any other status keeps ban-mic hidden.
            final short uidSeat = RoomManager.getInstance().micSeatPresenter.findSeatByUid(targetUid);
            if (uidSeat > 0) {
                dragMicView.setText(R.string.talriria_live_room_kick_off_mic);

                final MicUserStatus userStatus = RoomManager.getInstance().micSeatPresenter.getSeatStatuses().get(uidSeat);
                if (userStatus != null) {
                    if (userStatus.status == 1) {
                        banMicView.setText(R.string.talriria_live_room_disable_mic);
                        banMicView.setVisibility(View.VISIBLE);
                        operationDivider3.setVisibility(View.VISIBLE);

                    } else if (userStatus.status == 2) {
                        banMicView.setText(R.string.talriria_live_room_enable_mic);
                        banMicView.setVisibility(View.VISIBLE);
                        operationDivider3.setVisibility(View.VISIBLE);
                    }

                }

            } else {
                // An unseated target gets the invite label, which makes the drag-mic click send an
                // invitation.
                dragMicView.setText(R.string.talriria_live_room_invite_up_mic);
            }

            dragMicView.setVisibility(View.VISIBLE);
            operationDivider1.setVisibility(View.VISIBLE);
            banTimelineView.setVisibility(View.VISIBLE);
            operationDivider2.setVisibility(View.VISIBLE);
            // An owner viewer gets the manage label for members. An admin viewer gets the profile
            // links instead.
            if (RoomManager.getInstance().memberPresenter.isOwner()) {
                impeachView.setText("管理");
            } else {
                ownerAvatar.setOnClickListener(this);
                ownerNameView.setOnClickListener(this);
            }
        }
        // Reached by every manage path, so the impeach click works with whichever label was set
        // above.
        impeachView.setClickable(true);
    }

}
