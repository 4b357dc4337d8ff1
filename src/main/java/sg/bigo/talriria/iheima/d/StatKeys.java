/*
 * Holds only string constants: short lowercase *_KEY values such as uid, gender and count come
 * first, followed by longer names of user actions and outcomes. Those names are written either in
 * CamelCase (LoginSucess, OpenTabChat) or with snake_case group prefixes such as yy_register_,
 * yy_room_, family_ and coin_game_. Nothing here is computed or changed at run time. Each field is
 * a compile-time constant, so Java inlines the literal into any class that references it, and a
 * changed value only reaches those classes once they are recompiled.
 */
package sg.bigo.talriria.iheima.d;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated. Every other member is a public static final String read through the class name.
 */
public final class StatKeys {

	//login by default platform
	public static final String LOGIN_SUCESS_BY_DEFAULT = "LoginSucessByDefault";
	
	//UID
	public static final String UID_KEY = "uid";
	//注册
	public static final String GENDER_KEY = "gender";
	//互踢
	public static final String REASON_KEY = "reason";
	//消耗yy币数量
	public static final String COST_KEY = "cost";
	/**
	 * Lowercase one-word value like the other *_KEY fields. It differs from TAB's "Tab" only by
	 * case, and Java string equality is case-sensitive, so the two never match each other.
	 */
	public static final String TAB_KEY = "tab";
	/**
	 * Value "type"; CALL_TYPE further down is the separate CamelCase string "CallType".
	 */
	public static final String TYPE_KEY = "type";
	/**
	 * Value "position", again a lowercase *_KEY-style name with no group prefix.
	 */
	public static final String POSITION_KEY = "position";
	//item total number
	public static final String COUNT_KEY = "count";
	//每条消息对应一个标签
	public static final String LABEL_KEY = "label";
	//用户@的人次数
	public static final String AT_KEY = "at";
	/**
	 * Value "idx", a key distinct from ID_KEY's "id" even though both are short lowercase names.
	 */
	public static final String IDX_KEY = "idx";
	
	/**
	 * Value "id"; no other constant in this class holds the same string.
	 */
	public static final String ID_KEY = "id";
	//礼物名称
	public static final String NAME_KEY ="name";

	//总登录用户数
	public static final String LOGIN_TOTAL = "LoginTotal";
	//总登录成功用户数
	public static final String LOGIN_SUCESS = "LoginSucess";
	//总登录失败用户数
	public static final String LOGIN_FAIL_ALT = "LoginFail";
	//总登陆失败用户错误-用户错误
	public static final String LOGIN_FAIL_USER = "LoginFailUser";
	//总登陆失败用户错误-系统错误
	public static final String LOGIN_FAIL_SYSTEM = "LoginFailSystem";
	//用YY号登录
	public static final String LOGIN_SUCESS_BY_YY = "LoginSucessByYY";
	//用QQ号登录
	public static final String LOGIN_SUCESS_BY_QQ = "LoginSucessByQQ";
	//用微汇登录
	public static final String LOGIN_SUCESS_BY_WEIHUI = "LoginSucessByWeiHui";
	//失败默认回复
	public static final String LOGIN_FAILED_BY_DEFAULT = "LoginFailedByDefault";
	//失败用微汇登录
	public static final String LOGIN_FAILED_BY_WEIHUI = "LoginFailedByWeiHui";
	//失败用qq登录
	public static final String LOGIN_FAILED_BY_QQ = "LoginFailedByQQ";
	//失败用yy号登录
	public static final String LOGIN_FAILED_BY_YY = "LoginFailedByYY";

	//YY开始注册/登录
	public static final String YY_REGISTER_START = "yy_register_Start";
	//YY填写/修改手机
	public static final String YY_REGISTER_FILL_PHONE = "yy_register_FillPhone";
	//YY填写/修改密码
	public static final String YY_REGISTER_FILL_PASSWORD = "yy_register_FillPassword";
	//YY发送验证码
	public static final String YY_REGISTER_SEND_PIN_CODE = "yy_register_SendPinCode";
	//YY填写/修改验证码
	public static final String YY_REGISTER_FILL_PIN_CODE = "yy_register_FillPinCode";
	//YY这次验证码验证失败次数
	public static final String YY_REGISTER_CHECK_PIN_CODE_FAIL = "yy_register_CheckPinCodeFail";
	//YY上传头像
	public static final String YY_REGISTER_UPLOAD_AVATAR = "yy_register_UploadAvatar";
	//YY编辑昵称
	public static final String YY_REGISTER_EDIT_NICK = "yy_register_EditNick";

