/*
 * Holds a banner's view and its showable state, and forwards visibility changes to an optional
 * listener. setVisibility only stores the value; listeners hear of a change only through
 * dispatchChange.
 */
package sg.bigo.xhalo.iheima.chatroom.banner;

import android.view.View;

public abstract class BannerItem {

    public final int getVisibility() {
        return visibility;
    }

    public final void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    private View view;
    private int visibility;
    BannerListener listener = null;

    public final View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public final void dispatchChange(int visibility) {
        BannerListener listener = this.listener;
        if (listener != null) {
            listener.onVisibilityChanged(visibility);
        }
    }

    /**
     * 业务是该条消息可展示的
     *
     * @return boolean
     */
    public final boolean isVisible() {
        // View.VISIBLE is 0, so a new item counts as showable until set.
        return visibility == View.VISIBLE;
    }
}
