/*
 * Shows the launch screen and moves to the next screen once several independent startup steps have
 * finished. onCreate starts the work (InitTask, a bind task, a location request, an init thread
 * and a call-log listener) and posts a watchdog and a fallback runnable on mUIHandler.
 * InitTask.onPostExecute, onYYCreate and onCallLogLoaded each open one gate and call
 * tryToSwitchOther. That method schedules nextPageRunnable once every gate is open, the service is
 * bound and 800 ms have passed, or schedules transitionRunnable for transition launches.
 * showNextPage then routes by running status, and finish removes pending runnables.
 */
package sg.bigo.xhalo.iheima.startup;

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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.yy.hiidostatis.api.HiidoSDK;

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
import sg.bigo.talriria.external.RequestTokenManager;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.FragmentTabs;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.calllog.CallLogManager;
import sg.bigo.xhalo.iheima.contact.ContactDetailActivityExt;
import sg.bigo.talriria.iheima.contact.region.RegionHelper;
import sg.bigo.talriria.iheima.emoji.EmojiHelper;
import sg.bigo.talriria.iheima.login.FillPhoneNumberActivity;
import sg.bigo.xhalo.iheima.login.LoginActivity;
import sg.bigo.talriria.iheima.preferences.AppPreferences;
import sg.bigo.xhalo.iheima.settings.dialbackfee.ShareToGainChargeActivity;
import sg.bigo.talriria.iheima.d.UsagePrefs;
import sg.bigo.xhalo.iheima.util.AreaCodeHelper;
import sg.bigo.xhalo.iheima.util.BindUtil;
import sg.bigo.xhalolib.iheima.util.location.LocationManager;
import sg.bigo.xhalo.permission.PermissionChecker;
import sg.bigo.talriria.promo.ChannelCheck;
import sg.bigo.talriria.promo.CooperPromo;
import sg.bigo.talriria.promo.KuaiyaPromo;
import sg.bigo.xhalolib.iheima.model.CallRecordSummary;
import sg.bigo.xhalolib.iheima.image.YYNormalImageView;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.iheima.util.PhoneNumUtil;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.client.SdkClient;
import sg.bigo.xhalolib.sdk.util.AsyncTask;
import sg.bigo.xhalolib.sdk.util.Logger;
import sg.bigo.xhalolib.sdk.util.NetworkUtil;

public class SplashActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener,CallLogManager.CallLogListener {
    public static final String EXTRA_DIAL_ACTION = "ExtraDialAction";
    public static final String EXTRA_DIAL_FLAG = "ExtraDialFlag";
    public static final String EXTRA_SHARE_CONTENT = "ExtraShareContent";
    private static final int FALLBACK_DELAY_MS = 8000;
    /**
     * Delay before bindTimeoutWatchdog runs; onYYCreate and onDestroy cancel it, so it fires only
     * if onYYCreate has not run within 10 s and the activity is still alive.
     */
    private static final long INIT_TIMEOUT_MS = 10000;
    /**
     * Intent extra that overrides the stored running status in showNextPage; when it is absent, -1
     * is read and AppPreferences is used instead.
     */
    public static final String RUNNING_STATE_KEY = "key_running_state";

    /**
     * Minimum time from onCreate before transitionRunnable may run.
     */
    private static final int TRANSITION_MIN_MS = 1000;
    /**
     * Minimum time from onCreate before nextPageRunnable may run, so the splash stays visible at
     * least this long.
     */
    private static final int MIN_SPLASH_MS = 800;

    /**
     * Background half of startup: copies the pinyin table and looks up the area code for logging.
     * Its completion is one of the gates tryToSwitchOther waits for.
     */
    private class InitTask extends AsyncTask<Void,Void,Void> {
        InitTask() {
        }

        @Override
        public String getTaskName() {
            return "SplashActiviy#InitTask";
        }

