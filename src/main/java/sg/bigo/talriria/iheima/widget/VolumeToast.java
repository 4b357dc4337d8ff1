/*
 * Shows a short, vertically centered toast with a volume-level icon. The constructor inflates the
 * layout and builds the toast once, and show() only swaps the icon and shows it again, so one
 * instance can be reused for repeated volume changes.
 */
package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import sg.bigo.talriria.R;

public final class VolumeToast {
    public Toast toast;
    public ImageView volumeIcon;

    public VolumeToast(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.talriria_layout_extra_volume, null);
        volumeIcon = (ImageView) view.findViewById(R.id.iv_volume_level);

        // The Toast is built on the application context, while its view is inflated from the
        // context passed in.
        toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
    }

    /**
     * Shows the toast with the icon for the given level: 1 → 25%, 2 → 50%, 3 → 75%, above → 100%.
     */
    public void show(int level) {
        // Level 0 and negative levels also fall through to the 100% icon.
        if (level == 1) {
            volumeIcon.setImageResource(R.drawable.talriria_ic_volume_level_25);
        } else if (level == 2) {
            volumeIcon.setImageResource(R.drawable.talriria_ic_volume_level_50);
        } else if (level == 3) {
            volumeIcon.setImageResource(R.drawable.talriria_ic_volume_level_75);
        } else {
            volumeIcon.setImageResource(R.drawable.talriria_ic_volume_level_100);
        }
        toast.show();
    }
}
