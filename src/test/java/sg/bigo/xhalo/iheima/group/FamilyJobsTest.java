/*
 * Covers the family features end to end for a signed-in alice against the server that SignedInTest
 * supplies. Most tests first make a family through createFamily, which funds alice's wallet and
 * confirms the creation screen. They then check the list, detail, search, ranking or join-request
 * screens, or the server's wallet and replies. Other users are driven through OtherUser
 * connections that send raw protocol records and read the replies in order. The app reaches the
 * server and the local group database asynchronously, so every check of a screen or the database
 * goes through await.
 */
package sg.bigo.xhalo.iheima.group;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sg.bigo.talriria.iheima.chat.settings.GroupRequestNotifyActivity;
import sg.bigo.talriria.iheima.family.CreateFamilyClickListener;
import sg.bigo.talriria.iheima.family.FamilyDetailInfoActivity;
import sg.bigo.talriria.iheima.family.FamilyListActivity;
import sg.bigo.talriria.iheima.family.FamilySearchActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.family.CreateFamilyActivity;
import sg.bigo.xhalo.iheima.settings.DialbackChargeInfoActivity;
import sg.bigo.xhalolib.iheima.content.GroupDBUtils;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalolib.sdk.module.group.GetFamilyRankingListListener;
import sg.bigo.xhalolib.sdk.module.group.GroupController;
import sg.bigo.xhalolib.sdk.module.group.GroupManager;
import sg.bigo.xhalolib.sdk.module.group.GroupNewFeatureHandler;
import sg.bigo.xhalolib.sdk.outlet.EmptyCallListener;
import sg.bigo.xhalolib.sdk.outlet.Group;
import sg.bigo.xhalolib.sdk.outlet.GroupLetOutlet;
import sg.bigo.xhalolib.sdk.protocol.groupchat.GroupInvite;
import sg.bigo.xhalolib.sdk.protocol.groupchat.family.FamilyRankingInfo;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupAckResponse;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupDetailRecord;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupEventRecord;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.GroupExtraMapRecord;
import sg.bigo.xhalolib.sdk.protocol.groupchat.groupnewfeature.JoinGroupBasicRecord;
import standin.filestore.FileStore;
import standin.link.Wallets;
import standin.signin.SignInService;

/** The family jobs, signed in, against the stand-in link server (its Groups area). */
public class FamilyJobsTest extends SignedInTest {

    /** A family made on the creation screen (its confirm, once the coins are checked), with the coins it costs; its gid. */
    private long createFamily(String name) throws Exception {
        // The 100 coins are what a creation costs in this suite:
        // aFamilyPaidForIsMadeAndListedUnderFamilies sees the wallet drop from 100 to 0.
        server.area(Wallets.class).give(SignInService.uidOf("alice"), 100, 0);
        CreateFamilyActivity create = open(CreateFamilyActivity.class, new Intent(app, CreateFamilyActivity.class));
        ((EditText) create.editingFragment.getView().findViewById(R.id.et_family_name)).setText(name);
        // Passing the listener a detached View whose id is btn_positive mimics a tap on the
        // dialog's confirm button without showing the dialog.
        View confirm = new View(app);
        confirm.setId(R.id.btn_positive);
        new CreateFamilyClickListener(create).onClick(confirm);
        // The screen finishes only once the server has made the family, so create.group is read
        // after this wait and not before.
        await(create::isFinishing);
        // The returned gid is used whole for intents and the server, while the database helpers
        // take its low 32 bits through the (int) cast.
        return create.group.getGid();
    }

    /** The list ranks the families (position, name, members, reputation), the detail shows the family, the search finds it by its public id. */
    @Test
    public void createdFamilyIsListedRankedFoundAndDetailed() throws Exception {
        long gid = createFamily("Rover");
        FamilyListActivity list = open(FamilyListActivity.class, new Intent(app, FamilyListActivity.class));
        // The expected texts are the first rank written as "01", the name, one member (alice) and
        // a reputation of 10.
        await(() -> texts(list).containsAll(java.util.Arrays.asList("01", "Rover", "1", "10")));

        Intent detail = new Intent(app, FamilyDetailInfoActivity.class).putExtra("gid", gid);
        FamilyDetailInfoActivity family = open(FamilyDetailInfoActivity.class, detail);
        await(() -> texts(family).containsAll(java.util.Arrays.asList("Rover", "10")));

        GroupController.fetchGroupInfo(gid);
        // fetchGroupInfo fills the local group row asynchronously, so the row is read only once
        // its value is nonzero.
        await(() -> GroupDBUtils.getGroupBySid(app, (int) gid).memberCount != 0);
        int publicId = GroupDBUtils.getGroupBySid(app, (int) gid).memberCount;
        FamilySearchActivity search = open(FamilySearchActivity.class, new Intent(app, FamilySearchActivity.class));
        search.doSearch(String.valueOf(publicId), null);
        await(() -> texts(search).contains("Rover"));
    }

