/* Stands in for the QQ connect SDK (com.tencent.tauth / com.tencent.connect, not served by Maven Central): the sign-in token. */
package com.tencent.connect.auth;

public class QQToken {
    public String appId, accessToken, openId;
    public long expiresAt;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
