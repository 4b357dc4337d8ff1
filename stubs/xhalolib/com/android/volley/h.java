/* Stands in for the app's repackaged Volley copy (xhalolib.com.android.volley; the copy is not in the first commit and its callers use its build's short names): the request queue, on served
 * Volley's RequestQueue. */
package xhalolib.com.android.volley;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.RequestQueue;

public class h extends RequestQueue {
    /** A yes/no check handed to the queue. */
    public interface a_2 {
        boolean a();
    }

    public h(Cache cache, Network network) {
        super(cache, network);
    }
}
