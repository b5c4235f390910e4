/*
 * Converts an IndexingTermMLKey to the string model, delimiter, concept and back. Serializing
 * substitutes an empty string for a missing model or concept and lowercases the result.
 * Deserializing accepts only a string that splits into exactly two parts and reports the parts it
 * found otherwise.
 */
package mil.peldaren.inscom.iep.aa.model.serialization;

import bigtable.client.serialization.BigTableSerializer;

import java.util.Arrays;

import mil.peldaren.inscom.iep.aa.model.serialization.exception.KeySerializationException;
import mil.peldaren.inscom.iep.domain.model.indexingtermml.IndexingTermMLKey;
import mil.peldaren.inscom.iep.domain.model.util.RowKey;

public class IndexingTermMLKeyStringSerializer implements BigTableSerializer<IndexingTermMLKey, String> {

    private static final long serialVersionUID = 6465861546980025393L;
    private static final IndexingTermMLKeyStringSerializer instance = new IndexingTermMLKeyStringSerializer();
    
    public static IndexingTermMLKeyStringSerializer get(){
        return instance;
    }
    
    @Override
    public IndexingTermMLKey deserialize(String key) {
        
        // Regex split drops trailing empty strings, so model followed by the delimiter with an
        // empty concept yields one part and is rejected. An empty model in front still counts as a
        // part.
        String[] keyString = key.split(RowKey.IndexingTermMLKey.getDelimiterString());
        
        IndexingTermMLKey.Builder builder = IndexingTermMLKey.newBuilder();
        if(keyString.length == 2) {
            String modelLabel = keyString[0];
            String conceptLabel = keyString[1];
            
            builder.model(modelLabel).concept(conceptLabel);
            return builder.build();
        } else {
            String errorResult = "";
            // The parts found go into the message, for example [a, b, c] when a label held an
            // extra delimiter.
            if(keyString != null) errorResult = Arrays.toString(keyString);
    			throw new KeySerializationException("Unable to generate a indexTermModelLabel from the key."
    			                                  + "  There were extra parts to the intelligent key most likely meaning there was an extra delimiter in the model\\concept."
    			                                  + "\nValues were " + errorResult
    	            );
        } 
    }

    @Override
    public String serialize(IndexingTermMLKey key) {
    		StringBuilder sb = new StringBuilder();

    		try {
    			// A null model or concept becomes an empty string rather than failing, so a null
    			// key fails at its first getter and lands in the catch.
    			sb.append(key.getModel() != null ? key.getModel().toString() : "");
    			sb.append(RowKey.IndexingTermMLKey.getDelimiterString());
    			sb.append(key.getConcept() != null ? key.getConcept().toString() : "");
    		} catch (final Exception e) {
    			throw new KeySerializationException("Unable to serialize IndexingTermML key, make sure all fields are populated.", e);
    		}

    		// Example: model "Geo" and concept "City" give "geo" D "city", and the original case
    		// cannot be recovered.
    		return sb.toString().toLowerCase();
    }
}
