/*
 * Full-screen prompt for an incoming chat room invitation, shown over the lock screen. loadData
 * reads the inviter, room id and invite time from the "intent" argument. It then either stores a
 * second invitation as a record, or adopts it, starts a timeout and asks ChatRoomOutlet for the
 * room's info. bindAvatar and bindInviter, reachable from other classes in the package through the
 * static callBind helpers, resolve the inviter's name, avatar, gender and age from ContactDao or a
 * server pull. While the screen is stopped and shouldNotify is true, the same fields are posted as
 * a CallManager2 invite notification; jumpToSpecialRoom clears shouldNotify, rejects the invite
 * and finishes the activity.
 */
package com.yy.iheima.chatroom;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.chat.call.CallEventListener;
import com.yy.iheima.chat.call.CallManager2;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.content.ChatRoomContentHelper;
import com.yy.iheima.content.ContactDao;
import com.yy.iheima.image.AvatarImageCache;
import sg.bigo.talriria.iheima.image.avatar.ChatRoomCallInCircleNotificationYYAvatar;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.ipcoutlets.NotifiCationBr;
import com.yy.iheima.outlets.CallLogManager;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.AppLog;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.talriria.iheima.widget.textview.GenderAndAgeTextView;
import com.yy.sdk.module.chatroom.IGetRoomInfosListener;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.outlet.ChatRoomOutlet;

import sg.bigo.xhalo.R;

public class ChatRoomIncomingInviteFragment extends ChatRoomBaseFragment implements NotifiCationBr.InviteListener {
    private TextView titleView;
    TextView roomNameView;
    TextView inviterNameView;
    LinearLayout acceptLayout;
    LinearLayout rejectLayout;
    RoomInfo roomInfo;
    /**
     * inviterId, roomId and inviteTime come from the intent extras, where 0 means the extra was
     * missing; a nonzero roomId is also what marks that an invitation has already been adopted.
     */
    int inviterId;
    long roomId;
    int inviteTime;
    ChatRoomCallInCircleNotificationYYAvatar inviterAvatar;
    String inviterName;
    GenderAndAgeTextView genderAgeView;
    /**
     * True between onStop and onStart; bindInviter checks it to repost the notification when the
     * inviter's name resolves while the screen is hidden.
     */
    boolean isStopped = false;
    /**
     * Cleared only by jumpToSpecialRoom, so a rejected or invalid invite is not reposted as a
     * notification when the screen stops.
     */
    boolean shouldNotify = true;
    CallManager2 callManager;

    /**
     * Package-visible static bridge to the private bindInviter, for classes that only hold a
     * fragment reference.
     */
    static void callBindInviter(ChatRoomIncomingInviteFragment fragment, TextView roomName, String name) {
        fragment.bindInviter(roomName, name);
    }

    /**
     * Package-visible static bridge to the private bindAvatar.
     */
    static void callBindAvatar(ChatRoomIncomingInviteFragment fragment, YYAvatar avatarView, int inviterId) {
        fragment.bindAvatar(avatarView, inviterId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_chat_room_incominginvitation, container,
                false);
        acceptLayout = (LinearLayout) view.findViewById(R.id.lv_accept);
        rejectLayout = (LinearLayout) view.findViewById(R.id.lv_reject);
        this.roomNameView = (TextView) view.findViewById(R.id.tv_incoming_room_name);
        titleView = (TextView) view.findViewById(R.id.txt_title);
        ImageView backView = (ImageView) view.findViewById(R.id.img_left);
        backView.setOnClickListener(new IncomingInviteBackClickListener(this));
        inviterNameView = (TextView) view.findViewById(R.id.tv_inviter_name);
        genderAgeView = (GenderAndAgeTextView) view.findViewById(R.id.tv_inviter_gender_age);
        inviterAvatar = (ChatRoomCallInCircleNotificationYYAvatar) view
                .findViewById(R.id.iv_incoming_invite_avatar);
        shieldButton = (Button) view.findViewById(R.id.shield_invite);
        shieldButton.setOnClickListener(new ShieldInviteClickListener(this));
        
        acceptLayout.setOnClickListener(new AcceptInviteClickListener(this));
        rejectLayout.setOnClickListener(new RejectInviteClickListener(this));
        // Placeholder until a real name is resolved, so a notification posted from onStop before
        // then still has text.
        this.inviterName = this.getString(R.string.chat_room_room_unknown_people);
        callManager = CallManager2.getInstance(getActivity().getApplicationContext());
        // wake the screen and show the invitation above the lock screen
        getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        return view;

    }
    
