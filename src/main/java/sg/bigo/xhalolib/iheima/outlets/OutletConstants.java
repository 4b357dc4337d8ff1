/*
 * Holds string constants shared across the app: action strings, all beginning with
 * sg.bigo.talriria.action., and shorter key names, each declared next to the action it is grouped
 * with. Code that matches these strings must use the exact value, so a constant's value, not its
 * name, decides what matches. COMMON_UNREAD_CHANGE_ACTION has the same value as
 * UnreadBroadcaster.COMMON_UNREAD_CHANGE_ACTION, so either name matches the broadcasts
 * UnreadBroadcaster sends.
 */
package sg.bigo.xhalolib.iheima.outlets;

public class OutletConstants {

    /**
     * A receiver that builds an action as sg.bigo.talriria.action. plus a name will miss the KANKAN
     * actions further down, whose values start with sg.bigo.talriria.action.action.
     */
    public static final String KICKOFF_ACTION = "sg.bigo.talriria.action.KICKOFF";
    public static final String LINKD_CONN_CHANGE_ACTION = "sg.bigo.talriria.action.LINKD_CONN_CHANGE";
    public static final String LOGIN_USER_CHANGED_ACTION = "sg.bigo.talriria.action.LOGIN_USER_CHANGED";
    /**
     * The value's suffix differs from the constant name: CONTACT_LIST_REFRESH_ACTION holds
     * ...CONTACT_LIST_NEED_REFRESH, so search by value, not by constant name, when tracing senders
     * and receivers.
     */
    public static final String CONTACT_LIST_REFRESH_ACTION = "sg.bigo.talriria.action.CONTACT_LIST_NEED_REFRESH";
         // 被踢出群聊：本人被踢出群聊
    public static final String KICK_USER_FROM_GROUP_CHAT_ACTION = "sg.bigo.talriria.action.NOTIFY_KICK_USER_FROM_GROUP_CHAT";
         // 用户主动退出
    public static final String USER_LEAVE_FROM_GROUP_CHAT_ACTION = "sg.bigo.talriria.action.NOTIFY_USER_LEAVE_FROM_GROUP_CHAT";
         // 群主解散群聊
    public static final String DISSOLVE_FROM_GROUP_CHAT_ACTION = "sg.bigo.talriria.action.NOTIFY_DISSOLVE_FROM_GROUP_CHAT";
        //有人被踢出群/主动退出
    public static final String CHANGED_USER_FROM_GROUP_CHAT_ACTION ="sg.bigo.talriria.action.NOTIFY_CHANGED_USER_FROM_GROUP_CHAT";

    /**
     * The value carries the NOTIFY_ infix used by most later actions, while earlier ones such as
     * KICKOFF_ACTION do not; both styles must be matched as written.
     */
    public static final String FETCH_MY_INVITE_CODE_ACTION = "sg.bigo.talriria.action.NOTIFY_FETCH_MY_INVITE_CODE";

    public static final String INCOMING_CALL_ACTION = "sg.bigo.talriria.action.INCOMING_CALL";

    public static final String INCOMING_INVITE_ROOM_ACTION = "sg.bigo.talriria.action.INCOMING_INVITE_ROOM";


    /**
     * Key values in this group are bare lower-case words (p2pcall_id, chatroom_id) without the
     * key_ prefix that later keys such as key_chat_id use; the constant name alone does not tell
     * which style a key has.
     */
    public static final String P2P_CALL_ID_KEY = "p2pcall_id";
    public static final String CHATROOM_ID_KEY = "chatroom_id";
    public static final String CHATROOM_INVITER_UID_KEY = "chatroom_inviter_uid";
    public static final String CHATROOM_INVITE_TIMESTAMP_KEY = "chatroom_invite_timestamp";

