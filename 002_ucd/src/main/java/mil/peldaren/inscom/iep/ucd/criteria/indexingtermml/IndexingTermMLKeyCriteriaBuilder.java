/*
 * Renders a model prefix as a row range scan over indexing term ML keys, always returning a scan
 * even when no criteria are set.
 */
package mil.peldaren.inscom.iep.ucd.criteria.indexingtermml;

import bigtable.client.query.criteria.Expression;
import bigtable.client.query.criteria.MappedRegexCriteriaBuilder;
import bigtable.client.query.criteria.PagableCriteria;
import bigtable.client.query.criteria.RowStartsWithScanCriteria;
import bigtable.client.query.criteria.StartsWithExpression;

public class IndexingTermMLKeyCriteriaBuilder extends
        MappedRegexCriteriaBuilder<IndexingTermMLKeyCriteriaBuilder.IndexingTermMLKeyFields> {
    
    public enum IndexingTermMLKeyFields {
        MODEL, CONCEPT_LABEL
    }
    
    @Override
    public PagableCriteria render() {
        return createRangeScan();
    }
    
    private RowStartsWithScanCriteria createRangeScan() {
        
        RowStartsWithScanCriteria result = null;
        
        @SuppressWarnings("unchecked")
        Expression ex = fieldExpressionMap
                .get(IndexingTermMLKeyFields.MODEL);
        
        StartsWithExpression startsWith = null;
        // A MODEL entry is cast directly, so it must be a StartsWithExpression or this throws
        // ClassCastException.
        if (ex != null) {
            startsWith = (StartsWithExpression) ex;
        }
        
        // With no usable prefix the start is empty and the end a lone tilde, so the scan begins at
        // the first row; a prefix of Geo would instead give geo to geo~.
        String startsString = "";
        if (startsWith != null && startsWith.getStringExpression() != null
                && startsWith.getStringExpression().length() > 0) {
            startsString = startsWith.getStringExpression().toLowerCase();
        }
        result = new RowStartsWithScanCriteria(startsString, startsString
                + "~", getOffset(), getCount(),
                getTableName());
        
        return result;
    }
}
