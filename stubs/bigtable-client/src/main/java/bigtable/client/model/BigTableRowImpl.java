/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.model;

import java.util.ArrayList;
import java.util.List;

/** A row whose column family is the default family of columns that have none of their own. */
public class BigTableRowImpl<K, N, V> implements BigTableRow<K, N, V> {

    private final String columnFamily;
    private final K key;
    private final List<BigTableColumn<N, V>> columns;

    public BigTableRowImpl(String columnFamily, K key, List<BigTableColumn<N, V>> columns) {
        this.columnFamily = columnFamily;
        this.key = key;
        this.columns = columns == null ? new ArrayList<BigTableColumn<N, V>>() : columns;
    }

    public String getColumnFamily() {
        return columnFamily;
    }

    @Override
    public K getKey() {
        return key;
    }

    @Override
    public List<BigTableColumn<N, V>> getColumns() {
        return columns;
    }

    @Override
    public String toString() {
        return "BigTableRow[" + key + ", " + columns + "]";
    }
}
