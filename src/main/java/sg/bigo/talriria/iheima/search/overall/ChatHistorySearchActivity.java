/*
 * Searches stored chat messages for the text typed in the search bar and lists the matches, one
 * row per chat. Each text change cancels any running ChatHistoryQueryTask and, for non-empty text,
 * starts a new one. The task runs a full-text MATCH query in the background, and its result
 * handler swaps the cursor into the adapter. Tapping a row opens either the timeline at the
 * matching message or a per-chat detail search. The activity and its inner task share mFilterStr,
 * mAdapter, mTitleView and mEmptyView.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.iheima.widget.SearchBarView;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.util.TextSpacingUtil;
import sg.bigo.xhalolib.sdk.perf.PerformanceCounter;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

public class ChatHistorySearchActivity extends SearchBaseActivity implements AbsListView.OnScrollListener, SearchItemClickListener<MessageSearchItem>, SearchBarView.SearchTextListener, SearchBarView.SearchCancelListener {
   /**
    * Holds the most recent query task; it is replaced on every non-empty text change, after the
    * previous one is cancelled.
    */
   private ChatHistorySearchActivity.ChatHistoryQueryTask mQueryTask;
   private SearchItemTitleView mTitleView;
   private SearchItemAdapter mAdapter;

   @Override
   protected void findViews() {
      this.mTitleView = new SearchItemTitleView(this);
      this.mTitleView.titleText.setText(R.string.talriria_search_section_title_chat);
      // The title header is added as a non-selectable list header and stays hidden until a
      // non-empty result arrives.
      this.mListView.addHeaderView(this.mTitleView, (Object)null, false);
      this.mAdapter = new SearchItemAdapter(this);
      this.mAdapter.clickListener = this;
      this.mListView.setAdapter(this.mAdapter);
      this.mTitleView.titleText.setVisibility(View.GONE);
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      if(this.mAdapter != null) {
         // Detaching the cursor on destroy lets the adapter give up the last result set.
         this.mAdapter.changeCursor((Cursor)null);
      }

   }

   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
   }

   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {
      // Passes the list's scroll state to the adapter, which can then change how it binds rows
      // while scrolling.
      this.mAdapter.setState(scrollState);
   }

   public boolean onSearchItemLongClick(View view, MessageSearchItem item) {
      return true;
   }

   @Override
   public void onSearchItemClick(View view, MessageSearchItem item) {
      // A status of 1 or less opens the timeline positioned at this message. A higher status opens
      // ChatDetailSearchActivity for the chat, with the status passed as the count extra and the
      // current filter as its search text.
      if(item.status <= 1) {
         Intent intent = new Intent(this, TimelineActivity.class);
         intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(ChatHistorySearchActivity.class.getSimpleName()));
         intent.putExtra("extra_chat_id", item.chatId);
         intent.putExtra("extra_message_table", item.msgType);
         intent.putExtra("extra_message_id", item.messageId);
         this.startActivity(intent);
      } else {
         Intent intent = new Intent(this, ChatDetailSearchActivity.class);
         intent.putExtra("name", item.extraText);
         intent.putExtra("searchText", this.mFilterStr);
         intent.putExtra("count", item.status);
         intent.putExtra("chatId", item.chatId);
         this.startActivity(intent);
      }
   }

   public void onSearchItemHeaderClick(View view, MessageSearchItem item) {
   }

   @Override
   public void onCancelBtnClick() {
      this.finish();
   }

   @Override
   public void onSearchBoxTextChanged(String filter) {
      // A query still running for older text is cancelled before a new one starts; a cursor
      // delivered to onCancelled is closed there.
      if(this.mQueryTask != null && !this.mQueryTask.isCancelled()) {
         this.mQueryTask.cancel(true);
      }

      this.mEmptyView.setVisibility(View.GONE);
      this.mFilterStr = filter;
      // Empty text clears the list and runs no query, so the database is never searched with an
      // empty MATCH term.
      if(TextUtils.isEmpty(this.mFilterStr)) {
         this.mAdapter.changeCursor((Cursor)null);
      } else {
         this.mQueryTask = new ChatHistorySearchActivity.ChatHistoryQueryTask();
         this.mQueryTask.execute(new Void[0]);
      }

   }

   final class ChatHistoryQueryTask extends AsyncTask {
      /**
       * Starts true and is cleared on the background thread only when the cursor has at least one
       * row; onPostExecute reads it to choose between the title and the empty view.
       */
      private boolean isEmptyResult = true;

      @Override
      public final Object doInBackground(Object[] params) {
         return this.queryMessages();
      }

      @Override
      public final void onPostExecute(Object result) {
         Cursor cursor = (Cursor)result;
         // The text may have been cleared while the query ran, so the result is thrown away and
         // its cursor closed rather than shown.
         if(TextUtils.isEmpty(ChatHistorySearchActivity.this.mFilterStr)) {
            ChatHistorySearchActivity.this.mAdapter.changeCursor((Cursor)null);
            ChatHistorySearchActivity.this.mTitleView.titleText.setVisibility(View.GONE);

            if(cursor != null) {
               cursor.close();
            }
         } else {
            ChatHistorySearchActivity.this.mAdapter.filterText = ChatHistorySearchActivity.this.mFilterStr;
            // Once the activity has finished, no adapter will take the cursor, so it is closed
            // here.
            if(ChatHistorySearchActivity.this.isFinished()) {
               if(cursor != null) {
                  cursor.close();
               }
            } else {
               if(this.isEmptyResult) {
                  ChatHistorySearchActivity.this.mTitleView.titleText.setVisibility(View.GONE);
                  ChatHistorySearchActivity.this.mEmptyView.setVisibility(View.VISIBLE);
               } else {
                  ChatHistorySearchActivity.this.mTitleView.titleText.setVisibility(View.VISIBLE);
                  ChatHistorySearchActivity.this.mEmptyView.setVisibility(View.GONE);
               }

               // From here the adapter owns the cursor; the next changeCursor or onDestroy
               // releases it.
               ChatHistorySearchActivity.this.mAdapter.changeCursor(cursor);
            }
         }
      }

      @Override
      public final void onCancelled(Object result) {
         Cursor cursor = (Cursor)result;
         if(cursor != null) {
            cursor.close();
         }
      }

      private Cursor queryMessages() {
         // The typed text is spaced out, stripped of quotes, then passed to sqlEscapeString, which
         // wraps it in single quotes and doubles any inner quote so it can be spliced into the
         // MATCH clause.
         String escapedFilter = DatabaseUtils.sqlEscapeString(StringUtils.stripQuotes(TextSpacingUtil.insertSpaces(mFilterStr)));
         CallDatabaseFactory.init(ChatHistorySearchActivity.this);
         SQLiteDatabase database = CallDatabaseFactory.getDatabase();
         // chats whose messages are left out of the search results
         StringBuilder exclusions = new StringBuilder();
         // Each id from getSpecialChatIds adds one inequality. For example, ids {5, 7} give " AND
         // t1.chat_id <> 5 AND t1.chat_id <> 7". A null or empty array leaves the clause empty, so
         // only MATCH filters rows.
         int[] excludedChatIds = MessageUtils.getSpecialChatIds();
         int index;
         if(excludedChatIds != null && excludedChatIds.length > 0) {
            int count = excludedChatIds.length;

            for(index = 0; index < count; ++index) {
               int chatId = excludedChatIds[index];
               exclusions.append(" AND t1.chat_id <> ").append(chatId);
            }
         }

         long startTime = SystemClock.uptimeMillis();
         // Matches rows of search_messages and groups them by chat_id. Each chat yields one row
         // with a count of its matches, the chat name, and the sender's remark, user name and
         // phonebook name from the left joins. Chats are ordered newest first by time; type is a
         // constant 81 on every row.
         String sql = "SELECT t1._id, t1.content, t1.talriria_search, t4.chat_name, t1.chat_id, t1.uid,  t1.type as tableType, t1.time, 81 as type, count(t1.chat_id) AS count, t2.remark as remark, t2.name as username, t3.name as contactname  FROM search_messages as t1  LEFT JOIN contacts_info as t2 ON t2.uid = t1.uid  LEFT JOIN sub_phonebook as t3 ON t2.phone = t3.format_phone  LEFT JOIN chats as t4 ON t1.chat_id = t4.chat_id  WHERE t1.talriria_search MATCH %s %s GROUP BY t1.chat_id ORDER BY t1.time DESC";
         Object[] args = new Object[]{escapedFilter, exclusions.toString()};
         Cursor cursor = database.rawQuery(String.format(sql, args), (String[])null);
         // moveToFirst also tells whether any row came back, so the UI can switch to the empty
         // view.
         if(cursor != null && cursor.moveToFirst()) {
            this.isEmptyResult = false;
         }

         // A timing record with the row count and elapsed milliseconds is written only when
         // DebugFlags.enabled is false.
         if(!DebugFlags.enabled && cursor != null) {
            PerformanceCounter.getInstance().writeRecord("搜索聊天记录", cursor.getCount(), SystemClock.uptimeMillis() - startTime);
         }

         return cursor;
      }

      @Override
      public final String getTaskName() {
         return "ChatHistory Search";
      }
   }
}
