/*
 * Bridges search bar edits to the dialog: it toggles the result area, resets auto-dismiss and then
 * forwards the keyword to onSearch.
 */
package sg.bigo.xhalo.iheima.search;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.SearchBarView;

class SearchTextChangeListener implements SearchBarView.OnSearchBoxTextChangeListener {

  /**
   * dialog container.
   */
  final BaseSearchDialog dialog;

  SearchTextChangeListener (BaseSearchDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onSearchBoxTextChange(String keyword) {
      // Non-empty text shows the list container; empty or null text hides it and detaches the
      // empty view so no empty message remains.
      if (keyword != null && keyword.length() > 0) {
          dialog.listContainer.setVisibility(View.VISIBLE);
      } else {
          dialog.listContainer.setVisibility(View.GONE);
          dialog.getEmptyView().setVisibility(View.GONE);
          dialog.getListView().setEmptyView(null);
      }
      
      // Reset before onSearch, so a subclass that enables auto-dismiss inside onSearch keeps that
      // setting.
      dialog.setAutoDismiss(false);
      dialog.onSearch(keyword);
  }
  
}
