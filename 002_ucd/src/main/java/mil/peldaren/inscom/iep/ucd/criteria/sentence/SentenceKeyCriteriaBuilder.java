/*
 * Turns an artifact start-end prefix into a row range scan over sentence keys; without that field
 * render returns null.
 */
package mil.peldaren.inscom.iep.ucd.criteria.sentence;

import bigtable.client.query.criteria.Expression;
import bigtable.client.query.criteria.MappedRegexCriteriaBuilder;
import bigtable.client.query.criteria.PagableCriteria;
import bigtable.client.query.criteria.RowStartsWithScanCriteria;
import bigtable.client.query.criteria.StartsWithExpression;

public class SentenceKeyCriteriaBuilder extends
		MappedRegexCriteriaBuilder<SentenceKeyCriteriaBuilder.SentenceKeyFields> {
	public enum SentenceKeyFields {
		ARTIFACTID, ARTIFICATID_START_END
	}

	@Override
	public PagableCriteria render() {
		// Only ARTIFICATID_START_END is read here; ARTIFACTID never affects the result.
		if (has(SentenceKeyCriteriaBuilder.SentenceKeyFields.ARTIFICATID_START_END)) {
			return createRangeScan();
		}
		return null;
	}

	private RowStartsWithScanCriteria createRangeScan() {
		RowStartsWithScanCriteria result = null;
		@SuppressWarnings("unchecked")
		Expression ex = fieldExpressionMap
				.get(SentenceKeyFields.ARTIFICATID_START_END);
		// Any value that is not a StartsWithExpression yields null; a prefix such as Doc1 is
		// lowercased and scanned from doc1 to doc1~.
		if (ex instanceof StartsWithExpression) {
			StartsWithExpression startsWith = (StartsWithExpression) ex;
			result = new RowStartsWithScanCriteria(startsWith
					.getStringExpression().toLowerCase(), startsWith
					.getStringExpression().toLowerCase()
					+ "~", getOffset(), getCount(),
					getTableName());
		}
		return result;
	}

}
