/*
 * Lets the user pick one call-log entry to shield and hands that choice back to the caller as an
 * activity result. onCreate reads the already-shielded uids and builds the list. onYYCreate then
 * registers with CallLogManager and either shows its cached logs or asks it to load them; a load
 * arrives later through onCallLogLoaded. Every batch of logs goes through setCallLogs, which
 * filters it before the adapter sees it. Tapping a row opens a two-button popup, and either button
 * packs that row into an Intent, sets RESULT_OK and finishes, so this activity only makes sense
 * when started for a result.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.iheima.calllog.CallLogInImActivity;
import sg.bigo.common.AppContext;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.settings.ShieldListActivity;
import sg.bigo.talriria.iheima.widget.dialog.CommonPopupDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.model.CallRecordSummary;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;

public class CallLogChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        CallLogManager.CallLogListener {

    public static final String TAG = CallLogChooseActivity.class.getSimpleName();

    /**
     * Integer list extra of uids that are already shielded. Entries whose record.uid appears in
     * it are hidden. If the extra is absent, the list is not filtered.
     */
    public static final String EXTRA_SHIELD_UIDS = "extra_shield_uids";

    private ListView mListView;
    private MutilWidgetRightTopbar mTopbar;
    private CallLogAdapter mAdapter;
    /**
     * Null when the extra is absent; existsInShieldUids then answers false for every uid, so
     * nothing is hidden.
     */
    private ArrayList<Integer> mShieldUids;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_call_log_select);
        Intent intent = getIntent();
        mShieldUids = intent.getIntegerArrayListExtra(EXTRA_SHIELD_UIDS);
        initViews();
    }

    private void initViews() {
        mListView = (ListView) findViewById(R.id.list);
        mAdapter = new CallLogAdapter(this);
        mListView.setAdapter(mAdapter);
        // Item clicks are registered on the adapter rather than on the ListView, and they reach
        // onItemClick below with the row position.
        mAdapter.listView = mListView;
        mAdapter.setOnItemClickListener(this);

        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_shield_call_log_select);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        initData();
    }

    private void initData() {
        // The listener is added before requestLoad so the result of that load reaches
        // onCallLogLoaded; removeListener in onDestroy undoes it.
        CallLogManager.getInstance().addListener(this);
        // When the manager's cache is not stale, its current logs are shown at once and no load is
        // started.
        if (!CallLogManager.getInstance().stale) {
            setCallLogs(CallLogManager.getInstance().callLogs);
        } else {
            CallLogManager.getInstance().requestLoad();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in initData so the manager stops delivering logs to a destroyed
        // activity.
        CallLogManager.getInstance().removeListener(this);
    }

    @Override
    public void onCallLogLoaded(List<CallRecordSummary> logs) {
        setCallLogs(logs);
    }

    @Override
    public void onCallLogNeedRefresh(int offset) {

    }

    /**
     * Button index 0 is the first one added (24 hours) and 1 the second (permanent); cancel does
     * nothing and leaves this activity open for another pick.
     */
    private void showSelectFromDialog(final int position) {
        CommonPopupDialog popupDialog = new CommonPopupDialog(this);
        popupDialog.addButton(AppContext.getContext().getString(R.string.talriria_shield_24_hour));
        popupDialog.addButton(AppContext.getContext().getString(R.string.talriria_shield_permanent));
        popupDialog.setCancelText(AppContext.getContext().getString(R.string.talriria_cancel));
        popupDialog.callback = new CommonPopupDialog.Callback() {
            @Override
            public void onButtonClick(final int index) {
                switch (index) {
                    case 0:
                        shield24Hours(position);
                        break;
                    case 1:
                        shieldForever(position);
                        break;
                }
            }

            @Override
            public void onCancel() {
            }
        };
        popupDialog.show();
    }

    /**
     * The Intent is only the result data for the caller and is not started here; it carries the
     * tapped entry under select_from with shield_time 1.
     */
    private void shield24Hours(int pos) {
        Intent intent = new Intent(this, ShieldListActivity.class);
        intent.putParcelableArrayListExtra("select_from", getSimpleContactStructList(pos));
        intent.putExtra("shield_time", 1);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Same as shield24Hours except that shield_time is 2.
     */
    private void shieldForever(int pos) {
        Intent intent = new Intent(this, ShieldListActivity.class);
        intent.putParcelableArrayListExtra("select_from", getSimpleContactStructList(pos));
        intent.putExtra("shield_time", 2);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * pos indexes mAdapter.callLogs, which holds only the filtered entries from setCallLogs. That
     * method only admits CallLogEntry entries, so the cast holds.
     */
    private ArrayList<SimpleContactStruct> getSimpleContactStructList(int pos) {
        SimpleContactStruct sct = new SimpleContactStruct();
        CallLogEntry record = mAdapter.callLogs.get(pos).record;
        // The uid goes into the type field and record.phone into contactId, so a reader of
        // select_from must look for them there.
        sct.type = record.uid;// uid
        sct.contactId = record.phone;
        sct.phone = record.cbFormatPhone;
        sct.displayName = record.name;
        // Always a one-element list, so select_from carries exactly the tapped entry.
        ArrayList<SimpleContactStruct> list = new ArrayList<SimpleContactStruct>();
        list.add(sct);
        return list;
    }


    /**
     * Rows are drawn exactly as in the parent adapter; the only change is that isRightViewEnabled
     * is false for every position, so no row's right view is active while choosing.
     */
    final class CallLogAdapter extends CallLogInImActivity.CallLogAdapter {
        public CallLogAdapter(Context context) {
            super(context);
        }

        @Override
        public final View getView(final Context context, final int position, final View convertView, final ViewGroup parent) {
            View view = super.getView(context, position, convertView, parent);

            return view;
        }

        @Override
        public final boolean isRightViewEnabled(final int position) {
            return false;
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showSelectFromDialog(position);
    }


    /**
     * Linear scan that compares by value after unboxing, e.g. uid 42 matches an Integer 42 taken
     * from the extra.
     */
    private boolean existsInShieldUids(int uid) {
        if (mShieldUids != null) {
            for (Integer item : mShieldUids) {
                if (uid == item) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Keeps only CallLogEntry entries whose uid (record.uid) is not already shielded; other
     * record types are dropped. Each call replaces the adapter's content, and empty input gives an
     * empty list.
     */
    private void setCallLogs(List<CallRecordSummary> callRecords) {
        ArrayList<CallRecordSummary> datas = new ArrayList<CallRecordSummary>();
        CallLogEntry record;
        // Example: with shielded uids [7] and entries with uids 5, 7 and 9, the adapter receives
        // the entries for 5 and 9, in that order.
        for (CallRecordSummary callRecord : callRecords) {
            if (callRecord.record instanceof CallLogEntry) {
                record = callRecord.record;
                if (!existsInShieldUids(record.uid)) {
                    datas.add(callRecord);
                }
            }
        }
        mAdapter.setCallLogs2(datas);
    }
}
