/*
 * Turns SIGN and CONCEPT_LABEL criteria for indexing term keys into one pageable query. A SIGN
 * prefix with no concept label becomes a row range scan; every other combination, or a SIGN that
 * is not a prefix expression, falls back to a regex on column qualifiers that uses SIGN only to
 * choose the start row. Both paths carry the inherited offset, count and table name.
 */
package mil.peldaren.inscom.iep.ucd.criteria.indexingterm;

import bigtable.client.query.criteria.BigTableRenderedCriteriaMap;
import bigtable.client.query.criteria.ContainsExpression;
import bigtable.client.query.criteria.CriteriaType;
import bigtable.client.query.criteria.Expression;
import bigtable.client.query.criteria.MappedRegexCriteriaBuilder;
import bigtable.client.query.criteria.PagableCriteria;
import bigtable.client.query.criteria.RowStartsWithScanCriteria;
import bigtable.client.query.criteria.SimpleRegexCriteria;
import bigtable.client.query.criteria.StartsWithExpression;

import mil.peldaren.inscom.iep.domain.model.indexingterms.IndexingTermsKey;

public class IndexingTermKeyCriteriaBuilder extends
        MappedRegexCriteriaBuilder<IndexingTermsKey.IndexingTermKeyFields> {
    
    @Override
    public PagableCriteria render() {
        PagableCriteria result = null;
        
        boolean hasSign = has(IndexingTermsKey.IndexingTermKeyFields.SIGN);
        boolean hasConcept = has(IndexingTermsKey.IndexingTermKeyFields.CONCEPT_LABEL);
        
        // The range scan is tried only for a sign-only query; createRangeScan still yields null
        // when SIGN is not a StartsWithExpression, which sends the return to the regex.
        if (hasSign && !hasConcept) {
            result = createRangeScan();
        }
        
        BigTableRenderedCriteriaMap map = new BigTableRenderedCriteriaMap();
        map.addRenderedCriteria(CriteriaType.CQ,
                createColumnQualifierRegex().renderCriteria());
        RowStartsWithScanCriteria rangeScan = createRangeScan();
        if (rangeScan != null) {
            map.addRenderedCriteria(CriteriaType.ROW, rangeScan
                    .renderCriteria());
        }
        
        return result == null ? createColumnQualifierRegex() : result;
    }
    
    /**
     * Build the column qualifier criteria
     */
    private SimpleRegexCriteria createColumnQualifierRegex() {
        boolean hasSign = has(IndexingTermsKey.IndexingTermKeyFields.SIGN);
        boolean hasConcept = has(IndexingTermsKey.IndexingTermKeyFields.CONCEPT_LABEL);
        
        StringBuilder ret = new StringBuilder();
        
        String startRow = null;
        if (hasSign) {
            @SuppressWarnings("unchecked")
            Expression ex = fieldExpressionMap
                    .get(IndexingTermsKey.IndexingTermKeyFields.SIGN);
            // The sign sets only where the scan begins; the regex itself matches on the concept
            // label alone.
            startRow = inferStartRow(ex);
        }
        if (hasConcept) {
            // CONCEPT_LABEL must hold a ContainsExpression, otherwise this cast throws
            // ClassCastException.
            @SuppressWarnings("unchecked")
            ContainsExpression ex = (ContainsExpression) fieldExpressionMap
                    .get(IndexingTermsKey.IndexingTermKeyFields.CONCEPT_LABEL);
            ret.append(inferExpressionStr(ex).toLowerCase());
        } else {
            ret.append(wildCardGroup());
        }
        
        return new SimpleRegexCriteria(CriteriaType.CQ, ret.toString(),
                startRow, offset, count, tableName);
    }
    
    private RowStartsWithScanCriteria createRangeScan() {
        RowStartsWithScanCriteria result = null;
        
        @SuppressWarnings("unchecked")
        Expression ex = fieldExpressionMap
                .get(IndexingTermsKey.IndexingTermKeyFields.SIGN);
        // A missing SIGN entry or any other expression kind fails this test, leaving the result
        // null.
        if (ex instanceof StartsWithExpression) {
            StartsWithExpression startsWith = (StartsWithExpression) ex;
            // Bounds the scan by the lowercased prefix and the same prefix plus a tilde, which
            // sorts after ASCII letters and digits; for example a prefix of Ab scans from ab to
            // ab~.
            result = new RowStartsWithScanCriteria(startsWith
                    .getStringExpression().toLowerCase(), startsWith
                            .getStringExpression().toLowerCase()
                            + "~", getOffset(), getCount(),
                            getTableName());
        }
        
        return result;
    }
}
