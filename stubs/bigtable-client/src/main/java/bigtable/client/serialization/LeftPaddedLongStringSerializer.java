/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.serialization;

/** Long to a zero-padded 16-digit decimal string, so that lexical order is numeric order. */
public class LeftPaddedLongStringSerializer implements BigTableSerializer<Long, String> {
    private static final long serialVersionUID = 1L;

    @Override
    public String serialize(Long obj) {
        return obj == null ? null : String.format("%016d", obj);
    }

    @Override
    public Long deserialize(String obj) {
        return obj == null ? null : Long.parseLong(obj.trim());
    }
}
