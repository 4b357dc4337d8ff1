package sg.bigo.xhalolib.iheima.content.db.table;

import android.database.sqlite.SQLiteDatabase;

/**
 * The app users known to this account ("contacts_info"), keyed by uid; ContactInfoUtils writes it through ContactProvider.
 * The phone-book side of a contact (contact_id, format_phone, contact name and pinyin) lives in sub_phonebook and
 * reaches contacts_info rows only through joins on phone = format_phone; the given SQL names those columns unqualified.
 */
public final class ContactsInfoTable {

    public static final String TABLE_NAME = "contacts_info";

    static final String[] COLUMNS = {
            "_id INTEGER PRIMARY KEY AUTOINCREMENT",
            "uid INTEGER NOT NULL UNIQUE ON CONFLICT REPLACE",
            "name TEXT",
            "phone TEXT",
            "huanju_id TEXT",
            "type INTEGER DEFAULT 0",
            "gender TEXT",
            "birthday TEXT",
            "city TEXT",
            "hometown TEXT",
            "company TEXT",
            "department TEXT",
            "post TEXT",
            "industry TEXT",
            "industry_domain TEXT",
            "site TEXT",
            "display_email TEXT",
            "email TEXT",
            "foreign_name TEXT",
            "interest TEXT",
            "extra_json TEXT",
            "personal_status TEXT",
            "contact_status_json TEXT",
            "head_icon_url TEXT",
            "head_icon_url_big TEXT",
            "remark TEXT",
            "remark_pinyin1 TEXT",
            "remark_pinyin2 TEXT",
            "search_remark_pinyin TEXT",
            "pinyin1 TEXT",
            "pinyin2 TEXT",
            "search_pinyin TEXT",
            "sort_pinyin_name TEXT",
            "sort_pinyin_remark TEXT",
            "blocked INTEGER DEFAULT 0",
            "friend INTEGER DEFAULT 0",
            "starred INTEGER DEFAULT 0",
            "show_phone INTEGER DEFAULT 0",
            "hide_phone_to_roomfriend INTEGER DEFAULT 0",
            "friend_src TEXT",
            "add_me_from_pub_room INTEGER DEFAULT 0",
            "in_contact_list INTEGER DEFAULT 0",
            "contact_distance INTEGER",
            "hello_id TEXT",
            "report INTEGER DEFAULT 0",
            "version INTEGER DEFAULT 0",
            "pulled_timestamp INTEGER DEFAULT 0",
            "vip INTEGER DEFAULT 0",
            "vip_expire_date INTEGER DEFAULT 0"
    };

    private ContactsInfoTable() {
    }

    public static void create(SQLiteDatabase db) {
        db.execSQL(TableUpgrade.createSql(TABLE_NAME, COLUMNS, null));
    }

    /**
     * Adds the columns of the current layout that an older table lacks.
     */
    public static void upgrade(SQLiteDatabase db, int oldVersion) {
        TableUpgrade.addMissingColumns(db, TABLE_NAME, COLUMNS);
    }
}
