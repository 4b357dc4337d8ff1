/*
 * Receives ACTION_SEND and ACTION_SEND_MULTIPLE intents and forwards the same intent to the next
 * screen. It first picks the target from the stored running status, then tags the intent with an
 * "extra_operation" code by content kind: 4 for plain text, 9 for an image with non-empty text, 3
 * for an image alone, and 5 for several images. Because the incoming intent is reused, its stream
 * and text extras reach the target unchanged. If the action or type does not match, or the needed
 * extra is missing, nothing is started and this activity stays open.
 */
package sg.bigo.talriria.iheima.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.talriria.iheima.contact.ShareContactActivity;
import sg.bigo.xhalo.iheima.startup.SplashActivity;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;

/**
 * 系统分享菜单的入口：已登录时转到分享联系人界面，否则转到启动页
 */
public class ShareToWeihuiActivity extends BaseActivity {

    private static final String TAG = ShareToWeihuiActivity.class.getSimpleName();
    private boolean mIsAlreadyLogin = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        // Status 4 counts as logged in, while 3 and 0 do not. Any other value is only logged and
        // leaves mIsAlreadyLogin false, so unknown states also go to the splash screen.
        int curProgress = AppPreferences.getRunningStatus(this);
        if (curProgress == 4) {
            mIsAlreadyLogin = true;
        } else if (curProgress == 3) {
            mIsAlreadyLogin = false;
        } else if (curProgress == 0) {
            mIsAlreadyLogin = false;
        } else {
            Log.e(TAG, "ShareToWeihuiActivity.onCreate() unknown running status:" + curProgress);
        }
        if (mIsAlreadyLogin) {
            intent.setClass(this, ShareContactActivity.class);
        } else {
            intent.setClass(this, SplashActivity.class);
            // This flag lets the splash screen know that it was opened from a share.
            intent.putExtra("ExtraShareContent", true);
        }
        // A null type matches no branch, so the intent is not forwarded.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                handleSendText(intent); // Handle text being sent
            } else if (type.startsWith("image/")) {
                // 判断是否是网站简介
                if (isWebsiteBrief(intent)) {
                    handleSendWebsiteBrief(intent);
                } else {
                    handleSendImage(intent); // Handle single image being sent
                }
            }
        } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSendMultipleImages(intent); // Handle multiple images being sent
            }
        }
    }

    // 判断是否是网站简介
    boolean isWebsiteBrief(Intent intent){
        boolean bResult = false;
        String strUrl = intent.getStringExtra(Intent.EXTRA_TEXT);
        if(!TextUtils.isEmpty(strUrl)){
            bResult = true;
        }
        return bResult;
    }

    // 分享一个文本
    void handleSendText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        // When the text is null, nothing is forwarded and finish is not called.
        if (sharedText != null) {
            intent.putExtra("extra_operation", 4);
            intent.putExtra("extra_text", sharedText);
            startActivity(intent);
            //分享结束后把自己这个shareactivity关闭
            finish();
        }
    }

    // 分享一个网站简介
    void handleSendWebsiteBrief(Intent intent) {
        Uri imageUri = (Uri) intent
                .getParcelableExtra(Intent.EXTRA_STREAM);
        String strUrl = intent.getStringExtra(Intent.EXTRA_TEXT);

        // A brief without an image URI is dropped even when its text is present.
        if (imageUri != null) {
            intent.putExtra("extra_operation", 9);
            intent.putExtra("extra_text", strUrl);
            startActivity(intent);
            //分享结束后把自己这个shareactivity关闭
            finish();
        }
    }

    // 分享一张图片
    void handleSendImage(Intent intent) {
        Uri imageUri = (Uri) intent
                .getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            intent.putExtra("extra_operation", 3);
            // The SecurityException is only logged, and finish still runs, so the share screen
            // closes even when forwarding failed.
            try {
                startActivity(intent);
            } catch (SecurityException e) {
                // Uri may not be found or its permission is revoked.
                Logger.e(TAG, e.toString());
            }
            //分享结束后把自己这个shareactivity关闭
            finish();
        }
    }

    // 分享多张图片
    void handleSendMultipleImages(Intent intent) {
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // When the URI list is missing, nothing is forwarded and the activity stays open.
        if (imageUris != null) {
            intent.putExtra("extra_operation", 5);
            startActivity(intent);
            //分享结束后把自己这个shareactivity关闭
            finish();
        }
    }
}
