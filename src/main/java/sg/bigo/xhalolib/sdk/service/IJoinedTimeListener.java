package sg.bigo.xhalolib.sdk.service;

import android.os.IInterface;

/**
 * The answer to FamilyOutlet.getGroupUserJoinedTime: when the user joined, in seconds, or an
 * error code.
 */
public interface IJoinedTimeListener extends IInterface {
    void onSuccess(int joinedTime);

    void onFailed(int errorCode);
}
