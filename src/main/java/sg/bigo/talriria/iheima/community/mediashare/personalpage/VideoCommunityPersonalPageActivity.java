/*
 * Builds the page in two steps. onCreate binds the header views and registers for nickname
 * changes. onYYCreate, once the service can give the own uid, sets up the follow button or the
 * more menu and adds the page fragment. The fragment's profile comes back through showProfile, and
 * the menu's listeners call impeachUser and unfollow. Comparing targetUid with myUid decides
 * throughout whether this is the user's own page.
 */
package sg.bigo.talriria.iheima.community.mediashare.personalpage;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.util.UserInfoCache;
import sg.bigo.talriria.iheima.widget.dialog.CommonDialog;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.community.VideoCommunityController;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.PersonalPageUser;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageFragment;
import sg.bigo.xhalo.iheima.community.mediashare.publish.KankanPrefs;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.xhalolib.iheima.outlets.FollowOutlet;
import sg.bigo.xhalolib.iheima.outlets.UserServiceOutlets;
import sg.bigo.xhalolib.iheima.outlets.YYServiceHelper;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.module.follows.NewRelationListener;
import sg.bigo.xhalolib.sdk.outlet.FollowsHelper;
import sg.bigo.xhalolib.sdk.protocol.userinfo.UserInfoItem;

/**
 * A user's community page (extra EXTRA_UID): the user's name, picture, introduction and counts
 * above the page of the user's videos and liked videos; the user's own page can be edited, another
 * user's followed, reported or unfollowed.
 */
public class VideoCommunityPersonalPageActivity extends BaseActivity implements VideoCommunityController {
    public static final String TAG = "VideoCommunityPersonalPageActivity";
    public static final String EXTRA_UID = "uid";

    MutilWidgetRightTopbar topBar;
    int targetUid;
    private int myUid;
    private YYAvatar avatarView;
    private TextView introText;
    private TextView countsText;
    private TextView actionButton;
    private VideoCommunityPersonalPageFragment page;
    /**
     * Created together with the activity, so the object registered in onCreate is the same one
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver nickNameReceiver = new NickNameChangeReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_activity_video_community_personal_page);
        // A missing extra gives uid 0.
        targetUid = getIntent().getIntExtra(EXTRA_UID, 0);
        topBar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        avatarView = (YYAvatar) findViewById(R.id.iv_avatar);
        introText = (TextView) findViewById(R.id.tv_intro);
        countsText = (TextView) findViewById(R.id.tv_counts);
        actionButton = (TextView) findViewById(R.id.btn_action);
        registerReceiver(nickNameReceiver, new IntentFilter("sg.bigo.talriria.action.action.NOTIFY_KANKAN_NICK_NAME_CHANGE"));
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        // getMyUid returns 0 when the service is unbound, so a targetUid of 0 then counts as the
        // user's own page and hides the action button.
        myUid = getMyUid();
        // onYYCreate can run again. Once the fragment exists, the header controls and the more
        // button are already set up, so nothing is added twice.
        if (page != null) {
            return;
        }
        UserInfoCache.getInstance().getUserInfoByUid(targetUid, new UserInfoTitleCallback(this));
        if (targetUid == myUid) {
            actionButton.setVisibility(android.view.View.GONE);
        } else {
            actionButton.setText(R.string.talriria_community_follow);
            // The lambda reads page at click time. page is assigned a few lines below, in the same
            // call, before any click can be handled.
            actionButton.setOnClickListener(v -> page.followUser());
            ImageButton more = new ImageButton(this);
            more.setImageResource(R.drawable.talriria_ic_more);
            more.setOnClickListener(new RelationClickListener(this));
            topBar.addRightView(more, true);
        }
        page = new VideoCommunityPersonalPageFragment();
        // The controller and user are set before the transaction, so the fragment has both when it
        // is attached.
        page.controller = this;
        page.setUser(new PersonalPageUser(targetUid, targetUid == myUid));
        getSupportFragmentManager().beginTransaction().add(R.id.fl_page, page).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(nickNameReceiver);
    }

    /** The page's profile arrived: the header shows it. */
    public void showProfile(VideoCommunityPersonalPageFragment profile) {
        topBar.setTitle(profile.nickName);
        avatarView.setAvatarImage(profile.thumbnailUrl, profile.gender);
        introText.setText((CharSequence) profile.signature);
        countsText.setText(getString(R.string.talriria_community_personal_counts, profile.videoCount, profile.likeCount));
        // The button exists only on another user's page. Once that user is followed it reads
        // "followed" and is disabled, so it can never unfollow; that goes through the more menu.
        if (targetUid != myUid) {
            actionButton.setText(profile.isFollowed ? R.string.talriria_community_followed : R.string.talriria_community_follow);
            actionButton.setEnabled(!profile.isFollowed);
        }
    }

    final int getMyUid() {
        try {
            return YYServiceHelper.getMyUid();
        } catch (YYServiceUnboundException e) {
            return 0;
        }
    }

    /** Another user's menu: report (item 0, unless reported already) and unfollow (item 1). */
    final void showMoreOptions() {
        CommonDialog dialog = new CommonDialog(this);
        dialog.addItem(R.string.talriria_community_report_user);
        dialog.addItem(R.string.talriria_community_unfollow);
        dialog.setCancelText(getString(R.string.talriria_cancel));
        // A fresh list is built from the stored reported uids, so the listener holds its own copy.
        List<Integer> reported = new ArrayList<>(KankanPrefs.getImpeachUids(this, myUid));
        dialog.setOnItemClickListener(new ChoiceDialogListener(this, dialog, reported));
        dialog.show();
    }

    final void impeachUser(int uid) {
        List<UserInfoItem> items = new ArrayList<>();
        // The uid is masked to its unsigned 32-bit value before it becomes text. For example, -1
        // becomes "4294967295", not "-1".
        items.add(new UserInfoItem(1, String.valueOf(uid & 0xFFFFFFFFL)));
        try {
            UserServiceOutlets.impeach(7, 0, "", items, new ImpeachCallback(this, uid));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    final void unfollow(final int uid) {
        // The callback is built once, so success and failure both report to the same object for
        // this uid.
        final UnfollowCallback callback = new UnfollowCallback(this, uid);
        try {
            FollowsHelper.subscribeFollowStatus(uid, (byte) 0, new NewRelationListener.Stub() {
                @Override
                public void onNewRelation(int target, byte relation) {
                    try {
                        callback.onSuccess();
                        // The reload runs only if onSuccess returns normally; a RemoteException
                        // from it skips the reload silently.
                        page.loadProfile();
                    } catch (android.os.RemoteException ignored) {
                    }
                }

                @Override
                public void onError(int code) {
                    try {
                        callback.onFailure(code);
                    } catch (android.os.RemoteException ignored) {
                    }
                }
            });
        } catch (YYServiceUnboundException e) {
            // With the service unbound, no request is made and the callback is never told.
            e.printStackTrace();
        }
    }
}
