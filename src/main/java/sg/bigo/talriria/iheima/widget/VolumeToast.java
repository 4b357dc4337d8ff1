package sg.bigo.talriria.iheima.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import sg.bigo.talriria.R;

public final class VolumeToast {
    /**
     * Public so callers can change the icon and show the toast.
     */
    public Toast toast;
    public ImageView volumeIcon;

    public VolumeToast(Context context) {
        // With no parent, the layout root's own layout params are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.talriria_layout_extra_volume, null);
        volumeIcon = (ImageView) view.findViewById(R.id.iv_volume_level);

        // The toast uses the application context, while its view is inflated with the caller's
        // context and theme.
        toast = new Toast(context.getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
    }
}