	//YY编辑生日
	public static final String YY_REGISTER_EDIT_BIRTHDAY = "yy_register_EditBirthday";
	//YY完成注册
	public static final String YY_REGISTER_FINISH = "yy_register_Finish";
	//微汇注册登陆
	public static final String YY_REGISTER_START_WITH_WEIHUI = "yy_register_StartWithWeihui";
	//微汇上传头像
	public static final String YY_REGISTER_WEIHUI_UPLOAD_AVATAR = "yy_register_WeihuiUploadAvatar";
	//微汇编辑昵称
	public static final String YY_REGISTER_WEIHUI_EDIT_NICK = "yy_register_WeihuiEditNick";
	//微汇编辑生日
	public static final String YY_REGISTER_WEIHUI_EDIT_BIRTHDAY = "yy_register_WeihuiEditBirthday";
	//微汇完成注册
	public static final String YY_REGISTER_WEIHUI_FINISH = "yy_register_WeihuiFinish";
	//微汇首次用户登录
	public static final String YY_REGISTER_FIRST_LOGIN_WITH_WEIHUI = "yy_register_FirstLoginWithWeihui";
	//qq开始注册登录
	public static final String YY_REGISTER_START_WITH_QQ="yy_register_StartWithQQ";
	//QQ上传头像
	public static final String YY_REGISTER_QQ_UPLOAD_AVATAR = "yy_register_QQUploadAvatar";
	//QQ编辑昵称
	public static final String YY_REGISTER_QQ_EDIT_NICK = "yy_register_QQEditNick";
	
	//机型
	public static final String MODEL = "Model";

	//分享到新浪微博
	public static final String SHARE_MEDIA_SINA  = "ShareMediaSina";
	//分享到新浪微博成功
	public static final String SHARE_MEDIA_SINA_SUCESS = "ShareMediaSinaSucess";
	
	//分享到人人
	public static final String SHARE_MEDIA_REN_REN = "ShareMediaRenRen";
	//分享到人人成功
	public static final String SHARE_MEDIA_REN_REN_SUCESS = "ShareMediaRenRenSucess";
	//分享到微信失败
	public static final String SHARE_MEDIA_WEIXIN_FAIL = "ShareMediaWeixinFail";
	
	//邀请好友的总数
	public static final String INVITE_FRIENDS_TOTAL = "InviteFriendsTotal";
	
	/**
	 * The value spells Success in full, while LOGIN_SUCESS and the SHARE_MEDIA_*_SUCESS values use
	 * Sucess. Anything matching these by literal string has to use each exact spelling.
	 */
	public static final String INVITE_FRIENDS_SUCCESS = "InviteFriendsSuccess";
	
	/**
	 * CamelCase action name; unlike the login and share names, no success or fail variant of
	 * FillInviteCode is defined in this class.
	 */
	public static final String FILL_INVITE_CODE = "FillInviteCode";
	
	/**
	 * Value "VoiceInvite". The three SENT_VOICE_INVITE_* names below instead add an underscore and
	 * a target suffix to "SentVoiceInvite" rather than staying pure CamelCase.
	 */
	public static final String VOICE_INVITE = "VoiceInvite";
	//发送的语音邀请群成员
	public static final String SENT_VOICE_INVITE_GROUP_MEMBER = "SentVoiceInvite_GroupMenber";
	//发送的语音邀请群
	public static final String SENT_VOICE_INVITE_GROUP = "SentVoiceInvite_Group";
	//发送的语音邀请好友
	public static final String SENT_VOICE_INVITE_FRIEND = "SentVoiceInvite_Friend";
	
	//单个用户一天领取免费时长的总次数
	public static final String DAILY_SUCCESS_GET_CALL_TIME = "DailySuccessGetCallTime";
	//录音桩调用中有多少用户激活时调用PlayInfo使用的是检测项,类型为true
	public static final String RECORDER_IS_BUSY="RecorderIsBusy";
	//还有多少用户的录音桩返回的数据全部为0
	public static final String RECORDER_DATA_IS_ALL_ZERO="RecorderDataIsAllZero";
	//录音桩总问题用户数
	public static final String RECORDER_PROBLEM_TOTAL="RecorderProblemTotal";
	//UI显示回呼超时的总用户数
	public static final String UI_DISPLAY_DISCONNECTED = "UIDisplayDisconnected";
	
