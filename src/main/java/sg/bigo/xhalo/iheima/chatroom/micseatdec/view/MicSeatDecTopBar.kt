/*
 * Inflates the mic seat decoration top-bar layout into the container that AbsTopBar supplies,
 * makes that container's background transparent and exposes the back button it finds there. The
 * two call-state callbacks are left empty.
 */
package sg.bigo.xhalo.iheima.chatroom.micseatdec.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import sg.bigo.common.StringFormatter
import sg.bigo.xhalo.R
import sg.bigo.xhalo.iheima.widget.topbar.AbsTopBar

/**
 * Top bar with a back button for the mic seat decoration page.
 */
class MicSeatDecTopBar @JvmOverloads constructor(
    context : Context,
    attrs : AttributeSet? = null,
    defStyle : Int = 0
) : AbsTopBar(context, attrs, defStyle) {
    lateinit var mBackBtn: ImageView

    /**
     * mBackBtn is only assigned in init(), so reading backBtn before init() has run throws
     * UninitializedPropertyAccessException.
     */
    val backBtn: ImageView
        get() = mBackBtn

    override fun onCallPrepareEnd(stage : Int) {}

    override fun onCallModeChange(callState : Int, what : Int, uid : Int, ringPhase : Int) {}

    override fun init() {
        topBarContainer.setBackgroundColor(StringFormatter.getColor(R.color.talriria_transparent))
        // Because a parent is passed, the layout is attached to topBarContainer and the container
        // itself is returned, so the lookup below searches the whole bar.
        val root = View.inflate(mContext, R.layout.topbar_micseatdec, topBarContainer as ViewGroup)
        mBackBtn = root.findViewById(R.id.iv_micseat_dec_back)
    }
}
