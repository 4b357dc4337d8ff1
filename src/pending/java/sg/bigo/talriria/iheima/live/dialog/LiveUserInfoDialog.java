/*
 * Shows a centred bottom dialog with a chat-room user's avatar, name, fan count and follow state,
 * and for the room owner the mic and kick actions on that user. The constructor wires the views,
 * picks a follow manager (shared with an owner-info callback, or its own), then calls resetViews,
 * which hides the operation row and starts the async lookups whose callbacks fill it in via
 * showUserInfo and updateFollowButton. show registers the dialog with the member and mic-seat
 * controllers and onDismiss unregisters it, so room events reach it only while it is shown. The
 * click handler checks the link connection before each room action and dismisses afterwards.
 */
package sg.bigo.talriria.iheima.live.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chatroom.BasePresenter.ChatRoomFragmentListener;
import sg.bigo.talriria.iheima.chatroom.BasePresenter.MemberListener;
import sg.bigo.xhalo.iheima.chatroom.member.ChatRoomManager;
import sg.bigo.xhalo.iheima.chatroom.member.MicSeatManager;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.xhalo.iheima.follows.relation.FollowManager;
import sg.bigo.talriria.iheima.image.avatar.CallInCircleYYAvatar;
import sg.bigo.xhalo.iheima.live.view.LiveOwnerInfoFragment;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.xhalolib.iheima.chat.ChatDataManager;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.xhalolib.sdk.outlet.MainThreadHolder;
import sg.bigo.xhalolib.sdk.protocol.chatroom.MicUserStatus;