    /** The search screen recreated (a rotation) still finds the family by its public id. */
    @Test
    public void theSearchFindsAFamilyAfterTheScreenIsRecreated() throws Exception {
        long gid = createFamily("Rover");
        GroupController.fetchGroupInfo(gid);
        await(() -> GroupDBUtils.getGroupBySid(app, (int) gid).memberCount != 0);
        int publicId = GroupDBUtils.getGroupBySid(app, (int) gid).memberCount;
        // The activity is built directly because recreate() is needed, which open does not offer.
        org.robolectric.android.controller.ActivityController<FamilySearchActivity> screen =
                org.robolectric.Robolectric.buildActivity(FamilySearchActivity.class, new Intent(app, FamilySearchActivity.class)).setup();
        try {
            // recreate() tears the screen down and builds it again as a rotation would, so the
            // search runs on the new instance.
            FamilySearchActivity search = screen.recreate().get();
            search.doSearch(String.valueOf(publicId), null);
            await(() -> texts(search).contains("Rover"));
        } finally {
            // The finally ends the lifecycle in order, pause then stop then destroy, even when the
            // search wait fails.
            screen.pause().stop().destroy();
        }
    }

    /** Me tab, Family, Create: a picked picture is uploaded to the file store and shows as the logo; with a name,
     * "Create the family" checks the coins, and an account with none is offered the charge page. */
    @Test
    public void theCreationScreenTakesAPickedLogoAndANameThenAsksForCoins() throws Exception {
        main.findViewById(R.id.tab_setting).performClick();
        // Idling the main looper lets the Me tab's fragment attach, so rl_family can be found by
        // the tap that follows.
        shadowOf(Looper.getMainLooper()).idle();
        tap(main.getWindow().getDecorView(), R.id.rl_family);
        FamilyListActivity list = open(FamilyListActivity.class, SignedInHost.waitForStarted(FamilyListActivity.class));
        list.findViewById(R.id.right_single_layout).performClick();
        CreateFamilyActivity create = open(CreateFamilyActivity.class, SignedInHost.waitForStarted(CreateFamilyActivity.class));
        create.findViewById(R.id.avatar_layout).performClick();
        // pickPicture hands back the bytes it fed to the picker, so the upload can be compared
        // byte for byte.
        byte[] png = SignedInHost.pickPicture(create);
        View logo = create.findViewById(R.id.hi_profile_headicon);
        await(() -> logo.getVisibility() == View.VISIBLE);
        // The logo field of the family extension holds the file store key, and fetching it must
        // return the same picture.
        assertArrayEquals(png, FileStore.get(create.editingFragment.getFamilyExtension().logo));

        ((EditText) create.findViewById(R.id.et_family_name)).setText("Rover");
        create.findViewById(R.id.tv_create_family).performClick();
        // No coins were given in this test, so the positive button of the cost dialog leads to the
        // charge page instead of creating the family.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        SignedInHost.waitForStarted(DialbackChargeInfoActivity.class);
    }

