/*
 * No-op GarageListener, so a subclass overrides only the callback it needs.
 */
package sg.bigo.talriria.iheima.chatroom.garage;

import java.util.List;

public class GarageListenerAdapter implements GarageManager.GarageListener {
    @Override
    public void onUsersEntered(List<GarageManager.EnterGarageEntity> carInfo) {

    }

    @Override
    public void onGarageUpdated() {

    }
}