    @Override
    public void onStart() {
        super.onStart();
        isStopped = false;
        // Coming back to the foreground hides any invite notification posted by onStop and marks
        // the invite as not finished, so the visible screen takes over from the notification.
        callManager.addCallListener(callListener);
        callManager.hideInviteNotification();
        callManager.setInviteFinished(false);
    }
    
    @Override
    public void onDestroy() {
        // The listener is removed in onDestroy rather than onStop, so call events still reach the
        // fragment while it is hidden behind the notification.
        callManager.removeCallListener(callListener);
        super.onDestroy();
    }

    @Override
    public void onStop() {
        isStopped = true;
        if (shouldNotify) {
            // The avatar view is given the same invite data as the notification;
            // setInviteListener(this) lets the notification side call back into this fragment
            // through NotifiCationBr.InviteListener.
            inviterAvatar.setInviteInfo(roomId, inviterId, inviterName, inviteTime, roomInfo);
            callManager.showInviteNotification(roomId, inviterId, inviterName, inviteTime, roomInfo);
            callManager.setInviteListener(this);
        }
        super.onStop();
    }

    @Override
    public void loadData() {
        super.loadData();
        showPasswordError();
    }

    @Override
    protected void refreshUi() {

    }

    @Override
    protected void onEnterRoomFinished() {

    }
    
    /**
     * Reads the invitation extras from the stored intent, each defaulting to 0 or false when
     * absent. If this fragment already holds a room and the intent did not come from the
     * notification bar, the new invitation is saved as an InviteRecord with state 1 and the
     * current screen is left alone. Otherwise the extras replace the current invitation.
     */
    private void showPasswordError(){
        Intent intent = getArguments().getParcelable("intent");
        int roomInviter = intent.getIntExtra("extra_room_inviter", 0);
        long roomId = intent.getLongExtra("extra_room_roomid", 0);
        int roomInviteTime = intent.getIntExtra("extra_room_invite_time", 0);
        boolean formnBar = intent.getBooleanExtra("extra_room_invite_from_notification_bar", false);
        // Example: with this.roomId 5 and formnBar false, an intent for room 8 is only stored as a
        // record; with formnBar true the fields switch to room 8.
        if(this.roomId != 0 && !formnBar){
            // an invitation is already shown, keep this one in the invitation list
            InviteRecord record = new InviteRecord();
            record.inviter = roomInviter;
            record.roomId = roomId;
            record.inviteTime = roomInviteTime;
            record.state = 1;
            ChatRoomContentHelper.saveInviteRecord(getActivity(), record);
        }else { 
            inviterId = intent.getIntExtra("extra_room_inviter", 0);
            this.roomId = intent.getLongExtra("extra_room_roomid", 0);
            inviteTime = intent.getIntExtra("extra_room_invite_time", 0);

            AppLog.info("ChatRoomIncomingInviteActivity", "handleIntent mRoomInviter("
                    + inviterId + ") mRoomId(" + this.roomId + ") mRoomInviteTime(" + inviteTime
                    + ") formnBar(" + formnBar + ")");
            // Any extra still at 0 means the invitation cannot be shown, so it is rejected and the
            // screen closes at once.
            if (inviterId == 0 || this.roomId == 0 || inviteTime == 0) {
                this.jumpToSpecialRoom();
            } else {
                // Only invites not reopened from the notification bar restart the timeout;
                // cancelling first drops any earlier pending timeout before a new one is started
                // with 90000.
                if (!formnBar) {
                    callManager.cancelInviteTimeout();
                    callManager.startInviteTimeout(this, 90000);
                }
                // Room info is required before bindInviter can run, since bindInviter reads
                // roomInfo.roomName.
                showCallingNotice();
            }
        }
    }

