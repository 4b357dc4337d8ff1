/*
 * Matches every request, so RequestQueue.cancelAll given this filter cancels all queued requests;
 * the manager is only stored.
 */
package sg.bigo.xhalolib.iheima.image;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

public final class AllRequestsFilter implements RequestQueue.RequestFilter {

    final ImageCacheManager manager;

    public AllRequestsFilter(ImageCacheManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean apply(Request<?> request) {
        return true;
    }
}