	/**
	 * REBIND_SIM_SELF_USED and REBIND_SIM_SUCCESS share the RebindSim prefix, and each value is
	 * its constant name rewritten in CamelCase.
	 */
	public static final String REBIND_SIM_SELF_USED = "RebindSimSelfUsed";
	
	/**
	 * Success is spelled in full here, as in INVITE_FRIENDS_SUCCESS and CALL_SUCCESS.
	 */
	public static final String REBIND_SIM_SUCCESS = "RebindSimSuccess";
	
	/**
	 * REQUEST_AUTHORIZATION_LOGIN and ACCEPT_AUTHORIZATION_LOGIN form a pair whose values differ
	 * only in their leading word.
	 */
	public static final String REQUEST_AUTHORIZATION_LOGIN = "RequestAuthorizationLogin";
	
	public static final String ACCEPT_AUTHORIZATION_LOGIN = "AcceptAuthorizationLogin";
	
	/**
	 * The three BIND_SYSTEM_DIAL_* values all begin with BindSystemDial and end in Dialog. Only
	 * the middle word tells them apart: Custom, Free or OkButton.
	 */
	public static final String BIND_SYSTEM_DIAL_CUSTOM_DIALOG = "BindSystemDialCustomDialog";
	public static final String BIND_SYSTEM_DIAL_FREE_DIALOG = "BindSystemDialFreeDialog";
	public static final String BIND_SYSTEM_DIAL_OK_BUTTON_DIALOG = "BindSystemDialOkButtonDialog";
	/**
	 * OPEN_TAB_ROOM and OPEN_TAB_CHAT belong with OPEN_TAB_SETTING and OPEN_TAB_NEIGHBORHOOD
	 * further down. All four values begin with OpenTab, so a match on that prefix finds all of
	 * them.
	 */
	public static final String OPEN_TAB_ROOM = "OpenTabRoom";
	public static final String OPEN_TAB_CHAT = "OpenTabChat";
	
	//YY使用QQ号登录-编辑生日数
	public static final String YY_REGISTER_QQ_EDIT_BIRTHDAY="yy_register_QQEditBirthday";
	//YY使用QQ号登录-完成注册数
	public static final String YY_REGISTER_QQ_FINISH="yy_register_QQFinish";
	//YY首次使用QQ号登录
	public static final String YY_REGISTER_FIRST_LOGIN_WITH_QQ="yy_register_FirstLoginWithQQ";
	
	
	//YY注册点击YY号登录
	public static final String YY_REGISTER_START_WITH_YY="yy_register_StartWithYY";
	
	//YY注册YY号登录-上传头像
	public static final String YY_REGISTER_YY_UPLOAD_AVATAR="yy_register_YYUploadAvatar";
	//YY注册YY号登录-编辑昵称
	public static final String YY_REGISTER_YY_EDIT_NICK="yy_register_YYEditNick";
	//YY注册YY号登录-编辑生日数
	public static final String YY_REGISTER_YY_EDIT_BIRTHDAY="yy_register_YYEditBirthday";
	//YY注册YY号登录-完成注册数
	public static final String YY_REGISTER_YY_FINISH="yy_register_YYFinish";
	//YY首次使用YY号登录
	public static final String YY_REGISTER_FIRST_LOGIN_WITH_YY="yy_register_FirstLoginWithYY";
	
	/**
	 * The value is "CallResultAndRingDuring", which begins with CALL_RESULT's "CallResult". A
	 * prefix match on "CallResult" therefore matches both strings.
	 */
	public static final String CALL_RESULT_AND_RING_DURING="CallResultAndRingDuring";
	/**
	 * CALL_TOTAL, CALL_SUCCESS and CALL_FAIL follow the Total/Success/Fail pattern of LoginTotal,
	 * LoginSucess and LoginFail. The login group, however, spells Sucess.
	 */
	public static final String CALL_TOTAL="CallTotal";
	public static final String CALL_SUCCESS="CallSuccess";
	public static final String CALL_FAIL="CallFail";
	/**
	 * Value "CallResult"; see CALL_RESULT_AND_RING_DURING above, whose value begins with the same
	 * text.
	 */
	public static final String CALL_RESULT="CallResult";
	/**
	 * RING_DURING_TIME and CALL_DURING_TIME are CamelCase names ending in DuringTime. No unit for
	 * any duration is fixed by these strings.
	 */
	public static final String RING_DURING_TIME="RingDuringTime";
	public static final String CALL_DURING_TIME="CallDuringTime";
	public static final String CALL_TYPE="CallType";
	//升级
	public static final String APP_VERSION_UPDATE = "AppVersionUpdate";
	/**
	 * OLD_VERSION_NAME and NEW_VERSION_NAME sit under the upgrade comment next to
	 * APP_VERSION_UPDATE. Unlike the *_KEY fields, their values are CamelCase.
	 */
	public static final String OLD_VERSION_NAME = "OldVersionName";
	public static final String NEW_VERSION_NAME = "NewVersionName";
	
