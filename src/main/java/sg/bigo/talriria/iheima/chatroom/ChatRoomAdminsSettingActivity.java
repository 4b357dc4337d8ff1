/*
 * Shows the admins of one chat room and, for the room owner, offers a footer entry that opens a
 * member picker to add more. The room comes from the launching intent; a GroupCallManager callback
 * delivers admin uid lists, which are resolved into SimpleContactStruct entries and then pushed to
 * ChatRoomAdminAdapter on the UI handler. Uids are resolved first from ContactManager, then from
 * ContactInfoHelper, and only the rest are pulled asynchronously through ContactInfoPuller before
 * the list is shown. myUid is set in onYYCreate, so the owner checks depend on that having run
 * first.
 */
package sg.bigo.talriria.iheima.chatroom;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.call.CallEventListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.ContactInfoPuller;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomAdminAdapter;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomChooseMemberOnMicActivity;

public class ChatRoomAdminsSettingActivity extends BaseActivity {
	private static final String TAG = "ChatRoomAdminsSettingActivity";
	/**
	 * Intent extra key read by handleIntent; the RoomInfo must be present, because onCreate,
	 * onYYCreate and every callback read its fields.
	 */
	public static final String CURRENT_ROOM_INFO = "roomInfo";

	private MutilWidgetRightTopbar mTopBar;
	private ListView mListview;
	private View mHeaderView;


	private ChatRoomAdminAdapter mAdapter;

	private RoomInfo mCurrentRoomInfo;
	private int myUid;

	private List<SimpleContactStruct> mAdmins = new ArrayList<SimpleContactStruct>();
	/**
	 * Latest admin uid list from the callback, passed unchanged to the member picker when the
	 * footer is clicked.
	 */
	ArrayList<Integer> mAdminsUid = new ArrayList<Integer>();
	/**
	 * Uids that neither local source could resolve; getAndPullAdminsInfoIfNeed fills it and the
	 * pull callback empties it, so it is non-empty only while a pull is in progress.
	 */
	private Set<Integer> mUnknowUids = new HashSet<Integer>();
	private View mFooterView;
	private View mLoadingView;

