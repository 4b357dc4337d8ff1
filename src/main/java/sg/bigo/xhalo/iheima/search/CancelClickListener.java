/*
 * Closes the owning dialog when the search bar's cancel button is clicked, which also clears the
 * typed text.
 */
package sg.bigo.xhalo.iheima.search;

import sg.bigo.xhalo.iheima.widget.SearchBarView;

class CancelClickListener implements SearchBarView.OnCancelBtnClickListener {

  /**
   * dialog container.
   */
  final BaseSearchDialog dialog;

  CancelClickListener (BaseSearchDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onCancelBtnClick() {
      dialog.dismiss();
      
  }
  
}
