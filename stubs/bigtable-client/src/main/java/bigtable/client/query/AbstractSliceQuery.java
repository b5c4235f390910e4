/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.query;

/** Reads the columns of the single row set with setKey. */
public abstract class AbstractSliceQuery<K, CF, N, V, U, R> extends AbstractQuery<K, CF, N, V, U, R> {
}
