/*
 * Shows a static screen for an overdue group QR code, made up of a layout and a top-bar title.
 */
package sg.bigo.talriria.iheima.chat.settings;

import android.os.Bundle;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

public class GroupQrCodeOverDueActivity extends BaseActivity {

    private DefaultRightTopBar topbar;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_group_qrcode_overdue);
        topbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        // The title text is looked up through the application context rather than this activity.
        topbar.setTitle(AppContext.getContext().getString(R.string.talriria_group_qrcode_overdue_title));
    }
}