public class LiveUserInfoDialog extends BottomDialog implements DialogInterface.OnDismissListener, View.OnClickListener,
		ChatRoomFragmentListener, MemberListener {
	/**
	 * The user whose profile is shown; every lookup and room action in the dialog targets this
	 * uid.
	 */
	private int uid;
	private CallInCircleYYAvatar ownerAvatar;
	private TextView ownerNameText;
	private TextView fansText;
	private TextView kickOffText;
	private TextView dragMicText;
	private TextView gagText;
	private TextView impeachText;
	private TextView imText;
	private Button followButton;
	private ImageView closeButton;
	private View divider;
	private LinearLayout operationContainer;
	private View opDivider1;
	private View opDivider2;
	/**
	 * Set after the first showUserInfo so later refreshes update the name without reloading the
	 * avatar.
	 */
	private boolean avatarLoaded;
	/**
	 * Starts at 0, so requestHelloId fetches once: 0 passes the check and becomes -1, and the next
	 * call is skipped.
	 */
	byte helloCount;
	/**
	 * Null until checkIfViewSelf can decide; it stays null if the service was unbound, and the
	 * check is retried on the next call.
	 */
	Boolean isSelf;
	TextView idText;
	/**
	 * Created once per dialog and registered either on the shared owner-info callback or on the
	 * dialog's own follow manager.
	 */
	private FollowManager.FollowStatusListener followListener;
	/**
	 * Non-null only when the caller passed both a follow manager and this callback; it then
	 * decides both the follow path in onClick and the cleanup in onDismiss.
	 */
	private LiveOwnerInfoFragment.OwnerInfoCallback ownerInfoCallback;
	FollowManager followManager;

	/**
	 * Either argument being null makes the dialog build and own a FollowManager for this uid
	 * instead of sharing one.
	 */
	public LiveUserInfoDialog(Context context, int assignedUid, int fansCount, FollowManager followNotNull, LiveOwnerInfoFragment.OwnerInfoCallback callbackToFollow) {
		super(context);
		uid = assignedUid;

		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		// The dialog width leaves a 28dp margin on each side; with a 1080px screen and 84px per
		// margin the width is 1080 - 168 = 912px.
		params.width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 28f) * 2;
		window.setGravity(Gravity.CENTER);

		window.setAttributes(params);
		setContentView(R.layout.talriria_dialog_live_user_info);
		ownerAvatar = (CallInCircleYYAvatar) findViewById(R.id.talriria_avatar_room_info_owner_avatar);

		RelativeLayout container = (RelativeLayout) findViewById(R.id.talriria_rl_user_info_container);
		impeachText = (TextView) container.findViewById(R.id.talriria_tv_user_info_impeach);
		impeachText.setOnClickListener(this);
		// Kept unclickable until showUserInfo has the user's data and confirms the viewer is not
		// that user.
		impeachText.setClickable(false);
		ownerNameText = (TextView) container.findViewById(R.id.talriria_tv_user_info_owner_name);
		idText = (TextView) container.findViewById(R.id.talriria_tv_user_info_id);

		closeButton = (ImageView) container.findViewById(R.id.talriria_iv_user_info_close);
		closeButton.setOnClickListener(this);
		fansText = (TextView) container.findViewById(R.id.talriria_tv_user_info_fans);

		followButton = (Button) container.findViewById(R.id.talriria_btn_room_info_follow);
		followButton.setOnClickListener(this);
		// Enabled later by updateFollowButton once the follow relation is known.
		followButton.setEnabled(false);

		divider = container.findViewById(R.id.talriria_user_info_divider);
		operationContainer = (LinearLayout) container.findViewById(R.id.talriria_ll_user_info_operation_container);
		dragMicText = (TextView) operationContainer.findViewById(R.id.talriria_tv_user_info_drag_mic);
		dragMicText.setOnClickListener(this);

		gagText = (TextView) operationContainer.findViewById(R.id.talriria_tv_user_info_gag);
		gagText.setOnClickListener(this);

		kickOffText = (TextView) operationContainer.findViewById(R.id.talriria_tv_user_info_kick_off);
		kickOffText.setOnClickListener(this);
		imText = (TextView) container.findViewById(R.id.talriria_tv_user_info_im);
		imText.setVisibility(View.GONE);

		opDivider1 = operationContainer.findViewById(R.id.talriria_user_info_op_divider1);
		opDivider2 = operationContainer.findViewById(R.id.talriria_user_info_op_divider2);

		if (followListener == null) {
			followListener = new FollowStatusCallback(this);
		}

		if (followNotNull != null && callbackToFollow != null) {
			followManager = followNotNull;
			ownerInfoCallback = callbackToFollow;
			ownerInfoCallback.addFollowListener(followListener);
		}

		// Reached when no shared manager was supplied; relation listening is switched off again in
		// onDismiss.
		if (followManager == null) {
			followManager = new FollowManager(getContext());
			followManager.setUid(uid);
			followManager.setListener(followListener);
			followManager.setRelationListening(true);
		}
		// Fan count is drawn before resetViews so the label is filled before any async result
		// arrives.
		showFansCount(fansCount);
		resetViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only the dismiss listener is set here; the content view was already set in the
		// constructor.
		setOnDismissListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Avatar and name get this listener only when a non-owner views another user, see
		// showUserInfo.
		if (id == R.id.talriria_avatar_room_info_owner_avatar || id == R.id.talriria_tv_user_info_owner_name) {
			Intent intent = new Intent(getContext(), ContactActivity.class);
			intent.putExtra("uid", uid);
			getContext().startActivity(intent);
			dismiss();
		} else if (id == R.id.talriria_tv_user_info_impeach) {
			if (!LinkdOutlet.isLinkdConnected()) {
				Toast.makeText(getContext(), R.string.talriria_chat_room_no_network_tips, Toast.LENGTH_SHORT).show();
				return;
			}
			ChatRoomManager.getInstance().getReportCtrl().reportUser(uid);
			dismiss();
		} else if (id == R.id.talriria_btn_room_info_follow) {
			try {
				// Disabled to block repeated taps until the follow callback answers; the catch
				// block re-enables it if the service is unbound.
				v.setEnabled(false);
				final View v_F = v;
				int type = followManager.getFilter();
				// A filter of 0 or 2 (button showing the follow label) gives followType 1; filter
				// 1 or 3 gives 0.
				byte followType = (byte) ((type == 2 || type == 0) ? 1 : 0);
				// With a shared callback the shared manager performs the follow, otherwise the
				// request goes straight through MainThreadHolder.
				if (ownerInfoCallback != null) {
					final FollowFailureCallback callback = new FollowFailureCallback(this, v_F);
					followManager.followUserWithCallback(uid, followType == 1, callback);
				} else {
					MainThreadHolder.followUser(uid, followType, new FollowRoomCallback(this, followType, v_F));
				}
			} catch (YYServiceUnboundException e) {
				e.printStackTrace();
				v.setEnabled(true);
				Toast.makeText(getContext(), R.string.talriria_chat_room_no_network_tips, Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.talriria_tv_user_info_drag_mic) {
			if (!LinkdOutlet.isLinkdConnected()) {
				Toast.makeText(getContext(), R.string.talriria_chat_room_no_network_tips, Toast.LENGTH_SHORT).show();
				return;
			}
			MicSeatManager alCtrl = ChatRoomManager.getInstance().getMicSeatCtrl();
			if (alCtrl != null) {
				// The action is chosen from the label showUserInfo set: the invite label invites
				// the user, any other label sends operation code 7 for the user's seat.
				if (TextUtils.equals(getContext().getString(R.string.talriria_live_room_invite_up_mic), dragMicText.getText())) {
					alCtrl.inviteUser(uid);
				} else {
					short seat = alCtrl.getSeatNumByUid(uid);
					// Only seat numbers from 1 to 254 are acted on; 0 and 255 or more send
					// nothing, and the dialog is still dismissed.
					if (seat > 0 && seat < 255) {
						ChatRoomManager.getInstance().getMicSeatCtrl().requestSeat(seat, (short) 7);
					}
				}
			}
			dismiss();
		} else if (id == R.id.talriria_tv_user_info_gag) {
			if (!LinkdOutlet.isLinkdConnected()) {
				Toast.makeText(getContext(), R.string.talriria_chat_room_no_network_tips, Toast.LENGTH_SHORT).show();
				return;
			}
			short seat = ChatRoomManager.getInstance().getMicSeatCtrl().getSeatNumByUid(uid);
			if (seat > 0 && seat < 255) {
				// The disable-mic label sends operation code 5, the enable-mic label code 6.
				if (TextUtils.equals(getContext().getString(R.string.talriria_live_room_disable_mic), gagText.getText())) {
					ChatRoomManager.getInstance().getMicSeatCtrl().requestSeat(seat, (short) 5);
				} else {
					ChatRoomManager.getInstance().getMicSeatCtrl().requestSeat(seat, (short) 6);
				}
				dismiss();
			} else {
				LogUtil.i(LiveUserInfoDialog.class.getSimpleName(), "seat:" + seat);
				dismiss();
			}
		} else if (id == R.id.talriria_tv_user_info_kick_off) {
			if (!LinkdOutlet.isLinkdConnected()) {
				Toast.makeText(getContext(), R.string.talriria_chat_room_no_network_tips, Toast.LENGTH_SHORT).show();
				return;
			}
			ChatRoomManager.getInstance().getMemberCtrl().kickUser(uid);
			dismiss();
		} else if (id == R.id.talriria_iv_user_info_close) {
			dismiss();
		}
	}

	private void showUserInfo(SimpleChatRoomMemberInfoStruct userInfo) {
		if (!avatarLoaded) {
			ownerAvatar.setAvatar(userInfo.alias, userInfo.avatarUrl);
			avatarLoaded = true;
		}

		ownerNameText.setText(userInfo.nickname);
		checkIfViewSelf();
		// Nothing is enabled for a user viewing themselves.
		if (!isSelf.booleanValue()) {
			// Only the room owner gets the operation row; other viewers instead get the avatar and
			// name links to the contact page.
			if (ChatRoomManager.getInstance().getMemberCtrl().isRoomOwner()) {
				// For a non-member the owner can still report, but the operation row stays hidden.
				if (!ChatRoomManager.getInstance().getMemberCtrl().isRoomMember(uid)) {
					LogUtil.w(LiveUserInfoDialog.class.getSimpleName(), "showUserInfo" + isSelf);
					impeachText.setClickable(true);
					return;
				}

				divider.setVisibility(View.VISIBLE);
				operationContainer.setVisibility(View.VISIBLE);

				kickOffText.setVisibility(View.VISIBLE);
				short seat = ChatRoomManager.getInstance().getMicSeatCtrl().findSeatByUid(uid);
				// findSeatByUid result above 0 means the user holds a seat, so the mic button
				// offers removal instead of an invite.
				if (seat > 0) { // 已经在麦上
					dragMicText.setText(R.string.talriria_live_room_kick_off_mic);

					// 显示禁言
					MicUserStatus status = (MicUserStatus) ChatRoomManager.getInstance().getMicSeatCtrl().getMicStatusMap().get(seat);
					if (status != null) {
						// Mic status 1 offers the disable action and 2 the enable action; any
						// other status leaves the gag button hidden.
						if (status.micStatus == 1) {
							gagText.setText(R.string.talriria_live_room_disable_mic);
							gagText.setVisibility(View.VISIBLE);
							opDivider2.setVisibility(View.VISIBLE);
						} else if (status.micStatus == 2) {
							gagText.setText(R.string.talriria_live_room_enable_mic);
							gagText.setVisibility(View.VISIBLE);
							opDivider2.setVisibility(View.VISIBLE);
						}
					}

				} else {
					dragMicText.setText(R.string.talriria_live_room_invite_up_mic);

				}
				dragMicText.setVisibility(View.VISIBLE);
				opDivider1.setVisibility(View.VISIBLE);

			} else {
				ownerAvatar.setOnClickListener(this);
				ownerNameText.setOnClickListener(this);
			}
			impeachText.setClickable(true);
		}
	}

	final void requestHelloId() {
		try {
			if (helloCount >= 0) {
				--helloCount;
				List<String> propertys = new ArrayList<String>(1);
				propertys.add("yyuid");
				// Only the "yyuid" property is requested for this one uid; UserIdFetchCallback
				// receives the result.
				UserServiceOutlets.fetchUserInfosNoDB(new int[] { uid }, propertys, new UserIdFetchCallback(this));
			}
		} catch (YYServiceUnboundException e) {
			LogUtil.w(LiveUserInfoDialog.class.getSimpleName(), "showHelloId:" + e.getMessage());
		}
	}

	final void updateFollowButton() {
		checkIfViewSelf();
		int type = followManager.getFilter();
		switch (type) {
		case 0:
		case 2: {
			// Following is offered unless the dialog shows the viewer's own profile.
			followButton.setEnabled(!isSelf);
			followButton.setBackgroundResource(R.drawable.talriria_item_room_in);
			followButton.setText(R.string.talriria_live_room_follow);
			followButton.setTextColor(getContext().getResources().getColor(R.color.talriria_white));
		}
			break;
		case 1:
		case 3: {
			// Filters 1 and 3 show the follow-success state and keep the button disabled.
			followButton.setEnabled(false);
			followButton.setBackgroundResource(R.drawable.talriria_btn_gray_bg);
			followButton.setText(R.string.talriria_follow_success);
			followButton.setTextColor(getContext().getResources().getColor(R.color.color999999));
		}
			break;
		// An unknown filter leaves the button's look unchanged and only disables it.
		default:
			followButton.setEnabled(false);
			break;
		}
	}

	final void showFansCount(int count) {
		fansText.setTypeface(null, Typeface.NORMAL);
		fansText.setTextColor(getContext().getResources().getColor(R.color.color666666));
		// The count is appended after the fans label and a space; for 120 the spans cover the last
		// 3 characters, making them coloured and bold.
		String countStr = String.valueOf(count);
		SpannableString fansCountStr = new SpannableString(

		getContext().getString(R.string.talriria_my_fens) + " " + countStr);
		fansCountStr.setSpan(new ForegroundColorSpan(0xfff2476d), fansCountStr.length() - countStr.length(), fansCountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		fansCountStr.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), fansCountStr.length() - countStr.length(), fansCountStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		fansText.setText(fansCountStr);
	}

	@Override
	public void show() {
		super.show();
		// Listeners are added only while showing and removed in onDismiss.
		ChatRoomManager.getInstance().getMemberCtrl().addListener(this);
		ChatRoomManager.getInstance().getMicSeatCtrl().addListener(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// The shared path removes the listener from the owner-info callback, the owned path stops
		// relation listening.
		if (ownerInfoCallback != null) {
			ownerInfoCallback.removeFollowListener(followListener);
		} else if (followManager != null) {
			followManager.setRelationListening(false);
		}
		ChatRoomManager.getInstance().getMemberCtrl().removeListener(this);
		ChatRoomManager.getInstance().getMicSeatCtrl().removeListener(this);
	}

	@Override
	public void onMicStatusChanged(int micStatus) {

	}

	/**
	 * Returns the dialog to its hidden, non-interactive state and restarts the lookups whose
	 * callbacks repopulate it.
	 */
	final void resetViews() {
		divider.setVisibility(View.INVISIBLE);
		operationContainer.setVisibility(View.GONE);
		dragMicText.setVisibility(View.GONE);
		gagText.setVisibility(View.GONE);
		kickOffText.setVisibility(View.GONE);
		opDivider1.setVisibility(View.GONE);
		opDivider2.setVisibility(View.GONE);
		ownerAvatar.setOnClickListener(null);
		ownerNameText.setOnClickListener(null);

		followButton.setEnabled(false);

		// Refreshing members first lets the member checks in showUserInfo work from current data
		// when the user info arrives.
		ChatRoomManager.getInstance().getMemberCtrl().refreshMembers();
		UserInfoCache.getInstance().getUserInfoByUid(uid, new UserInfoCallback(this));

		// Relation fetch and self check need the bound service; when unbound, the follow button
		// stays disabled.
		if (YYGlobals.isBound()) {
			followManager.fetchRelation();
			checkIfViewSelf();
			// On one's own profile the follow and report controls are removed entirely, not just
			// disabled.
			if (isSelf.booleanValue()) {
				followButton.setOnClickListener(null);
				followButton.setVisibility(View.GONE);

				impeachText.setOnClickListener(null);
				impeachText.setVisibility(View.GONE);
			} else {
				ChatDataManager.getInstance().loadChatData(getContext(), uid, new ChatDataListener(this));
			}
		}
	}

	private void checkIfViewSelf() {
		if (isSelf == null) {
			// The room owner compares against the room's owner uid, everyone else against their
			// own uid from the service.
			if (ChatRoomManager.getInstance().getMemberCtrl().isRoomOwner()) {
				RoomInfo roomInfo = ChatRoomManager.getInstance().getSessionCtrl().getRoomInfo();
				isSelf = Boolean.valueOf(uid == roomInfo.ownerUid);
			} else {
				try {
					isSelf = Boolean.valueOf(uid == YYServiceHelper.getMyUid());
				} catch (YYServiceUnboundException e) {
					LogUtil.w(LiveUserInfoDialog.class.getSimpleName(), "checkIfViewSelf:" + e.getMessage());
				}
			}
		}
	}

	@Override
	public void onMicSeatsChanged() {
		// Mic changes are ignored while hidden; posting to the view queue runs the refresh on the
		// UI thread after the current event.
		if (isShowing()) {
			operationContainer.post(new RefreshRunnable(this));
		}
	}

	@Override
	public void onShowToast(String msg) {
		// Toasts from the room controllers appear only while the dialog is visible.
		if (isShowing()) {
			Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onMemberListChanged() {

	}
}