	/** 分享到微信 */
	public static final String SHARE_MEDIA_WEIXIN = "ShareMediaWeixin";
	/** 分享到微信成功 */
	public static final String SHARE_MDIA_WEIXIN_SUCESS = "ShareMdiaWeixinSucess";
	/** 分享到微信朋友圈 */
	public static final String SHARE_MEDIA_WEIXIN_CIRCLE = "ShareMediaWeixinCircle";
	/** 分享到微信朋友圈成功 */
	public static final String SHARE_MEDIA_WEIXIN_CIRCLE_SUCESS = "ShareMediaWeixinCircleSucess";
	
	/** 分享到QQ */
	public static final String SHARE_MEDIA_QQ = "ShareMediaQQ";
	/** 分享到QQ发送成功 */
	public static final String SHARE_MEDIA_QQ_SUCESS = "ShareMediaQQSucess";
	
	/** Tab中完整的来电号码 */
	public static final String PHONE = "Phone";
	
	/*yy room begin*/
	/** 搜索框点击次数 */
	public static final String YY_ROOM_TAB_CLICK_SEARCH = "yy_room_tab_ClickSearch";
	
	/** 扬声器开关点击次数 */
	public static final String YY_ROOM_SWITCH_SPEAKER ="yy_room_switch_speaker";
	
	/** 点击表情按钮展开表情面板的次数(每个房间) */
	public static final String YY_ROOM_EXPAND_FACE_PACKET ="yy_room_expand_face_packet";
	
	/** 点击表情按钮（每个房间每个表情） */
	public static final String YY_ROOM_CLICK_FACE_PACKET = "yy_room_click_face_packet";
	
	/** 点击表情按钮(按钮名称+次数) */
	public static final String YY_ROOM_CLICK_FACE_PACKET_ALL = "yy_room_click_face_packet_all";
	
	/** 房间内发送的表情包 (表情名称+次数) */
	public static final String YY_ROOM_SEND_FACE_PACKET = "yy_room_send_face_packet";
	
	
	/*yy room end*/
	
	/****** Impeach and Complain */
	/** 匿名话题进入举报按钮 */
	public static final String RANDOM_ROOM_ENTER_IMPEACH ="RandomRoomEnterImpeach";
	/** 匿名话题举报 */
	public static final String RANDOM_ROOM_IMPEACH = "RandomRoomImpeach";
	/** 个人信息页点击个性签名 */
	public static final String RANDOM_ROOM_USER_INFO_SIGN_NEW = "RandomRoomUserInfoSignNew";
	/** 个人信息页点击家乡 */
	public static final String RANDOM_ROOM_USER_HOMETOWN_NEW = "RandomRoomUserHometownNew";
	/** 匿名房间查看照片 */
	public static final String RANDOM_ROOM_VIEW_PHOTO = "RandomRoomViewPhoto";
	
	/******* Profile */
	public static final String PROFILE_SET_HEAD_ICON = "ProfileSetHeadIcon";
	
	/**
	 * PROFILE_SET_NAME, PROFILE_SET_GENDER and PROFILE_SET_BIRTHDAY continue the ProfileSet prefix
	 * begun by PROFILE_SET_HEAD_ICON.
	 */
	public static final String PROFILE_SET_NAME = "ProfileSetName";
	
	public static final String PROFILE_SET_GENDER = "ProfileSetGender";
	
	public static final String PROFILE_SET_BIRTHDAY = "ProfileSetBirthday";
	/*********** Tab */
	//发送礼物
	public static final String YY_PROFILE_CLICK_GIFT = "yy_profile_ClickGift";
	
	//加关注
	public static final String YY_PROFILE_CLICK_FOLLOW = "yy_profile_ClickFollow";
	//取消关注
	public static final String YY_PROFILE_CLICK_UN_FOLLOW = "yy_profile_ClickUnFollow";
	
	//点击打电话
	public static final String YY_PROFILE_CLICK_PHONE_CALL = "yy_profile_ClickPhoneCall";
	
