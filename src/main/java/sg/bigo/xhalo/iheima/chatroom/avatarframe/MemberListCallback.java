/*
 * Receives the guard-list result, replaces the presenter's memberUids with it and asks the targets
 * to refresh; errors are only logged.
 */
package sg.bigo.xhalo.iheima.chatroom.avatarframe;

import java.util.List;

import sg.bigo.chunk.Logger;
import sg.bigo.xhalolib.sdk.module.group.GetChatRoomGuardListListener;

public final class MemberListCallback extends GetChatRoomGuardListListener.Stub {
    final MemberPresenter presenter;

    @Override
    public final void onError(int errorCode, String message) {
        Logger.v("TAG", "");
    }

    public MemberListCallback(MemberPresenter memberPresenter) {
        this.presenter = memberPresenter;
    }

    @Override
    public final void onResult(List list) {
        Logger.v("TAG", "");
        // The replaced list becomes the baseline that MemberPresenter diffs against to find joins
        // and leaves.
        this.presenter.memberUids.clear();
        this.presenter.memberUids.addAll(list);
        this.presenter.notifyTargetsChanged();
    }
}
