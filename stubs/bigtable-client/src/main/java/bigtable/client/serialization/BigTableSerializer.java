/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.serialization;

import java.io.Serializable;

/** Converts a domain value of type T to its stored form S and back. */
public interface BigTableSerializer<T, S> extends Serializable {

    S serialize(T obj);

    T deserialize(S obj);
}
