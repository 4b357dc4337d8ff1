/*
 * Shows the user's friends in an alphabetically sectioned list with an index bar, and a search box
 * that runs a background SQL query over friends and phonebook entries. onCreate builds the views
 * and registers a ContactManager listener, a content observer on the contact-info table and a
 * resource-change receiver, all of which onDestroy removes again. If ContactManager is still
 * loading, a progress bar shows until onFriendLoaded calls fillContacts. ContactAdapter turns the
 * friend list into header and friend rows plus per-section counts for the alphabet bar. Typing
 * non-empty text hides the main list and starts a FilterTask, whose cursor feeds the
 * SearchContactAdapter of the second list.
 */
package sg.bigo.talriria.iheima.contact;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.contact.search.SearchContactAdapter;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.AvatarUtil;
import sg.bigo.xhalo.iheima.util.http.TextConfigManager;
import sg.bigo.talriria.iheima.widget.AlphabetBar;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.talriria.util.TextViewUtils;
import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.content.db.CallDatabaseFactory;
import sg.bigo.xhalolib.iheima.contacts.SimpleContactStruct;
import sg.bigo.xhalolib.iheima.contacts.SortableContact;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.util.AsyncTask;

/**
 * Acts as its own listener for network state, search-text changes, search-result clicks and
 * ContactManager events, so the listeners added in onCreate and onResume must be removed in
 * onDestroy and onPause.
 */
