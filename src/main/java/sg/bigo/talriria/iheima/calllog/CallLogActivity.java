/*
 * Shows the call history with one person, picked from intent extras by chat id plus phone, chat id
 * plus uid, or phone alone. onCreate starts a cursor loader, and onLoadFinished passes each result
 * cursor to LoadTask. LoadTask turns the rows into CallLogEntry objects, then fills CallLogAdapter
 * and builds the header (avatar, name, signature, VIP mark). The header uses the first loaded
 * entry, or an entry built from contact lookups when nothing loads. One content observer on the
 * calls and contacts URIs restarts the loader, so the whole path runs again on each change.
 * yyCallRecord, mInfoStruct and mHasSystemCall are written during loading and header setup, and
 * initShowPhoneVar reads them.
 */
package sg.bigo.talriria.iheima.calllog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.AvatarLoader;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;
import sg.bigo.talriria.iheima.util.ClipboardUtil;
import sg.bigo.xhalo.iheima.util.HarassShieldHelper;
import sg.bigo.xhalo.iheima.util.TimeFormatUtil;
import sg.bigo.talriria.iheima.widget.textview.EllipsizeTextView;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.content.CallLogProvider;
import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.contacts.ContactEntry;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.contacts.cache.ContactPhotoLoader;
import sg.bigo.xhalolib.iheima.contacts.cache.PhoneBookUtil;
import sg.bigo.xhalolib.iheima.content.CallRecordUtils;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.datatypes.CallLogEntry;
import sg.bigo.xhalolib.iheima.util.BackgroundExecutor;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.perf.PerformanceCounter;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.DebugFlags;

/**
 * The activity is its own loader callback, so the content observer passes this activity back to
 * restartLoader.
 */
public class CallLogActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        LoaderManager.LoaderCallbacks<Cursor>, ContactPhotoLoader.ContactPhotoListener {

    /**
     * Phone from EXTRA_PHONE, possibly null; whether it is empty picks the query in onCreateLoader
     * and the lookup path in setEmptyLogUserInfo.
     */
    private String mPhone = null;

    /**
     * Chat id from EXTRA_CHAT_ID, defaulting to 0; 0 makes onCreateLoader query by phone only.
     */
    private long mChatId;

    private static final String TAG = CallLogActivity.class.getSimpleName();
    /**
     * Starts true and is recomputed by initShowPhoneVar only when both yyCallRecord and
     * mInfoStruct are non-null.
     */
    private boolean mShowPhone = true;
    /**
     * mShowStarred and mShowBlock together decide the star and block button visibility in
     * setShowStarred and updateUiForBlackList.
     */
    private boolean mShowStarred = false;
    private boolean mShowBlock = false;
    private boolean mIsInitShowBlock = false;

    private RelativeLayout mRlCallPersonInfo;
    private MutilWidgetRightTopbar mTopbar;

    private ListView mList;
    private YYAvatar mImageAvatar;
    private TextView mInfo;
    private EllipsizeTextView mName;
    private TextView mEmpty;

    private ImageButton mBtnBlocked;
    private ImageButton mIBStarred;
    private ProgressBar mProgress;
    private View mShieldFlg;

    private CursorLoader mCallLogLoader;
    private CallLogAdapter mAdapter;

    /**
     * Last non-empty loaded list; a reload that returns nothing leaves it as it was.
     */
    private List<CallLogEntry> mAllCallLogs;

    /**
     * Only the value 1 makes the star button visible; any other value keeps it invisible but still
     * taking space.
     */
    private int currentStarred;

    /**
     * Profile for the uid the header shows, filled by readContactInfoStruct; may be null when
     * neither cache nor query finds it.
     */
    private ContactInfoStruct mInfoStruct;
    private static final int CALL_LOG_LOADER_ID = 18975;
    /**
     * Lists with at least this many rows get a fixed container height of this many rows; see
     * limitLogListHeight.
     */
    private static final int CALL_LOG_SHOW_MAX_NUM = 8;
    /**
     * Row height in dp used by limitLogListHeight.
     */
    private static final int CALL_LOG_DETAIL_ITEM_HEIGHT = 24;

    /**
     * Entry that the header describes: the first loaded entry, or one built by
     * setEmptyLogUserInfo; onClick also reads it.
     */
    private CallLogEntry yyCallRecord;
    /**
     * Uid from EXTRA_UID, default 0; used by the chat-id-without-phone query, the empty-list
     * header, the VIP label and the shield check.
     */
    private int mCallLogUId;

