/* Stands in for the core of the device maker's component SDK (xhalolib.com.vendor.sdk.core, served by no
 * registry): set up at start-up on the makers' ROMs it supports. Without the maker's services it only
 * keeps the application context. */
package xhalolib.com.vendor.sdk.core;

import android.content.Context;

public final class ComponentHolder {
    private static final ComponentHolder INSTANCE = new ComponentHolder();
    private Context context;

    public static ComponentHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
