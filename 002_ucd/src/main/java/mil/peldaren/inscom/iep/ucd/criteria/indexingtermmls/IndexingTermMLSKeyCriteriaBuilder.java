/*
 * Builds a row-key regex for indexing term MLS keys in the order MODEL, CONCEPT, SIGN, with the
 * RowKey.IndexingTermMLSKey delimiter after the first two. Each set field contributes its
 * lowercased expression and each unset one a wildcard group; SIGN also supplies the start row.
 */
package mil.peldaren.inscom.iep.ucd.criteria.indexingtermmls;

import bigtable.client.query.criteria.CriteriaType;
import bigtable.client.query.criteria.Expression;
import bigtable.client.query.criteria.MappedRegexCriteriaBuilder;
import bigtable.client.query.criteria.PagableCriteria;
import bigtable.client.query.criteria.SimpleRegexCriteria;

import mil.peldaren.inscom.iep.domain.model.util.RowKey;

import org.apache.commons.lang.StringUtils;

public class IndexingTermMLSKeyCriteriaBuilder
        extends
        MappedRegexCriteriaBuilder<IndexingTermMLSKeyCriteriaBuilder.IndexingTermMLSKeyFields> {
    
    private CriteriaType criteriaType = CriteriaType.ROW;

    public enum IndexingTermMLSKeyFields {
        MODEL, CONCEPT, SIGN;
    }

    @Override
    public PagableCriteria render() {
        String startRow = null;
        StringBuilder ret = new StringBuilder();
        if (has(IndexingTermMLSKeyFields.SIGN)) {
            Expression ex = fieldExpressionMap
                    .get(IndexingTermMLSKeyFields.SIGN);
            // StringUtils.lowerCase returns null for null, so a null inferred start row passes
            // through unchanged.
            startRow = StringUtils.lowerCase(inferStartRow(ex));
        }
        appendCriteria(ret, IndexingTermMLSKeyFields.MODEL, RowKey.IndexingTermMLSKey);
        appendCriteria(ret, IndexingTermMLSKeyFields.CONCEPT, RowKey.IndexingTermMLSKey);
        // Passing null as the key omits the trailing delimiter, since SIGN is the last segment.
        appendCriteria(ret, IndexingTermMLSKeyFields.SIGN, null);

        return new SimpleRegexCriteria(criteriaType,
                ret.toString(), startRow, offset, count, tableName);
    }

    private void appendCriteria(StringBuilder sb,
            IndexingTermMLSKeyFields field, RowKey key) {
        if (has(field)) {
            Expression ex = fieldExpressionMap.get(field);
            sb.append(inferExpressionStr(ex).toLowerCase());
        } else {
            sb.append(wildCardGroup());
        }
        if (key != null) {
            // Integer.toHexString gives the delimiter value in lowercase hex, written after \x to
            // form a regex hex escape for that character.
            sb.append("\\x").append(Integer.toHexString(key.getDelimiterDecimal()));
        }
    }

}
