package sg.bigo.xhalo.iheima.chatroom.emotion;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import java.util.Observable;
import java.util.Observer;

import sg.bigo.talriria.iheima.emotion.EmotionInfo;
import sg.bigo.talriria.iheima.emotion.EmotionManager;
import sg.bigo.xhalo.R;
import sg.bigo.xhalolib.sdk.module.chatroom.ModuleReply;
import sg.bigo.xhalolib.sdk.module.chatroom.emotion.EmotionFetcher;
import sg.bigo.xhalolib.sdk.util.MainHandler;

/**
 * The room's emotion panel (the room's more menu opens it): the emotions the service lists, in pages of ten
 * (ChatRoomEmotionsAdapter). A tap sends the emotion, or the slot machine, to the room and closes the panel;
 * the room's members see it on the sender's mic seat (ChatRoomOnMicFragment).
 */
public class ChatRoomEmotionDialog extends Dialog implements Observer {
    private final long roomId;
    final ChatRoomEmotionsAdapter adapter;

    public ChatRoomEmotionDialog(final Context context, long roomId) {
        super(context);
        this.roomId = roomId;
        setContentView(R.layout.chat_room_emotions_dialog);
        adapter = new ChatRoomEmotionsAdapter(context);
        adapter.setOnEmotionSelectListener(new ChatRoomEmotionsAdapter.EmotionSelectListener() {
            @Override
            public void onEmotionSelected(EmotionInfo info) {
                EmotionFetcher.sendEmotion(ChatRoomEmotionDialog.this.roomId, info.id, info.type,
                        info.resultIndexStart, info.resultIndexEnd, failureToast(context));
                dismiss();
            }
        });
        adapter.setOnSlotMachineSelectListener(new ChatRoomEmotionsAdapter.SlotMachineSelectListener() {
            @Override
            public void onSlotMachineSelected() {
                EmotionFetcher.sendSlotMachine(ChatRoomEmotionDialog.this.roomId, failureToast(context));
                dismiss();
            }
        });
        ((ViewPager) findViewById(R.id.emotions_pager)).setAdapter(adapter);
        // the list's resources are fetched on the manager's work thread
        if (EmotionManager.getWorkHandler() == null) {
            EmotionManager.startWorkThread();
        }
        EmotionManager.getInstance().addObserver(this);
        adapter.updateEmotions(EmotionManager.getInstance().getAvailableEmotions());
        EmotionManager.getInstance().notifyOrFetch();
    }

    @Override
    public void dismiss() {
        EmotionManager.getInstance().deleteObserver(this);
        super.dismiss();
    }

    /** The list came (on the thread its answer came on): the pages show it. */
    @Override
    public void update(Observable observable, Object action) {
        MainHandler.getHandler().post(() -> adapter.updateEmotions(EmotionManager.getInstance().getAvailableEmotions()));
    }

    private static ModuleReply failureToast(final Context context) {
        return new ModuleReply() {
            @Override
            public void onReply(int code, Object[] values) {
                if (code != 0) {
                    Toast.makeText(context, context.getString(R.string.talriria_chat_room_emotion_send_failed, code), Toast.LENGTH_SHORT).show();
                }
            }
        };
    }
}
