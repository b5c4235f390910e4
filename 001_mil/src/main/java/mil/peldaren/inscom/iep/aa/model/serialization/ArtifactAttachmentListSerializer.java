/*
 * Turns a list of ArtifactAttachment objects into a byte array and back using Kryo, under the
 * BigTableSerializer contract. Each thread keeps its own Kryo instance, which is set up once with
 * a field serializer for ArtifactAttachment. Both directions fetch that instance from the
 * thread-local holder. Kryo errors surface as unchecked RuntimeExceptions.
 */
package mil.peldaren.inscom.iep.aa.model.serialization;

import bigtable.client.serialization.BigTableSerializer;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoException;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.serializers.FieldSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import mil.peldaren.inscom.iep.domain.model.ArtifactAttachment;

public class ArtifactAttachmentListSerializer implements BigTableSerializer<List<ArtifactAttachment>, byte[]>{

    private static final long serialVersionUID = 1L;
    
    /**
     * Kryo instances are not thread-safe, so each thread builds its own on first use and keeps it.
     * Registering here means every later call on that thread sees the same class mapping.
     */
    private static final ThreadLocal<Kryo> KRYO = new ThreadLocal<Kryo>() {
        @SuppressWarnings("unchecked")
        @Override protected Kryo initialValue() {
                try {
                        Kryo kryo = new Kryo();
                        FieldSerializer<ArtifactAttachment> attachmentFieldSerializer = new FieldSerializer<ArtifactAttachment>(kryo, ArtifactAttachment.class);
                        kryo.register(ArtifactAttachment.class, attachmentFieldSerializer); 
                        return kryo;
                } catch (Exception e) {
                        throw new RuntimeException(e);
                }
        };
};
    
    @SuppressWarnings("unchecked")
    @Override
    public byte[] serialize(List<ArtifactAttachment> obj) {
        ByteArrayOutputStream  stream = new ByteArrayOutputStream ();
        Output output = new Output(stream);
        try {
            KRYO.get().writeObject(output, obj);
            // Closing flushes the Output's internal buffer into the stream; reading the stream
            // before this would return missing or partial bytes.
            output.close();
            return stream.toByteArray();
        } catch (KryoException e) {
            throw new RuntimeException(e);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public List<ArtifactAttachment> deserialize(byte[] buffer) {
        List<ArtifactAttachment> listObj = new ArrayList<ArtifactAttachment>();
        try { 
            // writeObject does not record the list's concrete class, so the reader must name one.
            // listObj exists only to supply ArrayList.class, so the result is a new ArrayList.
            return KRYO.get().readObject(new Input(new ByteArrayInputStream(buffer)), listObj.getClass());
        } catch (KryoException e) {
            throw new RuntimeException(e);
        }
    }
}
