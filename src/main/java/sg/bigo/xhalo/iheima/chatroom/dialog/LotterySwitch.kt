/*
 * Bridges the lottery switch status from the binder callback to a LotterySwitchListener.
 * onSwitchStatus logs the value and posts it to the main thread, so listeners run there whatever
 * thread the callback arrives on.
 */
package sg.bigo.xhalo.iheima.chatroom.dialog

import sg.bigo.common.MainThread
import sg.bigo.chunk.Logger
import sg.bigo.xhalolib.sdk.module.lottery.IGetLotterySwitchListener

class LotterySwitch {

    companion object {

        class LotteryFetchCallback(private val listener: LotterySwitchListener) : IGetLotterySwitchListener.Stub() {

            override fun onSwitchStatus(status: Int) {
                Logger.i("LotteryLet",  "LotteryLet fetchLotterySwitch() onSuccess onSuccess status = $status")

                MainThread.post {
                    listener.onStatus(status)
                }
            }

            override fun onSwitchUpdate(status: Int) {
                MainThread.post {
                }
            }
        }
    }
}
