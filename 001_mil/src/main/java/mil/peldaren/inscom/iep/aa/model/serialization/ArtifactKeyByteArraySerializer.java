/*
 * Converts an ArtifactKey to bytes and back in two stages. ArtifactKeyStringSerializer first turns
 * the key into its prefixed string form, then StringByteArraySerializer turns that string into
 * bytes. Decoding runs the same stages in reverse order, and a single shared instance is exposed
 * through get().
 */
package mil.peldaren.inscom.iep.aa.model.serialization;

import bigtable.client.serialization.BigTableSerializer;
import bigtable.client.serialization.StringByteArraySerializer;

import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;

public class ArtifactKeyByteArraySerializer implements BigTableSerializer<ArtifactKey, byte[]> {

    private static final long serialVersionUID = 8426568389059523882L;
    private ArtifactKeyStringSerializer akStringSerializer = ArtifactKeyStringSerializer.get();
    private StringByteArraySerializer stringByteArraySerializer = StringByteArraySerializer.get();

    private static final ArtifactKeyByteArraySerializer instance = new ArtifactKeyByteArraySerializer();


    public static ArtifactKeyByteArraySerializer get() {
        return instance;
    }


    /* (non-Javadoc)
     * @see bigtable.client.serialization.BigTableSerializer#deserialize(java.lang.Object)
     */
    @Override
    public ArtifactKey deserialize(byte[] obj) {
        // The bytes must decode to a string that starts with the artifact key prefix, or the
        // second stage throws KeySerializationException.
        String str = stringByteArraySerializer.deserialize(obj);
        return akStringSerializer.deserialize(str);
    }


    /* (non-Javadoc)
     * @see bigtable.client.serialization.BigTableSerializer#serialize(java.lang.Object)
     */
    @Override
    public byte[] serialize(ArtifactKey obj) {
        String str = akStringSerializer.serialize(obj);
        return stringByteArraySerializer.serialize(str);
    }

}
