/*
 * Builds a column-family regex for document term entries from three optional fields, SIGN, MODEL
 * and CONCEPT, in that fixed order. render assembles the pattern through appendCriteria and wraps
 * it in a SimpleRegexCriteria with the inherited offset, count and table name and no start row.
 */
package mil.peldaren.inscom.iep.ucd.criteria.document;

import bigtable.client.query.criteria.CriteriaType;
import bigtable.client.query.criteria.Expression;
import bigtable.client.query.criteria.MappedRegexCriteriaBuilder;
import bigtable.client.query.criteria.PagableCriteria;
import bigtable.client.query.criteria.SimpleRegexCriteria;

import mil.peldaren.inscom.iep.domain.model.util.RowKey;

public class DocumentTermCriteriaBuilder extends
		MappedRegexCriteriaBuilder<DocumentTermCriteriaBuilder.DocumentTermIndexFields> {
	public enum DocumentTermIndexFields {
		SIGN, MODEL, CONCEPT;
	}

	private CriteriaType criteriaType = CriteriaType.CF;
	/**
	 * Hex text of the term key delimiter, spliced into the pattern as a \x escape after SIGN and
	 * after MODEL.
	 */
	private String termKeyHex = Integer.toHexString(RowKey.TermKey
			.getDelimiterDecimal());

	@Override
	public PagableCriteria render() {
		String startRow = null;
		StringBuilder ret = new StringBuilder();
		appendCriteria(ret, DocumentTermIndexFields.SIGN, true);
		appendCriteria(ret, DocumentTermIndexFields.MODEL, true);
		appendCriteria(ret, DocumentTermIndexFields.CONCEPT, false);
		return new SimpleRegexCriteria(criteriaType,
				ret.toString(), startRow, offset, count, tableName);
	}

	private void appendCriteria(StringBuilder sb,
			DocumentTermIndexFields field, boolean addDelim) {
		// An absent field becomes a wildcard group so later fields keep their positions; given
		// values are lowercased.
		if (has(field)) {
			Expression ex = fieldExpressionMap.get(field);
			sb.append(inferExpressionStr(ex).toLowerCase());
		} else {
			sb.append(wildCardGroup());
		}
		if (addDelim) {
			sb.append("\\x").append(termKeyHex);
		}
	}
}
