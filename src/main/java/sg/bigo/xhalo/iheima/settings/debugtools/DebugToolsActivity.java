/*
 * Screen of developer switches: onCreate loads the layout, sends every button to the single
 * onClick dispatcher and shows the current server target read from DeveloperModeManager. Choosing
 * the inner, formal or custom server writes the new target through DeveloperModeManager and
 * ContactSyncOutlet. It then wipes the app's local data with clearCache, sends SDK command 28,
 * broadcasts the KICKOFF action and closes the screen. mHost and mPort are read once in onCreate
 * and later compared against edited values. onYYCreate fills the channel field, and changeChannel
 * saves it into the developer preferences editor.
 */
package sg.bigo.xhalo.iheima.settings.debugtools;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.tencent.smtt.sdk.QbSdk;

import java.io.File;

import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.ipcoutlets.ContactSyncOutlet;
import sg.bigo.talriria.iheima.settings.WebPageActivity;
import sg.bigo.xhalo.web.webcomponent.WebPageLauncher;
import sg.bigo.xhalolib.iheima.outlets.YYGlobals;
import sg.bigo.xhalolib.iheima.util.StringUtils;
import sg.bigo.xhalolib.sdk.client.SdkClient;
import sg.bigo.xhalolib.sdk.config.AppConfig;
import sg.bigo.xhalolib.sdk.module.developer.DeveloperModeManager;

/**
 * Activity for testing.
 */
public class DebugToolsActivity extends BaseActivity implements View.OnClickListener {

    private Button mBtnChangeChannel;
    private Button mButtonFormal;
    private Button mButtonInner;
    private Button mButtonTestDeepLink;
    private Button mButtonTestWebView;
    private EditText mEditTextChannel;
    private EditText mEditTextHost;
    private EditText mEditTextPort;
    private Switch mEnableTestReleaseUpdate;
    /**
     * Loaded once in onCreate and never refreshed. onClick compares edits against them, which
     * holds because each path that switches servers finishes the activity.
     */
    private String mHost;
    private int mPort;
    private TextView mTvServer;

