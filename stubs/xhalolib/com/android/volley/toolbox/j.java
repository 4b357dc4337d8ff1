/* Stands in for the app's repackaged Volley copy (xhalolib.com.android.volley; the copy is not in the first commit and its callers use its build's short names): makes and starts a request queue
 * with a disk cache in the app's cache folder (as served Volley.newRequestQueue). */
package xhalolib.com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

import xhalolib.com.android.volley.h;

public final class j {
    public static h a(Context context, BaseHttpStack stack) {
        h queue = new h(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(stack != null ? stack : new HurlStack()));
        queue.start();
        return queue;
    }
}