        @Override
        public Void doInBackground(Void... voidArr) {
            copyPinyinToFilesDir();
            Logger.debug("mark", "splash#copy pinyin done");
            Logger.debug("mark", "splash#init areaCode:" + PhoneNumUtil.getAreaCode(SplashActivity.this));
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            LogUtil.info("calllog",
                "SplashActivity InitTask onPostExecute mCalllogLoaded? "
                    + SplashActivity.this.calllogLoaded.get() + "  bound ? " + YYGlobals.isBound());
            // Set before calling tryToSwitchOther so that call already sees this gate open.
            initFinished.set(true);
            tryToSwitchOther();
        }
    }

    private ImageView adImageView;
    private View bottomView;
    private LinearLayout bottomLayout;
    private long startTimeMillis;
    private View guideView;
    private ViewStub guideStub;
    private ImageView logoImageView;
    private TextView messageView;
    private View loginOtherView;
    private Button loginOtherButton;
    private View signupOtherView;
    private Button signupButton;
    private Button loginButton;
    private boolean hasPendingFlag;
    private ImageView pageIndicator1, pageIndicator2, pageIndicator3, pageIndicator4;
    private ViewPager pager;
    private Class<EmojiHelper> emojiHelper = EmojiHelper.class;
    private boolean loggedIn = false;
    private boolean shareContent = false;
    private boolean dialFlag = false;
    private final String appOpenAction = "sg.bigo.xhalo.EXTRA_APP_OPEN";
    private final String gotoKey = "key_to";
    private final int defaultGoto = 0;
    private final int shareGoto = 2;
    /**
     * Destination chosen by the key_to extra of an APP_OPEN launch: shareGoto (2) opens the share
     * page and any other value opens the main tabs. It survives recreation through the saved-state
     * methods.
     */
    private int gotoTarget = 0;

    /**
     * Gates read by tryToSwitchOther. switching is set when the next page is posted and nothing
     * here clears it, so navigation is scheduled at most once.
     */
    private AtomicBoolean initFinished = new AtomicBoolean(false);
    private AtomicBoolean switching = new AtomicBoolean(false);
    AtomicBoolean calllogLoaded = new AtomicBoolean(false);

    /**
     * True when the activity is launched with the transition action; tryToSwitchOther clears it
     * when it schedules transitionRunnable.
     */
    private boolean needTransition = false;

    private Runnable nextPageRunnable = new NextPageRunnable(this);
    private Runnable transitionRunnable = new TransitionRunnable(this);
    private Runnable bindTimeoutWatchdog = new BindTimeoutWatchdog(this);
    private Runnable fallbackRunnable = new SplashStartRunnable(this);

    private BroadcastReceiver tokenReceiver = new TokenRequestReceiver(this);
    /**
     * Static flag set at the end of onCreate and exposed by isCreated; nothing in this class sets
     * it back to false.
     */
    private static boolean created = false;

    public SplashActivity() {
    }

