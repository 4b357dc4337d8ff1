/*
 * A one-button debug screen. Each press writes COUNT text messages into the local history of the
 * chat derived from the value that ConfigServiceWrapper.getStatus() returns.
 */
package sg.bigo.xhalo.iheima.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalolib.iheima.content.ChatIdUtil;
import sg.bigo.xhalolib.iheima.content.MessageUtils;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.outlets.ConfigServiceWrapper;

/**
 * Debug screen of the settings ("insert test data"): its button fills the own chat with test
 * text messages in the local history.
 */
public class TestDataActivity extends BaseActivity implements View.OnClickListener {
    private static final int COUNT = 100;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button insert = new Button(this);
        insert.setText("insert test data");
        insert.setOnClickListener(this);
        setContentView(insert);
    }

    @Override
    public void onClick(View v) {
        // This same value serves as both the chat owner and the sender of every message.
        int uid = ConfigServiceWrapper.getStatus();
        long now = System.currentTimeMillis();
        List<YYMessage> msgs = new ArrayList<YYMessage>();
        for (int i = 0; i < COUNT; i++) {
            YYMessage msg = new YYMessage();
            msg.chatId = ChatIdUtil.toChatId(uid);
            msg.uid = uid;
            // seq runs from 0 to 99 and time rises one millisecond per message from now, so the
            // batch keeps its order; a second press builds the same seq values again.
            msg.seq = i;
            msg.content = "test " + i;
            msg.time = now + i;
            msgs.add(msg);
        }
        // The whole batch, with contents "test 0" through "test 99", is inserted in a single call.
        MessageUtils.insertMessages(this, msgs);
    }
}
