/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.query;

/** A result holding a value, or null when built empty. */
public class ResultImpl<T> implements Result<T> {

    private final T value;

    public ResultImpl() {
        this(null);
    }

    public ResultImpl(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + value + "]";
    }
}
