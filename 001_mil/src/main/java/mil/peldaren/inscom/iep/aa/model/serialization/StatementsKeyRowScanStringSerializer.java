package mil.peldaren.inscom.iep.aa.model.serialization;

import mil.peldaren.inscom.iep.domain.model.statements.StatementsKey;

/**
 * StatementsKeyRowScanStringSerializer is a implementation of BigTableSerializer<StatementsKey,String> which
 * serializes/deserializes a key to a key-row-scan string key.
 * 
 *
 */
public class StatementsKeyRowScanStringSerializer extends StatementsKeySerializer {

    private static final long serialVersionUID = 2457302877414114885L;

    /**
     * Returns only the subject term's sign, not lowercased, or null when the key or its subject is
     * null; the inherited deserialize expects three parts.
     */
    @Override
    public String serialize(StatementsKey key) {
        if (key == null) {
            return null;
        }
        if (key.getSubjectTerm() != null) {
            return key.getSubjectTerm().getSign();
        }
        return null;
    }
    
}
