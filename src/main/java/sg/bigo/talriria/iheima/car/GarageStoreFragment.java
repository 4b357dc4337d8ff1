package sg.bigo.talriria.iheima.car;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.StringFormatter;
import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalolib.sdk.module.chatroom.ModuleReply;
import sg.bigo.xhalolib.sdk.module.chatroom.car.GarageCarService;
import sg.bigo.xhalolib.sdk.protocol.car.CBPurchasedCarInfoV2;
import sg.bigo.xhalolib.sdk.protocol.car.PCS_BuyCarResp;
import sg.bigo.xhalolib.sdk.protocol.car.PCS_GetCBPurchasedCarListRespV2;

/**
 * The car store of the garage screens: the cars on sale, by name and price. A tap buys the car for the
 * signed-in user, or gives it to receiverUid when GiveGarageActivity set one; the test-drive preview plays in the
 * host screen's views.
 */
public class GarageStoreFragment extends Fragment {
    int receiverUid;
    Context context;
    private View testDriverLayout;
    private SVGAImageView driverSVGAView;
    private ArrayAdapter<String> adapter;
    private final List<CBPurchasedCarInfoV2> cars = new ArrayList<>();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> buy(cars.get(position)));
        loadData();
        return list;
    }

    /** Asks for the cars on sale again; the answer replaces the rows. */
    void loadData() {
        GarageCarService.getStoreCars(new ModuleReply() {
            @Override
            public void onReply(int code, Object[] values) {
                if (adapter == null || code != 200) {
                    return;
                }
                cars.clear();
                cars.addAll(((PCS_GetCBPurchasedCarListRespV2) values[0]).carInfos);
                adapter.clear();
                for (CBPurchasedCarInfoV2 car : cars) {
                    adapter.add(car.carName + " " + car.vmCount);
                }
            }
        });
    }

    private void buy(final CBPurchasedCarInfoV2 car) {
        GarageCarService.buyCar(receiverUid, car.carId, new ModuleReply() {
            @Override
            public void onReply(int code, Object[] values) {
                if (code == 200) {
                    if (receiverUid == 0 && context instanceof MyGarageActivity) {
                        ((MyGarageActivity) context).refreshMyGarageInfo();
                    }
                    ToastUtil.show(receiverUid == 0 ? R.string.talriria_buy_garage_success : R.string.talriria_give_garage_success, 0);
                } else if (values.length > 0 && !TextUtils.isEmpty(((PCS_BuyCarResp) values[0]).information)) {
                    ToastUtil.show(((PCS_BuyCarResp) values[0]).information, 0);
                } else {
                    ToastUtil.show(StringFormatter.format(R.string.request_failure_has_res_code, code), 0);
                }
            }
        });
    }

    public void setToUid(int uid) {
        receiverUid = uid;
    }

    public void setTestDriverLayout(View layout) {
        testDriverLayout = layout;
    }

    public void setDriverSVGAView(SVGAImageView view) {
        driverSVGAView = view;
    }
}
