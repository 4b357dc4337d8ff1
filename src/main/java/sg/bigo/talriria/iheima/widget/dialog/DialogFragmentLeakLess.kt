/*
 * A dialog fragment that takes over the base class's dialog setup in onActivityCreated. It
 * switches showsDialog off around the super call so that the base setup is skipped. It then
 * attaches the view, owner activity and cancelable flag itself, and installs dismiss and cancel
 * listeners wrapped in detachable, lifecycle-bound forms. Saved dialog state is restored last.
 */
package sg.bigo.talriria.iheima.widget.dialog

import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment

class DialogFragmentLeakLess : DialogFragment() {
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        showsDialog = false
        super.onActivityCreated(savedInstanceState)
        showsDialog = true

        val view = view
        if (view != null) {
            if (view.parent != null) {
                // A view that is already inside a parent cannot become the dialog's content view,
                // so this throws IllegalStateException.
                error("DialogFragment can not be attached to a container view")
            }
            dialog?.setContentView(view)
        }
        val activity = activity
        if (activity != null) {
            dialog?.setOwnerActivity(activity)
        }
        dialog?.setCancelable(isCancelable)
        // the listeners are wrapped and bound to the lifecycle so the dialog does not keep the fragment alive
        dialog?.setOnDismissListener(bindToLifecycle(
            DetachableDismissListener(DialogInterface.OnDismissListener {
                onDismiss(it)
            }),
            lifecycle
        ) as DialogInterface.OnDismissListener)
        dialog?.setOnCancelListener(bindToLifecycle(
            DetachableCancelListener(DialogInterface.OnCancelListener {
                onCancel(it)
            }),
            lifecycle
        ) as DialogInterface.OnCancelListener)
        if (savedInstanceState != null) {
            // This is the key the base DialogFragment saves dialog state under; the state is
            // restored only after the content and listeners are set.
            val dialogState = savedInstanceState.getBundle("android:savedDialogState")
            if (dialogState != null) {
                dialog?.onRestoreInstanceState(dialogState)
            }
        }
    }
}
