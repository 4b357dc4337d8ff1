/*
 * Shows the user's blocked contacts and reloads that list when it may have changed. A reload runs
 * LoadBlacklistTask. Its background step calls loadBlacklist to read the blocked contacts into a
 * new list stored in mContacts. Its post step calls setAdapterItems, which gives that list to the
 * adapter and switches between the list and the empty text. Reloads start in onYYCreate, on any
 * change under the contacts content URI through an observer registered in onCreate and removed in
 * onDestroy, and whenever a result comes back from ChatHistoryChooseActivity. The header buttons
 * and the top bar button open the screens that choose people to block.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.chat.BlackListChooseActivity;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.AsyncTask;

public class BlacklistActivity extends BaseActivity implements View.OnClickListener {
    private MutilWidgetRightTopbar mTopbar;
    private ListView                       mListView;
    private BlacklistAdapter               mBlacklistAdapter;
    private TextView                       mEmptyTextView;

    /**
     * Filled by loadBlacklist inside LoadBlacklistTask, then handed to the adapter in
     * onPostExecute. Every reload replaces it with a freshly filled list, one reload at a time, so
     * the last list read is the last one set.
     */
    private volatile List<SimpleContactStruct> mContacts     = new ArrayList<SimpleContactStruct>();
    /**
     * Filled only by filterList; setAdapterItems always shows mContacts, never this list.
     */
    private List<SimpleContactStruct>      mSearchResultList = new ArrayList<SimpleContactStruct>();
    private View                           mAddFromContact;
    private View                           mAddFromStranger;
    private InputMethodManager             imm;

    /**
     * Built with mUIHandler, so the framework posts onChange through that handler instead of
     * calling it on the thread that reported the change.
     */
    private ContentObserver                mObserver         = new ContentObserver(mUIHandler) {

                                                                 @Override
                                                                 public void onChange(boolean selfChange, Uri uri) {
                                                                     // The two-argument form forwards to the one-argument
                                                                     // form, so a change triggers exactly one reload
                                                                     // whichever callback the platform uses.
                                                                     onChange(selfChange);
                                                                 }

                                                                 @Override
                                                                 public void onChange(boolean selfChange) {
                                                                     super.onChange(selfChange);
                                                                     // Each change starts its own task, so a burst of
                                                                     // changes can queue several reloads. loadBlacklist
                                                                     // is synchronized and runs them one at a time.
                                                                     reloadBlackList();
                                                                 }

                                                             };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_add_black_from_contact) {
            Intent intent = new Intent(this, BlackListChooseActivity.class);
            // Both header buttons open the same chooser; this flag is true only for the "from
            // contact" button and false for the "from stranger" one.
            intent.putExtra("isFromAddBlackList", true);
            startActivity(intent);
        } else if (id == R.id.button_add_black_from_stranger) {
            Intent intent = new Intent(this, BlackListChooseActivity.class);
            intent.putExtra("isFromAddBlackList", false);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_user_blacklist);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        performTopBar();
        mEmptyTextView = (TextView) findViewById(R.id.blacklist_empty);
        mListView = (ListView) findViewById(R.id.list_blacklist);
        performListViewHeader();
        mBlacklistAdapter = new BlacklistAdapter(this);
        mListView.setAdapter(mBlacklistAdapter);
        // Descendant notification is on, so a change to any URI under the contacts URI reloads the
        // list. onDestroy must unregister this observer.
        getContentResolver().registerContentObserver(ContactProvider.Contacts.CONTENT_URI, true, mObserver);

        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "141");
        BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", params);
    }

    @Override
    public void onResume() {
        super.onResume();
        HiidoController.INSTANCE.reportReg(StatConstants.DEFAULT, "yy_view_BlackList", null, null);
    }

    private void reloadBlackList() {
        // The empty array is ignored, because doInBackground takes its input from this activity
        // and not from params.
        new LoadBlacklistTask().execute(new Void[] {});
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        // The first load of the list happens here, not in onCreate.
        reloadBlackList();
        mTopbar.refresh();
        try {
            // Both callbacks are empty, so this request's outcome is not used here; the list on
            // screen comes only from the local reloads.
            UserOutlet.getBlackList(new ResultListener() {

                @Override
                public IBinder asBinder() {
                    return null;
                }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(int code) {

                }
            });
        } catch (YYServiceUnboundException e) {
            // If the service is not bound, only the stack trace is printed; the local reload above
            // has already been started.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops change notifications from reloading an activity that has been
        // destroyed.
        getContentResolver().unregisterContentObserver(mObserver);
    }

    private void performTopBar() {
        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_setting_blacklist);
        // The inflated button is added to the top bar. Its click opens the chat history chooser
        // for a result, which triggers a reload when it returns.
        ImageButton callLogButton = (ImageButton) View.inflate(this, R.layout.talriria_topbar_right_multi_call_widget, null);
        callLogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	onAddBlacklist();
            }
        });
        mTopbar.addRightWidget(callLogButton, true);
    }

    private void performListViewHeader() {
        mAddFromContact = findViewById(R.id.button_add_black_from_contact);
        mAddFromStranger = findViewById(R.id.button_add_black_from_stranger);
        mAddFromContact.setOnClickListener(this);
        mAddFromStranger.setOnClickListener(this);
    }

    /**
     * Synchronized, so concurrent tasks read one at a time. Each call builds a new list and
     * replaces the reference instead of changing the old list. A null or empty result becomes an
     * empty list, so mContacts is never set to null.
     */
    private synchronized void loadBlacklist() {
        List<SimpleContactStruct> list = ContactInfoUtils.getBlockedContacts(this);
        List<SimpleContactStruct> contacts = new ArrayList<SimpleContactStruct>();
        if (list != null && !list.isEmpty()) {
            contacts.addAll(list);
        }
        mContacts = contacts;

    }

    private void setAdapterItems() {
        mBlacklistAdapter.setContacts(mContacts);
        // mContacts is created non-null and loadBlacklist only ever assigns it a new list, so the
        // isEmpty call runs safely before the null test. With 0 contacts the empty text shows and
        // the list hides; with 1 or more it is the other way round.
        if (!mContacts.isEmpty() && mContacts != null) {
            mEmptyTextView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mEmptyTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Upper-cases a non-null filter, keeps each contact whose matches accepts it, copies those
     * into mSearchResultList, then refreshes the adapter.
     */
    private void filterList(String filterStr) {
        if (filterStr != null) {
            filterStr = filterStr.toUpperCase();
        }
        List<SimpleContactStruct> filterList = new ArrayList<SimpleContactStruct>();
        for (SimpleContactStruct c : mContacts) {
            if (c.matches(filterStr)) {
                filterList.add(c);
            }
        }
        mSearchResultList.clear();
        mSearchResultList.addAll(filterList);
        setAdapterItems();
    }

    private void onAddBlacklist() {
        Intent intent = new Intent(this, ChatHistoryChooseActivity.class);
        // Request code 0. onActivityResult ignores the request and result codes, so the list
        // reloads even when the chooser is cancelled.
        this.startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        reloadBlackList();
    }

    /**
     * The list is passed to onPostExecute through mContacts, not through the task's result, which
     * is always null.
     */
    final class LoadBlacklistTask extends AsyncTask {
        /**
         * getTaskName returns this simple class name, "LoadBlacklistTask".
         */
        private final String taskName = LoadBlacklistTask.class.getSimpleName();

        @Override
        public final String getTaskName() {
            return taskName;
        }

        @Override
        public final void onPostExecute(Object result) {
            setAdapterItems();
        }

        @Override
        public final Object doInBackground(Object[] params) {
            loadBlacklist();
            return null;
        }

    }
}
