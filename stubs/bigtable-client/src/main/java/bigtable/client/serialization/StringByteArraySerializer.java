/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.serialization;

import java.nio.charset.StandardCharsets;

/** String to UTF-8 bytes. */
public class StringByteArraySerializer implements BigTableSerializer<String, byte[]> {
    private static final long serialVersionUID = 1L;
    private static final StringByteArraySerializer INSTANCE = new StringByteArraySerializer();

    public static StringByteArraySerializer get() {
        return INSTANCE;
    }

    @Override
    public byte[] serialize(String obj) {
        return obj == null ? null : obj.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String deserialize(byte[] obj) {
        return obj == null ? null : new String(obj, StandardCharsets.UTF_8);
    }
}
