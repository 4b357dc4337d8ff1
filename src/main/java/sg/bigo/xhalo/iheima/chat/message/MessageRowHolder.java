/*
 * Wraps one inflated timeline row and serves its child views through a per-id cache, choosing the
 * inbox or outbox id of each part by the inbox flag. The root view carries the holder as its tag,
 * which is how code walking the list, such as ChildTagRunnable, gets from a child view back to its
 * holder. The adapter binds a row by setting its message, switching parts with the visibility
 * setters, filling the views from the getters and then calling updateLayout. Subclasses add the
 * views one side only has, through the same cached lookup.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.image.avatar.YYAvatar;
import sg.bigo.talriria.iheima.widget.textview.GifAnimationSpanTextView;
import sg.bigo.xhalolib.iheima.datatypes.YYMessage;
import sg.bigo.xhalolib.iheima.image.YYNormalImageView;

/**
 * One row of the chat timeline (ChatMessageAdapter): the row's layout holds a part per message
 * kind (text, picture, voice, ...), of which the adapter shows one. Views are looked up once and
 * kept. The getters' flag says whether the caller needs the view; every part is in the layout, so
 * the view is there either way.
 */
abstract class MessageRowHolder {
    /**
     * The inflated row, owned by this holder and handed out as the row view.
     */
    private final View root;
    /**
     * Child views by resource id, filled on first lookup and kept for the holder's life.
     */
    private final SparseArray<View> views = new SparseArray<View>();
    /**
     * The message the row is bound to now; null until the adapter sets one.
     */
    private YYMessage message;

    /** Received messages sit on the left and use the _inbox ids, sent ones the _outbox ids. */
    final boolean inbox;

    MessageRowHolder(Context context, boolean inbox) {
        this.inbox = inbox;
        // With a null parent the layout root's own layout params are not applied; the list gives
        // the row its params when it adds it.
        root = LayoutInflater.from(context).inflate(inbox ? R.layout.talriria_item_timeline_inbox
                : R.layout.talriria_item_timeline_outbox, null);
        // This tag leads from a row view found in the list back to its holder.
        root.setTag(this);
    }

