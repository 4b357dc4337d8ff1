package sg.bigo.talriria.iheima.community.mediashare.follows;

import java.util.ArrayList;

import sg.bigo.xhalolib.iheima.contacts.FollowContactInfoStruct;

/** Tells the model's callback, on the main thread, the rows as a reset left them. */
class ResetNotifyTask implements Runnable {
    final FollowListModel model;

    ResetNotifyTask(FollowListModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        if (model.callback != null) {
            model.callback.onPageLoaded(new ArrayList<FollowContactInfoStruct>(model.followItems), model.hasMore(),
                    model.getLastFetchTime());
        }
    }
}
