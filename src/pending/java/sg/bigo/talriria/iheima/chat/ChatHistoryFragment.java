/*
 * Shows the chat sessions held by ChatSessionManager in a HistoryAdapter. A tap opens the matching
 * screen; a long press offers pin and delete; selecting an item deletes it. Reloads come from
 * session callbacks. A reload that is not a data change while the fragment is hidden is deferred
 * through needReload and done in onHiddenChanged. Listener lifetimes are paired: session listener
 * and content observer run from onCreateView to onDestroyView, call and contact listeners from
 * onActivityCreated to onDestroy, and the broadcast receiver from onServiceReady to onDestroy,
 * guarded by receiverRegistered. Chat ids 20001, 20002, 20006 and 20007 open dedicated activities
 * on tap, and 20003 opens the group-request screen.
 */
package sg.bigo.talriria.iheima.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.talriria.iheima.calllog.CallLogInImActivity;
import com.yy.iheima.chat.call.CallListener;
import com.yy.iheima.chat.call.CallManager2;
import sg.bigo.xhalo.iheima.chat.message.DraftPreferences;
import sg.bigo.talriria.iheima.chat.settings.GroupRequestNotifyActivity;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import com.yy.iheima.contactinfo.ContactInfoManager;
import com.yy.iheima.content.ChatDataRemover;
import com.yy.iheima.content.ChatHelper;
import com.yy.iheima.content.ChatBlockList;
import com.yy.iheima.content.ChatHistoryItem;
import com.yy.iheima.content.ChatReadHelper;
import com.yy.iheima.content.ChatSettingsUtil;
import com.yy.iheima.content.GroupRequestCleaner;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.datatypes.YYHistoryItem;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import com.yy.iheima.outlets.ServiceStatus;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.talriria.iheima.settings.TutorialActivity;
import sg.bigo.xhalo.iheima.task.TaskListActivity;
import com.yy.iheima.util.AppLog;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import com.yy.iheima.widget.dialog.ItemMenuDialog;
import com.yy.iheima.widget.listview.LazyListListeners;
import sg.bigo.xhalo.iheima.widget.listview.LazyListView;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.outlet.UnreadCounter;
import com.yy.sdk.service.PushRegistry;
import com.yy.sdk.util.ThreadUtils;

import java.util.HashMap;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.content.CallLogProvider;
import sg.bigo.xhalo.iheima.chat.ChooseFriendToChatActivity;

@SuppressWarnings({
	"rawtypes", "unchecked" })
