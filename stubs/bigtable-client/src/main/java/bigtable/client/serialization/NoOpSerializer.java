/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.serialization;

/** Identity: the stored form is the value itself. */
public class NoOpSerializer<T> implements BigTableSerializer<T, T> {
    private static final long serialVersionUID = 1L;

    @Override
    public T serialize(T obj) {
        return obj;
    }

    @Override
    public T deserialize(T obj) {
        return obj;
    }
}
