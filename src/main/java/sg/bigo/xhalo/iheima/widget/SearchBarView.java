/*
 * Inflates its own layout and wires three controls: the back arrow goes back from the holding
 * Activity, each edit of the box goes to the text listener, and the cancel button hides the
 * keyboard and then calls the cancel listener. The listeners sit in fields that are read when each
 * event happens, so they can be set or replaced at any time, and a null listener just ignores its
 * event. onSearchShow and onSearchHide form a pair: the first enables the box and raises the
 * keyboard, the second hides the keyboard, empties the box and disables it.
 */
package sg.bigo.xhalo.iheima.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import sg.bigo.xhalo.R;

/**
 * The search box: a text field whose every change is reported to the text listener, and a cancel
 * button reported to the cancel listener.
 */
public class SearchBarView extends LinearLayout {

    public interface OnSearchBoxTextChangeListener {
        void onSearchBoxTextChange(String keyword);
    }

    public interface OnCancelBtnClickListener {
        void onCancelBtnClick();
    }

    /** A cancel-button listener under the search screens' name. */
    public interface SearchTextListener extends OnCancelBtnClickListener {
    }

    /** A text listener whose method the search screens name onSearchBoxTextChanged. */
    public interface SearchCancelListener extends OnSearchBoxTextChangeListener {
        void onSearchBoxTextChanged(String keyword);

        /**
         * Forwarding lets a screen that implements onSearchBoxTextChanged be passed straight to
         * setOnSearchBoxTextChangeListener.
         */
        @Override
        default void onSearchBoxTextChange(String keyword) {
            onSearchBoxTextChanged(keyword);
        }
    }

    /** A touch on the box, for a bar whose box opens a search screen instead of taking text. */
    public interface OnSearchBoxTouchListener {
        void onSearchBoxTouch();
    }

    /**
     * Assigned the same EditText as searchBox in the constructor, so changes through either reach
     * one view.
     */
    public EditText searchInput;
    private View backButton;

    private EditText searchBox;
    private View cancelButton;
    private OnSearchBoxTextChangeListener textChangeListener;
    private OnCancelBtnClickListener cancelListener;

    public SearchBarView(Context context) {
        this(context, null);
    }

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Attaching to this bar puts the layout's children inside it, which is why the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.xhalo_widget_search_bar, this, true);
        searchBox = (EditText) findViewById(R.id.et_search_box);
        cancelButton = findViewById(R.id.tv_search_cancel);
        searchInput = searchBox;
        backButton = findViewById(R.id.iv_search_back);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing when the bar sits in a context that is not an Activity.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires for text set in code, such as setSearchText and the emptying in
                // onSearchHide.
                if (textChangeListener != null) {
                    textChangeListener.onSearchBoxTextChange(s.toString());
                }
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden even when no cancel listener is set.
                hideSoftInput();
                if (cancelListener != null) {
                    cancelListener.onCancelBtnClick();
                }
            }
        });
    }

    public void setOnSearchBoxTextChangeListener(OnSearchBoxTextChangeListener listener) {
        textChangeListener = listener;
    }

    public void setOnCancelBtnClickListener(OnCancelBtnClickListener listener) {
        cancelListener = listener;
    }

    public void setSearchText(String text) {
        searchBox.setText(text);
        // The cursor goes to the end of the new text; for "abc" the selection is 3.
        searchBox.setSelection(searchBox.length());
    }

    public String getSearchText() {
        return searchBox.getText().toString();
    }

    public void setSearchBoxHint(String hint) {
        searchBox.setHint(hint);
    }

    public void setSearchInputEnable(boolean enable) {
        searchBox.setEnabled(enable);
        // Clearing both focus flags keeps a touch from focusing a disabled box, so a touch
        // listener can open another screen instead.
        searchBox.setFocusable(enable);
        searchBox.setFocusableInTouchMode(enable);
    }

    public void setSearchVisible(boolean visible) {
        searchBox.setVisibility(visible ? VISIBLE : GONE);
    }

    public void showKeyboard() {
        searchBox.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchBox, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        }
    }

    public void hideKeyboard() {
        hideSoftInput();
    }

    /** The back arrow before the box, which goes back from the screen holding the bar. */
    public void setBackButtonVisible(boolean visible) {
        backButton.setVisibility(visible ? VISIBLE : GONE);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void setOnSearcBoxTouchListener(final OnSearchBoxTouchListener listener) {
        searchBox.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Fires on release only and returns false, so the box still gets the touch for its
                // own handling.
                if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onSearchBoxTouch();
                }
                return false;
            }
        });
    }

    /** The search overlay opened: the box takes text, with the keyboard up. */
    public void onSearchShow(boolean animate) {
        // Enabling comes first because showKeyboard's requestFocus has no effect on a box that
        // cannot take focus.
        setSearchInputEnable(true);
        showKeyboard();
    }

    /** The search overlay closed: the box empties and gives up the keyboard. */
    public void onSearchHide(boolean animate) {
        hideSoftInput();
        // Emptying the box goes through the text watcher, so the text listener hears an empty
        // keyword.
        searchBox.setText("");
        setSearchInputEnable(false);
    }
}
