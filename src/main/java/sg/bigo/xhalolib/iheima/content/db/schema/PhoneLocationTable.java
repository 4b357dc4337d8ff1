/*
 * Column-name constants for phone-location lookup data, with no schema or create method.
 * COLUMN_OPERATOR and COLUMN_OPERATOR_ALT both resolve to "operator", so either names the same
 * column.
 */
package sg.bigo.xhalolib.iheima.content.db.schema;

//实际手机位置信息的表
public class PhoneLocationTable {
    public static final String COLUMN_REGION = "region";
    public static final String COLUMN_PLACE = "place";
    public static final String COLUMN_OPERATOR = "operator";

    public static final String COLUMN_PREFIX = "prefix";

    public static final String COLUMN_PROVINCE = "province";
    public static final String COLUMN_CITY = "city";
    public static final String COLUMN_OPERATOR_ALT = "operator";

    public static final String COLUMN_CODE = "code";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_TYPE = "type";
}
