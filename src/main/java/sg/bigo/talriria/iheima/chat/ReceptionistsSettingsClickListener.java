/*
 * Opens the receptionist settings screen when the floating settings button on the receptionist
 * chat history screen is clicked.
 */
package sg.bigo.talriria.iheima.chat;

import android.content.Intent;
import android.view.View;

import sg.bigo.talriria.iheima.chat.settings.ReceptionistsSettingActivity;
import sg.bigo.xhalo.iheima.floatwindow.OnFloatClickListener;

/**
 * 小秘书设置按钮点击
 */
class ReceptionistsSettingsClickListener implements OnFloatClickListener {
    final ReceptionistsChatHistoryActivity activity;

    ReceptionistsSettingsClickListener(ReceptionistsChatHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A plain explicit intent with no extras or flags; the settings screen gets no state from
        // the history screen.
        Intent intent = new Intent(activity, ReceptionistsSettingActivity.class);
        activity.startActivity(intent);
    }
}
