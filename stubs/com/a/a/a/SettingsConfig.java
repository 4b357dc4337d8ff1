/* Stands in for the obfuscated remote-settings SDK (com.a.a.a; not in the first commit, not served): what the manager is started with. */
package com.a.a.a;

import android.content.Context;

public final class SettingsConfig {
    /** The fetch URLs; the gray one is used in debug mode. */
    public static final class Urls {
        public boolean debug;
        public String grayUrl;
        public String url;
    }

    public static final class Builder {
        private final SettingsConfig config = new SettingsConfig();

        public Builder context(Context context) {
            config.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return this;
        }

        public Builder urls(Urls urls) {
            config.urls = urls;
            return this;
        }

        public Builder requestService(RequestService service) {
            config.requestService = service;
            return this;
        }

        public SettingsConfig build() {
            return config;
        }
    }

    Context context;
    Urls urls = new Urls();
    RequestService requestService;
}
