/*
 * Shows a menu of room tools: music, shout, fans and speaker. Each tap closes the dialog and
 * forwards to the ToolMenuListener given at construction. The speaker tap is split by the count
 * last passed to setSpeakerCount. Callers set playingMusic before show, which then displays either
 * the static music icon or a looping animation.
 */
package sg.bigo.talriria.iheima.live.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.live.dialog.BaseDialog;

public final class ToolMenuDialog extends BaseDialog implements View.OnClickListener {
    private AnimationDrawable animation;
    private ImageView musicAnimView;
    private ImageView musicIcon;
    private ToolMenuListener listener;
    /**
     * Read only in show, so a change takes effect on the next show call.
     */
    public boolean playingMusic = false;
    /**
     * Starts at 0, so until setSpeakerCount is called a speaker tap goes to
     * onSpeakerDisabledClicked.
     */
    private int speakerCount;
    /**
     * The icon's background as first inflated. It is kept so setSpeakerCount can restore it after
     * the disabled background has been shown.
     */
    private Drawable speakerBackground;
    public ImageView speakerIcon;
    public TextView speakerText;

    public interface ToolMenuListener {
        void onMusicClicked();

        void onShoutClicked();

        void onFansClicked();

        void onSpeakerEnabledClicked();

        void onSpeakerDisabledClicked();
    }

    public ToolMenuDialog(Context context, ToolMenuListener toolMenuListener) {
        super(context);
        // The height is 120 dp converted to pixels, for example 360 at density 3.0.
        setgHeight((int) (getContext().getResources().getDisplayMetrics().density * 120.0f));
        listener = toolMenuListener;
        View inflate = View.inflate(context, R.layout.talriria_dialog_live_tool_menu, null);
        setContentView(inflate);
        findViewById(R.id.rl_live_room_display_music).setOnClickListener(this);
        musicIcon = (ImageView) inflate.findViewById(R.id.iv_music_icon);
        musicAnimView = (ImageView) inflate.findViewById(R.id.iv_music_play_animation);
        findViewById(R.id.iv_shoud_icon).setOnClickListener(this);
        findViewById(R.id.iv_fans_icon).setOnClickListener(this);
        speakerIcon = (ImageView) findViewById(R.id.iv_speaker_icon);
        speakerIcon.setOnClickListener(this);
        speakerBackground = speakerIcon.getBackground();
        speakerText = (TextView) findViewById(R.id.tv_speaker);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Dismissal comes first, so the dialog closes even when no listener was given.
        dismiss();
        if (listener == null) {
            return;
        }
        if (view.getId() == R.id.rl_live_room_display_music) {
            listener.onMusicClicked();
        } else if (view.getId() == R.id.iv_shoud_icon) {
            listener.onShoutClicked();
        } else if (view.getId() == R.id.iv_fans_icon) {
            listener.onFansClicked();
        } else if (view.getId() == R.id.iv_speaker_icon) {
            // A zero count, also shown with the disabled background, routes to the disabled
            // callback. Any other value, including a negative one, routes to the enabled callback.
            if (speakerCount == 0) {
                listener.onSpeakerDisabledClicked();
            } else {
                listener.onSpeakerEnabledClicked();
            }
        }
    }

    /**
     * The label gets the count in brackets, e.g. 3 gives "…(3)". A count of zero shows the
     * disabled icon background; other counts restore the original background.
     */
    public final void setSpeakerCount(int i) {
        speakerCount = i;
        speakerText.setText(AppContext.getContext().getString(R.string.talriria_chat_room_more_view_speaker) + "(" + String.valueOf(i) + ")");
        if (speakerCount == 0) {
            speakerIcon.setBackgroundResource(R.drawable.talriria_btn_chatroom_speaker_unable);
        } else {
            speakerIcon.setBackgroundDrawable(speakerBackground);
        }
    }

    @Override
    public final void show() {
        try {
            super.show();
            if (!playingMusic) {
                musicAnimView.setVisibility(View.INVISIBLE);
                musicIcon.setVisibility(View.VISIBLE);
                // Stops an animation still running from an earlier show while music was playing. A
                // null or idle animation needs no action.
                if (animation == null || !animation.isRunning()) {
                    return;
                }
                animation.stop();
                return;
            }
            musicAnimView.setVisibility(View.VISIBLE);
            musicIcon.setVisibility(View.INVISIBLE);
            // Loaded once and cached, so later shows reuse the same drawable and its running
            // state.
            if (animation == null && getContext() != null) {
                animation = (AnimationDrawable) getContext().getResources().getDrawable(R.drawable.talriria_music_play_animation);
            }
            musicAnimView.setImageDrawable(animation);
            // start is skipped when the animation is already running, so reopening the dialog does
            // not restart it.
            if (animation == null || animation.isRunning()) {
                return;
            }
            animation.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
