/*
 * Stores a switch's checked state as the memory leak detection setting and starts the
 * application's leak watcher when the switch turns on; turning it off only stores the flag and
 * asks the user to restart.
 */
package sg.bigo.xhalo.iheima.settings.debugtools;

import android.widget.CompoundButton;
import android.widget.Toast;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.sdk.module.debugtools.DebugToolsPrefs;

/**
 * 监听Switch的变化，并开启相关的功能
 */
class MemoryLeakSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final DebugToolsActivity activity;

    MemoryLeakSwitchListener(DebugToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Returns early when the stored flag already matches, so setting the switch to its saved
        // state shows no toast and does not start the watcher again.
        if (DebugToolsPrefs.getInstance(activity).isMemoryLeakEnabled() == isChecked) {
            return;
        }

        DebugToolsPrefs.getInstance(activity).setMemoryLeakEnabled(isChecked);
        // 开始检测内存泄露
        if (isChecked) {
            MyApplication myApp = (MyApplication) activity.getApplicationContext();
            myApp.initLeakWatcher();
            Toast.makeText(activity, "已经打开内存泄露的检测。", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity, "关闭内存检测成功，请手动重启APP。", Toast.LENGTH_LONG).show();
        }
    }
}
