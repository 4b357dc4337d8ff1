/*
 * Frame layout that inflates the room face layout into itself over a cover color and plays one
 * face animation. playFace takes the gif_url field from the JSON and passes it to loadGif with the
 * enter and stay durations. loadGif has Fresco load and auto-play that address in faceView0, the
 * only face view fetched from the layout, then slides the view up into place over the enter
 * duration.
 */
package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONObject;

import sg.bigo.talriria.R;

/**
 * 播放表情动画的ViewGroup
 * 
 */
public class FaceRootView extends FrameLayout {
    SimpleDraweeView faceView0;
    SimpleDraweeView faceView1;
    SimpleDraweeView faceView2;
    SimpleDraweeView faceView3;
    SimpleDraweeView faceView4;
    SimpleDraweeView faceView5;
    SimpleDraweeView faceView6;
    SimpleDraweeView faceView7;

    public FaceRootView(Context context) {
        this(context, null);
    }

    public FaceRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FaceRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.talriria_widget_room_face, this, true);
        setBackgroundColor(getResources().getColor(R.color.talriria_random_room_fullscreennotify_bgcover));
        faceView0 = (SimpleDraweeView) findViewById(R.id.iv_face0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void playFace(final int ENTER_DURATION, final int STAY_DURATION, final int EXIT_DURATION,
            int size, JSONObject json) {
        loadGif(json.optString("gif_url"), faceView0, ENTER_DURATION, STAY_DURATION);
    }

    private void loadGif(String path, SimpleDraweeView view, int enter, int stay) {
        // Passing the old controller lets Fresco reuse it when a face is played again in the same
        // view, and auto-play starts the GIF once it has decoded.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(path)
                .setOldController(view.getController()).setAutoPlayAnimations(true).build();
        view.setController(controller);

        // Moves the view from 200 px below its place up to its place over enter ms, and fill-after
        // keeps it at the end position.
        TranslateAnimation trans = new TranslateAnimation(0, 0, 200, 0);
        trans.setDuration(enter);
        trans.setFillAfter(true);
        view.startAnimation(trans);

    }

}
