/*
 * Stand-in for the in-house bigtable client library (bigtable.client), which cannot be had.
 * Written from the callers in this project; only the members they use.
 */
package bigtable.client.serialization;

import java.nio.ByteBuffer;

/** Long to eight big-endian bytes. */
public class LongByteArraySerializer implements BigTableSerializer<Long, byte[]> {
    private static final long serialVersionUID = 1L;
    private static final LongByteArraySerializer INSTANCE = new LongByteArraySerializer();

    public static LongByteArraySerializer get() {
        return INSTANCE;
    }

    @Override
    public byte[] serialize(Long obj) {
        return obj == null ? null : ByteBuffer.allocate(Long.BYTES).putLong(obj).array();
    }

    @Override
    public Long deserialize(byte[] obj) {
        if (obj == null || obj.length == 0) {
            return null;
        }
        long value = 0;
        for (int i = 0; i < Math.min(Long.BYTES, obj.length); i++) {
            value = (value << 8) | (obj[i] & 0xFF);
        }
        return value;
    }
}
