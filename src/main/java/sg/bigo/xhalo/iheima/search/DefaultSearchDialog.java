/*
 * Concrete dialog whose onSearch ignores every query, so typing only toggles the list container.
 */
package sg.bigo.xhalo.iheima.search;

import android.app.Activity;

final class DefaultSearchDialog extends BaseSearchDialog {

  DefaultSearchDialog(Activity context) {
    super(context);
  }

  @Override
  protected void onSearch(String query) {
  }
}
