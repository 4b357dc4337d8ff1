/*
 * When a user's info arrives, sets their avatar and plays the guard-role frame animation once. The
 * first call creates the drawable and installs it as the role view's background. Later calls first
 * post a ResetAnimationTask that rewinds the animation. The start is posted to the same handler
 * afterwards, so it always runs after any rewind.
 */
package sg.bigo.xhalo.iheima.live.view;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.util.UserInfoLoader;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;

final class GuardUserInfoCallback implements UserInfoLoader.UserInfoCallback {
    final BecomeGuardAnimationView animationView;

    GuardUserInfoCallback(BecomeGuardAnimationView animationView) {
        this.animationView = animationView;
    }

    @Override
    public final void onGetUserInfo(ContactInfoStruct contactInfoStruct) {
        Logger.v("TAG","");
        animationView.userAvatar.setImageUrl(contactInfoStruct.headIconUrl);
        if (animationView.animationDrawable == null) {
            animationView.animationDrawable = (AnimationDrawable) animationView.getResources().getDrawable(R.drawable.become_guard_role_anima_list);
            // setBackground is available from API 16; older releases fall back to the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                animationView.guardRoleView.setBackground(animationView.animationDrawable);
            else
                animationView.guardRoleView.setBackgroundDrawable(animationView.animationDrawable);
            /* 只播放一次 */
            animationView.animationDrawable.setOneShot(true);
        } else {
            // Without this rewind, a one-shot animation that has already finished would stay on
            // its last frame when start is called again.
            animationView.handler.post(new ResetAnimationTask(animationView));
        }

        animationView.handler.post(new Runnable() {
            @Override
            public void run() {
                animationView.animationDrawable.start();
            }
        });
    }
}
