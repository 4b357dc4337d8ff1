/*
 * Handles a successfully downloaded piece of a group avatar. It stores the bitmap at its index in
 * the shared SparseArray and advances the shared counter. The completion that finds the counter at
 * total - 1 stores its piece and passes all collected pieces, with the counter, to
 * GroupAvatarLoader.onPiecesLoaded instead of incrementing.
 */
package sg.bigo.xhalo.iheima.image.avatar.volleyimpl;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;

import java.util.concurrent.atomic.AtomicInteger;

import com.android.volley.Response;

/*package*/final class AvatarPieceSuccessListener implements Response.Listener<Bitmap> {

	final int						index;
	final AtomicInteger				counter;
	final int						total;
	final SparseArray				bitmaps;
	final ImageView					view;
	final int						avatarSize;
	final GroupAvatarLoader.Listener	listener;

	/**
	 * count becomes total. Note that the argument order differs from AvatarPieceErrorListener's
	 * constructor.
	 */
	AvatarPieceSuccessListener(AtomicInteger counter, int count,
			SparseArray bitmaps, int index, ImageView view,
			int avatarSize, GroupAvatarLoader.Listener listener) {
		this.counter = counter;
		this.total = count;
		this.bitmaps = bitmaps;
		this.index = index;
		this.view = view;
		this.avatarSize = avatarSize;
		this.listener = listener;
	}

	@Override
	public void onResponse(Bitmap response) {
		Log.d(GroupAvatarLoader.TAG, "response sec ——"+" counter:"+(counter.get())
		);
		final int invokeNum = counter.get();
		if (invokeNum < total - 1) {
			// The piece is stored before the counter moves, so it is already in the array when the
			// last completion combines.
			bitmaps.put(index, response);
			counter.getAndIncrement();
		} else {
			bitmaps.put(index, response);
			GroupAvatarLoader.onPiecesLoaded(view, avatarSize, listener, bitmaps, counter
			);
		}
	}
}