    public static final String DIALBACK_CALL_CHARGE_REFRESH_ACTION = "sg.bigo.talriria.action.DIALBACK_CALL_CHARGE_NEED_REFRESH";
    public static final String KICKOFF_FROM_ROOM_ACTION = "sg.bigo.talriria.action.KICKOFF_FROM_ROOM";
    /**
     * Room kickoff keys use their own names rather than the generic TYPE_KEY (type), so
     * kickoff_from_room_type and type are separate entries.
     */
    public static final String KICKOFF_FROM_ROOM_NAME_KEY = "kickoff_from_room_name";
    public static final String KICKOFF_FROM_ROOM_TYPE_KEY = "kickoff_from_room_type";
    public static final String BROADCAST_TUTORIAL_ACTION = "sg.bigo.talriria.action.BROADCAST_TUTORIAL";
    /**
     * REPORT_HIIDO_STATISTIC_ACTION and REPORT_NETWORK_STATISTIC_ACTION differ only in HIIDO
     * versus NETWORK inside the value, so a receiver must check the full string to tell them
     * apart.
     */
    public static final String REPORT_HIIDO_STATISTIC_ACTION = "sg.bigo.talriria.action.REPORT_HIIDO_STATISTIC";
    public static final String REPORT_NETWORK_STATISTIC_ACTION = "sg.bigo.talriria.action.REPORT_NETWORK_STATISTIC";
    public static final String NEW_FRIEND_PASSED_ACTION = "sg.bigo.talriria.action.NEW_FRIEND_PASSED";

    /**
     * LOCAL_LOGOUT_ACTION and LOGOUT_CHAT_ROOM_ACTION are distinct values; matching on a LOGOUT
     * substring would catch both.
     */
    public static final String LOCAL_LOGOUT_ACTION = "sg.bigo.talriria.action.LOCAL_LOGOUT";
    public static final String LOGOUT_CHAT_ROOM_ACTION = "sg.bigo.talriria.action.LOGOUT_CHAT_ROOM";

    /**
     * 通知发现页未读数目有变化
     */
    public static final String DISCOVER_UNREAD_CHANGE_ACTION = "sg.bigo.talriria.action.NOTIFY_DISCOVER_UNREAD_CHANGE";

    /**
     * 通知通用未读数目有变化
     */
    public static final String COMMON_UNREAD_CHANGE_ACTION = "sg.bigo.talriria.action.NOTIFY_COMMON_UNREAD_CHANGE";

    public static final String FOLLOWS_RELATION_CHANGE_ACTION =
            "sg.bigo.talriria.action.NOTIFY_FOLLOWS_RELATION_CHANGE";
    /**
     * UID_FROM_KEY and UID_TO_KEY differ only in from versus to (uid_from and uid_to), so swapping
     * the two constants swaps the two values without any error.
     */
    public static final String UID_FROM_KEY = "uid_from";
    public static final String NAME_FROM_KEY = "name_from";
    public static final String UID_TO_KEY = "uid_to";
    /**
     * Holds the plain word action; it is a key name, not one of the action strings, and does not
     * start with the common prefix.
     */
    public static final String ACTION_KEY = "action";
    public static final String NEW_RELATION_KEY = "new_relation";
    /**
     * TIMESTAMP_KEY (timestamp) is a separate entry from CHATROOM_INVITE_TIMESTAMP_KEY
     * (chatroom_invite_timestamp) and GROUP_NOTICE_TIME_KEY (group_notice_time).
     */
    public static final String TIMESTAMP_KEY = "timestamp";


    public static final String FROZEN_MEMBER_ACTION = "sg.bigo.talriria.action.NOTIFY_FRONZEN_MEMBER";
    /**
     * TYPE_KEY holds just type, the most generic key here; two values put under type in one Bundle
     * replace each other, since a Bundle keeps one value per key.
     */
    public static final String TYPE_KEY = "type";
    public static final String EXPIRE_TIME_KEY = "expire_time";
    public static final String NOW_KEY = "now";
    public static final String FROZEN_LENGTH_KEY = "frozen_length";


    public static final String PERSONAL_INFO_COMPLETE_RATE_ACTION = "sg.bigo.talriria.action.NOTIFY_PERSONAL_INFO_COMPLETE_RATE_CHANGE";
    /**
     * The two rate keys share the key_personal_info_complete_rate stem and the second only adds
     * _add_fee, so a prefix match on the first also hits the second.
     */
    public static final String PERSONAL_INFO_COMPLETE_RATE_KEY = "key_personal_info_complete_rate";
    public static final String PERSONAL_INFO_COMPLETE_RATE_ADD_FEE_KEY = "key_personal_info_complete_rate_add_fee";

    public static final String PERSONAL_INFO_MODIFIED_ACTION =
            "sg.bigo.talriria.action.NOTIFY_PERSONAL_INFO_MODIFIED";
    /**
     * These four keys all start with key_personal_; WORK_EXP and WORK_EDU differ only in exp
     * versus edu.
     */
    public static final String PERSONAL_WORK_EXP_MODIFIED_KEY = "key_personal_work_exp_modified";
    public static final String PERSONAL_WORK_EDU_MODIFIED_KEY = "key_personal_work_edu_modified";
    public static final String PERSONAL_INDUSTRY_MODIFIED_KEY = "key_personal_industry_modified";
    public static final String PERSONAL_HOMETOWN_MODIFIED_KEY = "key_personal_hometown_modified";


