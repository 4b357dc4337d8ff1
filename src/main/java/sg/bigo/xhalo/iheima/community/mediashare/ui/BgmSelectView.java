/*
 * Builds the panel in code as a vertical column of a text, a slider and a checkbox. Each of them
 * reports to the one listener, checked for null at the moment of the event, so the listener may be
 * set after construction.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import sg.bigo.xhalo.R;

/**
 * The edit screen's music panel: the background music (none is shipped, so "no music" is the only
 * choice), the balance between music and the clip's own sound, and whether that sound stays.
 */
public class BgmSelectView extends LinearLayout {
    public interface BgmSelectListener {
        void onBgmSelected(BgmItem bgm);

        void onBgmVolumeChanged(int volume);

        void onOriginalAudioChanged(boolean hasOriginalAudio);
    }

    /** A music: path null is no music. */
    public static class BgmItem {
        public final int type;
        public final String path;

        BgmItem(int type, String path) {
            this.type = type;
            this.path = path;
        }
    }

    private BgmSelectListener listener;
    private final SeekBar balance;

    public BgmSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView none = new TextView(context);
        none.setText(R.string.talriria_community_video_no_music);
        none.setOnClickListener(v -> {
            if (listener != null) {
                listener.onBgmSelected(new BgmItem(0, null));
            }
        });
        addView(none);
        balance = new SeekBar(context);
        // The range is 0 to 100 and starts at 50, the middle.
        balance.setMax(100);
        balance.setProgress(50);
        balance.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the user's drags are reported; setting the progress from code sends no
                // volume change.
                if (fromUser && listener != null) {
                    listener.onBgmVolumeChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(balance);
        CheckBox original = new CheckBox(context);
        original.setText(R.string.talriria_community_video_original_sound);
        // Starts checked, so the clip's sound is on until unchecked; the listener hears only
        // changes, not this initial value.
        original.setChecked(true);
        original.setOnCheckedChangeListener((b, checked) -> {
            if (listener != null) {
                listener.onOriginalAudioChanged(checked);
            }
        });
        addView(original);
    }

    public void setBgmSelectListener(BgmSelectListener l) {
        listener = l;
    }

    /** The balance slider: 0 all music, 100 all of the clip's own sound. */
    public int getBalance() {
        // Reads the slider directly, so it works whether or not a listener is set.
        return balance.getProgress();
    }
}