    @SuppressWarnings("unchecked")
    final <T extends View> T view(int id) {
        View v = views.get(id);
        // A cached null reads the same as a miss, so an id absent from the layout is searched
        // again on each call and yields null.
        if (v == null) {
            v = root.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }

    /**
     * Goes through the cache, so repeated switching costs no new search of the tree.
     */
    final void setVisibility(int id, int visibility) {
        view(id).setVisibility(visibility);
    }

    /**
     * Only records the message; no view changes here.
     */
    public final void setMessage(YYMessage message) {
        this.message = message;
    }

    public final YYMessage getMessage() {
        return message;
    }

    /**
     * Always the inflated root; the flag has no effect.
     */
    public final View getRootView(boolean create) {
        return root;
    }

    /** Lays the row out again after the adapter has changed which part shows. */
    public final void updateLayout() {
        // requestLayout asks the view tree for a new measure and layout pass, so parts just shown
        // or hidden take their sizes.
        root.requestLayout();
    }

    /** The voice bubble gets the given width; returns the bubble. */
    public final View resizeVoiceLayout(boolean create, int widthPx) {
        // Looks up the same bubble as getVoiceLayout, by side.
        View layout = view(inbox ? R.id.layout_voice_inbox : R.id.layout_voice_outbox);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // A bubble without layout params keeps its width but is still returned; with params, e.g.
        // widthPx 200 gives a width of 200 px.
        if (params != null) {
            params.width = widthPx;
            // Setting the params back makes the new width count in the next layout pass.
            layout.setLayoutParams(params);
        }
        return layout;
    }

    /**
     * Each getter picks the inbox or outbox id by the flag, e.g. an inbox row's avatar comes from
     * iv_avatar_inbox, and returns the cached view.
     */
    public final YYAvatar getAvatarView(boolean create) { return view(inbox ? R.id.iv_avatar_inbox : R.id.iv_avatar_outbox); }
    public final TextView getTextMsg(boolean create) { return view(inbox ? R.id.tv_text_msg_inbox : R.id.tv_text_msg_outbox); }
    public final TextView getAtView(boolean create) { return view(inbox ? R.id.tv_text_msg_inbox_atmsg : R.id.tv_text_msg_outbox_atmsg); }
    public final GifAnimationSpanTextView getEmojiText(boolean create) { return view(inbox ? R.id.tv_emoji_msg_inbox : R.id.tv_emoji_msg_outbox); }
    /**
     * The bubble is the text part's container, the same id that setTextStubVisibility switches.
     */
    public final View getBubbleView(boolean create) { return view(inbox ? R.id.stub_inbox_message_text : R.id.stub_outbox_message_text); }
    public final TextView getUnknownTips(boolean create) { return view(inbox ? R.id.tv_unknown_tips_inbox : R.id.tv_unknown_tips_outbox); }
    public final View getPicStub(boolean create) { return view(inbox ? R.id.stub_inbox_message_pic : R.id.stub_outbox_message_pic); }
    public final YYNormalImageView getPictureImage(boolean create) { return view(inbox ? R.id.iv_picture_inbox : R.id.iv_picture_outbox); }
    public final View getVoiceStub(boolean create) { return view(inbox ? R.id.stub_inbox_message_voice : R.id.stub_outbox_message_voice); }
    public final View getVoiceLayout(boolean create) { return view(inbox ? R.id.layout_voice_inbox : R.id.layout_voice_outbox); }
    /**
     * The voice icon ids are named by side, left for inbox and right for outbox, not by the _inbox
     * and _outbox suffixes.
     */
    public final ImageView getVoiceIcon(boolean create) { return view(inbox ? R.id.iv_voice_left : R.id.iv_voice_right); }
    public final TextView getVoiceDuration(boolean create) { return view(inbox ? R.id.tv_voice_duration_inbox : R.id.tv_voice_duration_outbox); }
    public final View getRoomInviteStub(boolean create) { return view(inbox ? R.id.stub_inbox_message_room_invite : R.id.stub_outbox_message_room_invite); }
    public final TextView getRoomInviteName(boolean create) { return view(inbox ? R.id.tv_room_invite_name_inbox : R.id.tv_room_invite_name_outbox); }
    public final TextView getRoomInviteCount(boolean create) { return view(inbox ? R.id.tv_room_invite_count_inbox : R.id.tv_room_invite_count_outbox); }
    public final View getAlbumStub(boolean create) { return view(inbox ? R.id.stub_inbox_message_img_album : R.id.stub_outbox_message_img_album); }
    public final TextView getAlbumTipText(boolean create) { return view(inbox ? R.id.tv_album_tip_inbox : R.id.tv_album_tip_outbox); }
    public final YYNormalImageView getAlbumImage(boolean create) { return view(inbox ? R.id.iv_album_image_inbox : R.id.iv_album_image_outbox); }
    public final View getLocationStub(boolean create) { return view(inbox ? R.id.stub_inbox_message_location : R.id.stub_outbox_message_location); }
    public final YYNormalImageView getLocationMap(boolean create) { return view(inbox ? R.id.iv_location_map_inbox : R.id.iv_location_map_outbox); }
    public final TextView getLocationText(boolean create) { return view(inbox ? R.id.tv_location_inbox : R.id.tv_location_outbox); }
    public final TextView getPoiText(boolean create) { return view(inbox ? R.id.tv_poi_inbox : R.id.tv_poi_outbox); }
    public final View getCardStub(boolean create) { return view(inbox ? R.id.stub_inbox_message_card : R.id.stub_outbox_message_card); }
    public final TextView getNicknameText(boolean create) { return view(inbox ? R.id.tv_card_nickname_inbox : R.id.tv_card_nickname_outbox); }
    public final YYAvatar getCardAvatar(boolean create) { return view(inbox ? R.id.iv_card_avatar_inbox : R.id.iv_card_avatar_outbox); }
    public final ImageView getCardGender(boolean create) { return view(inbox ? R.id.iv_card_gender_inbox : R.id.iv_card_gender_outbox); }
    public final View getWebsiteStub(boolean create) { return view(inbox ? R.id.stub_inbox_message_website_brief : R.id.stub_outbox_message_website_brief); }
    public final YYNormalImageView getWebsitePicture(boolean create) { return view(inbox ? R.id.iv_website_picture_inbox : R.id.iv_website_picture_outbox); }
    public final TextView getBriefText(boolean create) { return view(inbox ? R.id.tv_website_brief_inbox : R.id.tv_website_brief_outbox); }
    public final View getGiftStub(boolean create) { return view(inbox ? R.id.stub_inbox_message_gift : R.id.stub_outbox_message_gift); }
    public final YYNormalImageView getGiftImage(boolean create) { return view(inbox ? R.id.iv_gift_inbox : R.id.iv_gift_outbox); }
    public final TextView getGiftNameText(boolean create) { return view(inbox ? R.id.tv_gift_name_inbox : R.id.tv_gift_name_outbox); }
    public final TextView getGiftNumText(boolean create) { return view(inbox ? R.id.tv_gift_num_inbox : R.id.tv_gift_num_outbox); }

    /**
     * Each setter switches just one part; hiding the other parts is left to the caller.
     */
    public final void setTextStubVisibility(int v) { setVisibility(inbox ? R.id.stub_inbox_message_text : R.id.stub_outbox_message_text, v); }
    public final void setPicStubVisibility(int v) { setVisibility(inbox ? R.id.stub_inbox_message_pic : R.id.stub_outbox_message_pic, v); }
    public final void setVoiceStubVisibility(int v) { setVisibility(inbox ? R.id.stub_inbox_message_voice : R.id.stub_outbox_message_voice, v); }
    /**
     * The call part has a setter here but no getter.
     */
    public final void setCallStubVisibility(int v) { setVisibility(inbox ? R.id.stub_inbox_message_call : R.id.stub_outbox_message_call, v); }
    public final void setRoomInviteStubVisibility(int v) { setVisibility(inbox ? R.id.stub_inbox_message_room_invite : R.id.stub_outbox_message_room_invite, v); }
    public final void setAlbumStubVisibility(int v) { setVisibility(inbox ? R.id.stub_inbox_message_img_album : R.id.stub_outbox_message_img_album, v); }
    public final void setLocationStubVisibility(int v) { setVisibility(inbox ? R.id.stub_inbox_message_location : R.id.stub_outbox_message_location, v); }
    public final void setCardStubVisibility(int v) { setVisibility(inbox ? R.id.stub_inbox_message_card : R.id.stub_outbox_message_card, v); }
    public final void setWebsiteStubVisibility(int v) { setVisibility(inbox ? R.id.stub_inbox_message_website_brief : R.id.stub_outbox_message_website_brief, v); }
    public final void setGiftStubVisibility(int v) { setVisibility(inbox ? R.id.stub_inbox_message_gift : R.id.stub_outbox_message_gift, v); }

}
