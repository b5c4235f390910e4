/*
 * Turns sign, model and concept conditions on a term row key into a query. When only the sign is
 * set and it is an equals or starts-with expression, a row range scan is returned. Otherwise the
 * result is a regex of the three lowercased parts, with wildcard groups for unset ones and the
 * term delimiter between them. Paging and table name come from the inherited builder state.
 */
package mil.peldaren.inscom.iep.ucd.criteria.term;

import bigtable.client.query.criteria.CriteriaType;
import bigtable.client.query.criteria.EqualsExpression;
import bigtable.client.query.criteria.Expression;
import bigtable.client.query.criteria.MappedRegexCriteriaBuilder;
import bigtable.client.query.criteria.PagableCriteria;
import bigtable.client.query.criteria.RowStartsWithScanCriteria;
import bigtable.client.query.criteria.SimpleRegexCriteria;
import bigtable.client.query.criteria.StartsWithExpression;

import mil.peldaren.inscom.iep.domain.model.terms.TermKey;
import mil.peldaren.inscom.iep.domain.model.util.RowKey;

import org.apache.commons.lang.StringUtils;

public class TermKeyCriteriaBuilder extends MappedRegexCriteriaBuilder<TermKey.TermKeyFields>
{

	protected CriteriaType criteriaType = CriteriaType.ROW;

	public PagableCriteria render()
	{
		PagableCriteria result = null;
		boolean hasSign = has(TermKey.TermKeyFields.SIGN);
		boolean hasModel = has(TermKey.TermKeyFields.MODEL);
		boolean hasConcept = has(TermKey.TermKeyFields.CONCEPT);
		
		// Only a lone sign can be served by a range scan. createRangeScan returns null for any
		// other expression type, which sends control to the regex path below.
		if( hasSign == true && hasModel == false && hasConcept == false ){
			result = createRangeScan();
		}
		
		if( result == null ){
			result = createRegex();
		}
		
		return result;
	}
	
	private SimpleRegexCriteria createRegex(){
		Expression ex;
		boolean hasSign = has(TermKey.TermKeyFields.SIGN);
		boolean hasModel = has(TermKey.TermKeyFields.MODEL);
		boolean hasConcept = has(TermKey.TermKeyFields.CONCEPT);
		StringBuilder ret = new StringBuilder();
		String startRow = null;

		if (this.has(TermKey.TermKeyFields.SIGN))
		{
			ex = fieldExpressionMap.get(TermKey.TermKeyFields.SIGN);
			// The start row comes only from the sign; with no sign it stays null.
			startRow = StringUtils.lowerCase(inferStartRow(ex));
		}

		if (hasSign) {
			ex = fieldExpressionMap.get(TermKey.TermKeyFields.SIGN);
			ret.append(inferExpressionStr(ex).toLowerCase());
		} else {
			ret.append(wildCardGroup());
		}

        ret.append("\\x");
        ret.append(Integer.toHexString(RowKey.TermKey.getDelimiterDecimal()));


		if (hasModel) {
			ex = fieldExpressionMap.get(TermKey.TermKeyFields.MODEL);
			ret.append(inferExpressionStr(ex).toLowerCase());
		} else {
			ret.append(wildCardGroup());
		}

        ret.append("\\x");
        ret.append(Integer.toHexString(RowKey.TermKey.getDelimiterDecimal()));

		if (hasConcept) {
			ex = fieldExpressionMap.get(TermKey.TermKeyFields.CONCEPT);
			ret.append(inferExpressionStr(ex).toLowerCase());
		} else {
			ret.append(wildCardGroup());
		}

		return new SimpleRegexCriteria(criteriaType, ret.toString(), startRow, offset, count, tableName);		
	}
	
	private RowStartsWithScanCriteria createRangeScan(){
		RowStartsWithScanCriteria result = null;
		
		Expression ex = fieldExpressionMap.get(TermKey.TermKeyFields.SIGN);
		String start = null;
		String end = null;
		
		// For equals, the delimiter is appended, so sign "Abc" scans from "abc" plus delimiter up
		// to that plus "~". This keeps a sign such as abcd out of the range.
		if( ex instanceof EqualsExpression ){
			EqualsExpression equals = (EqualsExpression)ex;
			start = equals.getStringExpression().toLowerCase();
			start += RowKey.TermKey.getDelimiterString();
			end = start + "~";
			result = new RowStartsWithScanCriteria(start, end, getOffset(), getCount(), tableName);
		}else if( ex instanceof StartsWithExpression ){
			// For starts-with, no delimiter is added, so prefix "ab" covers "ab" to "ab~",
			// including signs such as abc and abd.
			StartsWithExpression startsWith = (StartsWithExpression)ex;
			start = startsWith.getStringExpression().toLowerCase();
			end = startsWith.getStringExpression().toLowerCase() + "~";
			result = new RowStartsWithScanCriteria(start, end, getOffset(), getCount(), tableName);
		}
		
		
		return result;
	}
}
