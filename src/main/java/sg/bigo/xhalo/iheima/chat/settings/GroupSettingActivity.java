package sg.bigo.xhalo.iheima.chat.settings;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.common.ToastUtil;
import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.ChatHistoryManager;
import sg.bigo.talriria.iheima.chat.FamilyGroupAddMemberActivity;
import sg.bigo.talriria.iheima.chat.GroupNoticeListActivity;
import sg.bigo.talriria.iheima.contact.GroupMemberActivity;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalo.iheima.group.GroupInfoSettingActivity;
import sg.bigo.talriria.iheima.image.avatar.AvatarUtil;
import sg.bigo.xhalo.iheima.impeach.ImpeachActivity;
import sg.bigo.xhalo.iheima.qrcode.GroupQRCodeActivity;
import sg.bigo.talriria.iheima.widget.ClearChatHistoryFragment;
import sg.bigo.xhalo.iheima.widget.gridview.OptimizeGridView;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.content.GroupProvider;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.content.ChatSettingUtils;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.PinyinUtils;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupFlags;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupUserInfo;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.MainHandler;
import sg.bigo.talriria.iheima.chat.settings.GroupCardActivityForGroupAdmin;
import sg.bigo.talriria.iheima.chat.settings.GroupCardActivityForGroupMember;
import sg.bigo.talriria.iheima.chat.settings.GroupManageAdminActivity;
import sg.bigo.talriria.iheima.chat.settings.GroupNickNameActivity;

