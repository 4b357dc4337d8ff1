/*
 * A background Callable that asks the ContentResolver for a thumbnail of one content URI at the
 * requested width and height. The resulting Bitmap is handed, as the task result, to the
 * ThumbnailCallback paired with it in PictureAdapter.
 */
package sg.bigo.xhalo.iheima.live.setting;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Size;

import java.io.IOException;
import java.util.concurrent.Callable;

import sg.bigo.common.AppContext;

final class ThumbnailLoader implements Callable {
    final PreviewPicFragment.PictureAdapter adapter;
    final String uri;
    final int width, height;

    ThumbnailLoader(PreviewPicFragment.PictureAdapter adapter,
                    String uri, int width, int height) {
        this.adapter = adapter;
        this.uri = uri;
        this.width = width;
        this.height = height;
    }

    @Override
    public final Object call() {
        return loadThumbnail3();
    }

    /**
     * ContentResolver.loadThumbnail exists from API level 29. An IOException is printed and turns
     * into a null result.
     */
    private Bitmap loadThumbnail3() {
        Bitmap bitmap = null;
        try {
            bitmap = AppContext.getContext().getContentResolver()
                    .loadThumbnail(Uri.parse(uri), new Size(this.width, this.height), null);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

}
