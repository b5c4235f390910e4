/*
 * Stores a list of structured annotations as Kryo bytes and reads it back as an ArrayList. Each
 * thread gets its own Kryo instance, set up once with a field serializer for the annotation class,
 * and both methods go through that per-thread instance.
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

import mil.peldaren.inscom.iep.domain.model.StructuredAnnotation;

/**
 * Serializes a list of StructuredAnnotation objects as a byte array, utilizing
 * Kryo serialization.
 *
 */
public class StructuredAnnotationListSerializer implements BigTableSerializer <List<StructuredAnnotation>, byte[]> {
    
    private static final long serialVersionUID = 1L;

    /**
     * Wraps Kryo instances to support thread safe usage.
     */
    private static final ThreadLocal<Kryo> KRYO = new ThreadLocal<Kryo>() {
        // Runs once per thread on its first get call; any setup failure surfaces as an unchecked
        // exception from that call.
        @Override
        protected Kryo initialValue() {
            try {
                Kryo kryo = new Kryo();
                // A field serializer writes the annotation's fields directly, so the stored bytes
                // depend on the class's field layout.
                FieldSerializer<StructuredAnnotation> structFieldSerializer = new FieldSerializer<StructuredAnnotation>(kryo, StructuredAnnotation.class);
                kryo.register(StructuredAnnotation.class, structFieldSerializer);               
                return kryo;
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }           
        }    
    };

    @Override
    public byte[] serialize(List<StructuredAnnotation> obj) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Output output = new Output(stream);
        try {
            // writeObject records no class name, so deserialize must supply the list class itself.
            KRYO.get().writeObject(output, obj);
            // Closing flushes Kryo's buffer into the byte stream; taking the bytes first would
            // lose whatever was still buffered.
            output.close();
            return stream.toByteArray(); 
        }
        catch (KryoException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<StructuredAnnotation> deserialize(byte[] buffer) {
        // This empty list only supplies the ArrayList class to readObject.
        List<StructuredAnnotation> listObj = new ArrayList<StructuredAnnotation>();
        try {
            return KRYO.get().readObject(new Input(new ByteArrayInputStream(buffer)), listObj.getClass());
        }
        catch (KryoException e) {
            throw new RuntimeException(e);
        }
    }

}
