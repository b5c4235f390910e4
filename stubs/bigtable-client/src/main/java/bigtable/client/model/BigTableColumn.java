/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.model;

/** One cell of a row: a column name (qualifier) and value, within a column family. */
public interface BigTableColumn<N, V> {

    N getName();

    V getValue();

    String getColumnFamily();

    void setColumnFamily(String columnFamily);
}