	private CallEventListenerAdapter mCallback = new CallEventListenerAdapter() {

		@Override
		public void onUidsRemoved(List<Integer> uids){
			Logger.debug(TAG, "On ChatRoomAdminsUpdateNotify");
			// A non-owner whose uid is missing from the new list has lost admin rights and leaves
			// the screen. The owner never leaves here, even though the owner is not in the list.
			if(!uids.contains(myUid) && mCurrentRoomInfo.ownerUid != myUid){
				ToastUtil.show(R.string.talriria_you_have_removed_from_admins, Toast.LENGTH_SHORT);
				finish();
			}else{
				// The callback's List is cast to ArrayList, so the callback must deliver an
				// ArrayList or this line throws ClassCastException.
				mAdminsUid = (ArrayList<Integer>) uids;
				getAndPullAdminsInfoIfNeed(uids);
			}
		}

		@Override
		public void onMembersInvited(int res,List<Integer> uids){
			Logger.debug("TAG", "pullChatRoomAdminRes:" + res);
			if(res == 0){
				Logger.debug(TAG, "pullChatRoomAdmin admins:" + uids.size());
				mAdminsUid = (ArrayList<Integer>) uids;
				getAndPullAdminsInfoIfNeed(uids);
			}else{
				ToastUtil.show(R.string.talriria_pull_chat_room_admins_fail, Toast.LENGTH_SHORT);
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.talriria_layout_chatroom_admins_setting);
		mTopBar = (MutilWidgetRightTopbar) findViewById(R.id.topbar);
		mListview = (ListView)findViewById(R.id.list_view);
		mLoadingView = findViewById(R.id.loading_view);

		setupTopbar();
		setupHeaderFooterView();
		handleIntent();

		mAdapter = new ChatRoomAdminAdapter(this);
		mAdapter.roomInfo = mCurrentRoomInfo;
		mAdapter.progressView = mLoadingView;
		mListview.setAdapter(mAdapter);

		// Registers early only if the service is already bound; onYYCreate registers the same
		// callback again once binding completes.
		if (YYGlobals.isBound()) {
			GroupCallManager.getInstance(getApplicationContext())
					.addCallback(mCallback);
		}

	}

	private void setupTopbar() {
		mTopBar.setTitle(R.string.talriria_chatroom_admin_setting);

	}

	private void setupHeaderFooterView() {
		mHeaderView = View.inflate(this,R.layout.talriria_layout_chatroom_setting_admin_header,null);
		mListview.addHeaderView(mHeaderView);

		mFooterView = View.inflate(this,R.layout.talriria_layout_chatroom_admin_setting_footer,null);
		mListview.addFooterView(mFooterView);

		mFooterView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ChatRoomAdminsSettingActivity.this, ChatRoomChooseMemberOnMicActivity.class);
				// Intent type 2 and the current admin uids tell the picker what it is choosing for
				// and which members are already admins.
				i.putExtra("intent_type", 2);
				i.putIntegerArrayListExtra("RoomAdmins",mAdminsUid);
				startActivity(i);

			}
		});
	}

	private void handleIntent(){
		mCurrentRoomInfo = getIntent().getParcelableExtra(ChatRoomAdminsSettingActivity.CURRENT_ROOM_INFO);
	}




	private void hideFooterView() {
		mFooterView.findViewById(R.id.tv_chatroom_admin_setting_footer).setVisibility(View.GONE);

	}

	private void showFooterView() {
		mFooterView.findViewById(R.id.tv_chatroom_admin_setting_footer).setVisibility(View.VISIBLE);

	}


	@Override
	public void onYYCreate() {
		super.onYYCreate();
		// Until this runs myUid keeps its default of 0, so any callback arriving before it treats
		// this user as neither owner nor admin.
		myUid = ConfigServiceWrapper.getStatus();

		mAdapter.myUid = myUid;
		// Only the owner may manage admins; this flag is what lets the adapter enable its
		// controls.
		mAdapter.canManage = mAdapter.myUid == mAdapter.roomInfo.ownerUid;

		GroupCallManager.getInstance(getApplicationContext())
				.addCallback(mCallback);

		GroupCallManager.getInstance(getApplicationContext()).setRoomStatus(myUid,mCurrentRoomInfo.roomId);


	}




	private SimpleContactStruct getMySimpleStruct() {
		SimpleContactStruct me = new SimpleContactStruct();
		me.type = myUid;
		try {
			me.phone = ConfigServiceWrapper.getStringG();
		me.displayName = ConfigServiceWrapper.getStringB();
			me.avatar = ConfigServiceWrapper.getStringH();
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
		return me;
	}

	/**
	 * Rebuilds mAdmins from scratch on every call, with the owner always placed first. Example:
	 * uids [5,7], owner 9, myUid 5 gives the lookup list [5,7,9]; 5 and 7 are appended and 9 is
	 * inserted at index 0, giving [9,5,7].
	 */
	private void getAndPullAdminsInfoIfNeed(List<Integer> uids) {
		ArrayList<Integer> admins = new ArrayList<Integer>();
		admins.addAll(uids);
		Logger.debug(TAG, "admins"+admins.size());
		mAdmins.clear();
		// When this user is the owner, their own profile from ConfigServiceWrapper replaces a
		// contact lookup, and no owner uid is added to the lookup list.
		if(myUid == mCurrentRoomInfo.ownerUid){
			mAdmins.add(getMySimpleStruct());
		}else {
			admins.add(mCurrentRoomInfo.ownerUid);
		}
		for (int uid : admins) {
			SimpleContactStruct s = ContactManager.getInstance().getSimpleContact(uid);
			if (s != null) {
				if(s.type == mCurrentRoomInfo.ownerUid){
					mAdmins.add(0,s);
				}else {
					mAdmins.add(s);
				}
			} else {
				ContactInfoHelper.getInstance();
				ContactInfoStruct info = ContactInfoHelper.getContactInfo(uid);
				if (info != null) {
					SimpleContactStruct simpleContactStruct = new SimpleContactStruct();
					simpleContactStruct.fillFrom(info, null);
					if(simpleContactStruct.type == mCurrentRoomInfo.ownerUid){
						mAdmins.add(0,simpleContactStruct);
					}else {
						mAdmins.add(simpleContactStruct);
					}
				} else {
					// Unresolved uids are deferred to the pull so the list is shown once,
					// complete, rather than refreshed for each missing contact.
					synchronized (mUnknowUids) {
						mUnknowUids.add(uid);
					}
				}
			}
		}
		if (mUnknowUids.size() > 0) {
			pullAdminsInfo();
		} else {
			updateUI();
		}

	}

	private void pullAdminsInfo() {
		try {
			ContactInfoPuller.getInstance(this).pullUsers(mUnknowUids, new ContactInfoPuller.PullCallback() {

				@Override
				public void onPullDone(HashMap<Integer, ContactInfoStruct> results) {
					// Every pulled entry is added, and one that matches the owner uid is again
					// moved to the front.
					for(Iterator<Integer> iterator = mUnknowUids.iterator();iterator.hasNext();){
						Integer integer = iterator.next();

						ContactInfoStruct s = results.get(integer.intValue());
						SimpleContactStruct simpleContactStruct = new SimpleContactStruct();
						simpleContactStruct.fillFrom(s, null);
						if(simpleContactStruct.type == mCurrentRoomInfo.ownerUid){
							mAdmins.add(0,simpleContactStruct);
						}else {
							mAdmins.add(simpleContactStruct);
						}
					}

					synchronized (mUnknowUids) {
						mUnknowUids.clear();
					}
					// If the pull fails nothing clears mUnknowUids or calls updateUI, so the
					// loading view stays visible.
					updateUI();
				}

				@Override
				public void onPullFailed() {

				}
			});
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	private void updateUI() {
		// Posted to mUIHandler because updateUI can be reached from the pull callback as well as
		// from the GroupCallManager callback.
		mUIHandler.post(new Runnable() {
			@Override
			public void run() {
				Logger.debug(TAG, "update UI");
				// The footer is hidden for non-owners and once the list reaches 6 entries, the
				// same limit shown in the header count. The count includes the owner, so 5 admins
				// plus the owner hides it.
				if (mAdmins.size() == 6 || myUid != mCurrentRoomInfo.ownerUid) {
					hideFooterView();
				} else {
					showFooterView();
				}
				mLoadingView.setVisibility(View.GONE);
				TextView adminTv = (TextView) mHeaderView.findViewById(R.id.tv_chatroom_admin_setting);
				adminTv.setText(StringFormatter.format(R.string.talriria_chatroom_admins_num,mAdmins.size(), 6));
				mAdapter.admins.clear();
				mAdapter.admins.addAll(mAdmins);
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the callback, which was added in onCreate and in onYYCreate, so it stops
		// calling into this finished activity.
		GroupCallManager.getInstance(this).removeCallback(mCallback);
	}


}
