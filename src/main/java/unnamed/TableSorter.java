package unnamed;

import java.util.Vector;

/**
 * Orders the lobby's tables by stake (or minimum rating), then by id.
 */
public final class TableSorter {

    /**
     * Sorts rows in place and returns the index of info in them (-1 for null).
     */
    public static int sort(Vector rows, TableInfo info) {
        for (int i = 1; i < rows.size(); i++) {
            TableInfo t = (TableInfo) rows.elementAt(i);
            int j = i;
            while (j > 0 && before(t, (TableInfo) rows.elementAt(j - 1))) {
                rows.setElementAt(rows.elementAt(j - 1), j);
                j--;
            }
            rows.setElementAt(t, j);
        }
        return info == null ? -1 : rows.indexOf(info);
    }

    private static boolean before(TableInfo a, TableInfo b) {
        int ka = key(a);
        int kb = key(b);
        return ka < kb || ka == kb && a.id.intValue() < b.id.intValue();
    }

    private static int key(TableInfo t) {
        Integer v = GameParams.getInt(t.params, "stake");
        if (v == null)
            v = GameParams.getInt(t.params, "minrating");
        return v == null ? 0 : v.intValue();
    }
}
