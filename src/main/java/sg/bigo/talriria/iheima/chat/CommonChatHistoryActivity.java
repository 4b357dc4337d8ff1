/*
 * Shows the user's chat sessions in a list and keeps that list in step with the chat timeline
 * content. The view is built once in onCreate. Records are loaded on every resume, after each
 * delete, and from a content observer whose bursts of change callbacks are merged into one delayed
 * load on mUIHandler. Row clicks open a chat page, header clicks open a contact, and a confirmed
 * slide-menu delete clears one chat from several stores and then reloads. Subclasses supply how
 * records are loaded, the empty-list text and the top bar.
 */
package sg.bigo.talriria.iheima.chat;

import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.ChatHistoryManager;
import sg.bigo.xhalo.iheima.chat.message.DraftPreferences;
import sg.bigo.talriria.iheima.chat.settings.GroupRequestNotifyActivity;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.talriria.iheima.widget.listview.LazyListEventHandler;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalolib.content.HistoryProvider;
import sg.bigo.xhalolib.iheima.content.ChatSession;
import sg.bigo.xhalolib.iheima.content.GroupRequestDao;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.content.ServerHistoryDao;
import sg.bigo.xhalolib.iheima.datatypes.YYHistoryItem;
import sg.bigo.xhalolib.sdk.outlet.UnreadChatOutlet;
import sg.bigo.xhalolib.sdk.service.NotifyUtil;

public abstract class CommonChatHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        ChatHistoryAdapter.ChatItemHeaderClickListener, LazyListEventHandler.LazyListEventListener {

    public static final String TAG = CommonChatHistoryActivity.class.getSimpleName();

    private ChatHistoryAdapter mChatsAdapter;

    private ListView mHistoryListview;

    /**
     * Both onChange forms end in reloadRecords, so every timeline change schedules a reload
     * instead of loading at once.
     */
    ContentObserver mObserver = new ContentObserver(mUIHandler) {

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            reloadRecords();
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // The two-argument form hands off to the one-argument form, so each notification
            // reaches reloadRecords exactly once.
            this.onChange(selfChange);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.talriria_layout_call_log_select);

        initViews();

