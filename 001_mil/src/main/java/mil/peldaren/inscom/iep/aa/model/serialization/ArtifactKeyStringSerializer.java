/*
 * Maps an ArtifactKey to and from a string that begins with a fixed prefix built from "urn",
 * "sha256" and the artifact key delimiter. Serializing adds the prefix only when the stored key
 * lacks it, and deserializing rejects any string without it.
 */
package mil.peldaren.inscom.iep.aa.model.serialization;

import bigtable.client.serialization.BigTableSerializer;

import mil.peldaren.inscom.iep.aa.model.serialization.exception.KeySerializationException;
import mil.peldaren.inscom.iep.domain.model.artifact.ArtifactKey;
import mil.peldaren.inscom.iep.domain.model.util.RowKey;

public class ArtifactKeyStringSerializer implements BigTableSerializer<ArtifactKey, String> {

    /**
     * With delimiter D this is "urn" D "sha256" D, and the identifier follows directly after it.
     */
    public static final String PREFIX = new StringBuilder("urn").append(RowKey.ArtifactKey.getDelimiterString()).append("sha256").append(RowKey.ArtifactKey.getDelimiterString()).toString();
    
    private static final long serialVersionUID = 1L;
    
    private static final ArtifactKeyStringSerializer instance = new ArtifactKeyStringSerializer();
    
    public static ArtifactKeyStringSerializer get(){
        return instance;
    }

    @Override
    public ArtifactKey deserialize(final String key) {
        
        if(!key.startsWith(PREFIX))
            throw new KeySerializationException(String.format("Key provided does not match expected format of %s<messageId>", PREFIX));
             
        // The whole string, prefix included, becomes the key value, so serializing the result
        // returns it unchanged.
        return new ArtifactKey(key);
    }

    @Override
    public String serialize(final ArtifactKey key) {  
        
        String artifactKey = key.getArtifactKey();
        
        // Example: key "abc" yields PREFIX + "abc", while a key already holding PREFIX + "abc" is
        // returned as is, so the prefix is never doubled.
        if(artifactKey.startsWith(PREFIX))
            return artifactKey;
        
        final StringBuilder builder = new StringBuilder(PREFIX).append(key.getArtifactKey());
  
        return builder.toString();
    }
}
