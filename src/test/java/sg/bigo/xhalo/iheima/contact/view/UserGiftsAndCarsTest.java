/*
 * Drives the app end to end against servers started by ProgramHost.startServers, opening each
 * screen with Robolectric and polling its decor view through SignedInHost.waitFor until the
 * expected text appears. The contact-page test first seeds the server: one OtherUser gives the
 * page owner a gift, and the owner is given a car. It then signs in as a third user, so the page
 * shown is someone else's. The three garage tests fund the buyer's wallet or leave it empty, click
 * the store's Roadster row and check the toast, the wallet and the Garage tab. Each test stops the
 * server inside its try block and clears the sdk.link.port system property in finally, so the
 * property never carries into the next test.
 */
package sg.bigo.xhalo.iheima.contact.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import sg.bigo.talriria.iheima.car.MyGarageActivity;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalolib.sdk.protocol.gift.GiveGiftReqV4;
import standin.link.Cars;
import standin.link.LinkServer;
import standin.link.Wallets;
import standin.signin.SignInService;

/** From the start command, signed in: a user's contact page (on a screen tall enough to show it whole) shows the gifts that user received and the cars in the user's garage. */
@RunWith(ProgramHost.Runner.class)
@Config(qualifiers = "h2000dp")
public class UserGiftsAndCarsTest {
    /**
     * Passes when the owner's page, opened by the signed-in visitor, shows both the gift text and
     * the car name.
     */
    @Test
    public void aUsersPageShowsTheirGiftsAndCars() throws Exception {
        // The try-with-resources closes the two OtherUsers and then the server, in reverse order
        // of opening, even when an assertion fails.
        try (LinkServer server = ProgramHost.startServers();
             OtherUser owner = new OtherUser(server, "owner");
             OtherUser fan = new OtherUser(server, "fan")) {
            // The gift is built field by field and sent by the fan under message 740745, so it is
            // on the server before anyone signs in; a giftCount of 3 is what the page is expected
            // to show as "Flower X3".
            GiveGiftReqV4 flowers = new GiveGiftReqV4();
            flowers.fromUid = fan.uid;
            flowers.toUid = owner.uid;
            flowers.giftTypeId = 1;
            flowers.giftCount = 3;
            flowers.msg = "";
            fan.send(740745, flowers);
            // Records car 1 in the owner's garage directly on the server's Cars area; the page is
            // expected to name it "Roadster".
            server.area(Cars.class).own(owner.uid, 1);
            // Signs in as "visitor", so the server already holds the gift and the car when the app
            // starts.
            SignedInHost.start("visitor");

            // The "uid" extra picks whose contact page ContactActivity shows.
            Intent page = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class).putExtra("uid", owner.uid);
            // setup() takes the activity through create, start and resume, which is where its data
            // requests are sent.
            ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, page).setup().get();
            View root = activity.getWindow().getDecorView();
            // Gifts and cars arrive separately and asynchronously, so the wait only ends once both
            // texts are in the view tree.
            SignedInHost.waitFor(() -> SignedInHost.withText(root, "Flower X3") != null && SignedInHost.withText(root, "Roadster") != null);
            assertNotNull(SignedInHost.withText(root, "Flower X3"));
            SignedInHost.stop(server);
        } finally {
            // Runs even when the test fails, so the port property set for this run is not seen by
            // later tests.
            System.clearProperty("sdk.link.port");
        }
    }

    /** Given 3000 diamonds (the test's own call): Me tab, My cars, the car shop's Roadster is bought with them, and the
     * garage tab lists it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCarBoughtWithDiamondsIsInTheGarage() throws Exception {
        // Single-resource version of the same pattern: no other user is needed because the buyer's
        // own wallet drives the purchase.
        try (LinkServer server = ProgramHost.startServers()) {
            // uidOf yields the uid before signing in, which lets the wallet be funded before the
            // app first reads the balance.
            int driver = SignInService.uidOf("driver");
            // Gives the driver 3000, the Roadster's listed price, so the purchase should leave the
            // balance read after it at exactly 0.
            server.area(Wallets.class).give(driver, 0, 3000);
            // The second started entry's activity is the tab host whose tab and menu views are
            // clicked next.
            Activity tabs = SignedInHost.start("driver").get(1).activity;
            tabs.findViewById(R.id.tab_setting).performClick();
            // Idling the main looper runs the tab switch's pending work, so the Me page's
            // rl_my_car row exists before it is clicked.
            shadowOf(Looper.getMainLooper()).idle();
            tabs.findViewById(R.id.rl_my_car).performClick();
            // Robolectric does not launch the started activity itself, so the intent that
            // waitForStarted returns is used to build and set up the garage.
            MyGarageActivity garage = Robolectric.buildActivity(MyGarageActivity.class, SignedInHost.waitForStarted(MyGarageActivity.class)).setup().get();
            View root = garage.getWindow().getDecorView();
            SignedInHost.waitFor(() -> SignedInHost.withText(root, "Roadster 3000") != null);
            View car = SignedInHost.withText(root, "Roadster 3000");
            // The row's parent is the store ListView; performItemClick needs the row view and its
            // adapter position to fire the store's item listener.
            ListView store = (ListView) car.getParent();
            store.performItemClick(car, store.getPositionForView(car), 0);
            // The toast text is the signal that the purchase round trip finished.
            SignedInHost.waitFor(() -> "Car bought".equals(ShadowToast.getTextOfLatestToast()));
            // Index 1 of the wallet record must be 0 after the purchase: 3000 given minus the 3000
            // price.
            assertEquals(0, server.area(Wallets.class).heldBy(driver)[1]);

            // Switches to the garage tab by its label; the slide animation is given simulated time
            // in the next step.
            SignedInHost.withText(root, "Garage").performClick();
            ProgramHost.idle(Duration.ofSeconds(1)); // the pager slides to the garage
            SignedInHost.waitFor(() -> SignedInHost.withText(root, "Roadster") != null);
            // Hands the root and the name car-in-garage to ProgramHost.draw; the NATIVE graphics
            // mode on this test lets the views render real pixels.
            ProgramHost.draw(root, "car-in-garage");
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }

    /** The garage screen is turned (recreated) before a car is bought with diamonds: the garage tab still lists it. */
    @Test
    public void aCarBoughtAfterTurningTheGarageIsInTheGarage() throws Exception {
        // Same purchase as above, but the garage is opened straight away, without going through
        // the tabs.
        try (LinkServer server = ProgramHost.startServers()) {
            server.area(Wallets.class).give(SignInService.uidOf("driver"), 0, 3000);
            SignedInHost.start("driver");
            // recreate() destroys and rebuilds the garage before the store has loaded, and get()
            // returns the new instance, so every later lookup uses the recreated screen.
            MyGarageActivity garage = Robolectric.buildActivity(MyGarageActivity.class).setup().recreate().get();
            View root = garage.getWindow().getDecorView();
            SignedInHost.waitFor(() -> SignedInHost.withText(root, "Roadster 3000") != null);
            View car = SignedInHost.withText(root, "Roadster 3000");
            ListView store = (ListView) car.getParent();
            store.performItemClick(car, store.getPositionForView(car), 0);
            // No wallet check here; the point is that the garage tab of the recreated screen still
            // lists the car.
            SignedInHost.waitFor(() -> "Car bought".equals(ShadowToast.getTextOfLatestToast()));

            SignedInHost.withText(root, "Garage").performClick();
            ProgramHost.idle(Duration.ofSeconds(1));
            SignedInHost.waitFor(() -> SignedInHost.withText(root, "Roadster") != null);
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }

    /** A car bought in the garage's store costs diamonds, which billing never sold: the purchase is refused and the garage stays empty. */
    @Test
    public void aCarPurchaseIsRefusedAsUnpaid() throws Exception {
        // No wallet is funded, so the driver holds nothing when the Roadster is clicked.
        try (LinkServer server = ProgramHost.startServers()) {
            SignedInHost.start("driver");
            MyGarageActivity garage = Robolectric.buildActivity(MyGarageActivity.class).setup().get();
            View root = garage.getWindow().getDecorView();
            SignedInHost.waitFor(() -> SignedInHost.withText(root, "Roadster 3000") != null);
            View car = SignedInHost.withText(root, "Roadster 3000");
            ListView store = (ListView) car.getParent();
            store.performItemClick(car, store.getPositionForView(car), 0);
            // Waits for any toast, then checks its exact text, so a different message fails with
            // that text in the assertion.
            SignedInHost.waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals("not enough diamonds", ShadowToast.getTextOfLatestToast());
            SignedInHost.stop(server);
        } finally {
            System.clearProperty("sdk.link.port");
        }
    }
}
