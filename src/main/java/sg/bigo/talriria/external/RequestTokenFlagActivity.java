/*
 * Relay started by RequestTokenManager: on create and on every new intent it opens the splash
 * screen if a request is still pending, and finishes itself when none is.
 */
package sg.bigo.talriria.external;

import android.content.Intent;
import android.os.Bundle;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.startup.SplashActivity;

public class RequestTokenFlagActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlIntent();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handlIntent();
    }

    private void handlIntent() {
        RequestTokenManager.Request2 cr = RequestTokenManager.getInstance().getPendingRequest();
        if (cr != null) {
            // In this branch the activity does not finish and stays under the splash screen.
            startActivity(new Intent(this, SplashActivity.class));
        } else {
            finish();
        }
    }
}
