/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.util;

import bigtable.client.model.BigTableColumn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** Column helpers. */
public final class BigTableColumnUtil {

    private BigTableColumnUtil() {
    }

    /** Groups columns by their stored column family, keeping the order families first appear in. */
    public static <N, V> Map<String, Collection<BigTableColumn<N, V>>> getCfMap(
            Collection<BigTableColumn<N, V>> columns) {
        Map<String, Collection<BigTableColumn<N, V>>> ret = new LinkedHashMap<String, Collection<BigTableColumn<N, V>>>();
        if (columns == null) {
            return ret;
        }
        for (BigTableColumn<N, V> column : columns) {
            Collection<BigTableColumn<N, V>> list = ret.get(column.getColumnFamily());
            if (list == null) {
                list = new ArrayList<BigTableColumn<N, V>>();
                ret.put(column.getColumnFamily(), list);
            }
            list.add(column);
        }
        return ret;
    }
}
