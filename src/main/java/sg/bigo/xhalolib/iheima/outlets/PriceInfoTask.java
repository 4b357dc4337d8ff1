/*
 * Success half of the price-info pair: run passes code, parseId, picUrl and price to onSuccess in
 * that order; a RemoteException is printed and not rethrown.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import sg.bigo.xhalolib.sdk.dialback.PriceInfoListener;

final class PriceInfoTask implements Runnable {
	final PriceInfoListener callback;
	final int code;
	final int parseId;
	final String picUrl;
	final int price;

	PriceInfoTask(PriceInfoListener callback, int code, int parseId, String picUrl, int price) {
		this.callback = callback;
		this.code = code;
		this.parseId = parseId;
		this.picUrl = picUrl;
		this.price = price;
	}

	@Override
	public void run() {
		try {
			callback.onSuccess(code, parseId, picUrl, price);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
