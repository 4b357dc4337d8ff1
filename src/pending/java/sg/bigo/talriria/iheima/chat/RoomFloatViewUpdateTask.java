/*
 * Updates the floating room button for a user count. A positive count shows the number, a chatting
 * label and a ripple. Zero or less restores the room icon, clears the number and stops the ripple.
 */
package sg.bigo.talriria.iheima.chat;

import sg.bigo.talriria.R;

class RoomFloatViewUpdateTask implements Runnable {
    final TimelineActivity activity;
    final int count;

    RoomFloatViewUpdateTask(TimelineActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public void run() {
        if (count > 0) {
            activity.floatNumberView.setBackgroundResource(R.drawable.talriria_shape_group_room_float_view_circle_bg);
            // Counts above 99 are capped at "99"; for example, 150 shows 99 and 42 shows 42.
            if (count > 99) {
                activity.floatNumberView.setText("99");
            } else {
                activity.floatNumberView.setText(count + "");
            }

            activity.floatMsgView.setText(R.string.talriria_group_room_chatting);

            // The ripple center is computed as in FloatViewPositionTask: the number view's center,
            // with y shifted by the ripple view's top.
            int floatViewCenterX = activity.floatNumberView.getLeft() + (activity.floatNumberView.getWidth() / 2);
            int floatViewCenterY = activity.floatNumberView.getTop() + (activity.floatNumberView.getHeight() / 2);
            if (activity.floatRippleView != null) {
                activity.floatRippleView.startRipple(floatViewCenterX, floatViewCenterY - activity.floatRippleView.getTop());
            }
        } else {
            // The ripple is stopped before the icon is reset; a missing ripple view is skipped.
            if (activity.floatRippleView != null) {
                activity.floatRippleView.stopRipple();
            }
            activity.floatNumberView.setBackgroundResource(R.drawable.talriria_group_room_float_view_room_icon);
            activity.floatNumberView.setText("");
            activity.floatMsgView.setText(R.string.talriria_group_room_chat);
        }
    }

}
