/*
 * One step of a chain that resolves mentioned uids one lookup at a time: each result fills in the
 * entity at position count and the uid-to-name map, then hands control back to the adapter's
 * bindMentionText with count + 1. The same map, entity list and uid list travel through every
 * step, so each step sees the names found before it.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import sg.bigo.talriria.iheima.contactinfo.ContactInfoHelper;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalolib.message.MessageUserEntity;

/**
 * The name of the count-th mentioned uid arrived: its entity (matched by position) and the map
 * get it, and the adapter goes on with the next uid.
 */
class MentionResolveCallback implements ContactInfoHelper.ResultCallback<String> {
    final ChatMessageAdapter adapter;
    final HashMap<Integer, String> map;
    /**
     * The uid this lookup was for; the map stores the name under it.
     */
    final int key;
    final List<MessageUserEntity> ents;
    /**
     * Position of this uid in the mention list; it indexes ents and moves the chain forward.
     */
    final int count;
    final TextView textView;
    final YYExpandMessage message;
    final long peerId;
    final List<Integer> uids;

    MentionResolveCallback(ChatMessageAdapter adapter, HashMap<Integer, String> map, int key,
            List<MessageUserEntity> ents, int count, TextView textView, YYExpandMessage message, long peerId,
            List<Integer> uids) {
        this.adapter = adapter;
        this.map = map;
        this.key = key;
        this.ents = ents;
        this.count = count;
        this.textView = textView;
        this.message = message;
        this.peerId = peerId;
        this.uids = uids;
    }

    @Override
    public void onResult(String name, String tag) {
        // The entity is only filled when the list reaches index count and holds an entry there,
        // e.g. with 2 entities and count 2 it is skipped.
        if (ents != null && ents.size() > count && ents.get(count) != null) {
            ents.get(count).displayName = name;
            ents.get(count).correct = true;
        }
        // The map takes the name even when no entity matched.
        map.put(key, name);
        // With count 0 the next call gets 1, then 2, one uid per lookup.
        adapter.bindMentionText(textView, message, map, peerId, uids, count + 1);
    }
}
