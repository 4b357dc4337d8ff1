/*
 * Lets the user pick a recent chat, or chats from a chooser, and sends one piece of content there,
 * chosen by the operation code in the launching intent. handleIntent first copies that operation
 * and its payload into fields. onCreate then sets the title, builds a search header and the list,
 * and starts LoadDataTask, which queries the message database off the main thread and fills
 * mShareContactsRecordList. Typing in the search box filters that list into mSearchResultList, and
 * ShareContactAdapter shows whichever list matches the box. A tapped row, or a single chat
 * returned by the chooser, goes through a forward method that builds a message, hands it to
 * ChatMessageOutlet and opens that chat's timeline; several chats chosen at once each get the
 * content and the activity closes without opening a timeline.
 */
package sg.bigo.talriria.iheima.contact;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.chunk.Logger;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chat.ContactChooseActivity;
import sg.bigo.talriria.iheima.chat.TimelineActivity;
import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.talriria.iheima.image.avatar.AvatarUtil;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.ClipboardUtil;
import sg.bigo.xhalolib.iheima.util.UidUtil;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalo.util.ScreenNameRegistry;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.contacts.ContactNames;
import sg.bigo.xhalolib.iheima.contacts.MessageRow;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.datatypes.YYCardMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityAlbum;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityLocation;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityWebsite;
import sg.bigo.xhalolib.iheima.datatypes.YYHistoryItem;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYPictureMessage;
import sg.bigo.xhalolib.iheima.image.ImageCacheManager;
import sg.bigo.xhalolib.iheima.outlets.ChatMessageOutlet;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.ImageUtil;
import sg.bigo.xhalolib.sdk.module.group.GroupInfo;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * Serves as its own click listener for the clear icon and the new-chat row, and as its own item
 * listener for the chat list. It is registered with ContactManager from onCreate until onDestroy.
 */
public class ShareContactActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ContactManager.ContactListener {

    private static final String TAG = "ShareContactActivity";
    /**
     * Request code for the contact chooser opened from the new-chat row; onActivityResult acts
     * only on results with this code and RESULT_OK.
     */
    public static final int REQUEST_CODE_CHATID = 17;
    public static final String EXTRA_CONTACT = "extra_contact";
    public static final String EXTRA_FORCE_SHOW_PHONE = "force_show_phone";
    public static final String EXTRA_OPERATION = "extra_operation";
    public static final String EXTRA_CONTENT = "extra_content";
    public static final String EXTRA_PATH = "extra_path";
    /**
     * Operation codes read from EXTRA_OPERATION. Each code picks which extras handleIntent reads,
     * the title performTopBar sets and the forward method a chosen chat goes to. A missing extra
     * means 0, the contact card.
     */
    public static final int EXTRA_OPERATION_CONTACT = 0;
    public static final int EXTRA_OPERATION_IMAGE = 1;
    public static final int EXTRA_OPERATION_QRCODE = 2;
    public static final int EXTRA_OPERATION_IMAGE_SHARE = 3;
    public static final int EXTRA_OPERATION_TEXT_SHARE = 4;
    public static final int EXTRA_OPERATION_MULTIMAGE_SHARE = 5;
    public static final int EXTRA_OPERATION_IMG_ALBUM = 6;
    public static final int EXTRA_OPERATION_IMAGE_PATH = 7;
    public static final int EXTRA_OPERATION_LOCATION = 8;
    public static final int EXTRA_OPERATION_WEBSITE_SHARE = 9;
    public static final String EXTRA_TEXT = "extra_text";

    /**
     * Keys in the chooser's result: one chat id as a long, or the chosen chat ids as an int array,
     * which takes precedence when it is non-empty.
     */
    public static final String RESULT_CHAT_ID = "chat_id";
    public static final String EXTRA_RESULT_SELECTED = "extra_result_selected";

    private RelativeLayout mNewChatLayout;
    private TextView new_chat;
    private ListView mListView;
    private TextView mEmptyTextView;
    private EditText mSearchEditText;
    private ProgressBar mPBar;
    private InputMethodManager imm;
    private ImageView mCleaner;

    private YYAvatar mNewChatAvatar;
    /**
     * Rows that match the current search text. filterList rebuilds this list on each change, and
     * clearing the box empties it.
     */
    private List<MessageRow> mSearchResultList = new ArrayList<MessageRow>();
    /**
     * Every recent chat from the last load that finished. The search filters from this list and
     * never changes it.
     */
    private List<MessageRow> mShareContactsRecordList = new ArrayList<MessageRow>();
    private ShareContactAdapter mShareContactAdapter;

    /**
     * Payload of the contact-card operation: the contact to share, and whether its phone may
     * appear on the card in one-to-one chats.
     */
    private SimpleContactStruct mContactInfo;
    private boolean mForceShowPhone;

    /**
     * Text and path payloads. Which of them is set depends on the operation, and a field the
     * operation does not read stays null.
     */
    private String mContent;
    private String mPath;

    /**
     * Load task in flight, if any. loadData and onDestroy cancel it so that a stale result is not
     * shown.
     */
    private LoadDataTask mTask;
    private int mOperation;
    /**
     * File path resolved from the shared stream URI for the image-share and website-share
     * operations.
     */
    private String imagePath;
    private DefaultRightTopBar mTopbar;
    /**
     * URIs of all shared images for the multi-image operation; each one becomes its own picture
     * message.
     */
    private ArrayList<Uri> imageUriList;
    private ImageView img_arrow;