	/**
	 * Value "Tab" with a capital T; TAB_KEY near the top holds the lowercase "tab", and the two
	 * are different strings.
	 */
	public static final String TAB = "Tab";
	
	/*********** Setting */
	public static final String SETTING = "Setting";
	
	/*********** Phone activity */
	public static final String CALL_OPT_CLICK = "CallOptClick";
	
	/**
	 * CALL_OPT_SMART, CALL_OPT_VOIP and CALL_OPT_DIALBACK share the CallOpt prefix with
	 * CALL_OPT_CLICK above. Only the suffix after CallOpt tells the four apart.
	 */
	public static final String CALL_OPT_SMART = "CallOptSmart";
	
	public static final String CALL_OPT_VOIP = "CallOptVoip";
	
	public static final String CALL_OPT_DIALBACK = "CallOptDialback";
	
	/**
	 * The value "CallChangeSys" has no Opt part, so a match on the CallOpt prefix does not include
	 * it.
	 */
	public static final String CALL_CHANGE_SYS = "CallChangeSys";
	
	/**
	 * Uses the same OpenTab prefix as OPEN_TAB_ROOM and OPEN_TAB_CHAT.
	 */
	public static final String OPEN_TAB_SETTING = "OpenTabSetting";
	/** 打开周边Tab */
	public static final String OPEN_TAB_NEIGHBORHOOD = "OpenTabNeighborhood";
	
	/** 查看我的资料（任意页面点击头像进入） */
	public static final String YY_VIEW_MY_PROFILE = "yy_view_MyProfile";
	/** 查看我的账户（账户页面） */
	public static final String YY_VIEW_MY_ACOUNT = "yy_view_MyAcount";
	/** 查看我的关注（账户页面） */
	public static final String YY_VIEW_MY_FOLLOWS = "yy_view_MyFollows";
	/** 查看我的好友（账户页面）*/
	public static final String YY_VIEW_MY_FRIENDS = "yy_view_MyFriends";
	/** 查看我的粉丝（账户页面）*/
	public static final String YY_VIEW_MY_FANS = "yy_view_MyFans";
	/** 查看排行榜*/
	public static final String YY_VIEW_RANKING = "yy_view_Ranking";
	/** 查看黑名单*/
	public static final String YY_VIEW_BLACK_LIST = "yy_view_BlackList";
	
	/**
	 * Value "CommEditProfileFromIM"; it is the only constant here that begins with Comm.
	 */
	public static final String COMM_EDIT_PROFILE_FROM_IM = "CommEditProfileFromIM";
	//直接进入语聊房间（房间列表）
	public static final String YY_ROOM_ENTER_ROOM = "yy_room_EnterRoom";
	//创建自己的语聊房间（房间列表）
	public static final String YY_ROOM_CREATE_MY_ROOM = "yy_room_CreateMyRoom";
	//进入自己的语聊房间（房间列表）
	public static final String YY_ROOM_ENTER_MY_ROOM = "yy_room_EnterMyRoom";
	//进入推荐语聊房间（房间列表）
	public static final String YY_ROOM_ENTER_RECOMMEND_ROOM = "yy_room_EnterRecommendRoom";
	//上麦
	public static final String YY_ROOM_GET_ON_MIC = "yy_room_GetOnMic";
	//下麦
	public static final String YY_ROOM_GET_OFF_MIC = "yy_room_GetOffMic";
	//互动
	public static final String YY_ROOM_INTERACTIVE = "yy_room_Interactive";
	//互动-点歌
	public static final String YY_ROOM_INTERACTIVE_MUSIC = "yy_room_InteractiveMusic";
	//互动-掷骰子
	public static final String YY_ROOM_INTERACTIVE_DICE = "yy_room_InteractiveDice";
	//退出语聊房间
	public static final String YY_ROOM_EXIT_ROOM = "yy_room_ExitRoom";
	//锁定语聊房间
	public static final String YY_ROOM_LOCK_UN_LOCK_ROOM = "yy_room_LockUnLockRoom";
	//邀请
	public static final String YY_ROOM_INVITE = "yy_room_Invite";
	//编辑房间名称
	public static final String YY_ROOM_EDIT_ROOM_NAME = "yy_room_EditRoomName";
	//编辑房间名称成功
	public static final String YY_ROOM_EDIT_ROOM_NAME_SUCCESS = "yy_room_EditRoomNameSuccess";
	//查看麦上用户资料
	public static final String YY_ROOM_SHOW_PROFILE = "yy_room_ShowProfile";
	//语聊房间内赠送礼物
	public static final String YY_ROOM_SEND_GIFT = "yy_room_SendGift";
	
