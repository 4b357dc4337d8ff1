/*
 * Base top bar that shows two status strips over a screen's title bar: a no-connection hint driven
 * by a process-wide link monitor, and a flipping in-call banner driven by P2P call callbacks. One
 * static ConnectionStateMonitor listens for network and link events and settles them into one of
 * four statuses on a main-thread handler. It then calls refreshState on every registered bar. Each
 * bar inflates its hint from a ViewStub on first use, picks the text and tap action for the
 * current status, and reports shown or hidden changes to its StateChangeListeners through
 * dispatchState. Call state reaches a bar only after refreshCallStates registers it as a call
 * listener, normally through onServiceBound.
 */
package sg.bigo.xhalo.iheima.widget.topbar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import sg.bigo.chunk.Logger;
import sg.bigo.common.AppContext;
import sg.bigo.common.StringFormatter;
import sg.bigo.sdk.network.extra.NetworkReceiver;
import sg.bigo.svcapi.NetworkStateListener;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.talriria.iheima.chat.call.CallStateListener;
import sg.bigo.xhalo.iheima.chat.call.P2pCallActivity;
import sg.bigo.xhalo.iheima.chat.call.P2pCallManager;
import sg.bigo.xhalo.iheima.diagnostic.DiagnosticActivity;
import sg.bigo.talriria.iheima.hiido.HiidoController;
import sg.bigo.xhalo.iheima.hiido.StatConstants;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.xhalo.iheima.login.AppealActivity;
import sg.bigo.xhalo.iheima.login.LoginActivity;
import sg.bigo.xhalo.iheima.util.CallStatusUtil;
import sg.bigo.xhalo.iheima.widget.SearchBarView;
import sg.bigo.xhalolib.iheima.contacts.phonebook.ContactManager;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.iheima.outlets.LbsOutlet;
import sg.bigo.xhalolib.iheima.outlets.LinkdOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.linkd.LinkdConnStatListener;
import sg.bigo.xhalolib.sdk.service.LoginResultListener;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public abstract class AbsTopBar extends RelativeLayout implements View.OnClickListener, BaseActivity.AppVisibleChangeListener, CallStateListener {
    static final String logTag = AbsTopBar.class.getSimpleName();
    /**
     * Shared by every bar in the process; created by the first constructor that runs outside edit
     * mode and never cleared in this class.
     */
    static ConnectionStateMonitor stateMonitor;
    /**
     * Decides whether this bar registers with the monitor and shows the hint. It is read in the
     * constructor after init(), so a subclass's init can change it before registration.
     */
    protected boolean showConnection = true;
    /**
     * Process-wide flag written by every bar's onAppVisibleChanged; while it is false the monitor
     * ignores link and network events.
     */
    private static boolean applicationVisible = true;
    protected LinearLayout topBarContainer;
    protected View noConnectionLayout;
    protected TextView descriptionText;
    protected AbsTopBarProgress progressBar;
    /**
     * Day key used to reset the diagnostic record once per calendar day; it formats only year,
     * month and day, so two times on the same day give the same string.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMdd", Locale.getDefault());
    /**
     * Called by dispatchState with the strip type, the flag before the change and the flag after
     * it, in that argument order.
     */
    public interface StateChangeListener {
        void onAbsTopBarStateChange(int state, boolean active, boolean anim);
    }

    /**
     * Collapses network availability and link state into one status and fans it out to the
     * registered bars; its runnables run on the main looper, so bar views are touched on the UI
     * thread.
     */
    final static class ConnectionStateMonitor implements NetworkStateListener, LinkdConnStatListener {
        /**
         * Current settled status, one of the STATUS_ constants; it starts as connected so nothing
         * shows before the first check.
         */
        int state = STATUS_CONNECTED;
        /**
         * Time in ms of the last status change, truncated to int; differences stay correct across
         * int wrap-around as long as they stay under about 24 days.
         */
        int stateTime = (int) SystemClock.elapsedRealtime();

        Handler handler = new Handler(Looper.getMainLooper());
        HashSet<AbsTopBar> topBars = new HashSet<AbsTopBar>();
        /**
         * Starts true, so the disconnected-view event is reported only after the monitor has first
         * seen another status, or a running status of 3 or 0.
         */
        public boolean diagnosticReported = true;

        Context appContext;

        /**
         * Registers with the link receiver and the network receiver; in edit mode the status is
         * left at connected rather than computed.
         */
        public ConnectionStateMonitor(Context context, boolean inEditMode) {
            YYGlobals.getLinkdReceiver().addStateListener(this);
            appContext = context.getApplicationContext();
            if (!inEditMode) {
                state = computeState();
            }
            stateTime = (int) SystemClock.elapsedRealtime();

            NetworkReceiver.getInstance().addNetworkStateListener(this);
        }

        /**
         * Bars stay in the set until unregisterBar, which onDetachedFromWindow and
         * setShowConnectionEnabled(false) call.
         */
        public final void registerBar(AbsTopBar bar) {
            if (!topBars.contains(bar)) {
                topBars.add(bar);
            }
        }

        public final void unregisterBar(AbsTopBar bar) {
            topBars.remove(bar);
        }

        @Override
        public final void onLinkdConnStat(int state) {
            // Link changes while the app is hidden are dropped; onAppVisibleChanged(true) posts a
            // full refresh instead.
            if (!applicationVisible) {
                return;
            }
            Logger.v("TAG","");
            recheckState();
        }

        @Override
        public final void onNetworkStateChanged(boolean connected) {
            Logger.v("TAG","");
            if (!applicationVisible) {
                return;
            }
            recheckState();
        }


        /**
         * Cancels any pending refresh first, so a delayed 3 s retry is dropped even when the
         * status has not changed. On a change, stateTime marks when the change was first seen,
         * which starts the 20 s window used for the link-down case.
         */
        private void recheckState() {
            handler.removeCallbacks(refreshRunnable);
            int newState = computeState();
            if (state != newState) {// 状态改变
                stateTime = (int) SystemClock.elapsedRealtime();
                handler.post(refreshRunnable);
            }
        }

        /**
         * Forces the status and refreshes at once; the hint tap handlers call it when a fresh
         * computeState disagrees with the status on screen.
         */
        public final void setState(int _state) {
            state = _state;
            stateTime = (int) SystemClock.elapsedRealtime();
            handler.removeCallbacks(refreshRunnable);
            handler.post(refreshRunnable);
        }

        Runnable refreshRunnable = new Runnable() {
            @Override
            public final void run() {
                // With running status 3 or 0 the status is pinned to connected and no retry is
                // scheduled; the bars are still refreshed, and they hide the hint.
                if (AppPreferences.getRunningStatus(appContext) == 3
                        || AppPreferences.getRunningStatus(appContext) == 0) {
                    state = STATUS_CONNECTED;
                    stateTime = (int) SystemClock.elapsedRealtime();
                    diagnosticReported = false;
                } else {
                    int nextState = computeState();

                    int now = (int) SystemClock.elapsedRealtime();
                    // Trace: the link drops at t=0, so recheckState sets stateTime=0 and posts.
                    // This run sees interval 0 and keeps the old status, and because stateChange
                    // is true it re-posts in 3000 ms. Runs repeat every 3 s until the interval
                    // passes 20000, at about 21 s, when the status becomes link-not-connected.
                    int interval = now - stateTime;
                    boolean stateChange = state != nextState;
                    // Leaving no-network for connecting or connected applies at once, with no
                    // grace period.
                    if (state == STATUS_NO_NETWORK && (nextState == STATUS_CONNECTING || nextState == STATUS_CONNECTED)) {
                        state = nextState;
                        stateTime = now;
                    } else if (nextState == STATUS_LINKD_NOT_CONNECTED) {
                        // the disconnected hint only appears once the link has been down long enough
                        if (interval > MAX_LINKD_NOT_CONNECTED_TIMEOUT) {
                            state = nextState;
                            stateTime = now;
                        }
                    } else {
                        // All other changes, including a change to no-network, apply on this run.
                        if (state != nextState) {
                            state = nextState;
                            stateTime = now;
                        }
                    }

                    // Re-arms the one-shot disconnected report whenever the status is anything but
                    // link-not-connected.
                    if (state != STATUS_LINKD_NOT_CONNECTED) {
                        diagnosticReported = false;
                    }

                    // After a change toward no-network or link-down, poll again in 3 s so the 20 s
                    // timeout can be reached. After a change toward connecting or connected, run
                    // once more at once; that run normally finds no change and stops.
                    if (stateChange) {
                        if (nextState != STATUS_CONNECTING && nextState != STATUS_CONNECTED) {
                            handler.removeCallbacks(refreshRunnable);
                            handler.postDelayed(refreshRunnable, REFRESH_TOPBAR_DELAY);
                        } else {
                            handler.removeCallbacks(refreshRunnable);
                            handler.post(refreshRunnable);
                        }
                    }
                    Logger.v(logTag,"TopBar.refreshConnectionState: mTopBarState=" + state + " nextState=" + nextState);
                }

                // Every registered bar redraws on every run, even when no status changed.
                for (AbsTopBar topBar : topBars) {
                    topBar.refreshState();
                }
            }
        };

        /**
         * Counters for the reconnect attempts made from the disconnected hint; a lastAppealTime of
         * 0 means no attempt yet.
         */
        long lastAppealTime = 0;
        int callSuccessCount = 0;
        int callFailCount = 0;
        String pendingReport = null;
        /**
         * Sends the batched report that the tap handler built, if one was set.
         */
        Runnable reportRunnable = new Runnable() {
            @Override
            public final void run() {
                if (!TextUtils.isEmpty(pendingReport)) {
                    sendStatistic(pendingReport);
                }
            }
        };
        /**
         * Reports a reconnect result through an app broadcast, with the message under the EXTRA
         * key.
         */
        final void sendStatistic(String msg) {
            Intent intent = new Intent("sg.bigo.xhalo.action.REPORT_NETWORK_STATISTIC");
            intent.putExtra("EXTRA", msg);
            appContext.sendBroadcast(intent);
        }

        /**
         * Maps inputs to a status. No network gives no-network. Otherwise link state 2 gives
         * connected, link state 1 or an LBS check returning true gives connecting, and anything
         * else gives link-not-connected.
         */
        public final int computeState() {
            boolean networkAvailable = NetworkUtil.isNetworkAvailable(appContext);
            // while the service is unbound the link counts as connected
            int connectState = 2;
            boolean isLbsConnecting = false;
            if (YYGlobals.isBound()) {
                connectState = LinkdOutlet.getLinkdState();
                try {
                    // An unbound exception here leaves isLbsConnecting false.
                    isLbsConnecting = LbsOutlet.isLbsAvailable();
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            } else {
                // Side effect: while the service is unbound, a refresh is scheduled 3 s out, so
                // the monitor keeps polling until the service binds.
                handler.removeCallbacks(refreshRunnable);
                handler.postDelayed(refreshRunnable, REFRESH_TOPBAR_DELAY);
            }
            Logger.v(logTag,"TopBar.getRealLinkdConnectState: available=" + networkAvailable +
                    " connectState=" + connectState + " lbsConnecting=" + isLbsConnecting);
            int newState;
            if (networkAvailable) {
                if (connectState == 2) {
                    newState = STATUS_CONNECTED;
                } else if (connectState == 1 || isLbsConnecting) {
                    newState = STATUS_CONNECTING;
                } else {
                    newState = STATUS_LINKD_NOT_CONNECTED;
                }
            } else {
                newState = STATUS_NO_NETWORK;
            }
            return newState;
        }
    }

    /**
     * Status codes; only equality is used, never their order.
     */
    private static final int STATUS_NO_NETWORK = 1;
    private static final int STATUS_LINKD_NOT_CONNECTED = 2;
    private static final int STATUS_CONNECTING = 3;
    private static final int STATUS_CONNECTED = 4;

    /**
     * Poll interval in ms, used for retries while unbound or while a bad status is settling.
     */
    static final int REFRESH_TOPBAR_DELAY = 3000;

    /**
     * Strip types passed to StateChangeListener; each has its own last-dispatched flag, callActive
     * or noConnectionShown.
     */
    private static final int TYPE_CALL_STATE = 1;
    private static final int TYPE_NO_CONNECTION = 2;


    /**
     * A link-down status must last longer than this many ms before the hint switches to the
     * disconnected view.
     */
    static final int MAX_LINKD_NOT_CONNECTED_TIMEOUT = 20000;

    protected Context context;
    /**
     * Set once the stub is inflated; after that showNoConnection returns at once and
     * hideNoConnection touches the views.
     */
    protected boolean noConnectionInflated;
    /** This bar's own no-connection stub (a nested bar holds another under the same id). */
    private ViewStub noConnectionStub;

    public AbsTopBar(Context context) {
        this(context, null);
        this.context = context;
    }
    public AbsTopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }
    /**
     * Replaces any children with the shared layout, caches its containers, then calls init()
     * before touching the monitor.
     */
    public AbsTopBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        removeAllViews();
        View child = LayoutInflater.from(getContext()).inflate(R.layout.talriria_topbar_abs, this, true);
        if (child != null) {
            topBarContainer = (LinearLayout) child.findViewById(R.id.layout_child);
            mainBarLayout = (RelativeLayout) child.findViewById(R.id.topbar_abs_main_layout);
            // looked up now, before a screen nests another bar (with its own stub) inside this one
            noConnectionStub = (ViewStub) child.findViewById(R.id.stub_no_connection);
        }

        // Runs before the edit-mode check, so subclasses build their views in layout previews too.
        init();

        if (isInEditMode()) {
            return;
        }

        // The first bar constructed creates the shared monitor, which keeps the application
        // context; later bars reuse it.
        if (stateMonitor == null) {
            stateMonitor = new ConnectionStateMonitor(getContext(), isInEditMode());
        }
        if(showConnection) {
            stateMonitor.registerBar(this);
        }else{
            stateMonitor.unregisterBar(this);
        }
        // Also added in onAttachedToWindow and removed in onDetachedFromWindow.
        BaseActivity.addApplicationVisibileChangeListener(this);
        // 未登陆状态或状态为登陆中时，不显示无网络提示
        if (AppPreferences.getRunningStatus(context) != 3
                && AppPreferences.getRunningStatus(context) != 0) {
            // A bar created while the link is not connected shows the hint at once instead of
            // waiting for the next monitor run. The check uses a fresh computeState, but
            // refreshState then draws from the monitor's stored status.
            if(stateMonitor.computeState() != AbsTopBar.STATUS_CONNECTED && showConnection) {
                refreshState();
            }
        }
    }


    /**
     * Hook for subclasses, called from the constructor after the base layout is in place and
     * before showConnection is read.
     */
    public abstract void init();

    private SearchBarView searchBarView;
    protected RelativeLayout mainBarLayout;

    /**
     * Does nothing if the constructor found no inflated layout.
     */
    public void setTopBarBackground(int bgResourceId) {
        if (null != topBarContainer) {
            topBarContainer.setBackgroundResource(bgResourceId);
        }
    }

    public void setTopBarBackgroundColor(int color) {
        if (null != topBarContainer) {
            topBarContainer.setBackgroundColor(color);
        }
    }

    /**
     * mainBarLayout is set only when the layout inflated; both this method and getMainBarHeight
     * rely on that.
     */
    public void setMainBarVisibility(int state) {
        mainBarLayout.setVisibility(state);
    }

    /**
     * Measured height, so it is 0 before the first measure pass.
     */
    public int getMainBarHeight() {
        return mainBarLayout.getMeasuredHeight();
    }

    /**
     * VISIBLE or INVISIBLE inflates the search box stub on first use; GONE never inflates it, and
     * with no box it does nothing. The stub leaves the hierarchy once inflated, so the box is
     * cached in searchBarView.
     */
    public void setSearcBoxVisibility(int state) {
        if (state == View.VISIBLE || state == View.INVISIBLE) {
            if (searchBarView == null) {
                ViewStub stubSearchBox = (ViewStub) findViewById(R.id.stub_search_box);
                if (stubSearchBox != null) {
                    stubSearchBox.inflate();
                    searchBarView = (SearchBarView) findViewById(R.id.topbar_abs_searchbox);
                }
            }
        }

        if (searchBarView != null) {
            searchBarView.setVisibility(state);
        }
    }

    public SearchBarView getSearchBarView() {
        return searchBarView;
    }

    private Toast toast = null;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set semantics: adding the same listener twice keeps one entry, and null is ignored.
     */
    private Set<StateChangeListener> listeners = new HashSet<StateChangeListener>();

    public final void addStateListener(StateChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Returns whether the listener was present; returns false for null.
     */
    public final boolean removeStateListener(StateChangeListener listener) {
        if (listener != null) {
            return listeners.remove(listener);
        }
        return false;
    }

    private void notifyListeners(int type, boolean oldState, boolean newState) {
        // Iterates over a copy, so a listener may add or remove listeners from inside its
        // callback.
        List<StateChangeListener> list = new ArrayList<StateChangeListener>(listeners);
        for (StateChangeListener listener : list) {
            listener.onAbsTopBarStateChange(type, oldState, newState);
        }
    }




    /**
     * Handles taps on the call banner only. During a live call it reopens the call screen with the
     * resume extra; otherwise it hides the stale banner and reports the call strip as inactive.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.flipper) {
            return;
        }

        P2pCallManager callManager = P2pCallManager.getInstance(context.getApplicationContext());

        // 通话浮动窗单击响应：恢复通话
        if (callManager.isCallAvailable()) {
            Intent intent = new Intent(context, P2pCallActivity.class);
            intent.putExtra("extra_resume_call", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            context.startActivity(intent);
        } else {
            if (callFlipper != null) {
                callFlipper.stopFlipping();
                callFlipper.clearAnimation();
                callFlipper.setVisibility(GONE);
                dispatchState(TYPE_CALL_STATE, false);
            }
        }
    }

    @Override
    public void onCallAccept() {
    }


    @Override
    public void onCallEstablished(boolean isUdp) {
        // Queued at the front of the main-thread queue, so the banner is shown on the UI thread,
        // ahead of other pending UI work, whichever thread reports the call.
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public final void run() {
                showCallStates();
            }
        });
    }


    /**
     * Builds the banner text: the caller name when known, then elapsed time as hh:mm:ss, so 3725
     * seconds gives 01:02:05. With 0 or negative seconds only the tip is returned.
     */
    private String buildCallStatesText(int seconds) {
        P2pCallManager p2pCallManager = P2pCallManager.getInstance(context.getApplicationContext());

        String tip;
        if (p2pCallManager.callerName != null) {
            tip = StringFormatter.format(R.string.talriria_chat_p2p_call_topbar_tips, p2pCallManager.callerName);
        } else {
            tip = AppContext.get().getString(R.string.talriria_chat_p2p_call_topbar_tips_withoutname);
        }

        if (seconds > 0) {
            return new StringBuilder().append(tip).append("  ")
                    .append(String.format("%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60)).toString();
        }

        return tip;
    }

    private ViewFlipper callFlipper;
    protected TextView callStatesText;


    protected boolean callActive;
    protected boolean noConnectionShown;

    private ImageView arrowView;
    /**
     * Looks up the banner views once, shows the flipper and starts it with push-up animations, and
     * marks the call strip active; it is called on call establish, on media SDK bind and from
     * refreshCallStates.
     */
    private void showCallStates() {
        if (callFlipper == null) {
            callFlipper = (ViewFlipper) findViewById(R.id.flipper);
        }
        if (callStatesText == null) {
            callStatesText = (TextView) findViewById(R.id.tv_call_states);
        }
        callFlipper.setVisibility(VISIBLE);

        // Resets the text to the form without a duration; onCallShowDuring later fills in the
        // time.
        callStatesText.setText(buildCallStatesText(0));
        callFlipper.startFlipping();
        callFlipper.setOnClickListener(this);
        callFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.talriria_push_up_in));
        callFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.talriria_push_up_out));

        setCallStatesAnimation(callFlipper);
        dispatchState(TYPE_CALL_STATE, true);
    }

    /**
     * Plays a separate banner animation on the flipper view itself.
     */
    private void setCallStatesAnimation(View v) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.talriria_anim_topbar_call_states);
        v.setAnimation(animation);
        animation.start();
    }

    @Override
    public void onCallResume() {
    }
    @Override
    public void onCallPause() {
    }
    /**
     * Hides the banner if it exists and always reports the call strip as inactive, even if the
     * banner never showed.
     */
    @Override
    public void onCallEnd(boolean localEnd) {
        if (callFlipper != null) {
            callFlipper.stopFlipping();
            callFlipper.clearAnimation();
            callFlipper.setVisibility(GONE);
        }
        dispatchState(TYPE_CALL_STATE, false);

        if (context instanceof BaseActivity) {
            // set volume control back to AudioManager.USE_DEFAULT_STREAM_TYPE
            ((BaseActivity) context).setVolumeControlStream(-2147483648);
        }
    }
    @Override
    public void onCallShowDuring(final int seconds) {
        // Before the banner is first shown there is no text view to update, so these ticks are
        // dropped.
        if (callStatesText == null) {
            return;
        }

        // Posted to the view so the text changes on the UI thread; the null check is repeated
        // inside the runnable.
        callStatesText.post(new Runnable() {
            @Override
            public final void run() {
                if (callStatesText == null) {
                    return;
                }
                callStatesText.setText(buildCallStatesText(seconds));
            }
        });
    }

    @Override
    public void onCallMsRecorderDataAllZero(boolean zero) {
    }
    @Override
    public void onCallModeChange(int callModeInfo, int callModeBitrate, int callModeWidth, int callModeHeight) {
    }
    @Override
    public void onCallPrepareEnd(int errCode) {
    }
    @Override
    public void onCallMsVoiceQuality(boolean good) {
    }
    @Override
    public void onCallVideoCameraError() {
    }
    @Override
    public void onCallVideoFirstFrameArrived() {
    }
    @Override
    public void onHeadsetPlug() {
    }

    @Override
    public void onCallVideoBadQuality(boolean bad) {
    }

    @Override
    public void onCallMicOption(boolean mute) {
    }

    @Override
    public void onCallCameraOption(boolean on) {
    }

    /**
     * Shows the banner directly, not through the handler as onCallEstablished does.
     */
    @Override
    public void onCallMediaSdkBound() {
        showCallStates();
    }
    @Override
    public void onCallVideoConnStateChange(int state) {
    }
    @Override
    public void onCallAlerting() {
    }
    @Override
    public void onCallRemoteResume() {
    }

    /**
     * One Toast is built on first use and reused, so repeated pauses show the same toast again.
     */
    @Override
    public void onCallRemotePause() {
        if (toast == null) {
            toast = Toast.makeText(context, R.string.talriria_remote_pause_notice, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 100);
        }
        toast.show();
    }

    /**
     * Only screens that are a BaseActivity get the alert; its button just dismisses it.
     */
    @Override
    public void onCallRemoteEndSinceSystemCall() {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showCommonAlert(0,
                    R.string.talriria_remote_ended, R.string.talriria_ok, false, new OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            ((BaseActivity) context).hideCommonAlert();
                        }
                    });
        }
    }


    /**
     * Updates the shared visibility flag for every bar. Becoming visible restarts the monitor's
     * refresh loop and resumes this bar's progress animation; becoming hidden pauses it by
     * removing its pending tick.
     */
    @Override
    public final void onAppVisibleChanged(boolean visible) {
        applicationVisible = visible;
        Logger.v("TAG","");
        if (visible) {
            // 递归启动
            stateMonitor.handler.removeCallbacks(stateMonitor.refreshRunnable);
            stateMonitor.handler.post(stateMonitor.refreshRunnable);

            if (progressBar != null) {
                progressBar.paused = false;
                // Only a bar whose progress was running restarts, from a reset position, 50 ms
                // later.
                if (progressBar.running) {
                    progressBar.resetProgress();
                    progressBar.handler.postDelayed(progressBar.progressRunnable, 50L);
                }
            }
        } else {
            if (progressBar != null) {
                progressBar.paused = true;
                progressBar.handler.removeCallbacks(progressBar.progressRunnable);
            }

        }
    }


    /**
     * Draws the hint from the monitor's stored status, not from a fresh check. It needs
     * showConnection, an existing monitor and a visible app; otherwise the views are left as they
     * are. Each visible branch calls showNoConnection first, because the views it fills in exist
     * only after the stub inflates.
     */
    public synchronized void refreshState() {
        // 未登陆状态或状态为登陆中时，不显示无网络提示
        if (AppPreferences.getRunningStatus(getContext()) == 3
                || AppPreferences.getRunningStatus(getContext()) == 0) {
            hideNoConnection();
        } else {
            if (showConnection && stateMonitor != null && BaseActivity.isApplicationVisible()) {
                int state = stateMonitor.state;
                Logger.v("TAG", "");

                // No network: tapping the hint opens the system network settings.
                if (state == STATUS_NO_NETWORK) {
                    showNoConnection();
                    noConnectionLayout.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    descriptionText.setText(R.string.talriria_no_network_connection);
                    noConnectionLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            NetworkUtil.openNetworkSettings(getContext());
                        }
                    });
                    dispatchState(TYPE_NO_CONNECTION, true);
                } else if (state == STATUS_LINKD_NOT_CONNECTED) {
                    // Chooses between the diagnostic view and the reconnect view. Example: the
                    // first disconnect today shows diagnostic; the user taps it on network N, so N
                    // is recorded; a later disconnect on N today shows the reconnect view, while
                    // one on another network shows diagnostic again.
                    final String dateString = dateFormat.format(new Date());
                    final String net = NetworkUtil.getNetworkName(context);
                    boolean isDiagnostic;
                    // 获取是否展示诊断的标识
                    SharedPreferences sp = context.getSharedPreferences("TOPBAR_DIAGNOSTIC", Context.MODE_PRIVATE);
                    // A new day clears the recorded network names.
                    if (!TextUtils.equals(sp.getString("TOPBAR_DIAGNOSTIC_DATE", ""), dateString)) {
                        sp.edit().putString("TOPBAR_DIAGNOSTIC_DATE", dateString).apply();
                        sp.edit().putString("TOPBAR_DIAGNOSTIC_NET", "").apply();
                        isDiagnostic = true;
                    } else {
                        String netRecord = sp.getString("TOPBAR_DIAGNOSTIC_NET", "");
                        // A null network name counts as already recorded, so the reconnect view
                        // shows.
                        isDiagnostic = netRecord != null && net != null && !netRecord.contains(net);
                    }

                    if (isDiagnostic) {
                        showNoConnection();
                        noConnectionLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        arrowView.setVisibility(View.VISIBLE);
                        descriptionText.setText(R.string.talriria_linkd_diagnostic);
                        noConnectionLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                // Each tap recomputes the status; if the link came back in the
                                // meantime, the monitor is updated instead of opening a page.
                                if (stateMonitor == null) {
                                    Logger.w(logTag, "TopBar.showLinkdDiagnostic: mLinkdStateMonitor == null");
                                    return;
                                }
                                int state = stateMonitor.computeState();
                                if (state == STATUS_LINKD_NOT_CONNECTED) {
                                    String net = NetworkUtil.getNetworkName(context);
                                    SharedPreferences sp = context.getSharedPreferences("TOPBAR_DIAGNOSTIC", Context.MODE_PRIVATE);
                                    String netRecord = sp.getString("TOPBAR_DIAGNOSTIC_NET", "");
                                    // Appends the current network name to today's record, so the
                                    // diagnostic view is not offered again on this network today.
                                    if (netRecord == null || (net != null && !netRecord.contains(net))) {
                                        sp.edit().putString("TOPBAR_DIAGNOSTIC_NET", netRecord + "\\\\" + net).apply();
                                    }

                                    Intent intent = new Intent(context, DiagnosticActivity.class);
                                    intent.setAction(Intent.ACTION_VIEW);
                                    context.startActivity(intent);
                                } else {
                                    stateMonitor.setState(state);
                                }
                            }
                        });
                        dispatchState(TYPE_NO_CONNECTION, true);
                    } else {
                        showNoConnection();
                        noConnectionLayout.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        arrowView.setVisibility(View.VISIBLE);
                        descriptionText.setText(R.string.talriria_linkd_disconnected);
                        noConnectionLayout.setOnClickListener(new OnClickListener() {
                            @Override
                            public final void onClick(View v) {
                                if (stateMonitor == null) {
                                    Logger.w(logTag, "TopBar.showLinkdDisconnected: mLinkdStateMonitor == null");
                                    return;
                                }
                                int state = stateMonitor.computeState();
                                if (state == STATUS_LINKD_NOT_CONNECTED) {
                                    // Asks the link to connect; the returned flag feeds the
                                    // reconnect statistics below. The listener acts only on
                                    // success callbacks whose code is one of the listed values,
                                    // showing an alert that leads to the appeal page or, from the
                                    // negative button, to a logout and the login screen.
                                    boolean appealFlag = LinkdOutlet.connect(new LoginResultListener() {
                                        @Override
                                        public final void onSuccess(final int yyId, final String verifyUrl, final int freeGiftLevel, final int buyableLevel) {
                                            final BaseActivity activity;
                                            if (!(context instanceof BaseActivity)) {
                                                return;
                                            }
                                            activity = (BaseActivity) context;
                                            String msg;
                                            // Other codes return without an alert; getErrorMessage
                                            // supplies the text for the listed ones.
                                            switch (yyId) {
                                                case 17:
                                                case 21:
                                                case 28:
                                                case 23:
                                                case 24:
                                                case 25:
                                                    msg = CallStatusUtil.getErrorMessage(activity, yyId);
                                                    break;
                                                default:
                                                    return;
                                            }
                                            activity.showCommonAlert(0, msg, R.string.talriria_appeal, R.string.talriria_tips_gotit,
                                                    new OnClickListener() {
                                                        @Override
                                                        public final void onClick(View v) {
                                                            switch (v.getId()) {
                                                                case R.id.btn_negative:
                                                                    // Negative button: stop showing the hint, set
                                                                    // running status 3, clear the stored login, contact
                                                                    // and call-log state, then open the login screen and
                                                                    // finish this one.
                                                                    setShowConnectionEnabled(false);
                                                                    AppPreferences.setRunningStatus(context, 3);
                                                                    try {
                                                                        ConfigServiceWrapper.clearLoginImsi();
                                                                    } catch (YYServiceUnboundException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    ContactSyncOutlet.reset();
                                                                    ContactManager.clear();
                                                                    CallLogManager.getInstance().stop();
                                                                    try {
                                                                        ConfigServiceWrapper.getAccountName();
                                                                    } catch (YYServiceUnboundException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    final Intent intent = new Intent();
                                                                    intent.setClass(activity, LoginActivity.class);
                                                                    activity.startActivity(intent);
                                                                    activity.finish();
                                                                    break;
                                                                // Any other button opens the appeal page and
                                                                // finishes the screen.
                                                                default:
                                                                    Intent intent2 = new Intent();
                                                                    intent2.setClass(activity, AppealActivity.class);
                                                                    activity.startActivity(intent2);
                                                                    activity.finish();
                                                                    break;
                                                            }
                                                        }
                                                    });
                                        }

                                        @Override
                                        public final void onFailure(String msg) {
                                        }

                                        @Override
                                        public final IBinder asBinder() {
                                            return null;
                                        }
                                    });

                                    // Trace: a success at t=0 sends AbsTopBar:true at once and
                                    // sets the counts to 1 and 0. A failure at t=10 s falls within
                                    // 30 s, so the counts become 1 and 1 and AbsTopBar:false:1:1
                                    // is queued for 30 s later; another tap before then pushes the
                                    // report back again.
                                    long now = SystemClock.elapsedRealtime();
                                    long delay = now - stateMonitor.lastAppealTime;
                                    if (stateMonitor.lastAppealTime == 0 || delay > 30000) {
                                        if (appealFlag) {
                                            stateMonitor.callSuccessCount = 1;
                                            stateMonitor.callFailCount = 0;
                                        } else {
                                            stateMonitor.callSuccessCount = 0;
                                            stateMonitor.callFailCount = 1;
                                        }
                                        stateMonitor.lastAppealTime = SystemClock.elapsedRealtime();
                                        stateMonitor.sendStatistic("AbsTopBar:" + appealFlag);
                                    } else {
                                        // repeated attempts within 30s are batched into one delayed report
                                        if (appealFlag) {
                                            stateMonitor.callSuccessCount++;
                                        } else {
                                            stateMonitor.callFailCount++;
                                        }
                                        stateMonitor.lastAppealTime = SystemClock.elapsedRealtime();
                                        stateMonitor.handler.removeCallbacks(stateMonitor.reportRunnable);
                                        stateMonitor.handler.postDelayed(stateMonitor.reportRunnable, 30 * 1000);
                                        // Set after the post, but read only when the runnable
                                        // later runs on the same main looper, so the runnable sees
                                        // this value.
                                        stateMonitor.pendingReport = "AbsTopBar:" + appealFlag + ":" + stateMonitor.callSuccessCount + ":" + stateMonitor.callFailCount;
                                    }
                                } else {
                                    stateMonitor.setState(state);
                                }
                            }
                        });
                        dispatchState(TYPE_NO_CONNECTION, true);
                    }

                    // 添加事件统计 #进入链接失败诊断页面总数
                    if (stateMonitor != null) {
                        // stateMonitor.diagnosticReported默认为true，当其为false时才统计，防止该事件被频繁触发
                        if (!stateMonitor.diagnosticReported && NetworkUtil.isNetworkAvailable(context)) {
                            // The flag is set first, so later refreshes during the same outage
                            // skip the event.
                            stateMonitor.diagnosticReported = true;
                            HiidoController hiido = HiidoController.INSTANCE;
                            HiidoController.reportTimesEvent(StatConstants.ADMIN, "UIDisplayDisconnected", null);
                        }
                    }

                } else if (state == STATUS_CONNECTING) {
                    // Connecting: progress bar only, with no arrow, no text and no tap action.
                    showNoConnection();
                    progressBar.setVisibility(View.VISIBLE);
                    noConnectionLayout.setVisibility(View.VISIBLE);
                    arrowView.setVisibility(View.GONE);
                    descriptionText.setText("");
                    noConnectionLayout.setOnClickListener(null);
                    dispatchState(TYPE_NO_CONNECTION, true);
                } else {
                    // Connected: hide the hint.
                    hideNoConnection();
                }
            }
        }
    }

    /** Called once the app's service is bound: the link and call states can now be read. */
    public void onServiceBound() {
        refreshState();
        // Also registers this bar for call callbacks, as a side effect of refreshCallStates.
        refreshCallStates();
    }

    /** Shows the link and call states once the screen's service is bound. */
    public void initConnectionView() {
        onServiceBound();
    }

    /**
     * Same as onServiceBound.
     */
    public void onServiceReady() {
        onServiceBound();
    }

    /**
     * Both this method and refreshConnection just redraw from the stored status without a fresh
     * check.
     */
    public void updateConnectionStatus() {
        refreshState();
    }

    public void refreshConnection() {
        refreshState();
    }

    /**
     * Relies on the monitor created by the constructor, which the constructor skips in edit mode.
     * Disabling also hides the hint and reports it hidden.
     */
    public void setShowConnectionEnabled(boolean showed) {
        showConnection = showed;
        if (showConnection) {
            stateMonitor.registerBar(this);
            refreshState();
        } else {
            stateMonitor.unregisterBar(this);
            hideNoConnection();
        }
    }

    /**
     * Reports the strip hidden even when the stub never inflated, so listeners get a false flag on
     * every connected refresh.
     */
    private void hideNoConnection() {
        if (noConnectionInflated) {
            noConnectionLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
        dispatchState(TYPE_NO_CONNECTION, false);
    }

    /**
     * Inflates at most once; after this the arrow, layout, text and progress fields are non-null
     * for the refreshState branches.
     */
    private void showNoConnection() {
        if (noConnectionInflated) {
            return;
        }

        if (arrowView == null || noConnectionLayout == null || descriptionText == null || progressBar == null) {
            View hint = noConnectionStub.inflate();
            arrowView = (ImageView) hint.findViewById(R.id.arrow);
            noConnectionLayout = hint;
            descriptionText = (TextView) hint.findViewById(R.id.tv_description);
            progressBar = (AbsTopBarProgress) hint.findViewById(R.id.pb_linkd);
        }

        noConnectionInflated = true;
    }

    /**
     * Listeners get the previous flag and the new one, and then the flag is stored; they are
     * called even when the flag does not change.
     */
    private void dispatchState(int type, boolean state) {
        if (type == TYPE_CALL_STATE) {
            notifyListeners(type, callActive, state);
            callActive = state;
        } else if (type == TYPE_NO_CONNECTION) {
            notifyListeners(type, noConnectionShown, state);
            noConnectionShown = state;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            BaseActivity.addApplicationVisibileChangeListener(this);
        }
    }

    /**
     * Removes the call listener only if refreshCallStates ever ran, hides the progress bar, and
     * unregisters from the monitor so it stops refreshing this bar.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (callManager != null) {
            P2pCallManager.removeCallListener(this);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }

        if (stateMonitor != null) {
            stateMonitor.unregisterBar(this);
        }

        BaseActivity.removeApplicationVisibileChangeListener(this);
    }

    /**
     * Set by the first refreshCallStates call; a non-null value means this bar was registered as a
     * call listener.
     */
    private P2pCallManager callManager;

    /**
     * Registers this bar for call callbacks if it is not registered already, for example after a
     * detach removed it. It then shows the banner for a live call or hides a stale one.
     */
    public final void refreshCallStates() {
        if (callManager == null) {
            callManager = P2pCallManager.getInstance(context.getApplicationContext());
            P2pCallManager.addCallListener(this);
        } else if (!P2pCallManager.hasCallListener(this)) {
            P2pCallManager.addCallListener(this);
        }

        if (callManager.isCallAvailable()) {
            showCallStates();
        } else if (callFlipper != null) {
            callFlipper.stopFlipping();
            callFlipper.clearAnimation();
            callFlipper.setVisibility(GONE);
            dispatchState(TYPE_CALL_STATE, false);
        }
    }
}
