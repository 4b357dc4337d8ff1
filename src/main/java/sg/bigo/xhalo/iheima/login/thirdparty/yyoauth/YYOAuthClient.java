/*
 * Starts an OAuth2 authorization-code login inside a web dialog. The app key, redirect URI and
 * scope live in an AuthConfig; startLogin builds the authorize URL with a random state value, then
 * checks Internet permission and network availability before showing a LoginDialog that reports
 * its outcome to the given LoginListener. If either check fails, the user is shown an alert or a
 * toast instead, and a null listener makes the call do nothing.
 */
package sg.bigo.xhalo.iheima.login.thirdparty.yyoauth;

import android.content.Context;
import android.os.Bundle;

import java.math.BigInteger;
import java.security.SecureRandom;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.login.thirdparty.yyoauth.util.ErrorToast;
import sg.bigo.xhalo.iheima.login.thirdparty.yyoauth.util.NetworkChecker;
import sg.bigo.xhalolib.iheima.util.LogUtil;

public class YYOAuthClient {
    private static final String AUTHORIZE_URL = "https://thirdlogin.yy.com/oauth2/authorize.do?";
    public static final int DURATION_LONG = 1;
    public static final int DURATION_SHORT = 0;
    public static final String TAG = "YY_web_login";
    private static final SecureRandom STATE_RANDOM = new SecureRandom();
    private Context context;
    private AuthConfig config;

    public static class AuthConfig {
        private String appKey = "";
        private Bundle extras = null;
        private String redirectUri = "";
        private String scope = "";

        public AuthConfig(Context context, String appKey, String redirectUri, String scope) {
            this.appKey = appKey;
            this.redirectUri = redirectUri;
            this.scope = scope;
            buildExtras();
        }

        /**
         * The Bundle mirrors the three fields; since they have no setters, it stays consistent
         * with them after construction.
         */
        private void buildExtras() {
            this.extras = new Bundle();
            this.extras.putString("appKey", this.appKey);
            this.extras.putString("redirectUri", this.redirectUri);
            this.extras.putString("scope", this.scope);
        }

        public String getAppKey() {
            return this.appKey;
        }

        public String getRedirectUri() {
            return this.redirectUri;
        }

        public String getScope() {
            return this.scope;
        }

        public Bundle getExtras() {
            return this.extras;
        }
    }

    public AuthConfig getConfig() {
        return this.config;
    }

    public void setConfig(AuthConfig config) {
        this.config = config;
    }

    public YYOAuthClient(Context context, String appKey, String redirectUri, String scope) {
        this.context = context;
        this.config = new AuthConfig(context, appKey, redirectUri, scope);
    }

    public YYOAuthClient(Context context, AuthConfig config) {
        this.context = context;
        this.config = config;
    }

    public void startLogin(LoginListener listener) {
        launchAuthorization(listener);
    }

    private void launchAuthorization(LoginListener listener) {
        // With a null listener no URL is built and nothing is shown.
        if (listener != null) {
            RequestParams params = new RequestParams();
            params.putString("client_id", this.config.appKey);
            params.putString("redirect_uri", this.config.redirectUri);
            params.putString("response_type", "code");
            params.putString("display", "mobile");
            // 130 random bits written in base 32 give at most 26 characters, since each digit
            // carries 5 bits; leading zeros are dropped, so the value can be shorter.
            params.putString("state", new BigInteger(130, STATE_RANDOM).toString(32));
            params.putString("scope", this.config.scope);
            // AUTHORIZE_URL already ends with "?", so the encoded pairs are appended directly.
            String url = AUTHORIZE_URL + params.toEncodedString();
            LogUtil.i(TAG, "zbz,url = " + url);
            // Permission is checked first, so a missing permission produces the alert even when
            // the device is offline.
            if (!NetworkChecker.hasInternetPermission(this.context)) {
                ErrorToast.showAlert(this.context, "Error", "Application requires permission to access the Internet");
            } else if (NetworkChecker.isNetworkAvailable(this.context)) {
                new LoginDialog(this.context, url, listener, this).show();
            } else {
                String str = this.context.getString(R.string.talriria_nonetwork);
                LogUtil.d("YY_web_login", "String: " + str);
                // The duration 0 matches DURATION_SHORT.
                ErrorToast.showToast(this.context, str, 0);
            }
        }
    }
}
