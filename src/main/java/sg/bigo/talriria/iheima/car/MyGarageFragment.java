/*
 * Builds a plain text list of car names in code, with no layout file, and fills it from the garage
 * service. onCreateView creates the list and its adapter, then calls fetchMyGarage, which asks
 * GarageCarService for the car list using the status from ConfigServiceWrapper. The callback
 * rewrites the rows only when the reply is complete.
 */
package sg.bigo.talriria.iheima.car;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;
import sg.bigo.xhalolib.sdk.module.chatroom.car.GarageCarCallback;
import sg.bigo.xhalolib.sdk.module.chatroom.car.GarageCarService;
import sg.bigo.xhalolib.sdk.protocol.car.GarageCarInfoV2;
import sg.bigo.xhalolib.sdk.protocol.car.PCS_GetGarageCarListRespV2;

/** The garage tab of MyGarageActivity: the cars the signed-in user owns, by name. */
public class MyGarageFragment extends Fragment {
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        // The adapter is created before fetchMyGarage runs, because the callback drops any reply
        // while adapter is null.
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        fetchMyGarage();
        return list;
    }

    /** Asks for the user's car list again; the reply replaces the rows. */
    public void fetchMyGarage() {
        GarageCarService.getCarList(ConfigServiceWrapper.getStatus(), new GarageCarCallback() {
            @Override
            public void onCarList(PCS_GetGarageCarListRespV2 resp) {
                // A null reply, a resCode other than 200 (for example 500) or a null car list
                // returns here and leaves the old rows shown.
                if (adapter == null || resp == null || resp.resCode != 200 || resp.carInfos == null) {
                    return;
                }
                // Clearing first makes each reply replace the rows instead of appending to them.
                // An empty carInfos list leaves the list empty.
                adapter.clear();
                for (GarageCarInfoV2 car : resp.carInfos) {
                    adapter.add(car.carName);
                }
            }
        });
    }
}
