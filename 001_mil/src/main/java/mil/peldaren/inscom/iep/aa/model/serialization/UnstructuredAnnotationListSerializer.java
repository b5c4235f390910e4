/*
 * Stores a list of unstructured annotations as Kryo bytes and reads it back as an ArrayList. A
 * thread-local holds one Kryo per thread, registered once with a field serializer for the
 * annotation class, and both conversions use the calling thread's instance.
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

import mil.peldaren.inscom.iep.domain.model.UnstructuredAnnotation;

/**
 * Serializes a list of UnstructuredAnnotation objects as a byte array, utilizing
 * Kryo serialization.
 *
 */
public class UnstructuredAnnotationListSerializer implements BigTableSerializer <List<UnstructuredAnnotation>, byte[]> {
    
    private static final long serialVersionUID = 1L;

    /**
     * Wraps Kryo instances to support thread safe usage.
     */
    private static final ThreadLocal<Kryo> KRYO = new ThreadLocal<Kryo>() {
        // Called once per thread, on that thread's first get; a setup failure is rethrown
        // unchecked from that call.
        @Override
        protected Kryo initialValue() {
            try {
                Kryo kryo = new Kryo();
                // The field serializer writes the annotation's fields in place, so stored bytes
                // are tied to the class's field layout.
                FieldSerializer<UnstructuredAnnotation> unstructFieldSerializer = new FieldSerializer<UnstructuredAnnotation>(kryo, UnstructuredAnnotation.class);
                kryo.register(UnstructuredAnnotation.class, unstructFieldSerializer);
                return kryo;
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }           
        }    
    };

    @Override
    public byte[] serialize(List<UnstructuredAnnotation> obj) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Output output = new Output(stream);
        try {
            // No class name is written for the list, so reading needs the list class given
            // explicitly.
            KRYO.get().writeObject(output, obj);
            // Closing pushes Kryo's buffered output into the stream; reading the array before it
            // would miss buffered bytes.
            output.close();
            return stream.toByteArray(); 
        }
        catch (KryoException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<UnstructuredAnnotation> deserialize(byte[] buffer) {
        // Only used to get the ArrayList class passed to readObject.
        List<UnstructuredAnnotation> listObj = new ArrayList<UnstructuredAnnotation>();
        try {
            return KRYO.get().readObject(new Input(new ByteArrayInputStream(buffer)), listObj.getClass());
        }
        catch (KryoException e) {
            throw new RuntimeException(e);
        }
    }

}
