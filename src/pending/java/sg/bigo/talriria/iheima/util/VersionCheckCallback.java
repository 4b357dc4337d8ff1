/*
 * Receives AppVersionFetcher answers for checkVersion when LBS is off. Answers are ignored once
 * the activity is finished or finishing. Otherwise a success goes to handleServerVersion, and
 * either outcome is relayed to the owner's optional CheckCallback.
 */
package sg.bigo.talriria.iheima.util;

import sg.bigo.xhalolib.sdk.config.AppVersion;

class VersionCheckCallback implements AppVersionFetcher.Callback {

    final AppVersionChecker owner;

    VersionCheckCallback(AppVersionChecker owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(AppVersion version) {
        if (owner.activity.isFinished() || owner.activity.isFinishing()) {
            return;
        }
        owner.handleServerVersion(version);
        if(owner.callback!=null){
            owner.callback.onSuccess(version.getVersionCode());
        }
    }

    @Override
    public void onFailure() {
        if (owner.activity.isFinished() || owner.activity.isFinishing()) {
            return;
        }
        if(owner.callback!=null){
            owner.callback.onFailure();
        }
    }
}
