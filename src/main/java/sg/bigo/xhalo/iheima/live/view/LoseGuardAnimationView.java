/*
 * Every constructor inflates the same layout into this view and keeps the avatar found there, so
 * code in this package can set the lost guard's head on it.
 */
package sg.bigo.xhalo.iheima.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.R;

/** The guard-lost part of GuardAnimationView: the head of the guard who lost the seat. */
public class LoseGuardAnimationView extends RelativeLayout {

    /**
     * Set by initView. It is null if the inflated layout has no lose_guard_avatar view.
     */
    YYAvatar avatarAnim;

    public LoseGuardAnimationView(Context context) {
        super(context);
        initView(context);
    }

    public LoseGuardAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoseGuardAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // attachToRoot true makes the inflated views children of this layout, so findViewById
        // below can reach the avatar.
        LayoutInflater.from(context).inflate(R.layout.talriria_lose_guard_animation_view, this, true);
        avatarAnim = (YYAvatar) findViewById(R.id.lose_guard_avatar);
    }
}
