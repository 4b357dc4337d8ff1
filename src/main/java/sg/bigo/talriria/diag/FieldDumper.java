/*
 * Builds a text dump of a class's public fields, read reflectively with a null receiver so that
 * static values are returned. The dump has one "name=value" line per field, optionally qualified
 * by a prefix.
 */
package sg.bigo.talriria.diag;

import java.lang.reflect.Field;

final class FieldDumper {
    /**
     * With prefix "Build" and a field MODEL, the line reads "Build.MODEL=<value>"; with a null or
     * empty prefix it is just "MODEL=<value>".
     */
    public static String dumpStaticFields(Class<?> klass, String fieldPrefix) {
        StringBuilder builder = new StringBuilder();
        for (Field field : klass.getFields()) {
            if (fieldPrefix != null && fieldPrefix.length() > 0) {
                builder.append(fieldPrefix);
                builder.append('.');
            }
            builder.append(field.getName());
            builder.append("=");
            try {
                Object value = field.get(null);
                // A null value leaves nothing after "=", which differs from "N/A", the marker for
                // a field that could not be read.
                if (value != null) {
                    builder.append(value.toString());
                }
            } catch (IllegalArgumentException e) {
                builder.append("N/A");
            } catch (IllegalAccessException e) {
                builder.append("N/A");
            }
            builder.append("\n");
        }
        return builder.toString();
    }
}