    /**
     * The query yields one row per chat, pinned chats first and then the newest message first. The
     * first %s is the message status that the unread subquery sums over. The second is a WHERE
     * clause of excluded chat ids, or an empty string when there are none. Both are filled by
     * String.format, so any literal percent sign added here must be written as %%.
     */
    // MessageRow(Cursor) keeps these columns by position: chat_name in extra, phone in alias, remark in
    // signature, head_icon_url in phone, gender in email, search_pinyin in note, search_remark_pinyin
    // in tag, contactname in groupName and contact_pinyin in remark.
    private static String CHAT_RECENT_SQL = "SELECT t1._id, t1.chat_id, t1.uid, t1.seq, t1.direction, t1.status, t1.content, t1.shared_2, t1.thumb_path, t1.time, "
        + "t2.chat_name, t2.msg_top, t2.new_msg_notify, t3.unread, t4.phone, t3.unread_format_content, t1.total_msgs, t4.remark, t4.name, t4.head_icon_url, t4.gender, t4.search_pinyin AS search_pinyin, t4.search_remark_pinyin AS search_remark_pinyin,"
        + " t5.name AS contactname, t5.search_pinyin AS contact_pinyin "
        + "FROM messages AS t1 LEFT JOIN chats AS t2 ON t1.chat_id = t2.chat_id LEFT JOIN"
        + " ( SELECT chat_id, SUM(total_msgs) AS unread, group_concat(content)"
        + " AS unread_format_content FROM messages WHERE status = %s"
        + " GROUP BY chat_id ) AS t3 ON t1.chat_id = t3.chat_id LEFT JOIN"
        + " contacts_info AS t4 ON t2.uid = t4.uid LEFT JOIN sub_phonebook AS t5 ON t4.phone = t5.format_phone %s GROUP BY t1.chat_id ORDER BY msg_top DESC, t1._id DESC";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before performTopBar, which picks the title from mOperation, and before any
        // forward method reads the payload fields.
        handleIntent();
        setContentView(R.layout.talriria_layout_blacklist);
        imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        performTopBar();

