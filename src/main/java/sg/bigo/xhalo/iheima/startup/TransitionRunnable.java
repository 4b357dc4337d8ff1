/*
 * Completes a transition launch of SplashActivity by starting the action stored in its extras,
 * unless the launch came from contact detail.
 */
package sg.bigo.xhalo.iheima.startup;

import android.content.Intent;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class TransitionRunnable implements Runnable {

    final SplashActivity activity;

    TransitionRunnable(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        if (!activity.handleContactDetail()) {
            String action =
                activity.getIntent().getStringExtra("transition_original_action");
            LogUtil.info("calllog", "SplashActivity tryToSwitchOther  action = " + action);
            String param =
                activity.getIntent().getStringExtra("transition_original_value");
            String key = activity.getIntent().getStringExtra("transition_original_key");
            // The new intent carries only the stored action and one key/value string extra;
            // overriding both animations with talriria_no_change right after finish replaces the
            // default switch animation.
            Intent intent = new Intent(action);
            intent.putExtra(key, param);
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(R.anim.talriria_no_change, R.anim.talriria_no_change);
        }
    }

}
