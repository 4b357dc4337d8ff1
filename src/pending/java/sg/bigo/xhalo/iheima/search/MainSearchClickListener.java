/*
 * Dispatches clicks from the view's close, search and clear buttons, told apart by view id.
 */
package sg.bigo.xhalo.iheima.search;

import android.view.View;

import sg.bigo.xhalo.R;

class MainSearchClickListener implements View.OnClickListener {

  /**
   * container.
   */
  final MainSearchView searchView;

  MainSearchClickListener (MainSearchView searchView) {
    this.searchView = searchView;
  }

  @Override
  public void onClick(View v) {
      // With no listener registered, even the clear button does nothing.
      if(searchView.listener == null){
          return;
      }
      int id = v.getId();
      if (R.id.ib_close == id) {
          searchView.listener.onCancel();
      } else if (R.id.ib_search == id) {
     
          // Passes the current text and the input field, so the listener can hide the keyboard
          // from that field's window.
          searchView.listener.onSearch(searchView.searchInput.getText().toString(),searchView.searchInput);
      } else if (R.id.clear_search_iv == id) {
          searchView.searchInput.setText("");
      } 
  }
  
}
