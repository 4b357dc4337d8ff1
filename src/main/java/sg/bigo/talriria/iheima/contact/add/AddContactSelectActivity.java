/*
 * Shows the phone book as a contact picker and hands the chosen contact, with a phone number from
 * the intent, to PhoneBookContactSettingActivity before closing. Data comes from the call database
 * in two ways: QueryTask loads the full list with section header rows for the alphabet index, and
 * FilterTask runs a LIKE search while search text is present. Both tasks fill the shared
 * ContactAdapter. mSearchText is the shared state that decides which query reloadData and the task
 * results use. Content observers, the activation-code callback and every onResume call reloadData
 * so the list follows database changes.
 */
package sg.bigo.talriria.iheima.contact.add;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.contact.ContactAdapter;
import sg.bigo.talriria.iheima.contact.YYContactListView;
import sg.bigo.talriria.iheima.settings.PhoneBookContactSettingActivity;
import sg.bigo.talriria.iheima.settings.WebPageActivity;
import sg.bigo.talriria.iheima.widget.AlphabetBar;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.contacts.cache.ActivationCodeCallback;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.util.AsyncTask;

/**
 * Also acts as click, touch, item-click, search-text and contact-load listener for its own views
 * and for the ContactManager and ActivationCodeCallback singletons.
 */
