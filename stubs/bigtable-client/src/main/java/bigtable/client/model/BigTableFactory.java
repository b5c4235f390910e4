/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.model;

import java.util.ArrayList;
import java.util.List;

/** Builds rows and columns. */
public final class BigTableFactory {

    private BigTableFactory() {
    }

    public static <K, N, V> BigTableRowImpl<K, N, V> createBigTableRow(String columnFamily, K key,
            List<BigTableColumn<N, V>> columns) {
        return new BigTableRowImpl<K, N, V>(columnFamily, key, columns);
    }

    public static <K, N, V> BigTableRowImpl<K, N, V> createBigTableRow(String columnFamily, K key,
            BigTableColumn<N, V> column) {
        List<BigTableColumn<N, V>> columns = new ArrayList<BigTableColumn<N, V>>();
        columns.add(column);
        return new BigTableRowImpl<K, N, V>(columnFamily, key, columns);
    }

    /** An authorized column with no column family set. */
    public static <N, V> BigTableColumn<N, V> createBigTableColumn(N name, V value, String visibility) {
        return new AuthorizedBigTableColumn<N, V>(name, value, visibility);
    }
}
