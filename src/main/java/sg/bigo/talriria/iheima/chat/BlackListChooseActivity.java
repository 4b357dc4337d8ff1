/*
 * The screen either hands off to ChatHistoryChooseActivity or shows its own friend list. When the
 * service is ready, onYYCreate fills the contacts and their display names in parallel. onItemClick
 * maps a tapped row back to its contact and shows a confirmation. The positive button starts
 * updateBlackList through UserOutlet. Its result listener moves back to the UI thread, hides the
 * progress, and then either finishes with RESULT_OK or shows a failure alert.
 */
package sg.bigo.talriria.iheima.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.settings.ChatHistoryChooseActivity;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.service.ResultListener;

/**
 * Picks a peer to add to the blacklist. isFromAddBlackList true: the friends (official accounts
 * and peers already blocked left out); false: the strangers, whose one-to-one chats
 * ChatHistoryChooseActivity lists. A tap asks for confirmation and then blocks the uid.
 */
public class BlackListChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * mContacts is kept index-aligned with the rows of mAdapter: both are cleared and appended
     * together in onYYCreate, so a row position in onItemClick picks the contact that row shows.
     */
    private final List<SimpleContactStruct> mContacts = new ArrayList<SimpleContactStruct>();
    private ArrayAdapter<String> mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra defaults to true, so an intent without it shows the friend list here.
        if (!getIntent().getBooleanExtra("isFromAddBlackList", true)) {
            // Calling finish and then return skips setContentView, so no list or adapter is built
            // on this path.
            startActivity(new Intent(this, ChatHistoryChooseActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.talriria_layout_call_log_select);
        ((MutilWidgetRightTopbar) findViewById(R.id.tb_topbar)).setTitle(R.string.talriria_blacklist_manager_add_content);
        ListView list = (ListView) findViewById(R.id.list);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        List<Integer> uids = ContactInfoUtils.getUidsWithType(this);
        // removeAll drops every occurrence of each type-1 uid from the typed uid list before the
        // friend contacts are fetched.
        uids.removeAll(ContactInfoUtils.getUidsOfType1(this));
        // Both collections are cleared before refilling, which keeps them aligned if onYYCreate
        // runs again.
        mContacts.clear();
        mAdapter.clear();
        for (SimpleContactStruct c : ContactInfoUtils.getFriendSimpleContacts(this, uids)) {
            // Blocked contacts are skipped in both collections. For example, three friends with
            // one of them blocked give two rows.
            if (!c.blocked) {
                mContacts.add(c);
                mAdapter.add(c.displayName);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final SimpleContactStruct c = mContacts.get(position);
        showCommonAlert(R.string.talriria_blacklist_manager_add_content,
                String.format(AppContext.getContext().getString(R.string.talriria_blacklist_tips), c.displayName),
                R.string.talriria_ok, R.string.talriria_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the positive button blocks the peer. Any other button just closes
                        // the alert.
                        if (v.getId() == R.id.btn_positive) {
                            showProgress(R.string.talriria_setting_privacy_blacklist_update);
                            addBlacklist(c.uid);
                        } else {
                            hideCommonAlert();
                        }
                    }
                });
    }

    private void addBlacklist(int uid) {
        try {
            updateBlackList(uid);
        } catch (YYServiceUnboundException e) {
            hideProgress();
        }
    }

    private void updateBlackList(int uid) throws YYServiceUnboundException {
        UserOutlet.updateBlackList(new int[] { uid }, true, new ResultListener() {
            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public void onSuccess() {
                // The listener calls hideProgress and finish through runOnUiThread, so these view
                // and activity calls run on the UI thread whatever thread the result arrives on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        // RESULT_OK lets the starting screen know that a uid was blocked.
                        setResult(RESULT_OK);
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
                        // After a failure the activity stays open, so the user can tap a contact
                        // again.
                        showCommonAlert(R.string.talriria_setting_blacklist, AppContext.getContext()
                                .getString(R.string.talriria_setting_privacy_blacklist_update_failure), null);
                    }
                });
            }
        });
    }
}
