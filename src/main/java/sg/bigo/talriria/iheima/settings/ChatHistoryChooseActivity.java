/*
 * Lets the user pick a one-to-one chat from chat history and add its peer to the blacklist.
 * refreshAdapter, run in onYYCreate, takes the mentioned chats from ChatHistoryManager. It drops
 * sessions whose ids are not normal chat ids or are group ids, zeroes the unread counts of the
 * rest, and gives them to SelectChatAdapter. That adapter also hides rows whose peer is already
 * blocked, hides unread badges and turns off editing. Tapping a row opens a confirmation alert.
 * Its positive button sends UserOutlet.updateBlackList for that chat id and, on success, finishes
 * with RESULT_OK. A failure shows an alert. Statistics events are reported when the screen opens,
 * when the alert is shown and for each alert button.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.ChatHistoryAdapter;
import sg.bigo.talriria.iheima.chat.ChatHistoryManager;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.content.ChatSession;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.service.ResultListener;

public class ChatHistoryChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String TAG = ChatHistoryChooseActivity.class.getSimpleName();

    /**
     * Picker adapter: no badges, no editing, and rows for already blocked peers get no view.
     */
    final class SelectChatAdapter extends ChatHistoryAdapter {

        public SelectChatAdapter(Context context) {
            super(context);

        }

        @Override
        public final View getItemView(Context context, int position, View view, ViewGroup parent) {
            ChatSession cs = (ChatSession) getItem(position);
            boolean bshowview = false;
            // A null session or a normal chat id is shown unless a blocked entry's uid equals the
            // chat id. Any other id is never shown.
            if (cs == null || MessageUtils.isNormalChatId(cs.chatId)) {
                bshowview = true;
                // 已拉黑的联系人不显示
                List<SimpleContactStruct> list = ContactInfoUtils.getBlockedContacts(getApplicationContext());
                for (SimpleContactStruct item : list) {
                    // A row is hidden when a blocked entry's uid equals the session's chatId. For
                    // example, a blocked uid 1001 hides the session with chatId 1001.
                    if (cs != null && item.uid == cs.chatId) {
                        bshowview = false;
                        break;
                    }
                }

            }
            if (bshowview) {
                return super.getItemView(context, position, view, parent);
            } else {
                return null;
            }
        }

        @Override
        public final void updateUnreadBadge(ChatHistoryAdapter.ChatHistoryViewHolder holder) {
            // Unread badges are always hidden here; refreshAdapter also sets each kept session's
            // unreadCount to 0.
            holder.newFlagIv.setVisibility(View.GONE);
        }

        @Override
        public final boolean isItemEditable(int position) {
            // No row is editable, so this picker offers no edit mode.
            return false;
        }

    }

    private ChatHistoryAdapter    mChatsAdapter;
    private ListView              mHistoryListview;
    private MutilWidgetRightTopbar mTopbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_call_log_select);
        initViews();
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "144");
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", params);
    }

    private void initViews() {
        mHistoryListview = (ListView) findViewById(R.id.list);
        mChatsAdapter = new SelectChatAdapter(getApplicationContext());
        // The adapter gets its list view and select mode before the item click listener is
        // attached.
        mChatsAdapter.listView = mHistoryListview;
        mHistoryListview.setAdapter(mChatsAdapter);
        mChatsAdapter.isSelectType = true;
        mChatsAdapter.setItemClickListener(this);

        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_blacklist_manager_add_content);

    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        refreshAdapter();
    }

    private void refreshAdapter() {
        if (mChatsAdapter != null) {
            // The returned list is changed in place: sessions are removed through the iterator,
            // which avoids a ConcurrentModificationException during the loop, and the kept
            // sessions' unreadCount fields are set to 0.
            List<ChatSession> chatsessions = ChatHistoryManager.SingletonHolder.get().getMentionedChats();
            Iterator<ChatSession> iterator = chatsessions.iterator();
            while (iterator.hasNext()) {
                ChatSession cs = iterator.next();
                // A session is dropped if its id is not a normal chat id, or if it is normal but
                // also a group id. Only the remaining sessions reach the adapter.
                if (!MessageUtils.isNormalChatId(cs.chatId)) {
                    // 剔除群/讨论组会话
                    iterator.remove();
                } else if (ChatUtils.isGroupId(cs.chatId)) {
                    // 不显示群聊
                    iterator.remove();
                } else {
                    cs.unreadCount = 0;
                }
            }
            mChatsAdapter.setItems(chatsessions);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showSelectFromDialog(int position) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "146");
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", params);
        final ChatSession item = (ChatSession) mChatsAdapter.getItem(position);
        // The tip text is built with String.format, filling the alert string with the session's
        // iconUrl field.
        showCommonAlert(R.string.talriria_blacklist_manager_add_content, String.format(AppContext.getContext().getString(R.string.talriria_blacklist_tips), item.iconUrl), R.string.talriria_ok, R.string.talriria_cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<String, String>();
                int id = v.getId();
                // Only the alert's positive button id sends the request; any other button reports
                // its event and closes the alert.
                if (id == R.id.btn_positive) {
                    params.put("action", "148");
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", params);
                    // The progress shown here is hidden in both request callbacks, or in the catch
                    // block if the request cannot be sent.
                    showProgress(R.string.talriria_setting_privacy_blacklist_update);
                    try {
                        // chatId is narrowed to int because requestAddBlacklist takes an int.
                        requestAddBlacklist((int) item.chatId);
                    } catch (YYServiceUnboundException e) {
                        e.printStackTrace();
                        // The progress is hidden and a failure alert is shown.
                        hideProgress();
                        showCommonAlert(R.string.talriria_setting_blacklist, AppContext.getContext().getString(R.string.talriria_setting_privacy_blacklist_update_failure), null);
                    }
                } else {
                    params.put("action", "147");
                    BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", params);
                    hideCommonAlert();
                }
            }
        });
    }

    private void requestAddBlacklist(final int id) throws YYServiceUnboundException {
        // Sends a single-id array with the flag true; the callbacks decide how this screen closes.
        UserOutlet.updateBlackList(new int[] { id }, true, new ResultListener() {

            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public void onSuccess() {
                // Both callbacks switch to the UI thread with runOnUiThread before they touch the
                // progress indicator, alerts or the activity result.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hideProgress();
                        // The result intent only carries RESULT_OK back.
                        // BlacklistActivity.onActivityResult reloads whatever the result is.
                        Intent intent = new Intent(ChatHistoryChooseActivity.this, BlacklistActivity.class);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(int errorCode) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        hideProgress();
                        showCommonAlert(R.string.talriria_setting_blacklist, AppContext.getContext().getString(R.string.talriria_setting_privacy_blacklist_update_failure), null);

                    }
                });

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is used with the adapter's getItem to find the session that the
        // alert refers to.
        showSelectFromDialog(position);

    }
}
