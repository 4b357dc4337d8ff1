/*
 * Applies the filter bound to one filter-panel item when that item is clicked, then closes the
 * panel.
 */
package sg.bigo.talriria.iheima.chat;

import android.view.View;

class BlackListFilterClickListener implements View.OnClickListener {
    final BlackListChooseActivity activity;
    final BlackChooseAdapter.FilterItem item;

    BlackListFilterClickListener(BlackListChooseActivity activity, BlackChooseAdapter.FilterItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Passes true along with the item's own filter type and the item itself.
        activity.applyFilter(true, item.filterType, item);
        activity.filterPanel.hide();
    }
}
