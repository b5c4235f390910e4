/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.model;

import java.util.List;

/** A row key with its columns. */
public interface BigTableRow<K, N, V> {

    K getKey();

    List<BigTableColumn<N, V>> getColumns();
}
