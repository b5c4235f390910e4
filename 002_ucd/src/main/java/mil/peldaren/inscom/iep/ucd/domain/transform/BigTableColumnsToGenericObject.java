/*
 * Declares a Guava Function from a BigTable row keyed by TermKey, with StatementsKey column names
 * and byte values, to a GenericObject; apply ignores the row and returns null.
 */
package mil.peldaren.inscom.iep.ucd.domain.transform;

import bigtable.client.model.BigTableRow;

import com.google.common.base.Function;

import mil.peldaren.inscom.iep.domain.model.objects.GenericObject;
import mil.peldaren.inscom.iep.domain.model.statements.StatementsKey;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;

public class BigTableColumnsToGenericObject implements
		Function<BigTableRow<TermKey, StatementsKey, byte[]>, GenericObject> {

	@Override
	public GenericObject apply(
			BigTableRow<TermKey, StatementsKey, byte[]> input) {
		return null;
	}

}
