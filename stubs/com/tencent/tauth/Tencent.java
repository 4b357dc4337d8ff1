/* Stands in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect, not served by Maven Central): the QQ sign-in and share entry.
 * The stand-in reaches no QQ app: login and share answer onError on the main thread, so sign-in through QQ
 * never succeeds by itself. */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    static final int ERROR_NO_QQ = -6;
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) { return new Tencent(appId); }

    public QQToken getQQToken() { return token; }

    public boolean isSessionValid() { return false; }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.accessToken = accessToken;
        try {
            token.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        } catch (NumberFormatException e) {
            token.expiresAt = 0;
        }
    }

    public void setOpenId(String openId) { token.openId = openId; }

    public int login(Activity activity, String scope, IUiListener listener) {
        fail(listener);
        return 0;
    }

    public void logout(Context context) {
        token.accessToken = null;
        token.openId = null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) { fail(listener); }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) { return false; }

    public static void handleResultData(Intent data, IUiListener listener) { }

    static void fail(final IUiListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError(ERROR_NO_QQ, "QQ is not available", null)));
    }
}
