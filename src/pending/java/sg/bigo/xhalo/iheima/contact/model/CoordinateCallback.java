/*
 * Takes a user's coordinate and last ping from the service and stores the first entry on the
 * model. It schedules a UI refresh, then starts an asynchronous reverse-geocode whose result goes
 * to the model, which is registered as the geocode listener. An error is only logged.
 */
package sg.bigo.xhalo.iheima.contact.model;

import android.os.IBinder;
import android.os.RemoteException;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;

import sg.bigo.xhalolib.iheima.util.LogUtil;
import sg.bigo.xhalolib.sdk.module.userinfo.UserCoordinateListener;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserCoordinateAndLastPing;
import sg.bigo.xhalo.iheima.contact.model.ContactInfoModel;

class CoordinateCallback implements UserCoordinateListener {
    final ContactInfoModel model;

    CoordinateCallback(ContactInfoModel model) {
        this.model = model;
    }

    @Override
    public void onError(int resultCode) throws RemoteException {
        LogUtil.info(ContactInfoModel.TAG,"FetchContatInfoTask : doInBackground getUserCoordinateAndLastPingReq failed");
    }

    @Override
    public void onCoordinates(UserCoordinateAndLastPing[] coordinates) throws RemoteException {
        // A null or empty array leaves model.coordinate at its previous value, and the log below
        // still prints it.
        if (coordinates != null && coordinates.length > 0) {
            model.coordinate = coordinates[0];
            // The refresh is scheduled before the address lookup, so the coordinate can show
            // before any place name arrives.
            model.scheduleRefresh();

            if (model.coordinate != null && model.context != null) {
                GeocodeSearch geocoderSearch = new GeocodeSearch(model.context);
                geocoderSearch.setOnGeocodeSearchListener(model);
                // coordinates are stored in micro-degrees
                LatLonPoint latLonPoint = new LatLonPoint((double)model.coordinate.latitude / 1000000, (double)model.coordinate.longitude / 1000000);
                // The query uses a search radius of 10 and tells the geocoder the point is already
                // in its own coordinate system.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 10,GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);

            }
        }
        LogUtil.info(ContactInfoModel.TAG,"FetchContatInfoTask : doInBackground getUserCoordinateAndLastPingReq done, mCoordinateAndOnlineTime = " + model.coordinate);
    }

    /**
     * No Binder backs this listener, so it returns null.
     */
    @Override
    public IBinder asBinder() {
        return null;
    }
}
