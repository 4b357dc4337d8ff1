/*
 * Combines a contact ListView, an alphabet index bar, an empty view and a search bar into one
 * RelativeLayout inflated by initView. setAdapter attaches the list's adapter and links the index
 * bar to the list. Text typed into the search bar is stored as searchFilter, passed to a
 * SearchTextListener 300 ms after typing stops, and decides whether the index bar is shown.
 * Touching the list or the index bar hides the keyboard. The filter text survives view state save
 * and restore.
 */
package sg.bigo.talriria.iheima.contact;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.widget.AlphabetBar;
import sg.bigo.xhalo.iheima.widget.SearchBarView;

public class YYContactListView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener,
        ContactListAdapter.ContactRow, SearchBarView.OnSearchBoxTextChangeListener {
    public enum DataType {
        TYPE_SECTION,
        TYPE_FRIEND,
        TYPE_FRIEND_REQUEST,
        TYPE_UNBIND_PHONE, TYPE_INVITE_FRIEND
    }

    public static final class ContactItem {
        DataType type;
        boolean flag;
        Object data;
    }
    public ListView listView;

    public AlphabetBar alphabetBar;
    View footView;
    private BaseAdapter adapter;
    private View listMask;
    private LinearLayout emptyView;
    private TextView emptyText;
    private SearchBarView searchBar;
    /**
     * Latest search text; the delayed runnable reads it when it runs, so the listener always gets
     * the newest query.
     */
    private String searchFilter = "";
    private SearchTextListener searchListener;

    public interface SearchTextListener {
        void onSearchTextChange(String query);
    }

    public YYContactListView(Context context) {
        super(context);
        initView(context);
    }

    public YYContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YYContactListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Only hides the keyboard; the search text stays.
     */
    private void clearSearch() {
        if (searchBar != null) {
            searchBar.hideKeyboard();
        }
    }

    public void setShouldJump(boolean value) {
        alphabetBar.setShouldJump(value);
    }

    public String getSearchFilter() {
        return searchFilter;
    }

    @Override
    public void onClick(View v) {
        if (v == listView || v == alphabetBar) {
            clearSearch();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == listView || v == alphabetBar) {
            clearSearch();
        }
        // Returning false lets the list and the index bar still handle the touch.
        return false;
    }

    public View getmFootView() {
        return footView;
    }

    /**
     * A ContactListAdapter gets this view as its rowMarker; any other adapter first has the footer
     * view removed, and a failed removal is ignored. Both paths then link the index bar to the
     * list.
     */
    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        if (adapter instanceof ContactListAdapter) {
            ((ContactListAdapter) adapter).rowMarker = this;
        } else {
            if (listView != null) {
                try {
                    listView.removeFooterView(footView);
                } catch (Exception e) {
                }

            }
        }

        listView.setAdapter(this.adapter);
        alphabetBar.setListView(listView);
    }

    public void setSearchBoxText(String text) {
        searchBar.setSearchText(text);
    }

    public void setSearchBoxHint(String hint) {
        searchBar.setSearchBoxHint(hint);
    }

    /**
     * Unlike setAdapter, leaves the index bar and the footer untouched.
     */
    public void setAdapterWithOutIndexBar(BaseAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(this.adapter);
    }

    public void setEmptyView(String msg) {
        // The list shows emptyView by itself whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
        emptyText.setText(msg);
    }

    public void setOnsearchTextChangeListener(SearchTextListener listener) {
        this.searchListener = listener;
    }

    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (searchListener != null) {
                searchListener.onSearchTextChange(searchFilter);
            }
        }
    };

    public final void setIndexBarEnabled(boolean enabled) {
        if (enabled) {
            alphabetBar.setVisibility(VISIBLE);
            alphabetBar.setEnabled(true);
        } else {
            alphabetBar.setVisibility(GONE);
            alphabetBar.setEnabled(false);
        }
    }

    public void setSearchBarVisibility(int visibility) {
        if (searchBar != null) {
            searchBar.setVisibility(visibility);
        }
    }

    /**
     * Hiding swaps in an adapter with no rows and hides the empty view too; showing puts back the
     * last adapter given to setAdapter or setAdapterWithOutIndexBar.
     */
    public final void setListVisible(boolean visible) {
        if (visible) {
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
        } else {
            setEmptyAdapter();
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(GONE);
        }
    }

    private void setEmptyAdapter() {
       // The null from getView is never reached, since getCount is always 0.
       listView.setAdapter(new BaseAdapter() {
           @Override
           public int getCount() {
               return 0;
           }

           @Override
           public Object getItem(int position) {
               return null;
           }

           @Override
           public long getItemId(int position) {
               return 0;
           }

           @Override
           public View getView(int position, View convertView, ViewGroup parent) {
               return null;
           }
       });
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle made by onSaveInstanceState is unpacked: the filter goes back into the
        // search bar and the wrapped parent state is restored. Any other state goes straight to
        // the parent.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            searchFilter = bundle.getString("mFilterStr");
            searchBar.setSearchText(searchFilter);
            super.onRestoreInstanceState(bundle.getParcelable("instancestate"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the parent's state together with the search text, under the keys read back in
        // onRestoreInstanceState.
        Bundle bundle = new Bundle();
        bundle.putParcelable("instancestate", super.onSaveInstanceState());
        bundle.putString("mFilterStr", searchFilter);
        return bundle;
    }

    private void initView(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.talriria_layout_yycontact_listview, this, true);
        listView = (ListView) v.findViewById(R.id.list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnTouchListener(this);
        alphabetBar = (AlphabetBar) v.findViewById(R.id.sideBar);
        alphabetBar.setOnTouchListener(this);
        emptyView = (LinearLayout) v.findViewById(R.id.empty);
        emptyText = (TextView) v.findViewById(R.id.empty_text);
        // Keeps the index bar drawn above the other children of the layout.
        alphabetBar.bringToFront();
        listMask = v.findViewById(R.id.list_mask);
        searchBar = (SearchBarView) v.findViewById(R.id.search_bar);
        searchBar.setSearchInputEnable(true);
        // From here on, every change in the search box runs onSearchBoxTextChange.
        searchBar.setOnSearchBoxTextChangeListener(this);
    }

    public SearchBarView getSearchBar() {
        return searchBar;
    }

    @Override
    public void onSearchBoxTextChange(String query) {
        // The text is stored even when no listener is set, so getSearchFilter and saved state stay
        // current.
        searchFilter = query;
        if (searchListener != null) {
            // Debounce: notify the listener only after typing pauses.
            removeCallbacks(searchRunnable);
            postDelayed(searchRunnable, 300);
        }
        // The index bar appears only with an empty filter, a non-empty adapter and a visible list,
        // so any search text hides it.
        if (TextUtils.isEmpty(searchFilter) && adapter != null
                && adapter.getCount() != 0 && listView.getVisibility() == View.VISIBLE) {
            setIndexBarEnabled(true);
        } else {
            setIndexBarEnabled(false);
        }
    }
}
