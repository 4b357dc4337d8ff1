/*
 * Splash screen that waits on several independent conditions before moving on: a background
 * InitTask (pinyin file copy and area-code setup), the call-log load reported through
 * CallLogLoader, and the service connection signalled by onYYCreate. Each of these paths ends in
 * tryToSwitchOther, which posts the switch runnable once all flags are set and at least 800 ms
 * have passed since onCreate; switchStarted keeps that to a single post. doShowNextPage routes by
 * a running state taken from the intent or PayOrderStore to login, the main tabs, a charge page,
 * an external request or an upgrade prompt. Timed runnables posted in onCreate are cancelled in
 * finish, onYYCreate and onDestroy.
 */
package com.yy.iheima.startup;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.MyApplication;
import com.yy.iheima.calllog.CallLogLoader;
import com.yy.iheima.calllog.PcsResponseListener;
import sg.bigo.xhalo.iheima.contact.ContactDetailActivityExt;
import com.yy.iheima.contact.region.PhoneRegionLookup;
import com.yy.iheima.stat.HiidoConstants;
import sg.bigo.xhalolib.iheima.image.YYNormalImageView;
import com.yy.iheima.ipcoutlets.IpcConfigOutlet;
import com.yy.iheima.store.PayOrderStore;
import sg.bigo.talriria.iheima.login.FillPhoneNumberActivity;
import sg.bigo.xhalo.iheima.login.LoginActivity;
import sg.bigo.xhalolib.iheima.outlets.AccountOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.outlets.ServiceStatus;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import com.yy.iheima.util.AppLog;
import com.yy.iheima.util.TaskUtils;
import com.yy.iheima.util.TelAreaCodeDbUtil;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import com.yy.sdk.account.ReloginChecker;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import com.yy.sdk.util.Checks;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.external.ExternalLaunchManager;
import sg.bigo.xhalo.helper.BrandHelper;
import sg.bigo.xhalo.helper.ChannelConstants;
import sg.bigo.xhalo.helper.FgTaskHelper;
import sg.bigo.xhalo.upgrade.UpgradeChecker;

