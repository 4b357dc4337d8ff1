/*
 * Lays out one equal-width button per entry of ICONS, built by createIconView. A tap reports that
 * entry's index as the sticker type to the listener, if one is set.
 */
package sg.bigo.xhalo.iheima.community.mediashare.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import sg.bigo.xhalo.R;

/**
 * The edit screen's stickers: a tap adds that sticker on the clip.
 */
public class IconSelectView extends LinearLayout {
    public interface IconSelectListener {
        void onIconSelected(int type);
    }

    /**
     * A type is an index into this array, so the valid types are 0 and 1.
     */
    private static final int[] ICONS = {R.drawable.talriria_ic_video_edit_decoration_normal,
            R.drawable.talriria_btn_ms_like_enable};

    private IconSelectListener listener;

    public IconSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < ICONS.length; i++) {
            // A final copy of i, so each lambda reports its own index.
            final int type = i;
            View button = createIconView(i);
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onIconSelected(type);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setIconSelectedListener(IconSelectListener l) {
        listener = l;
    }

    /** A sticker of this type, to be placed on the clip. */
    public View createIconView(int type) {
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(ICONS[type]);
        return icon;
    }
}
