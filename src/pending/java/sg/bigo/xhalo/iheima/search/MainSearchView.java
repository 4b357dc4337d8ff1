/*
 * Compound search box that inflates its own layout and routes input to one SearchEventListener.
 * Button clicks go through MainSearchClickListener, the keyboard search action through
 * MainSearchEditorActionListener, and the Enter key through onKeyDown; each passes the text and
 * input field to onSearch. A TextWatcher shows the clear button while text is present, swallows a
 * lone space, and reports when the text becomes empty.
 */
package sg.bigo.xhalo.iheima.search;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import sg.bigo.xhalo.R;

/**
 * 主搜索框
  */
public class MainSearchView extends FrameLayout implements TextWatcher
{
	/**
	 * Implemented by the hosting dialog to receive cancel, search and cleared-text events.
	 */
	public interface SearchEventListener 
	{
		void onCancel();
		void onSearch(String query , EditText textview);
		void onTextCleared();
	}
	/**
	 * 搜索框的关闭按钮
	 */
	private ImageButton closeButton;
	/**
	 * 输入框
	 */
	EditText searchInput;
	/**
	 * 搜索框右边的搜索按钮
	 */
	private ImageButton searchButton;
	/**
	 * 输入框右边的清楚按钮
	 */
	private ImageView clearButton;
	/**
	 * Package-visible so the click and editor-action helpers can reach it; it may be null until
	 * setISearchViewEvent is called.
	 */
	SearchEventListener listener;
	/**
	 * One shared instance serves the close, search and clear buttons.
	 */
	private OnClickListener clickListener = new MainSearchClickListener(this);

	public MainSearchView(Context context) 
	{
		this(context, null);
	}

	public MainSearchView(Context context,  AttributeSet attrs) 
	{
		this(context, attrs, 0);
	}
	
	public MainSearchView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) 
	{
	    // Inflated without attaching, then added explicitly once the listeners are wired.
	    View v = LayoutInflater.from(context).inflate(R.layout.talriria_widget_main_searchview, this, false);

		closeButton = (ImageButton) v.findViewById(R.id.ib_close);
		searchInput = (EditText) v.findViewById(R.id.et_search);
		searchButton = (ImageButton) v.findViewById(R.id.ib_search);
		clearButton = (ImageView) v.findViewById(R.id.clear_search_iv);
		
		searchInput.addTextChangedListener(this);
		searchInput.setOnEditorActionListener(new MainSearchEditorActionListener(this));

		closeButton.setOnClickListener(clickListener);
		searchButton.setOnClickListener(clickListener);
		clearButton.setOnClickListener(clickListener);

		addView(v);
	}
	
	public void setISearchViewEvent(SearchEventListener pl) 
	{
		listener = pl;
	}
	
	/**
	 * Takes a string resource id, not literal text.
	 */
	public void setSearchHit(int hint) {
		if (searchInput != null) {
			searchInput.setHint(hint);
		}
	}
	
	public void setSearchInputtype(int inputType){
	  if (searchInput != null) {
        searchInput.setInputType(inputType);
    }
	}
	
	public void setSearchMaxLength(int length){
    if (searchInput != null) {
        // Replaces any existing input filters with one length limit.
        searchInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(length)});
    }
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) 
	{
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
		
	}

	@Override
	public void afterTextChanged(Editable s) 
	{
		String keyword = "";
		if (s != null)
		{
			keyword = s.toString();
		}
		
		// A single space is wiped; setText("") runs this method again with empty text, which hides
		// the clear button and reports onTextCleared.
		if(" ".equals(keyword))
		{
			searchInput.setText("");
			return;
		}
		
		if(keyword != null && keyword.length() > 0)
		{
			//显示清除按钮
			clearButton.setVisibility(View.VISIBLE);
		}
		else 
		{
			//隐藏清除按钮
			clearButton.setVisibility(View.GONE);
			// Fires only when the text becomes empty, never on non-empty edits.
			if (listener != null) {
				listener.onTextCleared();
			}
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		// Enter searches when a listener exists and is consumed; without a listener it falls back
		// to default key handling.
		case KeyEvent.KEYCODE_ENTER:
			if (listener != null) {
				listener.onSearch(searchInput.getText().toString(),searchInput);
				ret = true;
			} else {
				ret = super.onKeyDown(keyCode, event);
			}
			break;

		default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
	}
}
