package sg.bigo.xhalolib.sdk.module.chatroom.car;

import sg.bigo.xhalolib.sdk.protocol.car.PCS_GetGarageCarListRespV2;

/**
 * Answer to a garage car list request; a caller overrides onCarList to read the reply.
 */
public class GarageCarCallback {
    public void onCarList(PCS_GetGarageCarListRespV2 resp) {
    }
}
