/*
 * Launch screen that picks the next page once two things are ready. The first is a background
 * thread that deletes a stale area-code database and runs SilkWavConverter. The second is the
 * YYService binding, reported through onYYCreate. Both paths call tryToSwitchOther, and two
 * AtomicBooleans make doShowNextPage run once. That method then routes to login, the main tabs,
 * the gain-fee page or a token request, based on the running status. A 10-second watchdog kills
 * the service process and this one if binding never arrives; onCreate also shows kick-off toasts,
 * reports version updates and feeds device identifiers and OAID to BLiveStatisSDK.
 */
package sg.bigo.talriria.iheima.startup

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.lang.reflect.Field
import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean
import sg.bigo.common.AppContext
import sg.bigo.common.ToastUtil
import sg.bigo.core.task.TaskManager
import sg.bigo.core.task.TaskType
import sg.bigo.sdk.blivestat.BLiveStatisSDK
import sg.bigo.sdk.network.util.NetHelper
import sg.bigo.svcapi.util.DeviceUtil
import sg.bigo.talriria.R
import sg.bigo.talriria.external.RequestTokenManager
import sg.bigo.xhalo.iheima.BaseActivity
import sg.bigo.xhalo.iheima.FragmentTabs
import sg.bigo.xhalo.iheima.MyApplication
import sg.bigo.talriria.iheima.contact.region.RegionHelper
import sg.bigo.talriria.iheima.hiido.HiidoController
import sg.bigo.xhalo.iheima.hiido.StatConstants
import sg.bigo.xhalo.iheima.login.LoginActivity
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity
import sg.bigo.xhalo.iheima.util.ShortcutUtils
import sg.bigo.xhalo.iheima.util.SilkWavConverter
import sg.bigo.xhalo.util.ComeFromNavigator
import sg.bigo.xhalo.util.ScreenNameRegistry
import sg.bigo.xhalolib.config.AppConfigHolder
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper
import sg.bigo.xhalolib.iheima.outlets.YYGlobals
import sg.bigo.xhalolib.iheima.prefs.AppPreferences
import sg.bigo.xhalolib.iheima.util.TalririaLog
import sg.bigo.xhalolib.iheima.util.SearchTimer
import sg.bigo.xhalolib.iheima.util.location.LocationManager
import sg.bigo.xhalolib.sdk.client.SdkClient
import sg.bigo.xhalolib.sdk.service.YYService
import sg.bigo.xhalolib.sdk.util.LocaleUtil
import sg.bigo.xhalolib.sdk.util.Logger
import sg.bigo.xhalolib.sdk.util.OaidCallback
import sg.bigo.xhalolib.sdk.util.OaidHelper

class SplashActivity : BaseActivity() {
    /**
     * Read from the intent in onYYCreate and kept in saved state; when true, doShowNextPage
     * forwards the original intent to LoginActivity instead of a blank one.
     */
    private var mIsShareContent = false
    private var mIsDial = false
    /**
     * Set from the key_to extra of an ACTION_EXTRA_APP_OPEN intent. Only TO_GAIN_FEE (2) changes
     * the destination; any other value leads to the main tabs.
     */
    private var mGoto = TO_DEFAULT
    /**
     * Atomic because the init thread writes it and tryToSwitchOther may read it from another
     * thread.
     */
    private val mInitTaskFinished = AtomicBoolean(false)
    /**
     * Flipped once by compareAndSet, so the next page is shown at most once even if both readiness
     * paths arrive together.
     */
    private val mShowNextPagePosted = AtomicBoolean(false)
    private val mTimingLogger = SearchTimer(TAG, "splash time cost")
    /**
     * Kept as a field so finish can remove a queued post of it from mUIHandler.
     */
    private val mRunnable: Runnable = object : Runnable {
        override fun run() {
            doShowNextPage()
        }
    }

