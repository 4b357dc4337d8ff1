package sg.bigo.xhalo.iheima.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.yy.hiidostatis.api.HiidoSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.talriria.iheima.calllog.CallLogInImActivity;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.talriria.iheima.chat.call.GroupCallListener;
import sg.bigo.talriria.iheima.chat.call.GroupCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.message.DraftPreferences;
import sg.bigo.talriria.iheima.chat.settings.GroupRequestNotifyActivity;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomInvitationActivity;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.settings.TutorialActivity;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.task.TaskListActivity;
import sg.bigo.talriria.iheima.widget.dialog.ActionSheetDialog;
import sg.bigo.xhalo.iheima.widget.listview.LazyListView;
import sg.bigo.xhalo.iheima.widget.listview.SwipeDeleteListAdapter;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.GroupRequestDao;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.ChatItem;
import sg.bigo.xhalolib.iheima.content.ChatRecordHelper;
import sg.bigo.xhalolib.iheima.content.ChatSettingUtils;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.content.ChatRoomDao;
import sg.bigo.xhalolib.iheima.datatypes.YYHistoryItem;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.iheima.outlets.ChatOutlets;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.UidUtil;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.outlet.UnreadChatOutlet;
import sg.bigo.xhalolib.sdk.outlet.GroupCall;
import sg.bigo.xhalolib.sdk.service.StatsReporter;
import sg.bigo.talriria.iheima.chat.ReceptionistsChatHistoryActivity;
import sg.bigo.talriria.iheima.chat.StrangerChatHistoryActivity;
import sg.bigo.talriria.iheima.chat.TimelineActivity;

