/*
 * Opens TimelineActivity for a chat id, taps cells of its tools grid and checks what each cell
 * starts or sends. The one-to-one and group tests need no server and only inspect started intents.
 * The photo, camera and location tests sign in against test servers, feed a result back into the
 * chat, read the message the other user receives and then wait for the sent row in the timeline.
 * The helpers split this flow: open builds the chat, tools shows the panel, tap clicks a cell, and
 * lineTo and pictureReachesMei check delivery.
 */
package sg.bigo.talriria.iheima.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.amap.LocationOperateActivity;
import sg.bigo.talriria.iheima.contact.GroupMemberChooseActivity;
import sg.bigo.xhalo.host.OtherUser;
import sg.bigo.xhalo.host.ProgramHost;
import sg.bigo.xhalo.host.SignedInHost;
import sg.bigo.xhalo.iheima.gift.TalririaGiftStoreAndSendCountActivity;
import sg.bigo.xhalolib.iheima.content.ChatUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityAlbum;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessageEntityLocation;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.sdk.protocol.imchat.ImChatContent;
import sg.bigo.xhalolib.sdk.protocol.imchat.MultiRouteChatMsg;
import standin.link.LinkServer;

/** The chat box's "+" opens its tools panel: a one-to-one chat's tools start with the gift for the peer, a group
 * chat's with photos and hold a mention, whose picked member goes into the input. A picture picked in Photos or taken
 * with Camera is uploaded to the file store and reaches the peer as a picture message; a place chosen in Location
 * reaches the peer as a location message, whose row opens the map. */