    /**
     * Posted in onCreate and removed in onYYCreate and onDestroy, so it only runs when binding
     * takes longer than WATCHDOG_INTERVAL.
     */
    private val mWatchDog: Runnable = object : Runnable {
        override fun run() {
            if (isFinishedOrFinishing) {
                return
            }
            Logger.e(TAG, "### [watchdog]bind YYService timeout, killing.")
            val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            // Scans up to 200 running services. The first YYService entry found is logged and the
            // binding is dropped, then the loop stops.
            for (servInfo in am.getRunningServices(200)) {
                if (TextUtils.equals(YYService::class.java.name, servInfo.service.className)) {
                    Logger.e(
                        TAG,
                        "### found YYService-> pid:" + servInfo.pid + ",process:" + servInfo.process + ",clientCount:" + servInfo.clientCount + ",clientPack:" + servInfo.clientPackage + "," + servInfo.started + "," + servInfo.restarting
                    )
                    YYGlobals.unbindYYService(MyApplication.getAppContext())
                    break
                }
            }
            val runningAppProcesses = am.runningAppProcesses
            if (runningAppProcesses != null) {
                for (procInfo in runningAppProcesses) {
                    // Every process with exactly this name is killed before this process kills
                    // itself below.
                    if (TextUtils.equals(procInfo.processName, "sg.bigo.talriria:service")) {
                        Logger.e(
                            TAG,
                            "### got service pid:" + procInfo.pid + ",pkgs:" + Arrays.toString(
                                procInfo.pkgList
                            )
                        )
                        Process.killProcess(procInfo.pid)
                    }
                }
            }
            Logger.e(TAG, "### killing my self:" + Process.myPid())
            Process.killProcess(Process.myPid())
        }
    }

