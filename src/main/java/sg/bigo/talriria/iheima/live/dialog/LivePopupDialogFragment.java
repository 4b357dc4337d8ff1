/*
 * Base dialog fragment for live-room popups: on creation it forces a titleless translucent style,
 * it ignores show() while already added, and it gives subclasses a helper that docks the dialog
 * full-width at the bottom with a fixed height and closes it on outside taps.
 */
package sg.bigo.talriria.iheima.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.util.DisplayUtils;

public abstract class LivePopupDialogFragment extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = STYLE_NO_TITLE;
        // setStyle only affects dialogs created after it runs, so it has to be called here in
        // onCreate.
        setStyle(style, R.style.dialog_translucent);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A second show() on an attached fragment would add the same fragment again, which the
        // fragment manager rejects.
        if (isAdded()) {
            return;
        }

        super.show(manager, tag);
    }

    /**
     * Needs the fragment attached, because getResources and getActivity resolve through the host
     * activity.
     */
    protected void applyBottomPopupWindow(Dialog dialog) {
        final Window window = dialog.getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full-width bottom sheet, as tall as the timeline dimension plus the extra from
        // DisplayUtils.dpToPx.
        p.height = getResources().getDimensionPixelSize(R.dimen.talriria_live_timeline_normal_heigh) + DisplayUtils.dpToPx(getActivity(), 47.0f);
        window.setGravity(Gravity.BOTTOM);
        // The edited width and height only reach the window once the attributes are written back
        // here.
        window.setAttributes(p);
        dialog.setCanceledOnTouchOutside(true);
    }

}
