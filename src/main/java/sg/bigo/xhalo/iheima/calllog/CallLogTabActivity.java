package sg.bigo.xhalo.iheima.calllog;

import android.os.Bundle;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;

/**
 * The call tab's screen: CallLogFragment (the call log with its keypad) over the keypad switch and
 * the dial bar that the fragment looks up in its activity. The main page has no call tab, so this
 * screen opens by its intent. BaseActivity hands the fragment its keys (the keypad's back, the
 * volume keys).
 */
public class CallLogTabActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_calllog_tab);
        if (getSupportFragmentManager().findFragmentById(R.id.calllog_tab_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.calllog_tab_content, new CallLogFragment()).commit();
        }
    }
}
