/*
 * Click listener that sends a switch-car request for the car id captured at construction, with a
 * callback that can reach the owning fragment to refresh its garage.
 */
package sg.bigo.talriria.iheima.car;

import android.view.View;

import sg.bigo.xhalolib.sdk.module.chatroom.car.CarRequestHelper;

final class MyGarageFragment$4
implements View.OnClickListener {
    final MyGarageFragment fragment;
    final int val$car_id;

    MyGarageFragment$4(MyGarageFragment fragment, int carId) {
        this.fragment = fragment;
        this.val$car_id = carId;
    }

    @Override
    public final void onClick(View view) {
        CarRequestHelper.switchCar(this.val$car_id, new MyGarageFragment$4$1(this));
    }
}
