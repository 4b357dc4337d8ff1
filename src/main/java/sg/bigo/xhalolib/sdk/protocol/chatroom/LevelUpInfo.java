package sg.bigo.xhalolib.sdk.protocol.chatroom;

/**
 * A user's level as the level-up dialog and the ratings page show it, copied from the level
 * replies and notifications.
 */
public class LevelUpInfo {
    public int uid;
    public int appId;
    public int seqId;
    public int resCode;
    public int titleId;
    public String titleName;
    public int level;
    public int exp;
    public int expToNextLevel;
    public int levelStartExp;
    public String imageUrl;
    public int proportion;
    public String titleColor;
    public String titleDesc;
    public String levelDesc;
    public String privilege;
    public String userType;
    public int userLevel;
    public String url;
    public String receiveMsg;
    public String privilegeMsg;
    public String speakersDesc;
    public String privilegeDesc;
}
