/*
 * Searches local phonebook contacts and friends for the typed keyword and lists the matches, with
 * a footer that starts a phone-number lookup through GroupAndPhoneSearcher. Each text change
 * updates and shows or hides the footer, cancels any running ContactQueryTask, and starts a new
 * one for non-empty text. The task builds one SQL union over sub_phonebook and contacts_info on a
 * background thread. Its result handler then decides whether the title or the empty view shows and
 * hands the cursor to the adapter. The searcher is created lazily on the first footer click, and
 * its group listener is registered in onResume and unregistered in onStop once it exists.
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
import android.widget.Adapter;
import android.widget.LinearLayout;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.xhalo.iheima.contact.view.ContactActivity;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.util.PinyinUtils;
import sg.bigo.xhalolib.sdk.perf.PerformanceCounter;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

public class ContactAndFriendSearchActivity extends SearchBaseActivity implements SearchItemClickListener<ContactAndFriendSearchItem> {
   private static final String TAG = ContactAndFriendSearchActivity.class.getSimpleName();
   /**
    * Holds the latest query task so it can be cancelled when the text changes again.
    */
   private ContactAndFriendSearchActivity.ContactQueryTask mQueryTask;
   private SearchItemTitleView mTitleView;
   private SearchItemDataView mFooterView;
   private ContactAndFriendSearchAdapter mAdapter;
   /**
    * Stays null until the footer is first clicked, so the resume and stop hooks skip it before
    * then.
    */
   private GroupAndPhoneSearcher mNetWorkSearch;

   @Override
   protected void findViews() {
      this.setupHeaderView();
      this.setupFooterView();
      this.mAdapter = new ContactAndFriendSearchAdapter(this);
      this.mAdapter.listener = this;
      this.mListView.setAdapter(this.mAdapter);
   }

   private void setupHeaderView() {
      this.mTitleView = new SearchItemTitleView(this);
      this.mTitleView.titleText.setText(R.string.talriria_search_section_title_contact);
      this.mTitleView.titleText.setVisibility(View.GONE);
      this.mListView.addHeaderView(this.mTitleView, (Object)null, false);
   }

   private void setupFooterView() {
      this.mFooterView = new SearchItemDataView(this, null);
      // Clicking the footer searches the network by the current filter text; the searcher is built
      // on first use and reused afterwards.
      this.mFooterView.setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View v) {
            if(ContactAndFriendSearchActivity.this.mNetWorkSearch == null) {
               ContactAndFriendSearchActivity.this.mNetWorkSearch = new GroupAndPhoneSearcher(ContactAndFriendSearchActivity.this);
            }

            ContactAndFriendSearchActivity.this.mNetWorkSearch.searchByPhone(ContactAndFriendSearchActivity.this.mFilterStr);
         }
      });
      LinearLayout layout = new LinearLayout(this);
      // The footer is wrapped in a LinearLayout before being added, and spans the full width with
      // wrap-content height (-1, -2).
      layout.addView(this.mFooterView, new LinearLayout.LayoutParams(-1, -2));
      this.mListView.addFooterView(layout);
   }

   @Override
   public void onResume() {
      super.onResume();
      // Registering only after the searcher exists means group callbacks are tied to the
      // resume/stop cycle from the first click on.
      if(this.mNetWorkSearch != null) {
         this.mNetWorkSearch.registerGroupListener();
      }

   }

   @Override
   public void onStop() {
      super.onStop();
      if(this.mNetWorkSearch != null) {
         this.mNetWorkSearch.unregisterGroupListener();
      }

   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Closes the cursor the adapter holds, if any, when the activity is destroyed.
      if(this.mAdapter != null && this.mAdapter.getCursor() != null) {
         this.mAdapter.getCursor().close();
      }

   }

   public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
   }

   @Override
   public void onScrollStateChanged(AbsListView view, int scrollState) {
      Adapter adapter = view.getAdapter();
      // The scroll state is passed on only when the list's adapter is the search adapter itself.
      if(adapter instanceof ContactAndFriendSearchAdapter) {
         ((ContactAndFriendSearchAdapter)adapter).setState(scrollState);
      }

   }

   public boolean onSearchItemLongClick(View view, ContactAndFriendSearchItem item) {
      return true;
   }

   @Override
   public void onSearchItemClick(View view, ContactAndFriendSearchItem item) {
      // The item's fields map to extras as follows: contactType becomes the uid, pinyinName the
      // formatted phone and phoneNumber the lookup key, together with contactId.
      int uid = item.contactType;
      long contactId = item.contactId;
      String formatPhone = item.pinyinName;
      String lookupKey = item.phoneNumber;
      ContactNavigator.getContactRelation(uid);
      Intent intent = new Intent(this, ContactActivity.class);
      intent.putExtra("extra_uid", uid);
      intent.putExtra("format_phone", formatPhone);
      intent.putExtra("contact_id", contactId);
      intent.putExtra("lookup_key", lookupKey);
      // The previous-page extra is set from the simple class name of the AppContext instance, and
      // is left out when there is none.
      if(AppContext.getInstance() != null) {
         intent.putExtra("EXTRA_PRE_PAGE", AppContext.getInstance().getClass().getSimpleName());
      }

      this.startActivity(intent);
   }

   public void onSearchItemHeaderClick(View view, ContactAndFriendSearchItem item) {
   }

   @Override
   public void onSearchBoxTextChanged(String filterStr) {
      this.mFilterStr = filterStr;
      if(this.mQueryTask != null && !this.mQueryTask.isCancelled()) {
         this.mQueryTask.cancel(true);
      }

      // The footer is refreshed on every change with the new text and a type of 129. It shows for
      // non-numeric text and hides for numeric text, and is also hidden below when the text is
      // empty.
      GroupItemData contactData = new GroupItemData();
      contactData.filterText = this.mFilterStr;
      contactData.type = 129;
      this.mFooterView.setContactDataItem(contactData);
      if(!PinyinUtils.isNumericKeyword(this.mFilterStr)) {
         this.mFooterView.setVisibility(View.VISIBLE);
      } else {
         this.mFooterView.setVisibility(View.GONE);
      }

      this.mEmptyView.setVisibility(View.GONE);
      // Only non-empty text runs a query; empty text clears the list and hides the footer.
      if(!TextUtils.isEmpty(filterStr)) {
         this.mQueryTask = new ContactAndFriendSearchActivity.ContactQueryTask();
         // The keyword is passed as the task's single argument, so the query uses the text as it
         // was at this moment even if mFilterStr changes later.
         this.mQueryTask.execute(new String[]{this.mFilterStr});
      } else {
         this.mAdapter.changeCursor((Cursor)null);
         this.mFooterView.setVisibility(View.GONE);
      }

   }

   final class ContactQueryTask extends AsyncTask {
      private boolean isEmptyResult = true;

      @Override
      public final Object doInBackground(Object[] params) {
         return this.queryContacts((String[])params);
      }

      @Override
      public final void onPostExecute(Object result) {
         Cursor cursor = (Cursor)result;
         // When the activity has finished, the cursor has no owner and is closed instead of shown.
         if(ContactAndFriendSearchActivity.this.isFinished()) {
            if(cursor != null) {
               cursor.close();
            }

         } else {
            // The empty view appears only for an empty result with a numeric keyword. An empty
            // non-numeric search keeps the title visible and the empty view hidden, leaving the
            // visible footer as the way to search further; for example, "abc" with no rows shows
            // the title and footer only.
            if(this.isEmptyResult && PinyinUtils.isNumericKeyword(ContactAndFriendSearchActivity.this.mFilterStr)) {
               ContactAndFriendSearchActivity.this.mTitleView.titleText.setVisibility(View.GONE);
               ContactAndFriendSearchActivity.this.mEmptyView.setVisibility(View.VISIBLE);
            } else {
               ContactAndFriendSearchActivity.this.mTitleView.titleText.setVisibility(View.VISIBLE);
               ContactAndFriendSearchActivity.this.mEmptyView.setVisibility(View.GONE);
            }

            // The keyword is stored before the cursor is swapped, so rows bound from the new
            // cursor see the matching keyword.
            ContactAndFriendSearchActivity.this.mAdapter.keyword = ContactAndFriendSearchActivity.this.mFilterStr;
            ContactAndFriendSearchActivity.this.mAdapter.changeCursor(cursor);
         }
      }

      @Override
      public final void onCancelled(Object result) {
         // A cancelled task's cursor is never shown, so it is closed here.
         Cursor cursor = (Cursor)result;
         if(cursor != null) {
            cursor.close();
         }

      }

      private Cursor queryContacts(String... params) {
         String keyword = params[0];
         // Non-numeric keywords get a "-" prefix for the search_pinyin and search_remark_pinyin
         // columns only (%2$s). For example, "zh" becomes '%-zh%' there and '%zh%' elsewhere,
         // while "138" stays '%138%' in both.
         String pinyinKeyword = keyword;
         // the pinyin columns are matched with a "-" prefix unless the keyword is numeric
         if(!PinyinUtils.isNumericKeyword(keyword)) {
            pinyinKeyword = "-" + keyword;
         }

         // sqlEscapeString adds the surrounding single quotes, so each %n$s placeholder in the SQL
         // becomes a complete quoted LIKE pattern with substring wildcards.
         String escapedKeyword = DatabaseUtils.sqlEscapeString("%" + keyword + "%");
         String escapedPinyinKeyword = DatabaseUtils.sqlEscapeString("%" + pinyinKeyword + "%");
         CallDatabaseFactory.init(ContactAndFriendSearchActivity.this);
         SQLiteDatabase database = CallDatabaseFactory.getDatabase();
         String ownPhone = ContactManager.getInstance().getOwnPhone();
         String ownPhoneArg = ownPhone;
         // With no known own phone, the literal '' is used, so the format_phone <> and phone <>
         // filters then exclude only empty phone values.
         if(ownPhone == null) {
            ownPhoneArg = "\'\'";
         } else {
            ownPhoneArg = DatabaseUtils.sqlEscapeString(ownPhone);
         }

         long startTime = SystemClock.uptimeMillis();
         // Unions three selects. The first takes phonebook rows whose linked primary data id
         // equals their data id. The second takes rows with a null linked primary data id, grouped
         // by contact_id. The third takes friends (friend = 1, blocked = 0) from contacts_info
         // that have no phonebook row for their phone. Each CASE gives the first matching column's
         // rank as match_type, so a name hit ranks 2 even if the phone also matches. Phone hits
         // count only when type is null or not 1, and for friends only with show_phone = 1.
         // Sorting by type then match_type puts both phonebook parts (65) before friends (193).
         String sql = "SELECT t1._id AS _id, coalesce(t1.uid, t2.uid) AS uid, t1.contact_id AS contact_id,  t1.lookup_key AS lookup_key, t1.phone AS phone,  t1.name AS name, t2.name AS user_name, t1.format_phone AS phones,  (case when t2.head_icon_url is null then '#' else t2.head_icon_url end) AS head_icon_url, (case when t2.gender is null then '#' else t2.gender end ) AS gender, t1.company AS p_company, t2.company AS u_company, t2.remark AS remark,  t1.search_pinyin AS search_pinyin, t1.pinyin2 AS pinyin2, t2.search_remark_pinyin AS search_remark_pinyin,  t2.remark_pinyin2 AS remark_pinyin2, t2.huanju_id AS huanju_id, t1.position AS p_title, t2.post AS u_title,  t2.search_pinyin AS user_name_search_pinyin, t2.pinyin2 AS user_name_pinyin2, 65 AS type, ( CASE  WHEN t1.name LIKE %1$s THEN 2 WHEN t1.search_pinyin LIKE %2$s THEN 6 WHEN t1.pinyin2 LIKE %1$s THEN 9 WHEN (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) THEN 14 WHEN t1.company LIKE %1$s THEN 15 WHEN t1.position LIKE %1$s THEN 17 WHEN t2.name LIKE %1$s THEN 3 WHEN t2.search_pinyin LIKE %2$s THEN 7 WHEN t2.pinyin2 LIKE %1$s THEN 10 WHEN t2.remark LIKE %1$s THEN 1 WHEN t2.search_remark_pinyin LIKE %2$s THEN 5 WHEN t2.remark_pinyin2 LIKE %1$s THEN 8 WHEN t2.huanju_id LIKE %1$s THEN 4 WHEN t2.company LIKE %1$s THEN 16 WHEN t2.post LIKE %1$s THEN 18 END ) AS match_type,  t2.vip AS vip, t2.vip_expire_date  FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone WHERE  t1.raw_contact_id = t1.linked_raw_contact_id AND  t1.linked_primary_data_id = t1.data_id AND  t1.format_phone <> %3$s AND ( t1.name LIKE %1$s OR  t1.search_pinyin LIKE %2$s OR  t1.pinyin2 LIKE %1$s OR  (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) OR  t1.company LIKE %1$s OR  t1.position LIKE %1$s OR  t2.name LIKE %1$s OR  t2.search_pinyin LIKE %2$s OR  t2.pinyin2 LIKE %1$s OR  t2.remark LIKE %1$s OR  t2.search_remark_pinyin LIKE %2$s OR  t2.remark_pinyin2 LIKE %1$s OR  t2.huanju_id LIKE %1$s OR  t2.company LIKE %1$s OR  t2.post LIKE %1$s)  UNION ALL  SELECT t1._id AS _id, coalesce(t1.uid, t2.uid) AS uid, t1.contact_id AS contact_id,  t1.lookup_key AS lookup_key, t1.phone AS phone,  t1.name AS name, t2.name AS user_name, t1.format_phone AS phones,  (case when t2.head_icon_url is null then '#' else t2.head_icon_url end) AS head_icon_url, (case when t2.gender is null then '#' else t2.gender end ) AS gender, t1.company AS p_company, t2.company AS u_company, t2.remark AS remark,  t1.search_pinyin AS search_pinyin, t1.pinyin2 AS pinyin2, t2.search_remark_pinyin AS search_remark_pinyin,  t2.remark_pinyin2 AS remark_pinyin2, t2.huanju_id AS huanju_id, t1.position AS p_title, t2.post AS u_title,  t2.search_pinyin AS user_name_search_pinyin, t2.pinyin2 AS user_name_pinyin2, 65 AS type, ( CASE  WHEN t1.name LIKE %1$s THEN 2 WHEN t1.search_pinyin LIKE %2$s THEN 6 WHEN t1.pinyin2 LIKE %1$s THEN 9 WHEN (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) THEN 14 WHEN t1.company LIKE %1$s THEN 15 WHEN t1.position LIKE %1$s THEN 17 WHEN t2.name LIKE %1$s THEN 3 WHEN t2.search_pinyin LIKE %2$s THEN 7 WHEN t2.pinyin2 LIKE %1$s THEN 10 WHEN t2.remark LIKE %1$s THEN 1 WHEN t2.search_remark_pinyin LIKE %2$s THEN 5 WHEN t2.remark_pinyin2 LIKE %1$s THEN 8 WHEN t2.huanju_id LIKE %1$s THEN 4 WHEN t2.company LIKE %1$s THEN 16 WHEN t2.post LIKE %1$s THEN 18 END ) AS match_type, t2.vip AS vip, t2.vip_expire_date AS expire_date  FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone WHERE  t1.raw_contact_id = t1.linked_raw_contact_id AND  t1.linked_primary_data_id IS null AND  t1.format_phone <> %3$s AND ( t1.name LIKE %1$s OR  t1.search_pinyin LIKE %2$s OR  t1.pinyin2 LIKE %1$s OR  (t1.phone LIKE %1$s AND (t2.type is null OR t2.type <> 1)) OR  t1.company LIKE %1$s OR  t1.position LIKE %1$s OR  t2.name LIKE %1$s OR  t2.search_pinyin LIKE %2$s OR  t2.pinyin2 LIKE %1$s OR  t2.remark LIKE %1$s OR  t2.search_remark_pinyin LIKE %2$s OR  t2.remark_pinyin2 LIKE %1$s OR  t2.huanju_id LIKE %1$s OR  t2.company LIKE %1$s OR  t2.post LIKE %1$s)  GROUP BY contact_id  UNION ALL  SELECT t1._id AS _id, t1.uid AS uid, 0 AS contact_id, null AS lookup_key, t1.phone AS phone,  null AS name, t1.name AS user_name, null AS phones,  t1.head_icon_url AS head_icon_url, t1.gender AS gender, null AS p_company, t1.company AS u_company, t1.remark AS remark, null AS search_pinyin,  null AS pinyin2, t1.search_remark_pinyin AS search_remark_pinyin, t1.remark_pinyin2 AS remark_pinyin2,  t1.huanju_id AS huanju_id, null AS p_title, t1.post AS u_title,  t1.search_pinyin AS user_name_search_pinyin, t1.pinyin2 AS user_name_pinyin2, 193 AS type, ( CASE  WHEN t1.remark LIKE %1$s THEN 1 WHEN t1.name LIKE %1$s THEN 3 WHEN t1.search_remark_pinyin LIKE %2$s THEN 5 WHEN t1.search_pinyin LIKE %2$s THEN 7 WHEN t1.remark_pinyin2 LIKE %1$s THEN 8 WHEN t1.pinyin2 LIKE %1$s THEN 10 WHEN ( t1.phone LIKE %1$s AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) THEN 14 WHEN t1.huanju_id LIKE %1$s THEN 4 WHEN t1.company LIKE %1$s THEN 16 WHEN t1.post LIKE %1$s THEN 18 END ) AS match_type, t1.vip AS vip, t1.vip_expire_date AS expire_date  FROM contacts_info AS t1 WHERE t1.friend = 1 AND NOT EXISTS (SELECT * FROM sub_phonebook AS t2 WHERE t2.raw_contact_id = linked_raw_contact_id AND t1.phone = t2.format_phone) AND t1.blocked = 0 AND  t1.phone <> %3$s AND (  t1.remark LIKE %1$s OR  t1.name LIKE %1$s OR  t1.search_remark_pinyin LIKE %2$s OR  t1.search_pinyin LIKE %2$s OR  t1.remark_pinyin2 LIKE %1$s OR  t1.pinyin2 LIKE %1$s OR  ( t1.phone LIKE %1$s AND t1.show_phone = 1 AND (t1.type is null OR t1.type <> 1)) OR  t1.company LIKE %1$s OR  t1.huanju_id LIKE %1$s OR  t1.post LIKE %1$s  )  ORDER BY type, match_type";
         // Argument order follows the positional placeholders: %1$s is the plain pattern, %2$s the
         // pinyin pattern and %3$s the own-phone value.
         Object[] args = new Object[]{escapedKeyword, escapedPinyinKeyword, ownPhoneArg};
         Cursor cursor = database.rawQuery(String.format(sql, args), (String[])null);
         // isEmptyResult is cleared only when the first row exists; onPostExecute reads it after
         // this method returns.
         if(cursor != null && cursor.moveToFirst()) {
            this.isEmptyResult = false;
         }

         // A timing record with the row count and elapsed milliseconds is written only when
         // DebugFlags.enabled is false.
         if(!DebugFlags.enabled && cursor != null) {
            PerformanceCounter.getInstance().writeRecord("搜索好友和联系人", cursor.getCount(), SystemClock.uptimeMillis() - startTime);
         }

         return cursor;
      }

      @Override
      public final String getTaskName() {
         return "Contact Search";
      }
   }
}
