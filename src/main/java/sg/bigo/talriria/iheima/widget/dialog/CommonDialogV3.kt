/*
 * Builds and shows a configurable dialog fragment with a title, a message, up to two buttons, a
 * link, a checkbox and a close icon. The companion's create stores the texts and flags in the
 * arguments Bundle, and the callbacks and cancel settings in fields of the new instance. When the
 * view is created, initViews reads the arguments to fill each widget and show or hide it, then
 * initEvent wires the clicks to the stored callbacks, and every click except the checkbox closes
 * the dialog. onStart sizes the window and applies the cancel settings, and the public update
 * methods touch the view only while the dialog is alive.
 */
package sg.bigo.talriria.iheima.widget.dialog

import android.content.DialogInterface
import android.content.DialogInterface.OnCancelListener
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import sg.bigo.common.DensityUtil
import sg.bigo.chunk.Logger
import sg.bigo.talriria.R

/**
 * this is CommonDialog style as v3
 */
class CommonDialogV3 : SafeDialogFragment() {

    companion object {
        private const val TAG = "CommonDialogV3"

        /**
         * Argument keys; each one pairs a put in create with a get in initViews.
         */
        private const val KEY_TITLE = "title"
        private const val KEY_MESSAGE = "message"
        private const val KEY_MESSAGE_GRAVITY = "message_gravity"
        private const val KEY_POSITIVE_TEXT = "positive_text"
        private const val KEY_NEGATIVE_TEXT = "negative_text"
        private const val KEY_CHECKBOX_TEXT = "checkbox_text"
        private const val KEY_SHOW_CLOSE = "show_close"
        private const val KEY_SHOW_DEFAULT_CONFIRM = "show_default_confirm"
        private const val KEY_SHOW_DEFAULT_CANCEL = "show_default_cancel"
        private const val KEY_LINK = "link"

        /**
         * Java-callable static entry point that forwards every parameter unchanged to create, and
         * its defaults match create's.
         */
        @JvmStatic
        fun newInstance(title: CharSequence? = null,
                        message: CharSequence? = null,
                        messageGravity: Int = Gravity.CENTER,
                        positiveText: CharSequence? = null,
                        positive: (()-> Unit)? = null,
                        showDefaultConfirm: Boolean = false,
                        negativeText: CharSequence? = null,
                        negative: (()-> Unit)? = null,
                        showDefaultCancel: Boolean = false,
                        checkboxText: CharSequence? = null,
                        checkboxOpt: ((Boolean) -> Unit)? = null,
                        linkText: CharSequence? = null,
                        link: (() -> Unit)? = null,
                        showClose: Boolean = false,
                        close: (() -> Unit)? = null,
                        cancelable: Boolean = true,
                        dismiss: (() -> Unit)? = null,
                        canceledOnTouchOutside: Boolean = false,
                        cancelListener: OnCancelListener? = null) =
                create(title, message, messageGravity, positiveText, positive, showDefaultConfirm,
                        negativeText, negative, showDefaultCancel, checkboxText, checkboxOpt, linkText, link,
                        showClose, close, cancelable, dismiss, canceledOnTouchOutside, cancelListener)

        /**
         * Only the CharSequence texts, the gravity and the three booleans go into the Bundle,
         * which the fragment framework keeps when it recreates the fragment; the lambdas, the
         * cancel listener and the two cancel flags are plain fields of this instance. A null text
         * is stored as null, and initViews treats it like empty text.
         */
        fun create(title: CharSequence? = null,
                   message: CharSequence? = null,
                   messageGravity: Int = Gravity.CENTER,
                   positiveText: CharSequence? = null,
                   positive: (()-> Unit)? = null,
                   showDefaultConfirm: Boolean = false,
                   negativeText: CharSequence? = null,
                   negative: (()-> Unit)? = null,
                   showDefaultCancel: Boolean = false,
                   checkboxText: CharSequence? = null,
                   checkboxOpt: ((Boolean) -> Unit)? = null,
                   linkText: CharSequence? = null,
                   link: (() -> Unit)? = null,
                   showClose: Boolean = false,
                   close: (() -> Unit)? = null,
                   cancelable: Boolean = true,
                   dismiss: (() -> Unit)? = null,
                   canceledOnTouchOutside: Boolean = false,
                   cancelListener: OnCancelListener? = null): CommonDialogV3 {
            val args = Bundle()
            args.putCharSequence(KEY_TITLE, title)
            args.putCharSequence(KEY_MESSAGE, message)
            args.putCharSequence(KEY_LINK, linkText)
            args.putInt(KEY_MESSAGE_GRAVITY, messageGravity)
            args.putCharSequence(KEY_POSITIVE_TEXT, positiveText)
            args.putCharSequence(KEY_NEGATIVE_TEXT, negativeText)
            args.putCharSequence(KEY_CHECKBOX_TEXT, checkboxText)
            args.putBoolean(KEY_SHOW_CLOSE, showClose)
            args.putBoolean(KEY_SHOW_DEFAULT_CONFIRM, showDefaultConfirm)
            args.putBoolean(KEY_SHOW_DEFAULT_CANCEL, showDefaultCancel)
            return CommonDialogV3().apply {
                onPositive = positive
                onNegative = negative
                onCheckboxOpt = checkboxOpt
                onLink = link
                onClose = close
                onDismiss = dismiss
                onCancelListener = cancelListener
                // Overrides the field's default of false, so with create's default the dialog is
                // cancelable unless the caller passes false.
                mCancelable = cancelable
                mCanceledOnTouchOutside = canceledOnTouchOutside
                arguments = args
            }
        }
    }

