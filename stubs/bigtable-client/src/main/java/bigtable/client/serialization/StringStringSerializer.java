/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.serialization;

/** Identity on strings. */
public class StringStringSerializer implements BigTableSerializer<String, String> {
    private static final long serialVersionUID = 1L;
    private static final StringStringSerializer INSTANCE = new StringStringSerializer();

    public static StringStringSerializer get() {
        return INSTANCE;
    }

    @Override
    public String serialize(String obj) {
        return obj;
    }

    @Override
    public String deserialize(String obj) {
        return obj;
    }
}
