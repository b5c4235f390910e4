/*
 * Maps an IndexingTermsKey to and from its sign alone, with no delimiter or prefix. Both
 * directions reject a missing sign with KeySerializationException.
 */
package mil.peldaren.inscom.iep.aa.model.serialization;

import bigtable.client.serialization.BigTableSerializer;

import mil.peldaren.inscom.iep.aa.model.serialization.exception.KeySerializationException;
import mil.peldaren.inscom.iep.domain.model.indexingterms.IndexingTermsKey;

public class IndexingTermsKeyStringSerializer implements BigTableSerializer<IndexingTermsKey, String> {

    private static final long serialVersionUID = 6465861546980025393L;
    private static final IndexingTermsKeyStringSerializer instance = new IndexingTermsKeyStringSerializer();
    
    public static IndexingTermsKeyStringSerializer get(){
        return instance;
    }
    
    @Override
    public IndexingTermsKey deserialize(String key) {
        
        IndexingTermsKey.Builder builder = IndexingTermsKey.newBuilder();
        if(key != null) {
            builder.sign(key);
            return builder.build();
        } else {
			throw new KeySerializationException("Unable to generate a Indexing Term Key. "
			                                  + "Sign is null"
            );
        } 
    }

    @Override
    public String serialize(IndexingTermsKey key) {
        StringBuilder sb = new StringBuilder();

        try {
            // A null key or null sign throws NullPointerException here, which is rewrapped as
            // KeySerializationException with the cause.
            sb.append(key.getSign().toString());
        } catch (final Exception e) {
			throw new KeySerializationException("Unable to serialize key, make sure all fields are populated.", e);
		}

		// Unlike the other key serializers, this one does not lowercase the sign, so deserialize
		// returns it in its original case.
		return sb.toString();
    }
}