    private final String DEEP_LINK_TEST_URL = "http://deeplink-test.example/assets/deeplink/deeplink.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug_tools);
        mEnableTestReleaseUpdate = (Switch) findViewById(R.id.enable_test_release_update);
        // The stored state is applied before the listener is attached, so this initial setChecked
        // does not write the preference back or show a toast.
        mEnableTestReleaseUpdate.setChecked(DeveloperModeManager.getInstance().isTestReleaseUpdateEnabled());
        mEnableTestReleaseUpdate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Writes only when the toggle differs from the stored value, so an event that
                // repeats the current state causes no commit and no toast.
                if (DeveloperModeManager.getInstance().isTestReleaseUpdateEnabled() != isChecked) {
                    DeveloperModeManager manager = DeveloperModeManager.getInstance();
                    manager.editor.putBoolean("test_release_update", isChecked);
                    manager.editor.commit();
                    if (isChecked) {
                        ToastUtil.showToast("已经打开检测正式版更新开关", 1);
                    } else {
                        ToastUtil.showToast("已经关闭检测检测正式版更新开关，只能检测内侧更新", 1);
                    }
                }
            }
        });
        mTvServer = (TextView) findViewById(R.id.tv_server);
        mEditTextHost = (EditText) findViewById(R.id.et_host);
        mEditTextPort = (EditText) findViewById(R.id.et_port);
        mButtonInner = (Button) findViewById(R.id.btn_inner);
        mButtonInner.setOnClickListener(this);
        mButtonFormal = (Button) findViewById(R.id.btn_formal);
        mButtonFormal.setOnClickListener(this);
        mButtonTestDeepLink = (Button) findViewById(R.id.btn_goto_test_deeplink);
        mButtonTestDeepLink.setOnClickListener(this);
        mButtonTestWebView = (Button) findViewById(R.id.btn_goto_test_webview);
        mButtonTestWebView.setOnClickListener(this);
        findViewById(R.id.btn_goto_test_x5).setOnClickListener(this);
        ((Button) findViewById(R.id.btn_goto_test_x5)).setText("可使用腾讯x5内核版本" + QbSdk.getTbsVersion(this));
        findViewById(R.id.but_change_formal_server).setOnClickListener(this);
        mHost = DeveloperModeManager.getInstance().getTestEnvIp();
        mPort = DeveloperModeManager.getInstance().getTestEnvPort();
        // In test mode the label shows the stored host and port, or is blanked when no host is
        // stored; outside test mode it shows a fixed notice.
        if (DeveloperModeManager.getInstance().isUseTestEnv(YYGlobals.enabled)) {
            if (TextUtils.isEmpty(mHost)) {
                mTvServer.setText("");
            } else {
                mTvServer.setText("" + mHost + "" + mPort);
            }
        } else {
            mTvServer.setText("当前处于外网环境");
        }

        mEditTextChannel = (EditText) findViewById(R.id.et_channel);
        mBtnChangeChannel = (Button) findViewById(R.id.btn_changeChannel);
        mBtnChangeChannel.setOnClickListener(this);
    }

    @Override
    public void onYYCreate() {
        // Requires mEditTextChannel, which onCreate binds.
        refreshChannelEditText();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_changeChannel:
                changeChannel();
                break;

            case R.id.btn_formal:
                // Leaving test mode acts only when test mode is on. The steps mirror the inner
                // path, with the flag cleared and an empty host with port 0 sent to
                // ContactSyncOutlet.
                if (DeveloperModeManager.getInstance().isUseTestEnv(YYGlobals.enabled)) {
                    ToastUtil.showToast("", 0);
                    DeveloperModeManager.getInstance().setDebugEnvironment(false);
                    ContactSyncOutlet.setDebugServer(false, "", 0);
                    clearCache();
                    SdkClient.sendCommand(this, 28);
                    sendBroadcast(new Intent("sg.bigo.xhalo.action.KICKOFF"));
                    finish();
                    return;
                } else {
                    ToastUtil.showToast("目前已经是外网环境", 0);
                    return;
                }
            case R.id.btn_goto_test_deeplink:
                Intent intent_deeplink = new Intent(this, WebPageActivity.class);
                intent_deeplink.putExtra("tutorial_url", DEEP_LINK_TEST_URL);
                intent_deeplink.putExtra("tutorial_title", "deep link 测试");
                startActivity(intent_deeplink);
                return;

            case R.id.btn_goto_test_webview:
                WebPageLauncher.launch(this, "https://h5-test.example/live/demo/demo-api/", "", true);
                return;

            case R.id.btn_goto_test_x5:
                WebPageLauncher.launch(this, "http://soft.imtt.qq.com/browser/tes/feedback.html", "", true);
                return;

            case R.id.btn_inner:
                // Counts as already inner only when test mode is on and no custom host is stored.
                // A stored custom host lets this button reset to the empty host and port 1001.
                if (DeveloperModeManager.getInstance().isUseTestEnv(YYGlobals.enabled)
                        && ("".equalsIgnoreCase(mHost) || TextUtils.isEmpty(mHost))) {
                    ToastUtil.showToast("目前已经是内测环境", 0);
                    return;
                }
                DeveloperModeManager.getInstance().setDebugEnvironment(true);
                DeveloperModeManager.getInstance().setHost("");
                DeveloperModeManager.getInstance().setPort(1001);
                ToastUtil.showToast("", 0);
                ContactSyncOutlet.setDebugServer(true, "", 1001);
                clearCache();
                SdkClient.sendCommand(this, 28);
                sendBroadcast(new Intent("sg.bigo.xhalo.action.KICKOFF"));
                finish();
                return;

            case R.id.but_change_formal_server:
                // Validation stops at the first problem, each with its own toast: an empty host,
                // then an empty port, then a port that is not an integer.
                String host = mEditTextHost.getText().toString();
                String port = mEditTextPort.getText().toString();
                int editPort;
                if (TextUtils.isEmpty(host)) {
                    ToastUtil.showToast("IP地址不能为空", 0);
                    return;
                }
                if (TextUtils.isEmpty(port)) {
                    ToastUtil.showToast("端口不能为空", 0);
                    return;
                }
                try {
                    // The port is trimmed before parsing, so " 8080 " becomes 8080.
                    editPort = Integer.parseInt(port.trim());
                } catch (NumberFormatException e) {
                    ToastUtil.showToast("端口只能是数字", 0);
                    return;
                }
                // Changes apply only if the port or the host differs from the values loaded in
                // onCreate. For example, a new host with the stored port still counts as a change,
                // while identical entries return with no feedback.
                if (editPort != mPort || !host.equals(mHost)) {
                    DeveloperModeManager.getInstance().setDebugEnvironment(true);
                    DeveloperModeManager.getInstance().setPort(editPort);
                    DeveloperModeManager.getInstance().setHost(host.trim());
                    clearCache();
                    SdkClient.sendCommand(this, 28);
                    ContactSyncOutlet.setDebugServer(true, host.trim(), editPort);
                    sendBroadcast(new Intent("sg.bigo.xhalo.action.KICKOFF"));
                    ToastUtil.showToast("请手动杀死进程，然后重启。", 0);
                    finish();
                    return;
                }
                return;
            default:
                break;
        }
    }

    private void changeChannel() {
        String channel = mEditTextChannel.getText().toString();
        // An empty channel is rejected with a toast, and nothing is saved.
        if (StringUtils.isEmpty(channel)) {
            ToastUtil.showToast("渠道号不能为空", 1);
            return;
        }
        DeveloperModeManager manager = DeveloperModeManager.getInstance();
        manager.editor.putString("test_channel", channel);
        manager.editor.commit();
        // The field is re-read from AppConfig after the save, and the toast asks for a restart
        // before the new channel takes effect.
        refreshChannelEditText();
        ToastUtil.showToast("设置成功，请停止程序后重新运行以便应用新更改", 1);
    }

    /**
     * 清理缓存数据
     */
    private void clearCache() {
        try {
            // The app's data directory is taken as the parent of its cache directory, so the loop
            // covers every top-level entry under it.
            File filesDir = getCacheDir().getParentFile();
            for (File subFile : filesDir.listFiles()) {
                // Inside shared_prefs, any file whose path contains debug_tools_mode is kept and
                // the shared_prefs directory itself is not removed; every other file there is
                // deleted.
                if (subFile.getAbsolutePath().contains("shared_prefs")) {
                    for (File sharedPerferenceFile : subFile.listFiles()) {
                        if (!sharedPerferenceFile.getAbsolutePath().contains("debug_tools_mode")) {
                            deleteFiles(sharedPerferenceFile);
                        }
                    }
                } else {
                    deleteFiles(subFile);
                }
            }
            // When external storage provides a cache directory, its parent directory is removed
            // whole.
            if (getExternalCacheDir() != null) {
                deleteFiles(getExternalCacheDir().getParentFile());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth-first, removing children before their directory because File.delete does not
     * remove a non-empty directory. A path that is neither a file nor a directory is left alone,
     * and a null listFiles result throws to the caller.
     */
    private void deleteFiles(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            File[] listFiles = file.listFiles();
            for (File listFile : listFiles) {
                deleteFiles(listFile);
            }
            file.delete();
        }
    }

    private void refreshChannelEditText() {
        mEditTextChannel.setText(AppConfig.getChannel(this));
    }
}
