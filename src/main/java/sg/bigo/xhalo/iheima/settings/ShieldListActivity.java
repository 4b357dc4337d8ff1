/*
 * Lists shielded entries from HarassShieldProvider in one of two modes chosen by an intent extra:
 * shielded contacts, or invite shields that are still active. Each onStart fetches the blocked uid
 * list from the server, and a successful fetch re-runs the local query through an
 * AsyncQueryHandler whose results feed a ShieldListAdapter. Tapping a row opens a dialog. A
 * contact row can be unshielded through HarassShieldHelper, while an invite row can be switched to
 * another type or duration by updating its provider row. New contacts come from the call log
 * chooser, whose result, like an "open and shield" launch intent, is handled by
 * handleShieldIntent.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sg.bigo.common.AppContext;
import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.calllog.CallLogChooseActivity;
import sg.bigo.xhalo.iheima.util.HarassShieldHelper;
import sg.bigo.talriria.iheima.widget.dialog.CommonPopupDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.content.HarassShieldProvider;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.talriria.iheima.settings.ShieldListAdapter;

public class ShieldListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        HarassShieldHelper.ProgressCallback, ContactManager.ContactListener {
    public static final String TAG = "ShieldListActivity";
    /**
     * Only read in contact mode: when true, the launching intent's selection is shielded as soon
     * as the activity is created.
     */
    public static final String KEY_OPEN_AND_SHIELD = "open_and_shield";
    /**
     * Selects the mode and defaults to true (contact list); false shows the invite shield list
     * instead.
     */
    public static final String KEY_SHIELD_CONTACT = "is_shield_contact";

    /**
     * Indexes for the invite dialog options. Each one pairs a target shield_type (room 3, user 2)
     * with a duration (permanent, expiry -1, or 24 hours), as applied in
     * showRemoveRoomInviteDialog.
     */
    private static final int ITEM_INDEX_ROOM_AUTO = 0;
    private static final int ITEM_INDEX_USER_AUTO = 1;
    private static final int ITEM_INDEX_ROOM_24H = 2;
    private static final int ITEM_INDEX_USER_24H = 3;

    private boolean mIsShieldContact = true;
    private boolean mIsOpenAndShield = false;

    private MutilWidgetRightTopbar mTopbar;

    private ListView mShieldList;
    private ShieldListAdapter mAdapter;

    private ShieldListActivity.ListQueryHandler mListQueryHandler;

    /**
     * Set in onDestroy so that a query finishing afterwards closes its cursor instead of binding
     * it to the adapter.
     */
    private boolean mIsDestroyed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsShieldContact = getIntent().getBooleanExtra(KEY_SHIELD_CONTACT, true);
        if (mIsShieldContact) {
            mIsOpenAndShield = getIntent().getBooleanExtra(KEY_OPEN_AND_SHIELD, false);
            if (mIsOpenAndShield) {
                // The launching intent carries the same "select_from" and "shield_time" extras as
                // the call log chooser result, so both take the same path.
                handleShieldIntent(getIntent());
            }
        }

        setContentView(R.layout.talriria_activity_shield_list);
        initViews();

        // Registered here and removed in onDestroy; onFriendLoaded is the callback this activity
        // handles.
        ContactManager.getInstance().addListener((ContactManager.ContactListener) this);
    }

    private void initViews() {
        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        Map<String, String> map = new HashMap<String, String>();
        if (mIsShieldContact) {
            map.put("action", "137");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);

            mTopbar.setTitle(R.string.talriria_shield_contact_list);

            // The add button exists only in contact mode; the invite list gets no right widget.
            ImageButton addBtn = (ImageButton) View.inflate(this, R.layout.talriria_topbar_right_multi_call_widget, null);
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addUserToBlackListFromCallLog();
                }
            });

            mTopbar.addRightWidget(addBtn, true);
        } else {
            map.put("action", "139");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010004", map);
            mTopbar.setTitle(R.string.talriria_shield_room_list);
        }

        mShieldList = (ListView) findViewById(R.id.list_view);
        mShieldList.setOnItemClickListener(this);

        // Created before onStart runs, which matters because reQuery needs this handler.
        mListQueryHandler = new ShieldListActivity.ListQueryHandler(getContentResolver());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refetching on every start also refreshes the list after returning from the call log
        // chooser.
        getBlackListFromServer();
    }

    private void getBlackListFromServer() {
        try {
            UserOutlet.fetchBlockedUidList(new ResultListener() {

                @Override
                public void onSuccess() {
                    // The local provider is queried only after a successful fetch. On failure, or
                    // when the service is unbound, nothing is queried and the list keeps whatever
                    // it last showed, which is nothing on a first start.
                    reQuery();
                }

                @Override
                public void onFailure(int code) {

                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    private void reQuery() {

        // The current time is baked into the clause at query time. For example, with a clock of
        // 1000 the invite mode gives "(shield_type=2 OR shield_type=3) AND (expiry>1000 OR
        // expiry=-1)", so timed entries disappear once expired and -1 entries never do.
        String where = mIsShieldContact ? "shield_type=1"
                : "(shield_type=2 OR shield_type=3) AND (expiry>"
                + System.currentTimeMillis() + " OR expiry=-1)";
        // Token 0 is the same one onDestroy cancels.
        mListQueryHandler.startQuery(0, null, HarassShieldProvider.CONTENT_URI,
                HarassShieldProvider.PROJECTION, where, null, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsDestroyed = true;
        // Cancels any pending query and detaches the adapter's cursor before unregistering the
        // contact listener.
        mListQueryHandler.cancelOperation(0);
        if (mAdapter != null) {
            mAdapter.changeCursor(null);
        }
        ContactManager.getInstance().removeListener((ContactManager.ContactListener) this);
    }

    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopbar.setShowConnectionEnabled(true);
        mTopbar.updateConnectionStatus();
    }

    /**
     * Reads contactId from every adapter row. The list is empty while no query has finished,
     * because the adapter is still null.
     */
    private ArrayList<Integer> getShieldUids() {
        ArrayList<Integer> uids = new ArrayList<Integer>();
        if (mAdapter != null) {
            int count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                Cursor cursor = (Cursor) mAdapter.getItem(i);
                ShieldListAdapter.ShieldRecord shieldRecord = new ShieldListAdapter.ShieldRecord();
                shieldRecord.readFromCursor(cursor);
                uids.add(shieldRecord.contactId);
            }
        }
        return uids;

    }

    private void addUserToBlackListFromCallLog() {
        ArrayList<Integer> uids = getShieldUids();
        Intent intent = new Intent();
        intent.setClass(this, CallLogChooseActivity.class);
        intent.putIntegerArrayListExtra("extra_shield_uids", uids);
        // Request code 0 is matched in onActivityResult, and the current uids are passed so the
        // chooser knows who is already shielded.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and a non-null data intent are checked; the result code is not
        // consulted.
        if (requestCode == 0 && data != null) {
            handleShieldIntent(data);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final ShieldListAdapter.ShieldRecord mRecord = new ShieldListAdapter.ShieldRecord();
        // The record is rebuilt from the adapter's cursor at the tapped position, so it reflects
        // the last completed query.
        mRecord.readFromCursor((Cursor) mAdapter.getItem(position));
        showOperateDialog(mRecord);
    }

    private void showOperateDialog(ShieldListAdapter.ShieldRecord record) {
        // shield type: 1 = contact, 2 = user invites, 3 = room invites
        switch (record.shieldType) {
            case 1:
                showRemoveContactDialog(record);
                break;
            case 2:
            case 3:
                showRemoveRoomInviteDialog(record);
                break;
            // Any other shield type opens no dialog.
            default:
                break;
        }
    }

    private void showRemoveContactDialog(final ShieldListAdapter.ShieldRecord record) {
        final CommonPopupDialog dialog = new CommonPopupDialog(this);
        dialog.addButton(AppContext.getContext().getString(R.string.talriria_remove_shield_contact));
        dialog.setCancelText(AppContext.getContext().getString(R.string.talriria_cancel));

        dialog.callback = new CommonPopupDialog.Callback() {
            @Override
            public void onButtonClick(int i) {
                switch (i) {
                    // The dialog has a single button at index 0. The helper does the removal and
                    // reports progress back through this activity.
                    case 0:
                        HarassShieldHelper.removeShield(ShieldListActivity.this, record.contactId, record.phone,
                                ShieldListActivity.this);
                        break;
                }
            }

            @Override
            public void onCancel() {

            }
        };

        dialog.show();
    }

    private void showRemoveRoomInviteDialog(final ShieldListAdapter.ShieldRecord record) {
        final CommonPopupDialog dialog = new CommonPopupDialog(this);
        final int[] itemIndexs;
        // offer every option except the one currently in effect
        switch (record.shieldType) {
            case 2:
                // An expiry of -1 means permanent. For example, a type 2 row with expiry -1 is a
                // permanent user shield, so USER_AUTO is left out and the other three options are
                // offered. The default case adds no options, leaving only cancel.
                if (record.expireTime == -1) {
                    itemIndexs = new int[] { ITEM_INDEX_ROOM_AUTO, ITEM_INDEX_ROOM_24H, ITEM_INDEX_USER_24H };
                } else {
                    itemIndexs = new int[] { ITEM_INDEX_ROOM_AUTO, ITEM_INDEX_USER_AUTO, ITEM_INDEX_ROOM_24H };
                }
                break;
            case 3:
                if (record.expireTime == -1) {
                    itemIndexs = new int[] { ITEM_INDEX_USER_AUTO, ITEM_INDEX_ROOM_24H, ITEM_INDEX_USER_24H };
                } else {
                    itemIndexs = new int[] { ITEM_INDEX_ROOM_AUTO, ITEM_INDEX_USER_AUTO, ITEM_INDEX_USER_24H };
                }
                break;
            default:
                itemIndexs = new int[] {};
                break;
        }
        for (int itemIndex : itemIndexs) {
            dialog.addButton(getItemString(itemIndex));
        }
        dialog.setCancelText(AppContext.getContext().getString(R.string.talriria_cancel));
        dialog.callback = new CommonPopupDialog.Callback() {
            @Override
            public void onButtonClick(int i) {
                // Ignores any index outside the offered options, so itemIndexs[i] below cannot go
                // out of bounds.
                if (i >= itemIndexs.length || i < 0) {
                    return;
                }
                ContentValues values = new ContentValues();
                switch (itemIndexs[i]) {
                    case ITEM_INDEX_ROOM_AUTO:
                        values.put("shield_type", 3);
                        values.put("expiry", -1L);
                        break;
                    case ITEM_INDEX_USER_AUTO:
                        values.put("shield_type", 2);
                        values.put("expiry", -1L);
                        break;
                    case ITEM_INDEX_ROOM_24H:
                        values.put("shield_type", 3);
                        // Timed options expire one day after the tap: a clock of 1,000 ms gives an
                        // expiry of 86,401,000.
                        values.put("expiry", System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS);
                        break;
                    case ITEM_INDEX_USER_24H:
                        values.put("shield_type", 2);
                        values.put("expiry", System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS);
                        break;
                }

                // Updates the single row matching the record's _id straight in the provider; this
                // method does not call reQuery.
                String where = "_id=" + (long) record.id;
                getContentResolver().update(HarassShieldProvider.CONTENT_URI, values,
                        where, null);
            }

            @Override
            public void onCancel() {

            }
        };

        dialog.show();
    }

    /**
     * ContactListener callback: a finished friend load triggers a refetch, which in turn requeries
     * the list on success.
     */
    public void onFriendLoaded() {
        getBlackListFromServer();
    }

    @Override
    public void showProgressDialog(boolean isShow) {
        if (isShow) {
            showProgress(R.string.talriria_shield_sync_ing);
        } else {
            hideProgress();
        }
    }

    private void handleShieldIntent(Intent intent) {
        ArrayList<SimpleContactStruct> ids = intent
                .getParcelableArrayListExtra("select_from");

        // A shield_time of 1 shields each selected contact through addShield; any other value,
        // including a missing extra read as 0, uses addShieldForever.
        int which = intent.getIntExtra("shield_time", 0);

        if (which == 1) {
            for (SimpleContactStruct ssc : ids) {
                HarassShieldHelper.addShield(ShieldListActivity.this, ssc.type, ssc.contactId,
                        ShieldListActivity.this);
            }
        } else {
            for (SimpleContactStruct ssc : ids) {
                HarassShieldHelper.addShieldForever(ShieldListActivity.this, ssc.type,
                        ssc.contactId, ShieldListActivity.this);
            }
        }
    }

    /**
     * Maps an option index to its label; an index outside the four constants returns null.
     */
    private String getItemString(int itemIndex) {
        switch (itemIndex) {
            case ITEM_INDEX_ROOM_AUTO:
                return AppContext.getContext().getString(R.string.talriria_shield_invite_room_auto);
            case ITEM_INDEX_USER_AUTO:
                return AppContext.getContext().getString(R.string.talriria_shield_invite_user_auto);
            case ITEM_INDEX_ROOM_24H:
                return AppContext.getContext().getString(R.string.talriria_shield_invite_room_24h);
            case ITEM_INDEX_USER_24H:
                return AppContext.getContext().getString(R.string.talriria_shield_invite_user_24h);
        }
        return null;
    }

    /**
     * Inner class so it can reach the activity's adapter, list and destroyed flag. It is created
     * on the UI thread in initViews, so AsyncQueryHandler delivers onQueryComplete there as well.
     */
    final class ListQueryHandler extends AsyncQueryHandler {
        public ListQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            super.onQueryComplete(token, cookie, cursor);
            // A result arriving after onDestroy is closed here, because no adapter will take
            // ownership of it.
            if (mIsDestroyed) {
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }
            // The first completed query creates the adapter and binds it to the list; later
            // queries swap in the new cursor on the same adapter.
            if (mAdapter == null) {
                mAdapter = new ShieldListAdapter(ShieldListActivity.this, cursor,
                        true);
                mShieldList.setAdapter(mAdapter);
            } else {
                mAdapter.changeCursor(cursor);
            }
        }
    }
}
