package sg.bigo.xhalo.iheima;

import android.os.Bundle;

import sg.bigo.xhalo.R;

/** A screen (a picture viewer) that opens by growing in from the middle and closes by shrinking away. */
public class BaseScaleAplhaActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.talriria_scale_alpha_enter, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.talriria_scale_alpha_exit);
    }
}
