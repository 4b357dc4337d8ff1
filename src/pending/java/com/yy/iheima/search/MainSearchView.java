/*
 * A search bar that inflates its own layout holding an input field and close, search and clear
 * buttons, and hands search requests to an optional SearchListener. One click listener serves all
 * three buttons, and a separate editor-action listener is attached to the input. The view watches
 * its own input: a single space is wiped, and the clear button is shown only while there is text.
 * Pressing Enter sends the current input text to the listener's onSearch, but only when a listener
 * has been set.
 */
package com.yy.iheima.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import sg.bigo.talriria.R;

public class MainSearchView extends FrameLayout implements TextWatcher {
    private ImageButton closeButton;
    EditText searchInput;
    private ImageButton searchButton;
    private ImageView clearButton;
    /**
     * A single instance, attached in initView to the close, search and clear buttons alike.
     */
    private View.OnClickListener clickListener = new SearchClickListener(this);
    /**
     * Stays null until setSearchListener is called, so onKeyDown checks it before use.
     */
    SearchListener listener;

    public MainSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    public MainSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        // The layout is inflated without attaching so its views can be looked up and wired first;
        // it joins this FrameLayout only at the end of initView.
        View root = LayoutInflater.from(context).inflate(R.layout.widget_main_searchview, this, false);
        this.closeButton = (ImageButton) root.findViewById(R.id.ib_close);
        this.searchInput = (EditText) root.findViewById(R.id.et_search);
        this.searchButton = (ImageButton) root.findViewById(R.id.ib_search);
        this.clearButton = (ImageView) root.findViewById(R.id.clear_search_iv);
        this.searchInput.addTextChangedListener(this);
        this.searchInput.setOnEditorActionListener(new SearchEditorListener(this));
        this.closeButton.setOnClickListener(this.clickListener);
        this.searchButton.setOnClickListener(this.clickListener);
        this.clearButton.setOnClickListener(this.clickListener);
        this.addView(root);
    }

    public void setSearchListener(SearchListener searchListener) {
        this.listener = searchListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        String text = "";
        if (s != null) {
            text = s.toString();
        }
        // A lone space is cleared. setText("") fires afterTextChanged again with empty text, and
        // that second pass hides the clear button (8 is GONE, 0 is VISIBLE).
        if (" ".equals(text)) {
            this.searchInput.setText("");
        } else if (text == null || text.length() <= 0) {
            this.clearButton.setVisibility(8);
        } else {
            this.clearButton.setVisibility(0);
        }
    }

    public interface SearchListener {
        void onClear();

        void onSearch(String str, EditText editText);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 66 is KeyEvent.KEYCODE_ENTER; other keys, or Enter with no listener, fall back to the
        // default handling.
        if (keyCode != 66 || this.listener == null) {
            return super.onKeyDown(keyCode, event);
        }
        this.listener.onSearch(this.searchInput.getText().toString(), this.searchInput);
        return true;
    }
}