    @Override
    public void finish() {
        // Removing the listener and the queued runnables stops a late call-log callback or a
        // delayed post from navigating after this screen has finished; bindTimeoutWatchdog is
        // cancelled only in onDestroy.
        CallLogManager.getInstance().removeListener(this);
        mUIHandler.removeCallbacks(fallbackRunnable);
        mUIHandler.removeCallbacks(nextPageRunnable);
        mUIHandler.removeCallbacks(transitionRunnable);
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(tokenReceiver);
        mUIHandler.removeCallbacks(bindTimeoutWatchdog);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.info("mark", "SplashActivity#onCreate(),taskId:" + getTaskId());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sg.bigo.talriria.ACTION_REQUEST_TOKEN");
        registerReceiver(tokenReceiver, intentFilter);
        // An APP_OPEN launch reads its target from key_to; any other launch turns on the
        // transition path only when its action is the transition action.
        if (getIntent() == null || !"sg.bigo.xhalo.EXTRA_APP_OPEN".equals(getIntent().getAction())) {
            if (getIntent() != null && "sg.bigo.xhalo.activity.transition".equals(getIntent().getAction())) {
                needTransition = true;
            }
        } else {
            gotoTarget = getIntent().getIntExtra("key_to", defaultGoto);
        }
        Logger.info("mark", "SplashActivity#onCreate(),getAction:" + getIntent().getAction());

        AppsFlyerLib.sendTracking(getApplicationContext());

        // Runs before the layout is set; it only compares the installed app version with the
        // recorded one and records it.
        checkAppVersion();
        setContentView(R.layout.talriria_layout_splash);
        YYNormalImageView bottomIconView = (YYNormalImageView) findViewById(R.id.splash_cooper_logo);
        // The bottom icon is visible only on the Kuaiya channel; setupCooperLogo may still set an
        // image on it but leaves its visibility unchanged.
        if (KuaiyaPromo.channelKuaiya.equals(AppConfig.getChannel(this))) {
            bottomIconView.setDefaultImageResId(R.drawable.talriria_splash_bottom_icon_kuaiya);
        } else {
            bottomIconView.setVisibility(View.GONE);
        }
        setupCooperLogo(bottomIconView);
        this.logoImageView = (ImageView) findViewById(R.id.iv_logo);
        this.guideStub = (ViewStub) findViewById(R.id.vs_start_guide);
        this.bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        this.startTimeMillis = SystemClock.uptimeMillis();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // A pending kick flag picks the toast text: 28 and 30 have their own messages, while 18 or
        // any other value keeps the kickoff message. The toast is skipped when come_from is 1. The
        // flag is then cleared and the running status set to 3, so showNextPage later takes the
        // LoginActivity branch unless the intent overrides it.
        if (SdkClient.hasKickFlag(this)) {
            int msgResId = R.string.talriria_kickoff_msg;
            switch (SdkClient.readKickFlag(this)) {
                case 18:
                    msgResId = R.string.talriria_kickoff_msg;
                    break;
                case 28:
                    msgResId = R.string.talriria_need_relogin;
                    break;
                case 30:
                    msgResId = R.string.talriria_phone_unbind_msg;
                    break;
            }
            if (getIntent() == null || getIntent().getIntExtra("come_from", 0) != 1) {
                Toast.makeText(this, msgResId, Toast.LENGTH_SHORT).show();
            }
            SdkClient.clearKickFlag(this);
            AppPreferences.setRunningStatus(this, 3);
        }
        // Both timers are cleaned up elsewhere: the watchdog by onYYCreate or onDestroy, and the
        // fallback by finish.
        mUIHandler.postDelayed(bindTimeoutWatchdog, INIT_TIMEOUT_MS);
        mUIHandler.postDelayed(fallbackRunnable, 8000);
        new InitTask().execute(new Void[0]);
        if (ChannelCheck.isChannelAllowed(this)) {
            // The bind task runs only on channels that ChannelCheck allows.
            new BindUtil.BindTask(this).execute(new Void[0]);
        }

        LocationManager.getInstance().requestLocation(new SplashResultListener(this));

        (new Thread(new SplashInitRunnable(this)))
                .start();

        // When the application reports the call state as idle, the call-log gate starts open;
        // otherwise it waits for onCallLogLoaded, or for onYYCreate to find no login.
        if (((MyApplication) getApplication()).isCallIdle()) {
            calllogLoaded.set(true);
        }
        // Registered here and removed in finish.
        CallLogManager.getInstance().addListener((CallLogManager.CallLogListener) this);

        created = true;
        Logger.info("lorlator-app", "ref emojiHelper in splash:" + emojiHelper);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean handled = true;
        // Only a first, non-repeated Back press is handled here: it finishes the splash and
        // returns true. All other keys and repeats go to super.
        if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        finish();
        return handled;
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        boolean isLogined = false;
        // The share and dial flags come from the launch intent and are consumed by showNextPage.
        this.shareContent = getIntent().getBooleanExtra("ExtraShareContent", false);
        this.dialFlag = getIntent().getBooleanExtra("ExtraDialFlag", false);
        // Reaching onYYCreate cancels the 10 s watchdog.
        mUIHandler.removeCallbacks(bindTimeoutWatchdog);
        // If the service is unbound, isLoggedIn throws and isLogined stays false, so the user is
        // treated as logged out.
        try {
            isLogined = YYServiceHelper.isLoggedIn();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // A logged-in user still waits for the call log. Otherwise the call-log gate opens here,
        // so the next page does not wait for onCallLogLoaded.
        if (isLogined) {
            LogUtil.info("calllog", "SplashActivity onYYCreate isLogined = " + isLogined);
            PermissionChecker.prepare();
            this.loggedIn = true;
        } else {
            calllogLoaded.set(true);
        }
        tryToSwitchOther();
    }

    /**
     * Can be called many times; each call re-checks every condition and does nothing once the
     * activity is finished.
     */
    final void tryToSwitchOther() {
        LogUtil.info("calllog",
            " finish ? " + isFinished() + "  SplashActivity tryToSwitchOther mNeedTransition = " + needTransition);
        int uptimeMillis;
        if (!isFinished()) {
            // Transition launches bypass the other gates once the call log is not loading. The
            // flag is cleared so this branch runs once, and transitionRunnable runs at least 1000
            // ms after onCreate; for example, 300 ms elapsed gives a 700 ms delay. While the call
            // log is loading, control falls through to the normal checks.
            if (needTransition && !CallLogManager.getInstance().isLoading()) {
                needTransition = false;
                uptimeMillis = (int) (SystemClock.uptimeMillis() - startTimeMillis);
                if (uptimeMillis >= 1000) {
                    mUIHandler.post(transitionRunnable);
                    return;
                } else {
                    mUIHandler.postDelayed(transitionRunnable, (long) (SplashActivity.TRANSITION_MIN_MS - uptimeMillis));
                    return;
                }
            }
            // All four conditions must hold. Setting switching first makes later calls skip this
            // block. Example: if 500 ms have elapsed, the post is delayed 300 ms to reach the 800
            // ms minimum.
            if (calllogLoaded.get() && initFinished.get() && !switching.get() && YYGlobals.isBound()) {
                switching.set(true);
                uptimeMillis = (int) (SystemClock.uptimeMillis() - startTimeMillis);
                if (uptimeMillis >= SplashActivity.MIN_SPLASH_MS) {
                    mUIHandler.post(nextPageRunnable);
                } else {
                    mUIHandler.postDelayed(nextPageRunnable, (long) (SplashActivity.MIN_SPLASH_MS - uptimeMillis));
                }
                LogUtil.info("calllog", "SplashActivity tryToSwitchOther post runnable");
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Keeps the routing choices across activity recreation; onRestoreInstanceState reads the
        // same keys back.
        if (bundle != null) {
            bundle.putBoolean("mIsShareContent", this.shareContent);
            bundle.putBoolean("mIsDial", this.dialFlag);
            bundle.putInt("mGoto", this.gotoTarget);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        if (bundle != null) {
            this.shareContent = bundle.getBoolean("mIsShareContent", false);
            this.dialFlag = bundle.getBoolean("mIsDial", false);
            this.gotoTarget = bundle.getInt("mGoto", defaultGoto);
        }
    }

    final void showNextPage() {
        LogUtil.info("calllog", "SplashActivity doShowNextPage ");
        // -1 marks the extra as absent, and then the stored running status is used.
        int intExtra = -1;
        if (getIntent() != null) {
            intExtra = getIntent().getIntExtra(RUNNING_STATE_KEY, -1);
        }
        if (intExtra == -1) {
            intExtra = AppPreferences.getRunningStatus(this);
        }
        Intent intent;
        // Statuses 0 to 2 and unknown values open the login page, 3 opens LoginActivity with
        // optional share or dial flags, and 4 leads to the logged-in destinations.
        switch (intExtra) {
            case 0:
            case 1:
            case 2:
                openLoginPage();
                break;
            case 3:
                // Without share or dial a fresh intent is used; with either, the original launch
                // intent is reused, so all its extras go along to LoginActivity.
                intent = new Intent();
                if (this.shareContent) {
                    intent = getIntent();
                    intent.putExtra("ExtraShareContent", true);
                }
                if (this.dialFlag) {
                    intent = getIntent();
                    intent.putExtra("ExtraDialFlag", true);
                }
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case 4:
                try {
                    // The mask keeps the low 32 bits as an unsigned value; for example, a uid of
                    // -1 becomes 4294967295.
                    UsagePrefs.cachedUid = YYServiceHelper.getUid() & 4294967295L;
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
                // A pending token request takes priority over the normal destination.
                if (RequestTokenManager.getInstance().getPendingRequest() != null) {
                    RequestTokenManager.startRequestToken(this);
                    finish();
                } else {
                    CooperPromo.tryAutoBind(this, false, true);
                    // A destination is started only when PermissionChecker.shouldCheck is false or
                    // check(this, 2) returns false; in both cases the splash finishes afterwards.
                    if (!PermissionChecker.shouldCheck(this) || !PermissionChecker.check(this, 2)) {
                        switch (gotoTarget) {
                            case shareGoto /*2*/:
                                startActivitySafely(new Intent(this, ShareToGainChargeActivity.class));
                                break;
                            default:
                                intent = new Intent(this, FragmentTabs.class);
                                Logger.debug("mark",
                                    "SplashActivity.showNextPage() to open FragmentTabs, taskId:" + getTaskId());
                                // from_splash carries whether onYYCreate found a logged-in user.
                                intent.putExtra("tab", "rooms");
                                intent.putExtra("from_splash", this.loggedIn);
                                startActivitySafely(intent);
                                break;
                        }
                    }
                    finish();
                }
                break;
            default:
                Logger.error("mark", "SplashActivity.showNextPage() unknown running status:" + intExtra);
                openLoginPage();
                break;
        }
    }

    private void openLoginPage() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onClick(View view) {
        // Both signup buttons open phone entry with extra_operation 1, and both login buttons open
        // LoginActivity; the splash is not finished in these cases.
        if (view.getId() == R.id.btn_signup) {
            Intent intent = new Intent(this, FillPhoneNumberActivity.class);
            intent.putExtra("extra_operation", 1);
            startActivity(intent);
        } else if (view.getId() == R.id.btn_login) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (view.getId() == R.id.btn_signup_other) {
            Intent intent2 = new Intent(this, FillPhoneNumberActivity.class);
            intent2.putExtra("extra_operation", 1);
            startActivity(intent2);
        } else if (view.getId() == R.id.btn_login_other) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    final void checkRegionDatabase() {
        Logger.debug("", "Check region database");
        RegionHelper.reloadData(getApplicationContext());
    }

    final void checkTelAreaCodeDatabase() {
        Logger.debug("", "Check telAreaCode database");
        // A failed check is only logged, and startup continues either way.
        if (!AreaCodeHelper.checkDatabase(getApplicationContext())) {
            Logger.error("", "Unzip telAreaCode database failed!!!");
        } else {
            Logger.debug("", "telAreaCode database exist");
        }
    }

    @Override
    public void onCallLogLoaded(List<CallRecordSummary> list) {
        LogUtil.info("calllog", "SplashActivity onCallLogLoaded initFinish?" + initFinished.get());
        calllogLoaded.set(true);
        tryToSwitchOther();
    }

    @Override
    public void onCallLogNeedRefresh(int i) {
    }

    /**
     * Records the installed version name in LaunchConfig and reports changes. On first launch the
     * sentinel ConfigFileNotExist comes back, so the current name is just stored. When a different
     * name is stored, the old and new names go into a JSON object, the new name is stored and an
     * AppVersionUpdate event is sent with UsagePrefs.cachedUid. If building the JSON fails,
     * nothing is stored, so the comparison repeats next launch.
     */
    private void checkAppVersion() {
        SharedPreferences sharedPreferences = getSharedPreferences("LaunchConfig", MODE_PRIVATE);
        String str = getApplicationInfo().packageName;
        try {
            str = getPackageManager().getPackageInfo(str, PackageManager.GET_CONFIGURATIONS).versionName;
            String string = sharedPreferences.getString("AppVersionName", "ConfigFileNotExist");
            if (string.equals("ConfigFileNotExist")) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("AppVersionName", str);
                edit.apply();
            } else if (!str.equals(string)) {
                JSONObject jSONObject = new JSONObject();
                try {
                    jSONObject.put("OldVersionName", string);
                    jSONObject.put("NewVersionName", str);
                    SharedPreferences.Editor edit2 = sharedPreferences.edit();
                    edit2.putString("AppVersionName", str);
                    edit2.apply();
                    HiidoSDK.instance().reportCustomContent(UsagePrefs.cachedUid, "AppVersionUpdate", jSONObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Starts the intent, then starts it a second time when this activity is not the task root and
     * the emui build property reads EmotionUI_2.3.
     */
    private void startActivitySafely(Intent intent) {
        startActivity(intent);
        if (!isTaskRoot() && "EmotionUI_2.3".equals(NetworkUtil.getSystemProperty(getApplicationContext(), "ro.build.version.emui"))) {
            startActivity(intent);
        }
    }

    /**
     * Copies the raw pinyin table to pinyin.txt in filesDir once; if that file already exists, it
     * returns at once. Bytes stream through a 10240-byte buffer. Errors are only logged, and the
     * finally block closes any stream still open.
     */
    private void copyPinyinToFilesDir() {
        File filesDir = getFilesDir();
        File cacheDir = getCacheDir();
        // If either directory is missing, the copy is skipped; the next launch's InitTask tries
        // again because the target file still does not exist.
        if (filesDir == null || cacheDir == null) {
            Logger.warn("mark", "copyPinyins2FilesDir but filesDir == null");
            return;
        }
        InputStream openRawResource = null;
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(filesDir.getAbsolutePath() + File.separator + "pinyin.txt");
            if (file.exists()) {
                return;
            }
            // Copy into the cache dir first and move it over once complete
            File file2 = new File(cacheDir.getAbsolutePath() + File.separator + "pinyin.txt");
            fileOutputStream = new FileOutputStream(file2);
            openRawResource = getResources().openRawResource(R.raw.unicode_to_hanyu_pinyin);
            byte[] bArr = new byte[10240];
            while (true) {
                int read = openRawResource.read(bArr, 0, bArr.length);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
            }
            // Closing before the rename makes sure all bytes are flushed to the cache file before
            // it is moved into place.
            openRawResource.close();
            fileOutputStream.close();
            file2.renameTo(file);
        } catch (FileNotFoundException e) {
            Logger.error("mark", e.getMessage());
        } catch (IOException e) {
            Logger.error("mark", e.getMessage());
        } catch (Resources.NotFoundException e) {
            Logger.error("mark", e.getMessage());
        } finally {
            try {
                if (openRawResource != null) {
                    openRawResource.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                Logger.error("mark", e.getMessage());
            }
        }
    }

    /**
     * For a device brand matching CooperPromo's rule, sets the brand icon as the default and error
     * image and loads the image URL given by getLabelForBrand; other brands leave the view
     * untouched.
     */
    private void setupCooperLogo(YYNormalImageView iconView) {
        String brand = Build.BRAND;
        if (CooperPromo.matchesRule(brand)) {
            int iconRes = CooperPromo.getIconForBrand(brand);
            iconView.setDefaultImageResId(iconRes);
            iconView.setErrorImageResId(iconRes);
            iconView.setImageUrl(CooperPromo.getLabelForBrand(brand));
        }
    }

    public static boolean isCreated() {
        return created;
    }

    /**
     * Forwards to ContactDetailActivityExt with all launch extras, finishes and returns true; both
     * next-page runnables call this first and skip their own navigation when it returns true.
     */
    final boolean handleContactDetail() {
        boolean fromContactDetail = ContactDetailActivityExt.isFromContactDetail(getIntent());
        LogUtil.info("SplashActivity", "mRunnable fromContactDetail=" + fromContactDetail);
        if (fromContactDetail) {
            Intent intent = new Intent(this, ContactDetailActivityExt.class);
            intent.putExtras(getIntent().getExtras());
            startActivity(intent);
            finish();
        }
        return fromContactDetail;
    }
}