	/** 分享渠道国家代码 */
	public static final String COUNTRY_CODE = "CountryCode";
	
	/*************************** Kankan *************************/
	/** 看看主页面首次访问时间戳 */
	public static final String KANKAN_MAIN_TAB_FIRST_TIME = "KankanMainTabFirstTime";
	/** 取消顶置推荐次数 */
	public static final String KANKAN_ENTRANCE_CANCEL_TOP = "KankanEntranceCancelTop";
	/** 在看看详情页顶置推荐 */
	public static final String KANKAN_ENTRANCE_ADD_TOP = "KankanEntranceAddTop";
	/** 访问发现 */
	public static final String KANKAN_VIEW_DISCOVER = "KankanViewDiscover";
	/** 访问关注 */
	public static final String KANKAN_VIEW_FOCUS = "KankanViewFocus";
	/** 看看查看时间 */
	public static final String KANKAN_STAY_TIME = "KankanStayTime";
	/** 视频详情页观看视频页面时间 */
	public static final String KANKAN_VIDEO_DETAIL_PAGE_STAY_TIME = "KankanVideoDetailPageStayTime";
	/** 观看视频 */
	public static final String KANKAN_CLICK_VIDEO = "KankanClickVideo";
	/** 视频播放完成 */
	public static final String KANKAN_PLAY_VIDEO_COMPLETE = "KankanPlayVideoComplete";
	/** 进入自己个人主页 */
	public static final String KANKAN_ENTER_OWNER_PERSONAL_PAGE = "KankanEnterOwnerPersonalPage";
	/** 进入其他人个人主页 */
	public static final String KANKAN_ENTER_OTHER_PERSONAL_PAGE = "KankanEnterOtherPersonalPage";
	/** 赞视频 */
	public static final String KANKAN_LIKE_VIDEO = "KankanLikeVideo";
	/** 评论视频 */
	public static final String KANKAN_COMMENT_VIDEO = "KankanCommentVideo";
	/** 评论里@好友 */
	public static final String KANKAN_AT_FRIENDS_IN_COMMENT = "KankanAtFriendsInComment";
	/** 关注好友 */
	public static final String KANKAN_FOLLOW_USER = "KankanFollowUser";
	/** 举报视频 */
	public static final String KANKAN_IMPEACH_VIDEO = "KankanImpeachVideo";
	/** 举报用户 */
	public static final String KANKAN_IMPEACH_USER = "KankanImpeachUser";
	/** 进入视频采集页面 */
	public static final String KANKAN_ENTER_CAPTURE = "KankanEnterCapture";
	/** 开始采集 */
	public static final String KANKAN_BEGIN_CAPTURE = "KankanBeginCapture";
	/** 点x离开采集页面 */
	public static final String KANKAN_EXIT_CAPTURE = "KankanExitCapture";
	/** 采集完成，进入编辑页面 */
	public static final String KANKAN_FINISH_CAPTURE = "KankanFinishCapture";
	/** 添加滤镜 */
	public static final String KANKAN_ADD_FILTER = "KankanAddFilter";
	/** 添加音乐 */
	public static final String KANKAN_ADD_MUSIC = "KankanAddMusic";
	/** 添加文字 */
	public static final String KANKAN_ADD_TEXT = "KankanAddText";
	/** 添加贴图 */
	public static final String KANKAN_ADD_PASTER = "KankanAddPaster";
	/** 完成编辑，进入分享页面 */
	public static final String KANKAN_FINISH_EDIT = "KankanFinishEdit";
	
	/**************************K币相关***************************/
	/**
	 * 来电送礼
	 */
	public static final String YY_CALL_SEND_GIFT = "yy_call_send_gift";
	
	
	/******************************YY中VIP相关*************************************/
	/**
	 * VIP购买成功
	 */
	public static final String VIP_PURCHASE_SUCCEED = "VipPurchaseSucceed";
	
	/**
	 * VIP购买结果
	 */
	public static final String VIP_PURCHASE_RESULT = "VipPurchaseResult";
	
	
	/*********************************YY帐号 START**************************************/
	
	/** 充值 */
	public static final String YY_ACCOUNT_RECHARGE = "yy_account_Recharge";
	
	/** 分享 */
	public static final String YY_ACCOUNT_SHARE = "yy_account_Share";
	
	/*********************************YY帐号 END**************************************/
	
