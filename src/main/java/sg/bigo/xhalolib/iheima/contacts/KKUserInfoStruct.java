package sg.bigo.xhalolib.iheima.contacts;

/**
 * A video community user's profile as its edit page shows it: the user-info fields nick_name,
 * data1 (head icon), self_introduction, and the basic-info (data2) and home (data6) JSON's parts.
 */
public class KKUserInfoStruct {
    public int uid;
    public String nickName;
    public String headIconUrl;
    public String avatarUrl;
    public String introduction;
    public String gender;
    public String birthday;
    public String hometown;
    public String city;
}
