/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.query.dal;

import bigtable.client.model.BigTableRow;

/**
 * Writes rows: each column becomes a cell with its family (the column's own, else the row's), name,
 * value and visibility. The cells are flushed when write returns.
 */
public interface StorageWriter<K, N, V> {

    void write(String table, BigTableRow<K, N, V> row) throws Exception;

    /** columnFamily is the family of columns that have none of their own. */
    void write(String table, String columnFamily, BigTableRow<K, N, V> row) throws Exception;
}