public class SplashActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener,
        CallLogLoader.OnCallLogLoadListener {
    /**
     * Key in the "LaunchConfig" preferences that holds the version name seen on the previous
     * launch; CONFIG_FILE_NOT_EXIST_VALUE is the fallback read back when nothing is stored, which
     * marks a first launch.
     */
    public static final String APP_VERSION_NAME_KEY = "AppVersionName";
    private static final String APP_VERSION_STAT_EVENT_ID = "AppVersionUpdate";
    public static final String CONFIG_FILE_NOT_EXIST_VALUE = "ConfigFileNotExist";
    /**
     * Intent extra flags read in onYYCreate and put back on the intent passed to LoginActivity by
     * doShowNextPage when set.
     */
    public static final String EXTRA_START_DIALING = "ExtraDialFlag";
    public static final String EXTRA_START_SHARE_CONTENT = "ExtraShareContent";
    public static final String NEW_APP_VERSION_NAME_KEY = "NewVersionName";
    public static final String OLD_APP_VERSION_NAME_KEY = "OldVersionName";
    /**
     * Process-wide flag set at the end of any instance's onCreate and exposed through
     * isInitialized; nothing in this class clears it.
     */
    private static boolean initialized = false;
    /**
     * Uptime at onCreate, the baseline for the minimum splash duration computed in
     * tryToSwitchOther.
     */
    private long startTime;
    private ImageView firstIndicator;
    private ImageView fourthIndicator;
    private ImageView fifthIndicator;
    private ViewStub guideStub;
    private ImageView logoView;
    private LinearLayout mBottomLayout;
    private boolean isLoggedIn = false;
    private ImageView secondIndicator;
    private boolean shareContent = false;
    private boolean dialFromIntent = false;
    private final String openAppAction = "sg.bigo.xhalo.EXTRA_APP_OPEN";
    private final String gotoExtraKey = "key_to";
    private final int gotoNone = 0;
    private final int gotoCharge = 2;
    /**
     * Target page from the "key_to" extra of an open-app launch: 2 sends a logged-in user to
     * ShareToGainChargeActivity, any other value to the main tabs. Kept across recreation through
     * the saved instance state.
     */
    private int gotoPage = 0;
    private ImageView thirdIndicator;
    /**
     * Readiness flags checked together by tryToSwitchOther: initFinished is set by InitTask,
     * callLogLoaded by the call-log callback or when no one is logged in, and switchStarted once
     * the switch runnable is posted, so it is posted at most once.
     */
    private AtomicBoolean initFinished = new AtomicBoolean(false);
    private AtomicBoolean switchStarted = new AtomicBoolean(false);
    AtomicBoolean callLogLoaded = new AtomicBoolean(false);
    /**
     * Set when launched with the transition action; tryToSwitchOther then posts the transition
     * runnable instead of the switch runnable, once, after the call log stops loading.
     */
    private boolean needTransition = false;
    /**
     * Runnables posted on the activity handler: finish removes the switch, transition and
     * next-page ones, while the timeout one is removed by onYYCreate or onDestroy.
     */
    private Runnable switchRunnable = new SwitchRunnable(this);
    private Runnable transitionRunnable = new TransitionRunnable(this);
    private Runnable timeoutRunnable = new TimeoutRunnable(this);
    private Runnable showNextPageRunnable = new ShowNextPageRunnable(this);
    private BroadcastReceiver tokenReceiver = new TokenRequestReceiver(this);

    @Override
    public void finish() {
        CallLogLoader.getInstance().removeListener(this);
        this.handler.removeCallbacks(this.showNextPageRunnable);
        this.handler.removeCallbacks(this.switchRunnable);
        this.handler.removeCallbacks(this.transitionRunnable);
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException, so the two must stay paired.
        unregisterReceiver(this.tokenReceiver);
        this.handler.removeCallbacks(this.timeoutRunnable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stays -1 unless the channel is the cooper channel, and -1 hides the cooper logo view
        // instead of setting an image.
        int resId = -1;
        super.onCreate(savedInstanceState);
        Log.d("mark", "SplashActivity#onCreate(),taskId:" + getTaskId());
        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.xhalo.ACTION_REQUEST_TOKEN");
        registerReceiver(this.tokenReceiver, filter);
        // An open-app launch carries the target page in "key_to", while a transition launch
        // instead sets needTransition; at most one of the two applies.
        if (getIntent() != null && "sg.bigo.xhalo.EXTRA_APP_OPEN".equals(getIntent().getAction())) {
            this.gotoPage = getIntent().getIntExtra("key_to", 0);
        } else if (getIntent() != null && "sg.bigo.xhalo.activity.transition".equals(getIntent().getAction())) {
            this.needTransition = true;
        }
        Log.d("mark", "SplashActivity#onCreate(),getAction:" + getIntent().getAction());
        AppsFlyerLib.sendTracking(getApplicationContext());
        checkAppVersion();
        setContentView(R.layout.layout_splash);
        YYNormalImageView iv = (YYNormalImageView) findViewById(R.id.splash_cooper_logo);
        if (ChannelConstants.COOPER_CHANNEL.equals(AppConfig.getChannel(this))) {
            resId = R.drawable.splash_bottom_icon_kuaiya;
        }
        if (resId == -1) {
            iv.setVisibility(8);
        } else {
            iv.setDefaultImageResId(resId);
        }
        applyBrandLogo(iv);
        this.logoView = (ImageView) findViewById(R.id.iv_logo);
        this.guideStub = (ViewStub) findViewById(R.id.vs_start_guide);
        this.mBottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        this.startTime = SystemClock.uptimeMillis();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // For a kicked-off account, reason 30 uses the phone-unbind text and every other reason
        // the kickoff text. The toast is skipped when the launch carries come_from 1. The flag is
        // then cleared and the running state forced to 3, so doShowNextPage routes to
        // LoginActivity.
        if (ReloginChecker.isKickedOff(this)) {
            int msgRes;
            switch (ReloginChecker.getKickOffReason(this)) {
                case 18:
                    msgRes = R.string.kickoff_msg;
                    break;
                case 30:
                    msgRes = R.string.phone_unbind_msg;
                    break;
                default:
                    msgRes = R.string.kickoff_msg;
                    break;
            }
            if (getIntent() == null || getIntent().getIntExtra("come_from", 0) != 1) {
                Toast.makeText(this, msgRes, 0).show();
            }
            ReloginChecker.clearKickOff(this);
            PayOrderStore.setRunningState(this, 3);
        }
        // Two fallbacks: the timeout runnable at 10 s, which onYYCreate cancels once the service
        // is up, and the next-page runnable at 8 s, which finish cancels.
        this.handler.postDelayed(this.timeoutRunnable, 10000L);
        this.handler.postDelayed(this.showNextPageRunnable, 8000L);
        new InitTask().execute(new Void[0]);
        if (FgTaskHelper.shouldRun(this)) {
            new TaskUtils.FgTask(this).execute(new Void[0]);
        }
        LocationManager.getInstance().addCallback(new StartupTaskCallback(this));
        new Thread(new BackgroundInitRunnable(this)).start();
        // Covers the case where the application already loaded the call log before the listener
        // below is registered.
        if (((MyApplication) getApplication()).isCallLogLoaded()) {
            this.callLogLoaded.set(true);
        }
        CallLogLoader.getInstance().addListener((CallLogLoader.OnCallLogLoadListener) this);
        initialized = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of key code 4 finishes the splash; repeats and other keys go
        // to the default handling.
        if (keyCode != 4 || event.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        return true;
    }

    @Override
    protected void onYYCreate() {
        boolean loggedIn = false;
        super.onYYCreate();
        this.shareContent = getIntent().getBooleanExtra(EXTRA_START_SHARE_CONTENT, false);
        this.dialFromIntent = getIntent().getBooleanExtra(EXTRA_START_DIALING, false);
        this.handler.removeCallbacks(this.timeoutRunnable);
        try {
            loggedIn = AccountOutlet.isLoggedIn();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (loggedIn) {
            AppLog.i("calllog", "SplashActivity onYYCreate isLogined = " + loggedIn);
            UpgradeChecker.check();
            this.isLoggedIn = true;
        } else {
            this.callLogLoaded.set(true);
        }
        tryToSwitchOther();
        Resources resources = getResources();
        if (resources != null) {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            if (metrics != null) {
                // The screen size is passed as (short side, long side) whatever the orientation;
                // for example a 1920x1080 landscape display gives setScreenSize(1080, 1920).
                if (metrics.heightPixels > metrics.widthPixels) {
                    IpcConfigOutlet.setScreenSize(metrics.widthPixels, metrics.heightPixels);
                } else {
                    IpcConfigOutlet.setScreenSize(metrics.heightPixels, metrics.widthPixels);
                }
            }
        }
    }

    /**
     * Called from onYYCreate, InitTask completion and the call-log callback; whichever of these
     * comes last finds every condition met and posts the switch. Does nothing once the activity is
     * finished.
     */
    final void tryToSwitchOther() {
        AppLog.i("calllog", " finish ? " + isFinished() + "  SplashActivity tryToSwitchOther mNeedTransition = " + this.needTransition);
        if (isFinished()) {
            return;
        }
        // The transition path waits only for the call log to stop loading and clears
        // needTransition so it runs once. It posts at once after 1000 ms since onCreate, otherwise
        // after 800 ms minus the elapsed time, so 300 ms elapsed gives a 500 ms delay.
        if (this.needTransition && !CallLogLoader.getInstance().isLoading()) {
            this.needTransition = false;
            int delay = (int) (SystemClock.uptimeMillis() - this.startTime);
            if (delay >= 1000) {
                this.handler.post(this.transitionRunnable);
            } else {
                this.handler.postDelayed(this.transitionRunnable, 800 - delay);
            }
        } else if (this.callLogLoaded.get() && this.initFinished.get() && !this.switchStarted.get() && ServiceStatus.isBound()) {
            this.switchStarted.set(true);
            int delay2 = (int) (SystemClock.uptimeMillis() - this.startTime);
            if (delay2 >= 800) {
                this.handler.post(this.switchRunnable);
            } else {
                this.handler.postDelayed(this.switchRunnable, 800 - delay2);
            }
            AppLog.i("calllog", "SplashActivity tryToSwitchOther post runnable");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("mIsShareContent", this.shareContent);
            outState.putBoolean("mIsDial", this.dialFromIntent);
            outState.putInt("mGoto", this.gotoPage);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            this.shareContent = savedInstanceState.getBoolean("mIsShareContent", false);
            this.dialFromIntent = savedInstanceState.getBoolean("mIsDial", false);
            this.gotoPage = savedInstanceState.getInt("mGoto", 0);
        }
    }

    /**
     * The intent's "key_running_state" extra wins, and PayOrderStore is read only when that extra
     * is missing (-1). States 0 to 2 and unknown values open LoginActivity, 3 opens LoginActivity
     * with any share or dial flag, and 4 handles a logged-in launch.
     */
    final void doShowNextPage() {
        AppLog.i("calllog", "SplashActivity doShowNextPage ");
        int run = -1;
        if (getIntent() != null) {
            run = getIntent().getIntExtra("key_running_state", -1);
        }
        if (run == -1) {
            run = PayOrderStore.getRunningState(this);
        }
        switch (run) {
            case 0:
            case 1:
            case 2:
                startLoginActivity();
                return;
            case 3:
                // With a share or dial flag the original launch intent is reused, so its extras go
                // on to LoginActivity; otherwise a blank intent is used. When both flags are set
                // the same intent carries both extras.
                Intent intent = new Intent();
                if (this.shareContent) {
                    intent = getIntent();
                    intent.putExtra(EXTRA_START_SHARE_CONTENT, true);
                }
                if (this.dialFromIntent) {
                    intent = getIntent();
                    intent.putExtra(EXTRA_START_DIALING, true);
                }
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                finish();
                return;
            case 4:
                try {
                    // Masks the uid to its unsigned 32-bit value for statistics, so a uid of -1
                    // becomes 4294967295; if the service is unbound the previous value stays.
                    HiidoConstants.uid = AccountOutlet.getUid() & 0xffffffffL;
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                // Order matters: a pending external launch request comes first, then a required
                // upgrade prompt, and only then the gotoPage target. Each of the first two ends
                // the splash without opening the tabs.
                if (ExternalLaunchManager.getInstance().getPendingRequest() != null) {
                    ExternalLaunchManager.getInstance().handle(this);
                    finish();
                    return;
                }
                BrandHelper.init(this, false, true);
                if (UpgradeChecker.needUpgrade(this) && UpgradeChecker.showUpgrade(this, 2)) {
                    finish();
                    return;
                }
                switch (this.gotoPage) {
                    case 2:
                        startActivitySafely(new Intent(this, ShareToGainChargeActivity.class));
                        break;
                    default:
                        Intent intent2 = new Intent(this, FragmentTabs.class);
                        Log.i("mark", "SplashActivity.showNextPage() to open FragmentTabs, taskId:" + getTaskId());
                        intent2.putExtra("tab", "rooms");
                        intent2.putExtra("from_splash", this.isLoggedIn);
                        startActivitySafely(intent2);
                        break;
                }
                finish();
                return;
            default:
                Log.e("mark", "SplashActivity.showNextPage() unknown running status:" + run);
                startLoginActivity();
                return;
        }
    }

    /**
     * Used for states 0 to 2 and unknown states; the splash is not finished here.
     */
    private void startLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_signup) {
            Intent it = new Intent(this, FillPhoneNumberActivity.class);
            it.putExtra("extra_operation", 1);
            startActivity(it);
        } else if (view.getId() == R.id.btn_login) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (view.getId() == R.id.btn_signup_other) {
            Intent it = new Intent(this, FillPhoneNumberActivity.class);
            it.putExtra("extra_operation", 1);
            startActivity(it);
        } else if (view.getId() == R.id.btn_login_other) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (position % 5) {
            case 0:
                this.firstIndicator.setImageResource(R.drawable.start_guide_page_selected_indicate);
                this.secondIndicator.setImageResource(R.drawable.start_guide_page_unselected_indicate);
                this.thirdIndicator.setImageResource(R.drawable.start_guide_page_unselected_indicate);
                this.fourthIndicator.setImageResource(R.drawable.start_guide_page_unselected_indicate);
                this.fifthIndicator.setImageResource(R.drawable.start_guide_page_unselected_indicate);
                return;
            case 1:
                this.firstIndicator.setImageResource(R.drawable.start_guide_page_unselected_indicate);
                this.secondIndicator.setImageResource(R.drawable.start_guide_page_selected_indicate);
                this.thirdIndicator.setImageResource(R.drawable.start_guide_page_unselected_indicate);
                this.fourthIndicator.setImageResource(R.drawable.start_guide_page_unselected_indicate);
                this.fifthIndicator.setImageResource(R.drawable.start_guide_page_unselected_indicate);
                return;
            case 2:
                this.firstIndicator.setImageResource(R.drawable.start_guide_page_unselected_indicate);
                this.secondIndicator.setImageResource(R.drawable.start_guide_page_unselected_indicate);
                this.thirdIndicator.setImageResource(R.drawable.start_guide_page_selected_indicate);
                this.fourthIndicator.setImageResource(R.drawable.start_guide_page_unselected_indicate);
                this.fifthIndicator.setImageResource(R.drawable.start_guide_page_unselected_indicate);
                return;
            case 3:
                this.firstIndicator.setImageResource(R.drawable.start_guide_page_unselected_indicate);
                this.secondIndicator.setImageResource(R.drawable.start_guide_page_unselected_indicate);
                this.thirdIndicator.setImageResource(R.drawable.start_guide_page_unselected_indicate);
                this.fourthIndicator.setImageResource(R.drawable.start_guide_page_selected_indicate);
                this.fifthIndicator.setImageResource(R.drawable.start_guide_page_unselected_indicate);
                return;
            case 4:
                this.firstIndicator.setImageResource(R.drawable.start_guide_page_unselected_indicate);
                this.secondIndicator.setImageResource(R.drawable.start_guide_page_unselected_indicate);
                this.thirdIndicator.setImageResource(R.drawable.start_guide_page_unselected_indicate);
                this.fourthIndicator.setImageResource(R.drawable.start_guide_page_unselected_indicate);
                this.fifthIndicator.setImageResource(R.drawable.start_guide_page_selected_indicate);
                return;
            default:
                return;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Runs the pinyin copy and area-code setup as a task; completion sets initFinished and retries
     * the switch, so the switch path waits for both to be done.
     */
    private class InitTask extends AsyncTask<Void, Void, Void> {
        private InitTask() {
        }

        @Override
        public String getTaskName() {
            return "SplashActiviy#InitTask";
        }

        @Override
        public Void doInBackground(Void... params) {
            SplashActivity.this.copyPinyinToFilesDir();
            Log.i("mark", "splash#copy pinyin done");
            Log.i("mark", "splash#init areaCode:" + PhoneNumUtil.initAreaCode(SplashActivity.this));
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            AppLog.i("calllog", "SplashActivity InitTask onPostExecute mCalllogLoaded? " + SplashActivity.this.callLogLoaded.get() + "  bound ? " + ServiceStatus.isBound());
            SplashActivity.this.initFinished.set(true);
            SplashActivity.this.tryToSwitchOther();
        }
    }

    /**
     * Delegates the region lookup database check to PhoneRegionLookup with the application
     * context.
     */
    final void checkRegionDatabase() {
        Log.i("", "Check region database");
        PhoneRegionLookup.checkDatabase(getApplicationContext());
    }

    /**
     * Ensures the area-code database is present; the result is only logged, so a failure does not
     * stop startup.
     */
    final void checkTelAreaCodeDatabase() {
        Log.i("", "Check telAreaCode database");
        if (TelAreaCodeDbUtil.ensureDatabase(getApplicationContext())) {
            Log.i("", "telAreaCode database exist");
        } else {
            Log.e("", "Unzip telAreaCode database failed!!!");
        }
    }

    @Override
    public void onCallLogLoaded(List<PcsResponseListener> pcsList) {
        AppLog.i("calllog", "SplashActivity onCallLogLoaded initFinish?" + this.initFinished.get());
        this.callLogLoaded.set(true);
        tryToSwitchOther();
    }

    @Override
    public void onCallLogStateChanged(int newState) {
    }

    /**
     * Compares the installed version name with the one stored in "LaunchConfig". A first launch
     * only stores it, while a changed name is stored and reported as an AppVersionUpdate event
     * with both names; an unchanged name does nothing. For stored x and installed y the payload is
     * {"OldVersionName":"x","NewVersionName":"y"}.
     */
    private void checkAppVersion() {
        SharedPreferences launchSp = getSharedPreferences("LaunchConfig", 0);
        String pkgName = getApplicationInfo().packageName;
        String appVersionName;
        try {
            appVersionName = getPackageManager().getPackageInfo(pkgName, 16384).versionName;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            return;
        }
        String lastAppVersionName = launchSp.getString(APP_VERSION_NAME_KEY, CONFIG_FILE_NOT_EXIST_VALUE);
        SharedPreferences.Editor editor;
        if (lastAppVersionName.equals(CONFIG_FILE_NOT_EXIST_VALUE)) {
            editor = launchSp.edit();
            editor.putString(APP_VERSION_NAME_KEY, appVersionName);
            editor.apply();
            return;
        } else if (!appVersionName.equals(lastAppVersionName)) {
            JSONObject appVersionOpJson = new JSONObject();
            try {
                appVersionOpJson.put(OLD_APP_VERSION_NAME_KEY, lastAppVersionName);
                appVersionOpJson.put(NEW_APP_VERSION_NAME_KEY, appVersionName);
            } catch (JSONException e) {
                // Returning before the editor keeps the old name stored, so the change is detected
                // again on the next launch.
                e.printStackTrace();
                return;
            }
            editor = launchSp.edit();
            editor.putString(APP_VERSION_NAME_KEY, appVersionName);
            editor.apply();
            HiidoSDK.instance().reportCustomContent(HiidoConstants.uid, APP_VERSION_STAT_EVENT_ID, appVersionOpJson.toString());
            return;
        } else {
            return;
        }
    }

    private void startActivitySafely(Intent intent) {
        startActivity(intent);
        // Started a second time on EMUI 2.3 when this activity is not the task root.
        if (!isTaskRoot() && "EmotionUI_2.3".equals(Checks.getSystemProperty(getApplicationContext(), "ro.build.version.emui"))) {
            startActivity(intent);
        }
    }

    /**
     * Copies the raw pinyin resource into files/pinyin.txt once. Errors are only logged, and the
     * rename is skipped on those paths, so the target stays absent and the next launch tries
     * again.
     */
    private void copyPinyinToFilesDir() {
        File filesDir = getFilesDir();
        File cacheDir = getCacheDir();
        if (filesDir == null || cacheDir == null) {
            Log.w("mark", "copyPinyins2FilesDir but filesDir == null");
            return;
        }
        InputStream pinyinRawStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            File pinyinFile = new File(filesDir.getAbsolutePath() + File.separator + "pinyin.txt");
            if (pinyinFile.exists()) {
                return;
            }
            // Copied into the cache dir first and moved once complete.
            File pinyinFileCache = new File(cacheDir.getAbsolutePath() + File.separator + "pinyin.txt");
            fileOutputStream = new FileOutputStream(pinyinFileCache);
            pinyinRawStream = getResources().openRawResource(com.yy.iheima.R.raw.unicode_to_hanyu_pinyin);
            // Copies in 10 KB chunks, writing only the n bytes each read returned.
            byte[] buffer = new byte[10240];
            while (true) {
                int n = pinyinRawStream.read(buffer, 0, buffer.length);
                if (n == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, n);
            }
            pinyinRawStream.close();
            fileOutputStream.close();
            pinyinFileCache.renameTo(pinyinFile);
        } catch (FileNotFoundException e) {
            Log.e("mark", e.getMessage());
        } catch (IOException e) {
            Log.e("mark", e.getMessage());
        } catch (Resources.NotFoundException e3) {
            Log.e("mark", e3.getMessage());
        } finally {
            // Closes again in finally to cover the exception paths; on success both streams were
            // already closed above.
            try {
                if (pinyinRawStream != null) {
                    pinyinRawStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e4) {
                Log.e("mark", e4.getMessage());
            }
        }
    }

    private void applyBrandLogo(YYNormalImageView icon) {
        // For brands BrandHelper knows, the bundled brand logo is set as both default and error
        // image, so a failed load of the brand logo URL still shows it; other brands keep the
        // layout's image.
        String brand = Build.BRAND;
        if (BrandHelper.hasBrandLogo(brand)) {
            int logoResId = BrandHelper.getBrandLogoResId(brand);
            icon.setDefaultImageResId(logoResId);
            icon.setErrorImageResId(logoResId);
            icon.setImageUrl(BrandHelper.getBrandLogoUrl(brand));
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Returns true after forwarding the launch intent's extras to ContactDetailActivityExt and
     * finishing, so the caller can stop its own navigation; otherwise it returns false and does
     * nothing.
     */
    final boolean handleContactDetail() {
        boolean isFromContactDetail = ContactDetailActivityExt.isFromContactDetail(getIntent());
        AppLog.i("SplashActivity", "mRunnable fromContactDetail=" + isFromContactDetail);
        if (isFromContactDetail) {
            Intent startIt = new Intent(this, ContactDetailActivityExt.class);
            startIt.putExtras(getIntent().getExtras());
            startActivity(startIt);
            finish();
        }
        return isFromContactDetail;
    }
}
