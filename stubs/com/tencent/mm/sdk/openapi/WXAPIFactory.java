/* Stands in for the WeChat open SDK (com.tencent.mm.sdk, not served by Maven Central): makes the link to the WeChat app.
 * The stand-in's link finds no WeChat app: nothing is sent and no answer ever comes, so sign-in and share
 * through WeChat never succeed. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override public boolean registerApp(String id) { return false; }

            @Override public boolean isWXAppInstalled() { return false; }

            @Override public boolean sendReq(BaseReq req) { return false; }

            @Override public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) { return false; }
        };
    }
}
