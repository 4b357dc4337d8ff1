package sg.bigo.sdk.network.request;

import android.content.Context;
import android.os.Handler;

import sg.bigo.sdk.network.linkd.LinkdManager;
import sg.bigo.svcapi.stat.NetworkClient;
import sg.bigo.svcapi.util.HandlerUtils;

/**
 * A request the lbs client sends over the link (written from its caller LbsRegisterUser, with which
 * it waits for that version's LbsManager): execute() sends it and returns 0; onTimeout() runs when
 * no reply stopped the timer within TIMEOUT_MS of startTimer(); isSameRequest tells duplicates apart.
 */
public abstract class SdkRequest {
    static final long TIMEOUT_MS = 10000L;

    protected final Context context;
    protected final LinkdManager linkdManager;
    protected final NetworkClient statReporter;
    protected final NetworkClient client;
    private final Handler handler = HandlerUtils.getHandler();
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            onTimeout();
        }
    };

    protected SdkRequest(Context context, sg.bigo.sdk.network.lbs.register.LbsManager lbsManager, NetworkClient client) {
        this.context = context;
        this.linkdManager = lbsManager.linkdManager;
        this.statReporter = client;
        this.client = client;
    }

    public abstract int execute();

    public abstract void onFailed();

    public abstract void onTimeout();

    public abstract boolean isSameRequest(Object obj);

    protected void startTimer() {
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, TIMEOUT_MS);
    }

    protected void stopTimer() {
        handler.removeCallbacks(timeoutTask);
    }
}
