/*
 * Builds a row-key regular expression for statement rows by joining up to eight key parts in a
 * fixed order. Each part is either the set field's lowercased expression or a wildcard group,
 * followed by the RowKey delimiter for that position. A scan start row comes only from the subject
 * sign. The regex, start row and inherited offset, count and table name go into one
 * SimpleRegexCriteria.
 */
package mil.peldaren.inscom.iep.ucd.criteria.statement;

import bigtable.client.query.criteria.CriteriaType;
import bigtable.client.query.criteria.Expression;
import bigtable.client.query.criteria.MappedRegexCriteriaBuilder;
import bigtable.client.query.criteria.PagableCriteria;
import bigtable.client.query.criteria.SimpleRegexCriteria;

import mil.peldaren.inscom.iep.domain.model.util.RowKey;

import org.apache.commons.lang.StringUtils;

public class StatementKeyCriteriaBuilder
		extends MappedRegexCriteriaBuilder<StatementKeyCriteriaBuilder.StatementKeyFields>
{

	private CriteriaType criteriaType = CriteriaType.ROW;

	public static enum StatementKeyFields
	{
		SUBJECT_SIGN, SUBJECT_MODEL, SUBJECT_CONCEPT, PREDICATE_LABEL, PREDICATE_CONCEPT, OBJECT_SIGN, OBJECT_MODEL, OBJECT_CONCEPT
	}

	public PagableCriteria render()
	{
		Expression ex;
		String startRow = null;
		StringBuilder ret = new StringBuilder();
		if (this.has(StatementKeyFields.SUBJECT_SIGN))
		{
			ex = fieldExpressionMap.get(StatementKeyFields.SUBJECT_SIGN);
			startRow = StringUtils.lowerCase(inferStartRow(ex));
		}
		// Parts are appended in call order, not enum order, so predicate concept comes before
		// predicate label. A RowKey whose delimiter is decimal 30 would be written as the regex
		// escape \x1e.
		appendCriteria(ret, StatementKeyFields.SUBJECT_SIGN, RowKey.TermKey);
		appendCriteria(ret, StatementKeyFields.SUBJECT_MODEL, RowKey.TermKey);
		appendCriteria(ret, StatementKeyFields.SUBJECT_CONCEPT, RowKey.StatementKey);
		appendCriteria(ret, StatementKeyFields.PREDICATE_CONCEPT, RowKey.PredicateKey);
		appendCriteria(ret, StatementKeyFields.PREDICATE_LABEL, RowKey.StatementKey);
		appendCriteria(ret, StatementKeyFields.OBJECT_SIGN, RowKey.TermKey);
		appendCriteria(ret, StatementKeyFields.OBJECT_MODEL, RowKey.TermKey);
		// Object concept is the last part, so no delimiter follows it.
		appendCriteria(ret, StatementKeyFields.OBJECT_CONCEPT, null);
		
		
		return new SimpleRegexCriteria(criteriaType, ret.toString(), startRow, offset, count,
				tableName);
	}

	/**
	 * Same as render but stops after the subject concept with no delimiter after it, so predicate
	 * and object fields are ignored even when set.
	 */
	public PagableCriteria renderNoObj()
	{
		Expression ex;
		String startRow = null;
		StringBuilder ret = new StringBuilder();
		if (this.has(StatementKeyFields.SUBJECT_SIGN))
		{
			ex = fieldExpressionMap.get(StatementKeyFields.SUBJECT_SIGN);
			startRow = StringUtils.lowerCase(inferStartRow(ex));
		}
		appendCriteria(ret, StatementKeyFields.SUBJECT_SIGN, RowKey.TermKey);
		appendCriteria(ret, StatementKeyFields.SUBJECT_MODEL, RowKey.TermKey);
		appendCriteria(ret, StatementKeyFields.SUBJECT_CONCEPT, null);
		return new SimpleRegexCriteria(criteriaType, ret.toString(), startRow, offset, count,
				tableName);
	}

	private void appendCriteria(StringBuilder sb, StatementKeyFields field, RowKey key)
	{
		if (has(field))
		{
			Expression ex = fieldExpressionMap.get(field);
			sb.append(inferExpressionStr(ex).toLowerCase());
		} else
		{
			sb.append(wildCardGroup());
		}
		if (key != null)
		{
			sb.append("\\x");
			sb.append(Integer.toHexString(key.getDelimiterDecimal()));
		}
	}

}
