/* Stands in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect, not served by Maven Central): reads the signed-in user's
 * profile. The stand-in has no QQ session: it answers onError on the main thread. */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError(-1, "no QQ session", null)));
    }
}
