package sg.bigo.talriria.iheima.widget.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import sg.bigo.chunk.Logger

/**
 * Base of the app's DialogFragments: showing one after the host saved its state is logged and
 * skipped instead of throwing.
 */
open class SafeDialogFragment : DialogFragment() {
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            Logger.e("SafeDialogFragment", "show dialog failed", e)
        }
    }
}
