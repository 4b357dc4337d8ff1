/*
 * A base dialog fragment that builds a dialog with the full-screen style and lets the subclass
 * configure it. It then docks the dialog to the bottom at content height, with an animation and
 * cancel on outside touch. onCreateDialog is final, so subclasses shape it only through
 * configureDialog.
 */
package sg.bigo.talriria.iheima.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import sg.bigo.talriria.R;

public abstract class PopupDialogFragment extends DialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog commonDialog = new Dialog(getActivity(), R.style.Dialog_Fullscreen);
        // Subclass setup runs before the window settings below, so any height or gravity it sets
        // is overridden.
        configureDialog(commonDialog);
        commonDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = commonDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.DialogAnimation);
        return commonDialog;
    }

    protected abstract void configureDialog(Dialog dialog);

    @Override
    public void show(FragmentManager manager, String tag) {
        // A second call while this fragment is already added does nothing, so it can't be added
        // twice.
        if (!isAdded()) {
            super.show(manager, tag);
        }
    }
}
