/*
 * Image load listener that puts the loaded caller icon into the call-in icon of the given remote
 * views and ignores load errors.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.graphics.Bitmap;
import android.widget.RemoteViews;

import sg.bigo.xhalo.R;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class CallerIconLoadListener implements ImageLoader.ImageListener {
    final CallManager manager;
    final RemoteViews views;

    CallerIconLoadListener( CallManager manager, RemoteViews views ) {
        this.manager = manager;
        this.views = views;
    }

    public void onResponse( ImageLoader.ImageContainer response, boolean isImmediate ) {
        Bitmap bitmap = response.getBitmap();
        // Null or recycled bitmaps are skipped, so an immediate response that has no bitmap yet
        // leaves the views unchanged.
        if ( bitmap != null && !bitmap.isRecycled() ) {
            views.setImageViewBitmap( R.id.iv_call_in_icon, bitmap );
        }
    }

    public void onErrorResponse( VolleyError error ) {
    }
}