        mEmptyTextView = (TextView) findViewById(R.id.blacklist_empty);
        mEmptyTextView.setText(R.string.talriria_friend_profile_send_contact_empty);
        mListView = (ListView) findViewById(R.id.list_blacklist);
        mPBar = (ProgressBar) findViewById(R.id.pg_load_data);
        // The search header is added before setAdapter, because ListView on older platform
        // versions refuses addHeaderView once an adapter is set.
        performListViewHeader();
        // Any touch on the list hides the soft keyboard. Returning false lets scrolling and item
        // clicks go on as usual.
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard(mSearchEditText);
                return false;
            }
        });

        mShareContactAdapter = new ShareContactAdapter(this);
        mListView.setAdapter(mShareContactAdapter);
        mListView.setOnItemClickListener(this);

        // The bar stays visible until LoadDataTask either finishes or is cancelled.
        mPBar.setVisibility(View.VISIBLE);
        loadData();

        // Paired with removeListener in onDestroy, so the registration lasts only as long as the
        // activity.
        ContactManager.getInstance().addListener(this);
    }

    /**
     * Copies the payload of the requested operation into fields. Extras that the operation does
     * not name are ignored, and an unknown code reads nothing. For the share operations, the
     * stream URI is turned into a file path here, once, and later sends reuse that path.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        mOperation = intent.getIntExtra(EXTRA_OPERATION, EXTRA_OPERATION_CONTACT);
        if (mOperation == EXTRA_OPERATION_CONTACT) {
            mContactInfo = intent.getParcelableExtra(EXTRA_CONTACT);
            mForceShowPhone = intent.getBooleanExtra(EXTRA_FORCE_SHOW_PHONE, false);

        } else if (mOperation == EXTRA_OPERATION_IMAGE) {
            mContent = intent.getStringExtra(EXTRA_CONTENT);
            mPath = intent.getStringExtra(EXTRA_PATH);

        } else if (mOperation == EXTRA_OPERATION_QRCODE) {
            mContent = intent.getStringExtra(EXTRA_CONTENT);
            mPath = intent.getStringExtra(EXTRA_PATH);
        } else if (mOperation == EXTRA_OPERATION_IMAGE_SHARE) {
            Uri mDataUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            imagePath = ImageUtil.getPathFromUri(this, mDataUri);
        } else if (mOperation == EXTRA_OPERATION_TEXT_SHARE) {
            mContent = intent.getStringExtra(EXTRA_TEXT);
        } else if (mOperation == EXTRA_OPERATION_MULTIMAGE_SHARE) {
            // The URI list is kept as it is; each URI is resolved to a path only when its message
            // is built.
            imageUriList = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        } else if (mOperation == EXTRA_OPERATION_IMG_ALBUM) {
            mContent = intent.getStringExtra(EXTRA_CONTENT);
            mPath = intent.getStringExtra(EXTRA_PATH);
        } else if (mOperation == EXTRA_OPERATION_IMAGE_PATH) {
            mPath = intent.getStringExtra(EXTRA_PATH);
        } else if (mOperation == EXTRA_OPERATION_LOCATION) {
            mContent = intent.getStringExtra(EXTRA_CONTENT);
        } else if (mOperation == EXTRA_OPERATION_WEBSITE_SHARE) {
            // Website share carries both a picture, resolved to a path, and the text that becomes
            // the message text.
            imagePath = ImageUtil.getPathFromUri(this, (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM));
            mContent = intent.getStringExtra(EXTRA_TEXT);
        }
    }

    /**
     * Passes the callback from BaseActivity on to the top bar as well.
     */
    @Override
    public void onYYCreate() {
        super.onYYCreate();
        mTopbar.onYYCreate();
    }

    /**
     * Restarts loading. A running task is cancelled first, so its result is dropped and only the
     * task started last fills the list.
     */
    private void loadData() {
        Logger.v("TAG", "");

        if (mTask != null && !mTask.isCancelled()) {
            mTask.cancel(true);
        }

        mTask = new LoadDataTask();
        mTask.execute();
    }

    /**
     * Cancels the load so that its result is not applied to this finishing activity, then removes
     * the contact listener added in onCreate.
     */
    @Override
    public void onDestroy() {
        if (mTask != null && !mTask.isCancelled()) {
            mTask.cancel(true);
        }

        ContactManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    /**
     * Picks the title from mOperation. The image-path operation matches no branch and sets no
     * title here.
     */
    private void performTopBar() {
        mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        if (mOperation == EXTRA_OPERATION_CONTACT) {
            mTopbar.setTitle(R.string.talriria_forward_select);

        } else if (mOperation == EXTRA_OPERATION_IMAGE) {
            mTopbar.setTitle(R.string.talriria_forward_select);
        } else if (mOperation == EXTRA_OPERATION_QRCODE) {
            mTopbar.setTitle(R.string.talriria_forward_picture_title);
        } else if (mOperation == EXTRA_OPERATION_IMAGE_SHARE
            || mOperation == EXTRA_OPERATION_TEXT_SHARE
            || mOperation == EXTRA_OPERATION_MULTIMAGE_SHARE
            || mOperation == EXTRA_OPERATION_WEBSITE_SHARE) {
            mTopbar.setTitle(R.string.talriria_select_friendlist);
        } else if (mOperation == EXTRA_OPERATION_IMG_ALBUM) {
            mTopbar.setTitle(R.string.talriria_forward_select);
        } else if (mOperation == EXTRA_OPERATION_LOCATION) {
            mTopbar.setTitle(R.string.talriria_forward_location_title);
        }
    }

    /**
     * Builds the list header, which holds the search box with its clear icon and the new-chat row.
     */
    private void performListViewHeader() {
        View header_view = LayoutInflater.from(this).inflate(
            R.layout.talriria_item_new_chat_choose, null);
        mSearchEditText = (EditText) header_view.findViewById(R.id.contact_search_et);
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank or whitespace-only text restores the full list and hides the clear icon.
                // Any other text filters on its trimmed form.
                String content = s.toString().trim();
                if (content == null || content.equalsIgnoreCase("")) {
                    mCleaner.setVisibility(View.GONE);
                    mSearchResultList.clear();
                    mShareContactAdapter.setData(mShareContactsRecordList);
                } else {
                    mCleaner.setVisibility(View.VISIBLE);
                    filterList(content);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // The watcher above reads mCleaner. It is assigned here, before the header is attached to
        // the list and can take input.
        mCleaner = (ImageView) header_view.findViewById(R.id.clear_search_iv);
        mCleaner.setOnClickListener(this);

        mNewChatLayout = (RelativeLayout) header_view.findViewById(R.id.rl_default_group);
        new_chat = (TextView) mNewChatLayout.findViewById(R.id.tv_name);
        new_chat.setText(R.string.talriria_chat_contact_choose_new_chat);

        mNewChatLayout.setOnClickListener(this);
        // With isSelectable false, taps on the header never reach onItemClick, so the new-chat row
        // relies on its own click listener.
        mListView.addHeaderView(header_view, null, false);
    }

    /**
     * Shows the full list when the search box is empty and the filtered list otherwise, so a
     * finished filter always matches the current text. The empty view is attached only when the
     * full list is empty.
     */
    private void setAdapterItems() {
        String key = mSearchEditText.getText().toString().trim();
        if (key == null || key.isEmpty()) {
            mShareContactAdapter.setData(mShareContactsRecordList);
            if (mShareContactsRecordList.isEmpty()) {
                mListView.setEmptyView(mEmptyTextView);
            }
        } else {
            mShareContactAdapter.setData(mSearchResultList);
        }
    }

    /**
     * Matches the key against each stored chat, ignoring case. The chat name, the contact remark,
     * the phone-book name and the phone match if they contain the key anywhere. The three pinyin
     * columns match only where the key follows a hyphen in the stored value. For the key "li", a
     * note of "ZHANG-LI" matches through "-LI", while "ZHANGLI" in that column does not.
     */
    private void filterList(String key) {
        if (key != null)
            key = key.toUpperCase();
        List<MessageRow> filterSearchList = new ArrayList<MessageRow>();
        for (MessageRow row : mShareContactsRecordList) {
            String upperKey = null;
            if (key != null) {
                upperKey = key.toUpperCase();
            }
            boolean contains = (row.extra != null && row.extra.toUpperCase().contains(upperKey))
                || (row.signature != null && row.signature.toUpperCase().contains(upperKey))
                || (row.groupName != null && row.groupName.toUpperCase().contains(upperKey))
                || (row.alias != null && row.alias.toUpperCase().contains(upperKey))
                || (row.note != null && row.note.toUpperCase().contains("-" + upperKey))
                || (row.tag != null && row.tag.toUpperCase().contains("-" + upperKey))
                || (row.remark != null && row.remark.toUpperCase().contains("-" + upperKey));

            if (contains) {
                filterSearchList.add(row);
            }
        }

        // The new list replaces the field's list object, not the old list's contents.
        // setAdapterItems then shows it only if the search box is still non-empty.
        mSearchResultList = filterSearchList;
        setAdapterItems();
    }

    /**
     * ContactManager listener callback. It has no body, so a friend load does not reload this
     * list.
     */
    public void onFriendLoaded() {
    }

    /**
     * Reads the recent chats in doInBackground and applies them on the main thread in
     * onPostExecute. The progress bar is shown in onPreExecute and hidden both on completion and
     * on cancel.
     */
    final class LoadDataTask extends AsyncTask<Void, Void, List<MessageRow>> {

        /**
         * Holds the start time until onPostExecute, which overwrites it with the elapsed
         * milliseconds for the log.
         */
        private long startTime = System.currentTimeMillis();

        @Override
        public List<MessageRow> doInBackground(final Void... params) {
            return loadRecentChats();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            mPBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPostExecute(final List<MessageRow> chats) {
            // The time is logged and the bar hidden before the cancel check, so both happen
            // whenever this method runs.
            startTime = System.currentTimeMillis() - startTime;
            Logger.i(TAG, "Load chat history cost: " + startTime + " ms");
            mPBar.setVisibility(View.GONE);

            // A cancelled task leaves the list alone, so only the task that loadData started last
            // changes it.
            if (!isCancelled()) {
                mShareContactsRecordList.clear();
                // A null result, from a missing database or cursor, still clears the list and
                // brings up the empty view.
                if (chats != null) {
                    mShareContactsRecordList.addAll(chats);
                }
                mShareContactAdapter.setData(mShareContactsRecordList);
                if (mShareContactsRecordList.isEmpty()) {
                    mListView.setEmptyView(mEmptyTextView);
                }
            }
        }

        @Override
        public void onCancelled(List<MessageRow> result) {
            super.onCancelled(result);
            mPBar.setVisibility(View.GONE);
        }

        @Override
        public String getTaskName() {
            return "ShareContactActivity##LoadDataTask";
        }

        /**
         * Runs the recent-chat query. Special chats are excluded in SQL and reserved uids are
         * skipped in Java. Returns null when there is no database or cursor, and otherwise a list
         * that may be empty.
         */
        private List<MessageRow> loadRecentChats() {

            // Locked on the activity, so two load tasks that overlap after a cancel in loadData do
            // not query at the same time.
            synchronized (ShareContactActivity.this) {
                SQLiteDatabase db = CallDatabaseFactory.getDatabase();
                if (db == null) {
                    return null;
                }

                // Builds an exclusion clause from the special chat ids. For ids {3, 5} it becomes
                // " WHERE  t1.chat_id <> 3 AND  t1.chat_id <> 5 AND ", and the step below strips
                // the final " AND ".
                StringBuilder exceptChatClause = new StringBuilder();
                final int[] specIds = MessageUtils.getSpecialChatIds();
                if (specIds != null && specIds.length > 0) {
                    exceptChatClause.append(" WHERE ");
                    for (int chatId : specIds) {
                        exceptChatClause.append(" t1.chat_id <> ").append(chatId).append(" AND ");
                    }
                }

                // The strip happens only when " AND " sits at the very end. For an empty builder,
                // lastIndex is -1 and length minus five is -5, so nothing is deleted.
                int lastIndex = exceptChatClause.lastIndexOf(" AND ");
                if (lastIndex == exceptChatClause.length() - 5) { // " AND "
                    exceptChatClause.delete(exceptChatClause.length() - 5, exceptChatClause.length());
                }
                // Fills 8 as the unread status and the exclusion clause into CHAT_RECENT_SQL. The
                // clause is empty when there are no special ids, so the query then has no WHERE.
                Cursor c = db.rawQuery(String.format(CHAT_RECENT_SQL, 8, exceptChatClause.toString()), null);
                if (c != null) {
                    List<MessageRow> rows = new ArrayList<MessageRow>();
                    if (c.moveToFirst()) {
                        do {
                            // MessageRow reads the columns by position, so the SELECT list order
                            // in CHAT_RECENT_SQL must stay in step with its constructor.
                            MessageRow chat = new MessageRow(c);
                            long uid = chat.message.chatId;
                            // Rows whose chat id is a reserved uid are dropped here instead of in
                            // the SQL.
                            if (!UidUtil.isReservedUid(uid)) {
                                rows.add(chat);
                            }
                        } while (c.moveToNext());
                    }
                    c.close();

                    return rows;
                }
            }

            return null;
        }
    }

    /**
     * Clearing the text fires the watcher, which restores the full list and hides the clear icon.
     * The new-chat row opens the contact chooser with mPath, and the chooser's answer arrives in
     * onActivityResult under REQUEST_CODE_CHATID.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clear_search_iv) {
            mSearchEditText.setText("");
        } else if (id == R.id.rl_default_group) {
            Intent intent = new Intent(this, ContactChooseActivity.class);
            intent.putExtra("extra_from", 1);
            intent.putExtra("extra_text", mPath);
            startActivityForResult(intent, REQUEST_CODE_CHATID);
        }
    }

    /**
     * position counts the list header, and parent.getAdapter() is the header-wrapping adapter, so
     * getItem(position) returns the matching ShareContactAdapter row. A row with no message does
     * nothing. Otherwise the chat id goes to the forward method for mOperation. An unbound service
     * is logged, and the activity stays open.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageRow row = (MessageRow) parent.getAdapter().getItem(position);
        YYHistoryItem item = row.message;
        if (item != null) {
            long chatId = item.chatId;
            try {
                if (mOperation == EXTRA_OPERATION_CONTACT) {
                    forwardContactCard(chatId);
                } else if (mOperation == EXTRA_OPERATION_IMAGE) {
                    forwardImage(chatId);
                } else if (mOperation == EXTRA_OPERATION_QRCODE) {
                    forwardQRCodePicture(chatId);
                } else if (mOperation == EXTRA_OPERATION_IMAGE_SHARE) {
                    forwardSharePicture(chatId);
                } else if (mOperation == EXTRA_OPERATION_TEXT_SHARE) {
                    forwardShareText(chatId);
                } else if (mOperation == EXTRA_OPERATION_MULTIMAGE_SHARE) {
                    forwardMultiSharePicture(chatId);
                } else if (mOperation == EXTRA_OPERATION_IMG_ALBUM) {
                    forwardImageAlbum(chatId);
                } else if (mOperation == EXTRA_OPERATION_IMAGE_PATH) {
                    forwardPicture(chatId, mPath);
                } else if (mOperation == EXTRA_OPERATION_LOCATION) {
                    forwardLocation(chatId);
                } else if (mOperation == EXTRA_OPERATION_WEBSITE_SHARE) {
                    forwardShareWebsite(chatId, imagePath);
                }
            } catch (YYServiceUnboundException e) {
                Logger.e2("talriria-app", "ShareContact fail", e);
            }
        }
    }

    /**
     * Sends the contact in mContactInfo as a card to chatId and then opens that chat. The contact
     * details come from the local contact info looked up by mContactInfo.type. When that lookup
     * finds nothing, the card is sent without calling setCardInfo.
     */
    private void forwardContactCard(long chatId) throws YYServiceUnboundException {
        YYCardMessage cardMsg = null;
        ContactInfoStruct info = ContactInfoUtils.getContactInfo(this, mContactInfo.type);
        String sex = null;
        if (info != null) {
            sex = info.gender;
        }

        cardMsg = new YYCardMessage();
        cardMsg.chatId = chatId;
        cardMsg.uid = ConfigServiceWrapper.getStatus();
        // Every message built in this class uses direction 0, status 1 and the current time, along
        // with the uid from ConfigServiceWrapper.
        cardMsg.direction = 0;
        cardMsg.status = 1;
        cardMsg.time = System.currentTimeMillis();

        // Group chats never get the phone. A one-to-one chat gets it only when
        // EXTRA_FORCE_SHOW_PHONE was true.
        boolean includePhone = ChatUtils.isGroupId(chatId) ? false : mForceShowPhone;
        if (info != null) {
            cardMsg.setCardInfo(mContactInfo.type, info.headIconUrl, info.gender, mContactInfo.phone, sex,
                    includePhone);
        }

        // The id returned by the service is stored on the message. If this call throws
        // YYServiceUnboundException, the timeline is skipped and the exception reaches the caller.
        cardMsg.id = ChatMessageOutlet.sendMessage(cardMsg);
        startTimelineActivity(chatId);
    }

    /**
     * Sends mPath and mContent as one picture message through sendMessage. Unlike the other
     * picture operations, it does not call onUploaded first.
     */
    private void forwardImage(long chatId) throws YYServiceUnboundException {
        YYPictureMessage message = new YYPictureMessage();

        message.chatId = chatId;
        message.uid = ConfigServiceWrapper.getStatus();
        message.direction = 0;
        message.status = 1;
        message.time = System.currentTimeMillis();
        message.path = mPath;
        message.content = mContent;

        message.id = ChatMessageOutlet.sendMessage((YYMessage) message);
        startTimelineActivity(chatId);
    }

    /**
     * Sends the picture at mPath, marked by onUploaded before it is stored, and then opens the
     * chat.
     */
    private void forwardQRCodePicture(long chatId) {
        YYPictureMessage message = new YYPictureMessage();

        message.chatId = chatId;
        message.uid = ConfigServiceWrapper.getStatus();
        message.direction = 0;
        message.status = 1;
        message.time = System.currentTimeMillis();
        message.path = mPath;
        message.onUploaded();

        // These picture paths go through insertMessage, which catches the unbound service, so they do
        // not throw YYServiceUnboundException.
        message.id = insertMessage(message);
        startTimelineActivity(chatId);
    }

    /**
     * Works like the QR-code path, but uses the file path resolved from the shared stream URI in
     * handleIntent.
     */
    private void forwardSharePicture(long chatId) {
        YYPictureMessage message = new YYPictureMessage();

        message.chatId = chatId;
        message.uid = ConfigServiceWrapper.getStatus();
        message.direction = 0;
        message.status = 1;
        message.time = System.currentTimeMillis();
        message.path = imagePath;
        message.onUploaded();

        message.id = insertMessage(message);
        startTimelineActivity(chatId);
    }

    /**
     * Sends the shared text as the content of a YYPictureMessage, without setting a path, through
     * sendMessage, which throws if the service is unbound.
     */
    private void forwardShareText(long chatId) throws YYServiceUnboundException {
        YYPictureMessage message = new YYPictureMessage();

        message.chatId = chatId;
        message.uid = ConfigServiceWrapper.getStatus();
        message.direction = 0;
        message.status = 1;
        message.time = System.currentTimeMillis();
        message.content = mContent;

        message.id = ChatMessageOutlet.sendMessage((YYMessage) message);
        startTimelineActivity(chatId);
    }

    /**
     * Builds a type-10 expand message from the picture path and the text, then finishes it on a
     * new thread because the thumbnail step reads and writes files. The thread also stores the
     * message, hides the progress and opens the timeline.
     */
    private void forwardShareWebsite(final long chatId, String path) {
        final YYExpandMessage message = new YYExpandMessage();
        final YYExpandMessageEntityWebsite website = new YYExpandMessageEntityWebsite();
        website.setPicPath(path);
        message.setEntity(website);
        message.setType(10);
        message.setText(mContent);
        message.chatId = chatId;
        message.uid = ConfigServiceWrapper.getStatus();
        message.direction = 0;
        message.status = 1;
        message.time = System.currentTimeMillis();
        // The progress bar is shown on the calling thread before the worker thread starts.
        showProgressOnly();
        final ShareContactActivity activity = this;
        // The worker thread ends by calling startTimelineActivity, which finishes this activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Crop the picked picture into a 120x120 thumbnail saved next to the original
                if (!TextUtils.isEmpty(website.picPath) && website.picPath.length() > 5) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // With inJustDecodeBounds set, this decode only fills outWidth and outHeight.
                    Bitmap image = BitmapFactory.decodeFile(website.picPath, options);
                    int ow = options.outWidth;

                    int oh = options.outHeight;

                    // Scale that brings the shorter side to 120 pixels; for a 480x360 picture it
                    // is 120/360.
                    float scalewh = 120.0f / (ow < oh ? ow : oh);

                    // The decoder scales by inTargetDensity divided by inDensity. Setting
                    // inDensity to the pixel count and inTargetDensity to that count times scalewh
                    // gives the wanted scale: 172800 and 57600 for 480x360, which yields a 160x120
                    // bitmap.
                    options.inDensity = oh * ow;
                    options.inTargetDensity = (int) (options.inDensity * scalewh);
                    options.inJustDecodeBounds = false;
                    image = BitmapFactory.decodeFile(website.picPath, options);
                    // Keeps the top-left 120x120 pixels of the scaled bitmap.
                    Bitmap newbitmap = Bitmap.createBitmap(image, 0, 0, 120, 120);
                    // The thumbnail path drops the last five characters and appends "bk.jpg", so
                    // "/d/photo.jpeg" becomes "/d/photobk.jpg". The length check above keeps this
                    // substring in range.
                    String tmppath = website.picPath.substring(0, website.picPath.length() - 5) + "bk.jpg";
                    File f = new File(tmppath);
                    boolean saved = false;
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(f);
                        // If compress returns false, saved stays false and the message keeps the
                        // picked picture's path.
                        if (newbitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                            out.flush();
                            saved = true;
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                // A failed close also counts as not saved, so the message again
                                // keeps the original path.
                                saved = false;
                                e.printStackTrace();
                            }
                        }
                    }
                    // Once the thumbnail is written, the message points at it, not at the picked picture.
                    if (saved) {
                        website.picPath = tmppath;
                    }
                }
                // buildContent is called only after picPath has its final value.
                message.buildContent();
                message.id = insertMessage(message);
                activity.hideProgressOnly();
                startTimelineActivity(message.chatId);
            }
        }).start();
    }

    /**
     * Stores one picture message per shared URI, resolving each path as its message is built, then
     * opens the chat once after all of them are stored.
     */
    private void forwardMultiSharePicture(long chatId) {
        for (Uri imageUri : imageUriList) {
            YYPictureMessage message = new YYPictureMessage();
            message.chatId = chatId;
            message.uid = ConfigServiceWrapper.getStatus();
            message.direction = 0;
            message.status = 1;
            message.time = System.currentTimeMillis();
            message.onUploaded();
            message.path = ImageUtil.getPathFromUri(this, imageUri);

            message.id = insertMessage(message);
        }
        startTimelineActivity(chatId);
    }

    /**
     * Sends a type-7 album expand message carrying mContent and mPath. Its text is the formatted
     * send-pictures string with the album's item count, which is 0 for the list created just
     * above.
     */
    private void forwardImageAlbum(long chatId) throws YYServiceUnboundException {
        YYExpandMessage message = new YYExpandMessage();
        YYExpandMessageEntityAlbum entity = new YYExpandMessageEntityAlbum();
        entity.items = new ArrayList<>();
        message.setEntity(entity);
        message.setType(7);
        message.setText(StringFormatter.format(R.string.talriria_chat_send_pic_msg, entity.items.size()));

        message.chatId = chatId;
        message.uid = ConfigServiceWrapper.getStatus();
        message.direction = 0;
        message.status = 1;
        message.time = System.currentTimeMillis();
        message.content = mContent;
        message.path = mPath;

        message.id = ChatMessageOutlet.sendMessage((YYMessage) message);
        startTimelineActivity(chatId);
    }

    /**
     * Sends a type-8 location expand message. Its text is the default location string and its
     * content is mContent; the location entity stays as it was created.
     */
    private void forwardLocation(long chatId) throws YYServiceUnboundException {
        YYExpandMessage message = new YYExpandMessage();
        YYExpandMessageEntityLocation location = new YYExpandMessageEntityLocation();
        message.setEntity(location);
        message.setType(8);
        message.setText(AppContext.getContext().getString(R.string.talriria_location_default_msg));

        message.chatId = chatId;
        message.uid = ConfigServiceWrapper.getStatus();
        message.direction = 0;
        message.status = 1;
        message.time = System.currentTimeMillis();
        message.content = mContent;
        message.id = ChatMessageOutlet.sendMessage((YYMessage) message);
        startTimelineActivity(chatId);
    }

    /**
     * Used for the image-path operation: stores the picture at path, marked by onUploaded, and
     * opens the chat.
     */
    private void forwardPicture(long chatId, String path) {
        YYPictureMessage message = new YYPictureMessage();

        message.chatId = chatId;
        message.uid = ConfigServiceWrapper.getStatus();
        message.direction = 0;
        message.status = 1;
        message.time = System.currentTimeMillis();
        message.path = path;
        message.onUploaded();

        message.id = insertMessage(message);
        startTimelineActivity(chatId);
    }

    /**
     * Opens the timeline of the given chat id, passing this screen's registered name as the
     * previous page. It then finishes this activity, so going back does not return to the picker.
     */
    private void startTimelineActivity(long uid) {
        Intent intent = new Intent(this, TimelineActivity.class);
        intent.putExtra("EXTRA_PRE_PAGE", ScreenNameRegistry.getStringNameMap().get(ShareContactActivity.class.getSimpleName()));
        intent.putExtra("extra_chat_id", uid);
        startActivity(intent);
        finish();
    }

    /**
     * Handles the chooser's answer. A non-empty array of selected ids sends the content to every
     * chosen chat and then finishes without opening a timeline. Otherwise, a non-zero single chat
     * id is treated like a tapped row. Every result is also passed to the superclass.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CHATID && resultCode == RESULT_OK) {
            long chatId = data.getLongExtra(RESULT_CHAT_ID, 0);
            final int[] selectedIds = data
                .getIntArrayExtra(ShareContactActivity.EXTRA_RESULT_SELECTED);
            if (selectedIds != null && selectedIds.length > 0) {
                // Posted to the main handler, so the sends and finish run only after
                // onActivityResult has returned.
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mOperation == EXTRA_OPERATION_CONTACT) {

                            } else if (mOperation == EXTRA_OPERATION_IMAGE) {
                                for (int i = 0; i < selectedIds.length; i++) {
                                    YYPictureMessage message = new YYPictureMessage();
                                    // Chat ids arrive as ints and are widened as unsigned 32-bit
                                    // values, so -1 becomes 4294967295 and not -1L.
                                    message.chatId = selectedIds[i] & 0xffffffffL;
                                    message.uid = ConfigServiceWrapper.getStatus();
                                    message.direction = 0;
                                    message.status = 1;
                                    message.time = System.currentTimeMillis();
                                    message.path = mPath;
                                    message.content = mContent;
                                    try {
                                        // The result of isValidUrl and any exception it throws are
                                        // ignored; the message is stored either way.
                                        message.isValidUrl(mContent);
                                    } catch (Exception e) {
                                    }
                                    insertMessage(message);
                                }
                            } else if (mOperation == EXTRA_OPERATION_QRCODE) {

                            } else if (mOperation == EXTRA_OPERATION_IMAGE_SHARE) {
                                for (int i = 0; i < selectedIds.length; i++) {
                                    YYPictureMessage message = new YYPictureMessage();

                                    message.chatId = selectedIds[i] & 0xffffffffL;
                                    message.uid = ConfigServiceWrapper.getStatus();
                                    message.onUploaded();
                                    message.direction = 0;
                                    message.status = 1;
                                    message.time = System.currentTimeMillis();
                                    message.path = imagePath;

                                    insertMessage(message);
                                }
                            } else if (mOperation == EXTRA_OPERATION_TEXT_SHARE) {
                                for (int i = 0; i < selectedIds.length; i++) {
                                    YYPictureMessage message = new YYPictureMessage();
                                    message.chatId = selectedIds[i] & 0xffffffffL;
                                    message.uid = ConfigServiceWrapper.getStatus();
                                    message.direction = 0;
                                    message.status = 1;
                                    message.time = System.currentTimeMillis();
                                    message.content = mContent;
                                    message.id = ChatMessageOutlet.sendMessage((YYMessage) message);
                                }
                            } else if (mOperation == EXTRA_OPERATION_MULTIMAGE_SHARE) {
                                for (int i = 0; i < selectedIds.length; i++) {
                                    // Every shared image goes to every chosen chat: two chats and
                                    // three images store six messages.
                                    for (Uri imageUri : imageUriList) {
                                        YYPictureMessage message = new YYPictureMessage();
                                        message.chatId = selectedIds[i] & 0xffffffffL;
                                        message.uid = ConfigServiceWrapper.getStatus();
                                        message.direction = 0;
                                        message.status = 1;
                                        message.time = System.currentTimeMillis();
                                        message.onUploaded();
                                        message.path = ImageUtil.getPathFromUri(
                                            MyApplication.getAppContext(), imageUri);
                                        message.id = insertMessage(
                                            message);
                                    }
                                }
                            } else if (mOperation == EXTRA_OPERATION_IMG_ALBUM) {
                                for (int i = 0; i < selectedIds.length; i++) {
                                    YYExpandMessage message = new YYExpandMessage();
                                    YYExpandMessageEntityAlbum entity = new YYExpandMessageEntityAlbum();
                                    entity.items = new ArrayList<>();
                                    message.setEntity(entity);
                                    message.setType(7);
                                    message.setText(StringFormatter.format(R.string.talriria_chat_send_pic_msg,
                                        entity.items.size()));

                                    message.chatId = selectedIds[i] & 0xffffffffL;
                                    message.uid = ConfigServiceWrapper.getStatus();
                                    message.direction = 0;
                                    message.status = 1;
                                    message.time = System.currentTimeMillis();
                                    message.content = mContent;
                                    message.path = mPath;

                                    message.id = ChatMessageOutlet.sendMessage((YYMessage) message);
                                }
                            } else if (mOperation == EXTRA_OPERATION_IMAGE_PATH) {
                                for (int i = 0; i < selectedIds.length; i++) {
                                    YYPictureMessage message = new YYPictureMessage();
                                    message.chatId = selectedIds[i] & 0xffffffffL;
                                    message.uid = ConfigServiceWrapper.getStatus();
                                    message.direction = 0;
                                    message.status = 1;
                                    message.time = System.currentTimeMillis();
                                    message.path = mPath;
                                    message.onUploaded();
                                    message.id = insertMessage(message);
                                }
                            } else if (mOperation == EXTRA_OPERATION_LOCATION) {
                                for (int i = 0; i < selectedIds.length; i++) {
                                    YYExpandMessage message = new YYExpandMessage();
                                    YYExpandMessageEntityLocation location = new YYExpandMessageEntityLocation();
                                    message.setEntity(location);
                                    message.setType(8);
                                    message.setText(AppContext.getContext().getString(
                                        R.string.talriria_location_default_msg));

                                    message.chatId = selectedIds[i] & 0xffffffffL;
                                    message.uid = ConfigServiceWrapper.getStatus();
                                    message.direction = 0;
                                    message.status = 1;
                                    message.time = System.currentTimeMillis();
                                    message.content = mContent;
                                    message.id = ChatMessageOutlet.sendMessage((YYMessage) message);
                                }
                            } else if (mOperation == EXTRA_OPERATION_WEBSITE_SHARE) {
                                for (int i = 0; i < selectedIds.length; i++) {
                                    YYExpandMessage message = new YYExpandMessage();
                                    YYExpandMessageEntityWebsite expandeMsgEntity = new YYExpandMessageEntityWebsite();
                                    expandeMsgEntity.setPicPath(imagePath);
                                    message.setEntity(expandeMsgEntity);
                                    message.setType(10);
                                    message.setText(mContent);

                                    message.chatId = selectedIds[i] & 0xffffffffL;
                                    message.uid = ConfigServiceWrapper.getStatus();
                                    message.direction = 0;
                                    message.status = 1;
                                    message.time = System.currentTimeMillis();
                                    message.buildContent();
                                    message.id = insertMessage(message);
                                }
                            }
                        } catch (YYServiceUnboundException e) {
                            // An unbound service stops the rest of the batch at the failing send;
                            // the activity still finishes below.
                            Logger.e2("talriria-app", "talriria_share Contact 1 fail",
                                e);
                        }
                        // Runs after every branch and after a logged failure, so the picker closes
                        // in all cases.
                        finish();
                    }
                });

            } else if (chatId != 0) {
                // A chat id of 0 means the chooser returned no chat, and then nothing is sent.
                try {
                    if (mOperation == EXTRA_OPERATION_CONTACT) {
                        forwardContactCard(chatId);
                    } else if (mOperation == EXTRA_OPERATION_IMAGE) {
                        forwardImage(chatId);
                    } else if (mOperation == EXTRA_OPERATION_QRCODE) {
                        forwardQRCodePicture(chatId);
                    } else if (mOperation == EXTRA_OPERATION_IMAGE_SHARE) {
                        forwardSharePicture(chatId);
                    } else if (mOperation == EXTRA_OPERATION_TEXT_SHARE) {
                        forwardShareText(chatId);
                    } else if (mOperation == EXTRA_OPERATION_MULTIMAGE_SHARE) {
                        forwardMultiSharePicture(chatId);
                    } else if (mOperation == EXTRA_OPERATION_IMG_ALBUM) {
                        forwardImageAlbum(chatId);
                    } else if (mOperation == EXTRA_OPERATION_IMAGE_PATH) {
                        forwardPicture(chatId, mPath);
                    } else if (mOperation == EXTRA_OPERATION_LOCATION) {
                        forwardLocation(chatId);
                    } else if (mOperation == EXTRA_OPERATION_WEBSITE_SHARE) {
                        forwardShareWebsite(chatId, imagePath);
                    }
                } catch (YYServiceUnboundException e) {
                    Logger.e2("talriria-app", "talriria_share Contact fail", e);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Adapter over its own list of rows, which puts a section-title row before the chats whenever
     * there is at least one chat.
     */
    final class ShareContactAdapter extends BaseAdapter {
        private Context context;

        private List<MessageRow> items = new ArrayList<MessageRow>();
        int avatarSize;

        public ShareContactAdapter(Context context) {

            this.context = context;
        }

        /**
         * Copies rows into items after a MessageRow(true), which getView draws as the history-chat
         * section title. For three chats the adapter holds four items, with the title at index 0.
         */
        public void setData(List<MessageRow> rows) {
            synchronized (items) {
                items.clear();
                if (rows != null && rows.size() > 0) {
                    MessageRow msgRow = new MessageRow(true);
                    items.add(msgRow);
                }

                items.addAll(rows);
            }

            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int arg0) {
            return items.get(arg0);
        }

        /**
         * Item ids are positions, not chat ids.
         */
        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Keeps a row's child views in the layout's tag, so a recycled row skips findViewById.
         */
        final class ViewHolder {
            RelativeLayout layoutAvatar;
            YYAvatar avatar;
            TextView txtId;
            TextView sectionTitle;
            ImageView inRoomIcon;
            ImageView groupAvatar;

        }

        /**
         * Draws the title row for locked items. A chat row gets either a group avatar with the
         * group's display name, or a user avatar with a name resolved from the phone.
         */
        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            View layout = null;
            ViewHolder holder;
            if (arg1 == null) {
                holder = new ViewHolder();
                layout = LayoutInflater.from(context).inflate(R.layout.talriria_item_friendlist_4_share, null);
                holder.layoutAvatar = (RelativeLayout) layout.findViewById(R.id.layout_avatar_ll);
                holder.avatar = (YYAvatar) layout.findViewById(R.id.img_avatar);
                holder.groupAvatar = (ImageView) layout.findViewById(R.id.groud_avatar);
                holder.txtId = (TextView) layout.findViewById(R.id.txt_id);
                holder.sectionTitle = (TextView) layout.findViewById(R.id.tv_contact_section);
                holder.inRoomIcon = (ImageView) layout.findViewById(R.id.img_inroom);
                // This picker has no multi-select, so the checkbox in the shared layout is always
                // hidden.
                layout.findViewById(R.id.item_cb).setVisibility(View.GONE);
                layout.setTag(holder);
            } else {
                layout = arg1;
                holder = (ViewHolder) layout.getTag();
            }

            holder.inRoomIcon.setVisibility(View.GONE);

            MessageRow rowItem = (MessageRow) getItem(arg0);
            YYHistoryItem item = rowItem.message;

            // Locked rows are the section title that setData inserts. They hide the avatar and the
            // name and show only the history-chat title.
            if (rowItem.isLocked) {
                String section = AppContext.getContext().getString(R.string.talriria_chat_contact_choose_history_chat);

                holder.layoutAvatar.setVisibility(View.GONE);
                holder.txtId.setVisibility(View.GONE);

                holder.sectionTitle.setVisibility(View.GONE);
                holder.sectionTitle.setVisibility(View.VISIBLE);
                holder.sectionTitle.setText(section);
            } else {
                holder.layoutAvatar.setVisibility(View.VISIBLE);
                holder.txtId.setVisibility(View.VISIBLE);
                holder.sectionTitle.setVisibility(View.GONE);

                // The chat id is set as the avatar view's tag, so an async group-info callback can
                // tell whether this recycled view still shows the same chat.
                holder.groupAvatar.setTag(String.valueOf(item.chatId));
                if (ChatUtils.isGroupId(item.chatId)) {
                    holder.groupAvatar.setVisibility(View.VISIBLE);
                    holder.avatar.setVisibility(View.GONE);

                    // The low 32 bits of the chat id give the group id, which serves both as the
                    // avatar cache key and for the group-info lookup.
                    int gid = (int) (items.get(arg0).message.chatId & 0xffffffffL);
                    Bitmap avatarBitmap = ImageCacheManager.getInstance().avatarCache.getBitmap(String.valueOf(gid));

                    if (avatarBitmap != null) {
                        holder.groupAvatar.setImageBitmap(avatarBitmap);
                    } else {
                        holder.groupAvatar.setImageResource(R.drawable.talriria_group_avatar_background);
                        int backwidth = (((BitmapDrawable) holder.groupAvatar.getDrawable()).getBitmap().getWidth());
                        // The sub-avatar size comes from the placeholder bitmap: its width minus
                        // six density units, halved. A 96-pixel placeholder at density 2 gives (96
                        // - 12) / 2 = 42.
                        float avatarWidth = (backwidth - ClipboardUtil.getDensity(context) * 2f * 3f) / 2f;
                        avatarSize = (int) avatarWidth;

                        ContactInfoHelper.getInstance();
                        GroupInfo groupInfo = ContactInfoHelper.getGroupInfo(gid);
                        if (groupInfo != null) {
                            AvatarUtil.loadGroupAvatar(holder.groupAvatar, ShareContactActivity.this, groupInfo, avatarSize, avatarSize, null);
                        } else {
                            // Group info that is not at hand is loaded asynchronously. The
                            // callback draws only if the view's tag still equals the requested
                            // chat id, so a row reused for another chat is not given this group's
                            // avatar.
                            ContactInfoHelper.getInstance().loadGroupInfoAsync(gid, new ContactInfoHelper.ResultCallback() {
                                @Override
                                public void onResult(Object res, String tag) {
                                    GroupInfo groupInfo = (GroupInfo) res;
                                    if (groupInfo != null && tag != null && tag.equals(holder.groupAvatar.getTag())) {
                                        AvatarUtil.loadGroupAvatar(holder.groupAvatar, ShareContactActivity.this, groupInfo, avatarSize, avatarSize, null);
                                    }
                                }
                            }, String.valueOf(rowItem.message.chatId));
                        }
                    }

                    // A group with no name gets the default group-chat name, and a stored
                    // group-chat name is turned into its display name. The result is written back
                    // into the row, so later searches on extra match the name shown.
                    if (rowItem.extra == null || rowItem.extra.isEmpty()) {
                        rowItem.extra = AppContext.getContext().getString(R.string.talriria_group_chat_default_name);
                    } else {
                        if (GroupDBUtils.isGroupChatName(rowItem.extra)) {
                            rowItem.extra = GroupDBUtils.getGroupDisplayName(context, rowItem.extra);
                        }
                    }

                    holder.txtId.setText(rowItem.extra);
                } else {
                    holder.groupAvatar.setVisibility(View.GONE);
                    holder.avatar.setVisibility(View.VISIBLE);

                    // The color index cycles over four values by position; position 5 uses index
                    // 1.
                    holder.avatar.colorIndex = arg0 % 4;
                    // Following the column order in CHAT_RECENT_SQL, phone holds the head icon URL
                    // and email holds the gender.
                    holder.avatar.setAvatarImage(items.get(arg0).phone, items.get(arg0).email);

                    // alias holds the contact's phone, which ContactNames turns into a display
                    // name.
                    String phone = items.get(arg0).alias;
                    String name = ContactNames.resolveNoName(ShareContactActivity.this, phone,
                        false);
                    holder.txtId.setText(name);
                }

                // Chats whose id is a special uid get the official text color; all others use the
                // list item text color.
                if (UidUtil.isSpecialUid(rowItem.message.chatId)) {
                    holder.txtId.setTextColor(holder.txtId.getResources().getColor(R.color.talriria_official_txt_color));
                } else {
                    holder.txtId.setTextColor(holder.txtId.getResources().getColor(R.drawable.talriria_selector_list_item_text_color));
                }
            }
            return layout;
        }

    }

    /** Stores an outgoing picture or expand message through the service; -1 while it is unbound. */
    private static long insertMessage(YYMessage message) {
        try {
            if (message instanceof YYPictureMessage) {
                return ChatMessageOutlet.insertPictureMessage((YYPictureMessage) message);
            }
            if (message instanceof YYExpandMessage) {
                return ChatMessageOutlet.insertExpandMessage((YYExpandMessage) message);
            }
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // Reached for an unbound service, and for any message that is neither a picture nor an
        // expand message, including null.
        return -1;
    }
}
