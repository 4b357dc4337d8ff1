package sg.bigo.xhalolib.iheima.content.db.table;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

/**
 * Builds the CREATE statement of a table from its column definitions, and adds to an older table
 * the columns its current layout has and it lacks.
 */
final class TableUpgrade {

    private TableUpgrade() {
    }

    static String createSql(String table, String[] columns, String unique) {
        StringBuilder sb = new StringBuilder("CREATE TABLE ").append(table).append(" (");
        for (int i = 0; i < columns.length; i++) {
            sb.append(i == 0 ? "" : ", ").append(columns[i]);
        }
        if (unique != null) {
            sb.append(", UNIQUE(").append(unique).append(") ON CONFLICT REPLACE");
        }
        return sb.append(")").toString();
    }

    static Set<String> columnsOf(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<String>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null);
        try {
            int nameIndex = c.getColumnIndex("name");
            while (c.moveToNext()) {
                names.add(c.getString(nameIndex));
            }
        } finally {
            c.close();
        }
        return names;
    }

    /**
     * A missing table is created whole; an existing one gains each absent column (constraints
     * other than a DEFAULT cannot be added by ALTER TABLE, so only name, type and default go in).
     */
    static void addMissingColumns(SQLiteDatabase db, String table, String[] columns) {
        Set<String> present = columnsOf(db, table);
        if (present.isEmpty()) {
            db.execSQL(createSql(table, columns, null));
            return;
        }
        for (String def : columns) {
            String[] parts = def.split(" ");
            if (present.contains(parts[0])) {
                continue;
            }
            String type = parts.length > 1 ? parts[1] : "";
            int dflt = def.indexOf(" DEFAULT ");
            String tail = dflt >= 0 ? def.substring(dflt) : "";
            db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + parts[0] + " " + type + tail);
        }
    }
}
