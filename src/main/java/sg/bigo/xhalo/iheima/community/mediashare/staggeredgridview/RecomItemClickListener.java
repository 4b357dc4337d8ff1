/*
 * On a click on a recommended row, passes the adapter's context and the item's uid, held in its
 * type field, to ContactHelper.refreshContact.
 */
package sg.bigo.xhalo.iheima.community.mediashare.staggeredgridview;

import android.view.View;

import sg.bigo.talriria.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.xhalo.iheima.community.mediashare.publish.ContactHelper;

class RecomItemClickListener implements View.OnClickListener {
    final RecommendAdapter adapter;
    /**
     * The item is fixed when the listener is made, so a row rebound to another item acts on the
     * old one until a new listener is set.
     */
    final MSRecomItemInfo item;

    RecomItemClickListener(RecommendAdapter adapter, MSRecomItemInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The uid comes from the item captured when the row was bound.
        ContactHelper.refreshContact(this.adapter.context, this.item.getType());
    }
}
