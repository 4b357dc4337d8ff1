/*
 * Reports the current connection as "wifi", "2g", "3g", "4g" or "fight". The active NetworkInfo is
 * cached behind a SoftReference, so repeated calls skip the system query while the garbage
 * collector may still drop it. The init block runs on first access to the object. On API 21 and
 * later it registers a network callback, and in every case it registers a broadcast receiver. Each
 * event they deliver clears the cache, so the next query reads fresh state. A registration failure
 * is only logged.
 */
package sg.bigo.web.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import android.net.NetworkRequest
import android.os.Build
import android.telephony.TelephonyManager
import sg.bigo.common.AppContext
import sg.bigo.common.ReceiverRegistrar
import java.lang.ref.SoftReference

object NetworkState {

    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            cachedNetworkInfo = null
        }
    }

    init {
        try {
            val connectivityManager = AppContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val networkCallback = object : ConnectivityManager.NetworkCallback() {
                    override fun onAvailable(network: Network) {
                        cachedNetworkInfo = null
                    }

                    override fun onLost(network: Network) {
                        cachedNetworkInfo = null
                    }
                }
                connectivityManager!!.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
            }
            val filter = IntentFilter().apply {
                addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                addAction("android.net.wifi.WIFI_STATE_CHANGED")
                addAction("android.net.wifi.STATE_CHANGE")
            }
            ReceiverRegistrar.registerReceiver(networkReceiver, filter)
        } catch (t: Throwable) {
            WebLog.logError("NetworkUtils", "registerListener failed: ${t.message}")
        }
    }

    private var cachedNetworkInfo: SoftReference<NetworkInfo>? = null

    private fun queryNetworkInfo(): NetworkInfo? {
        return try {
            // A live cached entry is returned directly. Otherwise the system is asked again, and a
            // null answer (no active network) is not cached.
            cachedNetworkInfo?.get() ?: run {
                cachedNetworkInfo = null
                val connectMgr = AppContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val info = connectMgr.activeNetworkInfo
                info.also { if (it != null) cachedNetworkInfo = SoftReference(it) }
            }
        } catch (t: Throwable) {
            // Any failure here counts as no network.
            null
        }
    }

    @JvmStatic
    fun getNetworkType(): String {
        return try {
            val info = queryNetworkInfo()
            // Checks run in order: Wi-Fi that is connected or connecting, then the 2G and 3G
            // mobile subtypes. After those, any other connected or connecting network reports
            // "4g", including Ethernet. "fight" covers no connection and errors.
            when {
                info != null && info.type == ConnectivityManager.TYPE_WIFI && info.isConnectedOrConnecting -> "wifi"
                (getMobileSubtype(info).let { subtype ->
                    subtype == TelephonyManager.NETWORK_TYPE_EDGE ||
                        subtype == TelephonyManager.NETWORK_TYPE_CDMA ||
                        subtype == TelephonyManager.NETWORK_TYPE_GPRS
                        ||
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && subtype == TelephonyManager.NETWORK_TYPE_GSM)
                }) -> "2g"
                (getMobileSubtype(info).let { subtype ->
                    subtype == TelephonyManager.NETWORK_TYPE_UMTS ||
                        subtype == TelephonyManager.NETWORK_TYPE_HSDPA ||
                        subtype == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
                        subtype == TelephonyManager.NETWORK_TYPE_EVDO_A ||
                        subtype == TelephonyManager.NETWORK_TYPE_EVDO_B
                        ||
                        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && subtype == TelephonyManager.NETWORK_TYPE_TD_SCDMA)
                }) -> "3g"
                info?.isConnectedOrConnecting == true -> "4g"
                else -> "fight"
            }
        } catch (t: Throwable) {
            "fight"
        }
    }

    /**
     * Null or non-mobile info gives -1, which matches none of the subtype constants, so the 2g and
     * 3g checks fail for it.
     */
    private fun getMobileSubtype(info: NetworkInfo?): Int {
        return if (info != null && info.type == ConnectivityManager.TYPE_MOBILE) {
            info.subtype
        } else -1
    }
}
