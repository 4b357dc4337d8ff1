package sg.bigo.xhalo.iheima.chatroom.dimen;

import android.content.res.Resources;

/**
 * Pixel sizes of a mic seat: four seats share the screen width with a fifth of it as margins, and
 * the noble frame drawn around the avatar is a third larger than the seat.
 */
public final class MicSizes {

	private MicSizes() {
	}

	public static int getMicSeatSize() {
		return Resources.getSystem().getDisplayMetrics().widthPixels / 5;
	}

	public static int getNobleWidth() {
		return getMicSeatSize() * 4 / 3;
	}

	public static int getNobleHeight() {
		return getMicSeatSize() * 4 / 3;
	}
}
