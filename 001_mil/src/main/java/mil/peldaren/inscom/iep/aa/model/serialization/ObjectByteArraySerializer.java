/*
 * Stores any object as JSON text encoded to bytes: Gson writes the object to a string and
 * StringByteArraySerializer turns that string into bytes. Reading reverses both steps, and any
 * failure is rethrown as an unchecked RuntimeException.
 */
package mil.peldaren.inscom.iep.aa.model.serialization;

import bigtable.client.serialization.BigTableSerializer;
import bigtable.client.serialization.StringByteArraySerializer;

import com.google.gson.Gson;

public class ObjectByteArraySerializer<T> implements BigTableSerializer<T, byte[]> {

    private static final long serialVersionUID = -6519312464280298432L;
    
    private Gson gson = new Gson();
    
    /**
     * Gson needs the target class at read time because the type parameter T is erased; each
     * serializer instance fixes its class at construction.
     */
    private Class<T> objClass;
    private StringByteArraySerializer stringByte = StringByteArraySerializer.get();
    
    public ObjectByteArraySerializer(Class<T> objClass){
        this.objClass = objClass;
    }

    @Override
    public T deserialize(byte[] obj) {
        try{
            return gson.fromJson(stringByte.deserialize(obj), objClass);
        }catch(Exception e){
            throw new RuntimeException(e);
        }
    }

    @Override
    public byte[] serialize(T obj) {
        try{
            return stringByte.serialize(gson.toJson(obj));
        }catch(Exception e){
            throw new RuntimeException(e);
        }
    }
}
