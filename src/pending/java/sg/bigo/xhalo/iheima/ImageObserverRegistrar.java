/*
 * Sets up image watching once per application. It creates the observer on a main-looper handler
 * and records the highest image _id in application.count as a baseline. It then registers the
 * observer on external images and their descendants. Later runs do nothing while the observer
 * field is set.
 */
package sg.bigo.xhalo.iheima;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

class ImageObserverRegistrar implements Runnable {

    final MyApplication application;

    ImageObserverRegistrar(MyApplication app) {
        application = app;
    }


    @Override
    public void run() {
        Cursor cursor = null;
        if (application.contentObserver == null) {
            application.contentObserver = new ImageContentObserver(this, new Handler(Looper.getMainLooper()));
            try {
                String[] projection = new String[] { "_id" };
                String orderBy = "_id DESC";
                cursor = MediaStore.Images.Media.query(application.getContentResolver(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, orderBy);
                // An empty image table leaves count unchanged. Exceptions, including a failed
                // query, are printed, and registration still goes ahead.
                if (cursor.moveToFirst()) {
                    application.count = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            if (application.contentObserver != null) {
                try {
                    application.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            true, application.contentObserver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