public class ChatMessageFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ChatListAdapter.OnChatItemClickListener, ChatHistory.ChatHistoryListener, ContactInfoHelper.PullDoneListener, SwipeDeleteListAdapter.OnItemCheckedListener {
    private View loadingView;
    ActionSheetDialog mActionSheetDialog;
    public ChatListAdapter mChatAdapter;
    private LazyListView mListView;
    private boolean mNeedReload = false;
    private PopupWindow mPopupWindow = null;
    private boolean mRegistered = false;
    private boolean mViewCreated = false;
    private TextView nodataTxt;
    private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            LogUtil.v("ChatMessageFragment", "broadcast: refresh chat list getAction" + intent.getAction());
            if ("sg.bigo.talriria.action.CONTACT_LIST_NEED_REFRESH".equals(intent.getAction())) {
                ArrayList<Integer> intArrayListExtra = intent.getIntegerArrayListExtra("NeedRefreshUid");
                if (intArrayListExtra != null) {
                    for (Integer intValue : intArrayListExtra) {
                        int intValue2 = intValue.intValue();
                        // treat the uid as unsigned
                        long uid = ((long) intValue2) & 4294967295L;
                        // An avatar is evicted only when the uid is a contact.
                        if (ContactManager.getInstance().isContact((int) uid)) {
                            // The cache key is the signed int form of the uid. Masking and casting
                            // back gives intValue2 again, so a uid stored as -1 is evicted under
                            // the key "-1".
                            ImageCacheManager.getInstance().avatarCache.removeBitmap(String.valueOf((int) (uid & 4294967295L)));
                        }
                    }
                }
            } else if ("sg.bigo.xhalo.action.DRAFT_CHANGE".equals(intent.getAction())) {
                long longExtra = intent.getLongExtra("chatId", 0L);
                // A draft broadcast without a chatId returns early, so no reload happens for it.
                if (longExtra == 0) {
                    return;
                }
                // -1 means the drafts of all chats changed
                if (longExtra == -1) {
                    ChatMessageFragment.this.mChatAdapter.clearAllDrafts();
                } else {
                    ChatMessageFragment.this.mChatAdapter.updateDraft(longExtra);
                }
            }
            // Every other broadcast that gets here ends in a reload. Passing false postpones it
            // while the fragment is hidden.
            LogUtil.i("ChatLoader", "ChatHistoryFragment onRecive ");
            ChatMessageFragment.this.loadChatList(false);
        }
    };
    private GroupCallListener mGroupCallListener = new GroupCallListenerAdapter() {
        @Override
        public final void onGroupCallStateChanged(GroupCall.GroupCallState groupCallState) {
            LogUtil.d("ChatMessageFragment", "onGroupCallStateChange state = " + groupCallState);
            if (groupCallState == GroupCall.GroupCallState.GROUP_CALL_IN_ROOM || groupCallState == GroupCall.GroupCallState.GROUP_CALL_ST_END) {
                ChatMessageFragment.this.mChatAdapter.refreshGroupCall();
            }
        }
    };

    @Override
    public void onClick(View view) {
        if (R.id.topbar_right_mutil_call_btn == view.getId()) {
            startActivity(new Intent(getActivity(), ChooseFriendToChatActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        LogUtil.i("ChatMessageFragment", "#ChatHistoryFragment onCreate");
        super.onCreate(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            StatsReporter.initStats(activity);
            StatsReporter.refreshStats(activity);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        LogUtil.i("ChatMessageFragment", "#ChatHistoryFragment onAttach");
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        LogUtil.i("ChatMessageFragment", "#ChatHistoryFragment onResume");
        super.onResume();
        // Page views are reported on resume and again in onHiddenChanged each time the fragment is
        // shown.
        StatsReporter.reportPageView(getActivity(), 1001);
        StatsReporter.reportPageView(getActivity(), 1012);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        LogUtil.i("ChatMessageFragment", "#ChatHistoryFragment onCreateView");
        View inflate = layoutInflater.inflate(R.layout.talriria_fragment_history, null);
        this.mViewCreated = true;
        this.loadingView = inflate.findViewById(R.id.loading_view);
        this.nodataTxt = (TextView) inflate.findViewById(R.id.history_empty);
        // The empty text stays hidden until the adapter reports an empty state.
        this.nodataTxt.setVisibility(View.GONE);
        this.mListView = (LazyListView) inflate.findViewById(R.id.lv_history);
        View inflate2 = View.inflate(getActivity(), R.layout.talriria_item_footer_4tabwidget, null);
        inflate2.findViewById(R.id.top_line).setVisibility(View.VISIBLE);
        // The footer is added before setAdapter and is not selectable. The list then wraps
        // mChatAdapter, so the item handlers unwrap WrapperListAdapter before comparing.
        this.mListView.addFooterView(inflate2, null, false);
        this.mListView.setOnTouchListener(this);
        this.mChatAdapter = new ChatListAdapter(getActivity());
        ChatListAdapter chatListAdapter = this.mChatAdapter;
        chatListAdapter.listView = this.mListView;
        this.mListView.setAdapter(chatListAdapter);
        // Tells the adapter a footer row follows its items.
        this.mChatAdapter.hasFooter = true;
        this.mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // leave the footer out of the visible range
                int count = totalItemCount - ChatMessageFragment.this.mChatAdapter.getCount();
                // Footer rows are taken off the visible count when the list starts at row 0,
                // otherwise off the first position. Example: 10 chats plus 1 footer, all shown:
                // totalItemCount=11, count=1, firstVisibleItem=0, visibleItemCount=11 becomes 10, so avatars load for rows 0 to 9.
                if (count > 0) {
                    if (firstVisibleItem == 0) {
                        visibleItemCount -= count;
                    } else {
                        firstVisibleItem -= count;
                    }
                }
                // Index of the last visible chat row, clamped to 0 when nothing is visible so
                // loadAvatars never gets a negative end.
                int lastVisibleItem = (firstVisibleItem + visibleItemCount) - 1;
                if (lastVisibleItem < 0) {
                    lastVisibleItem = 0;
                }
                ChatMessageFragment.this.mChatAdapter.loadAvatars(firstVisibleItem, lastVisibleItem);
            }

            @Override
            public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
                ChatMessageFragment.this.mChatAdapter.setScrollState(scrollState);
                ChatMessageFragment.this.mChatAdapter.loadVisibleAvatars();
            }
        });
        this.mChatAdapter.setOnItemClickListener(this);
        this.mChatAdapter.setOnItemLongClickListener(this);
        this.mChatAdapter.chatClickListener = this;
        this.mChatAdapter.setSwipeDeleteListener(this);
        // Unread counts are prefetched only when connected. If the service is unbound, the error
        // is logged and the list shows without them.
        if (LinkdOutlet.isLinkdConnected()) {
            try {
                this.mChatAdapter.updateUnread(ChatOutlets.fetchChatList());
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        this.mChatAdapter.emptyStateListener = new ChatListAdapter.EmptyStateListener() {
            @Override
            public final void onEmptyStateChanged(boolean empty) {
                if (ChatMessageFragment.this.mViewCreated) {
                    if (empty) {
                        ChatMessageFragment.this.nodataTxt.setVisibility(View.VISIBLE);
                    } else {
                        ChatMessageFragment.this.nodataTxt.setVisibility(View.GONE);
                    }
                } else {
                    ChatMessageFragment.this.nodataTxt.setVisibility(View.GONE);
                }
            }
        };
        ChatHistory.ChatHistoryManager.getInstance().addListener(this);
        return inflate;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        LogUtil.i("ChatMessageFragment", "onActivityCreated ");
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            if (LinkdOutlet.isLinkdConnected()) {
                GroupCallManager.getInstance(activity.getApplicationContext()).addStateListener(this.mGroupCallListener);
            }
            ContactInfoHelper.getInstance().addPullListener(this);
        }
    }

    @Override
    public final void onPullDone(HashMap<Integer, ContactInfoStruct> hashMap) {
        if (this.mChatAdapter != null) {
            this.mChatAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i("ChatMessageFragment", "onHiddenChanged#hidden:" + hidden);
        if (!hidden) {
            StatsReporter.reportPageView(getActivity(), 1001);
            StatsReporter.reportPageView(getActivity(), 1012);
        }
        // Replays a reload that loadChatList deferred while the fragment was hidden.
        if (isVisible() && this.mNeedReload) {
            LogUtil.i("ChatLoader", "ChatHistoryFragment onHiddenChanged  isVisible = " + isVisible() + "  mNeedReload = " + this.mNeedReload);
            loadChatList(false);
        }
        // The long-press sheet is dismissed when the fragment is hidden, so it does not stay over
        // another tab.
        if (hidden && this.mActionSheetDialog != null) {
            this.mActionSheetDialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.i("ChatMessageFragment", "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i("ChatMessageFragment", "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i("ChatMessageFragment", "onDestory");
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. mRegistered, set only in registerReceivers, guards this call.
        if (!(getActivity() == null || this.chatReceiver == null || !this.mRegistered)) {
            getActivity().unregisterReceiver(this.chatReceiver);
            this.mRegistered = false;
        }
        Activity activity = getActivity();
        if (activity != null) {
            // The group call listener is removed whether or not onActivityCreated added it, which
            // depends on connectivity at that time.
            GroupCallManager.getInstance(activity.getApplicationContext()).removeStateListener(this.mGroupCallListener);
        }
        ContactInfoHelper.getInstance().removePullListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.i("ChatMessageFragment", "onDestroyView");
        // The ChatHistory listener is added in onCreateView and removed here, matching the view's
        // lifetime, because onDataLoaded touches loadingView.
        ChatHistory.ChatHistoryManager.getInstance().removeListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
        if (adapterView != null) {
            Adapter adapter = adapterView.getAdapter();
            if (adapter != null) {
                // Unwraps the footer wrapper so the check matches mChatAdapter itself.
                Adapter wrappedAdapter = adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
                if (wrappedAdapter == this.mChatAdapter) {
                    ChatItem chatItem = (ChatItem) this.mChatAdapter.getItem(position);
                    if (chatItem != null && chatItem.getHistoryItem() != null) {
                        // Fixed chat ids each open their own screen. Any other chat opens
                        // TimelineActivity with its chatId.
                        if (chatItem.getHistoryItem().chatId == 20001) {
                            startActivity(new Intent(getActivity(), TutorialActivity.class));
                            getActivity();
                            // Marks the chat read and turns off the tutorial tip bar only when the
                            // chat has unread messages.
                            if (UnreadChatOutlet.getChatUnread(chatItem.getHistoryItem().chatId) > 0) {
                                getActivity();
                                UnreadChatOutlet.removeChatUnread(chatItem.getHistoryItem().chatId, true);
                                SharedPreferences.Editor edit = getActivity().getSharedPreferences("TutorialBarPref", Context.MODE_PRIVATE).edit();
                                edit.putBoolean("isShowTutorialTipbar", false);
                                edit.apply();
                            }
                        } else if (chatItem.getHistoryItem().chatId == 20006) {
                            startActivity(new Intent(getActivity(), CallLogInImActivity.class));
                        } else if (chatItem.getHistoryItem().chatId == 20002) {
                            Intent intent = new Intent(getActivity(), TaskListActivity.class);
                            intent.putExtra("enter_source", 3);
                            startActivity(intent);
                            getActivity();
                            // Marks the chat read only when it has unread messages.
                            if (UnreadChatOutlet.getChatUnread(chatItem.getHistoryItem().chatId) > 0) {
                                getActivity();
                                UnreadChatOutlet.removeChatUnread(chatItem.getHistoryItem().chatId, true);
                            }
                        } else if (chatItem.getHistoryItem().chatId == 20007) {
                            startActivity(new Intent(getActivity(), StrangerChatHistoryActivity.class));
                            HiidoSDK.instance().reportTimesEvent(StatConstants.PAGE_CATEGORY, "stranger_page_enter", null);
                        } else if (chatItem.getHistoryItem().chatId == 20008) {
                            startActivity(new Intent(getActivity(), ChatRoomInvitationActivity.class));
                            HiidoSDK.instance().reportTimesEvent(StatConstants.PAGE_CATEGORY, "invite_page_enter", null);
                        } else if (chatItem.getHistoryItem().chatId == 20009) {
                            startActivity(new Intent(getActivity(), ReceptionistsChatHistoryActivity.class));
                        } else {
                            YYHistoryItem historyItem = chatItem.getHistoryItem();
                            if (historyItem != null) {
                                if (historyItem.chatId == 20003) {
                                    startActivity(new Intent(getActivity(), GroupRequestNotifyActivity.class));
                                } else {
                                    Intent intent2 = new Intent(getActivity(), TimelineActivity.class);
                                    intent2.putExtra("extra_chat_id", historyItem.chatId);
                                    startActivity(intent2);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int i, long j) {
        if (adapterView == null) {
            return true;
        }
        Adapter adapter = adapterView.getAdapter();
        if (adapter == null) {
            return true;
        }
        Adapter wrappedAdapter = adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
        if (wrappedAdapter != this.mChatAdapter) {
            return false;
        }
        ChatItem chatItem = (ChatItem) this.mChatAdapter.getItem(i);
        // Fixed chats get no long-press menu. Returning true consumes the press so no click
        // follows.
        if (chatItem != null && ChatIdUtil.isSystemChat(chatItem.key)) {
            return true;
        }
        String charSequence = ((TextView) view.findViewById(R.id.tv_name)).getText().toString();
        if (this.mActionSheetDialog != null) {
            this.mActionSheetDialog.dismiss();
        }
        this.mActionSheetDialog = new ActionSheetDialog(getActivity());
        this.mActionSheetDialog.setTitle(charSequence);
        ChatItem chatItem2 = (ChatItem) this.mChatAdapter.getItem(i);
        if (!(chatItem2 == null || chatItem2.getHistoryItem() == null)) {
            // The pin toggle is not offered for official chats or chatId 20002. Delete is not
            // offered for fixed chats.
            if (!(UidUtil.isSpecialUid(chatItem2.getHistoryItem().chatId) || chatItem2.getHistoryItem().chatId == 20002)) {
                this.mActionSheetDialog.addItem(!chatItem2.isTop ? R.string.talriria_chat_setting_top_content : R.string.talriria_chat_setting_top_content_false);
            }
            if (!ChatIdUtil.isSystemChat(chatItem2.getHistoryItem().chatId)) {
                this.mActionSheetDialog.addItem(R.string.talriria_delete);
            }
        }
        // An item with no history item gets only the delete action.
        if (chatItem2 == null || chatItem2.getHistoryItem() == null) {
            this.mActionSheetDialog.addItem(R.string.talriria_delete);
        }
        this.mActionSheetDialog.setCanceledOnTouchOutside(true);
        this.mActionSheetDialog.setOnItemClickListener(new ActionSheetDialog.OnOptionSelectedListener() {
            @Override
            public final void onOptionSelected(int which) {
                // The chosen action is found by comparing its label with string resources, so
                // these labels must stay distinct.
                String item = ChatMessageFragment.this.mActionSheetDialog.getItem(which);
                if (!TextUtils.isEmpty(item)) {
                    if (item.equals(ChatMessageFragment.this.getString(R.string.talriria_chat_setting_top_content)) || item.equals(ChatMessageFragment.this.getString(R.string.talriria_chat_setting_top_content_false))) {
                        ChatItem chatItem = (ChatItem) ChatMessageFragment.this.mChatAdapter.getItem(i);
                        YYHistoryItem historyItem = chatItem != null ? chatItem.getHistoryItem() : null;
                        if (!(chatItem == null || historyItem == null)) {
                            // The pin state is toggled both in ChatSettingUtils and in the in-memory
                            // ChatHistoryManager, so the list order matches without a reload.
                            ChatSettingUtils.setChatTop(ChatMessageFragment.this.getActivity(), historyItem.chatId, !chatItem.isTop);
                            ChatHistory.ChatHistoryManager.getInstance().setTop(historyItem.chatId, !chatItem.isTop);
                            LogUtil.i("ChatMessageFragment", "setChatTop position = " + i);
                        }
                    } else if (item.equals(ChatMessageFragment.this.getString(R.string.talriria_delete))) {
                        ChatMessageFragment.this.deleteChatItem(i);
                    }
                }
            }

            @Override
            public final void onCancel() {
                ChatMessageFragment.this.mActionSheetDialog.dismiss();
            }
        });
        this.mActionSheetDialog.show();
        return true;
    }

    @Override
    public final void onChatItemClick(ChatItem chatItem) {
        if (chatItem.getHistoryItem() != null) {
            if (chatItem.getHistoryItem().chatId == 20003) {
                startActivity(new Intent(getActivity(), GroupRequestNotifyActivity.class));
            } else if (chatItem.getHistoryItem().chatId != 10002) {
                // The chatId is cast to an int and opened as a profile uid. chatId 10002 is not
                // opened.
                ContactNavigator.openContact(getActivity(), (int) chatItem.getHistoryItem().chatId);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning false lets the list handle the touch as usual.
        return false;
    }

    @Override
    public final void onItemChecked(AdapterView<?> adapterView, boolean checked, int position) {
        if (adapterView != null) {
            Adapter adapter = adapterView.getAdapter();
            if (adapter != null) {
                Adapter wrappedAdapter = adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
                // Only a checked swipe deletes. The checked state is cleared afterwards so the
                // next row does not start swiped.
                if (wrappedAdapter == this.mChatAdapter && checked) {
                    deleteChatItem(position);
                    this.mChatAdapter.clearChecked();
                }
            }
        }
    }

    /**
     * force forces the reload even while hidden. Otherwise a hidden fragment only sets mNeedReload,
     * and onHiddenChanged replays the reload once it is visible.
     */
    private void loadChatList(boolean force) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // while hidden, postpone the reload until the fragment is shown
            if (force || isVisible()) {
                this.mNeedReload = false;
                if (this.mChatAdapter != null) {
                    new ArrayList();
                    List arrayList = new ArrayList();
                    for (ChatItem chatItem : ChatHistory.ChatHistoryManager.getInstance().getChats()) {
                        // Chats with no history item, and chats ChatRecordHelper marks hidden, are
                        // left out of the adapter.
                        if (!(chatItem.getHistoryItem() == null || ChatRecordHelper.isHiddenChat(chatItem.getHistoryItem().chatId))) {
                            arrayList.add(chatItem);
                        }
                    }
                    this.mChatAdapter.updateUnread(UnreadChatOutlet.getUnreadCounts());
                    this.mChatAdapter.setData(arrayList);
                }
            } else {
                this.mNeedReload = true;
            }
        }
    }

    /**
     * Clears the chat's draft, records and history entry and deletes the chat. Chat 20003 also
     * clears the group requests and refreshes stats, and chat 20008 deactivates UnreadCounter.
     */
    final void deleteChatItem(int position) {
        LogUtil.i("ChatMessageFragment", "deletChatHistoryItemAtPosition position = " + position);
        ChatItem chatItem = (ChatItem) this.mChatAdapter.getItem(position);
        if (chatItem != null) {
            YYHistoryItem historyItem = chatItem.getHistoryItem();
            DraftPreferences.clearDraft(getActivity(), historyItem.chatId);
            MessageUtils.clearChatHistory(getActivity(), historyItem.chatId);
            ChatHistory.ChatHistoryManager.getInstance().deleteChat(historyItem.chatId);
            ChatUtils.deleteChat(getActivity(), historyItem.chatId);
            if (historyItem.chatId == 20003) {
                GroupRequestDao.clearGroupRequests(getActivity().getApplicationContext());
                StatsReporter.refreshStats(getActivity());
            }
            if (historyItem.chatId == 20008) {
                ChatRoomDao.clearInvites(getActivity(), false);
            }
        }
    }

    /**
     * mRegistered is set here so onDestroy unregisters only a receiver that was registered. Unread
     * counts are refreshed each time receivers are registered.
     */
    @Override
    public final void onYYCreate() {
        super.onYYCreate();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sg.bigo.talriria.action.CONTACT_LIST_NEED_REFRESH");
        intentFilter.addAction("sg.bigo.xhalo.action.DRAFT_CHANGE");
        getActivity().registerReceiver(this.chatReceiver, intentFilter);
        this.mRegistered = true;
        try {
            this.mChatAdapter.updateUnread(ChatOutlets.fetchChatList());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    /**
     * A finished load forces the list to rebuild even while hidden. A failed load, below, passes
     * false and defers while hidden.
     */
    @Override
    public final void onDataLoaded() {
        this.loadingView.setVisibility(View.GONE);
        loadChatList(true);
    }

    @Override
    public final void onDataLoadFailed() {
        this.loadingView.setVisibility(View.GONE);
        loadChatList(false);
    }
}
