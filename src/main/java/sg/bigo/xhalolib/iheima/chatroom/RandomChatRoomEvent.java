package sg.bigo.xhalolib.iheima.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An activity event of a random chat room that the user is not in, handed from the service's
 * group module to the app (GroupOutlet.fetchNotInRoomActivityEvents) as a Parcelable list.
 */
public class RandomChatRoomEvent extends ChatRoomEvent {

    public RandomChatRoomEvent() {
    }

    public static final Parcelable.Creator<RandomChatRoomEvent> CREATOR = new Parcelable.Creator<RandomChatRoomEvent>() {
        @Override
        public RandomChatRoomEvent createFromParcel(Parcel in) {
            RandomChatRoomEvent e = new RandomChatRoomEvent();
            e.readFromParcel(in);
            return e;
        }

        @Override
        public RandomChatRoomEvent[] newArray(int size) {
            return new RandomChatRoomEvent[size];
        }
    };
}
