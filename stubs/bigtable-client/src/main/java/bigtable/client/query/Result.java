/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.query;

/** The outcome of a lookup; get() may be null when nothing was found. */
public interface Result<T> {

    T get();
}
