/*
 * A search bar widget that inflates its own layout, forwards user intent to a SearchEventListener
 * and keeps the clear icon in step with the text. Four paths lead into the listener: the close and
 * cancel views, the search button, the keyboard's search action, and the Enter key. Each of them
 * calls doSearch or onSearchClose. Every text edit goes through afterTextChanged, which shows or
 * hides the clear icon and reports an emptied box through onSearchClear. The listener is optional,
 * and each callback is skipped while it is unset.
 */
package sg.bigo.talriria.iheima.search;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.talriria.R;

public class MainSearchView extends FrameLayout implements TextWatcher {

    /**
     * Contract for the host; doSearch receives both the current text and the EditText so the host
     * can act on the field itself.
     */
    public static interface SearchEventListener {
        public void onSearchClose();
        public void onSearchClear();
        public void doSearch(String searchText, EditText view);
    }

    private EditText searchEditText;
    private ImageButton searchButton;
    private ImageButton closeButton;
    private ImageView clearButton;
    private SearchEventListener searchEventListener;

    /**
     * One listener serves all four clickable views and dispatches on view id; nothing happens
     * until a SearchEventListener is set.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (searchEventListener == null) {
                return;
            }
            int id = v.getId();
            if (id == R.id.ib_close || id == R.id.tv_cancel) {
                searchEventListener.onSearchClose();
            } else if (id == R.id.ib_search) {
                searchEventListener.doSearch(searchEditText.getText().toString(), searchEditText);
            } else if (id == R.id.clear_search_iv) {
                // Clearing goes through setText so afterTextChanged runs, hides the clear icon and
                // fires onSearchClear.
                searchEditText.setText("");
            }
        }
    };

    public MainSearchView(Context context) {
        this(context, null);
    }

    public MainSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainSearchView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without attaching so the subviews can be looked up and wired first; the tree
        // joins this FrameLayout only at the final addView.
        View searchView = inflater.inflate(R.layout.talriria_widget_main_searchview, this, false);

        // Populate subviews
        closeButton = (ImageButton) searchView.findViewById(R.id.ib_close);
        searchEditText = (EditText) searchView.findViewById(R.id.et_search);
        searchButton = (ImageButton) searchView.findViewById(R.id.ib_search);
        searchView.findViewById(R.id.tv_cancel)
                .setOnClickListener(clickListener);
        clearButton = (ImageView) searchView.findViewById(R.id.clear_search_iv);

        // Bind events
        searchEditText.addTextChangedListener(this);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    if (searchEventListener != null) {
                        searchEventListener.doSearch(searchEditText.getText().toString(), searchEditText);
                    }

                    return true;
                }

                return false;
            }
        });

        closeButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
        addView(searchView);
    }

    /**
     * May be called with null, which silences all callbacks since each path checks the field
     * first.
     */
    public void setISearchViewEvent(SearchEventListener iSearchViewEvent) {

        searchEventListener = iSearchViewEvent;
    }
    
    public void setSearchHit(int resId) {
        if (searchEditText != null) {
            searchEditText.setHint(resId);
        }
    }
    
    public void setSearchInputtype(int inputType) {
        if (searchEditText != null) {
            searchEditText.setInputType(inputType);
        }
    }
    
    public void setSearchMaxLength(int length) {
        if (searchEditText != null) {
            // Replaces the whole filter array, so any filters set earlier on the field are
            // dropped.
            searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {

        String text = (s != null) ? s.toString() : "";
        // A box holding exactly one space is reset; setText("") re-enters this method with empty
        // text, which takes the else branch below.
        if (" ".equals(text)) {

            searchEditText.setText("");

            return;
        }
        // Any non-empty text shows the clear icon; for example "a" makes it visible and "" hides
        // it.
        if ((text != null) && (text.length() > 0)) {

            clearButton.setVisibility(View.VISIBLE);
        } else {

            clearButton.setVisibility(View.GONE);

            // Fires on every transition to empty, whether by typing, the clear icon or the
            // single-space reset.
            if (searchEventListener != null) {
                searchEventListener.onSearchClear();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Enter is consumed only when a listener exists; otherwise the key falls through to the
        // FrameLayout default.
        if((keyCode == KeyEvent.KEYCODE_ENTER) && (searchEventListener != null)){
            searchEventListener.doSearch(searchEditText.getText().toString(), searchEditText);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
