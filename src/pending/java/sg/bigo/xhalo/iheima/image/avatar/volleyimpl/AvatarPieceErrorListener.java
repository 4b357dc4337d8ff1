/*
 * Handles a failed download of one piece of a group avatar. It puts the default contact icon,
 * scaled to the piece size, into the shared SparseArray at this piece's index, so the combined
 * avatar still has a tile there. All pieces share one counter. A completion that sees fewer than
 * total minus one earlier completions just increments it. Otherwise this completion combines the
 * tiles over the view's current bitmap, sets the result on the view, and stores it in the disk
 * cache under the uid as a string.
 */
package sg.bigo.xhalo.iheima.image.avatar.volleyimpl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.iheima.image.ImageManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/*package*/final class AvatarPieceErrorListener implements Response.ErrorListener {

	final Context				context;
	final int					pieceWidth, pieceHeight;
	final SparseArray bitmaps;
	final int index;
	final AtomicInteger			counter;
	final int					total;
	final ImageView				view;
	final int					uid;

	AvatarPieceErrorListener(Context context, int pieceWidth,
			int pieceHeight, SparseArray bitmaps,
			int index, AtomicInteger counter, int total,
			ImageView view, int uid) {
		this.context = context;
		this.pieceWidth = pieceWidth;
		this.pieceHeight = pieceHeight;
		this.bitmaps = bitmaps;
		this.index = index;
		this.counter = counter;
		this.total = total;
		this.view = view;
		this.uid = uid;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// 在base加载错误的时候，显示默认头像
		Bitmap bitmap = ((BitmapDrawable) context.getResources()
				.getDrawable(R.drawable.talriria_default_contact_icon)).getBitmap();
		bitmap = Bitmap.createScaledBitmap(bitmap, pieceWidth,
				pieceHeight, false);
		bitmaps.put(index, bitmap);
		Log.d(GroupAvatarLoader.TAG, "response fail ——"+" counter:"+(counter.get())
				);
		final int invokeNum = counter.get();
		// With total 4, the first three completions see 0, 1 and 2 and increment. The fourth sees
		// 3, which equals total - 1, so it combines instead.
		if (invokeNum < total - 1) {
			counter.getAndIncrement();
		} else {
			// The view must be holding a BitmapDrawable at this point, or the cast fails.
			bitmap = GroupAvatarLoader.combineBitmap(
					((BitmapDrawable) view.getDrawable())
							.getBitmap(), bitmaps);
			// The view update runs under the view's lock, alongside the groud_avatar tag change.
			synchronized (view) {
				view.setImageBitmap(bitmap);
				view.setTag(R.id.groud_avatar,
						false);
			}
			ImageManager.getInstance().getDiskCache()
					.put(String.valueOf(uid), bitmap);
			Log.d(GroupAvatarLoader.TAG, "combineBitmap fail ——"+" counter:"+(counter.get())
					);
		}
	}
}