	/*********************************YY聊天**************************************/
	/** 关注好友 IM中 */
	public static final String YY_IM_FOLLOW = "yy_im_Follow";
	
	/**
	 * The value is all lowercase after yy_im_, while YY_IM_FOLLOW's value is yy_im_Follow. The
	 * other gift names, yy_room_SendGift, yy_profile_ClickGift and yy_call_send_gift, also differ
	 * in case and wording, so each must be matched exactly.
	 */
	public static final String YY_IM_SEND_GIFT = "yy_im_send_gift";
	
	/*********************************YY家族相关START**************************************/
	/** 进入我的家族页面 */
	public static final String FAMILY_VISIT_MY_FAMILY_PAGE = "family_visit_my_family_page";

	/** 点击创建家族 */
	public static final String FAMILY_CLICK_CREATE_FAMILY = "family_click_create_family";
	/** 申请创建家族 */
	public static final String FAMILY_APPLY_CREATE_FAMILY = "family_apply_create_family";
	/** 创建家族成功 */
	public static final String FAMILY_CREATE_FAMILY_SUCCESSFULLY = "family_create_family_successfully";

	/** 解散家族成功 */
	public static final String FAMILY_DISSOLVE_FAMILY_SUCCESSFULLY = "family_dissolve_family_successfully";

	/** 申请加入家族 */
	public static final String FAMILY_APPLY_JOIN_FAMILY = "family_apply_join_family";
	/** 同意加入家族 */
	public static final String FAMILY_AGGREE_JOIN_FAMILY = "family_aggree_join_family";

	/** 进入家族聊天页面 */
	public static final String CHAT_ROOM_CHAT_PAGE = "chat_room_chat_page";
	/** 进入家族成员页面 */
	public static final String CHAT_ROOM_MEMBER_PAGE = "chat_room_member_page";

	/*********************************YY家族相关END**************************************/
	
	
	/** 周边Tab 新用户比例筛选 */
	public static final String YY_NEERBY_TAB_CLICK_FILTER = "yy_neerby_tab_ClickFilter";
	/**
	 * STRANGER_PAGE_ENTER and the two STRANGER_CHATMSG_* values are all lowercase snake_case
	 * beginning with stranger_.
	 */
	public static final String STRANGER_PAGE_ENTER = "stranger_page_enter";
	/*********************************招呼和微汇相关 START**************************************/
	public static final String STRANGER_CHATMSG_IGNORE = "stranger_chatmsg_ignore";
	/** 招呼列表页 主页按钮进入个人信息 */
	public static final String STRANGER_CHATMSG_ENTER = "stranger_chatmsg_enter";
	/*********************************招呼和微汇相关 END**************************************/

	public static final String INVITE_CALL_FANS_SUCCESS="invite_call_fans_success";
	/**
	 * INVITE_CALL_FANS_SUCCESS and INVITE_CALL_FANS_LIMIT_EXCEEDED share the prefix
	 * invite_call_fans_ and differ only in the outcome suffix.
	 */
	public static final String INVITE_CALL_FANS_LIMIT_EXCEEDED="invite_call_fans_limit_exceeded";

	/** 语聊房间内 快速邀请 进入按钮 */
	public static final String INVITE_PAGE_ENTER="invite_page_enter";
	/** 快速邀请页面中 进入语聊房间 */
	public static final String INVITE_PAGE_ROOM_ENTER="invite_page_room_enter";
	/** 视频分享列表下拉刷新次数 */
	public static final String KANKAN_PULL_DOWN_REFRESH = "KankanPullDownRefresh";
	/** 看看 主页标签被打开，点X关闭不算*/
	public static final String KANKAN_MAIN_TAB = "KankanMainTab";
	/**
	 * Holds "LoginFail", the same string as LOGIN_FAIL_ALT. Because the two constants are equal, a
	 * received "LoginFail" cannot show which of the two names produced it.
	 */
	public static final String LOGIN_FAIL="LoginFail";
	/***********************币游戏**********************/
	/** 创建币游戏, 客户需要筛选的数据: order,ownerid, rand, reason, showid  */
	public static final String COIN_GAME_OWNER_INVITE = "coin_game_owner_invite";
	
	/** 进入币游戏, 客户需要筛选的数据: order, ownerid, showid  */
	public static final String COIN_GAME_PLAYER_INVITE = "coin_game_player_invite";

