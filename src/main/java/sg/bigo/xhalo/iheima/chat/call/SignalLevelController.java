/*
 * Shows the call's signal badge, an icon and a text, from the local and remote quality scores that
 * P2pCallManager reports. bindView attaches the views and runs refreshSignal. Each refresh rounds
 * both scores, picks weak, normal or strong art, and writes a text naming which side is weak or
 * normal. A HideSignalRunnable, posted on the given handler five seconds after the signal becomes
 * usable, clears shown; a later drop to weak sets shown again and makes the badge visible.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.xhalo.R;

public class SignalLevelController {
    private Context context;
    private Handler handler;
    private ImageView levelIcon;
    private TextView levelText;
    /**
     * Package-private so that HideSignalRunnable can reach it; it stays null until bindView, and
     * refreshSignal does nothing before then.
     */
    View levelBackground = null;
    /**
     * -1 before any refresh, then 0 for weak, 1 for normal and 2 for strong. Both -1 and 0 let a
     * move to usable schedule the hide.
     */
    private int currentLevel = -1;
    /**
     * Cleared by the hide runnable and set again by bindView or by a drop to weak.
     */
    boolean shown = true;
    /**
     * Decides whether a drop to weak makes the badge visible; bindView resets it to true.
     */
    private boolean showWhenWeak = true;
    /**
     * HideSignalRunnable reads this flag: when it is false, the runnable also sets the view GONE.
     */
    boolean autoHide = true;
    private Runnable hideRunnable = new HideSignalRunnable(this);

    public SignalLevelController(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    public void setAutoHide(boolean autoHide) {
        this.autoHide = autoHide;
    }

    public void setShowWhenWeak(boolean showWhenWeak) {
        this.showWhenWeak = showWhenWeak;
    }

    /**
     * The view is VISIBLE only when the caller asks for it and shown is still true. Otherwise it
     * is GONE.
     */
    public void updateVisibility(boolean visible) {
        if (this.levelBackground != null) {
            boolean show = visible && this.shown;
            this.levelBackground.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void bindView(ViewGroup viewGroup) {
        if (viewGroup != null) {
            // Resetting the level to -1 makes the first refresh on the new views redo the weak or
            // usable transition.
            this.currentLevel = -1;
            if (this.handler != null) {
                try {
                    // Drops any pending hide, so it cannot fire against the newly bound views.
                    this.handler.removeCallbacks(this.hideRunnable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The previously bound badge is made visible again before it is replaced, so it is not
            // left hidden.
            if (this.levelBackground != null) {
                this.levelBackground.setVisibility(View.VISIBLE);
            }
            this.showWhenWeak = true;
            this.shown = true;
            this.levelBackground = viewGroup.findViewById(R.id.singnal_level_bg);
            this.levelIcon = (ImageView) viewGroup.findViewById(R.id.singnal_level_iv_new);
            this.levelText = (TextView) viewGroup.findViewById(R.id.singnal_level_tv);
            refreshSignal();
        }
    }

    public void refreshSignal() {
        // The true call is read into localSignal and the false call into remoteSignal. Both are
        // read before the views are checked.
        double localSignal = P2pCallManager.getInstance(this.context.getApplicationContext()).getCallQualityScore(true);
        double remoteSignal = P2pCallManager.getInstance(this.context.getApplicationContext()).getCallQualityScore(false);
        if (this.levelBackground != null && this.levelText != null && this.levelIcon != null) {
            // Adding 0.5 before the int cast rounds non-negative scores to the nearest whole
            // number: 30.4 becomes 30 (weak) and 30.5 becomes 31 (usable).
            int localLevel = (int) (localSignal + 0.5d);
            int remoteLevel = (int) (remoteSignal + 0.5d);
            // Above 30 on both sides is usable, above 60 on both sides is strong.
            if (localLevel > 30 && remoteLevel > 30) {
                // The hide is scheduled only when entering usable from weak or unset (level 0 or
                // -1), so staying at 1 or 2 does not restart the timer. Removing the runnable
                // first keeps at most one copy pending.
                if (this.currentLevel <= 0 && this.handler != null) {
                    try {
                        this.handler.removeCallbacks(this.hideRunnable);
                        this.handler.postDelayed(this.hideRunnable, 5000L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Example: local 75 and remote 50 are not both above 60, so the level is 1 and the
                // remote-normal text is shown.
                if (localLevel > 60 && remoteLevel > 60) {
                    this.currentLevel = 2;
                    this.levelIcon.setImageResource(R.drawable.talriria_singnal_level_iv_new_2);
                    this.levelText.setText(this.context.getResources().getString(R.string.talriria_chat_p2p_call_signal_both_strong));
                } else {
                    this.currentLevel = 1;
                    this.levelIcon.setImageResource(R.drawable.talriria_singnal_level_iv_new_1);
                    if (localLevel <= 60 && remoteLevel <= 60) {
                        this.levelText.setText(this.context.getResources().getString(R.string.talriria_chat_p2p_call_signal_both_normal));
                    } else if (localLevel <= 60) {
                        this.levelText.setText(this.context.getResources().getString(R.string.talriria_chat_p2p_call_signal_local_normal));
                    } else {
                        this.levelText.setText(this.context.getResources().getString(R.string.talriria_chat_p2p_call_signal_remote_normal));
                    }
                }
            } else {
                // Runs once on each entry into weak: the pending hide is dropped and shown is set
                // again, so the badge comes back even after the hide has run, provided
                // showWhenWeak is true.
                if (this.currentLevel != 0) {
                    this.currentLevel = 0;
                    this.levelIcon.setImageResource(R.drawable.talriria_singnal_level_iv_new_0);
                    if (this.handler != null) {
                        try {
                            this.handler.removeCallbacks(this.hideRunnable);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    this.shown = true;
                    if (this.showWhenWeak) {
                        this.levelBackground.setVisibility(View.VISIBLE);
                    }
                }
                // The text is updated on every weak refresh. Example: local 20 and remote 45 give
                // the local-weak text.
                if (localLevel <= 30 && remoteLevel <= 30) {
                    this.levelText.setText(this.context.getResources().getString(R.string.talriria_chat_p2p_call_signal_both_weak));
                } else if (localLevel <= 30) {
                    this.levelText.setText(this.context.getResources().getString(R.string.talriria_chat_p2p_call_signal_local_weak));
                } else {
                    this.levelText.setText(this.context.getResources().getString(R.string.talriria_chat_p2p_call_signal_remote_weak));
                }
            }
        }
    }
}
