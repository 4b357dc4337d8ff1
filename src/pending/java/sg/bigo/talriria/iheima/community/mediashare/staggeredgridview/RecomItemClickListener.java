package sg.bigo.talriria.iheima.community.mediashare.staggeredgridview;

import android.view.View;

import sg.bigo.talriria.iheima.community.mediashare.data.MSRecomItemInfo;
import sg.bigo.talriria.iheima.community.mediashare.publish.ContactHelper;

class RecomItemClickListener implements View.OnClickListener {
    final FocusRecomAdapter adapter;
    final MSRecomItemInfo item;

    RecomItemClickListener(FocusRecomAdapter adapter, MSRecomItemInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // The uid comes from the item captured when the row was bound.
        ContactHelper.refreshContact(this.adapter.context, this.item.getType());
    }
}
