/*
 * Reports the signup to StatsReporter with the phone from the callback's activity registerInfo.
 * RegisterLoginCallback posts it to a handler instead of running it inline.
 */
package sg.bigo.xhalo.iheima.login;

import sg.bigo.talriria.iheima.d.StatsReporter;

class PostLoginTask implements Runnable {
    final RegisterLoginCallback loginCallback;

    PostLoginTask(RegisterLoginCallback c) {
        loginCallback = c;
    }

    @Override
    public void run() {
        StatsReporter.getInstance(loginCallback.activity).reportSignUp(
                loginCallback.activity.registerInfo.phone);
    }
}
