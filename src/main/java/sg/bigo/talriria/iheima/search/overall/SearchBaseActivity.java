/*
 * Base screen for the search pages. It inflates a shared layout with a search bar, list, container
 * and empty view, then calls the subclass's findViews so it can add headers, footers and an
 * adapter before the scroll listener is attached. Launch extras set the hint and the initial text,
 * and say whether the page was opened straight into search. In that case the keyboard is shown,
 * the back button is hidden and the exit animation is skipped. Touches on the list or its
 * container hide the keyboard. A receiver for RECEIVER_ACTION is registered in onCreate and
 * unregistered in onDestroy.
 */
package sg.bigo.talriria.iheima.search.overall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.SearchBarView;

public abstract class SearchBaseActivity extends BaseActivity implements AbsListView.OnScrollListener, SearchBarView.SearchCancelListener {
    public static final String ACTION_TYPE_EXTREA = "type";
    public static final int ACTION_TYPE_FINISH = 2;
    public static final int ACTION_TYPE_HINT = 1;
    public static final String EXTRA_FINISH = "finish";
    /**
     * EXTRA_HINT, EXTRA_SEARCH_ENTER and EXTRA_SEARCH_TEXT are read from the launch intent in
     * onCreate.
     */
    public static final String EXTRA_HINT = "hint";
    public static final String EXTRA_SEARCH_ENTER = "search_enter";
    public static final String EXTRA_SEARCH_TEXT = "search_text";
    public static final String RECEIVER_ACTION = "sg.bigo.xhalolib.iheima.talriria_search.overall.BroadcastReceiver";
    public static final String TAG = "SearchBaseActivity";
    protected TextView mEmptyView;
    protected String mFilterStr;
    private FrameLayout mListContainer;
    protected ListView mListView;
    private BroadcastReceiver mReceiver = new SearchBroadcastReceiver(this);
    protected SearchBarView mSearchBar;
    private boolean mSearchEnter;

    protected abstract void findViews();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.talriria_search_list);
        this.mListView = (ListView) findViewById(R.id.search_listview);
        this.mSearchBar = (SearchBarView) findViewById(R.id.search_bar_layout);
        this.mListContainer = (FrameLayout) findViewById(R.id.search_list_container);
        this.mEmptyView = (TextView) findViewById(R.id.search_list_empty);
        // Runs after the shared views are found, so subclasses can use mListView, and before
        // setOnScrollListener, since subclass scroll callbacks use the adapter created here.
        findViews();
        this.mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                SearchBaseActivity.this.mSearchBar.hideSoftInput();
                // Returning false lets the list go on handling the touch for scrolling and item
                // clicks.
                return false;
            }
        });
        this.mListView.setOnScrollListener(this);
        this.mListContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent motionEvent) {
                SearchBaseActivity.this.mSearchBar.hideSoftInput();
                // Returning true consumes touches on the container after hiding the keyboard.
                return true;
            }
        });
        String stringExtra = getIntent().getStringExtra(EXTRA_HINT);
        this.mSearchEnter = getIntent().getBooleanExtra(EXTRA_SEARCH_ENTER, false);
        this.mFilterStr = getIntent().getStringExtra(EXTRA_SEARCH_TEXT);
        this.mSearchBar.setOnSearchBoxTextChangeListener(this);
        this.mSearchBar.setBackButtonVisible(!this.mSearchEnter);
        this.mSearchBar.setSearchInputEnable(true);
        this.mSearchBar.setSearchText(this.mFilterStr);
        this.mSearchBar.setOnCancelBtnClickListener(new SearchBarView.SearchTextListener() {
            @Override
            public final void onCancelBtnClick() {
                SearchBaseActivity.this.finish();
            }
        });
        if (this.mSearchEnter) {
            // Focus the search box and bring up the soft keyboard
            SearchBarView searchBar = this.mSearchBar;
            searchBar.searchInput.requestFocus();
            if (searchBar.getContext() != null) {
                // input_method is the input method service name. Showing with flag 1 is an
                // implicit request, made only when the input view already has a window token.
                InputMethodManager inputMethodManager = (InputMethodManager) searchBar.getContext()
                        .getSystemService("input_method");
                if (inputMethodManager != null && searchBar.searchInput != null
                        && searchBar.searchInput.getWindowToken() != null) {
                    inputMethodManager.showSoftInput(searchBar.searchInput, 1);
                }
            }
        }
        setHint(stringExtra);
        registerReceiver(this.mReceiver, new IntentFilter(RECEIVER_ACTION));
    }

    /**
     * A null or empty hint falls back to the default search-in-contacts string.
     */
    void setHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            this.mSearchBar.setSearchBoxHint(AppContext.getContext().getString(R.string.talriria_search_in_contact));
            return;
        }
        this.mSearchBar.setSearchBoxHint(hint);
    }

    @Override
    public void finish() {
        super.finish();
        if (this.mSearchBar != null) {
            this.mSearchBar.hideSoftInput();
        }
        if (this.mSearchEnter) {
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call at the end of onCreate.
        unregisterReceiver(this.mReceiver);
    }
}
