package sg.bigo.xhalolib.iheima.contacts;

/**
 * A video community user's profile as its edit page shows it: the user-info fields nick_name,
 * data1 (head icon), self_introduction, and the basic-info (data2) and home (data6) JSON's parts.
 * It is a contact (uid, name, head icon, gender, birthday), as the community's follow list shows it.
 */
public class KKUserInfoStruct extends ContactInfoStruct {
    public String nickName;
    public String introduction;
    public String hometown;
    public String city;
}
