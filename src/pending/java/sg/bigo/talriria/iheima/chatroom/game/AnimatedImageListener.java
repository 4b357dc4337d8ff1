/*
 * Listens for the final image; if that image has an animatable, it starts it and posts a
 * StopAnimationTask to the handler from HandlerHolder one second later. That task then restores
 * the result icon and clears the view.
 */
package sg.bigo.talriria.iheima.chatroom.game;

import android.graphics.drawable.Animatable;
import androidx.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import sg.bigo.xhalolib.sdk.util.HandlerHolder;

class AnimatedImageListener extends BaseControllerListener {
    final CoinGameResultAnimationView view;

    AnimatedImageListener(CoinGameResultAnimationView view) {
        this.view = view;
    }

    /**
     * The image info arrives as Object and is cast to ImageInfo; a null value passes through the
     * cast unchanged.
     */
    @Override
    public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable
            animatable) {
        ImageInfo imInfo = (ImageInfo) imageInfo;

        playAndScheduleStop(id, imInfo, animatable);

    }


    /**
     * A null animatable, as for a still image, means nothing is started and nothing is scheduled.
     */
    public void playAndScheduleStop(String id, @Nullable ImageInfo imageInfo, @Nullable
    final Animatable animatable) {
        if (animatable != null) {
            // Start the animation
            animatable.start();

            // One second after starting, stop the animation
            int delayMs = 1000;
            HandlerHolder.getHandler().postDelayed(new StopAnimationTask(this, animatable), delayMs);
        }
    }
}
