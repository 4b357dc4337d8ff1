/*
 * Formats ChatRoomEvents as notice text and forwards new notice events to ChatRoomController.
 * postNoticeResource and postNotice wrap a string in a ChatRoomEvent with the given code and pass
 * it to dispatchEvent. buildNotice, called by ChatRoomEventNotifier.notifyRoomNotice, picks a
 * sentence by event type and returns an empty builder when a name or text is missing, which the
 * caller reads as no notice. Names come from the member controller, and the gift and face wording
 * switches to the first person in video mode.
 */
package sg.bigo.xhalo.iheima.chatroom.member;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.util.List;

import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalo.iheima.chatroom.data.ChatRoomController;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomEvent;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomFaceEvent;
import sg.bigo.xhalolib.iheima.chatroom.ChatRoomGiftEvent;
import sg.bigo.xhalolib.iheima.util.StringUtils;

/**
 * 房间Notice工厂 Notice: 系统消息
 */
public class RoomNoticeFormatter extends
        BaseController {

    public void dispatchEvent(ChatRoomEvent event) {
        ChatRoomController chatRoomController = ChatRoomController.getInstance();
        // When the controller singleton is null, the event is dropped silently.
        if (chatRoomController != null) {
            chatRoomController.onEvent(event);
        }
    }

    public void postNotice(int code, String message) {
        ChatRoomEvent event = new ChatRoomEvent(code);
        event.setNoticeMsg(message);
        dispatchEvent(event);
    }

    /**
     * The resource id is resolved against the application context at call time.
     */
    public void postNoticeResource(int code, int resId) {
        String message = MyApplication.getAppContext().getString(resId);
        postNotice(code, message);
    }

    // ////////////////////////////////////////////////////////
    // 逻辑
    // ////////////////////////////////////////////////////////
    public SpannableStringBuilder buildNotice(ChatRoomEvent event) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String userName;
        // Types 1 to 3, 5 to 8 and 11 name the first uid of the event and produce nothing when the
        // uid list or the member name is empty; types 0 and 13 copy the notice text only when it
        // is non-empty.
        switch (event.type) {
        case 0:
            if (StringUtils.isEmpty(event.getNoticeMsg())) {
                break;
            }
            spannableStringBuilder.append(event.getNoticeMsg());
            break;
        case 1:
            if (event.getUids().size() > 0) {
                userName = getUserName(event.getUids().get(0));
                if (!StringUtils.isEmpty(userName)) {
                    spannableStringBuilder.append(userName + "加入了房间，大家欢迎");
                }
            }
            break;
        case 2:
            if (event.getUids().size() > 0) {
                userName = getUserName(event.getUids().get(0));
                if (!StringUtils.isEmpty(userName)) {
                    spannableStringBuilder.append(userName + "离开了房间，有缘再聚");
                }
            }
            break;
        case 3:
            if (event.getUids().size() > 0) {
                userName = getUserName(event.getUids().get(0));
                if (!StringUtils.isEmpty(userName)) {
                    spannableStringBuilder.append(userName + "已成为了房主");
                }
            }
            break;
        case 4:
            if (event instanceof ChatRoomFaceEvent) {
                // A type 4 event that is neither a face event nor a gift event leaves the switch
                // with an empty result.
                return buildFaceNotice((ChatRoomFaceEvent) event);
            } else if (event instanceof ChatRoomGiftEvent) {
                return buildGiftNotice((ChatRoomGiftEvent) event);
            }
            break;
        case 5:
            if (event.getUids().size() > 0) {
                userName = getUserName(event.getUids().get(0));
                if (!StringUtils.isEmpty(userName)) {
                    spannableStringBuilder.append(userName + "接受了微群创建邀请");
                }
            }
            break;
        case 6:
            if (event.getUids().size() > 0) {
                userName = getUserName(event.getUids().get(0));
                if (!StringUtils.isEmpty(userName)) {
                    spannableStringBuilder.append(userName + "拒绝了微群创建邀请");
                }
            }
            break;
        case 7:
            if (event.getUids().size() > 0) {
                userName = getUserName(event.getUids().get(0));
                if (!StringUtils.isEmpty(userName)) {
                    spannableStringBuilder.append(userName + "已被房主禁麦");
                }
            }
            break;
        case 8:
            if (event.getUids().size() > 0) {
                userName = getUserName(event.getUids().get(0));
                if (!StringUtils.isEmpty(userName)) {
                    spannableStringBuilder.append(userName + "已被房主放麦");
                }
            }
            break;
        case 9:// sysnotice
            spannableStringBuilder.append(event.getNoticeMsg());
            break;
        case 10:
            // A null topic is shown as an empty pair of quotes.
            spannableStringBuilder
                    .append(String
                            .format("房主将话题修改为\"%1$s\"",
                                    event.getNoticeMsg() == null ? "" : event.getNoticeMsg()));
            break;
        case 11:
            if (event.getUids().size() > 0) {
                userName = getUserName(event.getUids().get(0));
                if (!StringUtils.isEmpty(userName)) {
                    spannableStringBuilder.append(userName + "被房主请出了房间");
                }
            }
            break;
        case 12:
            // Type 12 reads the first uid without a size check, so it expects at least one uid;
            // the notice text is coloured ARGB 0xffffda0b and placed between the two fixed
            // phrases.
            String name = getUserName(event.getUids().get(0));
            if (!StringUtils.isEmpty(name)) {
                spannableStringBuilder.append(name + "累积消耗");
                SpannableString username1 = new SpannableString(event.getNoticeMsg());
                username1.setSpan(new ForegroundColorSpan(0xffffda0b), 0,
                        event.getNoticeMsg().length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(username1);
                spannableStringBuilder.append("钻石，已成功占领房间背景！");
            }
            break;
        case 13:
            // Type 13 has no break and falls through to default, which only breaks, so the result
            // is unchanged.
            if (!StringUtils.isEmpty(event.getNoticeMsg())) {
                spannableStringBuilder.append(event.getNoticeMsg());
            }
        default:
            break;
        }
        // The result is never null; an empty builder means no notice.
        return spannableStringBuilder;
    }

    private SpannableStringBuilder buildGiftNotice(ChatRoomGiftEvent event) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Gift notices need more than one uid on the event and both names non-empty; otherwise the
        // builder stays empty and no notice is posted.
        if (event.getUids().size() > 1) {
            String fromUserName = getUserName(event.getSenderUid());
            String toUserName = getUserName(event.getReceiverUid());
            if (!StringUtils.isEmpty(fromUserName)
                    && !StringUtils.isEmpty(toUserName)) {
                // Example: 3 gifts named Rose from A to B read as A向B赠送了3个 followed by Rose in
                // colour; in video mode the sender part becomes 我.
                if (isAdminMode()) {
                    spannableStringBuilder.append(String.format(
                            "我向%1$s赠送了%2$d个 ", toUserName, event.giftCount));
                } else {
                    spannableStringBuilder.append(String.format(
                            "%1$s向%2$s赠送了%3$d个 ", fromUserName, toUserName,
                            event.giftCount));
                }
                SpannableString name = new SpannableString(event.giftName);
                name.setSpan(new ForegroundColorSpan(0xffffda0b), 0,
                        event.giftName.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(name);
            }
        }
        return spannableStringBuilder;
    }

    private SpannableStringBuilder buildFaceNotice(ChatRoomFaceEvent event) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (event.getUids().size() > 1) {
            String fromUserName = getUserName(event.getFromUid());
            List<Integer> toUids = event.getToUids();
            StringBuilder sbUserName = new StringBuilder();
            // Each receiver name gets a leading comma, and the first comma is then cut: receivers
            // A and B give ",A,B" and then "A,B".
            for (Integer toUid : toUids) {
                sbUserName.append(",").append(getUserName(toUid));
            }
            String toUserName = sbUserName.length() > 0 ? sbUserName
                    .substring(1) : "";
            // Both the sender name and the joined receiver names must be non-empty; with no
            // receivers, toUserName is empty and nothing is built.
            if (!StringUtils.isEmpty(fromUserName) && !StringUtils.isEmpty(toUserName)) {
                if (isAdminMode()) {
                    spannableStringBuilder.append("我用");
                } else {
                    spannableStringBuilder.append(String.format("%1$s用",
                            fromUserName));
                }
                // The face name gets the same colour as gift names and sits between the sender
                // phrase and the receiver list.
                SpannableString faceString = new SpannableString(event.name);
                faceString.setSpan(new ForegroundColorSpan(0xffffda0b), 0,
                        event.name.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(faceString);
                spannableStringBuilder.append(String.format("整蛊了%1$s ",
                        toUserName));
            }
        }
        return spannableStringBuilder;
    }

    // ////////////////////////////////////////////////////////
    // 工具
    // ////////////////////////////////////////////////////////

    private String getUserName(int uid) {
        MemberController chatRoomManager = ChatRoomManager.getInstance().getMemberController();
        return chatRoomManager.getMemberName(uid);
    }

    private boolean isAdminMode() {
        ChatRoomSession roomSession = ChatRoomManager.getInstance().getRoomSession();
        // Same check as ChatRoomEventNotifier.isAdminMode: a video session counts as admin mode.
        return roomSession.isVideo();
    }
}
