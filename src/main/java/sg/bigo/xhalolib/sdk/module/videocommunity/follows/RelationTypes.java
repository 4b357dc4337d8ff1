/*
 * Declares byte-valued relation type codes, nested in Type so callers write
 * RelationTypes.Type.TYPE_FIRST.
 */
package sg.bigo.xhalolib.sdk.module.videocommunity.follows;

public class RelationTypes {
    /**
     * 关系类型取值
     */
    public static class Type {
        public static final byte TYPE_NONE = 0;
        public static final byte TYPE_FIRST = 1;
        public static final byte TYPE_SECOND = 2;
    }
}
