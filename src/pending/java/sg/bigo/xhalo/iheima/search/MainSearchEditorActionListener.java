/*
 * Turns the keyboard's search action into a search request on the view's listener.
 */
package sg.bigo.xhalo.iheima.search;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class MainSearchEditorActionListener implements android.widget.TextView.OnEditorActionListener {

  /**
   * container.
   */
  final MainSearchView searchView;

  MainSearchEditorActionListener (MainSearchView searchView) {
    this.searchView = searchView;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
      // The search action is consumed even when no listener is set; every other action returns
      // false for default handling.
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          if (searchView.listener != null) {
              searchView.listener.onSearch(searchView.searchInput.getText().toString(),
                      searchView.searchInput);
          }
          return true;
      }

      return false;
  }
}
