package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Banner over the room that tells a lucky gift reward or a crown award: a name line, the reward
 * amount and a sub line. The room screen sets the texts and the animations; the End listeners in
 * this package chain them (slide in, pop the amount, fade out, hide).
 */
public class UserLuckyGiftRewardView extends LinearLayout {
    public Context context;
    public TextView nameText;
    public TextView rewardText;
    public TextView subText;
    public Animation scaleInAnim;
    public Animation scaleOutAnim;
    public Animation transAnim;
    public Animation fadeAnim;

    public UserLuckyGiftRewardView(Context context) {
        this(context, null);
    }

    public UserLuckyGiftRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /** Builds the three lines once; a later call only clears the texts and animations. */
    public void init(Context context) {
        this.context = context;
        if (nameText == null) {
            nameText = new TextView(context);
            rewardText = new TextView(context);
            subText = new TextView(context);
            addView(nameText);
            addView(rewardText);
            addView(subText);
        }
        clearAnimation();
        nameText.setText("");
        rewardText.setText("");
        subText.setText("");
        scaleInAnim = null;
        scaleOutAnim = null;
        transAnim = null;
        fadeAnim = null;
    }
}