    private val mRequestHelperReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A token-request broadcast closes the splash screen. The receiver is registered in
            // onCreate and unregistered in onDestroy.
            if (intent != null && intent.action != null && intent.action == "sg.bigo.talriria.ACTION_REQUEST_TOKEN") {
                finish()
            }
        }
    }

    override fun finish() {
        // Removing the queued mRunnable keeps a pending doShowNextPage from starting another
        // activity after this screen closes.
        mUIHandler.removeCallbacks(mRunnable)
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mRequestHelperReceiver)
        // The watchdog is cancelled here too, so a screen closed before binding won't kill the
        // process later.
        mUIHandler.removeCallbacks(mWatchDog)
        fixHUAWEILeak() // 修复华为输入法泄漏问题
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mTimingLogger.addSplit("onCreate")
        Logger.i(TAG, "SplashActivity#onCreate(),taskId:$taskId")
        val intentFilter = IntentFilter("sg.bigo.talriria.ACTION_REQUEST_TOKEN")
        registerReceiver(mRequestHelperReceiver, intentFilter)
        val intent = intent
        if (intent != null && ACTION_EXTRA_APP_OPEN == intent.action) {
            mGoto = intent.getIntExtra(KEY_EXTRA_APP_OPEN_TO, TO_DEFAULT)
        }
        Logger.d("TAG", "")
        // Runs as a background task, so onCreate goes on without waiting for the version check or
        // the location request.
        TaskManager.getInstance().execute(TaskType.BACKGROUND, object : Runnable {
            override fun run() {
                checkAndReportUpdateEvent(applicationContext)
                LocationManager.getInstance().requestLocation(null)
            }
        })
        mTimingLogger.addSplit("checkAndReportUpdateEvent")
        setContentView(R.layout.talriria_layout_splash)
        mTimingLogger.addSplit("setContentView")
        if (SdkClient.hasKickFlag(this)) {
            val kickFlag = SdkClient.readKickFlag(this)
            var t_msg: Int = R.string.talriria_kickoff_msg
            // Codes 18, 30 and 28 each pick a message; any other code keeps the generic kick-off
            // message, the same one 18 uses.
            when (kickFlag) {
                18 -> t_msg = R.string.talriria_kickoff_msg
                30 -> t_msg =
                    R.string.talriria_phone_unbind_msg
                28 -> t_msg =
                    R.string.talriria_need_relogin
            }
            // The toast is skipped only when the intent has come_from equal to 1; a null intent
            // still shows it.
            if (intent == null || intent.getIntExtra("come_from", 0) != 1) {
                ToastUtil.show(t_msg, Toast.LENGTH_SHORT)
            }
            SdkClient.clearKickFlag(this)
            // Running status 3 makes doShowNextPage go to LoginActivity, unless the intent's
            // key_running_state extra overrides it.
            AppPreferences.setRunningStatus(this, 3)
        }
        mUIHandler.postDelayed(mWatchDog, WATCHDOG_INTERVAL)
        if (isShortcutNeeded(this)) {
            ShortcutUtils.CheckShortcutTask(applicationContext).start()
        }
        // When this background-priority thread finishes, it sets mInitTaskFinished and calls
        // tryToSwitchOther(false). That call posts to the UI handler rather than running here.
        Thread(object : Runnable {
            override fun run() {
                val initTimer = SearchTimer(TAG, "init run")
                initTimer.addSplit("setThreadPriority begin")
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                val mContext = AppContext.get()
                if (mContext != null) {
                    val filesDir = mContext.filesDir
                    if (filesDir == null) {
                        sg.bigo.chunk.Logger.e("AreaCodeHelper", "getFilesDir = null!")
                    } else if (filesDir.exists()) {

                        val CONTACT_DATABASE_NAME = "telAreaCode2.db"
                        val contactDB = File(filesDir, CONTACT_DATABASE_NAME)
                        // A leftover telAreaCode2.db in the files directory is deleted. A null or
                        // missing files directory skips this step.
                        if (contactDB.exists()) {
                            val deleted = contactDB.delete()
                            sg.bigo.chunk.Logger.i("AreaCodeHelper", "removeAreaCodeDB:$deleted")
                        }
                    }
                }
                initTimer.addSplit("removeAreaCodeDB")

                SilkWavConverter.convertSilkAssets(AppContext.get())
                initTimer.addSplit("decodeSilkFile")
                initTimer.addSplit("unzipRegionDB")
                initTimer.dumpToLog()
                mInitTaskFinished.set(true)
                tryToSwitchOther(false)
            }
        }).start()
        mTimingLogger.dumpToLog()
        val imei = LocaleUtil.getImei(applicationContext)
        val androidId = LocaleUtil.getAndroidId(applicationContext)
        val uuid = LocaleUtil.getUuid()
        val extra = HashMap<String, String>()
        extra["channel"] = NetHelper.getChannel(applicationContext)
        extra["imei"] = imei
        extra["androidId"] = androidId
        extra["uuid"] = uuid
        // Channel and device identifiers become BLiveStatisSDK log extras; the OAID is added by a
        // separate call once known.
        BLiveStatisSDK.getInstance().setLogExtra(extra, true)
        // 获取 OAID 并补充到统计参数
        val context = AppContext.get()
        val callback = object : OaidCallback {
            override fun onResult(oaid: String) {
                val extra1 = HashMap<String, String>()
                extra1["oaid"] = oaid
                BLiveStatisSDK.getInstance().setLogExtra(extra1, true)
            }
        }
        // When OAID is supported, the fetch runs in the background and the callback adds it later.
        // Otherwise the callback runs at once with an empty value, so the oaid key is still set.
        if (context != null && OaidHelper.isSupported()) {
            TaskManager.getInstance().execute(TaskType.BACKGROUND, OaidHelper.FetchTask(context, callback))
            return
        }
        callback.onResult("")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var result = false
        // Only a first, non-repeated back press finishes the screen; repeats and other keys get
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event!!.repeatCount == 0) {
            finish()
            result = true
        } else {
            result = super.onKeyDown(keyCode, event)
        }
        return result
    }

    public override fun onYYCreate() {
        super.onYYCreate()
        mIsShareContent = intent.getBooleanExtra(EXTRA_SHARE_CONTENT, false)
        mIsDial = intent.getBooleanExtra(EXTRA_DIAL_FLAG, false)
        // Binding has arrived, so the watchdog is cancelled. runNow true shows the next page
        // inline if init has already finished; otherwise the init thread will do it.
        mUIHandler.removeCallbacks(mWatchDog)
        tryToSwitchOther(true)
    }

    private fun tryToSwitchOther(runNow: Boolean) {
        TalririaLog.debug(
            TAG,
            " finish ? " + isFinishedOrFinishing + "  SplashActivity tryToSwitchOther init = " + mInitTaskFinished.get()
        )
        // Check Finish.
        if (isFinishedOrFinishing) {
            return
        }

        // Both conditions must hold. Example: if init finishes while unbound, nothing happens, and
        // onYYCreate later sees both true and wins the compareAndSet. In the reverse order the
        // init thread wins and posts.
        if (mInitTaskFinished.get() && YYGlobals.isBound() && mShowNextPagePosted.compareAndSet(false, true)) {
            if (runNow) {
                mRunnable.run()
                TalririaLog.debug(TAG, "SplashActivity tryToSwitchOther")
            } else {
                mUIHandler.post(mRunnable)
                TalririaLog.debug(TAG, "SplashActivity tryToSwitchOther post runnable")
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        if (outState != null) {
            outState.putBoolean("mIsShareContent", mIsShareContent)
            outState.putBoolean("mIsDial", mIsDial)
            outState.putInt("mGoto", mGoto)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        mIsShareContent = savedInstanceState.getBoolean("mIsShareContent", false)
        mIsDial = savedInstanceState.getBoolean("mIsDial", false)
        mGoto = savedInstanceState.getInt("mGoto", TO_DEFAULT)
    }

    private fun doShowNextPage() {
        TalririaLog.debug(TAG, "SplashActivity doShowNextPage")
        // Status comes first from the intent's key_running_state extra. A missing extra gives -1,
        // which falls back to the stored running status.
        var status = -1
        if (intent != null) {
            status = intent.getIntExtra(KEY_RUNNING_STATE, -1)
        }

        if (status == -1) {
            status = AppPreferences.getRunningStatus(this)
        }

        if (status == 3) {
            var intent = Intent()
            // For share or dial launches the original intent is reused with its extras and
            // retargeted to LoginActivity; otherwise a blank intent is used.
            if (mIsShareContent) {
                intent = this.intent
                intent.putExtra(EXTRA_SHARE_CONTENT, true)
            }
            if (mIsDial) {
                intent = this.intent
                intent.putExtra(SplashActivity.EXTRA_DIAL_FLAG, true)
            }
            intent.setClass(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
        } else if (status == 4) {
            // Keeps the low 32 bits as an unsigned value; for example, an int uid of -1 becomes
            // 4294967295.
            StatConstants.uid = getUid().toLong() and 0x000000000FFFFFFFFL
            // A pending token request takes over this launch: the token flow starts and no tab
            // page opens.
            if (RequestTokenManager.getInstance().pendingRequest != null) {
                RequestTokenManager.getInstance()
                RequestTokenManager.startRequestToken(this)
                finish()
                return
            }

            // The pages below open only when there is no come-from target or handleComeFrom
            // returns false.
            if (!ComeFromNavigator.hasComeFrom(this) || !ComeFromNavigator.handleComeFrom(this)) {
                if (mGoto != TO_GAIN_FEE) {
                    val intent = Intent(this, FragmentTabs::class.java)
                    Logger.i(TAG, "SplashActivity.showNextPage() to open FragmentTabs, taskId:$taskId")
                    intent.putExtra("tab", "rooms")
                    startActivitySaved(intent)
                } else {
                    val intent = Intent(this, ShareToGainChargeActivity::class.java)
                    intent.putExtra(
                        "EXTRA_PRE_PAGE",
                        ScreenNameRegistry.getStringNameMap()[SplashActivity::class.java.simpleName] as String?
                    )
                    startActivitySaved(intent)
                }
            }

            finish()
        } else {
            // Any status other than 3 or 4 starts LoginActivity without finishing this screen.
            Logger.e(TAG, "SplashActivity.showNextPage() unknown running status:$status")
            playFirstRunAnim()
        }
    }

    private fun playFirstRunAnim() {
        val intent = Intent(this, LoginActivity::class.java)
        startActivity(intent)
    }

    private fun unzipRegionDB() {
        Logger.i("", "Check region database")
        RegionHelper.reloadData(applicationContext)

    }

    private fun startActivitySaved(intent: Intent?) {
        startActivity(intent)
        // When this activity is not the task root and the device and firmware checks match, the
        // same intent is started a second time.
        if (!isTaskRoot && DeviceUtil.isHuawei && "EmotionUI_2.3" == DeviceUtil.emuiVersion) {
            startActivity(intent)
        }
    }

    /**
     * 修复华为输入法mLastSrvView泄漏问题
     */
    private fun fixHUAWEILeak() {
        if (!DeviceUtil.isHuawei) return
        // If the system service is missing, the method returns. Otherwise mLastSrvView is set to
        // null by reflection, and a missing field throws into the catch below, which only prints
        // the trace.
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager? ?: return
        try {
            val declaredField: Field? = inputMethodManager.javaClass.getDeclaredField("mLastSrvView")
            declaredField?.isAccessible = true
            declaredField?.set(inputMethodManager, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun isShortcutNeeded(context: Context): Boolean {
        val channel = NetHelper.getRawChannel(context.applicationContext)
        // A raw channel ending in nosc returns false and skips the shortcut check; an empty
        // channel returns true.
        return TextUtils.isEmpty(channel) || !channel.endsWith(SUFFIX_NO_SHORTCUT)
    }

    companion object {
        const val EXTRA_DIAL_ACTION = "ExtraDialAction"
        const val EXTRA_SHARE_CONTENT = "ExtraShareContent"
        const val EXTRA_DIAL_FLAG = "ExtraDialFlag"


        const val KEY_RUNNING_STATE = "key_running_state"
        /**
         * Milliseconds, so the watchdog fires 10 seconds after onCreate.
         */
        private const val WATCHDOG_INTERVAL = 10000L

        private const val ACTION_EXTRA_APP_OPEN = "sg.bigo.talriria.EXTRA_APP_OPEN"
        private const val KEY_EXTRA_APP_OPEN_TO = "key_to"
        private const val TO_DEFAULT = 0
        private const val TO_GAIN_FEE = 2

        private const val SUFFIX_NO_SHORTCUT = "nosc"
        private val TAG = SplashActivity::class.java.getSimpleName()

        private fun checkAndReportUpdateEvent(context: Context) {
            val sharedPreferences =
                context.getSharedPreferences("LaunchConfig", Context.MODE_PRIVATE)

            var packageName = context.getApplicationInfo().packageName
            var versionName: String
            try {
                versionName = context.packageManager.getPackageInfo(
                    packageName,
                    PackageManager.GET_CONFIGURATIONS
                ).versionName
            } catch (ex: PackageManager.NameNotFoundException) {
                ex.printStackTrace()
                return
            }
            val savedVersionName = sharedPreferences.getString(
                "AppVersionName",
                "ConfigFileNotExist"
            )
            // The sentinel default means nothing is stored yet. The current version name is
            // recorded and no update event is sent on a first launch.
            if (TextUtils.equals(savedVersionName, "ConfigFileNotExist")) {
                val editor = sharedPreferences!!.edit()
                editor.putString("AppVersionName", versionName)
                editor.apply()
                return
            }
            // A stored name that differs triggers one AppVersionUpdate report, carrying the old
            // and new names as JSON. The new name is then stored, so the same update is reported
            // only once.
            if (!versionName.equals(savedVersionName)) {
                val eventContent = JSONObject()
                try {
                    eventContent.put("OldVersionName", savedVersionName)
                    eventContent.put("NewVersionName", versionName)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    return
                }

                var editor = sharedPreferences.edit()
                editor.putString("AppVersionName", versionName)
                editor.apply()

                // StatConstants.uid is set by doShowNextPage on the logged-in path; while it is
                // still 0, the uid comes from getUid instead.
                var uid = StatConstants.uid
                if (uid == 0L) {
                    uid = getUid().toLong()
                }
                HiidoController.reportCustomContent(
                    uid,
                    "AppVersionUpdate",
                    eventContent.toString()
                )
            }
        }

        private fun getUid(): Int {
            // Uses ConfigServiceWrapper.getStatus() while the service is bound and the
            // AppConfigHolder config otherwise, so a value is available before binding finishes.
            if (YYGlobals.isBound()) {
                return ConfigServiceWrapper.getStatus()
            } else {
                return AppConfigHolder.current.configResourceImpl.getUid()
            }
        }
    }
}
