package sg.bigo.xhalolib.iheima.contacts.cache;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import sg.bigo.xhalolib.iheima.util.BackgroundExecutor;

/**
 * Decodes phone-book contact photos off the main thread and keeps them by contact id. A load
 * answers at once from the cache; otherwise the listener hears the decoded photo on the main
 * thread (null when the contact has none).
 */
public final class ContactPhotoLoader {

    public interface ContactPhotoListener {
        void onContactPhotoDecoded(long contactId, BitmapDrawable drawable);
    }

    private final Context context;
    private final Map<Long, BitmapDrawable> photos = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ContactPhotoLoader(Context context) {
        this.context = context;
    }

    public BitmapDrawable getCached(long contactId) {
        return photos.get(contactId);
    }

    public BitmapDrawable load(final long contactId, final ContactPhotoListener listener) {
        BitmapDrawable cached = photos.get(contactId);
        if (cached != null) {
            return cached;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable photo = PhoneBookHelper.loadContactPhoto(context, contactId);
                if (photo != null) {
                    photos.put(contactId, photo);
                }
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onContactPhotoDecoded(contactId, photo);
                        }
                    });
                }
            }
        });
        return null;
    }

    public void clear() {
        photos.clear();
    }
}