    var onPositive: (()-> Unit)? = null
    var onNegative: (() -> Unit)? = null
    var onCheckboxOpt: ((Boolean) -> Unit)? = null
    var onLink: (() -> Unit)? = null
    var onClose: (() -> Unit)? = null
    var onDismiss: (() -> Unit)? = null

    /**
     * Whichever TextView ends up holding the message, tvTitle or tvMessage, as chosen by
     * initViews.
     */
    private var tvFinalMessageView: TextView? = null
    /**
     * Read in onStart and set only through create.
     */
    private var mCancelable = false
    private var mCanceledOnTouchOutside = false
    /**
     * Passed to the dialog on every onStart, so a value assigned before the dialog starts still
     * takes effect.
     */
    var onCancelListener: OnCancelListener? = null

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.run {
            // The width is 80% of the screen width in pixels, truncated: a 1080 px screen gives
            // 864, and a 1081 px screen also gives 864 (864.8 truncated).
            val dialogWindowWidth: Int = (DensityUtil.getScreenWidth() * 0.8).toInt()
            setLayout(dialogWindowWidth, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        // Fully transparent window background, so the window adds no backdrop of its own around
        // the inflated layout.
        window?.setBackgroundDrawable(ColorDrawable(0x00000000))
        // Cancel settings are applied here because the Dialog exists only once the fragment has
        // created it, and they are applied again on each start.
        dialog?.setCancelable(mCancelable)
        dialog?.setCanceledOnTouchOutside(mCanceledOnTouchOutside)
        dialog?.setOnCancelListener(onCancelListener)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_common_dialog_v3, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs first so that texts and visibility are in place before the listeners are
        // attached; both need the view, so neither can run before this callback.
        initViews()
        initEvent()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal, whatever closed the dialog, including the button clicks
        // wired in initEvent and a cancel.
        onDismiss?.invoke()
    }

    private fun initViews() {
        val title = arguments?.getCharSequence(KEY_TITLE)
        val message = arguments?.getCharSequence(KEY_MESSAGE)
        // getInt would give 0 for a missing key, but create always writes this key; the result is
        // null only when there are no arguments.
        val gravity = arguments?.getInt(KEY_MESSAGE_GRAVITY)
        if (title.isNullOrEmpty()) {
            // without a title the message is shown in the title view
            requireView().findViewById<TextView>(R.id.tvMessage).visibility = View.GONE
            initMessageView(requireView().findViewById(R.id.tvTitle), message, gravity)
        } else {
            requireView().findViewById<TextView>(R.id.tvTitle).text = title
            initMessageView(requireView().findViewById(R.id.tvMessage), message, gravity)
        }

        val positiveText = arguments?.getCharSequence(KEY_POSITIVE_TEXT)
        val showConfirm = arguments?.getBoolean(KEY_SHOW_DEFAULT_CONFIRM)
        // Confirm is hidden only when it has no text and showDefaultConfirm is false; with
        // showDefaultConfirm true and no text, the button keeps the text and visibility the layout
        // gives it. A null showConfirm (no arguments) also leaves it as it is.
        if (positiveText.isNullOrEmpty()) {
            if (showConfirm == false) {
                requireView().findViewById<TextView>(R.id.tvConfirm).visibility = View.GONE
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvConfirm).text = positiveText
        }

        val negativeText = arguments?.getCharSequence(KEY_NEGATIVE_TEXT)
        val showCancel = arguments?.getBoolean(KEY_SHOW_DEFAULT_CANCEL)
        // Cancel works the other way from confirm: it is never hidden here, and it is only made
        // visible when it has text or showDefaultCancel is true; otherwise it keeps the layout's
        // visibility.
        if (negativeText.isNullOrEmpty()) {
            if (showCancel == true) {
                requireView().findViewById<TextView>(R.id.tvCancel).visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<TextView>(R.id.tvCancel).text = negativeText
            requireView().findViewById<TextView>(R.id.tvCancel).visibility = View.VISIBLE
        }

        val link = arguments?.getCharSequence(KEY_LINK)
        if (!link.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tvLink).text = link
            requireView().findViewById<TextView>(R.id.tvLink).visibility = View.VISIBLE
            // flSubBlock is shared by the link and the checkbox, so showing either one reveals it,
            // and it is never hidden here.
            requireView().findViewById<FrameLayout>(R.id.flSubBlock).visibility = View.VISIBLE
        }

        val checkboxText = arguments?.getCharSequence(KEY_CHECKBOX_TEXT)
        if (!checkboxText.isNullOrEmpty()) {
            requireView().findViewById<CheckBox>(R.id.checkbox).text = checkboxText
            requireView().findViewById<CheckBox>(R.id.checkbox).visibility = View.VISIBLE
            requireView().findViewById<FrameLayout>(R.id.flSubBlock).visibility = View.VISIBLE
        }

        // Both the default argument and the elvis give false when the key or the arguments are
        // missing.
        val showClose = arguments?.getBoolean(KEY_SHOW_CLOSE, false) ?: false
        if (showClose) {
            requireView().findViewById<ImageView>(R.id.ivClose).visibility = View.VISIBLE
        }
    }

    private fun initEvent() {
        // Each button runs its callback first and then dismisses, so the callback runs before
        // onDismiss; the state-loss variant lets a click that comes after the host has saved its
        // state close the dialog without throwing.
        requireView().findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            onPositive?.invoke()
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            onNegative?.invoke()
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tvLink).setOnClickListener {
            onLink?.invoke()
            dismissAllowingStateLoss()
        }
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            onClose?.invoke()
            dismissAllowingStateLoss()
        }
        // The checkbox never dismisses; its callback fires on every change of checked state,
        // including changes made through updateChecked.
        requireView().findViewById<CheckBox>(R.id.checkbox)
                .setOnCheckedChangeListener { _, isChecked ->
                    onCheckboxOpt?.invoke(isChecked)
                }
    }

    private fun initMessageView(view: TextView, message: CharSequence?, gravity: Int?) {
        // Text, gravity and link handling are set in one place for whichever view initViews chose.
        this.tvFinalMessageView = view.also {
            it.text = message
            it.visibility = View.VISIBLE
            // A null gravity keeps the view's layout gravity.
            gravity?.let { g ->
                it.gravity = g
            }
            it.linksClickable = true
            it.highlightColor = Color.TRANSPARENT
            // LinkMovementMethod makes ClickableSpans in the message respond to taps, and the
            // transparent highlight colour stops a tapped span from being highlighted.
            it.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Shows under TAG when a FragmentManager is given; with null it only logs, and the dialog is
     * not shown.
     */
    fun show(fm : androidx.fragment.app.FragmentManager?) {
        if (fm != null) {
            show(fm, TAG)
        } else {
            Logger.i(TAG, "fragment manager is null, show dialog failed")
        }
    }

    fun isChecked(): Boolean {
        // Reports false, without reading the checkbox, whenever isDialogAlive fails.
        if (!isDialogAlive()) return false
        return requireView().findViewById<CheckBox>(R.id.checkbox).isChecked
    }

    fun updateChecked(isChecked: Boolean) {
        // Ignored when the dialog is not alive; when it is alive, an actual change of state also
        // triggers onCheckboxOpt.
        if (!isDialogAlive()) return
        requireView().findViewById<CheckBox>(R.id.checkbox).isChecked = isChecked
    }

    fun updatePositiveText(text: CharSequence) {
        if (!isDialogAlive()) return
        // Replaces only the text and not the visibility, so a confirm button hidden by initViews
        // stays hidden.
        requireView().findViewById<TextView>(R.id.tvConfirm).text = text
    }

    /**
     * False both when no dialog exists and when one exists but is not showing.
     */
    fun isShowing(): Boolean = dialog?.isShowing ?: false

    /**
     * Alive means added to a host, not detached, and holding a Dialog; the three view-touching
     * public methods above check this first.
     */
    private fun isDialogAlive() = isAdded && !isDetached && dialog != null

    /**
     * Mutable holder for the same options create accepts, plus a tag; it builds no dialog itself.
     */
    class Builder {
        var title: CharSequence? = null
        var messageGravity = Gravity.CENTER
        var message: CharSequence? = null
        var positiveText: CharSequence? = null
        var onPositive: ((() -> Unit)?) = null
        var cancelable = true

        var negativeText: CharSequence? = null
        var linkText: CharSequence? = null
        var checkboxText: CharSequence? = null
        var onNegative: ((() -> Unit)?) = null
        var onLink: ((() -> Unit)?) = null
        var onCheckboxOpt: ((Boolean) -> Unit)? = null
        var showClose: Boolean = false
        var onClose: ((() -> Unit)?) = null
        var canceledOnTouchOutside = false

        var onDismiss: (() -> Unit)? = null
        var onCancelListener: DialogInterface.OnCancelListener? = null

        var tag: String? = null
        var showDefaultConfirm = false
        var showDefaultCancel = false
    }
}
