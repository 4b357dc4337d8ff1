/*
 * Callback for a business-card update request: failure is only logged, while success logs and then
 * copies the card's fields into the local contact provider's business-card table for the given
 * uid. The ContentValues keys are column names, so location is stored under "site" and domain
 * under "industry_domain".
 */
package sg.bigo.xhalolib.iheima.outlets;

import android.content.ContentValues;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import sg.bigo.xhalolib.content.ContactProvider;
import sg.bigo.xhalolib.iheima.contacts.BusinessCard;
import sg.bigo.xhalolib.sdk.service.ResultListener;
import sg.bigo.xhalolib.sdk.util.Logger;

final class BusinessCardUpdateCallback implements ResultListener {
	final BusinessCard businessCard;
	final Context context;
	final int uid;
	BusinessCardUpdateCallback(BusinessCard card, Context context, int uid) {
		this.businessCard = card;
		this.context = context;
		this.uid = uid;
	}
	
	@Override
	public IBinder asBinder() {
		return null;
	}

	@Override
	public void onFailure(int code) throws RemoteException {
		Logger.info(UserServiceOutlets.TAG, "update business card failed");
	}

	@Override
	public void onSuccess() throws RemoteException {
		Logger.info(UserServiceOutlets.TAG, "update business card success");
		ContentValues values = new ContentValues();
		values.put("foreign_name", businessCard.foreignName);
		values.put("post", businessCard.post);
		values.put("display_email", businessCard.displayEmail);
		values.put("company", businessCard.company);
		values.put("department", businessCard.department);
		values.put("city", businessCard.city);
		values.put("site", businessCard.location);
		values.put("industry", businessCard.industry);
		values.put("industry_domain", businessCard.domain);
		// The industry and domain ids are packed into a single JSON column.
		values.put("extra_json",
		    BusinessCard.buildIndustryDomainJson(businessCard.industryId, businessCard.domainId));
		values.put("hometown", businessCard.hometown);
		// Only rows whose uid matches are updated; uid 42, for example, gives the clause uid="42".
		// Selection arguments are null because the value is written into the clause itself.
		context.getContentResolver().update(ContactProvider.BusinessCardColumns.CONTENT_URI, values, "uid=\"" + uid
		    + "\"", null);
	}
}