    /**通知SNS列表有变化*/
    public static final String SNS_LIST_REFRESH_ACTION =
            "sg.bigo.talriria.action.NOTIFY_SNS_LIST_NEED_REFRESH";

    /**通知SNS列表需要重新从数据库中载入*/
    public static final String SNS_LIST_RELOAD_LOCAL_ACTION =
            "sg.bigo.talriria.action.NOTIFY_SNS_LIST_NEED_RELOAD_LOCAL";

    /**SNS POST信息变化*/
    public static final String SNS_POST_INFO_CHANGED_ACTION =
            "sg.bigo.talriria.action.NOTIFY_SNS_POST_INFO_CHANGED";

    /**SNS POST信息删除*/
    public static final String SNS_POST_DELETED_ACTION =
            "sg.bigo.talriria.action.NOTIFY_SNS_POST_DELETED";

    /**
     * Post keys use the key_ prefix without sns, e.g. key_add_like; the KANKAN video keys further
     * down insert video_ (key_video_add_like), so the two sets never share an entry.
     */
    public static final String POST_ITEM_KEY = "key_post_item";
    public static final String ADD_COMMENT_KEY = "key_add_comment";
    public static final String REMOVE_COMMENT_KEY = "key_remove_comment";
    public static final String ADD_LIKE_KEY = "key_add_like";
    public static final String REMOVE_LIKE_KEY = "key_remove_like";
    public static final String ADD_FWD_KEY = "key_add_fwd";

    //有新的SNS POST
    public static final String SNS_NEW_POST_ACTION =
            "sg.bigo.talriria.action.NOTIFY_SNS_NOTIFY_NEW_POST";

    //SNS POST发布成功
    public static final String SNS_NEW_PUBLISH_ACTION =
            "sg.bigo.talriria.action.NOTIFY_SNS_NOTIFY_NEW_PUBLISH";

    /**
     * PUBLISH_POST_KEY (key_publish_post) is separate from POST_ITEM_KEY (key_post_item).
     */
    public static final String PUBLISH_POST_KEY = "key_publish_post";

    //通知需要清空某个会话的所有聊天记录的动作
    public static final String CLEAR_MESSAGES_BY_CHAT_ID_ACTION =
            "sg.bigo.talriria.action.NOTIFY_CLEAR_MESSAGES_BY_CHAT_ID";
    /**
     * CHAT_ID_KEY (key_chat_id) and CHAT_IDS_KEY further down (key_chat_ids) differ by one letter;
     * using the wrong one reads an absent entry instead of raising an error.
     */
    public static final String CHAT_ID_KEY = "key_chat_id";

    //通知推荐数据更新
    public static final String RELATION_RECOMMEND_REFRESH_ACTION =
            "sg.bigo.talriria.action.NOTIFY_RELATION_RECOMMEND_REFRESH";

    //通知新推荐数有变化
    public static final String RELATION_NEW_RECOMMENT_COUNT_CHANGED_ACTION =
            "sg.bigo.talriria.action.NOTIRY_RELAITON_NEW_RECOMMENT_COUNT_CHANGED";
    public static final String NEW_RECOMMENT_COUNT_KEY = "key_new_recomment_count";

    //通知有新的陌生人来了
    public static final String NEW_STRANGER_PHONE_ACTION =
            "sg.bigo.talriria.action.NOTIFY_NEW_STRANGER_PHONE";

    public static final String  USER_NAME_CHANGE_ACTION="sg.bigo.talriria.action.NOTIFY_USER_NAME_CHANGE";;
    public static final String  USER_UID_KEY="key_user_uid";
    /**
     * The display name key keeps a capital N (key_user_displayName), and keys match
     * case-sensitively, so key_user_displayname would be a different entry.
     */
    public static final String  USER_DISPLAY_NAME_KEY="key_user_displayName";

    // 群/圈名字修改成功
    public static final String  GROUP_NAME_CHANGE_ACTION="sg.bigo.talriria.action.NOTIFY_GROUP_NAME_CHANGE";;
    /**
     * Despite USER_ in its constant name, the value is key_user_group_sid; GROUP_DISPLAY_NAME_KEY
     * pairs with it as key_group_displayName.
     */
    public static final String  USER_GROUP_SID_KEY="key_user_group_sid";
    public static final String  GROUP_DISPLAY_NAME_KEY="key_group_displayName";

