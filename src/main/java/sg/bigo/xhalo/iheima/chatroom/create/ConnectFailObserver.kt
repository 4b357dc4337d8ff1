package sg.bigo.xhalo.iheima.chatroom.create

import androidx.lifecycle.Observer

import sg.bigo.common.StringFormatter
import sg.bigo.common.ToastUtil
import sg.bigo.xhalo.R

/**
 * Holds no state, so one instance can observe any source; every value, null included, shows the
 * same toast.
 */
object ConnectFailObserver : Observer<Any?> {
    override fun onChanged(t: Any?) {
        ToastUtil.show(StringFormatter.getString(R.string
                .talriria_error_connect_fail))
    }

}