    /** With 100 coins (the test's own call), which the Me tab's account page shows: Family, Create, a logo and a name;
     * "Create the family" offers to pay them, the server takes them and makes the family, which Families lists. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFamilyPaidForIsMadeAndListedUnderFamilies() throws Exception {
        int alice = SignInService.uidOf("alice");
        // The coins are given before the Me tab is opened, so the account page's first load
        // already shows 100.
        server.area(Wallets.class).give(alice, 100, 0);
        main.findViewById(R.id.tab_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tap(main.getWindow().getDecorView(), R.id.tv_my_dialback_bill);
        DialbackChargeInfoActivity account = open(DialbackChargeInfoActivity.class, SignedInHost.waitForStarted(DialbackChargeInfoActivity.class));
        await(() -> texts(account).contains("100"));

        tap(main.getWindow().getDecorView(), R.id.rl_family);
        FamilyListActivity list = open(FamilyListActivity.class, SignedInHost.waitForStarted(FamilyListActivity.class));
        list.findViewById(R.id.right_single_layout).performClick();
        CreateFamilyActivity create = open(CreateFamilyActivity.class, SignedInHost.waitForStarted(CreateFamilyActivity.class));
        create.findViewById(R.id.avatar_layout).performClick();
        SignedInHost.pickPicture(create);
        await(() -> create.findViewById(R.id.hi_profile_headicon).getVisibility() == View.VISIBLE);
        ((EditText) create.findViewById(R.id.et_family_name)).setText("Rover");
        create.findViewById(R.id.tv_create_family).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        await(create::isFinishing);
        // The first wallet slot dropping to 0 shows that the server took all 100 coins for the
        // family.
        assertEquals(0, server.area(Wallets.class).heldBy(alice)[0]);

        // the Me tab's Family row now opens the family made, and Families lists it
        tap(main.getWindow().getDecorView(), R.id.rl_family);
        FamilyDetailInfoActivity family = open(FamilyDetailInfoActivity.class, SignedInHost.waitForStarted(FamilyDetailInfoActivity.class));
        await(() -> texts(family).contains("Rover"));
        FamilyListActivity families = open(FamilyListActivity.class, new Intent(app, FamilyListActivity.class));
        await(() -> texts(families).contains("Rover"));
        // draw renders the list under the NATIVE graphics mode this test asks for, saving it under
        // the name "family-listed".
        ProgramHost.draw(families.getWindow().getDecorView(), "family-listed");
    }

    /** A family name the server holds already is refused (409): the creation screen stays, the family is not made. */
    @Test
    public void aTakenFamilyNameIsRefused() throws Exception {
        // The first family takes the name, so the second creation below has to be refused.
        createFamily("Rover");
        CreateFamilyActivity again = open(CreateFamilyActivity.class, new Intent(app, CreateFamilyActivity.class));
        ((EditText) again.editingFragment.getView().findViewById(R.id.et_family_name)).setText("Rover");
        View confirm = new View(app);
        confirm.setId(R.id.btn_positive);
        new CreateFamilyClickListener(again).onClick(confirm);
        String nameTaken = app.getString(R.string.talriria_family_name_error);
        // Only a toast carries the refusal, so the wait ends when the latest toast text matches
        // the resource string.
        await(() -> nameTaken.equals(ShadowToast.getTextOfLatestToast()));
        // The screen must still be open, since it finishes only on a successful creation.
        assertFalse(again.isFinishing());
    }

    /** The month's ranking counts the members each family took this month. */
    @Test
    public void monthRankingCountsThisMonthsMembers() throws Exception {
        long gid = createFamily("Rover");
        // The listener is called off the test thread, so the result travels through an
        // AtomicReference; null means no reply yet.
        AtomicReference<List<FamilyRankingInfo>> ranking = new AtomicReference<>();
        GroupLetOutlet.fetchMonthFamilyRanking(new GetFamilyRankingListListener.Stub() {
            public void onResult(List<FamilyRankingInfo> result) { ranking.set(result); }
            // An error stores an empty list, which ends the wait and makes the size check fail
            // instead of timing out.
            public void onError(int code, String msg) { ranking.set(new ArrayList<>()); }
        });
        await(() -> ranking.get() != null);
        // Exactly one entry is expected, the family just made, and its value of 10 matches the
        // reputation the list shows.
        assertTrue(ranking.get().size() == 1 && ranking.get().get(0).gid == gid && ranking.get().get(0).rankingValue == 10);
    }

