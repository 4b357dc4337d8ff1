/*
 * Collects the slices of a PullRequest started by queryUnknownUsers. Each slice's users are merged
 * into request.result, startIdx moves on by one batch of 20, and the next slice is requested until
 * listSize is reached. The whole map then goes to the request's listener. A cancelled request
 * stops asking for slices and is not reported.
 */
package sg.bigo.xhalolib.iheima.outlets;

import java.util.HashMap;

import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller.PullRequest;
import sg.bigo.xhalolib.iheima.outlets.UserInfoPuller.UserInfoListener;
import sg.bigo.xhalolib.iheima.util.LogUtil;

class PartialPullCallback implements UserInfoListener {
    final UserInfoPuller puller;
    final PullRequest request;

    PartialPullCallback(UserInfoPuller puller, PullRequest request) {
        this.puller = puller;
        this.request = request;
    }

    @Override
    public void onFailed() {
        if (request.state != PullRequest.STATE_CANCELLED) {
            if (request.listener != null)
                request.listener.onFailed();
        }
    }

    @Override
    public void onUserInfo(HashMap<Integer, ContactInfoStruct> users) {
        request.result.putAll(users);
        // Example with 45 uids: after each reply startIdx goes to 20, 40 and then 60. The first
        // two replies request slices 20-40 and 40-45, and the third ends the loop.
        request.startIdx += 20;
        if (request.startIdx < request.listSize) {
            // send out onSuccess after all are fetched
            int endIdx = (request.startIdx + 20) > request.listSize ? request.listSize
                    : (request.startIdx + 20);
            // Clamps again to the live list size, so subList never runs past requestUids if the
            // list shrank below listSize.
            endIdx = endIdx > request.requestUids.size() ? request.requestUids.size() : endIdx;
            if (request.state != 1) {
                LogUtil.w("PULLER", "pullPartUsers : request.mStartIdx = " + request.startIdx
                        + ", endIdx = " + endIdx + ", request.mListSize = " + request.listSize
                        + ", request.mRequestUids.size() =" + request.requestUids.size()
                        + ", request = " + request);
                puller.pullUsersInBatches(
                        request.requestUids.subList(request.startIdx, endIdx),
                        request);
            }
        } else {
            // The listener is called even if all slices came back empty.
            if (request.state != 1) {
                if (request.listener != null)
                    request.listener.onUserInfo(request.result);
            }
        }
    }

}