    /**
     * CLEAR_MSG_ACTION is separate from CLEAR_MESSAGES_BY_CHAT_ID_ACTION above and is followed by
     * its own keys, EXCEPT_KEY and CHAT_IDS_KEY.
     */
    public static final String CLEAR_MSG_ACTION="sg.bigo.talriria.action.NOTIFY_CLEAR_MSG";
    public static final String EXCEPT_KEY="key_except";
    public static final String CHAT_IDS_KEY="key_chat_ids";

	public static final String UPDATE_MSG_ACTION="sg.bigo.talriria.action.NOTIFY_UPDATE_MSG";

    //随机语音房间冻结
    public static final String UPDATE_RDCHATROOM_FROZEN_ACTION="sg.bigo.talriria.action.NOTIFY_UPDATE_RDCHATROOM_FROZEN";

    //更新语音房间在线人数
    public static final String RANDOM_ROOM_ONLINE_TOTAL_UPDATED_ACTION=
            "sg.bigo.talriria.action.NOTIFY_RANDOM_ROOM_ONLINE_TOTAL_UPDATED";
    /**
     * Both random room actions share the NOTIFY_RANDOM_ROOM_ stem, while
     * UPDATE_RDCHATROOM_FROZEN_ACTION uses RDCHATROOM instead.
     */
    public static final String RANDOM_ROOM_ENTRY_STATE_CHANGED_ACTION=
            "sg.bigo.talriria.action.NOTIFY_RANDOM_ROOM_ENTRY_STATE_CHANGED";


    //通知评论
    public static final String RECRUIT_PUBLISH_JOB_COMMENT_ACTION=
            "sg.bigo.talriria.action.NOTIFY_RECRUIT_PUBLISH_JOB_COMMENT";

    //vip信息更新
    public static final String VIP_INFO_CHANGED_ACTION =
            "sg.bigo.talriria.action.NOTIFY_VIP_INFO_CHANGED";
    /**
     * VIP keys use key_vip_; VIP_UID_KEY (key_vip_uid) is separate from USER_UID_KEY
     * (key_user_uid) and APP_USER_DATA_UID_KEY (app_user_data_uid).
     */
    public static final String VIP_UID_KEY = "key_vip_uid";
    public static final String VIP_STATE_KEY = "key_vip_state";
    public static final String VIP_EXPIRE_KEY = "key_vip_expire";

    //刷新家族群组结构
    public static final String REFRESH_FAMILY_GROUP_STRUCT_ACTION =
            "sg.bigo.talriria.action.NOTIFY_REFRESH_FAMILY_GROUP_STRUCT";

  //某uid的用户数据变更了
    public static final String APP_USER_DATA_CHANGED_ACTION = "sg.bigo.talriria.action.NOTIFY_APP_USER_DATA_CHANGED";
    public static final String APP_USER_DATA_UID_KEY = "app_user_data_uid";
  //群公告更改了
    public static final String GROUP_NOTICE_CHANGE_ACTION = "sg.bigo.talriria.action.NOTIFY_GROUP_NOTICE_CHANGE";
    /**
     * GROUP_NOTICE_SID_KEY (group_notice_sid) and USER_GROUP_SID_KEY (key_user_group_sid) are
     * different keys, one without the key_ prefix and one with it.
     */
    public static final String GROUP_NOTICE_SID_KEY = "group_notice_sid";
    public static final String GROUP_NOTICE_TIME_KEY = "group_notice_time";

  //KANKAN未读数改变了
    public static final String KANKAN_SNS_UNREAD_CHANGE_ACTION = "sg.bigo.talriria.action.action.NOTIFY_KANKAN_SNS_UNREAD_CHANGE";

  //KANKAN视频列表需要刷新了
    public static final String KANKAN_LIST_REFRESH_ACTION = "sg.bigo.talriria.action.action.NOTIFY_KANKAN_LIST_NEED_REFRESH";

    /**KANKAN视频被删除了*/
    public static final String KANKAN_VIDEO_DELETED_ACTION =
            "sg.bigo.talriria.action.action.NOTIFY_KANKAN_VIDEO_DELETED";
    public static final String VIDEO_ID_KEY = "key_video_id";