	/** 举报币游戏, 客户需要筛选的数据: order, ownerid, showid  */
	public static final String COIN_GAME_PLAYER_IMPEACH = "coin_game_player_impeach";
	/** 点击发布按钮 */
	public static final String KANKAN_PUBLISH_VIDEO = "KankanPublishVideo";
	/** 删除自己发布的视频 */
	public static final String KANKAN_DELETE_VIDEO = "KankanDeleteVideo";

    /** 点击头像进入我的主页 */
    public static final String KANKAN_ENTER_MY_PAGE = "KankanEnterMyPage";

	/** 点击关注 */
	public static final String KANKAN_ENTER_FOLLOW = "KankanEnterFollow";
	/** 点击粉丝 */
	public static final String KANKAN_ENTER_FANS = "KankanEnterFans";
	/** 点击消息 */
	public static final String KANKAN_ENTER_MESSAGE = "KankanEnterMessage";

	/**
	 * KANKAN_ENTER_CHAT and KANKAN_ENTER_LOCAL_VIDEO share the KankanEnter prefix with the
	 * page-entry names above. KANKAN_MESSAGE_CHAT_ENTRANCE starts with KankanMessage like
	 * KANKAN_ENTER_MESSAGE's value does not, since that one reads KankanEnterMessage.
	 */
	public static final String KANKAN_ENTER_CHAT = "KankanEnterChat";
	public static final String KANKAN_ENTER_LOCAL_VIDEO = "KankanEnterLocalVideo";
	public static final String KANKAN_MESSAGE_CHAT_ENTRANCE = "KankanMessageChatEntrance";

	/** 点击全部关注 */
	public static final String KANKAN_FOLLOW_ALL = "KankanFollowAll";
	/** 点击全部取消关注 */
	public static final String KANKAN_FOLLOW_NONE = "KankanFollowNone";
	/** Edit页点击"继续拍摄", VISA下不打点 */
	public static final String KANKAN_ENTER_CAPTURE_WITHOUT_FOLLOW = "KankanEnterCaptureWithoutFollow";
	/** Edit页点击"发布", VISA下不打点 */
	public static final String KANKAN_PUBLISH_WITHOUT_FOLLOW = "KankanPublishWithoutFollow";

	/** 分享使用 */
	public static final String KANKAN_VIDEO_SHARE = "KankanVideoShare";
	/** 分享使用 */
	public static final String KANKAN_PUBLISH_SHARE = "KankanPublishShare";

	/** 广告位点击量 */
	public static final String BANNER_CLICKED = "BannerClicked";

	/** 设置页广告点击量 */
	public static final String SETTING_ADVERT_CLICKED = "SettingAdvertClicked";

	/** 币游戏,点击开始游戏:*/
	public static final String COIN_GAME_START_NEW_GAME = "coin_game_start_new_game";

	/** 币游戏,点击退出游戏:*/
	public static final String COIN_GAME_EXIT_GAME = "coin_game_exit_game";

	/** 币游戏,点击开始新的一轮:*/
	public static final String COIN_GAME_START_NEW_ROUND = "coin_game_start_new_round";

	/** 币游戏,点击下注按钮:*/
	public static final String COIN_GAME_BET_SIDE = "coin_game_bet_side";

	/** 币游戏,key 游戏轮数**/
	public static final String COIN_GAME_KEY_ROUND_ID = "coin_game_key_round_id";

	/** 币游戏,正反下注key**/
	public static final String COIN_GAME_KEY_BET_SIDE = "coin_game_key_bet_side";

	/** 币游戏,下注金额key**/
	public static final String COIN_GAME_KEY_BET_NUMBER = "coin_game_key_bet_number";

    /** 币游戏,点击分享  */
    public static final String COIN_GAME_OWNER_SHARE = "coin_game_owner_share";
    /** 币游戏,点击分享  */
    public static final String COIN_GAME_PLAYER_SHARE = "coin_game_player_share";

	/**
	 * Value "SignUpFail" in CamelCase. It is distinct from the LoginFail values and from the
	 * lowercase act string "weihuisignup" that StatsReporter sends.
	 */
	public static final String SIGN_UP_FAIL = "SignUpFail";
	//每天邀请频繁访客的次数
	public static final String INVITING_FREQUENTERS = "InvitingFrequenters";
	//下载表情的失败次数
	public static final String DOWNLOAD_EMOJI_ZIP_FAIL = "DownloadEmojiZipFail";

	/**
	 * Private no-argument constructor. Nothing in the class calls it, so no StatKeys object is
	 * ever created.
	 */
	private StatKeys() {}
}
