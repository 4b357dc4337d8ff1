/*
 * Delivers a product-list reply to ProductListListener.onResult when run, passing code, backUrl,
 * errorCode and the raw productIds list in that order. Both codes go through this one method,
 * whatever their values.
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalolib.sdk.dialback.ProductListListener;

final class ProductListTask implements Runnable {
	final ProductListListener callback;
	final int code;
	final String backUrl;
	final int errorCode;
	final List productIds;

	ProductListTask(ProductListListener callback, int code, String backUrl, int errorCode, List productIds) {
		this.callback = callback;
		this.code = code;
		this.backUrl = backUrl;
		this.errorCode = errorCode;
		this.productIds = productIds;
	}

	@Override
	public void run() {
		try {
			callback.onResult(code, backUrl, errorCode, productIds);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