public class GroupSettingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Holds the long chat id. Its low 32 bits are the group sid.
	 */
	public static final String CHAT_ID = "chat_id"; // long
	public static final String GROUP_GID = "group_gid";
	public static final String GROUP_SID = "group_sid";
	public static final String GROUP_NAME = "group_name"; // string
	public static final String GROUP_ADMINS = "group_admins";
	public static final String GROUP_ALIAS = "group_nick_name"; // string
	public static final String SHOW_NICKNAME = "show_nickname";
	/**
	 * Role codes are passed to GroupInfoSettingActivity as the "role" extra. They are ordered from
	 * owner to non-member.
	 */
	public static final int ROLE_CREATE = 0;
	public static final int ROLE_ADMIN = 1;
	public static final int ROLE_COMMON_MEMBER = 2;
	public static final int ROLE_NOT_MEMBER = 3;
	public static final int GROUP_RENAME_REQUEST = 1;
	public static final int GROUP_SET_ADMINS_REQUEST = 2;
	public static final int GROUP_SET_NICKNAME_REQUEST = 3;
	public static final String CLEAR_CHAT_HISTORY = "clear_chat_history"; //bool
	public static final int GROUP_SETTING_RESULT_CHANGE = 2;
	public static final int GROUP_SETTING_RESULT_DELETE = 1;

	private static final int MAX_ADMIN_COUNT = 5;

	private long mChatId = -1L;
	private GroupInfo mGroupStruct = new GroupInfo();
	private List<GroupUserInfo> mContacts = new ArrayList<>();

	private Group mGroup;
	private GroupListener mGroupListener;

	private OptimizeGridView mGridView;
	private GroupMemberAdapter mAdapter;

	private boolean mIsDeleteGroupExit;

	private boolean mIsClearChatHistory;

	private GroupObserver mGroupDbObserver = new GroupObserver(mUIHandler);
	private GroupObserver mContactInfoObserver = new GroupObserver(mUIHandler);
	private DefaultRightTopBar mTopbar;
	private LinearLayout mLoadingView;
	private HashSet<Integer> mGroupMemeberUids = new HashSet<>();
	private Handler mDaemonHandler = MainHandler.getHandler();
	private ChatSettingUtils.ChatSettings mChatSetting;
	private boolean shouldGetIdFromServer = true;

	private Runnable mMemberReloadTask = new Runnable() {
		@Override
		public void run() {
			loadChatMembers();
		}
	};
	private boolean mUpdateGroupNameForLeaveGroup = false;
	private int mMyUid = 0;
	private SimpleContactStruct mDeleteMemberInfo;
	private ClearChatHistoryFragment mPvClear;
	private View mGroupExitDivider;
	private RelativeLayout mGroupNoticeLayout;
	private TextView mMemberCount;
	private RelativeLayout mMemberCountLayout;
	private RelativeLayout mQRCodeLayout;
	private RelativeLayout mGroupAdminsLayout;
	private TextView mGroupAdmins;
	private RelativeLayout mGroupCradLayout;
	private TextView mGroupName;
	private RelativeLayout mNickNameLayout;
	private TextView mNickName;
	private Button mMessageTopBtn;
	private Button mNewMsgNotifyBtn;
	private RelativeLayout mClearHistoryLayout;
	private RelativeLayout mImpeachLayout;
	private RelativeLayout mExitBtn;
	private RelativeLayout mGroupIdLayout;
	private View mGroupIdDivider;
	private TextView mGroupPublicId;
	private RelativeLayout mGroupSettingLayout;
	private TextView mTvLeaveGroup;
	private ImageView mGroupNameArrow;
	private View mGroupSettingDivider;
	private boolean mProcessing = false;

	@Override
	public void finish() {
		// A deleted or left group returns GROUP_SETTING_RESULT_DELETE with no data. Otherwise the
		// caller gets GROUP_SETTING_RESULT_CHANGE with the current name and whether history was
		// cleared.
		if(mIsDeleteGroupExit) {
			setResult(GROUP_SETTING_RESULT_DELETE);
		} else {
			if(null != mGroupStruct) {
				Intent intent = new Intent();
				intent.putExtra(GROUP_NAME, mGroupStruct.groupName);
				intent.putExtra(CLEAR_CHAT_HISTORY, mIsClearChatHistory);
				setResult(GROUP_SETTING_RESULT_CHANGE, intent);
			}
		}
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case GROUP_RENAME_REQUEST:
				if (resultCode == RESULT_OK) {
					if (null != mGroupStruct) {
						// The new name is only stored here. It reaches the caller through
						// finish(), and the labels update on the next setGroupName call.
						mGroupStruct.groupName = data.getStringExtra(GROUP_NAME);
					}
				}
				break;
			case GROUP_SET_ADMINS_REQUEST:
				break;
			case GROUP_SET_NICKNAME_REQUEST:
				if (resultCode == RESULT_OK) {
					String nickName = data.getStringExtra(GROUP_ALIAS);

					int myUid = mMyUid;

					if (mGroupStruct != null &&
							mGroupStruct.uidGroupUserInfoMap != null &&
							mGroupStruct.uidGroupUserInfoMap.containsKey(myUid)) {

						// The local copy is updated so the alias shows at once, before the DB
						// reload replaces mGroupStruct.
						mGroupStruct.uidGroupUserInfoMap.get(myUid).remark = nickName;
					}

					setGroupAlias();
					mAdapter.setGroup(mGroupStruct);
				}
				break;
			default:
				break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		int id = view.getId();
		if (id == R.id.rl_chat_setting_group_num_view) {
			// Copies memberCount as text. Nothing happens while it is 0.
			if (null != mGroupStruct && mGroupStruct.memberCount != 0) {
				copyToClipBoard(String.valueOf(mGroupStruct.memberCount));
				ToastUtil.show(AppContext.getContext().getString(R.string.talriria_group_id_copied), Toast.LENGTH_SHORT);
			}

		} else if (id == R.id.rl_chat_setting_group_qrcode) {
			intent = new Intent();
			intent.setClass(this, GroupQRCodeActivity.class);
			intent.putExtra(GROUP_SID, mGroupStruct.sid);
			startActivity(intent);

		} else if (id == R.id.rl_chat_setting_group_manager) {
			intent = new Intent();
			intent.putExtra(GROUP_GID, ChatUtils.packIds(mGroupStruct.sid, mGroupStruct.timeStamp));
			intent.putExtra("extra_from", 1);
			intent.setClass(this, GroupManageAdminActivity.class);
			startActivityForResult(intent, GROUP_SET_ADMINS_REQUEST);

		} else if (id == R.id.rl_chat_setting_group_card) {
			intent = new Intent();
			intent.putExtra(GROUP_GID, ChatUtils.packIds(mGroupStruct.sid, mGroupStruct.timeStamp));

			if (mGroupStruct != null
					&& (mGroupStruct.isOwner()
					|| mGroupStruct.hasUserAdminRight(mMyUid))) {

				intent.setClass(GroupSettingActivity.this, GroupCardActivityForGroupAdmin.class);
			} else {
				intent.setClass(GroupSettingActivity.this, GroupCardActivityForGroupMember.class);
			}
			startActivity(intent);

		} else if (id == R.id.rl_chat_setting_group_nickname) {
			int myUid = mMyUid;

			if (mGroupStruct != null &&
					mGroupStruct.uidGroupUserInfoMap != null &&
					mGroupStruct.uidGroupUserInfoMap.containsKey(myUid)) {

				intent = new Intent();
				intent.putExtra(GROUP_GID, ChatUtils.packIds(mGroupStruct.sid, mGroupStruct.timeStamp));
				// The current remark is passed when it is set. Otherwise getStringB() is passed,
				// the same fallback that setGroupAlias displays.
				if (mGroupStruct.uidGroupUserInfoMap.get(myUid).remark != null
						&& !mGroupStruct.uidGroupUserInfoMap.get(myUid).remark.isEmpty()) {
					intent.putExtra(GROUP_ALIAS, mGroupStruct.uidGroupUserInfoMap.get(myUid).remark);
				} else {
					intent.putExtra(GROUP_ALIAS, ConfigServiceWrapper.getStringB());
				}
				intent.setClass(GroupSettingActivity.this, GroupNickNameActivity.class);
				startActivityForResult(intent, GROUP_SET_NICKNAME_REQUEST);
			}

		} else if (id == R.id.btn_chat_setting_group_new_message_notify) {
			onNewNsgNotifyChanged();

		} else if (id == R.id.btn_chat_setting_group_message_top) {
			onMsgTopChanged();

		} else if (id == R.id.rl_chat_setting_group_clear_history) {
			showClearDialog();

		} else if (id == R.id.rl_chat_setting_group_impeach) {
			showImpeachDialog();

		} else if (id == R.id.rl_chat_setting_group) {
			if(null != mGroupStruct && mGroupStruct.isOwner()) {
				dissolveGroup();
			} else {
				LeaveGroup();
			}

		} else if (id == R.id.rl_chat_setting_group_member) {
			Intent groupintent = new Intent(this, GroupMemberActivity.class);
			groupintent.putExtra(GROUP_SID, ChatUtils.packIds(mGroupStruct.sid, mGroupStruct.timeStamp));
			startActivity(groupintent);

		} else if (id == R.id.rl_chat_group_setting) {
			Intent i = new Intent(this, GroupInfoSettingActivity.class);
			i.putExtra("group_gid", mGroup.getStartTime());
			i.putExtra("role", getMyRole(mGroupStruct, mMyUid));
			i.putExtra("extra_group_attr", mGroupStruct.verifyType);
			startActivity(i);

		} else if (id == R.id.rl_chat_group_notice) {
			Intent i = new Intent(this, GroupNoticeListActivity.class);
			i.putExtra("extra_group_id", ChatUtils.packIds(mGroupStruct.sid, mGroupStruct.timeStamp));
			startActivity(i);
		}
	}

	private int getMyRole(GroupInfo groupStruct, int myUid) {
		if (groupStruct == null) {
			return GroupSettingActivity.ROLE_NOT_MEMBER;
		}

		// Order matters: the owner check comes first, so an owner who also holds admin rights is
		// reported as ROLE_CREATE. A null group maps to ROLE_NOT_MEMBER.
		if (groupStruct.hasUserRight(myUid)) {
			return GroupSettingActivity.ROLE_CREATE;
		} else if (groupStruct.hasUserAdminRight(myUid)) {
			return GroupSettingActivity.ROLE_ADMIN;
		} else if (groupStruct.containsUser(myUid)) {
			return GroupSettingActivity.ROLE_COMMON_MEMBER;
		} else {
			return GroupSettingActivity.ROLE_NOT_MEMBER;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This applies only to private groups outside delete mode, and only to cells past the
		// member list. For an owner or admin with more than one member, any such cell except the
		// one at position size enters delete mode. The cell at position size, and every cell for
		// other users, opens the add-member screen.
		if (mGroupStruct.isPrivate && !mAdapter.isDeleteMode && position >= mContacts.size()) {
			// 如果点击的是移除成员，则不进行添加操作
			if (mGroupStruct != null &&
					(mGroupStruct.isOwner() || mGroupStruct.hasUserAdminRight(mMyUid))) {

				if (mContacts.size() > 1 && position != mContacts.size()) {
					mAdapter.isDeleteMode = true;
					mAdapter.notifyDataSetChanged();
					mAdapter.notifyDataSetChanged();
					return;
				}
			}

			performAddMember();
		}
	}

	private void performAddMember() {
		onGroupMemberOptionAdd();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.talriria_activity_group_setting);

		mTopbar = (DefaultRightTopBar)findViewById(R.id.tb_topbar);

		mLoadingView = (LinearLayout)findViewById(R.id.loading_view);

		mTopbar.setTitle(R.string.talriria_group_setting0);

		mMemberCountLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_member);
		mMemberCountLayout.setOnClickListener(this);

		mMemberCount = (TextView) findViewById(R.id.txt_chat_setting_group_member_count);

		mGridView = (OptimizeGridView)findViewById(R.id.gridview);

		mAdapter = new GroupMemberAdapter(this, mGroupStruct);

		// The uid is set early when the service is already bound. onYYCreate sets it again once
		// the service is up.
		if (YYGlobals.isBound()) {
			mMyUid = ConfigServiceWrapper.getStatus();
			mAdapter.setMyUid(mMyUid);
		}

		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
		performGridViewCancel();
		performGridViewItemTouchCustom();

		mQRCodeLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_qrcode);
		mQRCodeLayout.setOnClickListener(this);

		mGroupAdminsLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_manager);
		mGroupAdminsLayout.setOnClickListener(this);
		mGroupAdmins = (TextView) findViewById(R.id.txt_chat_setting_group_manager);

		mGroupCradLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_card);
		mGroupCradLayout.setOnClickListener(this);
		mGroupName = (TextView) findViewById(R.id.txt_chat_setting_group_card);

		mNickNameLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_nickname);
		mNickName = (TextView) findViewById(R.id.txt_chat_setting_group_nickname);
		mNickNameLayout.setOnClickListener(this);

		mMessageTopBtn = (Button) findViewById(R.id.btn_chat_setting_group_message_top);
		mMessageTopBtn.setOnClickListener(this);

		mNewMsgNotifyBtn = (Button) findViewById(R.id.btn_chat_setting_group_new_message_notify);
		mNewMsgNotifyBtn.setOnClickListener(this);

		mClearHistoryLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_clear_history);
		mClearHistoryLayout.setOnClickListener(this);

		mImpeachLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_impeach);
		mImpeachLayout.setOnClickListener(this);

		mExitBtn = (RelativeLayout) findViewById(R.id.rl_chat_setting_group);
		mExitBtn.setOnClickListener(this);

		mGroupIdLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_num_view);
		mGroupIdDivider = findViewById(R.id.rl_chat_setting_group_num_view_divider);
		mGroupIdLayout.setOnClickListener(this);
		mGroupPublicId = (TextView) findViewById(R.id.txt_chat_setting_group_num);

		mGroupSettingLayout = (RelativeLayout) findViewById(R.id.rl_chat_group_setting);
		mGroupSettingLayout.setOnClickListener(this);
		mGroupSettingDivider =  findViewById(R.id.divider_chat_group_setting);

		mGroupNoticeLayout = (RelativeLayout) findViewById(R.id.rl_chat_group_notice);
		mGroupNoticeLayout.setOnClickListener(this);

		mTvLeaveGroup = (TextView) findViewById(R.id.tv_leave_the_group);
		mGroupExitDivider=findViewById(R.id.divider_exit_group);
	}



	private void performGridViewCancel() {
		mGridView.setOnTouchInvalidPositionListener(new OptimizeGridView.OnTouchInvalidPositionListener() {
			@Override
			public boolean onTouchInvalidPosition() {
				return false;
			}
		});
	}

	private void performGridViewItemTouchCustom() {
		mGridView.setOnTouchItemListener(new OptimizeGridView.OnTouchItemListener() {
			@Override
			public boolean onTouchItem(int position) {
				// Cells at or beyond the member count are the trailing action cells, and they get
				// true here.
				return position >= mContacts.size();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();

		// notifyForDescendants is false, so only changes to these exact URIs reach the observers.
		// Both group URIs share one observer and therefore one debounced reload.
		getContentResolver().registerContentObserver(GroupProvider.GROUP_URI, false, mGroupDbObserver);
		getContentResolver().registerContentObserver(GroupProvider.GROUP_MEMBER_URI, false, mGroupDbObserver);
		getContentResolver().registerContentObserver(ContactProvider.Contact.CONTENT_URI, false, mContactInfoObserver);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The listener is detached so the group stops calling back into this finished activity.
		if (null != mGroup && null != mGroupListener) {
			Logger.v("TAG", "");
			mGroup.removeListener(mGroupListener);
		}

		getContentResolver().unregisterContentObserver(mGroupDbObserver);
		getContentResolver().unregisterContentObserver(mContactInfoObserver);
	}

	final class GroupObserver extends ContentObserver {

		public GroupObserver(Handler handler) {
			super(handler);
		}

		@Override
		public boolean deliverSelfNotifications() {
			return super.deliverSelfNotifications();
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);

			if (YYGlobals.isBound()) {
				// Debounce: each change cancels the pending reload and schedules a new one 1000 ms
				// later. A burst of inserts ends in a single reload one second after the last
				// change.
				mDaemonHandler.removeCallbacks(mMemberReloadTask);
				mDaemonHandler.postDelayed(mMemberReloadTask, 1000);
			}
		}

		/**
		 * The platform's default for this overload forwards to onChange(boolean), so URI-carrying
		 * notifications still reach the debounced reload above.
		 */
		@Override
		public void onChange(boolean selfChange, Uri uri) {
			super.onChange(selfChange, uri);
		}
	}

	public void onGroupMemberOptionAdd() {

		if (mGroup != null) {
			Intent intent = new Intent(this, FamilyGroupAddMemberActivity.class);
			Bundle bundle = new Bundle();
			bundle.putLong("chatid", mGroup.getStartTime());
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onYYCreate() {
		super.onYYCreate();

		if (!initGroupInfo()) {
			return;
		}

		mMyUid = ConfigServiceWrapper.getStatus();

		if (mAdapter != null) {
			mAdapter.setMyUid(mMyUid);
		}

		// The loading view stays until the member load or the contact pull finishes. The reload is
		// posted rather than run inline.
		mLoadingView.setVisibility(View.VISIBLE);
		mDaemonHandler.post(mMemberReloadTask);

		mTopbar.onYYCreate();
	}

	private void doDissolveAndExit() {
		try {
			GroupLetOutlet.dismissGroup(mGroup.getStartTime(), new ResultListener() {
				@Override
				public void onSuccess() {
					Logger.v("TAG", "");
					ChatHistoryManager.getInstance().removeChat(mChatId);
					// The flag is set before finish() so the caller receives
					// GROUP_SETTING_RESULT_DELETE. On failure nothing changes and the screen stays
					// open.
					mIsDeleteGroupExit = true;
					finish();
				}

				@Override
				public void onFailure(int reason) {

				}

				@Override
				public IBinder asBinder() {
					return null;
				}
			});
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	private void doDeleteAndExit() {
		mGroup.startCall();
		// The flag must be set before finish(), because finish() reads it to choose the result
		// code. The screen closes without waiting for startCall to complete.
		mIsDeleteGroupExit = true;

		finish();
	}

	private boolean initGroupInfo() {

		Intent intent = getIntent();
		mChatId = intent.getLongExtra(CHAT_ID, 0);

		// The listener is attached before the DB lookup. If the group row is missing, the activity
		// finishes with the listener attached, and onDestroy removes it.
		initGroupListener(mChatId);

		// Only the low 32 bits of the chat id are used as the group sid. For example, chat id
		// 0x0000000500000007 gives sid 7. A low half above 0x7fffffff becomes a negative int after
		// the cast.
		mGroupStruct = GroupDBUtils.getGroupBySid(this, (int)(mChatId & 0xffffffffL));

		// Returning false makes onYYCreate skip uid setup and the member load.
		if (mGroupStruct == null) {
			finish();
			return false;
		}

		setGroupInfo();

		mAdapter.isGroupNormal = mGroupStruct.status == 0;
		mAdapter.setGroup(mGroupStruct);

		mChatSetting = ChatSettingUtils.getChatSettings(this, mChatId);

		performGroupSettingBtn();

		// The exit row stays visible only for private groups where bit 32 of verifyType is clear
		// or the user is not the owner. In every other case the row and its divider are hidden.
		if (mGroupStruct.isPrivate
				&& (!GroupFlags.Bits.isBit32(mGroupStruct.verifyType)
				|| !mGroupStruct.isOwner())) {
			// show exit btn for private group
		} else {
			mExitBtn.setVisibility(View.GONE);
			mGroupExitDivider.setVisibility(View.GONE);
		}

		return true;
	}

	private void initGroupListener(long chatId) {

		mGroup = GroupController.getInstance(getApplicationContext()).getGroup(chatId);

		if (mGroup != null) {
			mGroupListener = new EmptyCallListener() {
				@Override
				public void onGroupKickResult(Group group, boolean res, int reason) {
					// A failed kick closes the settings screen. The toast is shown only for reason
					// 1.
					if (!res) {
						Logger.e("talriria-group", "kickSomeFromGroup onOpFailed reason:"+reason);
						if (reason == 1) {
							ToastUtil.show(R.string.talriria_del_group_memeber_fail, Toast.LENGTH_SHORT);
						}
						finish();
					} else {
						Logger.i("talriria-group", "kickSomeFromGroup onOpSuccess chatid:" + mChatId);
						if (mDeleteMemberInfo != null
								&& mGroupStruct != null
								&& mGroupStruct.uidGroupUserInfoMap != null
								&& mGroup != null) {

							// On success the removed member is dropped from the local map, keyed
							// by mDeleteMemberInfo.type, before any DB reload arrives.
							mGroupStruct.uidGroupUserInfoMap.remove(mDeleteMemberInfo.type);
						}
					}
				}

				@Override
				public void onGroupJoinResult(Group group,boolean res, int reason) {
					Logger.i("talriria-group", "## GroupSettingActivity onPulledMembersRes.");

					if (isFinished()) {
						return;
					}

					// The loader is hidden here only on failure or when the group has no member
					// list. When members exist, loadChatMembers or updateUserList hides it.
					if (!res) {
						Logger.e("talriria-group", "## fetching members for group failed, error:" + reason);
					} else if (group.getMembers() != null) {

						return;
					}

					mLoadingView.setVisibility(View.GONE);
				}

				@Override
				public void onFlagArrayChanged(boolean res, int uid, int uidState, int flag, int[] uints) {
					// Cleared on every result, success or failure, so the next flag update is not
					// blocked.
					mProcessing = false;

					if (res) {
						Logger.e("talriria-app", "[group-setting-act] updateGroupFlag success");
						if (mGroupStruct != null && mGroupStruct.uidGroupUserInfoMap != null) {
							for (int v: uints) {
								// get
								GroupUserInfo userInfo = mGroupStruct.uidGroupUserInfoMap.get(v);
								if (userInfo != null) {
									// set bit
									if (flag == 0) {
										userInfo.flag |= uidState;
									} else if (flag == 1) {
										userInfo.flag &= ~uidState;
									}
								}
							}
						}
					} else if (65536 == uidState) {
						Logger.e("talriria-app", "[group-setting-act] updateGroupFlag failed:" + uid);

						showCommonAlert(R.string.talriria_chat_setting_group_save_contact, R.string.talriria_chat_setting_group_save_contact_failed, null);
					}
				}

				@Override
				public void onFlagLevelChanged(boolean res, int uid, int memberCount) {
					if (res && mGroupStruct != null) {
						mGroupStruct.memberCount = memberCount;
						// Setting this false stops performPublicId from calling mGroup.release()
						// for this update.
						shouldGetIdFromServer = false;
						performPublicId();
					}
				}

				@Override
				public void onGroupDetailUpdated(
						boolean res, int uid, long gid, int memberCount, String groupName, String remark, int verifyType, int maxMemberCount, int chatStatus, int state) {
					if (res) {
						if (mGroupStruct != null) {
							mGroupStruct.memberCount = memberCount;
							// The verifyType argument is stored into level, which is what
							// performPublicId tests.
							mGroupStruct.level = verifyType;
							shouldGetIdFromServer = false;

							// A status change flips the adapter's normal flag (status 0) and
							// schedules a full member reload. An unchanged status only refreshes
							// the id row.
							if (mGroupStruct.status != chatStatus) {
								mGroupStruct.status = chatStatus;
								mAdapter.isGroupNormal = chatStatus == 0;
								mDaemonHandler.post(mMemberReloadTask);
							}
							performPublicId();
						}
					}
				}

				@Override
				public void onGroupUnbanResult(boolean res, int reason) {
					super.onGroupUnbanResult(res, reason);
					if (res) {
						// Set back to true so the following performPublicId calls mGroup.release()
						// again.
						shouldGetIdFromServer = true;
						onGroupPermissionChanged();
					}
				}

				@Override
				public void onGroupBanResult(Group group, boolean res, int reason) {
					super.onGroupBanResult(group, res, reason);
					if (res) {
						Logger.v("TAG", "");
						ChatHistoryManager.getInstance().removeChat(mChatId);
					}
				}
			};

			Logger.v("TAG", "");
			mGroup.addListener(mGroupListener);

		} else {
			Logger.e("talriria-group", "## GroupSettingActivity initGroupListener group null, chatId:" + chatId);
		}
	}

	private void onGroupPermissionChanged() {
		ContactInfoHelper.getInstance().loadGroupInfo(mGroupStruct.sid, new ContactInfoHelper.ResultCallback() {
			@Override
			public void onResult(Object result, String error) {
				GroupInfo group = (GroupInfo)result;
				// A null result leaves the current state untouched. A status change triggers a
				// member reload, as in onGroupDetailUpdated.
				if(group != null) {
					mGroupStruct.level = group.level;
					mGroupStruct.flags = group.flags;
					shouldGetIdFromServer = true;

					if (mGroupStruct.status != group.status) {
						mGroupStruct.status = group.status;
						mAdapter.isGroupNormal = group.status == 0;
						mDaemonHandler.post(mMemberReloadTask);
					}
					mGroupStruct.createTime = group.createTime;
					performPublicId();
				}
			}
		});
	}

	@SuppressWarnings("SuspiciousMethodCalls")
	private void loadChatMembers() {

		if (null != mGroupStruct) {
			mGroupStruct = GroupDBUtils.getGroupBySid(this, mGroupStruct.sid);
		}

		if (null == mGroupStruct) {
			finish();
			return;
		}


		final List<GroupUserInfo> displayed = new ArrayList<GroupUserInfo>();

		// The member list is rebuilt only when the uid set differs from the last load, or when
		// mContacts does not hold exactly getMaxCount() entries. Otherwise displayed stays empty
		// and the UI step below keeps the current mContacts.
		if (!mGroupMemeberUids.equals(mGroupStruct.uidGroupUserInfoMap.keySet())
				|| mContacts.size() != GroupMemberAdapter.getMaxCount()) {

			mGroupMemeberUids.clear();
			mGroupMemeberUids.addAll(mGroupStruct.uidGroupUserInfoMap.keySet());

			do {
				if (null == mGroupStruct.uidGroupUserInfoMap || mGroupStruct.uidGroupUserInfoMap.isEmpty()) {
					break;
				}

				List<GroupUserInfo> gmems = AvatarUtil.getSortedMembers(mGroupStruct);
				HashSet<Integer> fetchedUids = new HashSet<Integer>();
				List<Integer> uids = new ArrayList<Integer>();
				final List<GroupUserInfo> fetched = new ArrayList<GroupUserInfo>();
				//index从gmems得到用户信息，并且从获取到的HashMap与之整合

				for (int i = 0; i < GroupMemberAdapter.getMaxCount() && i < gmems.size(); i++) {
					GroupUserInfo info = gmems.get(i);
					if (info.verified) {
						fetchedUids.add(info.level);
						fetched.add(info);
					} else {
						uids.add(info.level);
					}
				}

				//获取用户信息
				if (!uids.isEmpty()) {
					Logger.v("TAG", "");
					try {
						ContactInfoPuller puller = ContactInfoPuller.getInstance(getApplicationContext());
						puller.pullUsers(uids,
								new ContactInfoPuller.PullCallback() {
									@Override
									public void onPullDone(HashMap<Integer, ContactInfoStruct> contacts) {
										updateUserList(contacts);
									}

									@Override
									public void onPullFailed() {

									}
								});

					} catch (YYServiceUnboundException e) {
						e.printStackTrace();
					}
				}

				if (fetched.size() > GroupMemberAdapter.getMaxCount()) {
					displayed.addAll(fetched.subList(0, GroupMemberAdapter.getMaxCount()));
				} else {
					displayed.addAll(fetched);
				}
			} while (false);
		}

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				// An empty result leaves the previous mContacts in place. An unchanged membership,
				// or a load whose members are all still being pulled, therefore does not blank the
				// grid.
				if (displayed.size() > 0) {
					mContacts.clear();
					mContacts.addAll(displayed);
				}
				setGroupInfo();

				mAdapter.isGroupNormal = mGroupStruct.status == 0;
				mAdapter.members = mContacts;
				// subList returns a view backed by mContacts, not a copy.
				if (mAdapter.members.size() > GroupMemberAdapter.getMaxCount()) {
					mAdapter.members = mAdapter.members.subList(0, GroupMemberAdapter.getMaxCount());
				}
				mAdapter.group = mGroupStruct;
				mAdapter.notifyDataSetChanged();

				mLoadingView.setVisibility(View.GONE);

				// The count comes from the member map size, not from memberCount, which feeds the
				// id row.
				mMemberCount.setText(mGroupStruct.uidGroupUserInfoMap.size() + AppContext.getContext().getString(R.string.talriria_chat_setting_group_people));
			}
		});
	}

	private void onMsgTopChanged() {
		// The in-memory flag is flipped only after the setting is stored, and ChatHistoryManager
		// is kept in step.
		if (ChatSettingUtils.setChatTop(this, mChatId, !mChatSetting.isTop)) {
			mChatSetting.isTop = !mChatSetting.isTop;
			ChatHistoryManager.getInstance().setChatTop(mChatId, mChatSetting.isTop);
			performMessageTopBtn();
		}
	}

	private void onNewNsgNotifyChanged() {
		// As with the top flag, the in-memory value changes only after the stored setting
		// succeeds.
		if (ChatSettingUtils.setChatNotify(this, mChatId, !mChatSetting.notifyEnabled)) {
			mChatSetting.notifyEnabled = !mChatSetting.notifyEnabled;
			ChatHistoryManager.getInstance().setChatMuted(mChatId, mChatSetting.notifyEnabled);
			performNewMessageBtn();
		}
	}

	private void onSaveToContactChanged() {
		if (!ChatUtils.isGroupId(mChatId)) {
			return;
		}

		if (mProcessing) {
			ToastUtil.show(R.string.talriria_group_setting_processing, Toast.LENGTH_SHORT);
			return;
		}

		int myUid = mMyUid;

		if (mGroupStruct.uidGroupUserInfoMap.containsKey(myUid)) {
			mProcessing = true;

			if (mGroupStruct.hasUserMuteRight(myUid)) {
				mGroup.updateMemberStates(65536, (short)1, new int[]{myUid});
			} else {
				mGroup.updateMemberStates(65536, (short)0, new int[]{myUid});
			}

		} else {
			showCommonAlert(R.string.talriria_chat_setting_group_save_contact, R.string.talriria_chat_setting_group_save_contact_not_members, null);
		}
	}

	private void performGroupSettingBtn() {
		performMessageTopBtn();

		performNewMessageBtn();

		performPublicId();
	}

	private void performPublicId() {
		// The id row is shown only when level is 0 and memberCount is positive. The text is left
		// unchanged while memberCount is 0.
		if (mGroupStruct.level == 0 && mGroupStruct.memberCount > 0) {
			mGroupIdLayout.setVisibility(View.VISIBLE);
			mGroupIdDivider.setVisibility(View.VISIBLE);
		} else {
			mGroupIdLayout.setVisibility(View.GONE);
			mGroupIdDivider.setVisibility(View.GONE);
		}

		if(mGroupStruct.memberCount > 0) {
			mGroupPublicId.setText(String.valueOf(mGroupStruct.memberCount));
		}

		if (shouldGetIdFromServer && null != mGroup) {
			mGroup.release();
		}
	}

	private void dissolveGroup() {
		showCommonAlert(0, R.string.talriria_family_group_confirm_exit, R.string.talriria_ok, R.string.talriria_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_positive) {
					performDissolveGroup();
				} else {
					hideCommonAlert();
				}
			}
		});
	}

	private void LeaveGroup() {
		showCommonAlert(0, R.string.talriria_chat_setting_group_member_confirm_exit, R.string.talriria_ok, R.string.talriria_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v.getId() == R.id.btn_positive) {
					performLeaveGroup();
				} else {
					hideCommonAlert();
				}
			}
		});
	}

	private void performDissolveGroup() {
		// The observers are removed before dissolving. Otherwise the DB changes would schedule a
		// reload, and loadChatMembers finishes the activity once the group row is gone.
		getContentResolver().unregisterContentObserver(mGroupDbObserver);
		getContentResolver().unregisterContentObserver(mContactInfoObserver);
		Logger.i("talriria-group", "performLeaveGroup oldGroupName:" + mGroupStruct.groupName);

		doDissolveAndExit();
	}

	private void performLeaveGroup() {
		// The observers are removed before leaving, for the same reason as in
		// performDissolveGroup.
		getContentResolver().unregisterContentObserver(mGroupDbObserver);
		getContentResolver().unregisterContentObserver(mContactInfoObserver);
		Logger.i("talriria-group", "performLeaveGroup oldGroupName:" + mGroupStruct.groupName);

		doDeleteAndExit();
	}

	private void performMessageTopBtn() {
		if (mChatSetting == null || !mChatSetting.isTop) {
			mMessageTopBtn.setBackgroundResource(R.drawable.talriria_btn_setting_item_check_no);

		} else {
			mMessageTopBtn.setBackgroundResource(R.drawable.talriria_btn_setting_item_check_yes);
		}
	}

	private void performNewMessageBtn() {
		if (mChatSetting == null || mChatSetting.notifyEnabled) {
			mNewMsgNotifyBtn.setBackgroundResource(R.drawable.talriria_btn_setting_item_check_yes);
		} else {
			mNewMsgNotifyBtn.setBackgroundResource(R.drawable.talriria_btn_setting_item_check_no);
		}
	}

	private void setGroupAdmins() {

		// Owners see the dismiss label on the exit row. Everyone else loses the admin and
		// group-setting rows.
		if(null != mGroupStruct && mGroupStruct.isOwner()){
			if (null != mGroupStruct.uidGroupUserInfoMap && !mGroupStruct.uidGroupUserInfoMap.isEmpty()) {
				for (Map.Entry<Integer, GroupUserInfo> entry : mGroupStruct.uidGroupUserInfoMap.entrySet()) {
					entry.getValue();
				}
			}
			mTvLeaveGroup.setText(AppContext.getContext().getString(R.string.talriria_dismiss_the_family_group));
		} else {
			mGroupAdminsLayout.setVisibility(View.GONE);
			mGroupSettingLayout.setVisibility(View.GONE);
			mGroupSettingDivider.setVisibility(View.GONE);
		}

	}

	private void setGroupAlias() {
		int myUid = mMyUid;

		if (mGroupStruct != null &&
				mGroupStruct.uidGroupUserInfoMap != null &&
				mGroupStruct.uidGroupUserInfoMap.containsKey(myUid)
				&& mGroupStruct.uidGroupUserInfoMap.get(myUid).remark != null
				&& !mGroupStruct.uidGroupUserInfoMap.get(myUid).remark.isEmpty()) {
			mNickName.setText(mGroupStruct.uidGroupUserInfoMap.get(myUid).remark);
		} else {
			mNickName.setText(ConfigServiceWrapper.getStringB());
		}
	}

	private void setGroupInfo() {
		setGroupName();
		setGroupAdmins();
		setGroupAlias();
	}

	private void setGroupName() {
		if (null != mGroupStruct
				&& !TextUtils.isEmpty(mGroupStruct.groupName)
				&& !GroupDBUtils.isGroupChatName(mGroupStruct.groupName)) {
			mGroupName.setText(mGroupStruct.groupName);
			mTopbar.setTitle(mGroupStruct.groupName);
		} else if (null != mGroupStruct && GroupDBUtils.isGroupChatName(mGroupStruct.groupName)){
			// Names carrying the group-chat prefix are shown with the prefix stripped. Empty names
			// fall through to the default string.
			mGroupName.setText(GroupDBUtils.stripGroupPrefix(mGroupStruct.groupName));
			mTopbar.setTitle(GroupDBUtils.stripGroupPrefix(mGroupStruct.groupName));
		} else {
			mGroupName.setText(R.string.talriria_group_chat_default_name);
			mTopbar.setTitle(R.string.talriria_group_chat_default_name);
		}
	}

	private void showClearDialog() {
		if (mPvClear == null) {
			mPvClear = (ClearChatHistoryFragment) Fragment.instantiate(this, ClearChatHistoryFragment.class.getName());
		}

		mPvClear.setChatId(mChatId);
		mPvClear.setListener(new ClearChatHistoryFragment.ClearListener() {
			@Override
			public void onCleared() {
				mIsClearChatHistory = true;
			}
		});
		mPvClear.show(getSupportFragmentManager(), "clear");
	}

	private void showImpeachDialog() {

		Intent intent = new Intent(this, ImpeachActivity.class);
		intent.putExtra("extra_type", 101);
		intent.putExtra("extra_group_id", String.valueOf(mGroup.getStartTime()));
		startActivity(intent);

	}

	private void updateUserList(HashMap<Integer, ContactInfoStruct> contacts) {

		final List<GroupUserInfo> sorted = new ArrayList<GroupUserInfo>();
		sorted.addAll(mContacts);

		HashMap<Integer, GroupUserInfo> umap = new HashMap<Integer, GroupUserInfo>();

		// Rows are keyed by their level field, and pulled contacts are looked up by s.uid. Pulled
		// contacts with no matching row are taken from the group map and appended.
		for (GroupUserInfo myContact : sorted) {
			umap.put(myContact.level, myContact);
		}

		for (ContactInfoStruct s : contacts.values()) {
			GroupUserInfo contact = umap.get(s.uid);

			if (null != contact) {
				contact.verified = true;
				contact.email = s.email;
				contact.avatarUrl = s.name;
				String[] pinyin1 = PinyinUtils.toPinyinArray(this, contact.remark);
				String[] pinyin2 = PinyinUtils.toPinyinArray(this, contact.avatarUrl);

				contact.signature = PinyinUtils.joinPinyin(pinyin1);
				contact.mobile = PinyinUtils.joinPinyin(pinyin2);
			} else {

				if (null != mGroupStruct && null != mGroupStruct.uidGroupUserInfoMap) {
					GroupUserInfo groupInfo = mGroupStruct.uidGroupUserInfoMap.get(s.uid);
					groupInfo.verified = true;
					groupInfo.email = s.email;
					groupInfo.avatarUrl = s.name;
					String[] pinyin1 = PinyinUtils.toPinyinArray(this, groupInfo.remark);
					String[] pinyin2 = PinyinUtils.toPinyinArray(this, groupInfo.avatarUrl);

					groupInfo.signature = PinyinUtils.joinPinyin(pinyin1);
					groupInfo.mobile = PinyinUtils.joinPinyin(pinyin2);

					sorted.add(groupInfo);
				}
			}
		}

		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mContacts.clear();
				mContacts.addAll(sorted);

				setGroupAdmins();

				mAdapter.members = mContacts;
				if (mAdapter.members.size() > GroupMemberAdapter.getMaxCount()) {
					mAdapter.members = mAdapter.members.subList(0, GroupMemberAdapter.getMaxCount());
				}
				// members may be a subList view of mContacts rather than a copy. Sorting it with
				// the adapter as comparator reorders the front of mContacts itself.
				Collections.sort(mAdapter.members, mAdapter);
				mAdapter.notifyDataSetChanged();

				mLoadingView.setVisibility(View.GONE);
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void copyToClipBoard(String groupId) {
		int version = Build.VERSION.SDK_INT;
		// android.content.ClipboardManager does not exist below API 11, so older devices use the
		// android.text version.
		if(version < 11) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager)   getSystemService(Context.CLIPBOARD_SERVICE);
			//将字符串复制到系统剪贴板
			clipboard.setText(groupId);
			
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager)   getSystemService(Context.CLIPBOARD_SERVICE);
			//将字符串复制到系统剪贴板
			clipboard.setText(groupId);
		}
	}


}