    //KANKAN有新视频了
    public static final String KANKAN_VIDEO_PUBLISH_ACTION = "sg.bigo.talriria.action.action.NOTIFY_KANKAN_VIDEO_PUBLISH";

    /**KANKAN视频信息改变信息*/
    public static final String KANKAN_POST_INFO_CHANGED_ACTION =
            "sg.bigo.talriria.action.action.NOTIFY_KANKAN_POST_INFO_CHANGED";

    /**
     * The mixed case in the value (key_KANKAN_post_item) matters: key_kankan_post_item would be a
     * different key, and KANKAN_NICK_NAME_KEY uses lower-case key_kankan_.
     */
    public static final String KANKAN_POST_ITEM_KEY = "key_KANKAN_post_item";
    public static final String VIDEO_ADD_COMMENT_KEY = "key_video_add_comment";
    public static final String VIDEO_REMOVE_COMMENT_KEY = "key_video_remove_comment";
    public static final String VIDEO_ADD_LIKE_KEY = "key_video_add_like";
    public static final String VIDEO_REMOVE_LIKE_KEY = "key_video_remove_like";

    //通知不再关注某人
    public static final String KANKAN_DELETE_FOLLOW_ACTION = "sg.bigo.talriria.action.action.NOTIFY_KANKAN_DELETE_FOLLOW";
    //通知关注某人
    public static final String KANKAN_ADD_FOLLOW_ACTION = "sg.bigo.talriria.action.action.NOTIFY_KANKAN_ADD_FOLLOW";
    //通知关注的人有变化
    public static final String KANKAN_FOLLOW_USER_CHANGED_ACTION = "sg.bigo.talriria.action.action.NOTIFY_KANKAN_FOLLOW_USER_CHANGED";

    //通知有人关注我
    public static final String KANKAN_FOLLOWED_ACTION = "sg.bigo.talriria.action.action.NOTIFY_KANKAN_FOLLOWED";

    //通知:KANKAN IM消息有更新
    public static final String KANKAN_IM_MSG_UPDATE_ACTION = "sg.bigo.talriria.action.action.NOTIFY_KANKAN_IM_MSG_UPDATE";
    //通知:KANKAN有新的IM消息
    public static final String KANKAN_IM_MSG_INSERT_ACTION = "sg.bigo.talriria.action.action.NOTIFY_KANKAN_IM_MSG_INSERT";

    //KANKAN IM未读数有更新
    public static final String KANKAN_IM_UNREAD_UPDATE_ACTION = "sg.bigo.talriria.action.action.NOTIFY_KANKAN_IM_UNREAD_UPDATE";

    //KANKAN昵称修改
    public static final String KANKAN_NICK_NAME_CHANGE_ACTION = "sg.bigo.talriria.action.action.NOTIFY_KANKAN_NICK_NAME_CHANGE";
    public static final String KANKAN_NICK_NAME_KEY = "key_kankan_nick_name";

    //退还幸运礼物金额
    public static final String RETURN_LUCKYGIFT_MONEY_ACTION = "sg.bigo.talriria.action.NOTIFY_RETURN_LUCKYGIFT_MONEY";
    /**
     * RETURN_LUCKYGIFT_MONEY_KEY has no key_ prefix, like the lucky gift and crown keys after it.
     */
    public static final String RETURN_LUCKYGIFT_MONEY_KEY = "return_luckygift_money";


    //用户幸运礼物中奖
    public static final String USER_GET_LUCKY_GIFT_REWARD_ACTION = "sg.bigo.talriria.action.NOTIFY_USER_GET_LUCKY_GIFT_REWARD";
    /**
     * The reward keys repeat the whole stem user_get_lucky_gift_reward_ before uid and count.
     */
    public static final String USER_GET_LUCKY_GIFT_REWARD_UID_KEY = "user_get_lucky_gift_reward_uid";
    public static final String USER_GET_LUCKY_GIFT_REWARD_COUNT_KEY = "user_get_lucky_gift_reward_count";


    //房间拿到皇冠信息
    public static final String ROOM_GET_CROWN_ACTION = "sg.bigo.talriria.action.NOTIFY_ROOM_GET_CROWN";
    /**
     * Crown keys follow the same stem pattern, so room_get_crown_uid and room_get_crown_type are
     * separate from UID_FROM_KEY and TYPE_KEY.
     */
    public static final String ROOM_GET_CROWN_UID_KEY = "room_get_crown_uid";
    public static final String ROOM_GET_CROWN_TYPE_KEY = "room_get_crown_type";



}
