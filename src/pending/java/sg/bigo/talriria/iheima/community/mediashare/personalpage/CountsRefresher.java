/*
 * Writes the fetched counts into the personal page's labels after UserInfoFetchListener has stored
 * them, and does nothing when the fragment has no activity. The video label shows validVideoCount
 * on another user's page or when pageUser is unset, and videoCount on the viewer's own page. The
 * like label shows likeCount in both cases.
 */
package sg.bigo.talriria.iheima.community.mediashare.personalpage;

import android.text.TextUtils;

import sg.bigo.talriria.R;

class CountsRefresher implements Runnable {

    final UserInfoFetchListener owner;

    CountsRefresher(UserInfoFetchListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (this.owner.fragment.getActivity() != null) {
            if (this.owner.fragment.pageUser == null || !this.owner.fragment.pageUser.isMyself()) {
                this.owner.fragment.videoCountText.setText(this.owner.fragment.getString(R.string.talriria_community_mediashare_sample_num, new Object[]{Integer.valueOf(this.owner.fragment.validVideoCount)}));
            } else {
                this.owner.fragment.videoCountText.setText(this.owner.fragment.getString(R.string.talriria_community_mediashare_sample_num, new Object[]{Integer.valueOf(this.owner.fragment.videoCount)}));
            }
            this.owner.fragment.likeCountText.setText(this.owner.fragment.getString(R.string.talriria_community_mediashare_like_num, new Object[]{Integer.valueOf(this.owner.fragment.likeCount)}));
            if (this.owner.fragment.coverUrl != null && !TextUtils.isEmpty(this.owner.fragment.coverUrl)) {
            }
        }
    }
}