    /**
     * A family set to verify its new members (the settings' permission) takes bob's application; its owner sees
     * it in the requests and passes it, and bob is a member.
     */
    @Test
    public void anApplicationWaitsForTheOwnerWhoPassesIt() throws Exception {
        long gid = createFamily("Rover");
        Group family = GroupController.getInstance(app).getGroup(gid);
        // The reference stays null until onPermissionUpdated runs, so the wait below tells "no
        // reply" apart from a failed update.
        AtomicReference<Boolean> set = new AtomicReference<>();
        family.addListener(new EmptyCallListener() {
            @Override
            public void onPermissionUpdated(boolean success, int code) {
                set.set(success);
            }
        });
        // The pair (2, 0) is the same key and value that
        // applyingFromTheFamilyCardSaysTheApplicationWasSent sends as SET_PERMISSION extras.
        family.setMediaQuality((short) 2, (short) 0);
        await(() -> set.get() != null);
        assertTrue(set.get());
        try (OtherUser b = new OtherUser(server, "bob")) {
            // The application carries seq 7, which handleGroupRequest repeats later to pick this
            // request.
            b.send(GroupNewFeatureHandler.APPLY_JOIN, application(b.uid, gid, 7));
            assertEquals(0, b.next(GroupNewFeatureHandler.APPLY_JOIN_RES, new JoinGroupBasicRecord()).resCode);
            b.send(GroupManager.JOIN_GROUP, join(gid));
            // A direct JOIN_GROUP must be refused with 403 while the family verifies its members,
            // so the application is the only way in.
            assertEquals(403, b.next(GroupManager.JOIN_GROUP_RES, new GroupAckResponse()).resCode);
        }
        GroupRequestNotifyActivity requests = open(GroupRequestNotifyActivity.class, new Intent(app, GroupRequestNotifyActivity.class));
        // The request title is formatted with the words that application() puts in the record.
        String asked = app.getString(R.string.talriria_group_verify_title, "let me in");
        await(() -> texts(requests).contains(asked));
        // the chats list holds the requests' chat, which opens this screen
        await(() -> MessageUtils.getFirstMessageInChat(app, 20003L) != null);
        // The arguments 7 and 1 are the application's seq and the owner's answer, and bob's
        // membership below shows the request passed.
        GroupController.handleGroupRequest(bob, gid, 7, 1);
        await(() -> GroupDBUtils.getGroupUserIds(app, (int) gid).contains(bob));
    }

    /** The card of bob's family, which verifies its new members, sends alice's application and says so. */
    @Test
    public void applyingFromTheFamilyCardSaysTheApplicationWasSent() throws Exception {
        long gid;
        // Bob's wallet is funded before his raw CREATE_GROUP, as alice's is before hers.
        server.area(Wallets.class).give(bob, 100, 0);
        try (OtherUser b = new OtherUser(server, "bob")) {
            GroupInvite create = new GroupInvite();
            create.seqId = 1;
            create.inviter = b.uid;
            create.invites = new ArrayList<>();
            create.groupName = "Dover";
            create.groupAttr = 8;
            create.extension = "";
            b.send(GroupManager.CREATE_GROUP, create);
            sg.bigo.xhalolib.sdk.protocol.groupchat.CreateGroupRes made = b.next(GroupManager.CREATE_GROUP_RES, new sg.bigo.xhalolib.sdk.protocol.groupchat.CreateGroupRes());
            // The gid joins the unsigned sid as the low 32 bits with the timestamp as the high 32
            // bits. For example, sid 5 and timestamp 2 give (2 << 32) | 5 = 8589934597. The mask
            // keeps a negative sid from sign-extending over the timestamp.
            gid = (made.sid & 0xFFFFFFFFL) | ((long) made.timestamp << 32);
            GroupExtraMapRecord verify = new GroupExtraMapRecord();
            verify.seqid = 2;
            verify.gid = gid;
            verify.extras.put((short) 2, (short) 0);
            b.send(GroupNewFeatureHandler.SET_PERMISSION, verify);
            // Event 0 in the SET_PERMISSION reply confirms the permission before bob's connection
            // closes.
            assertEquals(0, b.next(GroupNewFeatureHandler.SET_PERMISSION_RES, new GroupEventRecord()).event);
        }
        FamilyDetailInfoActivity card = open(FamilyDetailInfoActivity.class, new Intent(app, FamilyDetailInfoActivity.class).putExtra("gid", gid));
        String apply = app.getString(R.string.talriria_apply_for_join_family);
        // The apply row's text is awaited first because the card fills in asynchronously; the tap
        // would find nothing before that.
        await(() -> texts(card).contains(apply));
        tap(card.getWindow().getDecorView(), R.id.rl_apply_for_join);
        String sent = app.getString(R.string.talriria_family_apply_has_send);
        await(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Builds bob's join application; the words "let me in" are what the owner's request screen
     * shows, and the group name is left empty.
     */
    private static GroupDetailRecord application(int uid, long gid, int seq) {
        GroupDetailRecord a = new GroupDetailRecord();
        a.uid = uid;
        a.name = "bob";
        a.seqid = seq;
        a.gid = gid;
        a.words = "let me in";
        a.groupName = "";
        return a;
    }

    /**
     * Builds the direct join request that the verifying family must refuse; seq 8 differs from the
     * application's 7.
     */
    private static sg.bigo.xhalolib.sdk.protocol.groupchat.GidSeqInfo join(long gid) {
        sg.bigo.xhalolib.sdk.protocol.groupchat.GidSeqInfo j = new sg.bigo.xhalolib.sdk.protocol.groupchat.GidSeqInfo();
        j.gid = gid;
        j.seqId = 8;
        return j;
    }
}
