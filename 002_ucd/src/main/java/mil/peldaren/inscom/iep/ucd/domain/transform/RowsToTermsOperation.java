/*
 * Declares the operation that turns BigTable rows keyed by TermKey into a list of Term objects
 * wrapped in a Result.
 */
package mil.peldaren.inscom.iep.ucd.domain.transform;

import bigtable.client.model.BigTableRow;
import bigtable.client.query.Result;

import java.util.Collection;
import java.util.List;

import mil.peldaren.inscom.iep.domain.model.Term;
import mil.peldaren.inscom.iep.domain.model.terms.TermKey;

public interface RowsToTermsOperation {

	public abstract Result<List<Term>> createTerms(
			Collection<BigTableRow<TermKey, String, byte[]>> btTermRows);

}
