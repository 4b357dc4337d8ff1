/*
 * Builds a chat room's more menu as two parallel lists, menuTexts and menuIcons, where the same
 * index in each describes one entry. initMenuInfo2 clears both lists and rebuilds them from room
 * state in RoomManager, feature switches in AppPreferences and the live config. The boolean picks
 * the layout. When true, the menu offers live, music, lock or unlock, coin game, lucky money,
 * speaker, invite and share entries. When false, it offers only lucky money, speaker, invite,
 * share and report. Each entry adds its text and its icon together, so both lists keep the same
 * length.
 */
package sg.bigo.xhalo.iheima.chatroom.data;

import android.content.Context;

import java.util.ArrayList;

import sg.bigo.common.AppContext;
import sg.bigo.chunk.Logger;
import sg.bigo.chunk.SimpleLogger;
import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chatroom.avatarframe.RoomManager;
import sg.bigo.xhalolib.config.AppConfigHolder;
import sg.bigo.xhalolib.iheima.prefs.AppPreferences;
import sg.bigo.xhalolib.sdk.module.chatroom.RoomInfo;

public final class ChatRoomMoreMenu {
    public int roomCapacity;
    public int roomType;
    /**
     * Index-aligned with menuIcons, so a reader must take the text and the icon from the same
     * position.
     */
    public ArrayList<String> menuTexts = new ArrayList<>();
    public ArrayList<Integer> menuIcons = new ArrayList<>();

    /**
     * z selects the fuller layout. Both layouts start with the mic-seat entry, and the positions
     * of later entries shift with which optional features are on.
     */
    public final void initMenuInfo2(Context context, boolean z) {
        SimpleLogger.w("ChatRoomMoreViewInfo", "initMenuInfo()");
        this.menuTexts.clear();
        this.menuIcons.clear();
        // Read once here because both layouts may add the lucky-money entry.
        boolean isModuleEnableRedPacket = AppPreferences.isModuleEnableRedPacket(context);
        // The current speaker count sets both the speaker entry's label suffix and its icon.
        int i = RoomManager.getInstance().speakerInfo.speakerCount;
        this.menuTexts.add(AppContext.getContext().getString(R.string.talriria_live_room_more_view_micseatdec));
        this.menuIcons.add(Integer.valueOf(R.drawable.ic_voice_room_mic_seat_dec));
        // Icons used by both layouts are boxed once here.
        Integer valueOf = Integer.valueOf(R.drawable.ic_voice_room_share_entry);
        Integer valueOf2 = Integer.valueOf(R.drawable.ic_voice_room_invite_entry);
        Integer valueOf3 = Integer.valueOf(R.drawable.ic_voice_room_speaker_enable_entry);
        Integer valueOf4 = Integer.valueOf(R.drawable.ic_voice_room_speaker_unable_entry);
        Integer valueOf5 = Integer.valueOf(R.drawable.ic_voice_room_lucky_money_entry);
        if (z) {
            // Read only in the true layout, where its lock state picks the lock or unlock entry,
            // so room info must be present before a call with true.
            RoomInfo roomInfo = RoomManager.getInstance().roomInfoHolder.roomInfo;
            // The game-live entry needs the live config enabled. The video-live entry also needs a
            // live status of 1 or 3.
            if (AppConfigHolder.getInstance().liveConfig.isEnabled()) {
                this.menuTexts.add(AppContext.getContext().getString(R.string.talriria_chat_room_more_view_game_live));
                this.menuIcons.add(Integer.valueOf(R.drawable.ic_voice_room_game_entry));
                if (AppPreferences.getLiveStatus(context) == 1 || AppPreferences.getLiveStatus(context) == 3) {
                    this.menuTexts.add(AppContext.getContext().getString(R.string.talriria_chat_room_more_view_video_live));
                    this.menuIcons.add(Integer.valueOf(R.drawable.ic_voice_room_live_entry));
                }
            }
            this.menuTexts.add(AppContext.getContext().getString(R.string.talriria_chat_room_more_view_music));
            this.menuIcons.add(Integer.valueOf(R.drawable.ic_voice_room_music_entry));
            // A locked room offers unlock, and an unlocked room offers lock.
            if (roomInfo.isLocked()) {
                this.menuTexts.add(AppContext.getContext().getString(R.string.talriria_chat_room_unlock_room));
                this.menuIcons.add(Integer.valueOf(R.drawable.ic_voice_room_unblock_entry));
            } else {
                this.menuTexts.add(AppContext.getContext().getString(R.string.talriria_chat_room_lock_room));
                this.menuIcons.add(Integer.valueOf(R.drawable.ic_voice_room_block_entry));
            }
            if (AppPreferences.isModuleEnableCoinGame(MyApplication.getAppContext())) {
                this.menuTexts.add(AppContext.getContext().getString(R.string.talriria_chat_room_more_view_coin_game));
                this.menuIcons.add(Integer.valueOf(R.drawable.talriria_btn_chatroom_paly_coin_game));
            }
            if (isModuleEnableRedPacket) {
                this.menuTexts.add(AppContext.getContext().getString(R.string.talriria_chat_room_more_view_lucky_money));
                this.menuIcons.add(valueOf5);
            }
            SimpleLogger.w("ChatRoomMoreViewInfo", "speakerNum=" + String.valueOf(i));
            // With 3 speakers the label ends in (3) and uses the enabled icon. A count of 0 or
            // below shows (0) with the disabled icon.
            if (i > 0) {
                this.menuTexts.add(AppContext.getContext().getString(R.string.talriria_chat_room_more_view_speaker) + "(" + i + ")");
                this.menuIcons.add(valueOf3);
            } else {
                this.menuTexts.add(AppContext.getContext().getString(R.string.talriria_chat_room_more_view_speaker) + "(0)");
                this.menuIcons.add(valueOf4);
            }
            this.menuTexts.add(AppContext.getContext().getString(R.string.talriria_s_invite));
            this.menuIcons.add(valueOf2);
            this.menuTexts.add(AppContext.getContext().getString(R.string.talriria_app_share));
            this.menuIcons.add(valueOf);
        } else {
            // This layout leaves out the live, music, lock and coin-game entries.
            if (isModuleEnableRedPacket) {
                this.menuTexts.add(AppContext.getContext().getString(R.string.talriria_chat_room_more_view_lucky_money));
                this.menuIcons.add(valueOf5);
            }
            Logger.v("TAG", "");
            if (i > 0) {
                this.menuTexts.add(AppContext.getContext().getString(R.string.talriria_chat_room_more_view_speaker) + "(" + i + ")");
                this.menuIcons.add(valueOf3);
            } else {
                this.menuTexts.add(AppContext.getContext().getString(R.string.talriria_chat_room_more_view_speaker) + "(0)");
                this.menuIcons.add(valueOf4);
            }
            this.menuTexts.add(AppContext.getContext().getString(R.string.talriria_s_invite));
            this.menuIcons.add(valueOf2);
            this.menuTexts.add(AppContext.getContext().getString(R.string.talriria_app_share));
            this.menuIcons.add(valueOf);
            // The report entry appears only in this layout, as its last entry.
            this.menuTexts.add(AppContext.getContext().getString(R.string.talriria_menu_call_impeach));
            this.menuIcons.add(Integer.valueOf(R.drawable.ic_voice_room_report_entry));
        }
    }
}
