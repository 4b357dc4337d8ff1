package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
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
        LayoutInflater.from(context).inflate(R.layout.xhalo_widget_search_bar, this, true);
        searchBox = (EditText) findViewById(R.id.et_search_box);
        cancelButton = findViewById(R.id.tv_search_cancel);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textChangeListener != null) {
                    textChangeListener.onSearchBoxTextChange(s.toString());
                }
            }
        });
        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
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
}