public class UnbindPhoneFriendActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        NetworkStateListener, YYContactListView.SearchTextListener,
        SearchContactAdapter.SearchItemClickListener, ContactManager.ContactListener {
    private static final String TAG = "UnbindPhoneFriendActivity";

    /**
     * Caches the child views of one inflated row so getView finds them without repeated
     * findViewById calls.
     */
    static final class ContactViewHolder {
        public YYAvatar avatar;
        public ImageView icon;
        public LinearLayout layout;
        public TextView name;
        public TextView sectionView;

        /**
         * Hides every optional part of the row, because recycled rows may still show the header or
         * friend layout of their previous position; callers then make visible only what their row
         * type needs.
         */
        final void resetViews(int position) {
            this.layout.setVisibility(View.GONE);
            this.sectionView.setVisibility(View.GONE);
            // Cycles the avatar placeholder color through four values by position, e.g. position 6
            // gives index 2.
            this.avatar.colorIndex = position % 4;
            this.icon.setVisibility(View.GONE);
        }
    }

    /**
     * Flattens the friend list into header and friend rows and keeps a count per section title so
     * the alphabet bar can jump to a section.
     */
    final class ContactAdapter extends BaseAdapter implements SectionIndexer {
        /**
         * Full friend list from ContactManager; setFilter rebuilds items from it and returns early
         * while it is null.
         */
        List<SimpleContactStruct> contacts;
        /**
         * Upper-cased text last passed to setFilter; fillContacts reapplies it after the friend
         * list reloads.
         */
        String filterText;
        /**
         * Rows as displayed; flag is true only for section headers, whose data is the title
         * string, while friend rows hold a SimpleContactStruct.
         */
        protected List<YYContactListView.ContactItem> items;
        protected Context context;
        /**
         * Thirty titles: index 0 and 1 are the two symbols, 2 to 27 are A to Z, 28 is "#" for sort
         * keys not starting with a letter, 29 is "!".
         */
        String[] sectionTitles = new String[] { "↑", "☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
                "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#", "!" };
        /**
         * Rows per title index, parallel to sectionTitles; refilled by setFilter.
         */
        private int[] sectionCounts;

        public ContactAdapter(Context context) {
            this.items = new ArrayList<YYContactListView.ContactItem>();
            this.sectionCounts = new int[this.sectionTitles.length];
            this.context = context;
        }

        @Override
        public final Object getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public final boolean isEnabled(int position) {
            // Section headers (flag true) are disabled so they cannot be clicked; positions past
            // the end, such as the list footer, count as enabled.
            return this.items == null || position >= this.items.size() || !this.items.get(position).flag;
        }

        @Override
        public final Object[] getSections() {
            return this.sectionTitles;
        }

        /**
         * Sums the counts of all earlier sections and steps back one row. With the two preset
         * counts of 1 and no letter rows yet, section 2 ("A") sums to 2 and returns 1. A negative
         * section returns -2 and one past the titles returns getCount().
         */
        @Override
        public final int getPositionForSection(int section) {
            if (section < 0) {
                return -2;
            }
            if (section >= this.sectionTitles.length) {
                return getCount();
            }
            int position = 0;
            for (int i = 0; i < section; i++) {
                position += this.sectionCounts[i];
            }
            if (position <= 0) {
                return position;
            }
            return position - 1;
        }

        /**
         * Maps a title or sort key to a sectionTitles index from its first character; empty input
         * gives 0.
         */
        private int getSectionIndex(String section) {
            if (StringUtils.isEmpty(section)) {
                return 0;
            }
            int sectionIndex;
            if (StringUtils.startsWithLetter(section)) {
                sectionIndex = StringUtils.indexOf(this.sectionTitles, section.substring(0, 1));
            } else {
                // Any sort key not starting with a letter goes to "#", the second-to-last title.
                sectionIndex = this.sectionTitles.length - 2;
            }
            // Clamps to the valid range, so a result at or below 0 becomes 0 and one past the end
            // becomes the last index.
            if (sectionIndex <= 0) {
                return 0;
            }
            if (sectionIndex >= this.sectionTitles.length) {
                return this.sectionTitles.length - 1;
            }
            return sectionIndex;
        }

        /**
         * Header rows are looked up by their title, friend rows by their sort key; anything else,
         * or a position past the end, reports section 0.
         */
        @Override
        public final int getSectionForPosition(int position) {
            if (position >= getCount()) {
                return 0;
            }
            YYContactListView.ContactItem item = this.items.get(position);
            if (item.flag) {
                return getSectionIndex((String) item.data);
            }
            if (item.data instanceof SortableContact) {
                return getSectionIndex(((SortableContact) item.data).getSortKey());
            }
            return 0;
        }

        @Override
        public final int getCount() {
            return this.items.size();
        }

        @Override
        public final long getItemId(int position) {
            return (long) position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ContactViewHolder vh;
            // A recycled row already carries its holder as a tag; a new one is inflated and tagged
            // once.
            if (convertView != null) {
                vh = (ContactViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(this.context, R.layout.talriria_item_huanju_friend_list, null);
                vh = new ContactViewHolder();
                vh.layout = (LinearLayout) convertView.findViewById(R.id.layout_contact);
                vh.avatar = (YYAvatar) convertView.findViewById(R.id.hi_contact_headicon);
                vh.name = (TextView) convertView.findViewById(R.id.tv_name);
                vh.name.getPaint().setFakeBoldText(false);
                vh.sectionView = (TextView) convertView.findViewById(R.id.tv_contact_section);
                vh.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                convertView.setTag(vh);
            }
            YYContactListView.ContactItem item = (YYContactListView.ContactItem) getItem(position);
            switch (item.type) {
            case TYPE_SECTION:
                String title = (String) item.data;
                // Header rows show only the section title.
                vh.resetViews(position);
                vh.sectionView.setVisibility(View.VISIBLE);
                vh.sectionView.setText(title);
                break;
            case TYPE_FRIEND:
                SimpleContactStruct contact = (SimpleContactStruct) item.data;
                vh.resetViews(position);
                vh.layout.setVisibility(View.VISIBLE);
                vh.layout.setBackgroundResource(R.drawable.talriria_listview_item_btn);
                if (contact != null) {
                    // Without an alias the display name is shown, or the default text when both
                    // are empty; with an alias the name is followed by the alias in parentheses.
                    if (TextUtils.isEmpty(contact.alias)) {
                        if (TextUtils.isEmpty(contact.displayName)) {
                            TextViewUtils.setDefaultText(vh.name);
                        } else {
                            vh.name.setText(contact.displayName);
                        }
                    } else {
                        // A null display name becomes "" so the span below starts at 0 and colors
                        // the whole " (alias)" part.
                        String name = contact.displayName != null ? contact.displayName : "";
                        String text = name + " (" + contact.alias + ")";
                        SpannableString ss = new SpannableString(text);
                        // Colors only the alias suffix, from the end of the name to the end of the
                        // text; 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
                        ss.setSpan(new ForegroundColorSpan(-7105901), name.length(), text.length(),
                                33);
                        vh.name.setText(ss, TextView.BufferType.SPANNABLE);
                    }
                    vh.avatar.setAvatarImage(contact.phone, contact.avatar);
                    // Uids that AvatarUtil treats as special get a separate name color; every
                    // other friend gets the list item text color.
                    if (AvatarUtil.isSpecialUid(contact.uid)) {
                        vh.name.setTextColor(vh.name.getResources().getColor(R.color.talriria_official_txt_color));
                        break;
                    } else {
                        vh.name.setTextColor(vh.name.getResources().getColor(
                                R.drawable.talriria_selector_list_item_text_color));
                        break;
                    }
                } else {
                    // A friend row without contact data is cleared so a recycled row keeps no
                    // stale name or avatar.
                    vh.name.setText("");
                    vh.avatar.setImageUrl(null);
                    break;
                }
            default:
                break;
            }
            return convertView;
        }

        /**
         * Rebuilds items and sectionCounts from contacts, keeping only contacts whose matches
         * accepts the upper-cased text, or all of them for null or empty text. The adapter is
         * always notified, including when contacts is null and the list is left empty.
         */
        public final void setFilter(String text) {
            int i;
            if (text != null) {
                this.filterText = text.toUpperCase();
            } else {
                this.filterText = text;
            }
            this.items.clear();
            if (this.contacts == null) {
                notifyDataSetChanged();
                return;
            }
            for (i = 0; i < this.sectionCounts.length; i++) {
                this.sectionCounts[i] = 0;
            }
            // The first two titles have no rows of their own but are preset to 1 each, which
            // shifts every position getPositionForSection computes.
            this.sectionCounts[0] = 1;
            this.sectionCounts[1] = 1;
            boolean filtered = !TextUtils.isEmpty(this.filterText);
            List<String> sectionList = new ArrayList<String>();
            String section;
            if (this.contacts != null) {
                for (SimpleContactStruct contact : this.contacts) {
                    if (!filtered || contact.matches(this.filterText)) {
                        // The section is the first character of the sort key, or "#" when it does
                        // not start with a letter.
                        if (StringUtils.startsWithLetter(contact.getSortKey())) {
                            section = contact.getSortKey().substring(0, 1);
                        } else {
                            section = "#";
                        }
                        // A header is added only the first time a section appears, so a letter's
                        // contacts sit under one header only when they arrive grouped. For
                        // example, Amy, Bob, Ann yield header A, Amy, header B, Bob, Ann, with A
                        // counted 2 and B counted 3.
                        if (!sectionList.contains(section)) {
                            sectionList.add(section);
                            YYContactListView.ContactItem sectionItem = new YYContactListView.ContactItem();
                            sectionItem.flag = true;
                            sectionItem.data = section;
                            sectionItem.type = YYContactListView.DataType.TYPE_SECTION;
                            this.items.add(sectionItem);
                            // Both the header and each friend row add one to their section's
                            // count, so a section's count equals the rows it spans.
                            i = getSectionIndex(section);
                            this.sectionCounts[i] = this.sectionCounts[i] + 1;
                        }
                        YYContactListView.ContactItem item = new YYContactListView.ContactItem();
                        item.flag = false;
                        item.data = contact;
                        item.type = YYContactListView.DataType.TYPE_FRIEND;
                        this.items.add(item);
                        i = getSectionIndex(section);
                        this.sectionCounts[i] = this.sectionCounts[i] + 1;
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    private ContactAdapter mAdapter;
    private ContentObserver mContactInfoObserver;
    private TextView mFloatView;
    private YYContactListView mFilterListView;
    private FilterTask mFilterTask;
    private ProgressBar mProgressBar;
    private YYContactListView mYYContactListView;
    private MutilWidgetRightTopbar mTopbar;
    private SearchContactAdapter filterAdapter;
    /**
     * On a resource-change broadcast, reloads the footer text.
     */
    private BroadcastReceiver mLangChangeReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            "share_resource_change_broadcast".equals(intent.getAction());
            UnbindPhoneFriendActivity.this.setFootTips();
        }
    };

    /**
     * Runs the search query off the UI thread and hands the resulting cursor to the search list.
     */
    final class FilterTask extends AsyncTask {
        private long startTime;

        private FilterTask() {
        }

        @Override
        public final Object doInBackground(Object[] params) {
            // The keyword is the first string parameter, or null when none is given.
            String keyword = null;
            String[] str = (String[]) params;
            if (str != null && str.length > 0) {
                keyword = str[0];
            }
            String myphone = ContactManager.getInstance().getMyPhone();
            // Without a known own phone, the empty SQL literal '' is compared instead, so the "not
            // own phone" conditions still get a value.
            if (myphone == null) {
                myphone = "''";
            } else {
                myphone = DatabaseUtils.sqlEscapeString(myphone);
            }
            // Wraps the keyword in % wildcards for LIKE and then quotes and escapes it, so it can
            // be placed straight into the SQL text.
            keyword = DatabaseUtils.sqlEscapeString("%" + keyword + "%");
            // Unions two fixed header rows (types 300 and 400), friends from contacts_info (type
            // 301) and phonebook contacts joined to contacts_info and grouped by contact_id (type
            // 401), each excluding uid 10002 and the own phone. match_type ranks which field
            // matched, and the result is ordered by block, type, section_type, match_type and sort
            // name. The 28 arguments must follow the placeholders: 8 keywords, own phone, 13
            // keywords, own phone, 5 keywords.
            String sql = String
                    .format(" select null as _id,null as contact_id, null as uid, null as name, null as phone, null as pinyin, 0 as blocked,  null as remark,null as  remark_pinyin1, null as head_icon_url,null as gender,   '好友' AS section_name, 300 AS type,   null AS company,null AS lookup_key, null AS phones,  null as match_type ,0 as section_type, null as sort_name, 0 as vip, 0 as vip_expire_date  UNION  select null as _id,null as contact_id, null as uid, null as name, null as phone, null as pinyin, 0 as blocked,  null as remark,null as  remark_pinyin1, null as head_icon_url,null as gender,   '联系人' AS section_name, 400 AS type,   null AS company,null AS lookup_key, null AS phones,  null as match_type ,0 as section_type, null as sort_name, 0 as vip, 0 as vip_expire_date  UNION  select t1._id as _id,null as contact_id, t1.uid as uid, t1.name as name, t1.phone as phone, t1.pinyin1 as pinyin, 0 as blocked,  remark, remark_pinyin1, head_icon_url, gender,   NULL AS section_name, 301 AS type,   null AS company,null AS lookup_key, null AS phones,  (case  when remark like %s then 0  when t1.name like %s then 1  when remark_pinyin1 like %s then 2  when pinyin1 like %s then 3  when remark_pinyin2 like %s then 4  when pinyin2 like %s then 5  when (t1.phone like %s and t1.show_phone =1) then 6  when t1.company like %s then 7 end) as match_type ,1 as section_type,  (CASE WHEN (t1.sort_pinyin_remark IS NULL OR t1.sort_pinyin_remark = '') THEN t1.sort_pinyin_name ELSE t1.sort_pinyin_remark END) AS sort_name,  t1.vip as vip, t1.vip_expire_date as vip_expire_date  from contacts_info as t1 where t1.friend=1 and t1.uid <> 10002 and t1.phone not null and t1.phone <> '0' and t1.phone <> %s  and (remark like %s  or t1.name like %s  or remark_pinyin1 like %s  or pinyin1 like %s  or remark_pinyin2 like %s  or pinyin2 like %s  or (t1.phone like %s and t1.show_phone = 1)  or t1.company like %s )  UNION  SELECT t1._id AS _id, t1.contact_id AS contact_id, group_concat(case when t2.uid is not null then t2.uid else 0 end) AS uid, t1.name AS name,t1.phone as phone,t1.pinyin1 AS pinyin,(CASE WHEN t2.blocked = 1 THEN 1 ELSE 0 END) AS block,  null as remark,null as remark_pinyin1,group_concat( case when t2.head_icon_url is null then '#' else t2.head_icon_url end ) as head_icon_url, group_concat( case when t2.gender is null then '#' else t2.gender end ) as gender,  NULL AS section_name, 401 AS type,   t1.company AS company, t1.lookup_key AS lookup_key, group_concat(t1.format_phone) AS phones,  (case  when t1.name like %s then 0  when t1.pinyin1 like %s then 1  when t1.pinyin2 like %s then 2  when t1.phone like %s then 3  when t1.company like %s then 4  end) as match_type ,1 as section_type,  t1.sort_pinyin_name as sort_name, t2.vip as vip, t2.vip_expire_date as vip_expire_date  FROM sub_phonebook AS t1 LEFT JOIN contacts_info AS t2 ON t1.format_phone = t2.phone WHERE t1.uid <> 10002 and format_phone <> %s  AND (t1.name LIKE %s OR t1.pinyin1 LIKE %s  OR t1.pinyin2 like %s OR t1.phone like %s OR t1.company like %s)  AND t1.linked_raw_contact_id = t1.raw_contact_id  GROUP BY contact_id  ORDER BY block,type,section_type,match_type, sort_name ",
                            new Object[] { keyword, keyword, keyword, keyword, keyword, keyword, keyword, keyword,
                                    myphone, keyword, keyword, keyword, keyword, keyword, keyword, keyword, keyword,
                                    keyword, keyword, keyword, keyword, keyword, myphone, keyword, keyword, keyword,
                                    keyword, keyword });
            // The database is initialised with this activity before the raw query runs.
            CallDatabaseFactory.init(UnbindPhoneFriendActivity.this);
            Cursor cursor = CallDatabaseFactory.getDatabase().rawQuery(sql, null);
            Logger.i(UnbindPhoneFriendActivity.TAG,
                    new StringBuilder("Excute filter task").append(System.currentTimeMillis() - this.startTime)
                            .toString());
            return cursor;
        }

        @Override
        public final void onPostExecute(Object res) {
            Cursor c = (Cursor) res;
            // Results are shown only for a task still current and an activity not finishing;
            // otherwise the cursor is closed here.
            if (!isCancelled()) {
                Activity activity = UnbindPhoneFriendActivity.this;
                if (activity != null && !activity.isFinishing()) {
                    UnbindPhoneFriendActivity.this.mProgressBar.setVisibility(View.GONE);
                    UnbindPhoneFriendActivity.this.mFilterListView.setListVisible(true);
                    UnbindPhoneFriendActivity.this.filterAdapter.updateCursor(c);
                    SearchContactAdapter adapter = UnbindPhoneFriendActivity.this.filterAdapter;
                    adapter.itemClickListener = UnbindPhoneFriendActivity.this;
                    UnbindPhoneFriendActivity.this.mFilterListView
                            .setAdapterWithOutIndexBar(UnbindPhoneFriendActivity.this.filterAdapter);
                    UnbindPhoneFriendActivity.this.mFilterListView.setEmptyView(AppContext.getContext().getString(
                            R.string.talriria_no_search_results));
                } else if (c != null) {
                    c.close();
                }
            }
        }

        /**
         * A cancelled task does not pass its cursor to the adapter, so the cursor is closed here.
         */
        @Override
        public final void onCancelled(Object res) {
            Cursor c = (Cursor) res;
            if (c != null) {
                c.close();
            }
        }

        @Override
        public final void onPreExecute() {
            this.startTime = System.currentTimeMillis();
            super.onPreExecute();
        }

        @Override
        public final String getTaskName() {
            return "YFriendsActivity##FilterTask";
        }
    }

    /**
     * Re-renders the main list when the contact-info table changes; it does not reload the friend
     * list itself.
     */
    final class ContactObserver extends ContentObserver {
        public ContactObserver() {
            // Change callbacks are delivered through the activity's mUIHandler.
            super(UnbindPhoneFriendActivity.this.mUIHandler);
        }

        @Override
        public final void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (UnbindPhoneFriendActivity.this.mAdapter != null) {
                UnbindPhoneFriendActivity.this.mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public final void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            if (UnbindPhoneFriendActivity.this.mAdapter != null) {
                UnbindPhoneFriendActivity.this.mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public final boolean deliverSelfNotifications() {
            // Changes caused by this observer itself are not reported.
            return false;
        }
    }

    /**
     * setupView must run before the observer and receiver are registered, because their callbacks
     * use mAdapter and the list's footer view.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_y_friends);
        // Registers for ContactManager callbacks such as onFriendLoaded; removed again in
        // onDestroy.
        ContactManager.getInstance().addListener((ContactManager.ContactListener) this);
        setupView();
        this.mContactInfoObserver = new ContactObserver();
        getContentResolver().registerContentObserver(ContactProvider.ContactInfoTable.CONTENT_URI, false,
                this.mContactInfoObserver);
        registerReceiver(this.mLangChangeReceiver, new IntentFilter("share_resource_change_broadcast"));
    }

    /**
     * Fills the list at once when friends are already loaded; otherwise shows the progress bar and
     * waits for onFriendLoaded.
     */
    @Override
    public void onYYCreate() {
        super.onYYCreate();
        if (ContactManager.getInstance().isLoading) {
            this.mProgressBar.setVisibility(View.VISIBLE);
        } else {
            fillContacts();
        }
    }

    private void setupView() {
        this.mTopbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        this.mProgressBar = (ProgressBar) findViewById(R.id.pg_load_contact);
        this.mFloatView = (TextView) findViewById(R.id.tv_float);
        this.mTopbar.setTitle(R.string.talriria_radio_friend);
        this.filterAdapter = new SearchContactAdapter(this);
        this.mFilterListView = (YYContactListView) findViewById(R.id.filter_list);
        this.mFilterListView.setOnsearchTextChangeListener(this);
        this.mFilterListView.setIndexBarEnabled(false);
        this.mFilterListView.setAdapterWithOutIndexBar(this.filterAdapter);
        this.mYYContactListView = (YYContactListView) findViewById(R.id.main_contact_fragment_yycontactview);
        // The footer is added with null data and as not selectable, so clicks on it reach the item
        // listener with a null item and are ignored.
        this.mYYContactListView.footView = View.inflate(this.mYYContactListView.getContext(),
                R.layout.talriria_layout_huanju_friend_foot, null);
        this.mYYContactListView.listView.addFooterView(this.mYYContactListView.footView, null, false);
        setFootTips();
        this.mAdapter = new ContactAdapter(this);
        this.mYYContactListView.setAdapter(this.mAdapter);
        // Only friend rows open the contact page by uid; headers, the footer and null items do
        // nothing.
        this.mYYContactListView.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                YYContactListView.DataType type;
                SimpleContactStruct item;
                YYContactListView.ContactItem contactItem =
                        (YYContactListView.ContactItem) parent.getAdapter().getItem(position);
                if (contactItem != null) {
                    type = contactItem.type;
                } else {
                    type = null;
                }
                if (type != null) {
                    switch (type) {
                    case TYPE_FRIEND:
                        item = (SimpleContactStruct) contactItem.data;
                        ContactNavigator.openContact(UnbindPhoneFriendActivity.this, item.uid);
                        return;
                    default:
                        return;
                    }
                }
            }
        });
        // While the alphabet bar is dragged, the float view shows the touched section title and
        // hides again on release.
        this.mYYContactListView.alphabetBar.setOnSectionChangedListener(new AlphabetBar.OnSectionChangedListener() {
            @Override
            public final void onSectionChanged(int section) {
                String sectionStr = null;
                ContactAdapter contactAdapter = UnbindPhoneFriendActivity.this.mAdapter;
                // An index outside sectionTitles leaves the title null, which hides the float
                // view.
                if (section >= 0 && section < contactAdapter.sectionTitles.length) {
                    sectionStr = contactAdapter.sectionTitles[section];
                }
                if (StringUtils.isEmpty(sectionStr)) {
                    UnbindPhoneFriendActivity.this.mFloatView.setVisibility(View.GONE);
                    return;
                }
                UnbindPhoneFriendActivity.this.mFloatView.setVisibility(View.VISIBLE);
                UnbindPhoneFriendActivity.this.mFloatView.setText(sectionStr);
            }

            @Override
            public final void onSectionReleased() {
                UnbindPhoneFriendActivity.this.mFloatView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The network listener is held only while the activity is in the foreground, pairing with
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        NetworkReceiver.getInstance().removeNetworkStateListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkReceiver.getInstance().addNetworkStateListener(this);
    }

    /**
     * A connection change only redraws the current rows.
     */
    @Override
    public void onNetworkStateChanged(boolean connected) {
        if (this.mAdapter != null) {
            this.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called when ContactManager finishes loading friends: hides the progress bar and rebuilds the
     * list.
     */
    public void onFriendLoaded() {
        this.mProgressBar.setVisibility(View.GONE);
        fillContacts();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void OnSearchItemClick(SearchContactAdapter.ContactItem item) {
        // Only type-301 rows, the friend rows of the search query, with a non-zero uid open a
        // contact; the search box is then cleared.
        if (301 == item.contactType && item.uid != 0) {
            ContactNavigator.openContact(this, item.uid);
            this.mFilterListView.setSearchBoxText("");
        }
    }

    /**
     * Empty text cancels any running search, resets the main list to all friends and shows it
     * again in place of the search list. Non-empty text starts a new search and hides the main
     * list.
     */
    @Override
    public void onSearchTextChange(String value) {
        if (TextUtils.isEmpty(value)) {
            if (this.mFilterTask != null) {
                this.mFilterTask.cancel(true);
            }
            // setFilter with null or empty text keeps every friend.
            this.mAdapter.setFilter(value);
            if (this.mYYContactListView != null) {
                this.mYYContactListView.setVisibility(View.VISIBLE);
                this.mFilterListView.setListVisible(false);
                return;
            }
            return;
        }
        loadFilterData(value);
        this.mYYContactListView.setVisibility(View.GONE);
    }

    private void fillContacts() {
        String show;
        // Takes the current friend list and reapplies the last filter to it.
        this.mAdapter.contacts = ContactManager.getInstance().getFriends();
        this.mAdapter.setFilter(this.mAdapter.filterText);
        YYContactListView yYContactListView = this.mFilterListView;
        Object[] objArr = new Object[1];
        // The search hint shows the friend count, or 0 when the list is null.
        objArr[0] = Integer.valueOf(this.mAdapter.contacts != null ? this.mAdapter.contacts.size() : 0);
        yYContactListView.setSearchBoxHint(StringFormatter.format(R.string.talriria_friend_count, objArr));
        if (this.mYYContactListView != null) {
            show = AppContext.getContext().getString(R.string.talriria_no_friends);
            this.mYYContactListView.setEmptyView(show);
            // The index bar is enabled only when there are rows to index.
            this.mYYContactListView.setIndexBarEnabled(this.mAdapter.getCount() != 0);
        }
    }

    private void loadFilterData(String text) {
        // An unfinished earlier search is cancelled so its late result cannot replace the newer
        // one, since onPostExecute skips cancelled tasks.
        if (this.mFilterTask != null && this.mFilterTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.mFilterTask.cancel(true);
        }
        // A new task is created each time because a task instance runs only once.
        this.mFilterTask = new FilterTask();
        this.mFilterTask.execute(new String[] { text });
    }

    @Override
    public void onDestroy() {
        // Undoes each registration made in onCreate before the base class is destroyed.
        ContactManager.getInstance().removeListener((ContactManager.ContactListener) this);
        getContentResolver().unregisterContentObserver(this.mContactInfoObserver);
        unregisterReceiver(this.mLangChangeReceiver);
        super.onDestroy();
    }

    /**
     * Replaces the footer text with the configured tip when one exists; an empty or missing tip
     * keeps the layout's own text.
     */
    private void setFootTips() {
        String footTips = TextConfigManager.getInstance().getText("MyYFriendstip1", null);
        if (!TextUtils.isEmpty(footTips)) {
            ((TextView) this.mYYContactListView.getmFootView().findViewById(R.id.tv_bottom_suggest))
                    .setText(footTips);
        }
    }
}
