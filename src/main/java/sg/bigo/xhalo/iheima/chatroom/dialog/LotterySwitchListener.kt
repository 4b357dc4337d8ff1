/*
 * Receives a lottery switch status, which LotteryFetchCallback delivers on the main thread.
 */
package sg.bigo.xhalo.iheima.chatroom.dialog

interface LotterySwitchListener {

    /**
     * switch status
     */
    fun onStatus(status: Int)
}
