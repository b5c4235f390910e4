/*
 * Converts a ConceptKey to the string modelKey, delimiter, conceptLabel and splits such a string
 * back into its two parts. Input that does not break into exactly two parts is rejected with
 * KeySerializationException.
 */
package mil.peldaren.inscom.iep.aa.model.serialization;

import bigtable.client.serialization.BigTableSerializer;

import mil.peldaren.inscom.iep.aa.model.serialization.exception.KeySerializationException;
import mil.peldaren.inscom.iep.domain.model.concept.ConceptKey;
import mil.peldaren.inscom.iep.domain.model.util.RowKey;

public class ConceptKeyStringSerializer implements BigTableSerializer<ConceptKey, String> {

    private static final long serialVersionUID = 1L;

    private static final ConceptKeyStringSerializer INSTANCE = new ConceptKeyStringSerializer();


    @Override
    public ConceptKey deserialize(final String obj) {
        
        String delimiter = RowKey.ConceptKey.getDelimiterString();
        // Commons-lang split treats each character of the delimiter as a separator and drops empty
        // tokens. Repeated or leading delimiters therefore add no parts, but a delimiter inside
        // either label does.
        String[] parts = org.apache.commons.lang.StringUtils.split(obj, delimiter);
        if (parts.length != 2) {
            throw new KeySerializationException("Unable to generate a concept key from the provided string.  There were extra parts to the intelligent key most likely meaning there was an extra delimiter in the modelKey or conceptLabel. Input string was " + obj);
        }
        
        return new ConceptKey(parts[0], parts[1]);
    }

    @Override
    public String serialize(final ConceptKey obj) {
        
        // No case change is applied here, unlike the predicate and indexing key serializers.
        return new StringBuilder(obj.getModelKey()).append(RowKey.ConceptKey.getDelimiterString()).append(obj.getConceptLabel()).toString();
        
    }

    public static final ConceptKeyStringSerializer get() {
        return INSTANCE;
    }
    
    
}
