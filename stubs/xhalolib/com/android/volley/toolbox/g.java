/* Stands in for the app's repackaged Volley copy (xhalolib.com.android.volley; the copy is not in the first commit and its callers use its build's short names): the image loader, on served Volley's
 * ImageLoader, with the copy's cache and listener shapes. */
package xhalolib.com.android.volley.toolbox;

import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class g extends ImageLoader {
    /** The memory cache: a(url) reads, a(url, bitmap) stores and returns the bitmap it replaced. */
    public interface b_2 {
        Bitmap a(String url);

        Bitmap a(String url, Bitmap bitmap);
    }

    /** A loaded image; a is the bitmap (null until loaded). */
    public static class c {
        public final Bitmap a;

        c(Bitmap bitmap) {
            this.a = bitmap;
        }
    }

    /** The listener of one load. */
    public interface d {
        void a(c response, boolean isImmediate);

        void a(VolleyError error);
    }

    public g(RequestQueue queue, b_2 cache) {
        super(queue, new ImageCache() {
            @Override public Bitmap getBitmap(String url) { return cache.a(url); }

            @Override public void putBitmap(String url, Bitmap bitmap) { cache.a(url, bitmap); }
        });
    }

    /** The same loader; the copy's extra int (1 for the avatar loader) has no counterpart in served Volley. */
    public g(RequestQueue queue, b_2 cache, int kind) {
        this(queue, cache);
    }

    /** Loads url; the listener hears at once with what the cache holds, then with the download (no url: an error). */
    public c a(String url, final d listener) {
        if (url == null || url.isEmpty()) {
            listener.a(new VolleyError("no url"));
            return new c(null);
        }
        ImageContainer container = get(url, new ImageListener() {
            @Override public void onResponse(ImageContainer response, boolean isImmediate) { listener.a(new c(response.getBitmap()), isImmediate); }

            @Override public void onErrorResponse(VolleyError error) { listener.a(error); }
        });
        return new c(container.getBitmap());
    }
}
