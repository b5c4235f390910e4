/*
 * Overrides only the serializing half of the statements key serializer, producing just the subject
 * term's sign; deserializing is inherited unchanged.
 */
package mil.peldaren.inscom.iep.aa.model.serialization;

import mil.peldaren.inscom.iep.domain.model.indexingstatements.IndexingStatementsKey;

public class IndexingStatementsKeyRowScanStringSerializer extends IndexingStatementsKeySerializer {

    private static final long serialVersionUID = 1L;

    private static final IndexingStatementsKeyRowScanStringSerializer instance = new IndexingStatementsKeyRowScanStringSerializer();

    @Override
    public String serialize(IndexingStatementsKey key) {

        if (key == null) {
            return null;
        }

        // The predicate and object term are ignored, and a null key or a key without a subject
        // term yields null instead of throwing.
        if (key.getSubjectTerm() != null) {
            return key.getSubjectTerm().getSign();
        }

        return null;

    }

    public static IndexingStatementsKeyRowScanStringSerializer get() {
        return instance;
    }

}
