/*
 * Bottom tool menu of a live room, fixed at 120 dp tall, with music, sound and fans entries that
 * each close the menu and report to a ToolMenuListener. The music entry shows either a static icon
 * or a running frame animation, chosen from the playing flag each time show() is called.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import sg.bigo.xhalo.R;

public class LiveToolMenuDialog extends BottomDialog implements View.OnClickListener {

    private ToolMenuListener menuListener;
    private ImageView playAnimationView, musicIconView;
    private AnimationDrawable playAnimation;
    /**
     * Read only in show(), so setPlaying takes effect on the next show.
     */
    private boolean playing = false;

    public LiveToolMenuDialog(Context context, ToolMenuListener listener) {
        super(context);
        // Converts 120 dp to pixels; at density 2.0 this gives 240, with any fraction dropped by
        // the int cast.
        int height = (int) (120 * getContext().getResources().getDisplayMetrics().density);
        setHeight(height);
        menuListener = listener;
        initViews(context);

    }

    private void initViews(Context context) {
        View view = View.inflate(context, R.layout.talriria_dialog_live_tool_menu, null);
        setContentView(view);
        findViewById(R.id.rl_live_room_display_music).setOnClickListener(this);
        musicIconView = (ImageView) view.findViewById(R.id.iv_music_icon);
        playAnimationView = (ImageView) view.findViewById(R.id.iv_music_play_animation);
        findViewById(R.id.iv_shoud_icon).setOnClickListener(this);
        findViewById(R.id.iv_fans_icon).setOnClickListener(this);
    }

    /**
     * Dismisses first, then dispatches by view id; with a null listener a click only closes the
     * menu.
     */
    @Override
    public void onClick(View view) {
        dismiss();
        if (menuListener != null) {
            if (view.getId() == R.id.rl_live_room_display_music) {
                menuListener.onMusicClick();
            } else if (view.getId() == R.id.iv_shoud_icon) {
                menuListener.onSoundClick();
            } else if (view.getId() == R.id.iv_fans_icon) {
                menuListener.onFansClick();
            }
        }
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    /**
     * Any exception from showing the dialog or updating its views is printed and not rethrown.
     */
    @Override
    public void show() {
        try {
            super.show();
            if (playing == false) {
                playAnimationView.setVisibility(View.INVISIBLE);
                musicIconView.setVisibility(View.VISIBLE);
                if (playAnimation != null && playAnimation.isRunning()) {
                    playAnimation.stop();
                }
            } else {
                playAnimationView.setVisibility(View.VISIBLE);
                musicIconView.setVisibility(View.INVISIBLE);
                // The animation drawable is loaded once and reused on later shows; it is started
                // only if not already running, and stopped when playing is false.
                if (playAnimation == null && getContext() != null) {
                    playAnimation = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.talriria_music_play_animation);
                }
                playAnimationView.setImageDrawable(playAnimation);
                if (playAnimation != null && !playAnimation.isRunning()) {
                    playAnimation.start();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface ToolMenuListener {
        void onMusicClick();

        void onSoundClick();

        void onFansClick();
    }
}
