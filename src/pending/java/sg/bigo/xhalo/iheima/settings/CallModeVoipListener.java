/*
 * Click handler in the call-mode dialog that switches to VoIP mode, refreshes the mode label,
 * closes the dialog, and records the choice as a "CallOptVoip" event labelled "Setting" and in the
 * verbose log.
 */
package sg.bigo.xhalo.iheima.settings;

import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;

import sg.bigo.xhalo.iheima.call.CallMode;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.talriria.iheima.settings.GeneralCallSettingActivity;

class CallModeVoipListener implements View.OnClickListener {
    final GeneralCallSettingActivity activity;

    CallModeVoipListener(GeneralCallSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.applyCallMode(CallMode.VOIP);
        this.activity.refreshCallModeText();
        this.activity.callModeDialog.dismiss();
        HiidoSDK.instance().reportTimesEvent(UsagePrefs.cachedUid, "CallOptVoip", "Setting");
        // The mask logs the uid as unsigned 32 bits, so a negative uid such as -1 prints as
        // 4294967295.
        LogUtil.verbose("call_mode_select", "event(CallOptVoip) label(Setting) uid(" + (UsagePrefs.cachedUid & 0xffffffffL) + ")");
    }
}