        // Registered after initViews, so a queued reload always finds mChatsAdapter set. Passing
        // true also reports changes on URIs below the timeline URI. The observer is removed in
        // onDestroy.
        getContentResolver().registerContentObserver(HistoryProvider.chatTimelineUri, true, mObserver);
        UnreadChatOutlet.removeChatUnread(20009L, true);
    }

    /**
     * Kept as one field so that removeCallbacks in reloadRecords can find and cancel the load that
     * is still pending.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            loadRecords(mChatsAdapter);
        }
    };

    private void reloadRecords() {
        // Debounce: each change cancels the pending load and schedules it again 60 ms later. For
        // example, three changes 20 ms apart lead to a single load 60 ms after the last one.
        mUIHandler.removeCallbacks(mRunnable);
        mUIHandler.postDelayed(mRunnable, 60);
    }

    private void initViews() {
        mHistoryListview = (ListView) this.findViewById(R.id.list);
        mChatsAdapter = new ChatHistoryAdapter(getApplicationContext());

        mChatsAdapter.listView = mHistoryListview;
        mHistoryListview.setAdapter(mChatsAdapter);
        mChatsAdapter.setItemClickListener(this);
        mChatsAdapter.chatItemHeaderClickListener = this;
        mChatsAdapter.setLazyListEventListener(this);

        TextView textView = (TextView) findViewById(R.id.chat_room_empty_tv);

        // The ListView shows this view whenever the adapter has no items. Its wording comes from
        // the subclass.
        mHistoryListview.setEmptyView(textView);

        setEmptyText(textView);

        setupTopbar((MutilWidgetRightTextTopbar) findViewById(R.id.tb_topbar));

    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        getContentResolver().unregisterContentObserver(mObserver);
    }

    @Override
    public void onResume() {
        super.onResume();

        NotifyUtil.cancelNotification(this, 1023);

        // Loads directly on every resume, separate from the delayed path used by the observer.
        loadRecords(mChatsAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View item, int pos, long id) {
        // getItem may give null, and only a non-null session opens a page.
        ChatSession chat = (ChatSession) mChatsAdapter.getItem(pos);
        if(chat != null){
            showChatPage(chat.getFirstMessage());
        }
    }

    protected void showChatPage(YYHistoryItem item) {

        if(item == null){
            return;
        }
        // Chat id 20003 opens its own activity. Any other id opens TimelineActivity with the id
        // passed as "extra_chat_id".
        if(item.chatId == 20003L){
            startActivity(new Intent(this, GroupRequestNotifyActivity.class));
        }else{
            Intent intent = new Intent(this, TimelineActivity.class);
            intent.putExtra("extra_chat_id", item.chatId);
            startActivity(intent);
        }
    }

    @Override
    public void onChatItemHeaderClick(View item, ChatSession chat) {
        // Uses the same 20003 case as row clicks. Chat id 10002 does nothing, and any other id is
        // narrowed to int before the contact is opened.
        if(chat.getFirstMessage() == null){
            return;
        }
        if(chat.getFirstMessage().chatId == 20003L){
            startActivity(new Intent(this, GroupRequestNotifyActivity.class));
        }else if(chat.getFirstMessage().chatId != 10002L){
            ContactNavigator.openContact(this, (int) chat.getFirstMessage().chatId);
        }
    }

    @Override
    public void onItemSlideMenuClick(AdapterView<?> adapterView, View slideMenu, boolean menuConfirmed,
                                     int itemPosition) {

        if (adapterView == null) {
            return;
        }
        final Adapter adapter = adapterView.getAdapter();
        if (adapter == null) {
            return;
        }

        // The list may wrap the adapter, so the wrapped adapter is taken out before the identity
        // check. Menu events from other adapters, or events that were not confirmed, do nothing.
        if ((adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter) == mChatsAdapter) {
            if (menuConfirmed) {
                deletChatHistoryItemAtPosition(itemPosition);
                mChatsAdapter.refreshItems();
            }
        }
    }

    private void deletChatHistoryItemAtPosition(int position) {
        Logger.v("TAG", "");
        // A null session, or a session without a first message, deletes nothing.
        ChatSession chat = (ChatSession) mChatsAdapter.getItem(position);
        if(chat != null && chat.getFirstMessage() != null){
            deleteChathistory(chat.getFirstMessage());
        }
    }

    /**
     * Clears the chat by id from drafts, local messages, mentions and server history. For id 20003
     * it also clears group requests and their notification, and then it reloads the list.
     */
    private void deleteChathistory(YYHistoryItem item) {
        DraftPreferences.clearDraft(this, item.chatId);
        MessageUtils.clearChatHistory(this, item.chatId);
        ChatHistoryManager.getInstance().clearChatMentions(item.chatId);
        ServerHistoryDao.deleteChat(this,item.chatId);
        if(item.chatId == 20003L){
            GroupRequestDao.clearGroupRequests(getApplicationContext());
            NotifyUtil.cancelGroupRequestNotification(this);
        } 
        loadRecords(mChatsAdapter);
    }

    public void setShowStatus(long chatId,int status){
        // A zero chat id is ignored. Only the first session that matches is updated and redrawn,
        // and with no match the list is left untouched.
        if (chatId == 0L) {
            return;
        }
        // update the first session with this chat id and refresh the list
        for (ChatSession chat : mChatsAdapter.items) {
            if (chat.chatId == chatId) {
                chat.showingStatus = status;
                mChatsAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /** load and bind the data to the chat history adapter, call when show
     * 
     * @param logsAdapter */
    protected abstract void loadRecords(ChatHistoryAdapter logsAdapter);

    /**
     * Called once from initViews with the list's empty view, before the top bar is set up.
     */
    protected abstract void setEmptyText(TextView emptyTextView);

    /** setting up the top bar, call when show
     * 
     * @param topbar */
    protected abstract void setupTopbar(MutilWidgetRightTextTopbar topbar);
}
