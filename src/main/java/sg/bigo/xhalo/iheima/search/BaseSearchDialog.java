/*
 * Shows a search dialog pinned to the top of the window, with a search bar over a result list.
 * Each text change goes through SearchTextChangeListener to the subclass's onSearch, and the
 * subclass fills the list through setListAdapter. Back, a tap on the background and the bar's
 * cancel button all close the dialog through dismiss(). That first closes any secondary dialog
 * registered with setCurrentDialog, then clears the search text. On dismissal the cursor of a
 * CursorAdapter is released before the caller's dismiss listener runs.
 */
package sg.bigo.xhalo.iheima.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.SearchBarView;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;

/**
 * 原有的dialog搜索基类
 */
@Deprecated
abstract class BaseSearchDialog implements DialogInterface.OnDismissListener, DialogInterface.OnKeyListener,
		View.OnTouchListener, DialogInterface.OnShowListener, SearchDialogController {

	public static final String TAG = "BaseSearchDialog";

	private View backgroundView;
	/**
	 * Package-private so SearchTextChangeListener can show or hide it directly.
	 */
	FrameLayout listContainer;
	private ListView listView;
	private TextView emptyView;
	private SearchBarView searchBar;
	/**
	 * Caller's listener, forwarded from onDismiss after the adapter's cursor has been released.
	 */
	private DialogInterface.OnDismissListener dismissListener;
	private Activity activity;
	private Dialog dialog;
	/**
	 * Read only by handleBackPressed; SearchTextChangeListener resets it to false on every text
	 * change.
	 */
	private boolean autoDismiss = false;
	/**
	 * At most one secondary dialog is tracked; replacing or clearing it dismisses the previous
	 * one.
	 */
	private Dialog currentDialog;

	public BaseSearchDialog(Activity context) {
		this.activity = context;
		// Non-cancelable and not closed by outside touches, so closing only happens through the
		// back key in onKey, the background in onTouch, the cancel button or explicit calls.
		dialog = new Dialog(activity, R.style.SearchDialog);
		dialog.setContentView(R.layout.talriria_dialog_search_list);
		dialog.setOnDismissListener(this);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(this);
		dialog.setCanceledOnTouchOutside(false);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.windowAnimations = 0;
		lp.gravity = android.view.Gravity.TOP;
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		// No window animation; the window sits at the top and spans the full width.
		window.setAttributes(lp);
		// Must run after setContentView, since it looks up views inside that layout.
		initViews();
	}

	private void initViews() {
		backgroundView = dialog.findViewById(R.id.dialog_bg);
		listContainer = (FrameLayout) dialog.findViewById(R.id.dialog_list_container);
		listView = (ListView) dialog.findViewById(R.id.dialog_listview);
		searchBar = (SearchBarView) dialog.findViewById(R.id.search_bar_layout);
		emptyView = (TextView) dialog.findViewById(R.id.dialog_list_empty);

		// One listener serves all three views, and onTouch tells them apart by view id.
		backgroundView.setOnTouchListener(this);
		listView.setOnTouchListener(this);
		listContainer.setOnTouchListener(this);
		dialog.setOnShowListener(this);

		searchBar.setBackButtonVisible(false);
		searchBar.setSearchInputEnable(true);
		searchBar.setOnSearchBoxTextChangeListener(new SearchTextChangeListener(this));
		searchBar.setOnCancelBtnClickListener(new CancelClickListener(this));
	}

	protected boolean isCurrentDialogShowing() {
		return currentDialog != null ? currentDialog.isShowing() : false;
	}

	protected void dismissCurrentDialog() {
		if (currentDialog != null) {
			currentDialog.dismiss();
		}

		currentDialog = null;
	}

	/**
	 * Dismisses the previous dialog even when the same instance is passed again; passing null just
	 * closes and forgets the current one.
	 */
	protected void setCurrentDialog(Dialog dialog) {
		if (currentDialog != null) {
			currentDialog.dismiss();
		}

		currentDialog = dialog;
	}

	/**
	 * Subclasses call this to restore the empty view, because SearchTextChangeListener detaches it
	 * whenever the query becomes empty.
	 */
	protected void bindEmptyView() {
		if (getListView() != null && getEmptyView() != null) {
			getListView().setEmptyView(getEmptyView());
		}
	}

	/**
	 * Called on every text change, including when the text is cleared, so implementations must
	 * accept an empty or null query.
	 */
	protected abstract void onSearch(String query);

	protected void setAutoDismiss(boolean autoDismiss) {
		this.autoDismiss = autoDismiss;
	}

	protected final Activity getActivity() {
		return activity;
	}

	protected final ListView getListView() {
		return listView;
	}

	protected final TextView getEmptyView() {
		return emptyView;
	}

	protected final String getSearchText() {
		return searchBar.getSearchText();
	}

	@Override
	public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		ListAdapter adapter = getListView().getAdapter();
		// ListView wraps the adapter when header or footer views are present, so one level of
		// wrapping is removed to reach a CursorAdapter.
		if (adapter instanceof WrapperListAdapter) {
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof CursorAdapter) {
			((CursorAdapter) adapter).changeCursor(null);
		}
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
	}

	/**
	 * 设置列表数据
	 * 
	 * @param adapter
	 */
	public void setListAdapter(ListAdapter adapter) {
		if (getListView() != null) {
			// 设置ListView的滑动监听
			getListView().setOnScrollListener(new SearchListScrollListener(this));
			getListView().setAdapter(adapter);
		}
	}

	/**
	 * 设置搜索框内默认显示内容
	 * 
	 * @param hint
	 */
	@Override
	public void setSearchHint(String hint) {
		if (searchBar != null) {
			searchBar.setSearchBoxHint(hint);
		}
	}

	/**
	 * 显示dialog
	 */
	@Override
	public void show() {
		if (dialog != null) {
			dialog.show();
		}
	}

	/**
	 * 关闭dialog
	 */
	@Override
	public void dismiss() {
		dismissCurrentDialog();
		if (dialog != null) {
			// The text is cleared only after the dialog is gone, so the next show starts with an
			// empty box.
			dialog.dismiss();
			searchBar.setSearchText("");
		}
	}

	/**
	 * autoDismiss为true时关闭dialog
	 */
	@Override
	public void handleBackPressed() {
		// This only closes the dialog if setAutoDismiss(true) was called after the most recent
		// text change.
		if (autoDismiss) {
			dismiss();
		}
	}

	@Override
	public boolean isShowing() {
		return dialog != null ? dialog.isShowing() : false;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// Reacts only to this dialog's own show event and then opens the keyboard.
		if (dialog == this.dialog) {
			if (searchBar != null)
				searchBar.showKeyboard();
		}
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		boolean ret = false;
		switch (keyCode) {
		// Back closes the dialog and is consumed; every other key returns false and keeps its
		// default handling.
		case KeyEvent.KEYCODE_BACK:
			dismiss();
			ret = true;
			break;
		}
		return ret;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = true;
		int id = v.getId();
		if (id == R.id.dialog_bg) {
			// A tap on the background closes the dialog and is consumed.
			dismiss();
		} else if (id == R.id.dialog_list_container) {
			// 列表容器上的触摸直接消费
		} else if (id == R.id.dialog_listview) {
			// Touching the list hides the keyboard but returns false, so the list still scrolls
			// and handles clicks.
			searchBar.hideKeyboard();
			ret = false;
		} else {
			ret = false;
		}
		return ret;
	}
	
	protected String formatPhoneNumber(String number) {
		Pair<String, String> nationAndNumber = null;
		try {
			nationAndNumber = PhoneNumUtil.splitPhoneNumber(getActivity(), number);
		} catch (NumberFormatException nfe) {
			LogUtil.d(TAG, "profile setting.onPullDone parse phone fail:" + number);
		}
		// Falls back to the input unchanged when parsing throws, returns null, or gives an empty
		// second element.
		if (nationAndNumber == null || TextUtils.isEmpty(nationAndNumber.second)) {
			return number;
		} else {
			return nationAndNumber.second;
		}
	}
}
