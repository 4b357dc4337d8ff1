/*
 * Plays one emotion at a time, either as an SVGA animation from a URL in svgaView or as a frame
 * AnimationDrawable in imageView. Each show call that goes ahead first runs reset, which bumps
 * playId and stops whatever is playing, reporting its end to the old callback, before the new
 * callback is stored. Frame drawables are built on EmotionManager's work handler and started on
 * the main looper, and a delayed main-thread runnable ends the play unless playId has moved on.
 * notifyFinish clears the callback, so each callback gets at most one onEnd.
 */
package sg.bigo.talriria.iheima.emotion;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.MalformedURLException;
import java.net.URL;

import sg.bigo.xhalolib.sdk.util.Logger;

public class EmotionPlayer {
    static final String LOG_TAG = EmotionPlayer.class.getSimpleName();
    private Context context;
    private Handler mainHandler;
    private PlayCallback callback;
    /**
     * imageView and svgaView must be assigned before any show or reset call, because those calls
     * use them without null checks.
     */
    public ImageView imageView;
    public SVGAImageView svgaView;
    private SVGAParser svgaParser;
    /**
     * playId is bumped by every reset; a delayed finish runnable compares its captured copy with
     * it to ignore a play that has been replaced.
     */
    private int playId;

    public interface PlayCallback {
        void onStart();
        void onEnd();
    }

    public EmotionPlayer(Context context) {
        this.context = context;
        this.svgaParser = new SVGAParser(context);
        // The handler is bound to the main looper, so runnables posted from the work thread touch
        // views on the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 使用SVGA播放
     *
     * @param num 播放次数
     */
    public void showSvga(String svgaUrl, int num, PlayCallback cb) {
        Logger.d(LOG_TAG, "start show svga");
        // An empty URL returns before reset, so the current play keeps going and cb is never
        // called.
        if (TextUtils.isEmpty(svgaUrl)) {
            Logger.e(LOG_TAG, "showSVGA , but url is null");
            return;
        }

        try {
            // reset runs before the new callback is stored, so stopping the previous play notifies
            // the previous callback.
            reset();
            callback = cb;
            svgaView.setLoops(num);
            svgaView.setCallback(new AnimationListenerAdapter() {
                @Override
                public void onFinished() {
                    super.onFinished();
                    notifyFinish();
                    svgaView.setVisibility(View.GONE);
                    Logger.d(LOG_TAG, "svga play finish");
                }
            });

            // onStart fires before parsing finishes; onError then sends onEnd, so start and end
            // still come in pairs.
            notifyStart();
            svgaParser.parse(new URL(svgaUrl), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    Logger.d(LOG_TAG, "svga parse completed!");
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaView.setImageDrawable(drawable);
                    svgaView.setVisibility(View.VISIBLE);
                    svgaView.startAnimation();
                }

                @Override
                public void onError() {
                    Logger.e(LOG_TAG, "showSVGA , but parse url error");
                    notifyFinish();
                }
            });
        } catch (MalformedURLException e) {
            Logger.d(LOG_TAG, "throw a MalformedURLException!!!");
            e.printStackTrace();
            // new URL is evaluated after notifyStart, so a malformed URL still gives onStart
            // followed by onEnd.
            notifyFinish();
        }
    }

    private void hideSvga() {
        // Only a running SVGA is stopped and reported; an idle view is left as it is and sends no
        // onEnd.
        if (svgaView.isAnimating()) {
            svgaView.stopAnimation(true);
            svgaView.setVisibility(View.GONE);
            notifyFinish();
        }
    }

    private void notifyStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    void notifyFinish() {
        if (callback != null) {
            callback.onEnd();
            callback = null;
        }
    }

    /**
     * @param resultIndex  结果的图片位置(如果有指定值), -1 表示没有特殊结果
     */
    public void showEmotion(final EmotionInfo emotionInfo, final int resultIndex, PlayCallback cb) {
        if (emotionInfo == null) {
            return;
        }

        reset();
        callback = cb;
        // The token is captured after reset's increment and identifies this play to the delayed
        // finish runnable.
        final int playToken = playId;
        // Frame files are decoded on EmotionManager's work handler; only the view changes are
        // posted back to mainHandler.
        EmotionManager.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                AnimationDrawable animationDrawable;
                // -1 selects the plain animation; any other value appends that result frame.
                if (resultIndex == -1) {
                    animationDrawable = EmotionFiles.buildAnimationDrawable(emotionInfo);
                } else {
                    animationDrawable = EmotionFiles.buildAnimationDrawableWithResult(emotionInfo, resultIndex);
                }

                if (animationDrawable == null) {
                    Logger.d(LOG_TAG, "animationDrawable is null");
                    return;
                }

                final AnimationDrawable dynamicEmotionDrawable = animationDrawable;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 只播放一次
                        dynamicEmotionDrawable.setOneShot(true);
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageDrawable(dynamicEmotionDrawable);
                        notifyStart();
                        dynamicEmotionDrawable.start();
                    }
                });

                // The end time comes from the config, not from the built drawable. For example,
                // repeatCount 2, animationDuration 1000 and resultDuration 500 give 2500 ms.
                // reset() turns this posted runnable into a no-op.
                int animationDuration = (int)(emotionInfo.repeatCount * emotionInfo.animationDuration + emotionInfo.resultDuration);
                // The delay starts when the worker posts it, after decoding, which is about when
                // the start runnable is queued.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (playToken != playId) {
                            return;
                        }
                        notifyFinish();
                        imageView.setVisibility(View.GONE);
                    }
                }, animationDuration);
            }
        });
    }

    private void stopImageAnimation() {
        // imageView is hidden whatever it holds, but onEnd is sent only if a frame animation is
        // still running, so a one-shot animation that has already ended sends nothing here.
        Drawable drawable = imageView.getDrawable();
        imageView.setVisibility(View.GONE);
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable dynamicEmotionDrawable = (AnimationDrawable) drawable;
            if (dynamicEmotionDrawable.isRunning()) {
                dynamicEmotionDrawable.stop();
                notifyFinish();
            }
        }
    }

    public void reset() {
        // The increment comes first, so pending delayed finish runnables are already stale before
        // the stop calls report onEnd.
        playId++;
        hideSvga();
        stopImageAnimation();
    }

    /**
     * Empty SVGACallback methods let showSvga override only onFinished; as an inner class, each
     * instance holds a reference to its EmotionPlayer.
     */
    abstract class AnimationListenerAdapter implements SVGACallback {
        @Override
        public void onStep(int frame, double percentage) {}

        @Override
        public void onFinished() {}

        @Override
        public void onRepeat() {}
    }
}
