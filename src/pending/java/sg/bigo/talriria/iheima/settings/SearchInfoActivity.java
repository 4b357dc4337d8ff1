/*
 * Lets the user type or pick a name for a school, company or academy, then returns that text to
 * the caller. onCreate reads the intent extras, maps the search type to a numeric group and builds
 * the top bar, edit box and suggestion list. Each text change is cut to limitCount characters and
 * passed to performSearch, which re-posts one shared SearchRunnable 500 ms later, so only the last
 * change in a burst reaches it. Tapping a suggestion copies its keyword into the edit box, and the
 * top-bar OK button finishes with the current text as the result.
 */
package sg.bigo.talriria.iheima.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.ClearableEditText;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.outlets.ConnectivityChecker;
import sg.bigo.xhalolib.iheima.util.AppLog;
import sg.bigo.xhalolib.sdk.module.relationship.data.SearchAdviceStruct;

/**
 * Search screen for school, company and academy info. Takes the extras
 * search_type (required), limit_count, edu_level, search_extend and
 * search_content, and returns search_type and content.
 */
public class SearchInfoActivity extends BaseActivity implements
        android.view.View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Constant names are the accepted values of the search_type extra; valueOf in onCreate must
     * match one exactly, or it throws.
     */
    public static enum SearchType {
        SEARCH_PRIMARY_SCHOOL, SEARCH_MIDDLE_SCHOOL, SEARCH_HIGH_SCHOOL, SEARCH_POLYTECH_SCHOOL, SEARCH_COLLEGE, SEARCH_COMPANY, SEARCH_ACADEMY
    }

    private MutilWidgetRightTopbar topbar;
    private RelativeLayout rightSingleLayout;
    private TextView rightSingleText;
    ClearableEditText searchEdit;
    private ListView contentList;
    private TextWatcher textWatcher;
    private SearchAdapter adapter;
    private SearchType searchType;
    /**
     * Set in onCreate: 1 for company, 2 for any school level, 3 for academy; -1 makes
     * SearchRunnable skip its check.
     */
    private int searchGroup;
    /**
     * Created lazily by performSearch and reused for every search, so removing it from the handler
     * cancels any pending run.
     */
    private SearchRunnable searchRunnable;
    /**
     * Defaults to an empty string so the TextUtils.isEmpty checks in onCreate pick the "add"
     * titles when no search_content extra is given.
     */
    private String searchContent = "";
    /**
     * Read from limit_count (default 50); the text watcher cuts longer input to this many
     * characters.
     */
    int limitCount;
    private int eduLevel;
    private String searchExtend;

    /**
     * Suggestion list adapter backed by a list of SearchAdviceStruct; each row shows the keyword
     * followed by its weight in brackets.
     */
    private final class SearchAdapter extends BaseAdapter {
        private Context context;

        private List<SearchAdviceStruct> items;

        public SearchAdapter(Context c) {
            context = c;
            items = null;
            // Leaves items as an empty list, so getCount returns 0 and the list shows no rows.
            if (items == null) {
                items = new ArrayList<SearchAdviceStruct>();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int arg0) {
            return items.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            // Row ids are just positions.
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when there is no recycled view to reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.talriria_item_search_info_list_item, parent,
                        false);
            }
            TextView title = (TextView) convertView.findViewById(R.id.tx_info);
            SearchAdviceStruct key = (SearchAdviceStruct) getItem(position);
            // A keyword "Alpha" with weight 3 shows as "Alpha(3)".
            title.setText(key.keyword + "(" + key.weight + ")");
            return convertView;
        }
    }

    /**
     * Delayed task posted for the current search keyword.
     */
    private final class SearchRunnable implements Runnable {
        /**
         * Written by performSearch just before each post, so run sees the latest trimmed keyword.
         */
        String keyword;

        @Override
        public void run() {
            AppLog.debug("KEVIN",
                    "SearchRunnable : run(), mSearchFilter = " + keyword);
            // searchGroup is -1 only if no case in onCreate matched the search type.
            if (ConnectivityChecker.isConnected() && searchGroup != -1) {
                // only the connectivity check is made here; no request is sent
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_fragment_search_info_main);
        limitCount = getIntent().getIntExtra("limit_count", 50);
        eduLevel = getIntent().getIntExtra("edu_level", 0);
        searchExtend = getIntent().getStringExtra("search_extend");
        String typeName = getIntent().getStringExtra("search_type");
        if (getIntent().hasExtra("search_content")) {
            searchContent = getIntent().getStringExtra("search_content");
        }
        // search_type is required; without it the activity throws before building any views.
        if (typeName == null) {
            throw new IllegalArgumentException(SearchInfoActivity.class
                    .getSimpleName()
                    + " should take extra info with key search_type");
        }
        searchType = SearchType.valueOf(typeName);
        // Each of the seven SearchType constants is matched below, so a valid type never leaves
        // the group at -1.
        int groupType = -1;
        switch (searchType) {
            case SEARCH_COMPANY:
                groupType = 1;
                break;
            case SEARCH_COLLEGE:
            case SEARCH_PRIMARY_SCHOOL:
            case SEARCH_HIGH_SCHOOL:
            case SEARCH_MIDDLE_SCHOOL:
            case SEARCH_POLYTECH_SCHOOL:
                groupType = 2;
                break;
            case SEARCH_ACADEMY:
                groupType = 3;
            default:
                break;
        }
        searchGroup = groupType;

        // config top bar
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        View rightCustomView = LayoutInflater.from(this).inflate(
                R.layout.talriria_topbar_right_textview, null);
        topbar.addRightView(rightCustomView, true);
        rightSingleLayout = (RelativeLayout) rightCustomView
                .findViewById(R.id.right_single_layout);
        rightSingleLayout.setOnClickListener(this);
        rightSingleText = (TextView) rightCustomView
                .findViewById(R.id.right_single_txt);
        rightSingleText.setText(R.string.talriria_ok);
        String title = null;
        // With no prefilled content the title invites adding an entry; with content it becomes the
        // school, company or academy name label.
        switch (searchType) {
            case SEARCH_COLLEGE:
                title = TextUtils.isEmpty(searchContent) ? getString(R.string.talriria_relation_add_college_title)
                        : getString(R.string.talriria_relation_school_name);
                break;
            case SEARCH_HIGH_SCHOOL:
                title = TextUtils.isEmpty(searchContent) ? getString(R.string.talriria_relation_add_high_school_title)
                        : getString(R.string.talriria_relation_school_name);
                break;
            case SEARCH_PRIMARY_SCHOOL:
                title = TextUtils.isEmpty(searchContent) ? getString(R.string.talriria_relation_add_primary_school_title)
                        : getString(R.string.talriria_relation_school_name);
                break;
            case SEARCH_MIDDLE_SCHOOL:
                title = TextUtils.isEmpty(searchContent) ? getString(R.string.talriria_relation_add_middle_school_title)
                        : getString(R.string.talriria_relation_school_name);
                break;
            case SEARCH_POLYTECH_SCHOOL:
                title = TextUtils.isEmpty(searchContent) ? getString(R.string.talriria_relation_add_polytechnid_school_title)
                        : getString(R.string.talriria_relation_school_name);
                break;
            case SEARCH_COMPANY:
                title = TextUtils.isEmpty(searchContent) ? getString(R.string.talriria_relation_add_company_title)
                        : getString(R.string.talriria_relation_company_name);
                break;
            case SEARCH_ACADEMY:
                title = TextUtils.isEmpty(searchContent) ? getString(R.string.talriria_relation_add_academy_title)
                        : getString(R.string.talriria_relation_academy_name);
                break;
            default:
                break;
        }
        topbar.setTitle(title);
        searchEdit = (ClearableEditText) findViewById(R.id.et_search);
        searchEdit.requestFocus();
        String hint = null;
        // Only the college search sets a hint; every other type passes null.
        switch (searchType) {
            case SEARCH_COLLEGE:
                hint = getString(R.string.talriria_relation_hint_input_college);
                break;
            default:
                break;
        }
        searchEdit.setHint(hint);
        // Puts the caret after the prefilled text, e.g. after 5 for "Hello".
        if (!TextUtils.isEmpty(searchContent)) {
            searchEdit.setText(searchContent);
            searchEdit.setSelection(searchContent.length());
        }

        textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                AppLog.debug("KEVIN", "afterTextChanged() s = " + s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
                AppLog.debug("KEVIN", "beforeTextChanged() s = " + s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                AppLog.debug("KEVIN", "onTextChanged() s = " + s);
                String string = s.toString();
                // With limitCount 50 and 53 characters pasted, the text is cut to the first 50 and
                // the caret is put at its end.
                if (string.length() > limitCount) {
                    string = string.substring(0, limitCount);
                    searchEdit.setText(string);
                    searchEdit.setSelection(limitCount);
                }

                // Runs on every change, including the one caused by the truncation above;
                // performSearch drops any pending run, so repeated calls still leave one run.
                performSearch(string);
            }
        };
        searchEdit.addTextChangedListener(textWatcher);
        contentList = (ListView) findViewById(R.id.search_info_content_list);
        contentList.setOnItemClickListener(this);
        adapter = new SearchAdapter(SearchInfoActivity.this);
        contentList.setAdapter(adapter);
        // Academy searches schedule an empty-keyword search at once instead of waiting for input.
        if(searchType == SearchType.SEARCH_ACADEMY) {
            performSearch("");
        }

    }

    /**
     * Debounces searches: input "a", "ab", "abc" within 500 ms leaves one run with "abc". Empty or
     * null input is stored as is; other input is trimmed, so " ab " becomes "ab".
     */
    final void performSearch(String str) {
        if (searchRunnable == null) {
            searchRunnable = new SearchRunnable();
        }
        if (TextUtils.isEmpty(str)) {
            searchRunnable.keyword = str;
        } else {
            searchRunnable.keyword = str.trim();
        }
        // Cancels the previous post before re-posting, so the 500 ms delay restarts on each call.
        mUIHandler.removeCallbacks(searchRunnable);
        mUIHandler.postDelayed(searchRunnable,
                500L);
    }

    @Override
    public void onClick(View view) {
        // Only the top-bar OK area returns a result; clicks on other views are ignored.
        if (view == rightSingleLayout) {
            Intent data = new Intent();
            data.putExtra("search_type", searchType.name());
            // Returns the edit box text untrimmed, unlike the keyword passed to SearchRunnable.
            data.putExtra("content", searchEdit.getText().toString());
            setResult(RESULT_OK, data);
            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        SearchAdviceStruct key = (SearchAdviceStruct) adapter.getItem(position);
        // Detaching the watcher keeps the setText below from reaching onTextChanged, so picking a
        // suggestion schedules no search and skips the length cut.
        searchEdit.removeTextChangedListener(textWatcher);
        searchEdit.setText(key.keyword);
        searchEdit.setSelection(key == null || key.keyword == null ? 0
                : key.keyword.length());
        // Reattached after the caret is placed, so later typing is watched again.
        searchEdit.addTextChangedListener(textWatcher);

    }
}