@RunWith(ProgramHost.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatToolsTest {
    /**
     * Builds the activity with the chat id extra, then idles the main looper so work posted during
     * setup has run before callers look at its views.
     */
    private static TimelineActivity open(long chatId) {
        TimelineActivity chat = Robolectric.buildActivity(TimelineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TimelineActivity.class).putExtra(TimelineActivity.EXTRA_CHAT_ID, chatId))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    private static GridView tools(Activity chat) {
        // The panel is asserted shown here, so every caller fails at once if "+" stops opening it.
        chat.findViewById(R.id.btn_timeline_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.findViewById(R.id.chat_expand_panel).isShown());
        return chat.findViewById(R.id.gv_chat_tools);
    }

    private static void tap(GridView grid, int position) {
        // Uses a freshly built cell view and passes the position as both the position and the row
        // id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void oneToOneToolsOpenGiftAndLocation() throws Exception {
        TimelineActivity chat = open(12345L);
        GridView grid = tools(chat);
        // A one-to-one chat offers four tools; position 0 is the gift and position 3 the location.
        assertEquals(4, grid.getAdapter().getCount());
        ProgramHost.show(chat, 0);
        tap(grid, 0);
        Intent gift = shadowOf(chat).getNextStartedActivity();
        assertEquals(TalririaGiftStoreAndSendCountActivity.class.getName(), gift.getComponent().getClassName());
        // The gift screen receives the peer uid as an int, equal to the chat id 12345.
        assertEquals(12345, gift.getIntExtra(TalririaGiftStoreAndSendCountActivity.EXTRA_KEY_2UID, 0));
        // Tapping a tool hides the panel, so the next tap reopens it through tools.
        assertTrue(!chat.findViewById(R.id.chat_expand_panel).isShown());
        tap(tools(chat), 3);
        assertEquals(LocationOperateActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void groupMentionPutsThePickedMemberInTheInput() {
        // packIds makes a group chat id from 777 and 1700000000, the same pair
        // TimelineSettingsTest stores as a group.
        TimelineActivity chat = open(ChatUtils.packIds(777, 1700000000));
        GridView grid = tools(chat);
        tap(grid, 0);
        // In a group chat, position 0 is photos, which starts an ACTION_PICK for a result.
        assertEquals(Intent.ACTION_PICK, shadowOf(chat).getNextStartedActivityForResult().intent.getAction());
        tap(tools(chat), 3);
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(GroupMemberChooseActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Returns member uid 42 as the pick; the input then reads "@42 " with a trailing space.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(GroupMemberChooseActivity.PICK_UID, 42));
        assertEquals("@42 ", ((EditText) chat.findViewById(R.id.et_timeline_input)).getText().toString());
    }

    @Test
    public void aPhotoPickedInPhotosReachesMei() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser mei = new OtherUser(server, "mei")) {
            SignedInHost.start("photo picker");
            // The peer's int uid is widened as unsigned into the chat id.
            TimelineActivity chat = open(mei.uid & 0xffffffffL);
            // The row count before sending, so the later wait can demand exactly one new row at
            // index before.
            int before = ((ListView) chat.findViewById(R.id.lv_timeline_messages)).getCount();
            tap(tools(chat), 1);
            Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, gallery.getAction());
            // Writes a PNG to a temp file and returns its file uri as the gallery's result.
            File picked = File.createTempFile("picked", ".png");
            Files.write(picked.toPath(), picture(Color.rgb(40, 140, 200)));
            shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            // The expected bytes are read back from that file, and the upload must carry exactly
            // these.
            pictureReachesMei(chat, before, mei, Files.readAllBytes(picked.toPath()), "chat-photos");
            SignedInHost.stop(server);
        }
    }

    @Test
    public void aPhotoTakenWithCameraReachesMei() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser mei = new OtherUser(server, "mei")) {
            SignedInHost.start("photo taker");
            TimelineActivity chat = open(mei.uid & 0xffffffffL);
            int before = ((ListView) chat.findViewById(R.id.lv_timeline_messages)).getCount();
            // Position 2 starts ACTION_IMAGE_CAPTURE carrying an EXTRA_OUTPUT uri.
            tap(tools(chat), 2);
            Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            // the camera writes its photo where the intent says
            byte[] photo = picture(Color.rgb(230, 120, 40));
            // The photo is written through the chat's content resolver to the EXTRA_OUTPUT uri, so
            // the chat finds it where it asked.
            try (OutputStream out = chat.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                out.write(photo);
            }
            // Null data: the photo sits at the output uri, not in the result intent.
            shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
            pictureReachesMei(chat, before, mei, photo, "chat-camera");
            SignedInHost.stop(server);
        }
    }

    @Test
    public void aPlaceChosenInLocationReachesMeiAndItsRowOpensTheMap() throws Exception {
        try (LinkServer server = ProgramHost.startServers(); OtherUser mei = new OtherUser(server, "mei")) {
            SignedInHost.start("place sender");
            // A last known GPS fix at 1.283, 103.86, with fine location granted, is what the place
            // picker gets; the same coordinates are checked in the message the other user
            // receives.
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(1.283);
            here.setLongitude(103.86);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
            TimelineActivity chat = open(mei.uid & 0xffffffffL);
            ListView lines = chat.findViewById(R.id.lv_timeline_messages);
            int before = lines.getCount();
            tap(tools(chat), 3);
            Intent select = shadowOf(chat).getNextStartedActivityForResult().intent;
            // The picker is built from the chat's own request intent, and once it finishes its
            // result code and intent are handed back to the chat through receiveResult.
            LocationOperateActivity places = Robolectric.buildActivity(LocationOperateActivity.class, select).setup().get();
            View send = places.findViewById(R.id.btn_next);
            // Taps send only once it is enabled, then waits for the picker to finish.
            SignedInHost.waitFor(send::isEnabled);
            ProgramHost.draw(places.getWindow().getDecorView(), "chat-location-select");
            send.performClick();
            SignedInHost.waitFor(places::isFinishing);
            shadowOf(chat).receiveResult(select, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());

            // Waits for one new row at index before with status 3, whose last visible row shows
            // the outgoing location stub.
            SignedInHost.waitFor(() -> lines.getCount() == before + 1 && ((YYMessage) lines.getItemAtPosition(before)).status == 3
                    && lastRow(lines).findViewById(R.id.stub_outbox_message_location).isShown());
            ProgramHost.draw(chat.getWindow().getDecorView(), "chat-location");
            YYExpandMessageEntityLocation place = (YYExpandMessageEntityLocation) lineTo(mei).getEntity();
            // The coordinates must arrive unchanged to within 1e-9.
            assertEquals(1.283, place.latitude, 1e-9);
            assertEquals(103.86, place.longitude, 1e-9);

            // Tapping the location row starts the map with OPERATE_DISPLAY_LOCATION, and that
            // intent is built into a further LocationOperateActivity so it can be drawn.
            lastRow(lines).findViewById(R.id.stub_outbox_message_location).performClick();
            Intent map = shadowOf(chat).getNextStartedActivity();
            assertEquals(LocationOperateActivity.OPERATE_DISPLAY_LOCATION, map.getIntExtra(LocationOperateActivity.EXTRA_OPERATE, 0));
            ProgramHost.draw(Robolectric.buildActivity(LocationOperateActivity.class, map).setup().get().getWindow().getDecorView(),
                    "chat-location-map");
            SignedInHost.stop(server);
        }
    }

    /** The picture shows as my picture row, sent, and reaches Mei with the file store's address of its bytes. */
    private static void pictureReachesMei(TimelineActivity chat, int before, OtherUser mei, byte[] bytes, String screen) throws Exception {
        ListView lines = chat.findViewById(R.id.lv_timeline_messages);
        // Takes the first album item of the message the other user received.
        YYExpandMessageEntityAlbum.EntityItem item =
                ((YYExpandMessageEntityAlbum) lineTo(mei).getEntity()).items.get(0);
        // The item url must point into the file store named by sdk.filestore.url, and the bytes
        // fetched from it must equal the picked or taken picture exactly.
        assertTrue(item.url.startsWith(System.getProperty("sdk.filestore.url")));
        try (java.io.InputStream in = new URL(item.url).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
        // The sender's own timeline must then show one new row with status 3 and the outgoing
        // album stub visible.
        SignedInHost.waitFor(() -> lines.getCount() == before + 1 && ((YYMessage) lines.getItemAtPosition(before)).status == 3
                && lastRow(lines).findViewById(R.id.stub_outbox_message_img_album).isShown());
        ProgramHost.draw(chat.getWindow().getDecorView(), screen);
    }

    private static View lastRow(ListView lines) {
        // getChildAt counts only visible children, so the position is shifted by the first visible
        // one: with rows 3 to 7 on screen, the last row is child 4.
        return lines.getChildAt(lines.getLastVisiblePosition() - lines.getFirstVisiblePosition());
    }

    /** The next line the server hands Mei, read receipts passed over. */
    private static YYExpandMessage lineTo(OtherUser mei) throws Exception {
        ImChatContent text = new ImChatContent();
        // Reuses one ImChatContent and keeps reading until a text arrives that does not start with
        // "/{rmcommand:".
        do {
            MultiRouteChatMsg line = mei.next(3360, new MultiRouteChatMsg());
            // The payload is decoded little-endian into the chat content.
            text.unmarshall(ByteBuffer.wrap(line.payload).order(ByteOrder.LITTLE_ENDIAN));
        } while (text.text.startsWith("/{rmcommand:"));
        YYExpandMessage message = new YYExpandMessage();
        // Fails with the raw text as the assertion message when it does not parse.
        assertTrue(text.text, message.parseContent(text.text));
        return message;
    }

    /** A picture file as a device's gallery or camera holds one. */
    private static byte[] picture(int color) {
        // A 160 by 120 bitmap filled with one colour and compressed to PNG; the photo and camera
        // tests pass different colours.
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
