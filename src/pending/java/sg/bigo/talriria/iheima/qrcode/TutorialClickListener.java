/*
 * Reacts to clicks on the alert's buttons: only the positive button, and only when
 * MyApplication.isFeatureOne() is true, opens WebPageActivity with a tutorial address and title as
 * extras.
 */
package sg.bigo.talriria.iheima.qrcode;

import android.content.Intent;
import android.view.View;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.talriria.iheima.settings.WebPageActivity;

/**
 * Handles clicks on the alert's buttons.
 */
class TutorialClickListener implements View.OnClickListener {

    /**
     * Serves as the launch context, the string source and the owner of the alert.
     */
    final ScanQRCodeActivity activity;

    TutorialClickListener(ScanQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 查看教程
        if (v.getId() == R.id.btn_positive && MyApplication.isFeatureOne()) {
            Intent intent = new Intent(activity, WebPageActivity.class);
            intent.putExtra("tutorial_url", "http://help.example/tutorial/authorization.html");
            intent.putExtra("tutorial_title", activity.getString(R.string.talriria_block_contacts_tutorial_title));
            // The tutorial is started before finish runs, so it opens as this activity closes.
            activity.startActivity(intent);
        }

        // Every click, on any button, closes the alert and finishes the activity.
        activity.hideCommonAlert();
        activity.finish();
    }
}