public class ChatHistoryFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ChatSessionManager.SessionListener,
		HistoryAdapter.OnHistoryClickListener, ContactInfoManager.ContactInfoListener,
		LazyListListeners.ItemSelectListener {

	TextView emptyView;
	HistoryAdapter historyAdapter;
	private MutilWidgetRightTopbar topbar;
	private ImageButton multiCallButton;
	private LazyListView historyList;
	// Set when a reload is skipped because the fragment is not visible; cleared by the next reload
	// that actually runs.
	private boolean needReload = false; // 是否需要刷新
	// Reset to false each time the view is created.
	boolean viewReady = false;
	ItemMenuDialog menuDialog;
	private PopupWindow popupWindow = null;
	private View loadingView;

	// Created eagerly but registered only in onServiceReady.
	private BroadcastReceiver historyReceiver = new HistoryReceiver(this);
	private boolean receiverRegistered = false;
	private CallListener callLogListener = new CallLogCallback(this);

	// Watches the call log provider; registered in onCreateView and unregistered in onDestroyView
	// and again in onDestroy.
	private ContentObserver callLogObserver = new CallLogObserver(this, handler);

	// Static bridges that let helper classes such as the menu listener reach the private methods.
	static void access$1600(ChatHistoryFragment fragment, int position) {
		fragment.toggleChatTop(position);
	}

	static void access$1700(ChatHistoryFragment fragment, boolean isDataChange) {
		fragment.reloadHistory(isDataChange);
	}

	static void access$1800(ChatHistoryFragment fragment, int position) {
		fragment.deleteItemAtPosition(position);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The top-bar button opens the friend chooser.
			case R.id.topbar_right_mutil_call_btn:	// 上方多人通话按钮
				startActivity(new Intent(getActivity(), ChooseFriendToChatActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.info("ChatHistory", "#ChatHistoryFragment onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
		final FragmentActivity activity = getActivity();
		// getActivity can be null here, so the badge and group-notice refresh are skipped in that
		// case.
		if (activity != null) {
			PushRegistry.refreshBadge(activity);
			PushRegistry.refreshGroupNotice(activity);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		AppLog.info("ChatHistory", "#ChatHistoryFragment onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		AppLog.info("ChatHistory", "#ChatHistoryFragment onResume");
		super.onResume();

		// Clears the same two notifications that onHiddenChanged clears when the tab is shown, so
		// both ways of reaching the screen behave alike.
		PushRegistry.cancelNotification(getActivity(), 1001);
		PushRegistry.cancelNotification(getActivity(), 1012);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.info("ChatHistory", "#ChatHistoryFragment onCreateView");
		View rootView = inflater.inflate(R.layout.fragment_history, null);
		viewReady = false;
		topbar = (MutilWidgetRightTopbar) rootView.findViewById(R.id.tb_topbar);
		// 4 equals View.INVISIBLE.
		topbar.setLeftLayoutVisibility(4);
		topbar.setTitle("消息");
		topbar.setOnTouchListener(this);

		initCallButton(inflater);
		loadingView = rootView.findViewById(R.id.loading_view);
		emptyView = (TextView)rootView.findViewById(R.id.history_empty);
		emptyView.setVisibility(View.GONE);
		historyList = (LazyListView) rootView.findViewById(R.id.lv_history);

		View footer = View.inflate(getActivity(), R.layout.item_footer_4tabwidget, null);
		View divider = footer.findViewById(R.id.top_line);
		divider.setVisibility(View.VISIBLE);
		// The footer is added as not selectable, so tapping it produces no item click.
		historyList.addFooterView(footer, null, false);
		
		historyList.setOnTouchListener(this);
		historyAdapter = new HistoryAdapter(getActivity());
		historyAdapter.setListView(historyList);
		historyList.setAdapter(historyAdapter);
		historyAdapter.setLazyLoadEnabled(true);
		historyList.setOnScrollListener(new ListScrollListener(ChatHistoryFragment.this));
		historyAdapter.setOnItemClickListener((AdapterView.OnItemClickListener) this);
		historyAdapter.setOnItemLongClickListener((AdapterView.OnItemLongClickListener) ChatHistoryFragment.this);
		historyAdapter.setOnHistoryClickListener((HistoryAdapter.OnHistoryClickListener) this);
		historyAdapter.setItemSelectListener((LazyListListeners.ItemSelectListener) this);

		// The uid is set here only if the service is already bound; onServiceReady sets it again
		// once binding finishes.
		if (ServiceStatus.isBound()) {
			try {
				historyAdapter.setMyUid(AccountOutlet.getUid());
			} catch (YYServiceUnboundException nbe) {
				nbe.printStackTrace();
			}
		}

		historyAdapter.setDataListener(new HistoryDataListener(this));

		// Paired with removeListener in onDestroyView.
		ChatSessionManager.getInstance().addListener(this);

		// Paired with unregisterContentObserver in onDestroyView.
		getActivity().getContentResolver().registerContentObserver(CallLogProvider.CONTENT_URI, false,
				callLogObserver);
		updateUnreadCallLogBg();
		return rootView;
	}

	final void updateUnreadCallLogBg() {
		AppLog.debug("ChatHistory", "udpateUnreadCallLogBg");
		// The unread call-log work runs on the background handler, off the main thread.
		ThreadUtils.getBackgroundHandler().post(new RefreshRunnable(this));
	}

	public void refreshHistoryAdapter() {
		if (historyAdapter != null) historyAdapter.refresh();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		AppLog.info("ChatHistory", "onActivityCreated ");
		final Activity activity = getActivity();
		// The call listener is added only if the service is bound at this moment; it is removed in
		// onDestroy.
		if (activity != null && !activity.isFinishing()) {
			if (ServiceStatus.isBound()) {
				CallManager2.getInstance(activity.getApplicationContext()).addListener(callLogListener);
			}
			ContactInfoManager.getInstance().addListener(this);
		}
	}

	@Override
	public void onContactInfoChanged(HashMap<Integer, ContactInfoStruct> updateinfos) {
		if (historyAdapter != null) {
			historyAdapter.notifyDataSetChanged();
		}
	}

	public void dismissMenuDialog() {
		if (menuDialog != null) menuDialog.dismiss();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		AppLog.info("ChatHistory", "onHiddenChanged#hidden:" + hidden);
		if (!hidden) {
			PushRegistry.cancelNotification(getActivity(), 1001);
			PushRegistry.cancelNotification(getActivity(), 1012);
		}
		// isVisible is false while hidden, so a deferred reload runs only after the fragment is
		// shown.
		if (isVisible() && needReload) {
			AppLog.info("ChatLoader", "ChatHistoryFragment onHiddenChanged  isVisible = " + isVisible() + "  mNeedReload = " + needReload);
			reloadHistory(false);
		}
		if (hidden) {
			dismissMenuDialog();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		AppLog.info("ChatHistory", "onPause");

	}

	@Override
	public void onStop() {
		super.onStop();
		AppLog.info("ChatHistory", "onStop");

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLog.info("ChatHistory", "onDestory");

		getActivity().getContentResolver().unregisterContentObserver(callLogObserver);

		// receiverRegistered makes the unregister happen only after onServiceReady registered the
		// receiver, and only once.
		if (getActivity() != null && historyReceiver != null && receiverRegistered == true) {
			getActivity().unregisterReceiver(historyReceiver);
			receiverRegistered = false;
		}
		final Activity activity = getActivity();
		if (activity != null) {
			// Matches the addListener in onActivityCreated.
			CallManager2.getInstance(activity.getApplicationContext()).removeListener(callLogListener);
		}

		ContactInfoManager.getInstance().removeListener(this);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AppLog.info("ChatHistory", "onDestroyView");

		if (getActivity() != null) {
			getActivity().getContentResolver().unregisterContentObserver(callLogObserver);
		}

		// Pairs with addListener in onCreateView.
		ChatSessionManager.getInstance().removeListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == null) return;

		Adapter adapter = parent.getAdapter();
		if (adapter == null) return;

		// A list with header or footer views wraps its adapter, so it is unwrapped before being
		// compared with historyAdapter.
		if (adapter instanceof WrapperListAdapter)
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();

		if (adapter == historyAdapter) {
			final ChatHistoryItem item = (ChatHistoryItem) historyAdapter.getItem(position);
			if (item != null) {
				if (item.getHistoryItem().chatId == 20001) {
					startActivity(new Intent(getActivity(), TutorialActivity.class));
					int unreadCount = UnreadCounter.getUnreadCount(getActivity(), item.getHistoryItem().chatId);
					// Only when there are unread messages are they marked read and the tutorial
					// tip-bar preference cleared; opening it with nothing unread leaves the
					// preference as it is.
					if(unreadCount > 0){
						ChatReadHelper.markRead(getActivity(), item.getHistoryItem().chatId);
						SharedPreferences.Editor settings = getActivity().getSharedPreferences("TutorialBarPref", 0).edit();
						settings.putBoolean("isShowTutorialTipbar", false);
						settings.apply();
					}
				} else if (item.getHistoryItem().chatId == 20006) {
					startActivity(new Intent(getActivity(), CallLogInImActivity.class));
				} else if (item.getHistoryItem().chatId == 20002) {		// 任务列表
					Intent intent = new Intent(getActivity(), TaskListActivity.class);
					intent.putExtra("enter_source", 3);
					startActivity(intent);
					final int unreadCount = UnreadCounter.getUnreadCount(getActivity(), item.getHistoryItem().chatId);
					if (unreadCount > 0) { // 清空未读消息数
						ChatReadHelper.markRead(getActivity(), item.getHistoryItem().chatId);
					}
				} else if (item.getHistoryItem().chatId == 20007) {		// 陌生人助手
					startActivity(new Intent(getActivity(), StrangerChatHistoryActivity.class));
				} else {
					// Every other id goes to openTimeline, which sends 20003 to the group-request
					// screen and the rest to TimelineActivity.
					openTimeline(item.getHistoryItem());
				}
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returns true, consuming the long press, in every case except a click from some other
		// adapter.
		if (parent == null) return true;

		Adapter adapter = parent.getAdapter();
		if (adapter == null) return true;

		if (adapter instanceof WrapperListAdapter)
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();

		if (adapter != historyAdapter) return false;
		final ChatHistoryItem localItem = (ChatHistoryItem) historyAdapter.getItem(position);
		if (localItem != null) {
			final long localId = localItem.chatId;
			// Long presses on 20001 and 20004 are consumed without showing a menu.
			if (20001 == localId || 20004 == localId) return true;
		}
		final TextView tv = (TextView) view.findViewById(R.id.tv_name);
		// The menu title is the text of the row's name view.
		String title = tv.getText().toString();
		showItemMenu(position, title);
		return true;
	}

	@Override
	public void onHistoryClick(View v, ChatHistoryItem historyItem) {

		// 20003 opens the group-request screen, 10002 does nothing, and any other id is turned
		// into a uid to show that contact.
		if (historyItem.getHistoryItem().chatId == 20003) { // 群验证消息通知
			startActivity(new Intent(getActivity(), GroupRequestNotifyActivity.class));
		} else if (historyItem.getHistoryItem().chatId != 10002) {
			int uid = ChatHelper.chatIdToUid(historyItem.getHistoryItem().chatId);
			ContactNavigator.showContactInfo(getActivity(), uid);
		}
	}

	@Override
	public void onItemSelectionChanged(AdapterView<?> parent, View view, boolean isSelected, int position) {
		if (parent == null) {
			return;
		}
		Adapter a = parent.getAdapter();
		if (a == null) {
			return;
		}
		if (a instanceof WrapperListAdapter) {
			a = ((WrapperListAdapter) a).getWrappedAdapter();
		}
		if (a != historyAdapter) {
			return;
		}

		// Only a selection, not a deselection, deletes; clearing the selection afterwards keeps
		// the next item from staying marked.
		if (!isSelected) {
			return;
		}
		deleteItemAtPosition(position);
		historyAdapter.clearSelection();
	}

	/**
	 * 刷新页面和数据
	 */
	private void reloadHistory(boolean isDataChange) {
		if (getActivity() == null) { return; }
		// A call from onSessionClosed while hidden only sets needReload. onSessionUpdated passes
		// true, so it reloads even while hidden.
		if (!isDataChange && !isVisible()) {
			// 不在前台，延缓刷新，等显示时再刷新
			needReload = true;
		} else {
			needReload = false;
			if (historyAdapter != null) {
				historyAdapter.setData(ChatSessionManager.getInstance().getHistoryItems());
			}
		}

	}

	private void deleteItemAtPosition(int position) {
		AppLog.info("ChatHistory", "deletChatHistoryItemAtPosition position = " + position);
		ChatHistoryItem historyItem = (ChatHistoryItem) historyAdapter.getItem(position);
		if (historyItem != null) {
			YYHistoryItem item = historyItem.getHistoryItem();
			deleteChatHistory(item);
		}

	}

	private void deleteChatHistory(final YYHistoryItem item) {
		// Removes the draft, the block-list entry, the session and the stored messages. Chat 20003
		// also clears pending group requests and refreshes the group notice.
		DraftPreferences.clearDraft(getActivity(), item.chatId);
		ChatBlockList.remove(getActivity(), item.chatId);
		ChatSessionManager.getInstance().removeChat(item.chatId);
		ChatDataRemover.removeMessages(getActivity(), item.chatId);
		if (item.chatId == 20003L) {
			GroupRequestCleaner.clearAll(getActivity().getApplicationContext());
			PushRegistry.refreshGroupNotice(getActivity());
		}
	}

	private void openTimeline(YYHistoryItem item) {
		if (item == null) { return; }
		if (item.chatId == 20003L) {
			startActivity(new Intent(getActivity(), GroupRequestNotifyActivity.class));
		} else {
			Intent i = new Intent(getActivity(), TimelineActivity.class);
			i.putExtra("extra_chat_id", item.chatId);
			startActivity(i);
		}
	}

	private void showItemMenu(int position, String title) {
		// Any earlier dialog is closed, so only one menu is open at a time.
		if (menuDialog != null) {
			menuDialog.dismiss();
		}
		menuDialog = new ItemMenuDialog(getActivity());
		menuDialog.setTitle(title);
		ChatHistoryItem historyItem = (ChatHistoryItem) historyAdapter.getItem(position);
		// count is the number of menu items, 1 or 2, and lets DialogItemListener map clicks. With
		// 2 items the first is the pin toggle; with 1 it is delete.
		int count = 0;
		// The pin option appears only for non-system chats other than 20002; the label reflects
		// the current pin state.
		if (historyItem != null && !ChatIdUtil.isSystemChat(historyItem.getHistoryItem().chatId)
				&& historyItem.getHistoryItem().chatId != 20002L) {
			int id = historyItem.isTop ? R.string.chat_setting_top_content_false : R.string.chat_setting_top_content;
			menuDialog.addItem(id);
			count++;
		}
		menuDialog.addItem(R.string.delete);
		count++;
		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.setOnMenuItemClickListener(new DialogItemListener(this, count, position));
		menuDialog.show();
	}

	private void toggleChatTop(int position) {
		ChatHistoryItem historyItem = (ChatHistoryItem) historyAdapter.getItem(position);
		if (historyItem != null) {
			YYHistoryItem item = historyItem.getHistoryItem();
			// Both the stored setting and the session manager receive the inverse of the current
			// isTop.
			ChatSettingsUtil.setChatTop(getHostContext(), item.chatId, !historyItem.isTop);
			ChatSessionManager.getInstance().setChatTop(item.chatId, !historyItem.isTop ? true : false);
			AppLog.info("ChatHistory", "setChatTop position = " + position);

		}

	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		if ((paramView == topbar) || (paramView == historyList)) {
			onTouchNoop();
		}
		// Returning false leaves the touch for the list and top bar to handle.
		return false;
	}

	private void onTouchNoop() {
	}

	@Override
	public void onServiceReady() {
		super.onServiceReady();
		topbar.setShowConnectionStatus(true);
		topbar.refreshConnectionStatus();

		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("sg.bigo.xhalo.action.CONTACT_LIST_NEED_REFRESH");
		intentFilter.addAction("sg.bigo.xhalo.action.DRAFT_CHANGE");
		// Registered only now that the service is ready; onDestroy unregisters it when
		// receiverRegistered is set.
		getActivity().registerReceiver(historyReceiver, intentFilter);
		receiverRegistered = true;
		try {
			historyAdapter.setMyUid(AccountOutlet.getUid());
		} catch (YYServiceUnboundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSessionUpdated() {
		// The loading view is hidden by the first session callback, whichever kind it is.
		loadingView.setVisibility(View.GONE);
		reloadHistory(true);
	}

	@Override
	public void onSessionClosed() {
		loadingView.setVisibility(View.GONE);
		reloadHistory(false);
	}
	
	private void initCallButton(final LayoutInflater inflater) {
		multiCallButton = (ImageButton) inflater.inflate(R.layout.topbar_right_multi_call_widget,
				null);
		topbar.addRightView(multiCallButton, true);
		multiCallButton.setOnClickListener(this);
		multiCallButton.setImageResource(R.drawable.ic_goto_choose_friend_to_chat);
		multiCallButton.setVisibility(View.VISIBLE);
	}
}
