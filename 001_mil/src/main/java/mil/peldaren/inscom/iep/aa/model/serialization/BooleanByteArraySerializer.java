/*
 * Stores a Boolean as a single byte and reads it back, passing null through unchanged in both
 * directions. Writing uses DataOutputStream, which emits 1 for true and 0 for false, and reading
 * looks only at the first byte.
 */
package mil.peldaren.inscom.iep.aa.model.serialization;

import bigtable.client.serialization.BigTableSerializer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BooleanByteArraySerializer implements BigTableSerializer<Boolean, byte[]> {

    private static final long serialVersionUID = 3514029768262485446L;
    private static final Logger LOG = LoggerFactory.getLogger(BooleanByteArraySerializer.class);
    private static final BooleanByteArraySerializer instance = new BooleanByteArraySerializer();

    public static BooleanByteArraySerializer get(){
        return instance;
    }

    @Override
    public Boolean deserialize(byte[] obj) {
        
        if (null == obj) {
            return null;
        }
        
        ByteBuffer byteBuffer = ByteBuffer.wrap(obj);

        long value = 0;
        
        // At most one byte is read, and none when the array is empty, so an empty array yields
        // false. Example: {0x01} gives value 1 and true, while {0x00, 0x05} gives 0 and false
        // because the second byte is ignored.
        int size = Math.min(1, byteBuffer.capacity());

        for (int i = 0; i < size; i++) {
            value |= (byteBuffer.get(i) & 0xFF) << (8 * (size - i - 1));
        }
        
        return 0 != value;
    }

    @Override
    public byte[] serialize(Boolean obj) {
        
        if(obj == null){
            return null;
        }
        
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(bos);
 
        try {
            dos.writeBoolean(obj);
            dos.flush();
        } catch (IOException e) {
            LOG.error("Exception converting " + obj + " to byte[].");
        }
 
        return bos.toByteArray();
    }
}
