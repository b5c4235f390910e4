/*
 * Overrides only the serializing half of the terms key serializer: it returns the key's sign as
 * is, or null for a null key, and deserializing is inherited.
 */
package mil.peldaren.inscom.iep.aa.model.serialization;

import mil.peldaren.inscom.iep.domain.model.indexingterms.IndexingTermsKey;

public class IndexingTermsKeyRowScanStringSerializer extends IndexingTermsKeyStringSerializer{

    private static final long serialVersionUID = 7084235644689664489L;
    private static final IndexingTermsKeyRowScanStringSerializer instance = new IndexingTermsKeyRowScanStringSerializer();
    
    @Override
    public String serialize(IndexingTermsKey key) {
        if(key == null){
            return null;
        }
        // A null sign is returned as null here, where the parent would throw
        // KeySerializationException.
        return key.getSign();
    }
    
    public static IndexingTermsKeyRowScanStringSerializer get(){
        return instance;
    }
}