    public static final String EXTRA_PHONE = "extra_phone";
    public static final String EXTRA_CHAT_ID = "extra_chat_id";
    public static final String EXTRA_UID = "extra_uid";
    /**
     * Set to true by LoadTask when any row has hasSystemCall, and never set back to false here, so
     * it stays true across reloads and keeps the phone shown.
     */
    private boolean mHasSystemCall;

    /**
     * Binds the views and reads the extras before initLoader, because onCreateLoader reads
     * mChatId, mPhone and mCallLogUId. The progress bar stays visible until LoadTask's
     * onPostExecute hides it. The same observer is registered on both URIs with descendants
     * included, so a change to either one restarts the load.
     */
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setContentView(R.layout.talriria_activity_calllog);
        mRlCallPersonInfo = (RelativeLayout) findViewById(R.id.rl_call_person_info);
        mRlCallPersonInfo.setOnClickListener(this);

        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.topbar_calllog);

        mList = (ListView) findViewById(R.id.listView_calllog);
        mImageAvatar = (YYAvatar) findViewById(R.id.image_avatar);
        mName = (EllipsizeTextView) findViewById(R.id.tv_name);
        mInfo = (TextView) findViewById(R.id.tv_post_depart);
        mEmpty = (TextView) findViewById(R.id.tv_empty);
        mProgress = (ProgressBar) findViewById(R.id.pg_loading);
        mIBStarred = (ImageButton) findViewById(R.id.btn_show_starred);
        mBtnBlocked = (ImageButton) findViewById(R.id.btn_show_blocked);

        Intent intent = getIntent();
        mChatId = intent.getLongExtra(EXTRA_CHAT_ID, 0);
        mPhone = intent.getStringExtra(EXTRA_PHONE);
        mCallLogUId = intent.getIntExtra(EXTRA_UID, 0);

        mShieldFlg = findViewById(R.id.shield_flag);

        mAdapter = new CallLogAdapter();
        mList.setAdapter(mAdapter);
        mTopbar.setTitle(AppContext.getContext().getString(R.string.talriria_recents));
        mTopbar.resetRightItems();

        getSupportLoaderManager().initLoader(CALL_LOG_LOADER_ID, null, this);

        mProgress.setVisibility(View.VISIBLE);

        getContentResolver().registerContentObserver(CallLogProvider.CALLS_URI, true, mYYCallRecordContentObserver);
        getContentResolver().registerContentObserver(ContactProvider.Contacts.CONTACTS_URI, true,
                mYYCallRecordContentObserver);
    }

    /**
     * A single unregister call removes both registrations, because both used the same observer
     * object.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(mYYCallRecordContentObserver);
    }

    /**
     * Turns on the connection status display in the top bar and refreshes it once the base
     * activity reports it is ready.
     */
    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopbar.setShowConnectionEnabled(true);
        mTopbar.refreshStatus();
    }

    /**
     * Uptime at loader creation; onPostExecute subtracts it to get the load time it records.
     */
    long mStartLoadTime = 0;

    /**
     * Picks the URI and selection from the extras. Chat id 5 with phone "123" gives "chat_id = ?
     * AND cb_format_phone =? " with ["5","123"] on the chat-id URI. Chat id 0 with phone "123"
     * gives "format_phone = ?" on the phone URI. When chat id is 0 and the phone is empty, no new
     * loader is built and the previous mCallLogLoader is returned, which is null the first time.
     * Other loader ids get null.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle arg1) {
        if (loaderId == CALL_LOG_LOADER_ID) {
            String whereClause = null;
            String[] selArgs = null;

            if (mChatId != 0) {
                if (!TextUtils.isEmpty(mPhone)) {
                    whereClause = "chat_id = ? AND cb_format_phone =? ";
                    selArgs = new String[2];
                    selArgs[0] = String.valueOf(mChatId);
                    selArgs[1] = String.valueOf(mPhone);

                    mCallLogLoader = new CursorLoader(this, CallLogProvider.TOTAL_CALLS_BY_CHAT_ID_URI, null, whereClause,
                            selArgs, null);
                } else {
                    whereClause = "chat_id = ? and uid = ? ";
                    selArgs = new String[3];
                    // Masking keeps the low 32 bits as a non-negative number, so a chat id of -1
                    // is sent as "4294967295".
                    selArgs[0] = String.valueOf(mChatId & 0xffffffffL);
                    selArgs[1] = String.valueOf(mCallLogUId);
                    selArgs[2] = "";
                    mCallLogLoader = new CursorLoader(this, CallLogProvider.TOTAL_CALLS_BY_CHAT_ID_URI, null, whereClause,
                            selArgs, null);
                }

            } else if (!TextUtils.isEmpty(mPhone)) {
                selArgs = new String[1];
                selArgs[0] = String.valueOf(mPhone);
                whereClause = "format_phone = ?";
                mCallLogLoader = new CursorLoader(this, CallLogProvider.TOTAL_CALLS_BY_PHONE_URI, null, whereClause,
                        selArgs, null);
            }
            // Recorded for every request to this id, including restarts from the observer.
            mStartLoadTime = SystemClock.uptimeMillis();
            return mCallLogLoader;
        }

        return null;
    }

    /**
     * Bound to the main looper, so observer callbacks run on the main thread, where restartLoader
     * is called.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Both onChange variants end in restartLoader. That drops the current loader and calls
     * onCreateLoader again with the current fields, and its result comes back through
     * onLoadFinished into a new LoadTask.
     */
    private ContentObserver mYYCallRecordContentObserver = new ContentObserver(mHandler) {
        @Override
        public final void onChange(boolean selfChange, Uri uri) {
            onChange(selfChange);
        }

        @Override
        public final void onChange(boolean selfChange) {
            getSupportLoaderManager().restartLoader(CALL_LOG_LOADER_ID, null,
                    CallLogActivity.this);
        }
    };

    /**
     * Hidden entirely when starring is off or block mode is on; otherwise visible only for
     * currentStarred 1, and INVISIBLE (keeping its layout space) for 0 or any other value.
     */
    private void setShowStarred() {
        if (!mShowStarred || mShowBlock) {
            mIBStarred.setVisibility(View.GONE);
        } else {
            if (currentStarred == 0) {
                mIBStarred.setVisibility(View.INVISIBLE);
            } else if (currentStarred == 1) {
                mIBStarred.setVisibility(View.VISIBLE);
            } else {
                mIBStarred.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 异步加载历史通话记录流程
     */
    final class LoadTask extends AsyncTask {
        /**
         * Cursor from onLoadFinished. The loader owns it, so this task reads it but does not close
         * it.
         */
        private Cursor cursor;

        public LoadTask(Cursor cursor) {
            this.cursor = cursor;
        }

        @Override
        public final String getTaskName() {
            return "CallLogActivity##LoadTask";
        }

        /**
         * Delegates to loadCallLogs; its list, or null, is what onPostExecute receives.
         */
        @Override
        public final Object doInBackground(Object[] arg0) {
            return loadCallLogs();
        }

        /**
         * Returns null for a null or closed cursor and an empty list when there are no rows. If
         * reading throws, the error is logged and whatever rows were added so far are returned.
         * Each row is parsed by CallRecordUtils.fromCursor in cursor order, and any row flagged
         * hasSystemCall sets mHasSystemCall.
         */
        private List<CallLogEntry> loadCallLogs() {
            Cursor cr = null;
            List<CallLogEntry> list = null;
            try {
                cr = cursor;
                if (cr != null && !cr.isClosed()) {
                    list = new ArrayList<CallLogEntry>();
                    if (cr.moveToFirst()) {
                        while (!cr.isAfterLast()) {
                            CallLogEntry callRecord = CallRecordUtils.fromCursor(cr);
                            if (callRecord.hasSystemCall) {
                                mHasSystemCall = true;
                            }
                            list.add(callRecord);
                            cr.moveToNext();
                        }
                    }

                }
            } catch (Exception ex) {
                Logger.e("talriria-chat", "CallLogActivity.LoadTask error", ex);
            }
            return list;
        }

        /**
         * A null or empty result shows the empty text and builds the header from the extras.
         * Otherwise the adapter gets the rows, the list height is capped and the header comes from
         * the first row. Load time is recorded only when the debug flag is off, with a count of 0
         * for a null result.
         */
        @Override
        public final void onPostExecute(Object result) {

            List<CallLogEntry> loaded = (List<CallLogEntry>) result;

            mProgress.setVisibility(View.GONE);
            if (loaded == null || loaded.isEmpty()) {
                mList.setVisibility(View.GONE);
                mEmpty.setVisibility(View.VISIBLE);
                mList.setDivider(null);
                setEmptyLogUserInfo();
            } else {
                mList.setVisibility(View.VISIBLE);
                mEmpty.setVisibility(View.GONE);
                mList.setDivider(null);
                mAllCallLogs = loaded;
                CallLogAdapter adapter = mAdapter;
                List<CallLogEntry> src = mAllCallLogs;
                // Clearing before addAll makes a reload replace the rows instead of appending to
                // them.
                adapter.items.clear();
                if (src != null) {
                    adapter.items.addAll(src);
                }
                adapter.notifyDataSetChanged();
                limitLogListHeight(mAllCallLogs);
                setUserInfo();
            }

            if (!DebugFlags.isDebug) {
                PerformanceCounter.getInstance().writeRecord("单条通话历史记录",
                        loaded == null ? 0 : loaded.size(),
                        SystemClock.uptimeMillis() - mStartLoadTime);
            }
        }
    }

    /**
     * 限制通话记录的listView的高度
     *
     * @param recordList
     */
    private void limitLogListHeight(List<CallLogEntry> recordList) {
        // Only lists of 8 or more rows change the container: 10 rows set its height to dipToPx(24)
        // times 8, which is 192dp in pixels. Shorter lists leave the height from the layout
        // unchanged. The params object is changed in place.
        if (recordList.size() >= CALL_LOG_SHOW_MAX_NUM) {
            ViewGroup.LayoutParams params = ((FrameLayout) findViewById(R.id.container))
                    .getLayoutParams();
            params.height = ClipboardUtil.dipToPx(CALL_LOG_DETAIL_ITEM_HEIGHT)
                    * CALL_LOG_SHOW_MAX_NUM;
        }
    }

    /**
     * 显示vip标记
     *
     * @param uid
     */
    private void showVipLabel(int uid) {
        // Puts the VIP icon as the name's right-hand drawable only when the uid is non-zero and
        // mInfoStruct reports VIP; otherwise it clears all four compound drawables.
        // setNameAndTitle passes mCallLogUId, so without EXTRA_UID no mark is shown.
        boolean isVip = false;
        if (uid != 0 && mInfoStruct != null) {
            isVip = mInfoStruct.isVip();
        }
        if (isVip) {
            mName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.talriria_ico_vip_flag_2, 0);
        } else {
            mName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * 显示陌生人信息
     */
    private void setEmptyLogUserInfo() {
        // Builds a header entry when no rows load. With a phone, it looks up the uid, contact id,
        // contact name and friend state by phone. It also takes the lookup key from the cached
        // phonebook entry and starts a background query that sets the key again. Without a phone,
        // it uses mCallLogUId. Profile name and avatar are filled only for a non-zero uid with a
        // profile found, and the phonebook name wins over the profile's contactName.
        int uid = 0;
        String contactName = null;
        String undeteName = null;
        String avatarUrl = null;
        boolean isFriend;
        yyCallRecord = new CallLogEntry();
        if (!TextUtils.isEmpty(mPhone)) {
            uid = ContactManager.getInstance().getUidByPhone(mPhone);
            yyCallRecord.contactId = ContactManager.getInstance().getContactIdByPhone(mPhone);
            PhoneBookUtil phoneBookUtil = PhoneBookUtil.getInstance();
            Long contactId = yyCallRecord.contactId;
            // Reads the yyCallRecord field when it fires, so it updates whichever entry the header
            // holds at that moment, not necessarily the one built here.
            PhoneBookUtil.ResultCallback callback = new PhoneBookUtil.ResultCallback() {
                @Override
                public void onResult(Object result) {
                    ContactEntry entry = (ContactEntry) result;
                    if (entry != null) {
                        yyCallRecord.lookupKey = entry.note;
                        setupTopbarRight(true, true);
                    }
                }
            };
            ContactEntry entry = null;
            // 先取缓存，再在后台查询最新的通讯录信息
            if (contactId.longValue() != 0 && contactId.longValue() != -1) {
                entry = phoneBookUtil.byContactId.get(contactId);
                BackgroundExecutor.getInstance().execute(
                        phoneBookUtil.new QuerySimplePhoneStructTask(phoneBookUtil.context, contactId, callback, null));
            }
            if (entry != null) {
                yyCallRecord.lookupKey = entry.note;
            }
            contactName = ContactManager.getInstance().getNameByPhone(mPhone);
            isFriend = ContactManager.getInstance().isFriend(uid);
        } else {
            isFriend = ContactManager.getInstance().isFriend(mCallLogUId);
            uid = mCallLogUId;
        }

        // Must run before initShowPhoneVar and setNameAndTitle, which both read mInfoStruct.
        readContactInfoStruct(uid);
        if (uid != 0 && mInfoStruct != null) {
            undeteName = mInfoStruct.name;
            avatarUrl = mInfoStruct.headIconUrl;
            if (TextUtils.isEmpty(contactName)) {
                contactName = mInfoStruct.contactName;
            }
        }
        yyCallRecord.phone = mPhone;
        yyCallRecord.uid = uid;
        yyCallRecord.contactName = contactName;
        yyCallRecord.name = undeteName;
        yyCallRecord.avatarUrl = avatarUrl;
        yyCallRecord.isFriend = isFriend;

        initShowPhoneVar();
        setAvatar();
        setNameAndTitle();
    }

    /**
     * 读取contactInfo信息
     *
     * @param uid
     */
    private void readContactInfoStruct(int uid) {
        // Looks in the cache first, then queries and stores any hit in the cache. When both miss,
        // mInfoStruct becomes null. When yyCallRecord is null, nothing runs and the previous
        // mInfoStruct stays.
        if (yyCallRecord != null) {
            mInfoStruct = ContactInfoHelper.getInstance().getCachedContactInfo(uid);
            if (mInfoStruct == null) {
                mInfoStruct = ContactInfoUtils.getContactInfo(this, uid);
                if (mInfoStruct != null) {
                    ContactInfoHelper.getInstance().putContactInfo(mInfoStruct);
                }
            }
        }
    }

    /**
     * Later rules override earlier ones. Start from the profile's showPhone for a non-zero uid,
     * force false for a non-friend, then force true when a system call was loaded or the entry has
     * a phonebook contact. For example, a non-friend with contact id 42 goes false, then true.
     */
    private void initShowPhoneVar() {
        if (yyCallRecord != null && mInfoStruct != null) {
            boolean isFriend = ContactManager.getInstance().isFriend(
                    yyCallRecord.uid);
            if (yyCallRecord.uid != 0) {
                mShowPhone = mInfoStruct.showPhone;
            }
            if (!isFriend) {
                mShowPhone = false;
            }

            if (mHasSystemCall) {
                mShowPhone = true;
            }

            if (yyCallRecord.contactId != 0
                    && yyCallRecord.contactId != -1) {
                mShowPhone = true;
            }
        }
    }

    /**
     * 设置通话信息
     */
    private void setUserInfo() {
        // Takes the first loaded entry as the header entry, then runs the same profile,
        // phone-visibility, avatar and name steps as the empty case.
        if (mAllCallLogs != null && mAllCallLogs.size() > 0) {
            yyCallRecord = mAllCallLogs.get(0);
            readContactInfoStruct(yyCallRecord.uid);
            initShowPhoneVar();
            setAvatar();
            setNameAndTitle();
        }
    }

    /**
     * The default stranger icon is set first, so it shows until the loader's callback gives either
     * a bitmap or a URL with sex.
     */
    private void setAvatar() {
        if (mImageAvatar != null) {
            mImageAvatar.setImageResource(R.drawable.talriria_default_contact_icon_stranger_circle);
        }

        AvatarLoader.getInstance().loadAvatar(this, yyCallRecord, 0, new AvatarLoader.AvatarCallback() {
            @Override
            public void onAvatarLoaded(Bitmap bitmap, Object data) {
                if (mImageAvatar != null) {
                    mImageAvatar.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onAvatarUrlLoaded(String url, String sex, Object data) {
                if (mImageAvatar != null) {
                    mImageAvatar.setAvatarImage(url, sex);
                }
            }
        }, null);
    }

    /**
     * Swaps in the decoded drawable directly; chatId is not checked.
     */
    @Override
    public void onContactPhotoDecoded(long chatId, BitmapDrawable avatar) {
        mImageAvatar.setImageDrawable(avatar);
    }

    /**
     * 设置通话名称
     */
    private void setNameAndTitle() {
        // The name comes from AvatarLoader.getDisplayName for the header entry. The signature text
        // is only replaced when a profile exists, so otherwise earlier text stays.
        String name = AvatarLoader.getDisplayName(
                this, yyCallRecord);
        if (mInfoStruct != null) {
            mInfo.setText(mInfoStruct.signature);
        }
        showVipLabel(mCallLogUId);
        mName.setText(name);
        if ((yyCallRecord.isFriend && yyCallRecord.contactId != 0 && yyCallRecord.contactId != -1)
                || !yyCallRecord.isFriend
                || (!TextUtils.isEmpty(yyCallRecord.phone) && yyCallRecord.showPhone)) {
            setupTopbarRight(true, false);
        } else {
            setupTopbarRight(true, false);
        }
    }

    private void setupTopbarRight(boolean enable, boolean isAdd) {
    }

    /**
     * Results from any loader other than the current mCallLogLoader are ignored; each accepted
     * cursor starts a fresh LoadTask.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (loader == mCallLogLoader) {
            new LoadTask(cursor).execute(new Void[0]);
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * 历史通话记录的相关信息
     */
    public final class CallLogAdapter extends BaseAdapter implements
            ContactPhotoLoader.ContactPhotoListener {
        /**
         * Rows are display only: isEnabled and areAllItemsEnabled both return false, so rows are
         * neither clickable nor selectable. items is refilled by LoadTask.onPostExecute.
         */
        private int loadingCount = 0;
        private boolean needsRefresh = false;

        List<CallLogEntry> items;

        public CallLogAdapter() {
            items = new ArrayList<CallLogEntry>();
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int location) {
            return items.get(location);
        }

        /**
         * The position serves as the id, so ids are not stable across reloads.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder tag. The icon comes from type, end reason,
         * direction and duration, and the text comes from the end message. For network values 2 or
         * 3 with a positive duration, traffic is appended as two spaces, the traffic label and a
         * size. The size is divided with scale 2 and rounding mode 0 (round up). 3145728 bytes
         * gives "3.0MB". 524288 bytes is 0.5 MB, which is not over 1, so it shows "512.0KB".
         * Exactly 1 MB also falls to KB, as "1024.0KB".
         */
        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater
                        .from(getApplicationContext())
                        .inflate(
                                R.layout.talriria_item_calllog_detail,
                                arg2, false);
                holder = new ViewHolder();
                holder.content = (TextView) convertView.findViewById(
                        R.id.tv_content);
                holder.eventTime = (TextView) convertView.findViewById(
                        R.id.tv_event_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CallLogEntry logInfo = items.get(position);
            Context context = getApplicationContext();
            final CallLogEntry callingLog = yyCallRecord;
            String text = null;
            boolean isSend;

            int resId;
            // Direction 0 counts as an outgoing call; any other value as incoming.
            if (logInfo.direction == 0) {
                isSend = true;
            } else {
                isSend = false;
            }
            resId = CallStatusUtil.getCallIconRes(logInfo.type, logInfo.endReason, isSend, logInfo.duration);
            // setBounds is needed because setCompoundDrawables draws with the drawable's own
            // bounds rather than sizing it.
            Drawable img = context.getResources().getDrawable(resId);
            if (img != null) {
                img.setBounds(0, 0,
                        img.getMinimumWidth(), img.getMinimumHeight());
                holder.content.setCompoundDrawables(img, null, null, null);
            }

            text = CallStatusUtil.getCallEndMessage(context, logInfo.endReason, logInfo.duration, logInfo.type,
                    isSend);

            int netState = logInfo.network;
            long flow = logInfo.trafficStat;
            String arg = null;
            if (netState == 2
                    || netState == 3) {
                StringBuilder builder = new StringBuilder();
                builder.append("  ");
                builder.append(AppContext
                        .getContext()
                        .getString(R.string.talriria_network_traffic));
                String flowStr = builder.toString();
                BigDecimal mb = new BigDecimal(flow);
                float mbFlow = mb.divide(new BigDecimal(1024 * 1024), 2,
                        0).floatValue();
                // Strictly greater, so a value that rounds to exactly 1.00 MB is shown in KB.
                if (mbFlow > 1) {
                    builder.append(mbFlow);
                    builder.append("MB");
                } else {
                    mb = mb.divide(new BigDecimal(1024), 2,
                            0);
                    builder.append(mb.floatValue());
                    builder.append("KB");

                }
                flowStr = builder.toString();
                arg = flowStr;
            }
            if (logInfo.duration > 0 && arg != null) {
                text += arg;
            }
            holder.content.setText(text);
            // The time comes from the entry's date, formatted by TimeFormatUtil against the base
            // context.
            holder.eventTime.setText(TimeFormatUtil.formatConversationTime(
                    CallLogActivity.this.getBaseContext(), logInfo.date));
            return convertView;
        }

        /**
         * Caches the two text views per row so getView avoids findViewById on recycled views.
         */
        final class ViewHolder {
            public TextView content;
            public TextView eventTime;
        }

        /**
         * Refreshes the list right away when loadingCount is 0; otherwise it only sets
         * needsRefresh.
         */
        @Override
        public void onContactPhotoDecoded(long chatId, BitmapDrawable avatar) {
            if (loadingCount == 0) {
                notifyDataSetChanged();
                needsRefresh = false;
            } else {
                needsRefresh = true;
            }
        }
    }

    /**
     * A header tap opens the contact page by uid unless the entry has neither a uid nor a
     * phonebook contact, in which case it returns early. Any click that does not return early also
     * dismisses mAddContactDialog if one is set.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_call_person_info:
                if (yyCallRecord != null) {
                    if (yyCallRecord.uid == 0
                            && (yyCallRecord.contactId == 0 || yyCallRecord.contactId == -1)) {
                        return;
                    } else {
                        ContactNavigator.openContact(this, yyCallRecord.uid);
                    }
                }
                break;
            default:
                break;
        }
        if (mAddContactDialog != null) {
            mAddContactDialog.dismiss();
        }
    }

    /**
     * Dialog dismissed by onClick; nothing shown here assigns it.
     */
    Dialog mAddContactDialog;

    /**
     * Chooses the dialog by identity. With no uid and no phonebook contact, the stranger dialog
     * gets the number without its area code. A non-zero uid gets the user dialog with this
     * screen's registered name. Otherwise a valid contact id gets the contact dialog. The entry is
     * then marked read and the list is redrawn.
     */
    private void callLogClickAction(CallLogEntry callLog) {
        if (callLog == null) {
            return;
        }
        String formatePhone = formatPhoneAndAreaCode(callLog.phone);
        // 陌生人
        if (callLog.uid == 0
                && (callLog.contactId == 0 || callLog.contactId == -1)) {
            CallLogDialogHelper.showStrangerDialog(this, formatePhone, null, null);
        } else if (callLog.uid != 0) {
            CallLogDialogHelper.showUserDialog(this, callLog, null, ScreenNameRegistry
                    .getStringNameMap().get(CallLogActivity.class.getSimpleName()));
        } else if (callLog.contactId != 0
                && callLog.contactId != -1) { // 系统通讯录用户
            CallLogDialogHelper.showContactDialog(this, callLog, (CallLogDialogHelper.DismissCallback) null, (CallLogDialogHelper.RefreshCallback) null);
        }

        callLog.isRead = true;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the part after the area code when splitAreaCode gives a non-empty one. On
     * NumberFormatException, a null result or an empty part, it returns the input unchanged.
     */
    private String formatPhoneAndAreaCode(String formatPhone) {
        Pair<String, String> phoneInfo = null;
        try {
            phoneInfo = PhoneNumUtil.splitAreaCode(this, formatPhone);
        } catch (NumberFormatException ex) {
            Logger.w("talriria-contact",
                    "profile setting.onPullDone parse phone fail:"
                            + formatPhone);
        }
        if (phoneInfo != null && !TextUtils.isEmpty(phoneInfo.second))
            return phoneInfo.second;
        return formatPhone;
    }

    /**
     * 判断是否被屏蔽
     */
    @Override
    public void onStart() {
        // Runs on every start, so the shield flag reflects changes made while another screen was
        // in front.
        super.onStart();
        if (HarassShieldHelper.isShieldedContact(this, mCallLogUId, mPhone)) {
            mShieldFlg.setVisibility(View.VISIBLE);
        } else {
            mShieldFlg.setVisibility(View.GONE);
        }
    }

    /**
     * Block mode shows the block button, otherwise it stays invisible but keeps its space. The
     * star button is recomputed afterwards because it depends on mShowBlock.
     */
    public void updateUiForBlackList() {
        if (mShowBlock) {
            mBtnBlocked.setVisibility(View.VISIBLE);
        } else {
            mBtnBlocked.setVisibility(View.INVISIBLE);
        }
        setShowStarred();
    }
}
