/*
 * Shows the chat-history list for receptionist threads, on top of CommonChatHistoryActivity.
 * Records are loaded off the main thread by RecordLoader. It reads every receptionist thread,
 * deletes any whose last message is three or more days old, and hands the rest to the caller's
 * callback. Opening a history item zeroes that chat's unread count, and leaving the screen zeroes
 * unread counts of type 3. On create, a NOTIFY_UPDATE_MSG broadcast with the latest message's chat
 * id is sent whenever MessageDbUtils returns a message.
 */
package com.yy.iheima.chat;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.xhalo.iheima.MyApplication;
import com.yy.iheima.content.ChatDbUtils;
import com.yy.iheima.content.MessageDbUtils;
import com.yy.iheima.content.MessageThread;
import sg.bigo.xhalolib.iheima.datatypes.YYHistoryItem;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTextTopbar;
import sg.bigo.xhalolib.sdk.util.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;

public class ReceptionistsChatHistoryActivity extends CommonChatHistoryActivity {
    private RecordLoader loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YYMessage message = MessageDbUtils.getLastMessage(this, "");
        if (message != null) {
            Intent intent = new Intent("sg.bigo.talriria.action.NOTIFY_UPDATE_MSG");
            intent.putExtra("key_chat_id", message.chatId);
            sendBroadcast(intent);
        }
    }

    @Override // com.yy.iheima.chat.CommonChatHistoryActivity
    protected void loadRecords(RecordsCallback callback) {
        LogUtil.info(TAG, "loadRecords");
        // Any loader still held is cancelled and dropped before a new one is started with the
        // given callback, so only one loader is kept at a time.
        if (this.loader != null) {
            this.loader.cancel(true);
            this.loader = null;
        }
        this.loader = new RecordLoader(this, callback);
        this.loader.execute(new Void[0]);
    }

    @Override
    protected void setEmptyText(TextView tv) {
        tv.setText("暂无接待消息");
    }

    @Override
    protected void setupTopbar(MutilWidgetRightTextTopbar actionBar) {
        View view = View.inflate(this, R.layout.topbar_right_mutil_widget, null);
        view.findViewById(R.id.right_mutil_layout).setOnClickListener(new ReceptionistMoreClickListener(this));
        ((ImageView) view.findViewById(R.id.img_right)).setImageResource(R.drawable.btn_more_white);
        actionBar.addRightView(view, true);
        actionBar.setTitle("新人接待");
        actionBar.setRightText(null);
    }

    @Override
    protected void handleHistoryItem(YYHistoryItem item) {
        super.handleHistoryItem(item);
        // The count is cleared both in the screen's state and in the database.
        setUnreadCount(item.chatId, 0);
        ChatDbUtils.updateUnreadCount(MyApplication.getAppContext(), item.chatId, 0);
    }

    @Override // android.app.Activity
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, after the base class teardown.
        ChatDbUtils.updateUnreadByType(MyApplication.getAppContext(), 3, 0);
    }

    static class RecordLoader extends AsyncTask<Void, Void, List<MessageThread>> {
        RecordsCallback callback;
        Context context;

        public RecordLoader(Context context2, RecordsCallback cb) {
            this.context = context2;
            this.callback = cb;
        }

        @Override
        protected List<MessageThread> doInBackground(Void... params) {
            List<MessageThread> msgThreads;
            // With no context, nothing is read and null is passed on to the callback.
            if (this.context != null) {
                Cursor cursor = ChatDbUtils.queryReceptionistThreads(this.context);
                List<MessageThread> msgThreads2 = new ArrayList<>();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        msgThreads2.add(new MessageThread(cursor, this.context));
                    }
                    // The cursor is closed only after every row is copied into a MessageThread,
                    // and is skipped when the query returned null.
                    cursor.close();
                }
                // drop threads whose last message is three days old or older
                for (int i = msgThreads2.size() - 1; i >= 0; i--) {
                    YYMessage msg = msgThreads2.get(i).getLastMessage();
                    if (System.currentTimeMillis() - msg.time >= 259200000L) {
                        ChatDbUtils.deleteThread(this.context, msgThreads2.get(i).chatId);
                        msgThreads2.remove(i);
                    }
                }
                msgThreads = msgThreads2;
            } else {
                msgThreads = null;
            }
            return msgThreads;
        }

        @Override
        protected String getTag() {
            return CommonChatHistoryActivity.TAG;
        }

        @Override
        protected void onPostExecute(List<MessageThread> result) {
            // The result can be null or empty, and is delivered only when a callback was given.
            if (this.callback != null) {
                this.callback.onRecordsLoaded(result);
            }
        }
    }
}