    /**
     * Requests info for the single current roomId, with the answer going to RoomInfoCallback. If
     * the service is not bound, the invite cannot be displayed and is rejected through
     * jumpToSpecialRoom.
     */
    private void showCallingNotice() {
        try {
            roomInfoCallback = new RoomInfoCallback(this);
            ChatRoomOutlet.getRoomInfos(new long[] {
                roomId
            }, roomInfoCallback);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            this.jumpToSpecialRoom();
        }
    }

    IGetRoomInfosListener roomInfoCallback;

    /**
     * roomInfo must be set before this runs, because the title and invite text come from
     * roomInfo.roomName. The name is chosen in order: a non-blank displayName from the simple
     * contact; if there is no simple contact, a non-blank contact-info name; otherwise the
     * unknown-person string. A simple contact with a blank displayName therefore gives the unknown
     * string, not the contact-info name.
     */
    private void bindInviter(final TextView roomName,
            final String RoomName) {
        titleView.setText(roomInfo.roomName);
        roomName.setText(buildInviteText(roomInfo.roomName));
        SimpleContactStruct inviter = ContactDao.getSimpleContact(getActivity(), inviterId);
        ContactInfoStruct contactInfoStruct = ContactDao.getContactInfo(getActivity(),
                inviterId);
        if (contactInfoStruct != null) {
            inviterName = getString(R.string.chat_room_room_unknown_people);
            if (inviter != null) {
                if (!StringUtils.isBlank(inviter.displayName)) {
                    inviterName = inviter.displayName;
                }
            } else {
                if (!StringUtils.isBlank(contactInfoStruct.name)) {
                    inviterName = contactInfoStruct.name;
                }
            }

            inviterNameView.setText(inviterName);
            genderAgeView.setGenderAndAge(contactInfoStruct.gender, contactInfoStruct.birthday);
            // The name may resolve after onStop already posted the notification with the
            // placeholder, so it is reposted with the real name while the screen is hidden and the
            // invite has not been rejected.
            if (isStopped && shouldNotify) {
                inviterAvatar.setInviteInfo(roomId, inviterId, inviterName, inviteTime, roomInfo);
                callManager.showInviteNotification(roomId, inviterId, inviterName, inviteTime, roomInfo);
            }
        } else {
            // Without local contact info, the profile is pulled from the server and
            // InviterPullListener is handed the result. If the service is unbound, the inviter
            // line falls back to the invite_into_chat_room text with the current name and the
            // gender/age view is hidden.
            try {
                CallLogManager.getInstance(getActivity()).pullUserInfo(
                        new int[] {
                            inviterId,
                        }, new InviterPullListener(this));
            } catch (YYServiceUnboundException e) {
                AppLog.error("ChatRoomIncomingInviteActivity", "pullUser error:" + e);
                inviterNameView.setText(getString(R.string.invite_into_chat_room, inviterName));
                genderAgeView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Uses the same name choice as bindInviter, loads the avatar, then calls bindInviter with that
     * name, so the text fields are filled in the same pass.
     */
    private void bindAvatar(final YYAvatar avatarView, int inviterId) {
        final SimpleContactStruct inviter = ContactDao.getSimpleContact(getActivity(), inviterId);
        ContactInfoStruct contactInfoStruct = ContactDao.getContactInfo(getActivity(),
                inviterId);
        if (contactInfoStruct != null) {
            String userName = getString(R.string.chat_room_room_unknown_people);
            if (inviter != null) {
                if (!StringUtils.isBlank(inviter.displayName)) {
                    userName = inviter.displayName;
                }
            } else {
                if (!StringUtils.isBlank(contactInfoStruct.name)) {
                    userName = contactInfoStruct.name;
                }
            }
            // With a large icon URL, any cached bitmap stored under the small headIconUrl is shown
            // at once as both avatar and background while the large image loads. The manager is
            // given that cached bitmap even when it is null.
            if (!TextUtils.isEmpty(contactInfoStruct.headIconUrlBig)) {
                Bitmap bitMap = AvatarImageCache.getInstance().getBitmapCache().getBitmap(contactInfoStruct.headIconUrl);
                if(bitMap != null){
                    avatarView.setAvatarBitmap(bitMap);
                    avatarView.setBackgroundBitmap(bitMap);
                }
                callManager.setInviterAvatar(bitMap);
                avatarView.setImageUrl(contactInfoStruct.headIconUrlBig);
            } else {
                // With no large icon, the small URL is used and the gender is passed along with
                // it.
                avatarView.setImageUrlForGender(contactInfoStruct.headIconUrl, contactInfoStruct.gender);
            }
            bindInviter(roomNameView, userName);
        } else {

            // With no local contact info, AvatarPullListener gets the pulled profile together with
            // the id and view. If the service is unbound, the text is bound with the
            // unknown-person name and no avatar is loaded.
            try {
                CallLogManager.getInstance(getActivity()).pullUserInfo(
                        new int[] {
                                inviterId
                        }, new AvatarPullListener(this, inviterId, avatarView));
            } catch (YYServiceUnboundException e) {
                AppLog.error("ChatRoomIncomingInviteActivity", "pullUser error:" + e);
                String userName = getString(R.string.chat_room_room_unknown_people);
                bindInviter(roomNameView, userName);
            }

        }
    }

    /**
     * Shared rejection path, used for invalid extras and an unbound service as well as the user
     * rejecting. shouldNotify is cleared first, so the onStop that follows finishing does not
     * repost the invite as a notification.
     */
    @Override
    public void jumpToSpecialRoom() {
        AppLog.info("ChatRoomIncomingInviteActivity", "onUserReject");
        shouldNotify = false;
        callManager.setInviteFinished(true);
        callManager.rejectInvite(roomId, inviterId, inviteTime);
        callManager.cancelInviteTimeout();
        this.checkNotFrozen();
    }
    
    private Button shieldButton = null;
    
    /**
     * Shows the shield options dialog only once room info is known. The layout is set on the
     * dialog window after show(), because AlertDialog installs its default content when first
     * shown and would otherwise replace it. One UserInfoManager, given the dialog, handles all
     * four options; the final setCanceledOnTouchOutside(true) overrides the earlier false.
     */
    final void showPasswordRequired() {
        if (roomInfo != null) {
            final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
            dialog.show();
            dialog.setCanceledOnTouchOutside(false);
            final Window win = dialog.getWindow();
            win.setContentView(R.layout.layout_shield_room_dialog);
            final UserInfoManager passwordInputListener = new UserInfoManager(this,dialog);
            win.findViewById(R.id.tv_shield_room_auto).setOnClickListener(passwordInputListener);
            win.findViewById(R.id.tv_shield_user_auto).setOnClickListener(passwordInputListener);
            win.findViewById(R.id.tv_shield_room_24h).setOnClickListener(passwordInputListener);
            win.findViewById(R.id.tv_shield_user_24h).setOnClickListener(passwordInputListener);
            dialog.setCanceledOnTouchOutside(true);
        }
    }
    
   /**
    * Formats invite_to_room with the room name and colors everything from character index 5 to the
    * end. The formatted text must be at least 5 characters long, or setSpan throws.
    */
   private SpannableString buildInviteText(String roomName){
       String desc = getString(R.string.invite_to_room, roomName);
       SpannableString ss = new SpannableString(desc);
       ss.setSpan(new ForegroundColorSpan(Color.parseColor("#ff436f")), 5, desc.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
       return ss;
   }
   
   
    /**
     * Created by the field initializer, so it exists before onStart registers it; the same
     * instance is removed in onDestroy.
     */
    CallEventListener callListener = new IncomingInviteCallListener(this);
    
    /**
     * getActivity() is null once the fragment is detached, and then there is nothing to finish.
     */
    final void checkNotFrozen() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
