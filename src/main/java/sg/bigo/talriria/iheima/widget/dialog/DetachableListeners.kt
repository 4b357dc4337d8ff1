package sg.bigo.talriria.iheima.widget.dialog

import android.content.DialogInterface
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

/** A dialog listener whose target can be dropped, so the dialog stops holding it. */
interface Detachable {
    fun detach()
}

class DetachableDismissListener(private var delegate: DialogInterface.OnDismissListener?) :
        DialogInterface.OnDismissListener, Detachable {
    override fun onDismiss(dialog: DialogInterface) {
        delegate?.onDismiss(dialog)
    }

    override fun detach() {
        delegate = null
    }
}

class DetachableCancelListener(private var delegate: DialogInterface.OnCancelListener?) :
        DialogInterface.OnCancelListener, Detachable {
    override fun onCancel(dialog: DialogInterface) {
        delegate?.onCancel(dialog)
    }

    override fun detach() {
        delegate = null
    }
}

/** Detaches the listener when the lifecycle is destroyed; returns the listener. */
fun bindToLifecycle(listener: Detachable, lifecycle: Lifecycle): Detachable {
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            listener.detach()
        }
    })
    return listener
}
