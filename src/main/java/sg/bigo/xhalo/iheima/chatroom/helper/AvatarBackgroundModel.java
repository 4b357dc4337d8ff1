package sg.bigo.xhalo.iheima.chatroom.helper;

import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * The two views of the voice room background: the room picture and the mask laid over it.
 */
public class AvatarBackgroundModel {
    final SimpleDraweeView roomBgView;
    final ImageView maskView;

    public AvatarBackgroundModel(SimpleDraweeView roomBgView, ImageView maskView) {
        this.roomBgView = roomBgView;
        this.maskView = maskView;
    }
}
