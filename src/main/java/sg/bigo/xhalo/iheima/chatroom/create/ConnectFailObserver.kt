package sg.bigo.xhalo.iheima.chatroom.create

import androidx.lifecycle.Observer
import sg.bigo.common.ToastUtil
import sg.bigo.xhalo.R

/** A refused room creation: says so, and the page stays open for another try. */
object ConnectFailObserver : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        ToastUtil.showToast(R.string.talriria_room_create_failure_tip_message, 0)
    }
}
