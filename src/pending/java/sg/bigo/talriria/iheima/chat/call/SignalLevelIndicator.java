/*
 * Shows a call-quality badge for a peer-to-peer call, using the local and remote quality scores
 * from P2pCallManager. bindViews attaches the badge views found in a layout and refreshes them.
 * After that, each refreshSignalLevel call rounds both scores, ranks the weaker side as weak,
 * normal or strong, and sets the icon and text to match. Entering the weak level cancels any
 * pending hide and shows the badge. Leaving it posts a hide runnable five seconds later on the
 * handler. currentLevel, visibilityEnabled and the pending runnable are shared between refresh,
 * the timer and setSignalVisible.
 */
package sg.bigo.talriria.iheima.chat.call;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;

public final class SignalLevelIndicator {
    /**
     * -1 means no level shown since binding; it differs from 0, 1 and 2, so the first refresh
     * always counts as entering a level.
     */
    private int currentLevel = -1;
    private Context context;
    /**
     * May be null; then no hide is ever scheduled and the badge stays in whatever visibility
     * refresh left it.
     */
    private Handler handler;
    private Runnable hideRunnable = new Runnable() {
        @Override
        public final void run() {
            // Runs later on the handler, after the views may have been rebound; exceptions are
            // swallowed so a late run cannot crash the call screen.
            try {
                if (SignalLevelIndicator.this.signalView != null) {
                    // Clearing this makes later setSignalVisible(true) calls keep the badge hidden
                    // until a weak level or a rebind sets it again.
                    SignalLevelIndicator.this.visibilityEnabled = false;
                    if (!SignalLevelIndicator.this.hideWhenIdle) {
                        SignalLevelIndicator.this.signalView.setVisibility(8);
                    }
                }
            } catch (Exception e) {
            }
        }
    };
    boolean hideWhenIdle = true;
    /**
     * When false, entering the weak level still updates icon and text but does not force the badge
     * visible.
     */
    boolean autoShow = true;
    private ImageView signalIcon;
    View signalView;
    private TextView signalText;
    boolean visibilityEnabled = true;

    public SignalLevelIndicator(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    /**
     * Shows the badge only if the caller asks for it and the hide timer has not disabled it; 0 is
     * VISIBLE, 8 is GONE. Does nothing before views are bound.
     */
    public final void setSignalVisible(boolean visible) {
        boolean visibilityChanged = false;
        if (signalView != null) {
            if (visible && visibilityEnabled) {
                visibilityChanged = true;
            }
            signalView.setVisibility(visibilityChanged ? 0 : 8);
        }
    }

    public final void bindViews(ViewGroup group) {
        if (group != null) {
            // Rebinding restarts the state: the level is forgotten, any pending hide is cancelled
            // and the previous view is made visible again before it is replaced.
            currentLevel = -1;
            if (handler != null) {
                try {
                    handler.removeCallbacks(hideRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (signalView != null) {
                signalView.setVisibility(0);
            }
            autoShow = true;
            visibilityEnabled = true;
            signalView = group.findViewById(R.id.singnal_level_bg);
            signalIcon = (ImageView) group.findViewById(R.id.singnal_level_iv_new);
            signalText = (TextView) group.findViewById(R.id.singnal_level_tv);
            // Refreshes at once so the new views show the current quality; if any of the three
            // views is missing, the refresh changes nothing.
            refreshSignalLevel();
        }
    }

    public final void refreshSignalLevel() {
        // Adding 0.5 before the int cast rounds to nearest for positive scores: 30.4 becomes 30
        // and counts as weak, while 30.5 becomes 31.
        int localSignal = (int) (P2pCallManager.getInstance(context.getApplicationContext()).getCallQualityScore(true) + 0.5d);
        int remoteSignal = (int) (P2pCallManager.getInstance(context.getApplicationContext()).getCallQualityScore(false) + 0.5d);
        if (signalView != null && signalText != null && signalIcon != null) {
            // Scores up to 30 count as weak, up to 60 as normal, above as strong
            if (localSignal <= 30 || remoteSignal <= 30) {
                // Icon change, timer cancel and re-show happen only on entering the weak level.
                // Staying weak updates just the text, so repeated refreshes do not flicker the
                // view.
                if (currentLevel != 0) {
                    currentLevel = 0;
                    signalIcon.setImageResource(R.drawable.talriria_singnal_level_iv_new_0);
                    if (handler != null) {
                        try {
                            handler.removeCallbacks(hideRunnable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    visibilityEnabled = true;
                    if (autoShow) {
                        signalView.setVisibility(0);
                    }
                }
                // The text names which side is weak. For example, local 20 and remote 80 give
                // currentLevel 0 and the local-weak string.
                if (localSignal <= 30 && remoteSignal <= 30) {
                    signalText.setText(AppContext.getContext().getString(R.string.talriria_chat_p2p_call_signal_both_weak));
                } else if (localSignal <= 30) {
                    signalText.setText(AppContext.getContext().getString(R.string.talriria_chat_p2p_call_signal_local_weak));
                } else {
                    signalText.setText(AppContext.getContext().getString(R.string.talriria_chat_p2p_call_signal_remote_weak));
                }
            } else {
                // True only when leaving weak or showing the first level after binding. A refresh
                // that stays at normal or strong does not re-post, so the five-second hide is not
                // pushed back. Example: scores 25/70 and then 45/70 move the level from 0 to 1 and
                // post the hide.
                if (currentLevel <= 0 && handler != null) {
                    try {
                        handler.removeCallbacks(hideRunnable);
                        handler.postDelayed(hideRunnable, 5000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Both scores are above 30 here, so either side being 60 or below makes the level
                // normal. Local 45 and remote 90 give the local-normal text.
                if (localSignal <= 60 || remoteSignal <= 60) {
                    currentLevel = 1;
                    signalIcon.setImageResource(R.drawable.talriria_singnal_level_iv_new_1);
                    if (localSignal <= 60 && remoteSignal <= 60) {
                        signalText.setText(AppContext.getContext().getString(R.string.talriria_chat_p2p_call_signal_both_normal));
                    } else if (localSignal <= 60) {
                        signalText.setText(AppContext.getContext().getString(R.string.talriria_chat_p2p_call_signal_local_normal));
                    } else {
                        signalText.setText(AppContext.getContext().getString(R.string.talriria_chat_p2p_call_signal_remote_normal));
                    }
                } else {
                    // Strong only when both rounded scores exceed 60; one string covers it, since
                    // neither side is singled out.
                    currentLevel = 2;
                    signalIcon.setImageResource(R.drawable.talriria_singnal_level_iv_new_2);
                    signalText.setText(AppContext.getContext().getString(R.string.talriria_chat_p2p_call_signal_both_strong));
                }
            }
        }
    }
}
