package sg.bigo.xhalo.iheima.search;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * Scroll listener of the search dialog's list: when the user starts dragging the list the keyboard
 * is hidden, as a touch on the list does.
 */
class SearchListScrollListener implements AbsListView.OnScrollListener {

    final BaseSearchDialog dialog;

    SearchListScrollListener(BaseSearchDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            InputMethodManager imm = (InputMethodManager) dialog.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
