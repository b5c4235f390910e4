/*
 * Converts an IndexingTermMLSKey to the string model, concept and sign joined by the key's
 * delimiter, and parses such a string back into its three fields. Serializing puts the
 * regular-expression wildcard (.*) in place of any null field and lowercases the result. A partly
 * filled key therefore yields a string that, read as a regular expression, matches any value in
 * the missing positions. Deserializing requires exactly three parts.
 */
package mil.peldaren.inscom.iep.aa.model.serialization;

import bigtable.client.serialization.BigTableSerializer;

import java.util.Arrays;

import mil.peldaren.inscom.iep.aa.model.serialization.exception.KeySerializationException;
import mil.peldaren.inscom.iep.domain.model.indexingtermmls.IndexingTermMLSKey;
import mil.peldaren.inscom.iep.domain.model.util.RowKey;

public class IndexingTermMLSKeyStringSerializer implements BigTableSerializer<IndexingTermMLSKey, String> {

    private static final long serialVersionUID = 6465861546980025393L;
    private static final IndexingTermMLSKeyStringSerializer instance = new IndexingTermMLSKeyStringSerializer();
    
    public static IndexingTermMLSKeyStringSerializer get(){
        return instance;
    }
    
    @Override
    public IndexingTermMLSKey deserialize(String key) {
        
        // Regex split drops trailing empty strings, so a key ending in an empty sign gives two
        // parts and is rejected. An empty model or concept in front still counts as a part.
        String[] keyString = key.split(RowKey.IndexingTermMLSKey.getDelimiterString());
        
        IndexingTermMLSKey.Builder builder = IndexingTermMLSKey.newBuilder();
        // Parts map by position: model, concept, sign.
        if(keyString.length == 3) {
            String modelLabel = keyString[0];
            String conceptLabel = keyString[1];
            String sign = keyString[2];
            
            builder.model(modelLabel).concept(conceptLabel).sign(sign);
            return builder.build();
        } else {
            String errorResult = "";
            if(keyString != null) errorResult = Arrays.toString(keyString);
    			throw new KeySerializationException("Unable to generate a indexTermModelLabelSign from the key."
    			                                  + "  There were extra parts to the intelligent key most likely meaning there was an extra delimiter in the model\\concept\\sign."
    			                                  + "\nValues were " + errorResult
    	            );
        } 
    }

    @Override
    public String serialize(IndexingTermMLSKey key) {
        StringBuilder sb = new StringBuilder();

        try {
            // Example: model "M", a null concept and sign "S" give "m" D "(.*)" D "s"; lowercasing
            // leaves the wildcard intact.
            sb.append(key.getModel() != null ? key.getModel().toString() : "(.*)");
            sb.append(RowKey.IndexingTermMLSKey.getDelimiterString());
            sb.append(key.getConcept() != null ? key.getConcept().toString() : "(.*)");
				sb.append(RowKey.IndexingTermMLSKey.getDelimiterString());
            sb.append(key.getSign() != null ? key.getSign().toString() : "(.*)");
        } catch (final Exception e) {
			// A null key fails at its first getter and lands here; null fields do not, since they
			// are replaced first.
			throw new KeySerializationException("Unable to serialize IndexingTermMLS key, make sure all fields are populated.", e);
		}

		return sb.toString().toLowerCase();
    }
}
