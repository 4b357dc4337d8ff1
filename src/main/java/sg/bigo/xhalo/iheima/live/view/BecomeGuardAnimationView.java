/*
 * A RelativeLayout that inflates a guard-role image and a hexagon avatar. Every constructor runs
 * the same inflation. Its package-visible fields let GuardUserInfoCallback and ResetAnimationTask
 * set the avatar and drive the role's frame animation.
 */
package sg.bigo.xhalo.iheima.live.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.image.avatar.YYHexagonAvatar;

public class BecomeGuardAnimationView extends RelativeLayout {
    private final String logTag = BecomeGuardAnimationView.class.getSimpleName();

    ImageView guardRoleView;
    /**
     * Stays null until the first user-info callback creates it and attaches it as the role view's
     * background.
     */
    AnimationDrawable animationDrawable;
    /**
     * Runnables posted here run on the looper of the thread that constructed the view, one after
     * another in posting order.
     */
    Handler handler = new Handler(Looper.myLooper());
    YYHexagonAvatar userAvatar;

    public BecomeGuardAnimationView(Context context) {
        super(context);
        initView(context);
    }

    public BecomeGuardAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BecomeGuardAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BecomeGuardAnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot set to true, the inflated children become children of this view, so
        // the findViewById calls below can find them.
        inflater.inflate(R.layout.talriria_become_guard_animation_view, this, true);

        guardRoleView = (ImageView) findViewById(R.id.become_guard_role_anima);
        userAvatar = (YYHexagonAvatar) findViewById(R.id.user_avatar);
    }
}
