/*
 * Turns two broadcast actions into garage callbacks. An entrance notice becomes a list of
 * EnterGarageEntity handed to each listener's onUsersEntered. A new-message notice of type 11111
 * sets an unread flag in preferences and fires onGarageUpdated through GarageManager. Listeners
 * are read straight from the shared GarageManager instance's package-private list.
 */
package sg.bigo.talriria.iheima.chatroom.garage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.protocol.car.GarageCarInfoV2;
import sg.bigo.xhalolib.sdk.protocol.car.PCS_NewMsgNotify;
import sg.bigo.xhalolib.sdk.protocol.car.UserEnterInfo;
import sg.bigo.xhalolib.sdk.protocol.car.UserEnterRoomCarNotification;
import sg.bigo.xhalolib.sdk.util.Logger;

public class GarageEventReceiver extends BroadcastReceiver {
    private static final String TAG = GarageEventReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("sg.bigo.talriria.action.chat_room_garage_enter".equals(action)) {
            UserEnterRoomCarNotification notification = intent.getParcelableExtra("extra_chat_room_garage_enter");
            GarageManager garageManager = GarageManager.getInstance();
            // Stays null when the intent has no notification extra, and listeners are still called
            // with null, so onUsersEntered must accept it.
            List<GarageManager.EnterGarageEntity> carEntityList = null;
            if (notification != null) {
                carEntityList = new ArrayList<>();
                Map<Integer, GarageCarInfoV2> carInfoMap = notification.carInfoMap;
                for (Map.Entry<Integer, GarageCarInfoV2> entry : carInfoMap.entrySet()) {
                    GarageManager.EnterGarageEntity enterGarageEntity = new GarageManager.EnterGarageEntity();
                    // Car info drives the list; userInfoMap only adds the nickname, which stays
                    // null for a uid it lacks.
                    enterGarageEntity.uid = entry.getKey();
                    GarageCarInfoV2 garageCarInfoV2 = entry.getValue();
                    enterGarageEntity.url = garageCarInfoV2.dynamicAnimationUrl;
                    enterGarageEntity.banner = garageCarInfoV2.entranceWord;

                    UserEnterInfo userEnterInfo = notification.userInfoMap.get(enterGarageEntity.uid);
                    if (userEnterInfo != null) {
                        enterGarageEntity.nickname = userEnterInfo.info;
                    }
                    carEntityList.add(enterGarageEntity);
                }
            }
            for (GarageManager.GarageListener listener : garageManager.listeners) {
                listener.onUsersEntered(carEntityList);
            }
        } else if ("sg.bigo.talriria.action.receive_garage".equals(action)) {
            PCS_NewMsgNotify notification = intent.getParcelableExtra("extra_receive_garage");
            Logger.log(TAG, "notify: " + notification);
            // Other types are only logged; for 11111 the flag is set before the listeners are
            // told.
            if (notification.type == 11111) {
                AppPreferences.setUnreadReceiveGarageNewFeature(true);
                GarageManager.getInstance().notifyListeners();
            }
        }
    }
}