public class AddContactSelectActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
        YYContactListView.SearchTextListener, ContactManager.ContactListener, ActivationCodeCallback.Listener {
    private static final String TAG = "AddContactSelectActivity";
    private MutilWidgetRightTopbar mContactTopbar;
    private ContactAdapter mAdapter;
    private YYContactListView mListView;
    private View mProgressView;
    private RelativeLayout mEmptyLayout;
    private TextView mEmptyTipBig;
    private TextView mEmptyTipSmall;
    private Button mBtnEmptyGuide;
    private ImageView mImgEmptyWarn;
    private TextView mProgressTv;
    private ViewStub mEmptyStub;
    private TextView mFloatView;
    /**
     * Current search text; empty or null means the full indexed list is shown, otherwise filtered
     * results.
     */
    private String mSearchText;
    /**
     * Last started search, kept so a newer keystroke can cancel it before starting another.
     */
    private FilterTask mFilterTask;
    private RelativeLayout mTopbarRightLayout;
    /**
     * Passed through unchanged to PhoneBookContactSettingActivity whichever way the user leaves
     * this screen.
     */
    private String mNewPhoneNum;

    private InputMethodManager imm;
    public static final String EXTRA_NEW_PHONE_NUM = "new_phone_num";

    /**
     * Loads the full list via SQL, which returns one header row per section (type 0) plus one row
     * per contact (type 2), sorted so each header comes just before its contacts.
     */
    final class QueryTask extends AsyncTask {
        private long startTime;

        @Override
        public final String getTaskName() {
            return "AddContactSelectActivity##QueryTask";
        }

        @Override
        public final void onPreExecute() {
            startTime = System.currentTimeMillis();
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // The same myPhone is bound to both placeholders, so the user's own number is left out
            // of the header rows and the contact rows alike.
            CallDatabaseFactory.init(AddContactSelectActivity.this);
            SQLiteDatabase db = CallDatabaseFactory.getDatabase();
            String myPhone = ContactManager.getInstance().getMyPhone();
            // rawQuery does not accept null bind arguments, so a missing own number is replaced
            // before binding.
            if (myPhone == null) {
                myPhone = "";
            }
            // In SQL, contacts whose pinyin starts with A to Z get that letter as section, blocked
            // ones get ']' and the rest get '['. For example, initials '1' and '#' both map to
            // '[', and the outer GROUP BY merges them into one header. Ordering by block first
            // puts every blocked contact after all unblocked rows.
            Cursor cursor = db.rawQuery(SQL, new String[]{myPhone, myPhone});
            List<ContactAdapter.ContactRow> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(new ContactAdapter.ContactRow(cursor));
            }
            cursor.close();
            return list;
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void onPostExecute(Object result) {
            List<ContactAdapter.ContactRow> list = (List<ContactAdapter.ContactRow>) result;
            // startTime is reused here to hold the elapsed milliseconds for the log line.
            startTime = System.currentTimeMillis() - startTime;
            Logger.w("AllContactFragment", "Query all contact cost: " + startTime);

            if (isCancelled()) {
                return;
            }

            if (AddContactSelectActivity.this == null || AddContactSelectActivity.this.isFinishing()) {
                return;
            }

            // If the user began typing while this query ran, the filter results own the list, so
            // this result is dropped and only the spinner is hidden.
            if (!TextUtils.isEmpty(mSearchText)) {
                mProgressView.setVisibility(View.GONE);
                return;
            }

            mListView.setIndexBarEnabled(true);
            // With no contacts the search bar is hidden and the top-bar button is shown, so the
            // user can still continue to the settings screen without choosing a contact.
            if (list.size() == 0) {
                showEmptyView(true);
                mListView.setSearchBarVisibility(View.INVISIBLE);
                mTopbarRightLayout.setVisibility(View.VISIBLE);

            } else {
                showEmptyView(false);
                mListView.setSearchBarVisibility(View.VISIBLE);
                mTopbarRightLayout.setVisibility(View.GONE);
            }

            mAdapter.setContacts(list);
            mProgressView.setVisibility(View.GONE);
        }

    }

    /**
     * Searches name, both pinyin columns, phone and company for the current text and ranks the
     * hits; rows come back without section headers, so the index bar is turned off.
     */
    final class FilterTask extends AsyncTask {
        @Override
        public final String getTaskName() {
            return "AddContactSelectActivity##FilterTask";
        }

        @Override
        public final Object doInBackground(Object[] params) {
            AddContactSelectActivity activity = AddContactSelectActivity.this;
            // Reads mSearchText at run time, so a task started earlier still searches the newest
            // text if it changed before this point.
            String searchText = activity.mSearchText;
            String myPhone = ContactManager.getInstance().getMyPhone();
            // The own number is inlined as a quoted literal rather than bound, and a null number
            // becomes an empty quoted literal.
            String escapedPhone = myPhone == null ? "''" : DatabaseUtils.sqlEscapeString(myPhone);
            // sqlEscapeString wraps the value in single quotes and doubles any quote inside, so
            // the pattern can be put straight into the SQL text.
            String pattern = DatabaseUtils.sqlEscapeString("%" + searchText + "%");
            // match_type gives the first column that matched: name 0, pinyin1 1, pinyin2 2, phone
            // 3, company 4. Searching "li" puts a contact named "Li Lei" (0) ahead of one matched
            // only by company (4), while blocked contacts still sort after all unblocked ones.
            String sql = String.format(" SELECT t1._id AS _id, t1.contact_id AS contact_id, t2.uid AS uid, t1.name AS name, (CASE WHEN t2.blocked = 1 THEN 1 ELSE 0 END) AS block, NULL AS section_name, 2 AS type, t1.pinyin1 AS pinyin, t1.company AS company, t1.lookup_key AS lookup_key, group_concat(t1.format_phone) AS phones, (CASE WHEN t1.name LIKE %s then 0 WHEN t1.pinyin1 LIKE %s then 1 WHEN t1.pinyin2 LIKE %s then 2 WHEN t1.phone LIKE %s then 3 WHEN t1.company LIKE %s then 4 END) as match_type FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t2.friend=1 AND t1.format_phone = t2.phone WHERE format_phone <> %s AND (t1.name LIKE %s OR t1.pinyin1 LIKE %s  OR t1.pinyin2 like %s OR t1.phone like %s OR t1.company like %s)  AND t1.linked_raw_contact_id = t1.raw_contact_id  GROUP BY contact_id  ORDER BY block, match_type, pinyin ",
                    pattern, pattern, pattern, pattern, pattern, escapedPhone, pattern, pattern, pattern, pattern, pattern);
            Logger.i("FilterCommonContactHelper", "talriria_search phone book contact:".concat(String.valueOf(sql)));
            CallDatabaseFactory.init(activity);
            Cursor cursor = CallDatabaseFactory.getDatabase().rawQuery(sql, null);
            List<ContactAdapter.ContactRow> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                list.add(new ContactAdapter.ContactRow(cursor));
            }
            cursor.close();
            Logger.i("FilterCommonContactHelper", "talriria_search phone book contact result size:" + list.size());
            if (cursor != null) {
                cursor.close();
            }
            return list;
        }

        @Override
        @SuppressWarnings("unchecked")
        public final void onPostExecute(Object result) {
            List<ContactAdapter.ContactRow> list = (List<ContactAdapter.ContactRow>) result;

            if (isCancelled()) {
                return;
            }

            if (AddContactSelectActivity.this == null || AddContactSelectActivity.this.isFinishing()){
                return;
            }

            mListView.setIndexBarEnabled(false);
            mAdapter.setContacts(list);

            // The list view shows a no-results message when the search matched nothing and clears
            // it otherwise.
            if (mAdapter.getCount() == 0) {
                mListView.setEmptyView(AppContext.getContext().getString(R.string.talriria_no_search_results));
            } else {
                mListView.setEmptyView("");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_add_phone_to_contact);
        // May be null when the caller did not supply it; it is forwarded as is.
        mNewPhoneNum = getIntent().getStringExtra(EXTRA_NEW_PHONE_NUM);

        mAdapter = new ContactAdapter(this);
        // Row clicks come back to onItemClick through this field.
        mAdapter.onItemClickListener = this;

        View rightView = LayoutInflater.from(this).inflate(R.layout.talriria_topbar_right_imageview, null);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mContactTopbar = (MutilWidgetRightTopbar) findViewById(R.id.add_phone_to_contact_topbar);
        mContactTopbar.setTitle(R.string.talriria_contact_choice_title);
        mContactTopbar.setOnTouchListener(this);
        mContactTopbar.addRightView(rightView, true);
        mTopbarRightLayout = (RelativeLayout) rightView.findViewById(R.id.right_single_layout);
        mTopbarRightLayout.setOnClickListener(this);
        mListView = (YYContactListView) findViewById(R.id.contact_list);
        mProgressView = findViewById(R.id.progress_container);
        mEmptyStub = (ViewStub) findViewById(R.id.vstub_empty_tip);
        mProgressTv = (TextView) findViewById(R.id.tv_progress);
        mFloatView = (TextView) findViewById(R.id.tv_float);
        mListView.setIndexBarEnabled(true);
        mListView.setAdapter(mAdapter);
        mListView.setOnsearchTextChangeListener(this);
        // While the finger is on the alphabet bar, the floating view shows the section's letter
        // and hides again on release or for a section with no name.
        mListView.alphabetBar.setOnSectionChangedListener(new AlphabetBar.OnSectionChangedListener() {

            @Override
            public void onSectionReleased() {
                mFloatView.setVisibility(View.GONE);
            }

            @Override
            public void onSectionChanged(int section) {
                String text = mAdapter.getSectionName(section);
                if (StringUtils.isEmpty(text)) {
                    mFloatView.setVisibility(View.GONE);
                } else {
                    mFloatView.setVisibility(View.VISIBLE);
                    mFloatView.setText(text);
                }

            }
        });
        mListView.listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ContactAdapter adapter = mAdapter;
                // State 0 is SCROLL_STATE_IDLE; the adapter keeps the latest state.
                adapter.scrollState = scrollState;
                // Refresh the rows once scrolling has come to rest
                if (adapter.scrollState == 0) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Changes to either the contact info table or the phone book table trigger a reload
        // through mReloadObserver.
        getContentResolver().registerContentObserver(ContactProvider.ContactInfoTable.CONTENT_URI, false, mReloadObserver);
        getContentResolver().registerContentObserver(ContactProvider.PhoneBookTable.CONTENT_URI, false, mReloadObserver);

        // Matched by the removal in onDestroy so the singleton does not keep this activity after
        // it is destroyed.
        ActivationCodeCallback.getInstance().listeners.add(this);

    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // Runs after onCreate, because it uses the top bar set up there.
        mContactTopbar.setShowConnectionEnabled(true);
        mContactTopbar.refreshConnectionState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the settings screen with only the new number and no contact id, then closes
            // the picker.
            case R.id.right_single_layout:
                Intent intent = new Intent(this, PhoneBookContactSettingActivity.class);
                intent.putExtra(EXTRA_NEW_PHONE_NUM, mNewPhoneNum);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }

    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mContactTopbar) {
            hideKeyboard();
        }
        // Returning false leaves the touch unconsumed, so the top bar still handles it after the
        // keyboard is hidden.
        return false;
    }

    /**
     * Gets the input method service again if the field is still null, and hides the soft keyboard
     * for the top bar's window.
     */
    private void hideKeyboard() {
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }

        if (imm != null && mContactTopbar != null) {
            imm.hideSoftInputFromWindow(mContactTopbar.getWindowToken(), 0);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The list is requeried on every resume, so changes made on other screens show up.
        reloadData();
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations from onCreate and the callback listener before the activity
        // goes away.
        getContentResolver().unregisterContentObserver(mReloadObserver);

        ActivationCodeCallback.getInstance().listeners.remove(this);
        super.onDestroy();
    }

    /**
     * With search text present it reruns the search instead of the full query. The recursion stops
     * because onSearchTextChange calls back here only when the text is empty.
     */
    private void reloadData() {
        if (!TextUtils.isEmpty(mSearchText)) {
            onSearchTextChange(mSearchText);
            return;
        }
        QueryTask mQueryTask = new QueryTask();
        mQueryTask.execute(new Void[0]);
    }

    /**
     * Each change cancels a search that has not finished, so a slower earlier search cannot
     * overwrite newer results; cancelled tasks also return early in onPostExecute.
     */
    @Override
    public void onSearchTextChange(String search) {
        mSearchText = search;

        if (mFilterTask != null && mFilterTask.getStatus() != AsyncTask.Status.FINISHED) {
            mFilterTask.cancel(true);
            Logger.i(TAG, "Cancel Filter Task");
        }

        // Clearing the search brings back the full indexed list via QueryTask.
        if (TextUtils.isEmpty(mSearchText)) {
            reloadData();
        } else {
            mFilterTask = new FilterTask();
            mFilterTask.execute(new Void[0]);
        }
    }

    /**
     * Only rows of this adapter within range are handled; the chosen contact id and the new number
     * go to the settings screen, and the picker closes.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        if (adapter == mAdapter && position >= 0 && position < mAdapter.getCount()) {
            ContactAdapter.ContactRow row = (ContactAdapter.ContactRow) mAdapter.getItem(position);
            long contactId = row.contactId;
            // A row with contact id 0 is resolved through ContactManager using the row's extra
            // value.
            if (contactId == 0) {
                contactId = ContactManager.getInstance().lookupContactId(row.extra);
            }

            Intent intent = new Intent(this, PhoneBookContactSettingActivity.class);
            intent.putExtra("contact_id", contactId);
            intent.putExtra(EXTRA_NEW_PHONE_NUM, mNewPhoneNum);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The empty-state stub is inflated only the first time it must be shown; a hide request before
     * that returns at once, as there is nothing to hide.
     */
    private void showEmptyView(boolean show) {
        if (mEmptyLayout == null) {
            if (!show) {
                return;
            }

            mEmptyLayout = (RelativeLayout) mEmptyStub.inflate();
            mEmptyTipBig = (TextView) findViewById(R.id.tv_no_contacts_big);
            mEmptyTipSmall = (TextView) findViewById(R.id.tv_no_contacts_small);
            mBtnEmptyGuide = (Button) findViewById(R.id.btn_no_contacts_guide);
            mImgEmptyWarn = (ImageView) findViewById(R.id.img_no_contacts_warn);
        }

        if (show) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            // Hides the index bar while the empty state is up; QueryTask turns it back on before
            // its next result.
            mListView.setIndexBarEnabled(false);
        } else {
            mEmptyLayout.setVisibility(View.GONE);
        }

        // The texts and icons are reset on every call, even when hiding, so they are always ready
        // once the layout exists.
        mEmptyTipBig.setText(R.string.talriria_contacts_read_empty);
        // The guide button appears only when MyApplication reports svc debug enabled; otherwise it
        // keeps its layout default.
        if (MyApplication.isSvcDebugEnabled()) {
            mEmptyTipSmall.setText(R.string.talriria_contacts_read_empty_guide_miui);
            mBtnEmptyGuide.setVisibility(View.VISIBLE);
            mBtnEmptyGuide.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    goReadContactGuide();
                }
            });
        }
        mEmptyTipSmall.setVisibility(View.VISIBLE);
        mImgEmptyWarn.setVisibility(View.VISIBLE);
    }

    /**
     * Opens WebPageActivity with a tutorial address and title passed as extras.
     */
    private void goReadContactGuide() {
        Intent intent = new Intent(this, WebPageActivity.class);
        intent.putExtra("tutorial_url", "http://www.help-site.example/tutorial/authorization.html");
        intent.putExtra("tutorial_title",
                getString(R.string.talriria_block_contacts_tutorial_title));
        startActivity(intent);
    }

    public void onFriendLoaded() {

        // Posted to mUIHandler so reloadData and the view updates it starts run on that handler's
        // thread.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                reloadData();
                Logger.i(TAG, "onFriendLoaded, reload data");
            }
        });

    }

    @Override
    public void onStrangerLoadCompleted() {
        // Same reload as onFriendLoaded, posted to the handler for the same reason.
        mUIHandler.post(new Runnable() {
            @Override
            public void run() {
                reloadData();
                Logger.i(TAG, "onFriendLoaded, reload data");
            }
        });
    }

    /**
     * Delivers its callbacks on mUIHandler and reloads the list whenever an observed table
     * changes.
     */
    private ContentObserver mReloadObserver = new ContentObserver(mUIHandler) {

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Sends the URI variant to the one-argument version so both callback forms reload the
            // same way.
            onChange(selfChange);
        }

        @Override
        public void onChange(boolean selfChange) {

            // Clears the adapter's uid cache before the reload so it is not reused after the data
            // changed.
            mAdapter.contactUidMap.clear();
            reloadData();
        }
    };


    // One header row per section letter, followed by the contact rows, sorted together
    private static final String SQL = " SELECT _id, NULL AS contact_id, NULL AS uid, NULL AS name, 0 AS block, (CASE WHEN section_name >= 'A' AND section_name <= 'Z' THEN section_name WHEN section_name = ']' THEN ']' ELSE '[' END) AS section_name, 0 AS type, NULL AS pinyin, NULL AS company , NULL AS lookupkey, NULL AS phones FROM (SELECT _id, SUBSTR(pinyin1, 1, 1) AS section_name FROM sub_phonebook WHERE format_phone <> ? AND linked_raw_contact_id = raw_contact_id GROUP BY section_name) GROUP BY section_name UNION ALL SELECT t1._id AS _id, t1.contact_id AS contact_id, t2.uid AS uid, t1.name AS name, (CASE WHEN t2.blocked = 1 THEN 1 ELSE 0 END) AS block, (CASE WHEN t2.blocked = 1 THEN ']' WHEN SUBSTR(t1.pinyin1, 1, 1) >= 'A' AND SUBSTR(t1.pinyin1, 1, 1) <= 'Z' THEN SUBSTR(t1.pinyin1, 1, 1) ELSE '[' END) AS section_name, 2 AS type, t1.pinyin1 AS pinyin, t1.company AS company, t1.lookup_key AS lookup_key, group_concat(t1.format_phone) AS phones FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t2.friend=1 AND t1.format_phone = t2.phone WHERE format_phone <> ? AND t1.linked_raw_contact_id = t1.raw_contact_id GROUP BY contact_id ORDER BY block, section_name, type, pinyin";
}
