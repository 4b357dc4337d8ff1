/*
 * Image-loader listener that ChatRoomMenuDialog passes when the room owner's avatar is missing
 * from the memory cache; it keeps a reference to that dialog.
 */
package sg.bigo.talriria.iheima.chatroom.data;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class AvatarLoadCallback implements ImageLoader.ImageListener {
    final ChatRoomMenuDialog dialog;

    AvatarLoadCallback(ChatRoomMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
    }
}
