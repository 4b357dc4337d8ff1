/*
 * Base for live-room popups shown as dialog fragments. onCreate applies a no-title translucent
 * style, and show() skips fragments that are already added. setupDialog turns a dialog into a
 * full-width panel at the bottom edge that closes on an outside touch.
 */
package sg.bigo.xhalo.iheima.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.util.DisplayUtil;

public abstract class LivePopupDialogFragment extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, R.style.dialog_translucent);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }

    protected void setupDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = -1;
        // The height is the timeline dimension plus 47 dp; gravity 80 is the bottom edge.
        lp.height = getResources().getDimensionPixelSize(R.dimen.talriria_live_timeline_normal_heigh) + DisplayUtil.dpToPx(getActivity(), 47.0f);
        window.setGravity(80);
        window.setAttributes(lp);
        dialog.setCanceledOnTouchOutside(true);
    }
}
