/*
 * Checks whether an image has been added. It reads the highest image _id, and if that is above
 * application.count, it stores that image's content uri and the current time on the application.
 * It then saves the id as the new baseline. It runs only on API 11 and later.
 */
package sg.bigo.xhalo.iheima;

import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

class LatestImageQuery implements Runnable {
    final MyApplication application;

    LatestImageQuery(MyApplication myApplication) {
        application = myApplication;
    }

    @Override
    public void run() {
        Cursor cursor = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The id starts from the old baseline, so a failed or empty query changes nothing.
            int latestId = application.count;
            try {
                String[] projection = new String[] { "_id" };
                String orderBy = "_id DESC";
                cursor = MediaStore.Images.Media.query(application.getContentResolver(),
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, orderBy);
                if (cursor.moveToFirst()) {
                    latestId = cursor.getInt(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // A newer image than the last known one has been added
            if (latestId > application.count) {
                application.setCurrentUri(Uri.withAppendedPath(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, latestId + ""));
                application.launchTime = System.currentTimeMillis();
            }
            // For example, with count 120 and a newest id of 125, the uri ends in 125 and
            // launchTime is updated. A newest id of 100 after deletions just lowers count to 100.
            application.count = latestId;
        }
    }
}
