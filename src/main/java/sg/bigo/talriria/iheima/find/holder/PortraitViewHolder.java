/*
 * Binds three portrait image views of a row and supplies a per-user click listener that opens that
 * user's contact page, flags the list item as clicked, and reports a statistics event carrying the
 * user's id and name as JSON.
 */
package sg.bigo.talriria.iheima.find.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import sg.bigo.sdk.blivestat.BLiveStatisSDK;
import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.contact.ContactNavigator;
import sg.bigo.xhalo.iheima.find.FindFragment;
import sg.bigo.xhalo.iheima.find.FindItem;
import sg.bigo.xhalolib.iheima.image.HelloImageView;

public final class PortraitViewHolder extends RecyclerView.ViewHolder {
    public HelloImageView firstPortrait;
    public HelloImageView secondPortrait;
    public HelloImageView thirdPortrait;

    public PortraitViewHolder(View view) {
        super(view);

        firstPortrait = (HelloImageView) view.findViewById(R.id.sdv_portrait_0);
        secondPortrait = (HelloImageView) view.findViewById(R.id.sdv_portrait_1);
        thirdPortrait = (HelloImageView) view.findViewById(R.id.sdv_portrait_2);
    }

    // 打开联系人并上报统计
    public final class PortraitClickListener implements View.OnClickListener {
        private FindItem item;
        private FindFragment.UserEntry user;

        /**
         * Being a non-static inner class, each instance keeps a reference to its enclosing holder;
         * both arguments are only dereferenced on click, so a null one fails there rather than
         * here.
         */
        public PortraitClickListener(FindFragment.UserEntry userEntry, FindItem findItem) {
            user = userEntry;
            item = findItem;
        }

        @Override
        public final void onClick(View view) {
            ContactNavigator.openContact(view.getContext(), user.userId);

            // Mutates the shared FindItem so any code holding the same item sees the click.
            item.clicked = true;

            Map<String, String> infoSource = new HashMap<>();
            Map<String, String> info = new HashMap<>();
            info.put("id", "" + user.userId);
            info.put("name", user.name);

            // The inner map becomes a JSON string, such as {"id":"42","name":"Ann"} for userId 42
            // and name Ann, stored under "info" beside the action code.
            infoSource.put("info", new Gson().toJson(info));
            infoSource.put("action", "6");
            BLiveStatisSDK.getInstance().reportGeneralEvent("01010003", infoSource);
        }
    }
}
