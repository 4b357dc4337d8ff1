package sg.bigo.xhalo.iheima.live.view.barrage;

import android.content.Intent;
import android.view.View;

import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;

/** "OK" of the not-enough-diamonds dialog: closes it and opens the charge screen. */
public class BarrageManager$3 implements View.OnClickListener {

    final BarrageManager manager;

    public BarrageManager$3(BarrageManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(View v) {
        if (manager.chargeDialog != null) {
            manager.chargeDialog.dismiss();
        }
        manager.activity.startActivity(new Intent(manager.activity, DialbackChargeInfoActivity.class));
    }
}
