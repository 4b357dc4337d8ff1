/*
 * Click handler that records a share event for the cached user ID and then opens
 * ShareToGainChargeActivity.
 */
package sg.bigo.xhalo.iheima.settings;

import android.content.Intent;
import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.talriria.iheima.d.UsagePrefs;

class DialbackShareListener implements View.OnClickListener {
    final DialbackChargeInfoActivity activity;

    DialbackShareListener(DialbackChargeInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The event is recorded before the new activity starts, with no extra label or properties.
        HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "yy_account_Share", (String) null, (Property) null);
        this.activity.startActivity(new Intent(this.activity, ShareToGainChargeActivity.class));
    }
}
