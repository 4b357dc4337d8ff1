/*
 * Names the user-info fields requested by different lookups, kept as static lists filled once when
 * the class loads. The lists overlap. allFields is defaultFields plus account_mail, and
 * basicFields is defaultFields without yyuid. nicknameDataFields is nick_name followed by the two
 * dataFields entries. The lists are public and mutable, so a change by one caller is seen by every
 * other user.
 */
package sg.bigo.xhalolib.sdk.module.userinfo;

import java.util.ArrayList;

public class UserInfoKeys {
    public static final ArrayList<String> defaultFields = new ArrayList<>();
    public static final ArrayList<String> basicFields = new ArrayList<>();
    public static final ArrayList<String> allFields = new ArrayList<>();
    public static final ArrayList<String> nicknameFields = new ArrayList<>();
    public static final ArrayList<String> nicknameDataFields = new ArrayList<>();
    public static final ArrayList<String> dataFields = new ArrayList<>();
    /**
     * Assigned once in the static block from the contents of defaultFields.
     */
    public static final String[] defaultFieldArray;
    public static final String KEY_TELPHONE = "telphone";
    public static final String KEY_ACCOUNT_MAIL = "account_mail";
    public static final String KEY_BIND_STATUS = "bind_status";
    public static final String KEY_YYUID = "yyuid";
    public static final String KEY_DATA6 = "data6";
    public static final String KEY_SOURCE = "source";

    static {
        // The list fields are initialised above this block, and Java runs static initialisers in
        // source order, so each list exists before entries are added.
        defaultFields.add("user_name");
        defaultFields.add("telphone");
        defaultFields.add("nick_name");
        defaultFields.add("bind_status");
        defaultFields.add("yyuid");
        defaultFields.add("data1");
        defaultFields.add("data2");
        defaultFields.add("data3");
        defaultFields.add("data4");
        defaultFields.add("data6");
        ArrayList arrayList = defaultFields;
        // Copied right after defaultFields gets its ten entries; toArray builds a new array, so
        // later changes to the list do not appear in it.
        defaultFieldArray = (String[]) arrayList.toArray(new String[arrayList.size()]);
        allFields.add("user_name");
        allFields.add("telphone");
        allFields.add("nick_name");
        allFields.add("account_mail");
        allFields.add("bind_status");
        allFields.add("yyuid");
        allFields.add("data1");
        allFields.add("data2");
        allFields.add("data3");
        allFields.add("data4");
        allFields.add("data6");
        nicknameFields.add("nick_name");
        nicknameFields.add("data1");
        nicknameFields.add("data2");
        nicknameFields.add("data6");
        nicknameFields.add("yyuid");
        dataFields.add("data1");
        dataFields.add("data2");
        nicknameDataFields.add("nick_name");
        nicknameDataFields.add("data1");
        nicknameDataFields.add("data2");
        basicFields.add("user_name");
        basicFields.add("telphone");
        basicFields.add("nick_name");
        basicFields.add("bind_status");
        basicFields.add("data1");
        basicFields.add("data2");
        basicFields.add("data3");
        basicFields.add("data4");
        basicFields.add("data6");
    }
}
