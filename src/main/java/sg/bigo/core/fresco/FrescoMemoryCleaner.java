/*
 * Keeps per-lifecycle-owner sets of image URIs and a shared observer that reacts to an owner's
 * ON_DESTROY. On that event it evicts each of the owner's URIs from Fresco's memory cache,
 * detaches itself from the owner and drops the owner's map entry.
 */
package sg.bigo.core.fresco;

import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import sg.bigo.common.AppContext;

public final class FrescoMemoryCleaner {
    private static final androidx.collection.ArrayMap<LifecycleOwner, HashSet<Uri>> ownerUris = new androidx.collection.ArrayMap<>();
    private static final Set<Class<? extends LifecycleOwner>> observedOwnerTypes = new HashSet<>();
    private static final LifecycleObserver destroyObserver = new GenericLifecycleObserver() {
        @Override
        public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_DESTROY) {
                // The destroyed owner must already have a URI set in ownerUris, since the result
                // of get is dereferenced directly.
                Iterator it = ((HashSet) FrescoMemoryCleaner.ownerUris.get(owner)).iterator();
                while (it.hasNext()) {
                    Uri uri = (Uri) it.next();
                    Fresco.getImagePipeline().evictFromMemoryCache(uri);
                    // URIs are logged only in debug builds.
                    if (AppContext.isDebug()) {
                        Log.d("fresco-utils", "Remove##owner:" + owner.toString() + ",uri:" + uri.toString());
                    }
                }
                // Detaching and removing the entry after the loop avoids changing the set during
                // iteration and stops the map from holding the destroyed owner.
                owner.getLifecycle().removeObserver(this);
                FrescoMemoryCleaner.ownerUris.remove(owner);
            }
        }
    };
}
